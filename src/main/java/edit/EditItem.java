package edit;

import image.filter.AdjustmentType;

/**
 * One entry of the tune panel's list: an adjustment kind with its label and icon, the value it
 * shows scaled by 100 (-100..100, or 0..100 from a minimum of 0), the range (-1 or 0 to 1) and,
 * for GRAIN, its two settings (0..1).
 */
public class EditItem {
    private AdjustmentType.AdjustmentKind kind;
    private int labelRes;
    private int iconRes;
    private float value;
    private float minValue = -1;
    private float maxValue = 1;
    private float grainValue;
    private float grainIntensity;

    public AdjustmentType.AdjustmentKind getKind() {
        return kind;
    }

    public void setKind(AdjustmentType.AdjustmentKind kind) {
        this.kind = kind;
    }

    /** The label's string resource, which a TextView's setText takes as it is. */
    public int getName() {
        return labelRes;
    }

    public void setLabelRes(int labelRes) {
        this.labelRes = labelRes;
    }

    /** The icon's drawable resource. */
    public int getResourceId() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

    /** The value as the list's progress circle shows it. */
    public int getProgressValue() {
        return Math.round(value);
    }

    public float getMinValue() {
        return minValue;
    }

    public void setMinValue(float minValue) {
        this.minValue = minValue;
    }

    public float getMaxValue() {
        return maxValue;
    }

    public float getGrainValue() {
        return grainValue;
    }

    public void setGrainValue(float grainValue) {
        this.grainValue = grainValue;
    }

    public float getGrainIntensity() {
        return grainIntensity;
    }

    public void setGrainIntensity(float grainIntensity) {
        this.grainIntensity = grainIntensity;
    }
}
