/*
 * Slider contract like ColorSliderPanel's, but it has no confirm step.
 */
package editor.ui;

public interface SliderController {
    void reset();
    void apply();
    void onCancel();
    float getProgress();
    float getDefaultProgress();
    void show();
    void hide();
}
