package photo;

import image.filter.AdjustmentType;

/**
 * One adjustment of the photo: its kind and value (-1..1, 0 leaves the photo as it is; 0..1 for
 * SHARPEN and BLUR), and for GRAIN its size and intensity (0..1). The tune panel keeps one per
 * kind, an edit state holds them, and LayerListProvider builds the effect items that apply them.
 * The collage panel passes its photos under this type too.
 */
public class Adjustment {
    private AdjustmentType.AdjustmentKind kind;
    private float value;
    private float grainValue;
    private float grainIntensity;

    public Adjustment() {
    }

    public Adjustment(Adjustment other) {
        kind = other.kind;
        value = other.value;
        grainValue = other.grainValue;
        grainIntensity = other.grainIntensity;
    }

    public AdjustmentType.AdjustmentKind getKind() {
        return kind;
    }

    public void setKind(AdjustmentType.AdjustmentKind kind) {
        this.kind = kind;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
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
