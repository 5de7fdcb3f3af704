/*
 * Drives the bookmarks screen the way a user reaches it. The first test stars two words from a
 * word list's pages, opens Bookmarks from the home menu, then opens a bookmark's page, speaks it,
 * shares it and deletes one bookmark by multi-select. The second test checks the empty state.
 * Helpers come from WordListTest, WordPagesTest and Host, and each test first waits for the
 * database copy to finish.
 */
package com.lorrorix.englishslang.free;

import static com.lorrorix.englishslang.free.Host.share;
import static com.lorrorix.englishslang.free.Host.speechReady;
import static com.lorrorix.englishslang.free.Host.spoken;
import static com.lorrorix.englishslang.free.WordListTest.longPress;
import static com.lorrorix.englishslang.free.WordListTest.modeBar;
import static com.lorrorix.englishslang.free.WordListTest.next;
import static com.lorrorix.englishslang.free.WordListTest.openList;
import static com.lorrorix.englishslang.free.WordListTest.reload;
import static com.lorrorix.englishslang.free.WordListTest.tapDelete;
import static com.lorrorix.englishslang.free.WordPagesTest.assertPage;
import static com.lorrorix.englishslang.free.WordPagesTest.favorite;
import static com.lorrorix.englishslang.free.WordPagesTest.openWord;
import static com.lorrorix.englishslang.free.WordPagesTest.shown;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BookmarksTest {

    @Before
    public void setUp() {
        Host.waitForDatabase();
    }

    /** Home, then its menu's Bookmarks: a progress view until the list loads. */
    static BookmarksActivity openBookmarks() {
        // The intent comes from the home screen's own menu item, so the activity starts with
        // exactly what the app sends.
        SearchableDictionary home = Robolectric.buildActivity(SearchableDictionary.class).setup().get();
        shadowOf(home).clickMenuItem(R.id.favorite);
        Intent intent = shadowOf(home).getNextStartedActivity();
        // Only create has run at this point, so the progress view can be checked before the list
        // has had a chance to load.
        ActivityController<BookmarksActivity> controller = Robolectric.buildActivity(BookmarksActivity.class, intent).create();
        View progress = controller.get().findViewById(R.id.progressContainer);
        assertEquals(View.VISIBLE, progress.getVisibility());
        controller.start().postCreate(null).resume().visible();
        // waitUntil keeps idling the main looper and polling until the loaded list has hidden the
        // progress view.
        Host.waitUntil(() -> progress.getVisibility() == View.GONE);
        return controller.get();
    }

    static List<String> words(BookmarksActivity bookmarks) {
        return WordListTest.words(bookmarks.getListView());
    }

    @Test
    public void bookmarksOpenTheirPagesAndDeleteUnstarsTheCheckedWords() {
        // Stars the page at index 1 of the opened list, then the page at index 2, so two bookmarks
        // exist when the bookmarks screen opens.
        WordDefinationFragmentActivity pages = openWord(openList(3), 1);
        shown(pages).findViewById(R.id.star).performClick();
        ((ViewPager) pages.findViewById(R.id.pager)).setCurrentItem(2);
        shown(pages).findViewById(R.id.star).performClick();

        BookmarksActivity bookmarks = openBookmarks();
        assertEquals(asList("cool", "cram"), words(bookmarks));
        shadowOf(bookmarks.getListView()).performItemClick(1);
        BookmarkDefinationFragmentActivity bookmark = next(bookmarks, BookmarkDefinationFragmentActivity.class);
        Host.waitUntil(() -> shown(bookmark) != null);
        // Tapping row 1 opens the bookmark pager on page 1, so the page index follows the row in
        // the bookmark list.
        assertEquals(1, ((ViewPager) bookmark.findViewById(R.id.pager)).getCurrentItem());
        assertPage(shown(bookmark), "cram", "To study hard just before an exam.");
        speechReady(true);
        // The audio button speaks the page's word only once the engine has finished starting,
        // hence speechReady just above.
        shown(bookmark).findViewById(R.id.audioButton).performClick();
        assertEquals("cram", spoken());
        // The shared text is the word followed directly by its definition, with no separator
        // between them.
        assertEquals("cramTo study hard just before an exam.", share(bookmark).getStringExtra(Intent.EXTRA_TEXT));

        longPress(bookmarks.getListView(), 0);
        assertEquals("1 word selected", modeBar(bookmarks).getSubtitle());
        reload(bookmarks.getListView(), () -> tapDelete(bookmarks));
        // Deleting shows a 'Refreshing List' progress dialog, which is already dismissed once the
        // reload has finished.
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("Refreshing List", shadowOf(dialog).getMessage());
        assertFalse(dialog.isShowing());
        assertEquals(asList("cram"), words(bookmarks));
        // Word 9 is 'cool', the row-0 bookmark just deleted; a null favorite shows that deleting a
        // bookmark unstars the word.
        assertNull(favorite(9));
    }

    @Test
    public void bookmarksSayNoBookmarksWhenNothingIsStarred() {
        BookmarksActivity bookmarks = openBookmarks();
        // With nothing starred, the list's built-in empty view is visible and shows the 'No
        // bookmarks' text.
        TextView empty = bookmarks.findViewById(R.id.internalEmpty);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("No bookmarks", empty.getText().toString());
        assertEquals(0, words(bookmarks).size());
    }
}
