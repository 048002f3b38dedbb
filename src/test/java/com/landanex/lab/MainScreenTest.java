/*
 * Checks the main screen's vertical pager. It expects five pages, an AdView, an arrow whose drawn
 * frame changes within 400 ms, and 22 menu buttons, five per page, with two on the last page.
 * Pages are turned by swipe, which feeds raw touch events to the pager, and the arrow must be
 * rotated 180 degrees only on the last page. The test ends by swiping back once and tapping menu
 * 16, which must open a ListFragment titled Greetings.
 */
package com.landanex.lab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gif.GifImageView;
import com.google.android.gms.ads.AdView;
import com.utils.Utils;
import com.utils.VerticalViewPager;

import org.junit.Test;

public class MainScreenTest extends AppTest {

    /** A vertical swipe across the pager, from one share of its height to another. */
    private static void swipe(VerticalViewPager pager, float fromY, float toY) {
        long down = SystemClock.uptimeMillis();
        float x = pager.getWidth() / 2f;
        pager.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, pager.getHeight() * fromY, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten evenly spaced moves, each 10 ms after the last. With fromY 0.8 and toY 0.2, the
            // fifth move lands at 0.8 + (-0.6) * 5 / 10 = 0.5 of the height, and the up event
            // comes at 110 ms.
            float y = pager.getHeight() * (fromY + (toY - fromY) * i / 10);
            pager.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(down, down + 110, MotionEvent.ACTION_UP, x, pager.getHeight() * toY, 0));
        idle(1000);
        // Robolectric draws no frames: one drawn frame ends the page's settling.
        pager.computeScroll();
    }

    private static int arrowPixel(GifImageView arrow) {
        Bitmap frame = ((BitmapDrawable) arrow.getDrawable()).getBitmap();
        // Samples one fixed pixel of the current frame's bitmap, so comparing two samples shows
        // whether the animation has moved to another frame.
        return frame.getPixel(24, 38);
    }

    @Test
    public void fivePagesOfMenusTurnUpwardsAndTheArrowPlays() throws Exception {
        FragmentManagerActivity app = startApp();
        VerticalViewPager pager = app.findViewById(R.id.pager);
        assertEquals(5, pager.getAdapter().getCount());
        assertTrue(app.findViewById(R.id.adView) instanceof AdView);

        // The arrow's two frames: the shape sits higher in the first one.
        GifImageView arrow = app.findViewById(R.id.iv_arrow);
        int before = arrowPixel(arrow);
        idle(400);
        assertNotEquals(before, arrowPixel(arrow));

        int menu = 1;
        for (int page = 0; page < 5; page++) {
            assertEquals(page, pager.getCurrentItem());
            // Up to five menus per page, capped at 22, so page 4 checks only menus 21 and 22. The
            // counter carries on across pages and ends at 23.
            for (int last = Math.min(menu + 4, 22); menu <= last; menu++) {
                View button = app.findViewById(Utils.getResId(app, "id", "rl_btn_menu_" + menu));
                String label = ((TextView) ((ViewGroup) button).getChildAt(0)).getText().toString();
                assertEquals(app.getString(Utils.getResId(app, "string", "text_menu_" + menu)), label);
            }
            assertEquals(page == 4 ? 180f : 0f, arrow.getRotation(), 0f);
            swipe(pager, 0.8f, 0.2f);
        }
        assertEquals(23, menu);
        swipe(pager, 0.2f, 0.8f);
        assertEquals(3, pager.getCurrentItem());
        assertEquals(0f, arrow.getRotation(), 0f);

        app.findViewById(R.id.rl_btn_menu_16).performClick();
        idle(500);
        assertTrue(app.getSupportFragmentManager().findFragmentById(R.id.ll_fragment) instanceof ListFragment);
        assertEquals("Greetings", text(app.findViewById(R.id.ll_fragment), R.id.tv_menu_title));
    }
}
