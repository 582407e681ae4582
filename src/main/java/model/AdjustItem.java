package model;

import android.net.Uri;

/**
 * A background setting that the free-collage background panel confirms to its AdjustController
 * (onAdjustChanged): a picture background by its path and position, a colour by its position and
 * AdjustValue, or the user's own photo, with the blur radius. The host reads the path as the
 * effect's name, the position as its index, the colour position as its level and the radius as
 * its strength and progress; a picture background that is not the user's is a default one.
 */
public class AdjustItem {
    private int radius;
    private String freePath;
    private boolean customImage;
    private int selectedPosition;
    private boolean showColor;
    private int colorPosition;
    private int initialValue;
    private boolean customColor;
    private AdjustValue value;
    private Uri uri;

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setFreePath(String freePath) {
        this.freePath = freePath;
    }

    public void setCustomImage(boolean customImage) {
        this.customImage = customImage;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void setShowColor(boolean showColor) {
        this.showColor = showColor;
    }

    public void setColorPosition(int colorPosition) {
        this.colorPosition = colorPosition;
    }

    /** The colour at the colour position when the panel opened. */
    public void setInitialValue(int initialValue) {
        this.initialValue = initialValue;
    }

    public void setCustomColor(boolean customColor) {
        this.customColor = customColor;
    }

    public void setValue(AdjustValue value) {
        this.value = value;
    }

    public String getName() {
        return freePath;
    }

    public boolean isCustom() {
        return customImage;
    }

    public boolean isDefault() {
        return !showColor && !customImage;
    }

    public int getIndex() {
        return selectedPosition;
    }

    public int getStrength() {
        return radius;
    }

    public int getProgress() {
        return radius;
    }

    public int getLevel() {
        return colorPosition;
    }

    /** The photo the setting belongs to. */
    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }
}
