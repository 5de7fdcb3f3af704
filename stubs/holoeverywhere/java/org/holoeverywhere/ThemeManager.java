/*
 * Stand-in for HoloEverywhere's ThemeManager: keeps the theme modifiers the app asks for. The
 * activities' themes are appcompat themes set by the app itself.
 */
package org.holoeverywhere;

public final class ThemeManager {
    public static final int FULLSCREEN = 1;

    private static int sModifier = 0;

    public static void modify(int modifier) {
        sModifier |= modifier;
    }
}
