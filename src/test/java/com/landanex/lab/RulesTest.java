/*
 * Tests the rules below the screens. These cover how LanguageData splits a translation, how a
 * speed step becomes a speech rate, and how DBManager picks language columns, keeps bookmarks,
 * searches and stores history. They also check how a stored language code becomes a column name.
 * Tests that need a context start the app first and take DBManager or TTSManager from getInstance.
 */
package com.landanex.lab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteException;

import com.data.DBManager;
import com.data.LanguageData;
import com.utils.PreferencesUtil;
import com.utils.TTSManager;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class RulesTest extends AppTest {

    @Test
    public void aTranslationSplitsOffItsExplanationAtOneAt() {
        LanguageData data = new LanguageData();
        // One @ splits the text from the explanation, and each side is trimmed. With no @, the
        // text is trimmed and the explanation stays null. With two @, only what precedes the first
        // one is kept and the explanation is still null.
        data.setCountryLanguage("Hello @ greeting");
        assertEquals("Hello", data.getCountryLanguage());
        assertEquals("greeting", data.getExplain());

        LanguageData plain = new LanguageData();
        plain.setCountryLanguage(" Thanks ");
        assertEquals("Thanks", plain.getCountryLanguage());
        assertNull(plain.getExplain());

        LanguageData twoAts = new LanguageData();
        twoAts.setCountryLanguage("a @ b @ c");
        assertEquals("a", twoAts.getCountryLanguage());
        assertNull(twoAts.getExplain());
    }

    @Test
    public void speedStepsRunFromSlowToFast() throws Exception {
        FragmentManagerActivity app = startApp();
        TTSManager tts = TTSManager.getInstance(app);
        assertEquals(0.98f, tts.getSpeedRate(), 0f);
        // The steps rise by 0.08, except from step 3 to step 4, which adds 0.06. The default rate
        // of 0.98 is step 5, and a step of -1 reads as the fastest rate.
        float[] rates = {0.6f, 0.68f, 0.76f, 0.84f, 0.90f, 0.98f, 1.06f, 1.14f, 1.22f, 1.30f, 1.38f};
        for (int step = 0; step <= 10; step++) {
            PreferencesUtil.setPrefInt(app, PreferencesUtil.PREF_SPEED, step);
            assertEquals(rates[step], tts.getSpeedRate(), 0f);
        }
        PreferencesUtil.setPrefInt(app, PreferencesUtil.PREF_SPEED, -1);
        assertEquals(1.38f, tts.getSpeedRate(), 0f);
    }

    @Test
    public void headersAndPhrasesComeInTheChosenLanguage() throws Exception {
        DBManager db = DBManager.getInstance(startApp());
        assertEquals(Arrays.asList("注文", "会計"), db.selectHeaderList("menu_1_header", "jp"));

        List<LanguageData> phrases = db.selectKoreanList("menu_1_2", "tai");
        assertEquals(2, phrases.size());
        LanguageData second = phrases.get(1);
        assertEquals(2, second.getIdx());
        assertEquals("카드 돼요?", second.getKorean());
        assertEquals("ka-deu dwae-yo", second.getPronounce());
        assertEquals("จ่ายด้วยบัตรได้ไหม", second.getCountryLanguage());
        assertEquals("menu_1_2", second.getTableName());
        assertFalse(second.isBookMark());
        assertFalse(second.isChecked());

        // A language code that names no column makes the query throw SQLiteException rather than
        // return an empty list.
        try {
            db.selectHeaderList("menu_1_header", "xx");
            throw new AssertionError("an unknown language column is refused");
        } catch (SQLiteException expected) {
        }
    }

    @Test
    public void bookmarksSearchesAndHistoryKeepTheirRules() throws Exception {
        DBManager db = DBManager.getInstance(startApp());
        // Rows 2 and 1 are flagged "y" and "Y", yet selectFavorList returns a single row.
        assertTrue(db.updateBookmark("menu_3_1", 2, "y"));
        db.updateBookmark("menu_3_1", 1, "Y");
        List<LanguageData> favorites = db.selectFavorList("menu_3_1", "man");
        assertEquals(1, favorites.size());
        assertEquals("需要多长时间？", favorites.get(0).getCountryLanguage());

        // For English the match ignores case ("WHERE" finds two rows). Only the given language's
        // column is searched, so "where" finds nothing in Japanese.
        assertEquals(2, db.searchKeyword("menu_7_1", "en", "WHERE").size());
        assertEquals(0, db.searchKeyword("menu_7_1", "jp", "where").size());
        List<LanguageData> found = db.searchKeyword("menu_7_1", "jp", "トイレ");
        assertEquals(1, found.size());
        assertEquals("トイレはどこですか？", found.get(0).getCountryLanguage());

        // Empty and null entries are refused. After two inserts of tea, one of rain and one delete
        // of tea, only rain is listed.
        assertFalse(db.insertSearchHistory(""));
        assertFalse(db.insertSearchHistory(null));
        db.insertSearchHistory("tea");
        db.insertSearchHistory("rain");
        db.insertSearchHistory("tea");
        db.deleteSearchHistory("tea");
        assertEquals(Collections.singletonList("rain"), db.selectSearchHistory());
    }

    @Test
    public void storedLanguageCodesPickTheTranslationColumn() throws Exception {
        FragmentManagerActivity app = startApp();
        BaseFragment screen = (BaseFragment) app.getSupportFragmentManager().findFragmentById(R.id.ll_fragment);
        assertEquals("en", screen.getLanguage());
        // An empty code falls back to en, zh_CN and zh_TW map to man and kwang, and an unknown
        // code such as xx passes through unchanged.
        String[][] codes = {{"", "en"}, {"en", "en"}, {"zh_CN", "man"}, {"zh_TW", "kwang"}, {"jp", "jp"},
                {"th", "tai"}, {"ms", "mal"}, {"tl", "pil"}, {"xx", "xx"}};
        for (String[] code : codes) {
            PreferencesUtil.setPrefString(app, PreferencesUtil.PREF_LANGUAGE, code[0]);
            assertEquals(code[1], screen.getLanguage());
        }
    }
}
