/*
 * Shows a single-choice list dialog for a timer setting and puts the chosen entry in this row's
 * summary. refreshSummary must run first with a non-null group, because it stores the group that
 * the click path searches by getKey(); until then a click shows nothing. Each click builds a new
 * dialog from the ListPreference's entries and values, and a row tap closes it, sets the
 * ListPreference's index and shows that entry as the summary.
 */
package com.android.camera.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.camera.ListPreference;
import com.android.camera.PreferenceGroup;
import com.android.camera.util.CameraOptionLabel;

/**
 * Preference that opens a list dialog of the timer options held by the ListPreference that the
 * group from refreshSummary returns for getKey().
 */
public class TimerDialogPreference extends Preference implements
        Preference.OnPreferenceChangeListener,
        Preference.OnPreferenceClickListener {
    private Context context;
    /**
     * Latest dialog; the row listener dismisses it, and each click replaces it.
     */
    private AlertDialog dialog;
    /**
     * Set only by refreshSummary; while null, showTimerDialog returns at once.
     */
    private PreferenceGroup preferenceGroup;

    public TimerDialogPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOnPreferenceClickListener(this);
        setOnPreferenceChangeListener(this);
    }

    private void showTimerDialog() {
        if (preferenceGroup == null || context == null) {
            return;
        }

        final ListPreference preference = preferenceGroup.findPreference(getKey());
        if (preference == null) {
            return;
        }
        final CharSequence[] entries = preference.getEntries();
        final CharSequence[] values = preference.getEntryValues();
        // A value not among the entries gives -1, and the first row is then marked.
        int index = preference.findIndexOfValue(preference.getValue());
        View view = LayoutInflater.from(context).inflate(2131493238, null);
        RecyclerView sizeList = (RecyclerView) view.findViewById(2131297929);
        sizeList.setLayoutManager(new LinearLayoutManager(context));
        TimerListAdapter adapter = new TimerListAdapter(context, entries, values, index == -1 ? 0 : index);
        adapter.setSelectedListener(new TimerListAdapter.TimerSelectedListener() {
            @Override
            public void onSelected(int index) {
                if (dialog != null) {
                    dialog.dismiss();
                }

                // Only the ListPreference and the summary change here; nothing is written to
                // shared preferences, and the summary is the bare entry.
                preference.setValueIndex(index);
                setSummary(entries[index]);
            }
        });
        sizeList.setAdapter(adapter);

        // The OK button only closes the dialog, since a row tap already applied the choice; back
        // or an outside touch closes it with no change.
        dialog = new AlertDialog.Builder(context)
                .setTitle(2131821820)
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
        showTimerDialog();
        return true;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Only changes to this preference are shown as the summary and allowed by returning true;
        // false rejects any other preference.
        String summary = (String) newValue;
        if (preference == this) {
            setSummary(summary);
            return true;
        }
        return false;
    }

    /**
     * Stores the group for later clicks, then shows the CameraOptionLabel text for the current
     * value or, when parse gives null, the matching entry; a missing key, null or empty entries,
     * or a value matching no entry leaves the summary unchanged.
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
                    setSummary(entries[index]);
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
    }
}
