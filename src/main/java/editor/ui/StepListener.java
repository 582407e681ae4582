/*
 * Callback that receives a new step number.
 */
package editor.ui;

public interface StepListener {
    void onStepChanged(int step);
}
