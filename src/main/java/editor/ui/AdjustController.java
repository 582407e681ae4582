/*
 * Contract for driving an adjustment control: set its range, progress and caption, apply a value
 * at an index, and report start, end and confirmation.
 */
package editor.ui;

import model.AdjustItem;
import model.AdjustValue;

public interface AdjustController {
    void reset();

    void setRange(int min, int max);

    void setProgress(int progress);

    void setCaption(String caption,int progress);

    void applyAdjustment(int progress, int index, AdjustValue item);

    void onAdjustChanged(AdjustItem value);

    void onStart();

    void onEnd();

    void onConfirm();

}
