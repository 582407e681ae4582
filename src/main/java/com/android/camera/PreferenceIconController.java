/*
 * Builds icon controls for the IconListPreference entries that it looks up by key in the current
 * PreferenceGroup. It stores each control in a preference-to-view map and keeps each control's
 * icon and title in step with the preference value. Selecting a control changes the value, either
 * by entry index or by cycling. The control is then refreshed and the settings listener is called.
 * Overrides given to setOverrides disable the matching control and make refreshView show the
 * override's icon instead of the stored value. setPreferenceGroup, called directly or through
 * resetPreferences, must run before any call that looks up a key.
 */
package com.android.camera;

import android.Manifest;
import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.android.camera.ui.DrawableItem;
import com.android.camera.ui.SettingsPanel;
import com.android.camera.util.CameraUtil;

import ui.text.TextDrawable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds DrawableItem controls for the IconListPreference entries of a PreferenceGroup, keeps one
 * view per preference, and reports value changes to the settings listener.
 */
public class PreferenceIconController {
    protected Activity activity;
    protected SettingsPanel panel;
    protected PreferenceGroup preferenceGroup;
    protected SettingsManager.SettingsChangeListener listener;

    private static String TAG = "CAM_piecontrol";

    /**
     * Preferences that received a view, in creation order; resetPreferences clears preferenceViews
     * but not this list.
     */
    private List<IconListPreference> activePreferences;
    /**
     * Holds one view per preference; creating a second view for the same preference replaces the
     * entry. setOverrides and refreshViews walk these keys.
     */
    private Map<IconListPreference, DrawableItem> preferenceViews;
    private SharedPreferences sharedPreferences;

    // Override values by preference; a preference with an override value has its view disabled.
    private Map<IconListPreference, String> overrideValues;

    /**
     * The preference group stays null until setPreferenceGroup or resetPreferences runs, so
     * lookups by key must wait until then.
     */
    public PreferenceIconController(Activity activity, SettingsPanel panel) {
        this.activity = activity;
        this.panel = panel;
        activePreferences = new ArrayList<>();
        preferenceViews = new HashMap<>();
        overrideValues = new HashMap<>();
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
    }

    /**
     * Reads overrides as key/value pairs, so the caller must pass an even count. The preference's
     * previous override is dropped first, and only the first pair whose key matches is applied. A
     * non-null value disables the view. For example, ("pref_a", "off") disables pref_a's view and
     * refreshView then shows the icon for "off". A null value re-enables the view and counts as no
     * override.
     */
    private void applyOverride(IconListPreference preference, String ...overrides) {
        overrideValues.remove(preference);
        for (int i = 0; i < overrides.length; i += 2) {
            String key = overrides[i];
            String value = overrides[i + 1];
            if (key.equals(preference.getKey())) {
                overrideValues.put(preference, value);
                preferenceViews.get(preference).setEnabled(
                        value == null);
                break;
            }
        }
        refreshView(preference);
    }

    /**
     * Saves the location setting's state only for "on" or "off"; any other value or key leaves the
     * saved status unchanged.
     */
    private void updateRecordLocation(IconListPreference preference) {
        if(preference.getKey().equals("pref_camera_recordlocation_key")) {
            if (preference.getValue().equals("on")) {
                CameraUtil.saveImageFormatStatus(activity, "pref_camera_recordlocation_key", true);
            } else if(preference.getValue().equals("off")) {
                CameraUtil.saveImageFormatStatus(activity, "pref_camera_recordlocation_key", false);
            }
        }
    }
    /**
     * The preference argument is not used; each change only triggers onSettingsChanged when a
     * listener is set.
     */
    public void notifyListener(ListPreference preference) {
        if (listener != null) {
            listener.onSettingsChanged();
        }
    }

    /**
     * Panel items and views are dropped before the new group is installed, so no old view is
     * refreshed against the new group's values.
     */
    public void resetPreferences(PreferenceGroup preferenceGroup) {
        panel.clearItems();
        preferenceViews.clear();
        setPreferenceGroup(preferenceGroup);
    }

