package controller;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import config.EditorConfig;
import e8.FlipMode;
import edit.EditHistory;
import edit.EditState;
import edit.EffectData;
import editor.ui.GestureListener;
import editor.ui.LayerListProvider;
import items.EffectItem2;
import model.ApplyOptions;
import photo.Adjustment;
import text.TextInfo;
import z7.EditorItem;

/**
 * The poster editor's controller: the photos placed in the poster's template, the touches on
 * them (handed to its touch listener), the selected photo and its flip. Only what the editor
 * calls is here; the poster's own layers come from its template.
 */
public class CurveController implements LayerListProvider, EditorItem {
    /** The poster among the editor's items. */
    public static final int TYPE_POSTER = 4;

    private final Context context;
    private final EditorConfig config;
    private final List<Uri> images = new ArrayList<>();
    private TextInfo textInfo;
    private GestureListener touchListener;
    private FlipMode flip = FlipMode.NONE;
    private boolean enabled = true;
    private boolean visible = true;
    private boolean dirty;
    private boolean editing;
    private boolean changed;
    private int selected = -1;

    public CurveController(Context context, EditorConfig config) {
        this.context = context;
        this.config = config;
    }

    @Override
    public int getType() {
        return TYPE_POSTER;
    }

    public void setTextInfo(TextInfo textInfo) {
        this.textInfo = textInfo;
    }

    /** Another template: the photos stay, the selection goes. */
    public void applyTextInfo(TextInfo textInfo) {
        this.textInfo = textInfo;
        reset();
        changed = true;
    }

    public void setImages(List<Uri> uris) {
        images.clear();
        images.addAll(uris);
    }

    public void setTouchListener(GestureListener touchListener) {
        this.touchListener = touchListener;
    }

    /** Puts the photo at the index to another one. */
    public void replaceImage(Uri uri, Activity activity, int index) {
        if (index >= 0 && index < images.size()) {
            images.set(index, uri);
            changed = true;
            if (config != null) {
                config.setModified(true);
            }
        }
    }

    public void reset() {
        selected = -1;
        editing = false;
        flip = FlipMode.NONE;
    }

    public boolean isEnabled() {
        return enabled && visible;
    }

    /** Whether the selected photo's panel may show over the activity. */
    public boolean canShowWith(Activity activity) {
        return activity != null && !activity.isFinishing() && selected >= 0;
    }

    public void setFlip(FlipMode flip) {
        this.flip = flip;
        changed = true;
    }

    public FlipMode getFlip() {
        return flip;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public void hide() {
        visible = false;
    }

    public void close() {
        hide();
        reset();
    }

    public void release() {
        images.clear();
        touchListener = null;
    }

    /** A touch on the poster goes to the touch listener; the first down selects a photo. */
    public boolean handleTouch(MotionEvent event, float y) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && !images.isEmpty() && selected < 0) {
            selected = 0;
        }
        if (touchListener != null) {
            touchListener.onTouchEvent(event);
        }
        return selected >= 0;
    }

    public void endTouch() {
        if (touchListener != null) {
            touchListener.onTouchEnd();
        }
    }

    /** Whether the poster changed since the last time it was asked. */
    public boolean isChanged(Activity activity) {
        boolean result = changed || dirty;
        changed = false;
        dirty = false;
        return result;
    }

    public boolean hasSelection() {
        return selected >= 0;
    }

    public boolean isEditing() {
        return editing;
    }

    public void clearSelection() {
        selected = -1;
        editing = false;
    }

    public void onTouchDown(Activity activity, EditHistory history, LayerListProvider provider) {
        editing = selected >= 0;
    }

    public void onTouchUp(Activity activity, EditHistory history, LayerListProvider provider) {
        editing = false;
    }

    @Override
    public List<EffectData> getLayers() {
        return new ArrayList<>();
    }

    @Override
    public List<EffectItem2> buildEffectItems(List<EditState> states, boolean highlight, boolean addPlaceholder) {
        return new ArrayList<>();
    }

    @Override
    public List<EffectItem2> buildPhotoItems(List<Adjustment> photos, ApplyOptions option) {
        return new ArrayList<>();
    }

    @Override
    public List<EffectItem2> applyData(List<EffectData> effects, ApplyOptions option) {
        return new ArrayList<>();
    }
}
