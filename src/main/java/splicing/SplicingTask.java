package splicing;

import android.content.Context;

import controller.SplicingTextController;
import layer.LayerItem;

/**
 * The job a splicing strip's text controller hands the canvas for a text of the strip: it works
 * out the text the strip shows and hands it to its result listener.
 */
public class SplicingTask extends LayerItem<String, String, Void> {
    private final SplicingTextController controller;
    private final String text;

    public SplicingTask(SplicingTextController controller, String text) {
        this.controller = controller;
        this.text = text;
    }

    public SplicingTextController getController() {
        return controller;
    }

    public String getText() {
        return text;
    }

    public String process(Context context) {
        return text;
    }

    protected String getResult(String outcome) {
        return outcome;
    }
}