     /**
      * mutate() gives this item its own drawable state, so later changes to it do not reach other
      * users of the same resource; a null drawable is still wrapped.
      */
     protected DrawableItem createIconDrawable(int iconId) {
        Drawable d = ContextCompat.getDrawable(this.activity, iconId);
        if (d != null) {
            d.mutate();
        }
        return new DrawableItem(d, 0);
    }

    protected DrawableItem createTextDrawable(CharSequence s) {
        TextDrawable drawable = new TextDrawable(this.activity.getResources(), s);
        return new DrawableItem(drawable, 0);
    }

    /**
     * Builds a parent icon for the current value, with one child per entry when there is more than
     * one entry. When icon ids exist, the current value must be found, because an index of -1
     * would fail the array read. Selecting a child sets the value by its index, refreshes the
     * parent icon and notifies the listener.
     */
    public DrawableItem createExpandableView(final String key) {
        final IconListPreference preference = (IconListPreference) preferenceGroup.findPreference(key);
        if (preference == null) return null;

        final int[] iconIds = preference.getIconIds();
        DrawableItem modeIconView = createIconDrawable(preference.getUseSingleIcon() || iconIds == null
                ? preference.getSingleIcon() : iconIds[preference.findIndexOfValue(preference.getValue())]);
        modeIconView.setTitle(preference.getTitle().toUpperCase());
        activePreferences.add(preference);
        preferenceViews.put(preference, modeIconView);

        int entryCount = preference.getEntries().length;

        if (entryCount > 1) {
            // Create sub-items
            for (int i = 0; i < entryCount; i++) {
                DrawableItem view;
                if (iconIds != null) {
                    view = createIconDrawable(iconIds[i]);
                } else {
                    view = createTextDrawable(preference.getEntries()[i]);
                }
                view.setTitle(preference.getEntries()[i]);
                modeIconView.addChild(view);
                // Copied into a final local because the anonymous listener must capture a fixed
                // value, not the changing loop variable.
                final int index = i;
                view.setSelectListener(new DrawableItem.SelectListener() {
                    @Override
                    public void onSelect(DrawableItem view) {
                        preference.setValueIndex(index);
                        refreshView(preference);
                        notifyListener(preference);
                    }
                });
            }
        }
        return modeIconView;
    }

