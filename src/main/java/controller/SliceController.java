package controller;

import android.content.Context;

import config.EditorConfig;
import state.AdjustState;

/**
 * The controller of photos picked again as several (the picker's multiple result): they are laid
 * out in the first layout for their count.
 */
public class SliceController extends BaseController {
    private AdjustState state;

    public SliceController(Context context, EditorConfig config) {
        super(context, config);
    }

    public void setState(AdjustState state) {
        this.state = state;
        setDirty(true);
    }

    public AdjustState getState() {
        return state;
    }

    @Override
    public int getType() {
        return CollageController.TYPE_COLLAGE;
    }
}
