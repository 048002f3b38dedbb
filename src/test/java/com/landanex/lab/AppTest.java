package com.landanex.lab;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.data.DBManager;
import com.utils.TTSManager;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Starts the app as a person does, from the launcher's IntroActivity, on a fresh data folder.
 */
@RunWith(RobolectricTestRunner.class)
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
}
