package com.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Applies the language stored under pref_language to a context before it is used.
 */
public class LocaleHelper {

    /**
     * Gives the context with the stored language's locale; with none stored it is left as it is.
     */
    public static Context onAttach(Context context) {
        String languageCode = PreferencesUtil.getPrefString(context, PreferencesUtil.PREF_LANGUAGE);
        if (TextUtils.isEmpty(languageCode)) {
            return context;
        }
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        config.setLocale(getLocale(languageCode));
        resources.updateConfiguration(config, resources.getDisplayMetrics());
        return context;
    }

    /**
     * "zh_CN" and "zh_TW" are the Chinese of those regions; any other code is a bare language.
     */
    private static Locale getLocale(String languageCode) {
        if (languageCode.equals("zh_CN")) {
            return Locale.SIMPLIFIED_CHINESE;
        } else if (languageCode.equals("zh_TW")) {
            return Locale.TRADITIONAL_CHINESE;
        }
        return new Locale(languageCode);
    }
}
