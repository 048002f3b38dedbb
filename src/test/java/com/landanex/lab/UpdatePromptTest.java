/*
 * Points the version check at a StoreStub listing a chosen version, runs the splash, and checks
 * the update dialog. A newer listing asks to update, cancel moves on to the main screen, and an
 * equal or older listing goes on without asking. The market URL system property is replaced in
 * each test and put back in @After, which also stops the store.
 */
package com.landanex.lab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;

import com.utils.MarketVersionChecker;
import com.utils.PreferencesUtil;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import store.StoreStub;

public class UpdatePromptTest extends AppTest {

    private StoreStub store;
    /**
     * Read when the test object is created, so stopStore can restore the value that was in effect
     * before the test.
     */
    private final String marketUrl = System.getProperty(MarketVersionChecker.MARKET_URL_SETTING);

    @After
    public void stopStore() {
        store.stop();
        System.setProperty(MarketVersionChecker.MARKET_URL_SETTING, marketUrl);
    }

    /** Starts the splash while the store stand-in lists the given version. */
    private IntroActivity startWithStoreListing(String version) throws Exception {
        store = new StoreStub(0, version);
        System.setProperty(MarketVersionChecker.MARKET_URL_SETTING, store.marketUrl());
        return Robolectric.buildActivity(IntroActivity.class).setup().get();
    }

    private static AlertDialog updateDialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void aNewerVersionAsksToUpdate() throws Exception {
        IntroActivity intro = startWithStoreListing("1.1");
        idleUntil(() -> updateDialog() != null && updateDialog().isShowing());
        // Ticking the don't-ask box stores PREF_UPDATE_DIALOG at once, before any button is
        // pressed.
        updateDialog().findViewById(R.id.cbtn_dont).performClick();
        assertTrue(PreferencesUtil.getPrefBoolean(intro, PreferencesUtil.PREF_UPDATE_DIALOG));

        // Update starts a view intent for the store page and finishes the splash.
        updateDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent store = nextScreen(intro);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.landanex.lab", store.getDataString());
        assertTrue(intro.isFinishing());
    }

    @Test
    public void cancelGoesOnToTheMainScreen() throws Exception {
        IntroActivity intro = startWithStoreListing("2.0.1");
        idleUntil(() -> updateDialog() != null && updateDialog().isShowing());
        // While the dialog shows, no next screen has been started. Cancelling closes it, and the
        // splash then goes on to the main activity.
        assertNull(nextScreen(intro));
        updateDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertFalse(updateDialog().isShowing());
        idleUntil(() -> nextScreen(intro) != null);
        assertEquals(FragmentManagerActivity.class.getName(), nextScreen(intro).getComponent().getClassName());
    }

    @Test
    public void anEqualOrOlderVersionGoesOnWithoutAsking() throws Exception {
        // 1.0.0 counts as equal to 1.0, so an extra zero part does not make a listing newer; 0.9.9
        // is older.
        for (String version : new String[] {"1.0", "1.0.0", "0.9.9"}) {
            IntroActivity intro = startWithStoreListing(version);
            idleUntil(() -> nextScreen(intro) != null);
            assertEquals(FragmentManagerActivity.class.getName(), nextScreen(intro).getComponent().getClassName());
            assertNull(updateDialog());
            // Each round starts its own store, so this round's store is stopped here before the
            // field is replaced by the next one.
            store.stop();
        }
    }
}
