/*
 * Slider contract: reset, apply, cancel or confirm, and read the current and default progress.
 */
package editor.ui;

public interface ColorSliderPanel {
    void reset();
    void apply();
    void onCancel();
    void onConfirm();
    float getProgress();
    float getDefaultProgress();
    void show();
    void hide();
}
