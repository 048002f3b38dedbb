/*
 * Exercises a menu's expandable phrase list: its title and colour, its group and phrase rows,
 * folding, speaking a tapped phrase, speech speed, and the rating lock on later menus. A
 * Robolectric shadow on ExpandableListView records whether any group was expanded off the main
 * thread, then forwards the call to the real method. The first test uses that record to require
 * that list setup stays on the main thread. Opened rows and spoken text are read through AppTest
 * helpers shared by every test here.
 */
package com.landanex.lab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.ExpandableListView;

import com.utils.PreferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowListView;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.util.Arrays;
import java.util.Collections;

public class PhraseListTest extends AppTest {

    /** Notes a group of a list opened off the main thread, where views may not be changed. */
    @Implements(ExpandableListView.class)
    public static class ShadowGroupOpener extends ShadowListView {
        /**
         * Volatile so that a write made on a background thread is seen when the test thread reads
         * the flag.
         */
        static volatile boolean offMainThread;
        @RealObject ExpandableListView list;

        @Implementation
        protected boolean expandGroup(int groupPosition, boolean animate) {
            // OR-assigns, so one call away from the main looper's thread leaves the flag true even
            // if every later call comes from the main thread.
            offMainThread |= Looper.myLooper() != Looper.getMainLooper();
            // Goes through the @Direct reflector so the framework's own expandGroup runs instead
            // of re-entering this shadow, which would recurse.
            return reflector(Opener.class, list).expandGroup(groupPosition, animate);
        }
    }

    @ForType(ExpandableListView.class)
    interface Opener {
        @Direct
        boolean expandGroup(int groupPosition, boolean animate);
    }

    @Test
    @Config(shadows = ShadowGroupOpener.class)
    public void aMenuShowsItsGroupsAndPhrasesAndHeadersFoldWithAnimation() throws Exception {
        FragmentManagerActivity app = openMenu(1);
        assertFalse(ShadowGroupOpener.offMainThread);
        assertEquals("How to order", text(app.findViewById(R.id.ll_fragment), R.id.tv_menu_title));
        assertEquals(app.getResources().getColor(R.color.color_menu_1),
                ((ColorDrawable) app.findViewById(R.id.rl_title).getBackground()).getColor());
        ExpandableListView list = app.findViewById(R.id.elv_list);
        assertEquals(Arrays.asList("Ordering", "This one, please.", "The menu, please.",
                "Paying", "The bill, please.", "Can I pay by card?"), rows(list));

        // The click only starts the fold. Right after it the group is still expanded, and only
        // after 300 ms of idling are the two phrases under Ordering gone.
        list.performItemClick(list.getChildAt(0), 0, 0);
        // The phrases fade out first, then the group closes.
        assertTrue(list.isGroupExpanded(0));
        idle(300);
        assertEquals(Arrays.asList("Ordering", "Paying", "The bill, please.", "Can I pay by card?"), rows(list));
        // Tapping the group row again reopens it, which brings back all six rows.
        tap(list, 0);
        assertEquals(6, rows(list).size());

        app.findViewById(R.id.btn_back).performClick();
        idle(500);
        assertTrue(app.getSupportFragmentManager().findFragmentById(R.id.ll_fragment) instanceof MainFragment);
    }

    @Test
    public void aTappedPhraseOpensAndIsSpoken() throws Exception {
        FragmentManagerActivity app = openMenu(1);
        ExpandableListView list = app.findViewById(R.id.elv_list);
        tap(list, 1);
        View row = openRow(list);
        assertEquals("이거 주세요.", text(row, R.id.tv_korean));
        assertEquals("i-geo ju-se-yo", text(row, R.id.tv_pronounce));
        assertEquals("Point at the menu", text(row, R.id.tv_explain));
        // The spoken form expected here has no trailing period, unlike the text shown in the row.
        assertEquals(Collections.singletonList("이거 주세요"), spoken());
        // A second tap on the open row says it again.
        tap(list, 1);
        assertEquals(2, spoken().size());

        // With auto-play off, a newly opened row stays quiet.
        PreferencesUtil.setPrefBoolean(app, PreferencesUtil.PREF_AUTO, false);
        tap(list, 2);
        assertEquals("메뉴판 주세요.", text(openRow(list), R.id.tv_korean));
        assertEquals(View.GONE, openRow(list).findViewById(R.id.tv_explain).getVisibility());
        assertEquals(2, spoken().size());
    }

    @Test
    public void theSpeakButtonSpeaksAtTheSetSpeed() throws Exception {
        // The app was closed once before, and its speech engine shut down with it.
        Robolectric.buildActivity(FragmentManagerActivity.class).setup().destroy();
        // The earlier activity was destroyed before menu 5 opened, so this checks that the engine
        // in use afterwards is not shut down.
        FragmentManagerActivity app = openMenu(5);
        // Speed step 0 gives rate 0.6 (see RulesTest), which TextToSpeech keeps in its parameters
        // as the rate times 100, that is 60.
        PreferencesUtil.setPrefInt(app, PreferencesUtil.PREF_SPEED, 0);
        PreferencesUtil.setPrefBoolean(app, PreferencesUtil.PREF_AUTO, false);
        ExpandableListView list = app.findViewById(R.id.elv_list);
        tap(list, 2);
        assertTrue(spoken().isEmpty());
        openRow(list).findViewById(R.id.btn_speak).performClick();
        assertEquals(Collections.singletonList("안 맵게 해 주세요"), spoken());
        assertFalse(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).isShutdown());
        // mParams is a private field of the framework TextToSpeech; it is read by reflection
        // because no getter exposes the rate.
        Bundle engineParams = ReflectionHelpers.getField(ShadowTextToSpeech.getLastTextToSpeechInstance(), "mParams");
        assertEquals(60, engineParams.getInt(TextToSpeech.Engine.KEY_PARAM_RATE));
    }

    @Test
    public void lockedMenusOpenOnceTheAppIsRated() throws Exception {
        FragmentManagerActivity app = openMenu(11);
        ExpandableListView list = app.findViewById(R.id.elv_list);
        tap(list, 1);
        // Menu 11 is locked: tapping a phrase shows a rating prompt instead of opening or speaking
        // the row.
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Rate your experience to unlock categories", shadowOf(prompt).getMessage().toString());
        assertEquals(null, openRow(list));
        assertTrue(spoken().isEmpty());

        // Accepting the prompt stores PREF_MARKET_REVIEW and opens this app's store page. After
        // that, the same tap opens the row and speaks the phrase.
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);
        assertTrue(PreferencesUtil.getPrefBoolean(app, PreferencesUtil.PREF_MARKET_REVIEW));
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals("market://details?id=com.landanex.lab", store.getDataString());

        tap(list, 1);
        assertEquals("사랑해요.", text(openRow(list), R.id.tv_korean));
        assertEquals(Collections.singletonList("사랑해요"), spoken());
    }
}
