/*
 * Holds the editable texts of a splicing, together with the sizes, ratio items, mode and style
 * that its splicing tasks work with. The caller fills the sizes and items through the setters.
 * addText appends a new element and makes it the selection, applyText rewrites only that
 * selection, and getMaxLength reports the selection's limit. Each change to a text marks the
 * shared editor config as modified when a config was given.
 */
package controller;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import config.EditorConfig;
import elements.SplicingItem;
import filter.FilterState;
import splicing.SplicingTask;
import style.TextElement;

/**
 * The texts of a splicing: each typed text becomes a text slot, the last one added is the
 * selected one, and the input bar's text is applied to it. Its tasks draw a text over the spliced
 * photos (their ratio items), within the container's and the editor's largest size.
 */
public class SplicingTextController implements TextPanel {
    private final Context context;
    private final EditorConfig config;
    private final List<TextElement> texts = new ArrayList<>();
    private TextElement selected;
    /**
     * setRatioItems replaces this reference with the caller's list, so later changes to that list
     * show here.
     */
    private List<SplicingItem> ratioItems = new ArrayList<>();
    private int containerWidth;
    private int containerHeight;
    private int maxWidth;
    private int maxHeight;
    private boolean editing;
    private String text;
    private int mode;
    private FilterState textStyle;
    private OnTextClickListener listener;

    public SplicingTextController(Context context, EditorConfig config) {
        this.context = context;
        this.config = config;
    }

    public void setContainerSize(int width, int height) {
        containerWidth = width;
        containerHeight = height;
    }

    public void setMaxSize(int width, int height) {
        maxWidth = width;
        maxHeight = height;
    }

    public void setRatioItems(List<SplicingItem> items) {
        ratioItems = items;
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

    public void setTextStyle(FilterState style) {
        textStyle = style;
    }

    public FilterState getTextStyle() {
        return textStyle;
    }

    @Override
    public void setListener(OnTextClickListener listener) {
        this.listener = listener;
    }

    /**
     * The task receives this controller itself, not a snapshot of its fields, along with the text.
     */
    public SplicingTask createTask(String text) {
        return new SplicingTask(this, text);
    }

    public List<TextElement> getTexts() {
        return texts;
    }

    public void addText(String text) {
        // The limit is the default or the text's own length, whichever is larger, so a text longer
        // than the default still fits within its limit.
        selected = new TextElement(text, Math.max(PosterTextController.DEFAULT_MAX_LENGTH, text.length()), 1, 1);
        texts.add(selected);
        if (config != null) {
            config.setModified(true);
        }
    }

    public void applyText(String text) {
        // With nothing added yet there is no selection, so the text is dropped and the config
        // stays unmodified.
        if (selected != null) {
            selected.setText(text);
            if (config != null) {
                config.setModified(true);
            }
        }
    }

    public int getMaxLength() {
        // Before the first addText, the limit is the default.
        return selected != null ? selected.getMaxLength() : PosterTextController.DEFAULT_MAX_LENGTH;
    }
}
