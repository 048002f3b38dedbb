/*
 * Drives the settings screen and the top bar through clicks. It covers the language and font-size
 * dialogs, the speed bar and auto-play switch, the share, feedback and version rows, the
 * navigation back stack, and the language applied at start. Helpers open settings from the started
 * app, tap items in the dialog fragment stored under the tag "tag", read labels in the main
 * container, and go back to reach a menu's list. Most choices are checked twice: once in the
 * stored preference and once in their effect on a later list, the configuration or a started
 * intent.
 */
package com.landanex.lab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.utils.PreferencesUtil;
import com.utils.TTSManager;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

public class SettingsTest extends AppTest {

    /**
     * The 500 ms of idling lets the fragment switch finish before any settings view is looked up.
     */
    private static FragmentManagerActivity openSettings() throws Exception {
        FragmentManagerActivity app = startApp();
        app.findViewById(R.id.btn_navi_setting).performClick();
        idle(500);
        return app;
    }

    private static Fragment screen(FragmentManagerActivity app) {
        return app.getSupportFragmentManager().findFragmentById(R.id.ll_fragment);
    }

    /** Taps an item of the dialog that is open. */
    private static void choose(FragmentManagerActivity app, int item) {
        // Each settings dialog is found under the tag "tag". The 100 ms of idling after the click
        // lets the choice take effect before the test reads it.
        DialogFragment dialog = (DialogFragment) app.getSupportFragmentManager().findFragmentByTag("tag");
        dialog.getDialog().findViewById(item).performClick();
        idle(100);
    }

    private static String label(FragmentManagerActivity app, int id) {
        return text(app.findViewById(R.id.ll_fragment), id);
    }

    /** Back to the main screen, then the menu's list. */
    private static ExpandableListView reopenMenu(FragmentManagerActivity app, int menu) throws Exception {
        // Back from settings shows the main screen, from which the menu's list is built anew with
        // the changed setting.
        app.onBackPressed();
        idle(500);
        return showMenu(app, menu);
    }

    @Test
    public void aChosenLanguageTranslatesTheLists() throws Exception {
        FragmentManagerActivity app = openSettings();
        assertEquals("English", label(app, R.id.tv_select_language));
        app.findViewById(R.id.rbtn_language).performClick();
        choose(app, R.id.tv_jp);
        assertEquals("jp", PreferencesUtil.getPrefString(app, PreferencesUtil.PREF_LANGUAGE));
        assertEquals("日本語", label(app, R.id.tv_select_language));
        // Choosing Japanese also switches the resources' locale, not only the stored code.
        assertEquals("jp", app.getResources().getConfiguration().locale.getLanguage());

        ExpandableListView list = reopenMenu(app, 1);
        assertEquals(Arrays.asList("注文", "これをください。", "メニューをください。",
                "会計", "お会計お願いします。", "カードで払えますか？"), rows(list));
    }

