/*
 * Stand-in for HoloEverywhere's HoloEverywhere: the settings the app sets at start. The work that
 * library did is handed on to appcompat-v7 and the framework, so nothing here reads them.
 */
package org.holoeverywhere;

public final class HoloEverywhere {
    public static boolean DEBUG = false;

    public static PreferenceImpl PREFERENCE_IMPL = PreferenceImpl.JSON;

    public enum PreferenceImpl {
        JSON
    }
}
