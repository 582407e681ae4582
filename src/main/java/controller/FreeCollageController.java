package controller;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.net.Uri;
import android.view.View;

import java.util.List;

import app.textsticker.ImageSticker;
import b5.StickerEventListener;
import config.EditorConfig;
import effect.EffectInfo;
import model.AdjustValue;

/**
 * The free collage's controller: the photos placed freely as stickers on the layout
 * (EffectInfo), the selected one, its scale, and the adjustment or canvas size the host passes
 * through progress and param. The picture is the layout's background at 2:3, the photos on it
 * at four fifths of their grid cells, so the background shows between them.
 */
public class FreeCollageController extends BaseController {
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
    }

    @Override
    public int getType() {
        return TYPE_FREE;
    }
}
