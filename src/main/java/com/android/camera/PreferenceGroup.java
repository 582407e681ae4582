package com.android.camera;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;

import java.util.ArrayList;

/**
 * The settings of res/xml/preferences_camera.xml, in file order; groups may nest.
 */
public class PreferenceGroup extends CameraPreference {
    private final ArrayList<CameraPreference> list = new ArrayList<>();

    public PreferenceGroup(Context context, AttributeSet attrs, SharedPreferences preferences) {
        super(context, attrs, preferences);
    }

    public void addChild(CameraPreference child) {
        list.add(child);
    }

    /** Removes child from this group, or from the nested group that holds it. */
    public void removePreference(CameraPreference child) {
        if (!list.remove(child)) {
            for (CameraPreference pref : list) {
                if (pref instanceof PreferenceGroup) {
                    ((PreferenceGroup) pref).removePreference(child);
                }
            }
        }
    }

    @Override
    public void reloadValue() {
        for (CameraPreference pref : list) {
            pref.reloadValue();
        }
    }

    /** The list preference under key, searched depth first; null when there is none. */
    public ListPreference findPreference(String key) {
        for (CameraPreference pref : list) {
            if (pref instanceof ListPreference && ((ListPreference) pref).getKey().equals(key)) {
                return (ListPreference) pref;
            } else if (pref instanceof PreferenceGroup) {
                ListPreference found = ((PreferenceGroup) pref).findPreference(key);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
