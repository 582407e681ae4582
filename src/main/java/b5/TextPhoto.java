package b5;

import android.content.Context;
import android.graphics.Canvas;

import app.textsticker.TextSticker;
import config.EditorConfig;
import model.TextStyle;
import sticker.StickerContext;
import stickercontext.TextStickerContext;
import z7.Photo;

/**
 * The text layer as the photo the text panel acts on: it holds one text sticker. While the panel
 * edits it, cancel puts the sticker back to the style it had when editing began; commit keeps
 * the changes.
 */
public class TextPhoto extends Photo implements StickerContext, TextStickerContext {
    private TextSticker textSticker;
    private boolean editing;
    private TextStyle styleBeforeEdit;

    public TextPhoto(Context context, EditorConfig config) {
        super(context, config);
    }

    @Override
    public TextSticker getTextSticker() {
        return textSticker;
    }

    @Override
    public void setTextSticker(TextSticker sticker) {
        textSticker = sticker;
        if (sticker != null && sticker.getMatrix().isIdentity() && getWidth() > 0) {
            // A new text starts in the middle of the canvas.
            sticker.centreIn(getWidth(), getHeight());
        }
        refresh();
    }

    /** The text sticker, where its matrix puts it. */
    @Override
    public void draw(Canvas canvas) {
        if (textSticker != null) {
            textSticker.draw(canvas);
        }
    }

    /** The sticker changed: the layer is drawn again. */
    @Override
    public void invalidate() {
        refresh();
    }

    /** The layer list's hide and show. */
    @Override
    public void setShowing(boolean showing) {
        setVisible(showing);
    }

    public boolean isEditing() {
        return editing;
    }

    public void setEditing(boolean editing) {
        if (editing && styleBeforeEdit == null && textSticker != null) {
            styleBeforeEdit = textSticker.createTextStyle();
        }
        this.editing = editing;
    }

    public void commit() {
        styleBeforeEdit = null;
        refresh();
    }

    public void cancel() {
        if (styleBeforeEdit != null && textSticker != null) {
            textSticker.applyStyle(styleBeforeEdit);
        }
        styleBeforeEdit = null;
        refresh();
    }
}
