package poster;

import android.content.Context;

import layer.LayerItem;

/**
 * The job a poster's text controller hands the canvas for a text of the poster: it works out the
 * text the poster shows and hands it to its result listener.
 */
public class PosterTask extends LayerItem<String, String, Void> {
    private final String text;

    public PosterTask(String text) {
        this.text = text;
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
