/*
 * Stand-in for HoloEverywhere's SharedPreferences: the platform's SharedPreferences, with the
 * members the app calls.
 */
package org.holoeverywhere.preference;

public class SharedPreferences {
    private final android.content.SharedPreferences mPreferences;

    SharedPreferences(android.content.SharedPreferences preferences) {
        mPreferences = preferences;
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mPreferences.getBoolean(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return mPreferences.getInt(key, defValue);
    }

    public Editor edit() {
        return new Editor(mPreferences.edit());
    }

    public static class Editor {
        private final android.content.SharedPreferences.Editor mEditor;

        Editor(android.content.SharedPreferences.Editor editor) {
            mEditor = editor;
        }

        public Editor putBoolean(String key, boolean value) {
            mEditor.putBoolean(key, value);
            return this;
        }

        public Editor putInt(String key, int value) {
            mEditor.putInt(key, value);
            return this;
        }

        public boolean commit() {
            return mEditor.commit();
        }
    }
}
