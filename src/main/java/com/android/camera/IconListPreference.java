package com.android.camera;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;

/**
 * A ListPreference shown by icons: one icon per entry (icons), larger images for the picker menu
 * (images), or a single icon for all values; labels are the short texts under the icons.
 */
public class IconListPreference extends ListPreference {
    private final int singleIconId;
    private int[] iconIds;
    private int[] imageIds;
    private CharSequence[] labels;
    private final boolean useSingleIcon;

    public IconListPreference(Context context, AttributeSet attrs, SharedPreferences preferences) {
        super(context, attrs, preferences);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IconListPreference, 0, 0);
        Resources res = context.getResources();
        singleIconId = a.getResourceId(R.styleable.IconListPreference_singleIcon, 0);
        useSingleIcon = singleIconId != 0;
        iconIds = getIds(res, a.getResourceId(R.styleable.IconListPreference_icons, 0));
        imageIds = getIds(res, a.getResourceId(R.styleable.IconListPreference_images, 0));
        labels = a.getTextArray(R.styleable.IconListPreference_labelList);
        a.recycle();
        if (labels == null) {
            labels = getEntries();
        }
    }

    public int getSingleIcon() {
        return singleIconId;
    }

    public boolean getUseSingleIcon() {
        return useSingleIcon;
    }

    public int[] getIconIds() {
        return iconIds;
    }

    public int[] getImageIds() {
        return imageIds;
    }

    public CharSequence[] getLabels() {
        return labels;
    }

    /** Each resource id of the typed array arrayId; null without one. */
    private static int[] getIds(Resources res, int arrayId) {
        if (arrayId == 0) {
            return null;
        }
        TypedArray array = res.obtainTypedArray(arrayId);
        int[] ids = new int[array.length()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = array.getResourceId(i, 0);
        }
        array.recycle();
        return ids;
    }

    /**
     * Keeps the entries whose value is in supported, with their icons, images and labels.
     */
    @Override
    public void filterUnsupported(java.util.List<String> supported) {
        CharSequence[] values = getEntryValues();
        int[] icons = iconIds == null ? null : new int[values.length];
        int[] images = imageIds == null ? null : new int[values.length];
        CharSequence[] newLabels = new CharSequence[values.length];
        int n = 0;
        for (int i = 0; i < values.length; i++) {
            if (supported.indexOf(values[i].toString()) >= 0) {
                if (icons != null && i < iconIds.length) icons[n] = iconIds[i];
                if (images != null && i < imageIds.length) images[n] = imageIds[i];
                newLabels[n] = i < labels.length ? labels[i] : values[i];
                n++;
            }
        }
        iconIds = icons == null ? null : java.util.Arrays.copyOf(icons, n);
        imageIds = images == null ? null : java.util.Arrays.copyOf(images, n);
        labels = java.util.Arrays.copyOf(newLabels, n);
        super.filterUnsupported(supported);
    }
}
