/*
 * Drives the app's screens to check bookmarks and search against what the database stores. One
 * test bookmarks a phrase in menu 1 and one in menu 21, expects the favourites screen to list both
 * under their group headers in menu order, and un-bookmarks one from there. The other searches by
 * Enter key and by button, then reopens search to rerun and delete entries of the kept history.
 */
package com.landanex.lab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.data.DBManager;

import org.junit.Test;

import java.util.Arrays;

public class FavoritesAndSearchTest extends AppTest {

    /**
     * position indexes the rows on screen, header rows included, not the list's own positions.
     */
    private static void bookmark(ExpandableListView list, int position) {
        list.getChildAt(position).findViewById(R.id.cb_bookmark).performClick();
    }

    /**
     * Reads the flag back from the database as "y" or "n", or null when the table has no phrase
     * with that idx.
     */
    private static String bookmarkOf(FragmentManagerActivity app, String table, int idx) {
        for (com.data.LanguageData phrase : DBManager.getInstance(app).selectKoreanList(table, "en")) {
            if (phrase.getIdx() == idx) {
                return phrase.isBookMark() ? "y" : "n";
            }
        }
        return null;
    }

    @Test
    public void bookmarkedPhrasesOfAllMenusAreFavorites() throws Exception {
        FragmentManagerActivity app = openMenu(1);
        bookmark(app.findViewById(R.id.elv_list), 2);
        assertEquals("y", bookmarkOf(app, "menu_1_1", 2));

        app.findViewById(R.id.btn_back).performClick();
        idle(500);
        bookmark(showMenu(app, 21), 1);

        app.findViewById(R.id.btn_navi_bookmark).performClick();
        idle(500);
        assertTrue(app.getSupportFragmentManager().findFragmentById(R.id.ll_fragment) instanceof FavorFragment);
        ExpandableListView favorites = app.findViewById(R.id.elv_list);
        assertEquals(Arrays.asList("Ordering", "The menu, please.", "At the pharmacy", "I have a headache."), rows(favorites));

        // Row 1 is the menu 1 phrase; clearing it here updates its own table and leaves the menu
        // 21 phrase bookmarked.
        bookmark(favorites, 1);
        assertEquals("n", bookmarkOf(app, "menu_1_1", 2));
        assertEquals("y", bookmarkOf(app, "menu_21_1", 1));
    }

    @Test
    public void searchesAreKeptAndFoundUnderTheirMenus() throws Exception {
        FragmentManagerActivity app = startApp();
        app.findViewById(R.id.btn_navi_search).performClick();
        idle(500);
        ListView history = app.findViewById(R.id.lv_keyword);
        ExpandableListView results = app.findViewById(R.id.elv_list);
        assertEquals(View.VISIBLE, history.getVisibility());
        // Each test's fresh data folder starts with no history.
        assertEquals(0, history.getCount());

        EditText keyword = app.findViewById(R.id.et_keyword);
        // An empty keyword is neither kept nor searched.
        app.findViewById(R.id.ibtn_search).performClick();
        assertTrue(DBManager.getInstance(app).selectSearchHistory().isEmpty());

        keyword.setText("where");
        // Enter searches as the button does, and the history list is hidden while results show.
        keyword.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        idle(100);
        assertEquals(View.GONE, history.getVisibility());
        // Matches are grouped under their group titles, and "where" finds phrases that start with
        // "Where".
        assertEquals(Arrays.asList("Places", "Where is the restroom?", "Where am I?", "Public transit",
                "Where is the subway station?", "Health", "Where is a pharmacy?"), rows(results));

        keyword.setText("card");
        app.findViewById(R.id.ibtn_search).performClick();
        idle(100);
        assertEquals(Arrays.asList("How to order", "Can I pay by card?"), rows(results));
        assertEquals(Arrays.asList("where", "card"), DBManager.getInstance(app).selectSearchHistory());

        // Opened again, the screen lists the history; an entry searches again, its button deletes it.
        app.onBackPressed();
        idle(500);
        app.findViewById(R.id.btn_navi_search).performClick();
        idle(500);
        history = app.findViewById(R.id.lv_keyword);
        results = app.findViewById(R.id.elv_list);
        assertEquals(2, history.getCount());
        history.performItemClick(history.getChildAt(1), 1, 1);
        idle(100);
        assertEquals("card", ((EditText) app.findViewById(R.id.et_keyword)).getText().toString());
        assertEquals(Arrays.asList("How to order", "Can I pay by card?"), rows(results));

        history.getChildAt(0).findViewById(R.id.btn_delete).performClick();
        assertEquals(1, history.getAdapter().getCount());
        // The screen's list drops the deleted "where" and keeps one entry, while the stored
        // history also gained a second "card" from the search rerun through item 1.
        assertEquals(Arrays.asList("card", "card"), DBManager.getInstance(app).selectSearchHistory());
    }
}
