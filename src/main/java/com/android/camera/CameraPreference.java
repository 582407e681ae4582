package com.android.camera;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.util.AttributeSet;

/**
 * A camera setting read from res/xml/preferences_camera.xml (PreferenceInflater), stored in the
 * CameraPreferences it was inflated with.
 */
public abstract class CameraPreference {
    private final String title;
    private final SharedPreferences preferences;

    public CameraPreference(Context context, AttributeSet attrs, SharedPreferences preferences) {
        this.preferences = preferences;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CameraPreference, 0, 0);
        title = a.getString(R.styleable.CameraPreference_android_title);
        a.recycle();
    }

    public String getTitle() {
        return title;
    }

    public SharedPreferences getSharedPreferences() {
        return preferences;
    }

    /** Reads the stored value again. */
    public abstract void reloadValue();
}
