/*
 * Checks the first start, which copies the bundled database and shows a loading dialog until the
 * copy is done. Also checks that a newly built DBAdapter keeps the stars a user has set.
 */
package com.lorrorix.englishslang.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * In the bundled data, word id 9 is 'cool', as the first test asserts.
     */
    private final Uri cool = Uri.withAppendedPath(DictionaryProvider.CONTENT_URI, "9");

    @Test
    public void firstStartShowsLoadingUntilTheBundledDatabaseIsCopied() {
        // The flag is still set here because HostApplication started the provider, and with it the
        // copy, before any test code ran.
        assertTrue(SearchableDictionary.COPYING_DATABASE);
        Robolectric.buildActivity(SearchableDictionary.class).setup();

        Host.waitForDatabase();
        // The loading dialog is the first one shown; the test waits for it to close rather than
        // assuming it already has.
        Dialog loading = ShadowDialog.getShownDialogs().get(0);
        assertEquals("Loading database, please wait...", shadowOf((ProgressDialog) loading).getMessage());
        Host.waitUntil(() -> !loading.isShowing());

        // Once the copy is done, the app has stored firstTime as false.
        assertFalse(app.getSharedPreferences("kreatorzprefs", 0).getBoolean("firstTime", true));
        Cursor word = app.getContentResolver().query(cool, null, null, null, null);
        assertEquals("cool", word.getString(0));
    }

    @Test
    public void restartKeepsTheUsersStars() {
        Host.waitForDatabase();
        ContentValues star = new ContentValues();
        star.put("favorite", "fav");
        app.getContentResolver().update(cool, star, null, null);

        // A new DBAdapter stands in for a restart. Waiting again lets any copy it starts finish,
        // and only then is the star read back from column 2.
        DBAdapter restarted = new DBAdapter(app);
        Host.waitForDatabase();

        assertEquals("fav", restarted.getWord(cool).getString(2));
    }
}
