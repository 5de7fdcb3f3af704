/*
 * Opens the random word screen from the home menu and checks the shown fragment's word and
 * definition, starring and unstarring, speech and sharing. It also checks the menu item that
 * replaces the fragment with a new pick. Stars are checked by reading bookmarks straight from the
 * provider, so the test sees the stored data and not only the checkbox.
 */
package com.lorrorix.englishslang.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.support.v7.view.menu.MenuBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lorrorix.englishslang.free.fragments.RandomFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RandomWordTest {

    @Before
    public void setUp() {
        Host.waitForDatabase();
    }

    private static RandomFragment shown(RandomWordActivity activity) {
        // The screen's one fragment sits in R.id.fragmentcontainer; a new pick replaces it, so
        // each call may return a different instance.
        return (RandomFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragmentcontainer);
    }

    /** The starred words, as BookmarksActivity queries them. */
    private static List<String> bookmarks(Context context) {
        List<String> words = new ArrayList<String>();
        // An empty selection on the list URI returns the starred rows with the word in column 1,
        // as DictionaryProviderTest also shows.
        Cursor cursor = context.getContentResolver().query(DictionaryProvider.CONTENT_URI, null, "", null, null);
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            words.add(cursor.getString(1));
        }
        cursor.close();
        return words;
    }

    @Test
    public void randomWordShowsStarsSpeaksSharesAndDrawsAnother() throws Exception {
        RandomWordActivity random = Robolectric.buildActivity(RandomWordActivity.class,
                Host.fromHomeMenu(R.id.random)).setup().get();

        RandomFragment first = shown(random);
        View page = first.getView();
        TextView word = (TextView) page.findViewById(R.id.text1);
        assertEquals(first.title, word.getText().toString());
        // A single StyleSpan covers the word's text.
        assertEquals(1, ((Spanned) word.getText()).getSpans(0, first.title.length(), StyleSpan.class).length);
        assertEquals(first.definition, ((TextView) page.findViewById(R.id.text2)).getText().toString());

        CheckBox star = (CheckBox) page.findViewById(R.id.star);
        // Each click flips the star and writes it through to the provider, so the next query
        // already sees the change.
        star.performClick();
        assertTrue(bookmarks(random).contains(first.title));
        star.performClick();
        assertFalse(bookmarks(random).contains(first.title));

        Host.speechReady(true);
        page.findViewById(R.id.audioButton).performClick();
        assertEquals(first.title, Host.spoken());

        Intent share = Host.share(random);
        // As on the bookmark pages, the share text is the word plus its definition with no
        // separator, and the subject is the app's name.
        assertEquals(first.title + first.definition, share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("English Slang", share.getStringExtra(Intent.EXTRA_SUBJECT));

        MenuBuilder menu = new MenuBuilder(random);
        // The options menu is filled the same way the share helper fills it, so the random item
        // can be looked up.
        random.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);

        random.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(R.id.random));
        // The new pick shows up only after queued work has run, so the test waits for a different
        // fragment instance. The word itself may repeat, because only the instances are compared.
        Host.waitUntil(() -> shown(random) != first);
        assertNotSame(first, shown(random));
        assertEquals(shown(random).title, ((TextView) shown(random).getView().findViewById(R.id.text1)).getText().toString());
    }
}