    /**
     * Returns null for an unknown key or a preference with no entry values. The value's index is
     * clamped only at the top: with three icons, an index of 5 uses iconIds[2]. Labels are clamped
     * the same way.
     */
    public DrawableItem createPreferenceView(final String key, boolean clickable) {
        final IconListPreference preference = (IconListPreference) preferenceGroup.findPreference(key);
        if (preference == null || preference.getEntryValues().length == 0) return null;

        final int[] iconIds = preference.getIconIds();
        final int index = preference.findIndexOfValue(preference.getValue());

        int iconId;
        if (preference.getUseSingleIcon() || iconIds == null || iconIds.length == 0) {
            iconId = preference.getSingleIcon();
        } else {
            iconId = iconIds[index <= iconIds.length - 1 ? index : iconIds.length - 1];
        }
        DrawableItem view = createIconDrawable(iconId);

        CharSequence[] labels = preference.getLabels();
        view.setTitle(labels[index >= labels.length ? labels.length - 1 : index]);

        view.setDrawableResource(activity, iconId);
        activePreferences.add(preference);
        preferenceViews.put(preference, view);
        if (clickable) {
            // A select on an enabled view cycles to the next value.
            view.setSelectListener(new DrawableItem.SelectListener() {
                @Override
                public void onSelect(DrawableItem view) {
                    // The view may be disabled for some modes. In that case, just ignore it.
                    if (!view.isEnabled()) return;
                    // Without fine-location permission, the location toggle does not cycle. On API
                    // 23 and above it requests the permission, and on older APIs it just returns.
                    if ("pref_camera_recordlocation_key".equals(key)) {
                        Activity activity = PreferenceIconController.this.activity;
                        if (activity != null
                                && ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                                != PackageManager.PERMISSION_GRANTED) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                PreferenceIconController.this.activity.requestPermissions(
                                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                        21);
                            }
                            return;
                        }
                    }
                    cycleValue(key);
                }
            });
        }
        return view;
    }

    /**
     * An odd count throws before any override changes. With no arguments, every override is
     * removed and each view is refreshed, but enabled states are left as they were.
     */
    public void setOverrides(String ...overrides) {
        if (overrides.length % 2 != 0) {
            throw new IllegalArgumentException();
        }
        for (IconListPreference preference : preferenceViews.keySet()) {
            applyOverride(preference, overrides);
        }
    }

    /**
     * Returns early for single-icon preferences or when no views exist. An override value takes
     * precedence over the stored value. An override that is not among the entry values is logged
     * and leaves the icon unchanged. An index at or past the icon count is skipped.
     */
    protected void refreshView(IconListPreference preference) {
        if (preference.getUseSingleIcon() || preferenceViews.size() == 0) {
            return;
        }
        DrawableItem view = preferenceViews.get(preference);
        String overrideValue = overrideValues.get(preference);
        if (view == null) return;

        int[] iconIds = preference.getIconIds();
        if (iconIds != null) {
            int index;
            if (overrideValue == null) {
                index = preference.findIndexOfValue(preference.getValue());
            } else {
                // Check the override value
                index = preference.findIndexOfValue(overrideValue);
                if (index == -1) {
                    Log.e(TAG, "Fail to find override value=" + overrideValue);
                    preference.print();
                    return;
                }
            }
            if (index < iconIds.length) {
                view.setDrawableResource(activity, iconIds[index]);
            }
        } else {
            view.setDrawableResource(activity, preference.getSingleIcon());
        }
    }

    /**
     * Values are reloaded first so the icons reflect the stored settings rather than values held
     * in memory.
     */
    public void refreshViews() {
        preferenceGroup.reloadValue();
        for (IconListPreference preference : preferenceViews.keySet()) {
            refreshView(preference);
        }
    }

    public void setListener(SettingsManager.SettingsChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Only swaps the group; existing views are kept and are not rebuilt.
     */
    public void setPreferenceGroup(PreferenceGroup preferenceGroup) {
        this.preferenceGroup = preferenceGroup;

    }

    /**
     * Moves to the next entry value and wraps around: with three values, index 2 becomes 0. A
     * value that is not found (index -1) becomes the first entry. The labels, and the icon ids when
     * present, must be at least as long as the entry values.
     */
    public void cycleValue(String prefKey) {
        IconListPreference preference = (IconListPreference) preferenceGroup.findPreference(prefKey);

        if (preference != null) {
            int index = preference.findIndexOfValue(preference.getValue());
            CharSequence[] values = preference.getEntryValues();
            if (values.length > 0) {
                index++;
                index = index % values.length;
                preference.setValueIndex(index);
                // Title and icon are set here from the new index; refreshView below may then
                // replace the icon with an override's icon.
                if(preferenceViews != null) {
                    DrawableItem view = preferenceViews.get(preference);
                    if (view != null) {
                        view.setTitle(preference.getLabels()[index]);
                        if (preference.getIconIds() != null) {
                            view.setDrawableResource(activity, preference.getIconIds()[index]);
                        }
                    }
                }
            }
            // These three run even when there are no entry values. The listener is notified before
            // the location status is saved.
            refreshView(preference);
            notifyListener(preference);
            updateRecordLocation(preference);

        }
    }

    /**
     * The view is supplied by the caller and need not be in preferenceViews. A value that is not
     * found (index -1) leaves the title and icon untouched.
     */
    public void updateViewValue(DrawableItem view , String prefKey) {
        IconListPreference preference = (IconListPreference) preferenceGroup.findPreference(prefKey);
        if(preference != null) {
            int index = preference.findIndexOfValue(preference.getValue());
            if(index >= 0 && index < preference.getLabels().length) {
                view.setTitle(preference.getLabels()[index]);
            }
            if(index >= 0 && index < preference.getIconIds().length) {
                view.setDrawableResource(activity, preference.getIconIds()[index]);
            }
        }
    }

}
