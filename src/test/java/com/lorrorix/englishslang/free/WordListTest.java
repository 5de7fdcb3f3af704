/*
 * Opens a letter's word list from home and checks it: the sorted words, filtering through the
 * fragment's SearchView, and deleting several words picked through the action mode. Its static
 * helpers are reused by WordPagesTest. Loads are tracked by the identity of the list's cursor:
 * reload keeps the old cursor and waits until the adapter holds a different one.
 */
package com.lorrorix.englishslang.free;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.CursorAdapter;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.ActionBarContextView;
import android.support.v7.widget.SearchView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrorix.englishslang.free.fragments.WordListFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WordListTest {

    @Before
    public void setUp() {
        Host.waitForDatabase();
    }

    /** Starts the activity that the last tap started, with its intent. */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        return nextScreen(from, cls).setup().get();
    }

    /** The activity that the last tap started, with its intent, not yet built. */
    static <T extends Activity> ActivityController<T> nextScreen(Activity from, Class<T> cls) {
        // Takes the started intent off the shadow's queue and asserts it targets cls, so a tap
        // that started nothing fails here.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent);
    }

    static WordListFragment list(WordListActivity activity) {
        // The word list lives in a fragment found by its layout id, and the list view and options
        // menu both come from it.
        return (WordListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.wordlist_fragment);
    }

    /** Home, then a tap on a letter: its word list, loaded. */
    static WordListActivity openList(int letter) {
        SearchableDictionary home = Robolectric.buildActivity(SearchableDictionary.class).setup().get();
        shadowOf(home.getListView()).performItemClick(letter);
        WordListActivity activity = next(home, WordListActivity.class);
        // The first load is done once the adapter has a cursor.
        Host.waitUntil(() -> cursor(list(activity).getListView()) != null);
        return activity;
    }

    static Cursor cursor(ListView list) {
        // The adapter must be the support CursorAdapter, or the cast fails.
        return ((CursorAdapter) list.getAdapter()).getCursor();
    }

    /** Runs the action and waits for the list to load again. */
    static void reload(ListView list, Runnable action) {
        Cursor old = cursor(list);
        action.run();
        // Compares cursors by reference, so any new cursor counts, even one with the same rows;
        // the action must make the list load again or the wait is never met.
        Host.waitUntil(() -> cursor(list) != old);
    }

    static List<String> words(ListView list) {
        List<String> words = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Renders each row with getView and no recycled view, and reads the row as a TextView.
            words.add(((TextView) list.getAdapter().getView(i, null, list)).getText().toString());
        }
        return words;
    }

    /** Types into the list's SearchView and waits for the list. */
    static void filter(WordListActivity activity, String text) {
        MenuBuilder menu = new MenuBuilder(activity);
        // The fragment inflates its options into an off-screen menu, and the SearchView is taken
        // from the search item's action view; its hint shows it is the list's filter.
        list(activity).onCreateOptionsMenu(menu, activity.getMenuInflater());
        SearchView search = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.search));
        assertEquals("Filter the list", search.getQueryHint());
        // setQuery with submit false filters as the text is typed.
        reload(list(activity).getListView(), () -> search.setQuery(text, false));
    }

    @Test
    public void letterListsItsWordsSortedAndTheSearchViewFiltersThem() {
        ContentValues word = new ContentValues();
        // "Cop" is stored capitalised, yet the list shows it between "cool" and "cram", so the
        // sort ignores case.
        word.put("suggest_text_1", "Cop");
        word.put("suggest_text_def", "A police officer.");
        word.put("char", "c");
        RuntimeEnvironment.getApplication().getContentResolver().insert(DictionaryProvider.CONTENT_URI, word);
        WordListActivity activity = openList(3);
        ListView list = list(activity).getListView();
        assertEquals(asList("chill", "cool", "Cop", "cram", "crash"), words(list));

        filter(activity, "cr");
        assertEquals(asList("cram", "crash"), words(list));
        // An empty filter restores the whole list.
        filter(activity, "");
        assertEquals(asList("chill", "cool", "Cop", "cram", "crash"), words(list));
    }

    static void longPress(ListView list, int position) {
        // Calls the long-click listener directly with no view; the id is taken from the adapter at
        // that position.
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, list.getItemIdAtPosition(position));
    }

    /** The action mode's bar and its Delete. */
    static ActionBarContextView modeBar(Activity activity) {
        // The appcompat context bar shows the mode's title, subtitle and the Delete action.
        return activity.findViewById(android.support.v7.appcompat.R.id.action_context_bar);
    }

    static void tapDelete(Activity activity) {
        modeBar(activity).findViewById(R.id.delete).performClick();
    }

    @Test
    public void longPressStartsSelectingAndDeleteRemovesTheCheckedWords() {
        WordListActivity activity = openList(3);
        ListView list = list(activity).getListView();
        // Long-pressing position 0 checks "chill" (1 selected). Clicks on 2 and 1 add "cram" and
        // "cool" (3). Clicking 1 again unchecks "cool" (2). Delete then removes "chill" and
        // "cram", leaving "cool" and "crash".
        longPress(list, 0);
        ActionBarContextView bar = modeBar(activity);
        assertEquals("Delete", bar.getTitle());
        assertEquals("1 word selected", bar.getSubtitle());
        shadowOf(list).performItemClick(2);
        shadowOf(list).performItemClick(1);
        assertEquals("3 words selected", bar.getSubtitle());
        shadowOf(list).performItemClick(1);
        assertEquals("2 words selected", bar.getSubtitle());

        reload(list, () -> tapDelete(activity));
        // The "Updating list" progress dialog was shown for the delete and is dismissed by the
        // time the list has loaded again.
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("Updating list", shadowOf(dialog).getMessage());
        assertFalse(dialog.isShowing());
        assertEquals(asList("cool", "crash"), words(list));
        assertEquals(0, list.getCheckedItemCount());
        // Given "C", the provider returns two rows, which shows that the delete reached the
        // database and did not only change the list.
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(
                DictionaryProvider.CONTENT_URI, null, null, new String[] {"C"}, null)) {
            assertEquals(2, c.getCount());
        }
    }
}
