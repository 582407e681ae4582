package poster;

import android.content.Context;

import controller.PosterTextController;
import layer.LayerItem;

/**
 * The job a poster's text controller hands the canvas for a text of the poster: it works out the
 * text the poster shows and hands it to its result listener.
 */
public class PosterTask extends LayerItem<String, String, Void> {
    private final PosterTextController controller;
    private final String text;

    public PosterTask(PosterTextController controller, String text) {
        this.controller = controller;
        this.text = text;
    }

    public PosterTextController getController() {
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
