/*
 * Runs the splash with no reachable store and checks three results: it names the main activity as
 * the next screen, it finishes, and it leaves a non-empty kimkoko.db. An activity built from that
 * intent must then show MainFragment.
 */
package com.landanex.lab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTest {

    @Test
    public void splashCopiesTheDatabaseAndOpensTheMainScreen() throws Exception {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        // Nothing listens at the store's address here, so the check ends in an error.
        idleUntil(() -> nextScreen(intro) != null);

        Intent next = nextScreen(intro);
        assertEquals(FragmentManagerActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(intro.isFinishing());
        assertTrue(intro.getDatabasePath("kimkoko.db").length() > 0);

        FragmentManagerActivity app = Robolectric.buildActivity(FragmentManagerActivity.class, next).setup().get();
        assertTrue(app.getSupportFragmentManager().findFragmentById(R.id.ll_fragment) instanceof MainFragment);
    }
}
