/*
 * Opens WordDefinationFragmentActivity from a tap in a letter list and checks its pages. Pages are
 * found by scanning the fragment manager: the page on screen is the fragment whose menu is
 * visible, and any other page is matched by its word. The tests cover the page text and bold
 * title, the depth transformer applied to the neighbouring pages, opening from a filtered list at
 * the word's place in the whole list, and restoring from saved state. They also cover the favorite
 * star, speech and the share menu.
 */
package com.lorrorix.englishslang.free;

import static com.lorrorix.englishslang.free.Host.share;
import static com.lorrorix.englishslang.free.Host.speechReady;
import static com.lorrorix.englishslang.free.Host.spoken;
import static com.lorrorix.englishslang.free.WordListTest.filter;
import static com.lorrorix.englishslang.free.WordListTest.list;
import static com.lorrorix.englishslang.free.WordListTest.next;
import static com.lorrorix.englishslang.free.WordListTest.nextScreen;
import static com.lorrorix.englishslang.free.WordListTest.openList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WordPagesTest {

    @Before
    public void setUp() {
        Host.waitForDatabase();
    }

    /** A tap on a word of the list: its pages, loaded. */
    static WordDefinationFragmentActivity openWord(WordListActivity from, int position) {
        shadowOf(list(from).getListView()).performItemClick(position);
        WordDefinationFragmentActivity pages = next(from, WordDefinationFragmentActivity.class);
        // The pages load after the activity is set up, so the test waits until one page is shown.
        Host.waitUntil(() -> shown(pages) != null);
        return pages;
    }

    /** The page shown (its menu shows), or the page of that word. */
    static View shown(FragmentActivity activity) {
        // The pager shows only the current page's menu, so with no word given the menu-visible
        // fragment is the page on screen.
        return page(activity, null);
    }

    static View page(FragmentActivity activity, String word) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Skips fragments without a view and returns the first match, or null when no page
            // matches yet; waits use that null.
            if (f.getView() != null && (word == null ? f.isMenuVisible() : text(f.getView(), R.id.text1).equals(word))) {
                return f.getView();
            }
        }
        return null;
    }

    static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    static void assertPage(View page, String word, String definition) {
        Spanned title = (Spanned) ((TextView) page.findViewById(R.id.text1)).getText();
        assertEquals(word, title.toString());
        // The first StyleSpan on the title must be bold; the lookup fails if the title has no
        // span.
        assertEquals(Typeface.BOLD, title.getSpans(0, title.length(), StyleSpan.class)[0].getStyle());
        assertEquals(definition, text(page, R.id.text2));
    }

    static String favorite(int id) {
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(
                Uri.withAppendedPath(DictionaryProvider.CONTENT_URI, "" + id), null, null, null, null)) {
            // Reads the favorite column of the row with this id through its provider URI; it is
            // null when the word is not a favorite.
            return c.getString(c.getColumnIndexOrThrow("favorite"));
        }
    }

    @Test
    public void tappedWordOpensItsPageAndTheNeighboursSlideWithTheDepthTransformer() {
        // Position 1 of the C list (chill, cool, cram, crash) is "cool", so its neighbours are
        // "chill" and "cram".
        WordDefinationFragmentActivity pages = openWord(openList(3), 1);
        assertPage(shown(pages), "cool", "Fashionable, admirable or excellent.");
        View left = page(pages, "chill"), right = page(pages, "cram");
        // The left page keeps full alpha. The right page is transparent, scaled to 0.75 and
        // shifted left by its own width, placing it behind the current page.
        assertEquals(1f, left.getAlpha(), 0f);
        assertEquals(0f, right.getAlpha(), 0f);
        assertEquals(0.75f, right.getScaleX(), 0f);
        assertEquals(-right.getWidth(), right.getTranslationX(), 0f);

        ((ViewPager) pages.findViewById(R.id.pager)).setCurrentItem(2);
        // Waiting until the "crash" page exists shows the pager has finished moving to "cram" and
        // created its neighbours.
        Host.waitUntil(() -> page(pages, "crash") != null);
        assertPage(shown(pages), "cram", "To study hard just before an exam.");
    }

    @Test
    public void wordTappedInAFilteredListOpensAtItsPlaceInTheWholeListAndARebuiltScreenKeepsItsPage() {
        WordListActivity list = openList(3);
        filter(list, "cr");
        shadowOf(list(list).getListView()).performItemClick(1);
        ActivityController<WordDefinationFragmentActivity> screen =
                nextScreen(list, WordDefinationFragmentActivity.class).setup();
        Host.waitUntil(() -> shown(screen.get()) != null);
        ViewPager pager = screen.get().findViewById(R.id.pager);
        // The filter "cr" leaves cram and crash, and tapping crash at position 1 opens index 3,
        // its place in the whole list chill, cool, cram, crash.
        assertEquals(3, pager.getCurrentItem());
        assertPage(shown(screen.get()), "crash", "To fall asleep quickly, or to stay the night somewhere.");

        // Swiped to "cram", then rebuilt from its saved state, as after Android reclaimed it
        pager.setCurrentItem(2);
        Bundle state = new Bundle();
        // The state is saved after swiping to "cram"; the rebuilt screen shows "cram" rather than
        // the intent's start word, so the saved page wins over the intent.
        screen.saveInstanceState(state).pause().stop().destroy();
        WordDefinationFragmentActivity rebuilt = Robolectric.buildActivity(
                WordDefinationFragmentActivity.class, screen.get().getIntent()).setup(state).get();
        Host.waitUntil(() -> shown(rebuilt) != null);
        assertPage(shown(rebuilt), "cram", "To study hard just before an exam.");
    }

    @Test
    public void starMarksTheWordAFavoriteAndClearsIt() {
        WordDefinationFragmentActivity pages = openWord(openList(3), 1);
        CheckBox star = shown(pages).findViewById(R.id.star);
        assertFalse(star.isChecked());
        star.performClick();
        // The star writes "fav" into the row for "cool", and the bookmarks list then shows only
        // that word; a second tap clears both again.
        assertEquals("fav", favorite(9));
        assertEquals("[cool]", BookmarksTest.words(BookmarksTest.openBookmarks()).toString());

        star.performClick();
        assertNull(favorite(9));
        assertEquals("[]", BookmarksTest.words(BookmarksTest.openBookmarks()).toString());
    }

    @Test
    public void audioButtonSpeaksTheWordOrAsksToInstallSpeech() {
        // Position 2 is "cram". With speech not ready, the button shows a toast and speaks
        // nothing; once speech is ready, it speaks the word.
        WordDefinationFragmentActivity pages = openWord(openList(3), 2);
        speechReady(false);
        shown(pages).findViewById(R.id.audioButton).performClick();
        assertEquals("Please install Text-to-Speech", ShadowToast.getTextOfLatestToast());
        assertNull(spoken());

        speechReady(true);
        shown(pages).findViewById(R.id.audioButton).performClick();
        assertEquals("cram", spoken());
    }

    @Test
    public void menuSharesTheWordAndItsDefinition() {
        Intent share = share(openWord(openList(3), 1));
        assertEquals("com.example.mail", share.getComponent().getPackageName());
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("English Slang", share.getStringExtra(Intent.EXTRA_SUBJECT));
        // The shared text is the word and the definition with no separator, as on the suggestion
        // screen.
        assertEquals("coolFashionable, admirable or excellent.", share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