    @Test
    public void aChosenFontSizeScalesTheListText() throws Exception {
        FragmentManagerActivity app = openSettings();
        assertEquals("Normal", label(app, R.id.tv_font_size));
        app.findViewById(R.id.rbtn_font_size).performClick();
        choose(app, R.id.tv_font_largest);
        assertEquals(4, PreferencesUtil.getPrefInt(app, PreferencesUtil.PREF_FONT_SIZE, 0));
        assertEquals("Largest", label(app, R.id.tv_font_size));

        ExpandableListView list = reopenMenu(app, 2);
        // Largest is 1.4 times an 18 sp base, which is 25.2 sp, converted to pixels with the
        // display metrics and matched within 0.01 px.
        float largest = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18 * 1.4f, app.getResources().getDisplayMetrics());
        assertEquals(largest, ((TextView) list.getChildAt(1).findViewById(R.id.tv_child_title)).getTextSize(), 0.01f);
    }

    @Test
    public void aDialogClosedWithBackLeavesNothingBehind() throws Exception {
        FragmentManagerActivity app = openSettings();
        for (int row : new int[] {R.id.rbtn_language, R.id.rbtn_font_size}) {
            app.findViewById(row).performClick();
            ((DialogFragment) app.getSupportFragmentManager().findFragmentByTag("tag")).getDialog().onBackPressed();
            // Back on the dialog must remove the dialog fragment itself, so no fragment is left
            // under the tag.
            idle(100);
            assertNull(app.getSupportFragmentManager().findFragmentByTag("tag"));
        }
    }

    @Test
    public void speedAndAutoPlayAreStoredAndUsed() throws Exception {
        FragmentManagerActivity app = openSettings();
        SeekBar speed = app.findViewById(R.id.sb_speed);
        assertEquals(10, speed.getMax());
        // The bar runs from 0 to 10 and starts at 5. Moving it to 3 stores 3 and gives rate 0.84.
        assertEquals(5, speed.getProgress());
        speed.setProgress(3);
        assertEquals(3, PreferencesUtil.getPrefInt(app, PreferencesUtil.PREF_SPEED, 5));
        assertEquals(0.84f, TTSManager.getInstance(app).getSpeedRate(), 0f);

        CheckBox autoPlay = app.findViewById(R.id.cb_auto_play);
        assertTrue(autoPlay.isChecked());
        // The row and the checkbox toggle the same preference: the row turns it off, the box turns
        // it on, and the row turns it off again. Menu 3 therefore opens with auto-play off, and a
        // tapped phrase stays silent.
        app.findViewById(R.id.rbtn_play_auto).performClick();
        assertFalse(PreferencesUtil.getPrefBoolean(app, PreferencesUtil.PREF_AUTO, true));
        autoPlay.performClick();
        assertTrue(PreferencesUtil.getPrefBoolean(app, PreferencesUtil.PREF_AUTO, false));
        app.findViewById(R.id.rbtn_play_auto).performClick();

        ExpandableListView list = reopenMenu(app, 3);
        tap(list, 1);
        assertTrue(spoken().isEmpty());
    }

    @Test
    public void shareFeedbackAndVersion() throws Exception {
        FragmentManagerActivity app = openSettings();
        assertEquals("Ver 1.0", label(app, R.id.tv_version));

        app.findViewById(R.id.rbtn_share).performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual share intent as EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://play.google.com/store/apps/details?id=com.landanex.lab"));

        app.findViewById(R.id.rbtn_feedback).performClick();
        choose(app, R.id.tv_report);
        // Report starts a mail intent with a bare mailto and a fixed subject, and the dialog
        // fragment is gone afterwards.
        Intent mail = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        assertEquals("Report a problem", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertNull(app.getSupportFragmentManager().findFragmentByTag("tag"));

        app.findViewById(R.id.rbtn_feedback).performClick();
        choose(app, R.id.tv_rate);
        assertEquals("market://details?id=com.landanex.lab", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void theTopBarSwitchesScreensAndBackReturns() throws Exception {
        FragmentManagerActivity app = startApp();
        // Search is pressed twice, yet the four presses leave four back stack entries, so every
        // press adds one, even for the screen already shown.
        int[] buttons = {R.id.btn_navi_search, R.id.btn_navi_search, R.id.btn_navi_bookmark, R.id.btn_navi_setting};
        for (int button : buttons) {
            app.findViewById(button).performClick();
            idle(500);
        }
        assertTrue(screen(app) instanceof SettingFragment);
        assertEquals(4, app.getSupportFragmentManager().getBackStackEntryCount());

        // This button opens the store page of another package, not this app's.
        app.findViewById(R.id.btn_navi_google).performClick();
        assertEquals("market://details?id=com.landanex.letter", shadowOf(app).getNextStartedActivity().getDataString());

        // Back from settings shows bookmarks. Each screen's own back button then leads on, and
        // from search it reaches the main screen even though two search entries were pushed.
        app.onBackPressed();
        idle(500);
        assertTrue(screen(app) instanceof FavorFragment);
        app.findViewById(R.id.btn_back).performClick();
        idle(500);
        assertTrue(screen(app) instanceof SearchFragment);
        app.findViewById(R.id.btn_search_back).performClick();
        idle(500);
        assertTrue(screen(app) instanceof MainFragment);
        // Back on the main screen finishes the activity.
        app.onBackPressed();
        assertTrue(app.isFinishing());
    }

    @Test
    public void theStoredLanguageIsAppliedAtStart() throws Exception {
        // The code is stored before the activity exists, so create alone must apply it to the
        // configuration.
        PreferencesUtil.setPrefString(org.robolectric.RuntimeEnvironment.getApplication(),
                PreferencesUtil.PREF_LANGUAGE, "zh_TW");
        FragmentManagerActivity app = Robolectric.buildActivity(FragmentManagerActivity.class).create().get();
        assertEquals(java.util.Locale.TRADITIONAL_CHINESE, app.getResources().getConfiguration().locale);
    }
}
