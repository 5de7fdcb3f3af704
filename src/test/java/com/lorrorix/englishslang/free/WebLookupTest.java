/*
 * Tests the web lookup of words the database lacks. setUp starts a local HttpServer, loaded by
 * reflection, and points the "wiktionary.api" system property at it; tearDown stops the server and
 * clears the property. Each lookup goes through the "Word not found" prompt's OK button. A found
 * word opens SearchWordActivity and can be saved into a letter list. A missing page, a stopped
 * server or a cancelled silent server instead end in "Please change the case and try again", or
 * end quietly when cancelled. formatWikiText is also checked on its own.
 */
package com.lorrorix.englishslang.free;

import static com.lorrorix.englishslang.free.SearchTest.search;
import static com.lorrorix.englishslang.free.SearchTest.shownDialog;
import static com.lorrorix.englishslang.free.SearchTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.view.menu.MenuBuilder;
import android.view.Menu;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.net.ServerSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The web lookup of a word the database lacks, against the Wiktionary stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WebLookupTest {

    /**
     * Started fresh for each test; one test stops it early to simulate an unreachable server.
     */
    private HttpServer wiktionary;

    @Before
    public void setUp() throws Exception {
        Host.waitForDatabase();
        // The splash fills Lorrorix.dictionary_for_lang and the user agent
        Robolectric.buildActivity(Lorrorix.class).setup().destroy();
        // Port 0 lets the system choose a free port, and the real port is then read from the
        // server's address.
        wiktionary = (HttpServer) Class.forName("WiktionaryServer").getMethod("start", int.class).invoke(null, 0);
        api(wiktionary.getAddress().getPort());
    }

    @After
    public void tearDown() {
        wiktionary.stop(0);
        // Cleared so that a later test in the same JVM does not reach a port from this one.
        System.clearProperty("wiktionary.api");
    }

    private static void api(int port) {
        // Tests repoint the lookup by calling this again, e.g. at the port of a ServerSocket that
        // never answers.
        System.setProperty("wiktionary.api", "http://127.0.0.1:" + port + "/w/api.php");
    }

    /** Searches a word the database lacks and answers OK to "search the web?". */
    private static WordListActivity searchTheWeb(String word) {
        WordListActivity list = search(word);
        // OK is the positive button of the dialog whose message asks to search the web.
        shownDialog("Do you want to search the web?").getButton(Dialog.BUTTON_POSITIVE).performClick();
        return list;
    }

    @Test
    public void foundWordShowsAndIsSavedInThePickedList() {
        WordListActivity list = searchTheWeb("yolo");
        // peek leaves the intent queued, so the getNextStartedActivity call on the next line still
        // returns it.
        Host.waitUntil(() -> shadowOf(list).peekNextStartedActivity() != null);
        Intent found = shadowOf(list).getNextStartedActivity();
        assertEquals(SearchWordActivity.class.getName(), found.getComponent().getClassName());
        assertTrue(list.isFinishing());

        SearchWordActivity word = Robolectric.buildActivity(SearchWordActivity.class, found).setup().get();
        assertEquals("yolo", text(word, R.id.text1));
        String definition = text(word, R.id.text2);
        // The definition holds the English section's lines and nothing from the Spanish section.
        assertTrue(definition, definition.contains("Interjection\nyolo\n"
                + "1. You only live once: said before doing something risky or reckless.\n"
                + "I'm quitting my job to travel the world. Yolo!\n"));
        assertFalse(definition, definition.contains("Spanish"));

        // An off-screen MenuBuilder lets the test fill the options menu and select Save directly.
        Menu menu = new MenuBuilder(word);
        word.onCreateOptionsMenu(menu);
        word.onOptionsItemSelected(menu.findItem(R.id.save));
        AlertDialog save = shownDialog("Save in word list");
        // Picks the item at position 25 in the dialog's list; the toast and the Y list below
        // confirm where the word went.
        shadowOf((ListView) shadowOf(save).getView()).performItemClick(25);
        save.getButton(Dialog.BUTTON_POSITIVE).performClick();
        Host.waitUntil(word::isFinishing);
        assertEquals("yolo saved in Y word list", ShadowToast.getTextOfLatestToast());

        Intent y = new Intent().putExtra("Selection", "Y");
        ListView words = Robolectric.buildActivity(WordListActivity.class, y).setup().get().findViewById(android.R.id.list);
        // The Y list is opened directly and must then hold two rows, with "yolo" second in the
        // sorted order.
        Host.waitUntil(() -> words.getAdapter().getCount() == 2);
        assertEquals("yolo", ((TextView) words.getAdapter().getView(1, null, words)).getText().toString());
    }

    @Test
    public void missingPageOrUnreachableServerAsksToChangeTheCaseEvenAfterRotationAndBackCancelsTheSearch()
            throws Exception {
        // A page Wiktionary lacks; then the same search with the server gone
        for (boolean down : new boolean[] {false, true}) {
            // First pass: the server is up but has no page for the word. Second pass: the server
            // is stopped, so the connection fails. Both must show the same prompt, and its OK must
            // finish the list without starting another screen.
            if (down) {
                wiktionary.stop(0);
            }
            WordListActivity list = searchTheWeb("bussin");
            shownDialog("Please change the case and try again").getButton(Dialog.BUTTON_POSITIVE).performClick();
            Host.waitUntil(list::isFinishing);
            assertNull(shadowOf(list).getNextStartedActivity());
        }

        // Rotated while it searches, the screen then shown gets the answer
        ActivityController<WordListActivity> screen = SearchTest.searchScreen("rizz").setup();
        // A bound ServerSocket that never accepts keeps the request hanging, so "Searching..."
        // stays up while the screen is recreated. Closing the socket at the end of the try then
        // makes the lookup fail.
        try (ServerSocket silent = new ServerSocket(0)) {
            api(silent.getLocalPort());
            shownDialog("Do you want to search the web?").getButton(Dialog.BUTTON_POSITIVE).performClick();
            shownDialog("Searching...");
            screen.recreate();
        }
        // The failure prompt must appear on the recreated activity, and that activity
        // (screen.get()) is the one that finishes.
        shownDialog("Please change the case and try again").getButton(Dialog.BUTTON_POSITIVE).performClick();
        Host.waitUntil(screen.get()::isFinishing);

        Dialog searching;
        // A server that takes the request and never answers: back on "Searching..." cancels
        try (ServerSocket silent = new ServerSocket(0)) {
            api(silent.getLocalPort());
            WordListActivity list = searchTheWeb("rizz");
            searching = shownDialog("Searching...");
            // Pressing back on the progress dialog cancels the search, and the list screen
            // finishes.
            searching.onBackPressed();
            Host.waitUntil(list::isFinishing);
            assertFalse(searching.isShowing());
        }
        // The download ends on the closed socket; cancelled, it shows nothing more
        Thread.sleep(500);
        // The sleep lets the background download fail on the closed socket; idle then runs
        // whatever it posted to the main thread. The latest dialog must still be "Searching...",
        // which shows that a cancelled lookup shows nothing more.
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(searching, ShadowDialog.getLatestDialog());
    }

    @Test
    public void formatWikiTextRendersTheEnglishSection() {
        // Only the English section is kept, and the German one after it is cut. ===Noun=== becomes
        // a bold heading, ''' and '' become bold and italic, [[charm|Charm]] shows as Charm and
        // [[flirt]]ing as flirting. Templates such as {{also}}, {{lb}} and {{en-noun}} vanish, #:
        // becomes an italic example line, the #* quote is dropped, and ## continues the count as
        // "2.".
        assertEquals("<br/><b>Noun</b><br/><b>rizz</b> (<i>uncountable</i>)<br/>"
                        + "1. Charm or skill in flirting.<br/><i>He's got <b>rizz</b>.</i><br/>2. Style.<br/>",
                ExtendedWikiHelper.formatWikiText("{{also|Rizz}}\n==English==\n===Noun===\n"
                        + "'''rizz''' (''uncountable'') {{en-noun|{{m|en|-}}}}\n"
                        + "# {{lb|en|slang}} [[charm|Charm]] or skill in [[flirt]]ing.\n"
                        + "#: He's got '''rizz'''.\n#* {{quote|en|Rizz up.}}\n## Style.\n"
                        + "==German==\n===Noun===\n# Rizz\n"));
    }
}
