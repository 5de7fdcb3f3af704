/*
 * Starts the launcher activity and checks its splash text and the static settings it exposes. It
 * then waits for its thread and shows that no next screen starts and that the splash stays open.
 */
package com.lorrorix.englishslang.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LorrorixTest {

    @Test
    public void splashShowsAndStaysBehindTheLicensingGate() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.lorrorix.englishslang.free");
        Lorrorix splash = Robolectric.buildActivity(Lorrorix.class, launch).setup().get();

        TextView screen = (TextView) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("English Slang", screen.getText().toString());
        assertEquals("English", Lorrorix.dictionary_for_lang);
        assertEquals("|", Lorrorix.audio_splitter);

        // The join is capped at 5 seconds; the isAlive check below then tells a finished thread
        // from a timed-out wait.
        splash.t.join(5000);
        Host.waitForDatabase();
        assertFalse(splash.t.isAlive());
        // With no activity started and nothing finishing, the splash stays in place after its
        // thread has ended.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
    }
}
