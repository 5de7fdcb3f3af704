/*
 * Reads every answer into a plain list through column, so each case is a single equality check
 * against the bundled words. Tests cover per-letter lists with filter and search markers, single
 * words, the random path, suggestions, bookmarks, writes, MIME types and URIs the provider
 * rejects.
 */
package com.lorrorix.englishslang.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.app.SearchManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** DictionaryProvider's URIs, queried as the app's screens query them. */
@RunWith(RobolectricTestRunner.class)
public class DictionaryProviderTest {
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
    private final Uri list = DictionaryProvider.CONTENT_URI;
    private final Uri suggest = Uri.parse("content://" + DictionaryProvider.AUTHORITY + "/"
            + SearchManager.SUGGEST_URI_PATH_QUERY);

    @Before
    public void setUp() {
        Host.waitForDatabase();
    }

    /**
     * Reads one column from every row, first to last, and then closes the cursor, so callers can
     * pass a fresh query straight in.
     */
    private static List<String> column(Cursor cursor, int index) {
        List<String> values = new ArrayList<String>();
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            values.add(cursor.getString(index));
        }
        cursor.close();
        return values;
    }

    private List<String> words(String key) {
        // The list URI takes its key in selectionArgs[0]. A letter on its own lists that letter's
        // words, and '<filter>' and '<search>' markers in the key narrow the list, as the cases
        // below show.
        return column(resolver.query(list, null, null, new String[] {key}, null), 1);
    }

    private static Uri word(long id) {
        return Uri.withAppendedPath(DictionaryProvider.CONTENT_URI, "" + id);
    }

    @Test
    public void wordListsByLetterFilterAndSearch() {
        // Letter case does not matter here: 'C' gives the same words as the 'c' used further down.
        assertEquals(List.of("chill", "cool", "cram", "crash"), words("C"));
        assertEquals(List.of("cram", "crash"), words("C<filter>cr"));
        // '#' holds the words that start with a digit.
        assertEquals(List.of("24/7", "411"), words("#"));
        assertEquals(List.of("cool"), words("cool<search>"));
        // A search term before '<search>' and a filter after '<filter>' combine: the search 'cr'
        // is narrowed by the filter 'cram'.
        assertEquals(List.of("cram"), words("cr<search><filter>cram"));
        // WordDefinationFragmentActivity's sort order asks for the ids alone.
        assertEquals(List.of("8", "9", "10", "11"), column(resolver.query(list, null, null, new String[] {"c"}, "ASC"), 0));
    }

    @Test
    public void wordRandomPickAndSuggestions() {
        Cursor cool = resolver.query(word(9), null, null, null, null);
        // A single-word URI gives one row, with the definition under suggest_text_def and the word
        // in column 0.
        assertEquals("Fashionable, admirable or excellent.", cool.getString(cool.getColumnIndexOrThrow("suggest_text_def")));
        assertEquals(List.of("cool"), column(cool, 0));

        // Passing 'c' as sortOrder changes what the single-word URI answers: with no selection,
        // column 0 is '40', and the selection _id='3' gives word 3, 'ace'.
        assertEquals(List.of("40"), column(resolver.query(word(23), null, null, null, "c"), 0));
        assertEquals(List.of("ace"), column(resolver.query(word(23), null, "_id='3'", null, "c"), 1));

        // The suggestion URI takes the typed text in selectionArgs[0]; 'CR' matches the same words
        // that 'cr' does.
        assertEquals(List.of("cram", "crash"), column(resolver.query(suggest, null, " ?", new String[] {"CR"}, null), 1));
        // Column 2 is suggest_intent_data_id, which the picked suggestion's URI ends with.
        assertEquals(List.of("10", "11"), column(resolver.query(suggest, null, " ?", new String[] {"cr"}, null), 2));
    }

    @Test
    public void starsListInBookmarksAndInsertUpdateDeleteReachTheTable() {
        ContentValues star = new ContentValues();
        star.put("favorite", "fav");
        resolver.update(word(9), star, null, null);
        resolver.update(word(3), star, null, null);
        // Starring sets favorite to 'fav'. An empty selection on the list URI then returns the
        // starred words, here 'ace' (3) and 'cool' (9).
        assertEquals(List.of("ace", "cool"), column(resolver.query(list, null, "", null, null), 1));
        // Using a word's id as the selection gives that starred word's definition in column 2.
        assertEquals(List.of("Fashionable, admirable or excellent."), column(resolver.query(list, null, "9", null, null), 2));

        ContentValues saved = new ContentValues();
        saved.put("char", "c");
        saved.put("suggest_text_1", "cheugy");
        saved.put("suggest_text_def", "Out of date.");
        // The inserted word joins the 'c' list, and the suggestion query below shows that it was
        // given id 41.
        resolver.insert(list, saved);
        assertEquals(List.of("cheugy", "chill", "cool", "cram", "crash"), words("c"));
        assertEquals(List.of("41"), column(resolver.query(suggest, null, " ?", new String[] {"cheu"}, null), 2));

        // Delete takes the id as the selection and the letter in selectionArgs.
        resolver.delete(list, "41", new String[] {"c"});
        assertEquals(List.of("chill", "cool", "cram", "crash"), words("c"));

        // Putting null into favorite unstars the word, which stays in the table with a null column
        // 2.
        star.putNull("favorite");
        resolver.update(word(9), star, null, null);
        assertEquals(List.of("ace"), column(resolver.query(list, null, "", null, null), 1));
        assertNull(column(resolver.query(word(9), null, null, null, null), 2).get(0));
    }

    @Test
    public void typesAndUnknownUris() {
        assertEquals(DictionaryProvider.WORDS_MIME_TYPE, resolver.getType(list));
        assertEquals(DictionaryProvider.DEFINITION_MIME_TYPE, resolver.getType(word(9)));
        assertEquals(SearchManager.SUGGEST_MIME_TYPE, resolver.getType(suggest));

        Uri unknown = Uri.parse("content://" + DictionaryProvider.AUTHORITY + "/nothing");
        assertThrows(IllegalArgumentException.class, () -> resolver.query(unknown, null, null, null, null));
        assertThrows(IllegalArgumentException.class, () -> resolver.getType(unknown));
        // A suggestion query with no selection args is rejected the same way an unknown URI is.
        assertThrows(IllegalArgumentException.class, () -> resolver.query(suggest, null, null, null, null));
    }
}
