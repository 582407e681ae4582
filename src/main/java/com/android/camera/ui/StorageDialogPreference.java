/*
 * Lets the user pick a storage location through StorageDialog, persists it under this preference's
 * key and shows it as the summary.
 */
package com.android.camera.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.preference.Preference;
import androidx.preference.PreferenceManager;
import androidx.preference.PreferenceViewHolder;

import com.android.camera.PreferenceKeys;

public class StorageDialogPreference extends Preference implements
        Preference.OnPreferenceChangeListener,
        Preference.OnPreferenceClickListener,
        StorageDialog.StorageSelectedListener {
    private Context context;

    public StorageDialogPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOnPreferenceClickListener(this);
        setOnPreferenceChangeListener(this);
    }

    @Override
    protected void onAttachedToHierarchy(PreferenceManager preferenceManager) {
        super.onAttachedToHierarchy(preferenceManager);
        // The constant is the fallback getPersistedString returns when nothing is stored yet, not
        // the key; the key is getKey().
        CharSequence title = getPersistedString(PreferenceKeys.DEFAULT_STORAGE);
        setSummary(title);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
    }

    private void showStorageDialog() {
        // This preference is passed as the StorageSelectedListener, so the choice comes back
        // through onStorageSelected.
        StorageDialog dialog = new StorageDialog(context, this);
        dialog.show();
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        showStorageDialog();
        return true;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        String summary = (String) newValue;
        if (preference == this) {
            setSummary(summary);
            return true;
        }
        return false;
    }

    @Override
    public void onStorageSelected(String location) {
        // Only a location different from the stored one is acted on; callChangeListener reaches
        // onPreferenceChange here, which puts the location in the summary, and notifyChanged
        // redraws the row.
        if (!TextUtils.equals(getPersistedString(PreferenceKeys.DEFAULT_STORAGE), location)) {
            persistString(location);
            callChangeListener(location);
            notifyChanged();
        }
    }
}
