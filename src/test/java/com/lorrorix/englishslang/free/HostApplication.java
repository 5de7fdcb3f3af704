/*
 * Sets up the data folder link while the base context is attached, and starts the dictionary
 * provider just before the app's own onCreate.
 */
package com.lorrorix.englishslang.free;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * The app under Robolectric. On a phone Environment.getDataDirectory() + "/data/<package>" is the
 * app's own data folder; here getDataDirectory() is $ANDROID_DATA and the data folder is a new
 * temp folder for each test, so the first is linked to the second before the provider opens the
 * database. A phone starts the app's providers before Application.onCreate, Robolectric at their
 * first use, so the provider (and its first-start copy of the database) is started here.
 */
public class HostApplication extends EnglishSlangApplication {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        File link = new File(System.getenv("ANDROID_DATA"), "data/" + base.getPackageName());
        try {
            link.getParentFile().mkdirs();
            // A link left by an earlier test would point at that test's deleted temp folder, so it
            // is removed before the new link is made.
            Files.deleteIfExists(link.toPath());
            Files.createSymbolicLink(link.toPath(), new File(base.getApplicationInfo().dataDir).toPath());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onCreate() {
        // Acquiring and releasing a client is enough to create the provider; doing so before
        // super.onCreate means the app's start-up already finds it running.
        getContentResolver().acquireContentProviderClient(DictionaryProvider.AUTHORITY).release();
        super.onCreate();
    }
}
