package com.landanex.lab;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.data.DBManager;
import com.utils.AnimatedExpandableListView;
import com.utils.TTSManager;
import com.utils.Utils;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Starts the app as a person does, from the launcher's IntroActivity, on a fresh data folder, on a
 * tall screen that shows whole phrase lists.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h900dp")
public abstract class AppTest {

    @Before
    public void forgetSingletons() throws Exception {
        // The process lives on between tests, but each test has a new data folder.
        reset(DBManager.class, "sqLiteHelper");
        reset(TTSManager.class, "ttsManager");
    }

    private static void reset(Class<?> type, String field) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Runs the main thread, and lets background work go on, until the condition holds. */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The splash's next screen; null while it shows. */
    static Intent nextScreen(IntroActivity intro) {
        return shadowOf(intro).peekNextStartedActivity();
    }

    /** From the launcher to the main screen. */
    static FragmentManagerActivity startApp() throws InterruptedException {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        idleUntil(() -> nextScreen(intro) != null);
        return Robolectric.buildActivity(FragmentManagerActivity.class, nextScreen(intro)).setup().get();
    }

    /** From the launcher to the menu's phrase list. */
    static FragmentManagerActivity openMenu(int menu) throws InterruptedException {
        FragmentManagerActivity app = startApp();
        showMenu(app, menu);
        return app;
    }

    /** From the main screen, the menu's button, on its page of the pager; waits for all groups open. */
    static ExpandableListView showMenu(FragmentManagerActivity app, int menu) throws InterruptedException {
        ((ViewPager) app.findViewById(R.id.pager)).setCurrentItem((menu - 1) / 5);
        app.findViewById(Utils.getResId(app, "id", "rl_btn_menu_" + menu)).performClick();
        idle(500);
        AnimatedExpandableListView list = app.findViewById(R.id.elv_list);
        idleUntil(() -> list.isGroupExpanded(list.getExpandableListAdapter().getGroupCount() - 1));
        idle(100);
        return list;
    }

    /** The titles of the rows on screen: group headers and phrases. */
    static List<String> rows(ExpandableListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.tv_group_title);
            if (title == null) {
                title = list.getChildAt(i).findViewById(R.id.tv_child_title);
            }
            rows.add(title.getText().toString());
        }
        return rows;
    }

    /** Taps the row at this position on screen. */
    static void tap(ExpandableListView list, int position) {
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        idle(100);
    }

    /** What the app has said aloud, first to last. */
    static List<String> spoken() {
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        return tts == null ? new ArrayList<>() : shadowOf(tts).getSpokenTextList();
    }

    /** The phrase row that is open, showing its Korean and its buttons. */
    static View openRow(ExpandableListView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View bottom = list.getChildAt(i).findViewById(R.id.ll_child_bottom);
            if (bottom != null && bottom.getVisibility() == View.VISIBLE) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
