package com.android.camera;

/**
 * Defaults of the settings screen's own preferences.
 */
public final class PreferenceKeys {
    /** Where pictures go until the storage setting names another folder. */
    public static final String DEFAULT_STORAGE = Storage.DEFAULT_DIRECTORY;

    private PreferenceKeys() {
    }
}
