package controller;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;

import com.fenvaro.lib.photos.editor.widget.EditorView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.textsticker.ImageSticker;
import b5.StickerEventListener;
import config.EditorConfig;
import effect.EffectInfo;
import model.AdjustValue;
import sticker.StickerContext;

/**
 * The free collage's controller: the photos placed freely as stickers on the layout
 * (EffectInfo), the selected one, its scale, and the adjustment or canvas size the host passes
 * through progress and param. The picture is the layout's background at 2:3, the photos on it
 * at four fifths of their grid cells, so the background shows between them. A photo tapped on the
 * canvas is handed to the host as its sticker, which the operate panel turns, flips and zooms.
 */
public class FreeCollageController extends BaseController implements StickerContext {
    public static final int TYPE_FREE = 3;
    private EffectInfo effectInfo;
    private Bitmap background;
    private StickerController backgroundSource;
    private StickerEventListener toolCallback;
    private ImageSticker selectedSticker;
    private boolean active;
    private boolean adjustEnabled;
    private int progress;
    private int param;
    private AdjustValue adjustValue;
    private float scale = 1f;
    private int menuVisibility = View.GONE;
    private final Map<Integer, ImageSticker> stickers = new HashMap<>();

    public FreeCollageController(Context context, EditorConfig config) {
        super(context, config);
    }

    public void setToolCallback(StickerEventListener toolCallback) {
        this.toolCallback = toolCallback;
    }

    public void setEffectInfo(EffectInfo effectInfo) {
        this.effectInfo = effectInfo;
        background = effectInfo != null && effectInfo.getBackgroundPath() != null
                ? decode(context, effectInfo.getBackgroundPath(), LONG_SIDE) : null;
        setDirty(true);
    }

    /** A layout picked in the free layout list. */
    public void applyEffect(EffectInfo effectInfo) {
        setEffectInfo(effectInfo);
        render();
    }

    @Override
    protected float getRatio() {
        return 2f / 3f;
    }

    /** The background panel's state (StickerController), which the background is drawn from. */
    public void setBackgroundSource(StickerController backgroundSource) {
        this.backgroundSource = backgroundSource;
    }

    /**
     * The background: the colour the background panel picked, or the own photo (the picked one,
     * else the first) blurred by its radius, or the picture the panel picked, else the layout's.
     */
    @Override
    protected void drawBackground(Canvas canvas) {
        super.drawBackground(canvas);
        RectF whole = new RectF(0, 0, canvas.getWidth(), canvas.getHeight());
        StickerController source = backgroundSource;
        if (source != null && source.isEditing()) {
            canvas.drawColor(source.getProgress());
        } else if (source != null && source.isSelectedDefault() && !images.isEmpty()) {
            String own = source.getSelectedName() != null ? source.getSelectedName() : images.get(0).toString();
            drawCropped(canvas, blur(decode(context, own, LONG_SIDE), source.getIndex()), whole, 0);
        } else if (source != null && source.getSelectedName() != null) {
            drawCropped(canvas, decode(context, source.getSelectedName(), LONG_SIDE), whole, 0);
        } else {
            drawCropped(canvas, background, whole, 0);
        }
    }

    @Override
    protected List<RectF> getCells() {
        List<RectF> cells = super.getCells();
        for (RectF cell : cells) {
            cell.inset(cell.width() / 10f, cell.height() / 10f);
        }
        return cells;
    }

    /** The canvas shows the photos; a tap on one selects it (onTap). */
    @Override
    public void setEditorView(EditorView editorView) {
        editorView.setOnTouchListener((view, event) -> touchCanvas(editorView, event));
        super.setEditorView(editorView);
    }

    /** The tapped photo's sticker goes to the host as the selected one (which opens the operate panel). */
    @Override
    protected void onTap(int index) {
        if (toolCallback != null) {
            toolCallback.onStickerSelected(true, stickers.computeIfAbsent(index,
                    i -> new ImageSticker(this, new BitmapDrawable(context.getResources(), photo(i)))));
        }
    }

    /** A photo with a sticker is drawn turned, zoomed and flipped as its sticker is. */
    @Override
    protected void drawPhoto(Canvas canvas, int index, Bitmap photo, RectF box) {
        ImageSticker sticker = stickers.get(index);
        if (sticker == null) {
            super.drawPhoto(canvas, index, photo, box);
        } else {
            drawTransformed(canvas, photo, box, getCorner(), sticker.getFlip(), sticker.getRotation(), sticker.getScale());
        }
    }

    @Override
    public Context getContext() {
        return context;
    }

    /** A sticker changed: the photos are drawn again. */
    @Override
    public void invalidate() {
        render();
    }

    public EffectInfo getEffectInfo() {
        return effectInfo;
    }

    public void select(ImageSticker sticker) {
        selectedSticker = sticker;
        menuVisibility = View.VISIBLE;
    }

    public void deselect() {
        selectedSticker = null;
        menuVisibility = View.GONE;
        clearSelection();
    }

    public ImageSticker getSelected() {
        return selectedSticker;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isActive() {
        return active;
    }

    public void setAdjustEnabled(boolean adjustEnabled) {
        this.adjustEnabled = adjustEnabled;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getProgress() {
        return progress;
    }

    public void setParam(int param) {
        this.param = param;
    }

    public int getParam() {
        return param;
    }

    /** The adjustment applies only while adjusting is on (otherwise progress and param are the canvas size). */
    public void applyAdjustment(AdjustValue adjustValue) {
        if (adjustEnabled) {
            this.adjustValue = adjustValue;
            setDirty(true);
        }
    }

    public AdjustValue getAdjustValue() {
        return adjustValue;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public float getScale() {
        return scale;
    }

    public boolean isMenuShown() {
        return menuVisibility == View.VISIBLE;
    }

    public void setMenuVisibility(int visibility) {
        menuVisibility = visibility;
    }

    /** The picked photo in place of the selected one (the first when none is selected). */
    public void replaceImage(Uri uri, Context host) {
        replaceImage(uri, Math.max(0, getCurrentPosition()));
    }

    @Override
    public void release() {
        super.release();
        selectedSticker = null;
        toolCallback = null;
        stickers.clear();
    }

    @Override
    public int getType() {
        return TYPE_FREE;
    }
}
