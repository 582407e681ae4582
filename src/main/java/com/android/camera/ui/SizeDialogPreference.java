/*
 * Shows a single-choice list dialog for one camera setting and keeps this row's summary in step
 * with the chosen option. refreshSummary must run first with a non-null group, because it stores
 * the PreferenceGroup that both it and the click path search by getKey(); until then a click shows
 * nothing. Each click builds a fresh dialog from that ListPreference's entries and values. Tapping
 * a row closes the dialog, updates the ListPreference, saves the value in the default shared
 * preferences and rewrites the summary.
 */
package com.android.camera.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;
import androidx.preference.PreferenceManager;
import androidx.preference.PreferenceViewHolder;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.camera.ListPreference;
import com.android.camera.PreferenceGroup;
import com.android.camera.util.CameraOptionLabel;

/**
 * Preference that opens a list dialog of the options held by the ListPreference that the group
 * from refreshSummary returns for getKey(). It is its own click and change listener.
 */
public class SizeDialogPreference extends Preference implements
        Preference.OnPreferenceChangeListener,
        Preference.OnPreferenceClickListener {
    private Context context;
    /**
     * Latest dialog built by showSizeDialog; the row listener reads it to dismiss the dialog, and
     * each click replaces it.
     */
    private AlertDialog dialog;
    /**
     * Set only by refreshSummary; while null, showSizeDialog returns without showing anything.
     */
    private PreferenceGroup preferenceGroup;

    public SizeDialogPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOnPreferenceClickListener(this);
        setOnPreferenceChangeListener(this);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
    }

    private void showSizeDialog() {
        if (preferenceGroup == null || context == null) {
            return;
        }
        final ListPreference preference = preferenceGroup.findPreference(getKey());
        // The group lists the sizes of the open camera only: the other camera's row shows nothing.
        if (preference == null) {
            return;
        }
        final CharSequence[] entries = preference.getEntries();
        final CharSequence[] values = preference.getEntryValues();
        // findIndexOfValue gives -1 when the current value is not among the entry values; the
        // adapter then marks the first row.
        int index = preference.findIndexOfValue(preference.getValue());
        // Each call inflates a new view and list, so no view or adapter is shared between dialogs.
        View view = LayoutInflater.from(context).inflate(2131493238, null);
        RecyclerView sizeList = view.findViewById(2131297929);
        sizeList.setLayoutManager(new LinearLayoutManager(context));
        SizeListAdapter adapter = new SizeListAdapter(context, entries, values,
                index == -1 ? 0 : index);
        // Runs on a row tap: the dialog closes first, then the ListPreference, the shared
        // preferences and the summary are updated in that order.
        adapter.setSelectedListener(new SizeListAdapter.SizeSelectedListener() {
            @Override
            public void onSelected(int index) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                preference.setValueIndex(index);
                // The value is written to the ListPreference and also to the default shared
                // preferences under the key getKey() gives.
                PreferenceManager.getDefaultSharedPreferences(context).edit()
                        .putString(getKey(), values[index].toString())
                        .apply();
                // A non-null CameraOptionLabel for the value supplies the summary text; otherwise
                // it is the entry, two spaces and the value in brackets, e.g. entry A with value B
                // gives "A  (B)".
                CameraOptionLabel cameraOptionLabel = CameraOptionLabel.parse(
                        values[index].toString());
                if (cameraOptionLabel != null) {
                    setSummary(cameraOptionLabel.getLabel(context));
                } else {
                    setSummary(entries[index] + "  (" + values[index] + ")");
                }
            }
        });
        sizeList.setAdapter(adapter);
        // The OK button only closes the dialog, since a row tap already applied the choice; being
        // cancelable, back or an outside touch closes it with no change.
        dialog = new AlertDialog.Builder(context)
                .setTitle(2131821737)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setView(view)
                .setCancelable(true)
                .create();
        dialog.show();
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        showSizeDialog();
        return true;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Because this preference is its own change listener, only changes to itself are shown as
        // the summary and allowed by returning true; false rejects any other preference.
        String summary = (String) newValue;
        if (preference == this) {
            setSummary(summary);
            return true;
        }
        return false;
    }

    /**
     * Stores the group for later clicks, then sets the summary with the same label rules as a row
     * tap; a missing key, null or empty entries, or a value matching no entry leaves the summary
     * unchanged.
     */
    public void refreshSummary(PreferenceGroup preferenceGroup) {
        this.preferenceGroup = preferenceGroup;
        if (this.preferenceGroup != null) {
            ListPreference listPreference = this.preferenceGroup.findPreference(getKey());
            if (listPreference == null) {
                return;
            }
            CharSequence[] entries = listPreference.getEntries();
            if (entries == null || entries.length <= 0) {
                return;
            }
            int index = listPreference.findIndexOfValue(listPreference.getValue());
            if (index != -1) {
                CameraOptionLabel cameraOptionLabel = CameraOptionLabel.parse(
                        listPreference.getValue());
                if (cameraOptionLabel != null) {
                    setSummary(cameraOptionLabel.getLabel(context));
                } else {
                    setSummary(entries[index] + "  (" + listPreference.getValue() + ")");
                }
            }
        }
    }
}
