/*
 * Prints instead of asserting. It resolves the package's launch intent through the package
 * manager, loads the named activity class and sets it up with that intent. It then prints the text
 * of the visible views twice: once at once, and once after a 3 s sleep and a database wait.
 */
package com.lorrorix.englishslang.free;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command (not part of the test run): starts the app from its launcher
 * activity, as the launcher does, and prints the text its screen shows, then again after the
 * splash's 2.5 s.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.lorrorix.englishslang.free");
        // The launcher activity class is taken from the launch intent's component; asSubclass
        // fails if that class is not an Activity.
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        print(activity);
        // 3000 ms is longer than the splash's 2.5 s, so the second print comes after the splash
        // would have moved on.
        Thread.sleep(3000);
        Host.waitForDatabase();
        print(activity);
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName()
                + (activity.isFinishing() ? " (finishing)" : "") + " shows:");
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // Walks the view tree depth first, printing each visible TextView and recursing into
        // groups; hidden text and any other kind of view print nothing.
        if (view instanceof TextView && view.isShown()) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
