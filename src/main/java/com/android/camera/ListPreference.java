package com.android.camera;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * A setting with one value out of entry values, each shown by its entry. The value is stored under
 * the key in the group's CameraPreferences.
 */
public class ListPreference extends CameraPreference {
    private static final String TAG = "ListPreference";
    private final String key;
    private String value;
    private final CharSequence defaultValue;
    private CharSequence[] entries;
    private CharSequence[] entryValues;
    private boolean loaded = false;

    public ListPreference(Context context, AttributeSet attrs, SharedPreferences preferences) {
        super(context, attrs, preferences);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ListPreference, 0, 0);
        key = a.getString(R.styleable.ListPreference_android_key);
        defaultValue = a.getString(R.styleable.ListPreference_android_defaultValue);
        setEntries(a.getTextArray(R.styleable.ListPreference_android_entries));
        setEntryValues(a.getTextArray(R.styleable.ListPreference_android_entryValues));
        a.recycle();
    }

    public String getKey() {
        return key;
    }

    public CharSequence[] getEntries() {
        return entries;
    }

    public CharSequence[] getEntryValues() {
        return entryValues;
    }

    public void setEntries(CharSequence[] entries) {
        this.entries = entries == null ? new CharSequence[0] : entries;
    }

    public void setEntryValues(CharSequence[] values) {
        this.entryValues = values == null ? new CharSequence[0] : values;
    }

    /** The stored value, else the default when it is an entry value, else the first entry value. */
    public String getValue() {
        if (!loaded) {
            value = getSharedPreferences().getString(key, findSupportedDefaultValue());
            loaded = true;
        }
        return value;
    }

    private String findSupportedDefaultValue() {
        if (defaultValue != null && findIndexOfValue(defaultValue.toString()) >= 0) {
            return defaultValue.toString();
        }
        return entryValues.length > 0 ? entryValues[0].toString() : null;
    }

    public void setValue(String value) {
        if (findIndexOfValue(value) < 0) {
            throw new IllegalArgumentException("not an entry value: " + value);
        }
        this.value = value;
        loaded = true;
        getSharedPreferences().edit().putString(key, value).apply();
    }

    public void setValueIndex(int index) {
        setValue(entryValues[index].toString());
    }

    public int findIndexOfValue(String value) {
        for (int i = 0; i < entryValues.length; i++) {
            if (entryValues[i].toString().equals(value)) {
                return i;
            }
        }
        return -1;
    }

    public int getValueIndex() {
        return findIndexOfValue(getValue());
    }

    @Override
    public void reloadValue() {
        loaded = false;
    }

    /** Keeps only the entries whose value is in supported. */
    public void filterUnsupported(List<String> supported) {
        ArrayList<CharSequence> newEntries = new ArrayList<>();
        ArrayList<CharSequence> newValues = new ArrayList<>();
        for (int i = 0; i < entryValues.length; i++) {
            if (supported.indexOf(entryValues[i].toString()) >= 0) {
                newEntries.add(entries[i]);
                newValues.add(entryValues[i]);
            }
        }
        setEntries(newEntries.toArray(new CharSequence[0]));
        setEntryValues(newValues.toArray(new CharSequence[0]));
    }

    public void print() {
        Log.v(TAG, "Preference key=" + key + ". value=" + getValue());
        for (int i = 0; i < entryValues.length; i++) {
            Log.v(TAG, "entryValues[" + i + "]=" + entryValues[i]);
        }
    }
}
