/*
 * Starts the splash activity under Robolectric and waits until it either names its next screen or
 * shows a dialog, then prints the visible text of whichever came up. If a dialog appeared, only
 * that dialog's window is printed and the main activity is never built. Otherwise the main
 * activity is built from the splash's next intent, and its pager's text is printed, labelled with
 * the class of the fragment in the main container.
 */
package com.landanex.lab;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Not a test (surefire leaves it out): the README's start command. It starts the app from its
 * launcher under Robolectric and prints what the screen shows once the splash is over.
 */
public class LaunchApp extends AppTest {

    private static void print(String screen, View root) {
        StringBuilder words = new StringBuilder();
        collect(root, words);
        System.out.println(screen + ":" + words);
    }

    /**
     * Walks the views depth-first and returns at any view that is not VISIBLE, so a hidden parent
     * hides its whole subtree. Each TextView with text adds that text in brackets with line breaks
     * turned into spaces, so "Hi\nthere" becomes " [Hi there]".
     */
    private static void collect(View view, StringBuilder words) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            words.append(" [").append(((TextView) view).getText().toString().replace('\n', ' ')).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), words);
            }
        }
    }

    @Test
    public void launch() throws Exception {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        System.out.println("Splash: " + intro.getClass().getSimpleName());
        idleUntil(() -> nextScreen(intro) != null || ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        if (update != null) {
            print("Update dialog", update.getWindow().getDecorView());
            return;
        }
        FragmentManagerActivity app = Robolectric.buildActivity(FragmentManagerActivity.class, nextScreen(intro)).setup().get();
        print("Main screen (" + app.getSupportFragmentManager().findFragmentById(R.id.ll_fragment).getClass().getSimpleName() + ")",
                app.findViewById(R.id.pager));
    }
}
