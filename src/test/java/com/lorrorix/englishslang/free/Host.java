package com.lorrorix.englishslang.free;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Waits for the app's background work (database copy, loaders, downloads) the way a user waits. */
final class Host {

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
}
