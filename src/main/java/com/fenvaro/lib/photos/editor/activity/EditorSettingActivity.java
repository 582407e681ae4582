/*
 * Lets the user edit the editor's save settings and reports them back when the screen closes.
 * onCreate shows SettingsFragment, which loads the preference screen. For each setting not yet
 * stored, the fragment displays the value from the launching intent without writing it. The
 * activity listens to the default shared preferences and marks changed on any write. finish then
 * assembles the result from stored values, falling back to the intent's.
 */
package com.fenvaro.lib.photos.editor.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.preference.SeekBarPreference;

import com.android.camera.R;

/**
 * The editor's save settings: folder, size, format and quality, kept in the default shared
 * preferences under the keys the editor reads (save_path, save_image_size, or
 * save_single_image_size for the one-photo editor, save_image_format, save_image_quality). Until
 * one is set, each shows the value the editor passed in. On leaving it hands the editor (request
 * 6) the values and whether any changed (isChange).
 */
public class EditorSettingActivity extends AppCompatActivity
        implements SharedPreferences.OnSharedPreferenceChangeListener {
    private SharedPreferences preferences;
    private boolean changed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.editor_setting_title);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // On recreation the FragmentManager restores the fragment itself, so adding it again would
        // stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new SettingsFragment())
                    .commitNow();
        }
        preferences.registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void onDestroy() {
        preferences.unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Any key of the default preferences sets the flag, not only the four shown here, and
        // nothing resets it while the screen lives.
        changed = true;
    }

    @Override
    public void finish() {
        // Each value is the stored one if present, else the one the editor passed in, else the
        // fixed default for size and quality.
        Intent intent = getIntent();
        Intent result = new Intent();
        result.putExtra("isChange", changed);
        result.putExtra("save_path", preferences.getString("save_path", intent.getStringExtra("save_path")));
        result.putExtra("save_image_format", preferences.getString("save_image_format",
                intent.getStringExtra("save_image_format")));
        // Read under the editor-specific key but always returned as save_image_size. For example,
        // a one-photo editor with 1080 stored under save_single_image_size gets 1080 here.
        result.putExtra("save_image_size", preferences.getInt(sizeKey(intent),
                intent.getIntExtra("save_image_size", 1920)));
        result.putExtra("save_image_quality", preferences.getInt("save_image_quality",
                intent.getIntExtra("save_image_quality", 100)));
        setResult(RESULT_OK, result);
        // setResult must come before super.finish for the result to reach the editor.
        super.finish();
    }

    /** The key the editor reads its save size under: the one-photo editor keeps its own. */
    private static String sizeKey(Intent intent) {
        return intent.getBooleanExtra("key_is_single_editor", false) ? "save_single_image_size" : "save_image_size";
    }

    public static class SettingsFragment extends PreferenceFragmentCompat {
        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            setPreferencesFromResource(R.xml.editor_settings, rootKey);
            Intent intent = requireActivity().getIntent();
            SharedPreferences stored = getPreferenceManager().getSharedPreferences();

            EditTextPreference path = findPreference("save_path");
            // The summary shows the current text, so a seeded value is visible even though it is
            // not stored.
            path.setSummaryProvider(EditTextPreference.SimpleSummaryProvider.getInstance());
            if (!stored.contains("save_path")) {
                showUnstored(path, () -> path.setText(intent.getStringExtra("save_path")));
            }
            ListPreference format = findPreference("save_image_format");
            format.setSummaryProvider(ListPreference.SimpleSummaryProvider.getInstance());
            if (!stored.contains("save_image_format")) {
                showUnstored(format, () -> format.setValue(intent.getStringExtra("save_image_format")));
            }
            SizePreference size = findPreference("save_image_size");
            size.setSummaryProvider(ListPreference.SimpleSummaryProvider.getInstance());
            // The key is switched before anything is read, so the one-photo editor reads and
            // writes save_single_image_size instead.
            size.setKey(sizeKey(intent));
            int shown = stored.getInt(size.getKey(), intent.getIntExtra("save_image_size", 1920));
            // Applied even when a value is stored; shown then equals that value, so only the
            // display is refreshed. SizePreference turns the string back into an int when the user
            // picks a size.
            showUnstored(size, () -> size.setValue(String.valueOf(shown)));
            SeekBarPreference quality = findPreference("save_image_quality");
            if (!stored.contains("save_image_quality")) {
                showUnstored(quality, () -> quality.setValue(intent.getIntExtra("save_image_quality", 100)));
            }
        }

        /** Shows the editor's value on a preference not set yet, without storing it. */
        private static void showUnstored(Preference preference, Runnable show) {
            // With persistence off, setText or setValue only update the screen. Turning it back on
            // lets the user's own choices be saved.
            preference.setPersistent(false);
            show.run();
            preference.setPersistent(true);
        }
    }
}
