package b5;

import android.content.Context;

import app.textsticker.TextSticker;
import config.EditorConfig;
import j5.StickerBounds;
import j5.StickerInfo;
import layer.Layer;
import paint.BrushHolder;
import sticker.StickerContext;

/**
 * The layer of a sticker picked from the sticker toolbar: it holds the sticker while the
 * toolbar's sliders edit it, and is the active layer the toolbar's events act on.
 */
public class StickerTool extends Layer<TextSticker, Void> implements StickerContext {
    private Listener listener;
    private StickerEventListener toolCallback;
    private BrushHolder brushHolder;
    private TextSticker sticker;
    private boolean editing;

    /** Told about the tool's sticker; the editor listens for nothing yet. */
    public interface Listener {
    }

    public StickerTool(Context context, EditorConfig config) {
        super(context, config);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setToolCallback(StickerEventListener toolCallback) {
        this.toolCallback = toolCallback;
    }

    public void setBrushHolder(BrushHolder brushHolder) {
        this.brushHolder = brushHolder;
    }

    /**
     * Makes the tool's sticker for the picked item and works out where it goes on an editor of
     * the given size; null when there is no item or no editor size yet.
     */
    public StickerBounds prepare(StickerInfo info, boolean editableMode, int editorWidth, int editorHeight) {
        if (info == null || info.getItem() == null || editorWidth <= 0 || editorHeight <= 0) {
            return null;
        }
        setSize(editorWidth, editorHeight);
        sticker = new TextSticker(this);
        sticker.setEditableMode(editableMode);
        sticker.setCanvasSize(editorWidth, editorHeight);
        addElement(sticker);
        return new StickerBounds(info, editorWidth, editorHeight);
    }

    public TextSticker getSticker() {
        return sticker;
    }

    public void setEditing(boolean editing) {
        this.editing = editing;
    }

    /** Redraws the given sticker of this tool. */
    public void refresh(TextSticker sticker) {
        if (sticker != null) {
            sticker.invalidateContent();
        }
        refresh();
    }

    @Override
    public void invalidate() {
        refresh();
    }
}
