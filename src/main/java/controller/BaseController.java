package controller;

import android.content.Context;
import android.net.Uri;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import config.EditorConfig;
import edit.EditHistory;
import edit.EditState;
import edit.EffectData;
import editor.ui.LayerListProvider;
import items.EffectItem2;
import model.ApplyOptions;
import photo.Adjustment;
import resource.StickerItem;
import z7.EditorItem;

/**
 * The common part of the several-photo controllers (collage, free collage, splicing): the photos
 * they lay out, the selected cell and its drag, the touch-to-compare state, and the layers they
 * list for the editor's history. As an editor item its type is its mode's (2 collage, 3 free,
 * 5 splicing, as the photo's controller is 1 and the poster's 4).
 */
public abstract class BaseController implements LayerListProvider, EditorItem {

    /**
     * The editor host's interface slot for the controllers (the activity implements it): told of
     * a sticker added with its colour.
     */
    public interface Listener {
        void onStickerAdded(StickerItem stickerItem, int color);
    }

    protected final Context context;
    protected final EditorConfig config;
    protected final List<Uri> images = new ArrayList<>();
    private final List<EffectData> layers = new ArrayList<>();
    private int selected = -1;
    private boolean dragging;
    private boolean editing;
    private boolean changed;
    private boolean comparing;

    protected BaseController(Context context, EditorConfig config) {
        this.context = context;
        this.config = config;
    }

    public void setImages(List<Uri> uris) {
        images.clear();
        if (uris != null) {
            images.addAll(uris);
        }
        changed = true;
    }

    public List<Uri> getImages() {
        return images;
    }

    /** Puts the picked photo in the cell at the index. */
    public void replaceImage(Uri uri, int index) {
        if (index >= 0 && index < images.size()) {
            images.set(index, uri);
            changed = true;
        }
    }

    /** The cell under the touch: selected on down, dragged on move, released on up. */
    protected boolean touch(int action, int cell) {
        if (action == MotionEvent.ACTION_DOWN) {
            selected = cell;
            dragging = false;
        } else if (action == MotionEvent.ACTION_MOVE && selected >= 0) {
            dragging = true;
            editing = true;
            changed = true;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            dragging = false;
        }
        return selected >= 0;
    }

    public void endTouch() {
        dragging = false;
        editing = false;
    }

    public boolean hasSelection() {
        return selected >= 0;
    }

    public int getCurrentPosition() {
        return selected;
    }

    public boolean isDragging() {
        return dragging;
    }

    public boolean isEditing() {
        return editing;
    }

    public void clearSelection() {
        selected = -1;
        dragging = false;
        editing = false;
    }

    public void setDirty(boolean dirty) {
        changed = dirty;
    }

    /** Whether the layout changed since the last call: the preview then shows the new picture. */
    public boolean isChanged(Object host) {
        boolean was = changed;
        changed = false;
        return was;
    }

    /** Touch-to-compare: the original shows from down to up. */
    public void onTouchDown(Context host, EditHistory history, LayerListProvider provider) {
        comparing = true;
    }

    public void onTouchUp(Context host, EditHistory history, LayerListProvider provider) {
        comparing = false;
    }

    public boolean isComparing() {
        return comparing;
    }

    public void onPanelClosed() {
        clearSelection();
    }

    public void reset() {
        clearSelection();
    }

    public void cancel() {
        clearSelection();
    }

    public void release() {
        clearSelection();
        images.clear();
        layers.clear();
    }

    @Override
    public List<EffectData> getLayers() {
        return layers;
    }

    /**
     * The tune panel's effect jobs for the history states: the several-photo modes keep their
     * photos' adjustments in their cells, so they hand the editor no jobs.
     */
    @Override
    public List<EffectItem2> buildEffectItems(List<EditState> states, boolean highlight, boolean addPlaceholder) {
        return new ArrayList<>();
    }

    /** As buildEffectItems, for the photos' adjustments. */
    @Override
    public List<EffectItem2> buildPhotoItems(List<Adjustment> photos, ApplyOptions option) {
        return new ArrayList<>();
    }

    /** As buildEffectItems, for the effects of an edit state stepped back or forward to. */
    @Override
    public List<EffectItem2> applyData(List<EffectData> effects, ApplyOptions option) {
        return new ArrayList<>();
    }
}
