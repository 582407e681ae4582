package controller;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import config.EditorConfig;
import poster.PosterTask;
import poster.PosterTextStyle;
import text.TextData;

/**
 * The texts of a poster: each typed text becomes a text slot, the last one added is the selected
 * one, and the input bar's text is applied to it. Its tasks draw a text into the poster in its
 * style, inside the container's size.
 */
public class PosterTextController {
    /** The most characters a typed text slot takes, unless its text is longer. */
    public static final int DEFAULT_MAX_LENGTH = 20;

    public interface Listener {
        void onDismiss();

        void onTextSelected(TextData data);
    }

    private final Context context;
    private final EditorConfig config;
    private final List<TextData> texts = new ArrayList<>();
    private TextData selected;
    private int containerWidth;
    private int containerHeight;
    private boolean editing;
    private String text;
    private int mode;
    private PosterTextStyle textStyle;
    private Listener listener;

    public PosterTextController(Context context, EditorConfig config) {
        this.context = context;
        this.config = config;
    }

    public void setContainerSize(int width, int height) {
        containerWidth = width;
        containerHeight = height;
    }

    public void setEditing(boolean editing) {
        this.editing = editing;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setTextStyle(PosterTextStyle style) {
        textStyle = style;
    }

    public PosterTextStyle getTextStyle() {
        return textStyle;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public PosterTask createTask(String text) {
        return new PosterTask(this, text);
    }

    public List<TextData> getTexts() {
        return texts;
    }

    public void addText(String text) {
        selected = new TextData(text, Math.max(DEFAULT_MAX_LENGTH, text.length()), 1, 1);
        texts.add(selected);
        if (config != null) {
            config.setModified(true);
        }
    }

    public void applyText(String text) {
        if (selected != null) {
            selected.setText(text);
            if (config != null) {
                config.setModified(true);
            }
        }
    }

    public int getMaxLength() {
        return selected != null ? selected.getMaxLength() : DEFAULT_MAX_LENGTH;
    }
}
