/*
 * Mask settings: enabling, mode, inversion and visibility, set one at a time or together through
 * setMaskOptions.
 */
package editor.ui;

public interface MaskController {
    void setMaskEnabled(boolean enabled);
    void setMaskMode(boolean opaque, int mode);

    void setMaskInverted(boolean enabled, boolean selected);

    void setMaskVisible(boolean visible);

    void setMaskOptions(boolean enabled, boolean invert, boolean visible);
}
