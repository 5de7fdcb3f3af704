/*
 * Polls for conditions while running the main looper, and drives menus, sharing and speech through
 * Robolectric's shadows so that tests read as user steps. waitUntil is the base that the other
 * waits build on. share and speechReady change global shadow state, such as resolve info and
 * language availability, and later calls in the same test see that change.
 */
package com.lorrorix.englishslang.free;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.support.v7.view.menu.MenuBuilder;
import android.view.MenuItem;
import android.view.Window;

import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowResolveInfo;
import org.robolectric.shadows.ShadowTextToSpeech;

/** Waits for the app's background work (database copy, loaders, downloads) the way a user waits. */
final class Host {

    /**
     * Each pass first runs all queued main-looper work and then checks the condition, while
     * background threads keep working during the 10 ms sleeps. After 10 seconds it throws an
     * AssertionError, so a load that never finishes fails the test instead of hanging it.
     */
    static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The first start's copy of the bundled database, started by the provider. */
    static void waitForDatabase() {
        waitUntil(() -> !SearchableDictionary.COPYING_DATABASE);
    }

    /** Starts the home screen, opens its menu and taps the item: returns the intent it starts. */
    static Intent fromHomeMenu(int itemId) {
        SearchableDictionary home = Robolectric.buildActivity(SearchableDictionary.class).setup().get();
        // The MenuBuilder is filled by the activity's own onCreateOptionsMenu, so the item found
        // is the one the app inflates.
        MenuBuilder menu = new MenuBuilder(home);
        home.onCreateOptionsMenu(menu);
        home.onOptionsItemSelected(menu.findItem(itemId));
        return shadowOf(home).getNextStartedActivity();
    }

    /**
     * With one app on the device that takes text/plain, opens the activity's menu, taps its share
     * item and picks that app: returns the intent the app gets.
     */
    static Intent share(Activity activity) {
        // With this app registered, entry 0 of the share item's submenu is the app picked below.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"),
                ShadowResolveInfo.newResolveInfo("Mail", "com.example.mail", "com.example.mail.Send"));
        MenuBuilder menu = new MenuBuilder(activity);
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        MenuItem item = menu.findItem(R.id.menu_item_share_action_provider_action_bar);
        // The first action opens the share item's submenu; the second picks entry 0, which starts
        // the send.
        menu.performItemAction(item, 0);
        menu.performItemAction(item.getSubMenu().getItem(0), 0);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * The speech engine of the last screen ends its start-up (Robolectric's never does by
     * itself), with or without a UK voice.
     */
    static void speechReady(boolean ukVoice) {
        if (ukVoice) {
            ShadowTextToSpeech.addLanguageAvailability(Locale.UK);
        }
        // Acts on the most recently created TextToSpeech, so this must be called after the screen
        // that made the engine.
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
    }

    static String spoken() {
        return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText();
    }
}
