/*
 * Thin static wrappers over one private SharedPreferences file shared by every caller, so the
 * settings screen writes and the speech code reads the same keys. Each setter opens an editor and
 * commits before returning; each getter reads one key with a default.
 */
package com.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesUtil {
  private static final String PREF_VALUE = "PREF_VALUE";
  public static final String PREF_SPEED = "pref_speed";
  public static final String PREF_AUTO = "pref_auto";
  public static final String PREF_LANGUAGE = "pref_language";
  public static final String PREF_FONT_SIZE = "pref_font_size";

  public static final String PREF_MARKET_REVIEW = "pref_market_review";
  public static final String PREF_UPDATE_DIALOG = "pref_update_dialog";

  private static SharedPreferences getSharedPreferences(Context context) {
    return context.getSharedPreferences(PREF_VALUE, Context.MODE_PRIVATE);
  }

  /**
   * Returns null when the key was never stored; SettingFragment.checkLanguage treats that the same
   * as an empty code.
   */
  public static String getPrefString(Context context, String prefStr) {
    return getSharedPreferences(context).getString(prefStr, null);
  }

  public static void setPrefString(Context context, String prefStr, String newValue) {
    SharedPreferences.Editor editor = getSharedPreferences(context).edit();
    editor.putString(prefStr, newValue);
    editor.commit();
  }

  /**
   * A key must be read with the type it was written as, because SharedPreferences throws
   * ClassCastException when an int is requested for a key holding another type.
   */
  public static int getPrefInt(Context context, String prefStr, int defValue) {
    return getSharedPreferences(context).getInt(prefStr, defValue);
  }

  public static void setPrefInt(Context context, String prefStr, int newValue) {
    SharedPreferences.Editor editor = getSharedPreferences(context).edit();
    editor.putInt(prefStr, newValue);
    editor.commit();
  }

  public static boolean getPrefBoolean(Context context, String prefStr, boolean defValue) {
    return getSharedPreferences(context).getBoolean(prefStr, defValue);
  }

  /**
   * Defaults to false, unlike the pref_auto read in SettingFragment, which passes true explicitly.
   */
  public static boolean getPrefBoolean(Context context, String prefStr) {
    return getSharedPreferences(context).getBoolean(prefStr, false);
  }

  public static void setPrefBoolean(Context context, String prefStr, boolean newValue) {
    SharedPreferences.Editor editor = getSharedPreferences(context).edit();
    editor.putBoolean(prefStr, newValue);
    editor.commit();
  }
}
