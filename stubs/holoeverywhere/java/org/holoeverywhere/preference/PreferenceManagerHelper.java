/*
 * Stand-in for HoloEverywhere's PreferenceManagerHelper: wraps the platform's SharedPreferences.
 */
package org.holoeverywhere.preference;

import android.content.Context;

public final class PreferenceManagerHelper {

    public static SharedPreferences wrap(Context context, String name, int mode) {
        return new SharedPreferences(context.getSharedPreferences(name, mode));
    }
}
