package common;

/**
 * A tone curve of 256 samples (0..1 in, 0..1 out) that lifts the midtones by its strength: at
 * strength 0 it is the identity, at strength 1 the middle tone rises by a tenth.
 */
public class ColorCurve {
    private static final int SIZE = 256;
    private final float[] table = new float[SIZE];
    private float strength;

    public ColorCurve() {
        reset();
    }

    public void reset() {
        strength = 0f;
        fill();
    }

    public void setStrength(float strength) {
        this.strength = strength;
        fill();
    }

    public float[] getTable() {
        return table;
    }

    private void fill() {
        for (int i = 0; i < SIZE; i++) {
            float x = i / (float) (SIZE - 1);
            float y = x + strength * 0.4f * x * (1f - x);
            table[i] = Math.max(0f, Math.min(1f, y));
        }
    }
}
