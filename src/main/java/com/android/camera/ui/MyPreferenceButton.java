package com.android.camera.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.android.camera.IconListPreference;
import com.android.camera.ListPreference;

/**
 * A button over the preview (flash, picture ratio) that shows the icon of its preference's value
 * and hands a tap, with the preference and its value index, to the click listener.
 */
public class MyPreferenceButton extends ImageView implements View.OnClickListener {

    public interface ClickListener {
        void onButtonClick(View v, ListPreference preference, boolean enabled, int valueIndex);
    }

    private ClickListener clickListener;
    private IconListPreference preference;
    private String overrideValue;

    public MyPreferenceButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void setBntClickListener(ClickListener listener) {
        this.clickListener = listener;
    }

    /** overrideValue, when not null, is shown in place of the stored value. */
    public void setPreference(IconListPreference preference, String overrideValue) {
        this.preference = preference;
        this.overrideValue = overrideValue;
        updateIcon();
    }

    /** Reads the stored value again and shows it. */
    public void refresh() {
        if (preference != null) {
            preference.reloadValue();
        }
        updateIcon();
    }

    private int valueIndex() {
        return preference.findIndexOfValue(overrideValue != null ? overrideValue : preference.getValue());
    }

    private void updateIcon() {
        if (preference == null) {
            return;
        }
        int[] iconIds = preference.getIconIds();
        int index = valueIndex();
        if (preference.getUseSingleIcon() || iconIds == null) {
            setImageResource(preference.getSingleIcon());
        } else if (index >= 0 && index < iconIds.length) {
            setImageResource(iconIds[index]);
        }
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            clickListener.onButtonClick(v, preference, isEnabled(), preference == null ? -1 : valueIndex());
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        setAlpha(enabled ? 1f : 0.3f);
    }
}
