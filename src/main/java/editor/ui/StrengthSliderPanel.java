/*
 * Restates every ColorSliderPanel method, so it adds no contract of its own.
 */
package editor.ui;

public interface StrengthSliderPanel extends ColorSliderPanel {
    void reset();
    void apply();
    void onCancel();
    void onConfirm();
    float getProgress();
    float getDefaultProgress();
    void show();
    void hide();
}
