package com.fenvaro.lib.photos.editor.activity;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.ListPreference;

/** A list of sizes in pixels, kept as an int as the editor reads it. */
public class SizePreference extends ListPreference {
    public SizePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean persistString(String value) {
        return value != null && persistInt(Integer.parseInt(value));
    }

    @Override
    protected String getPersistedString(String defaultReturnValue) {
        if (!getSharedPreferences().contains(getKey())) {
            return defaultReturnValue;
        }
        return String.valueOf(getPersistedInt(0));
    }
}
