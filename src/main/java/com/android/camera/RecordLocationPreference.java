/*
 * Reads whether location recording is on: only a stored "on" counts, and a missing value reads as
 * "off".
 */
package com.android.camera;

import android.content.ContentResolver;
import android.content.SharedPreferences;

/** The record-location setting ("on" or "off"). */
public final class RecordLocationPreference {
    private RecordLocationPreference() {
    }

    public static boolean isRecordingLocation(SharedPreferences prefs, ContentResolver resolver) {
        return "on".equals(prefs.getString("pref_camera_recordlocation_key", "off"));
    }
}
