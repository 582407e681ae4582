package com.android.camera;

/**
 * Holds the camera's settings listener: the module hears through it of a setting changed on the
 * settings screen, the icon panel or the buttons over the preview.
 */
public final class SettingsManager {
    private SettingsManager() {
    }

    public interface SettingsChangeListener {
        void onSettingsChanged();

        void onListPreferenceChanged(ListPreference preference);
    }
}
