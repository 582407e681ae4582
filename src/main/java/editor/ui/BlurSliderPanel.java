/*
 * Slider contract with reset, apply, cancel and confirm steps, plus current and default progress.
 */
package editor.ui;

public interface BlurSliderPanel {
    void reset();
    void apply();
    void onCancel();
    void onConfirm();
    float getProgress();
    float getDefaultProgress();
    void show();
    void hide();
}
