/*
 * Shows the settings screen of R.xml.camera_settings and keeps the summaries of its size and timer
 * rows in step with the module's preference group. Summaries refresh when the group is set, when
 * the preferences are created and when the screen is shown again; a refresh does nothing until the
 * screen exists. While resumed it listens to the shared preferences and passes each change to the
 * settings listener on the UI thread. When its view is destroyed it asks the activity to hide the
 * settings panel.
 */
package com.android.camera;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;

import com.android.camera.ui.ModuleUiListener;
import com.android.camera.ui.SizeDialogPreference;
import com.android.camera.ui.TimerDialogPreference;

/**
 * The camera's settings screen. Its size and timer rows show the choices of the module's
 * preference group; a changed setting is handed to the module's settings listener.
 */
public class SettingsFragment extends PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener {

    private Activity activity;
    private SettingsManager.SettingsChangeListener listener;
    /**
     * Written out in full because the androidx PreferenceGroup is imported under the same simple
     * name; this is the camera's tree whose choices the size and timer rows read.
     */
    private com.android.camera.PreferenceGroup preferenceGroup;

    public void attachActivity(Activity activity) {
        this.activity = activity;
    }

    public void setListener(SettingsManager.SettingsChangeListener listener) {
        this.listener = listener;
    }

    public void setPreferenceGroup(com.android.camera.PreferenceGroup group) {
        this.preferenceGroup = group;
        // May run before onCreatePreferences; the guard in refreshSummaries then skips it, and
        // onCreatePreferences refreshes later.
        refreshSummaries();
    }

    /** Shown again (after an interstitial): the rows show the current values. */
    public void onSettingsShown() {
        refreshSummaries();
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.camera_settings, rootKey);
        refreshSummaries();
    }

    /** Once the screen has slid out, its panel closes. */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (activity instanceof ModuleUiListener) {
            ((ModuleUiListener) activity).hideSettingPanel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered here and removed in onPause, so changes are passed on only while the screen
        // is resumed.
        getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onPause() {
        getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        super.onPause();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // A change arriving before both the listener and the activity are set is dropped; the key
        // is not passed on, and the listener always gets onSettingsChanged.
        if (listener != null && activity != null) {
            activity.runOnUiThread(() -> listener.onSettingsChanged());
        }
    }

    private void refreshSummaries() {
        if (getPreferenceManager() != null && getPreferenceScreen() != null) {
            refreshSummaries(getPreferenceScreen());
        }
    }

    private void refreshSummaries(PreferenceGroup group) {
        // Nested categories are walked recursively; rows other than size and timer rows are left
        // alone.
        for (int i = 0; i < group.getPreferenceCount(); i++) {
            Preference preference = group.getPreference(i);
            if (preference instanceof PreferenceGroup) {
                refreshSummaries((PreferenceGroup) preference);
            } else if (preference instanceof SizeDialogPreference) {
                ((SizeDialogPreference) preference).refreshSummary(preferenceGroup);
            } else if (preference instanceof TimerDialogPreference) {
                ((TimerDialogPreference) preference).refreshSummary(preferenceGroup);
            }
        }
    }
}
