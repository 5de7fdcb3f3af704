/*
 * Drives the search flow in Robolectric, starting from the search intents that reach the home
 * activity. A submitted query must make home forward to WordListActivity with the query tagged
 * "<search>". The tests then check the listed matches, the web prompt for a word the database
 * lacks, and a suggestion picked from the provider, built the way the SearchView builds it. The
 * static helpers searchScreen, search, shownDialog and text are reused by WebLookupTest. Every
 * test first waits on Host.waitForDatabase, because each one reads the dictionary provider.
 */
package com.lorrorix.englishslang.free;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.SearchManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.xmlpull.v1.XmlPullParser;

/** Search and suggestions, from the intents the home SearchView sends. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Before
    public void setUp() {
        // Runs before each test, so that inserts, queries and the word counts asserted below all
        // see the loaded database.
        Host.waitForDatabase();
    }

    /** Submits the query in the home SearchView and opens the screen it starts. */
    static WordListActivity search(String query) {
        // setup runs create, start and resume, so the caller gets a live activity; use
        // searchScreen instead when the controller itself is needed, for example to call recreate.
        return searchScreen(query).setup().get();
    }

    /** Submits the query in the home SearchView: the screen it starts, not yet built. */
    static ActivityController<WordListActivity> searchScreen(String query) {
        // The search intent reaches an already set-up home through newIntent, not as home's launch
        // intent.
        SearchableDictionary home = Robolectric.buildActivity(SearchableDictionary.class).setup()
                .newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, query)).get();
        // getNextStartedActivity removes the intent from the shadow's queue, so a second call
        // would return the next intent or null.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(WordListActivity.class.getName(), next.getComponent().getClassName());
        // The forwarded "Search" extra is the query with "<search>" appended, e.g. "cool" arrives
        // as "cool<search>".
        assertEquals(query + "<search>", next.getStringExtra("Search"));
        // Returned unbuilt, so the caller decides when to set it up and can later recreate it.
        return Robolectric.buildActivity(WordListActivity.class, next);
    }

    /** The dialog on the screen once it shows with this title or message. */
    static AlertDialog shownDialog(String text) {
        // Polls until the latest dialog is showing and either its title or its message equals
        // text. This lets one helper wait on a title such as "Word not found" or on a message such
        // as "Do you want to search the web?". String.valueOf turns a missing title into "null",
        // so the comparison needs no null check.
        Host.waitUntil(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() && (text.equals(String.valueOf(shadowOf(dialog).getTitle()))
                    || text.equals(String.valueOf(shadowOf((AlertDialog) dialog).getMessage())));
        });
        // Reads the latest dialog again once the wait has passed and returns it cast to
        // AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static String text(android.app.Activity activity, int id) {
        // The cast requires the view with this id to be a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void wordInTheDatabaseShowsItsMatchesAlsoAfterRotation() {
        // Adds "coolio" under char "c", so that "cool" has two matches: the database's own "cool"
        // first, then "coolio".
        ContentValues saved = new ContentValues();
        saved.put("suggest_text_1", "coolio");
        saved.put("char", "c");
        RuntimeEnvironment.getApplication().getContentResolver().insert(DictionaryProvider.CONTENT_URI, saved);
        ActivityController<WordListActivity> screen = searchScreen("cool").setup();
        ListView list = screen.get().findViewById(android.R.id.list);
        // The list fills in the background, so the test waits for rows before reading them.
        Host.waitUntil(() -> list.getAdapter().getCount() > 0);
        assertEquals(asList("cool", "coolio"), WordListTest.words(list));

        // recreate stands in for a rotation by replacing the activity instance; the list must
        // therefore be looked up again from screen.get().
        screen.recreate();
        ListView shown = screen.get().findViewById(android.R.id.list);
        Host.waitUntil(() -> shown.getAdapter().getCount() > 0);
        assertEquals(asList("cool", "coolio"), WordListTest.words(shown));
        // Because the query matched a word, no "Word not found" dialog ever appeared, either
        // before or after the recreate.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void wordNotFirstAmongMatchesOffersTheWebAndCancelFinishes() {
        // "cra" matches words such as cram and crash, but it is not the first match itself, so the
        // screen asks before searching the web.
        WordListActivity list = search("cra");
        AlertDialog dialog = shownDialog("Word not found");
        assertEquals("Do you want to search the web?", shadowOf(dialog).getMessage().toString());

        // The negative button declines the web search, and the list screen then finishes instead
        // of staying empty.
        dialog.getButton(Dialog.BUTTON_NEGATIVE).performClick();
        Host.waitUntil(list::isFinishing);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void pickedSuggestionShowsTheWordWithStarSpeechAndShare() throws Exception {
        // The SearchView's suggestion query and pick, from the searchable configuration
        XmlResourceParser config = RuntimeEnvironment.getApplication().getResources().getXml(R.xml.searchable);
        // next() does the advancing; the loop stops at the first start tag, which is the root
        // element holding the suggestion attributes.
        while (config.next() != XmlPullParser.START_TAG) {
        }
        // The searchable attributes are read in the android resource namespace, the one their
        // android: prefix names.
        String ns = "http://schemas.android.com/apk/res/android";
        Uri suggestions = new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT)
                .authority(config.getAttributeValue(ns, "searchSuggestAuthority"))
                .appendPath(SearchManager.SUGGEST_URI_PATH_QUERY).appendQueryParameter("limit", "50").build();
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // The configured selection, given "Cr" as typed, returns two rows; the second (position 1)
        // is "crash".
        Cursor typed = resolver.query(suggestions, null, config.getAttributeValue(ns, "searchSuggestSelection"),
                new String[] {"Cr"}, null);
        assertEquals(2, typed.getCount());
        typed.moveToPosition(1);
        assertEquals("crash", typed.getString(typed.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1)));
        // The picked intent takes the configured action, with data set to the configured data URI
        // plus "/" plus the row's intent data id.
        Intent picked = new Intent(config.getAttributeValue(ns, "searchSuggestIntentAction"),
                Uri.parse(config.getAttributeValue(ns, "searchSuggestIntentData") + "/"
                        + typed.getString(typed.getColumnIndex(SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID))));
        assertEquals(Intent.ACTION_VIEW, picked.getAction());

        // Launched with the picked intent, home forwards to SuggestionWordActivity and passes
        // along the provider URI of that row.
        SearchableDictionary home = Robolectric.buildActivity(SearchableDictionary.class, picked).setup().get();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(SuggestionWordActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("content://com.lorrorix.englishslang.free.DictionaryProvider/database/11", next.getDataString());

        SuggestionWordActivity word = Robolectric.buildActivity(SuggestionWordActivity.class, next).setup().get();
        assertEquals("crash", text(word, R.id.text1));
        assertEquals("To fall asleep quickly, or to stay the night somewhere.", text(word, R.id.text2));

        // Each tap on the star toggles the row's favorite column: the first writes "fav", the
        // second clears it to null. Both are checked by re-querying the same row URI.
        View star = word.findViewById(R.id.star);
        star.performClick();
        Cursor row = resolver.query(next.getData(), null, null, null, null);
        assertEquals("fav", row.getString(row.getColumnIndex("favorite")));
        star.performClick();
        row = resolver.query(next.getData(), null, null, null, null);
        assertNull(row.getString(row.getColumnIndex("favorite")));

        // Speech is marked ready first, so the audio button speaks the word instead of asking to
        // install Text-to-Speech.
        Host.speechReady(true);
        word.findViewById(R.id.audioButton).performClick();
        assertEquals("crash", Host.spoken());

        Intent sent = Host.share(word);
        assertEquals("English Slang", sent.getStringExtra(Intent.EXTRA_SUBJECT));
        // The shared text is the word and the definition joined with no separator.
        assertEquals("crashTo fall asleep quickly, or to stay the night somewhere.", sent.getStringExtra(Intent.EXTRA_TEXT));
    }
}
