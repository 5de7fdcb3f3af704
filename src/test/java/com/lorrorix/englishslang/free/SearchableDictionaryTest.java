/*
 * Checks the home activity's letter index and its share menu item. The index has 27 entries, "#"
 * then A to Z, and a tap forwards the tapped letter to WordListActivity in the "Selection" extra.
 * Sharing wraps a text/plain intent in a chooser titled "Share via".
 */
package com.lorrorix.englishslang.free;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListAdapter;

import org.holoeverywhere.widget.ListView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchableDictionaryTest {

    @Before
    public void setUp() {
        // Waits for the database before each test, as the other test classes do.
        Host.waitForDatabase();
    }

    @Test
    public void homeListsTheLettersAndOpensTheTappedList() {
        SearchableDictionary home = Robolectric.buildActivity(SearchableDictionary.class).setup().get();
        ListView list = home.getListView();
        ListAdapter letters = list.getAdapter();

        // 27 is "#" at position 0 plus the 26 letters, so position n from 1 is the nth letter;
        // position 3 is "C", as the click below asserts.
        assertEquals(27, letters.getCount());
        assertEquals("#", letters.getItem(0));
        assertEquals("A", letters.getItem(1));
        assertEquals("Z", letters.getItem(26));

        shadowOf(list).performItemClick(3);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(WordListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("C", next.getStringExtra("Selection"));
    }

    @Test
    public void homeSharesTheAppThroughAChooser() {
        // Host.fromHomeMenu returns the intent that the chosen home menu item started.
        Intent chooser = Host.fromHomeMenu(R.id.share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The chooser carries the actual share intent in EXTRA_INTENT, and the type and text are
        // checked on that intent.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        assertEquals("Check out English Slang on Google Play. You can download the app at "
                + "http://play.google.com/store/apps/details?id=com.lorrorix.englishslang.free",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
