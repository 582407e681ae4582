package b5;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import config.EditorConfig;
import d5.CutoutSticker;
import sticker.StickerContext;
import z7.Photo;

/**
 * The photo of the cutout panel and the stickers laid over it, the last added being the current
 * one. Its mode, edit mode and touch decide how the canvas hands it touches; applyChanges keeps
 * what the stickers show.
 */
public class StickerPhoto extends Photo implements StickerContext {
    private final List<CutoutSticker> stickers = new ArrayList<>();
    private CutoutSticker currentSticker;
    private Callback callback;
    private int mode;
    private boolean editMode;
    private boolean touchable;

    /** Told when the photo's stickers changed. */
    public interface Callback {
        void onStickersChanged(StickerPhoto photo);
    }

    public StickerPhoto(Context context, EditorConfig config) {
        super(context, config);
    }

    public List<CutoutSticker> getStickers() {
        return stickers;
    }

    public CutoutSticker getCurrentSticker() {
        return currentSticker;
    }

    /** A new sticker over this photo, of the given type and size; it is not added yet. */
    public CutoutSticker createSticker(int type, StickerPhoto container, int size) {
        return new CutoutSticker(container, type, size);
    }

    public void addSticker(CutoutSticker sticker) {
        stickers.add(sticker);
        currentSticker = sticker;
        notifyChanged();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
    }

    /** Keeps what the stickers show as the photo's state. */
    public void applyChanges() {
        notifyChanged();
    }

    private void notifyChanged() {
        refresh();
        if (callback != null) {
            callback.onStickersChanged(this);
        }
    }

    @Override
    public void invalidate() {
        refresh();
    }
}
