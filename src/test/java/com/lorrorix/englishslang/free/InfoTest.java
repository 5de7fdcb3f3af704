/*
 * Opens the Info screen with the intent sent by the home menu, then checks its title, linked text,
 * the two store buttons and the Up action.
 */
package com.lorrorix.englishslang.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InfoTest {

    @Before
    public void setUp() {
        Host.waitForDatabase();
    }

    @Test
    public void infoShowsLinkedTextOpensTheMarketAndGoesUp() {
        // fromHomeMenu returns the intent that the home menu's Info item starts, so the screen
        // gets the app's own extras.
        Info info = Robolectric.buildActivity(Info.class, Host.fromHomeMenu(R.id.info)).setup().get();

        assertEquals("Info", info.getSupportActionBar().getTitle());
        TextView about = (TextView) info.findViewById(R.id.about_view);
        assertTrue(about.getText().toString().startsWith("Download & save: If a word is not available"));
        URLSpan[] links = ((Spanned) about.getText()).getSpans(0, about.length(), URLSpan.class);
        assertEquals("http://en.wiktionary.org", links[0].getURL());
        // LinkMovementMethod is what makes the URLSpans respond to taps; without it the links
        // would show but do nothing.
        assertTrue(about.getMovementMethod() instanceof LinkMovementMethod);

        // The buttons are found by their position in the about text's parent: child 1 starts a
        // store search and child 2 opens the app's store page.
        ViewGroup layout = (ViewGroup) about.getParent();
        ((Button) layout.getChildAt(1)).performClick();
        assertEquals("market://search?q=pub:Brightleaf", shadowOf(info).getNextStartedActivity().getDataString());
        ((Button) layout.getChildAt(2)).performClick();
        Intent rate = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.lorrorix.englishslang.free", rate.getDataString());

        // The home item finishes the screen.
        shadowOf(info).clickMenuItem(android.R.id.home);
        assertTrue(info.isFinishing());
    }
}
