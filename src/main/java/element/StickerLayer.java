package element;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import app.textsticker.BaseSticker;
import app.textsticker.TextSticker;
import b5.StickerEventListener;
import core.EditorLayer;
import j5.StickerData;
import j5.StickerFilter;
import layer.LayerItem;
import paint.BrushHolder;
import r5.CropStateCallback;
import s4.EditorEngine;
import sticker.StickerContext;
import z7.EditorItem;

/**
 * A sticker layer on the canvas, reported to the toolbar once it is applied: the stickers it
 * holds, where a new one goes, and the measures the toolbar hands it (the picture's and the view's
 * size, opacity, text size and spacing, stroke and border width, offsets). Made from a picked
 * picture, it is also the job that decodes that picture within the view's size.
 */
public class StickerLayer extends LayerItem<Bitmap, Bitmap, Void>
        implements EditorLayer, EditorItem, StickerContext {
    public static final int TYPE_STICKER = 2;

    private Context context;
    private final List<BaseSticker> stickers = new ArrayList<>();
    private EditorEngine engine;
    private Uri source;
    private StickerEventListener toolListener;
    private CropStateCallback cropListener;
    private BrushHolder brush;
    private StickerData data;
    private boolean allowScale = true;
    private boolean belowCover;
    private float positionX;
    private float positionY;
    private int width;
    private int height;
    private int viewWidth;
    private int viewHeight;
    private float opacity;
    private float textSize;
    private float letterSpacing;
    private float strokeWidth;
    private float borderWidth;
    private float offsetX;
    private float offsetY;
    private int selectedIndex = -1;
    private Xfermode blendMode;

    public StickerLayer(Context context, EditorEngine engine) {
        this.context = context;
        this.engine = engine;
    }

    /** A layer not yet on a canvas, whose picture is set later (setImagePath). */
    public StickerLayer() {
    }

    /** A layer of the picture at source. */
    public StickerLayer(Context context, Uri source) {
        this.context = context;
        this.source = source;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public int getType() {
        return TYPE_STICKER;
    }

    /**
     * Takes the sticker added from the panel; the filter that tints it in the given colour, or
     * null when it keeps its own colours (colour 0). belowCover: a cover layer is over the canvas.
     */
    public StickerFilter createItem(StickerData data, boolean belowCover, int color) {
        this.data = data;
        this.belowCover = belowCover;
        return color == 0 ? null : new StickerFilter(data, color);
    }

    public void addSticker(BaseSticker sticker) {
        stickers.add(sticker);
    }

    /** The layer's text sticker, or null when it holds none. */
    public TextSticker getTextSticker() {
        for (BaseSticker sticker : stickers) {
            if (sticker instanceof TextSticker) {
                return (TextSticker) sticker;
            }
        }
        return null;
    }

    /** Decodes the layer's picture, halved until it fits the view (when its size is known). */
    @Override
    public Bitmap process(Context context) {
        if (source == null) {
            return null;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream in = context.getContentResolver().openInputStream(source)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            options.inSampleSize = 1;
            while (viewWidth > 0 && viewHeight > 0
                    && (options.outWidth / options.inSampleSize > viewWidth
                    || options.outHeight / options.inSampleSize > viewHeight)) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            try (InputStream in = context.getContentResolver().openInputStream(source)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (IOException | SecurityException e) {
            return null;
        }
    }

    @Override
    protected Bitmap getResult(Bitmap outcome) {
        return outcome;
    }

    /** The layer's picture: a file's path or a uri. */
    public void setImagePath(String path) {
        source = path == null ? null : path.startsWith("/") ? Uri.fromFile(new File(path)) : Uri.parse(path);
    }

    /** How the layer's picture mixes into the picture under it; null: drawn over it. */
    public void setBlendMode(Xfermode blendMode) {
        this.blendMode = blendMode;
    }

    /**
     * The picture with the layer's picture stretched over it at the layer's opacity (0..255) in
     * its blend mode, as a new bitmap; the picture itself when the layer's picture does not load.
     */
    public Bitmap blendOver(Context context, Bitmap picture) {
        Bitmap second = process(context);
        if (second == null) {
            return picture;
        }
        Bitmap out = picture.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setXfermode(blendMode);
        // The mix at full strength goes over the picture at the opacity: a mode whose alpha is the
        // product (multiply) would otherwise leave the picture translucent.
        Canvas canvas = new Canvas(out);
        canvas.saveLayerAlpha(null, (int) opacity);
        canvas.drawBitmap(picture, 0, 0, null);
        canvas.drawBitmap(second, null, new RectF(0, 0, out.getWidth(), out.getHeight()), paint);
        canvas.restore();
        return out;
    }

    /** Selects the item at the position among the layer's choices (-1: none). */
    public void selectItem(int position) {
        selectedIndex = position;
    }

    public void setAllowScale(boolean allowScale) {
        this.allowScale = allowScale;
    }

    /** Where the layer's next sticker is placed, in view coordinates. */
    public void setPosition(float x, float y) {
        this.positionX = x;
        this.positionY = y;
    }

    public void setToolListener(StickerEventListener toolListener) {
        this.toolListener = toolListener;
    }

    public void setCropListener(CropStateCallback cropListener) {
        this.cropListener = cropListener;
    }

    public void setBrush(BrushHolder brush) {
        this.brush = brush;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setViewWidth(int viewWidth) {
        this.viewWidth = viewWidth;
    }

    public void setViewHeight(int viewHeight) {
        this.viewHeight = viewHeight;
    }

    public void setOpacity(float opacity) {
        this.opacity = opacity;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setLetterSpacing(float letterSpacing) {
        this.letterSpacing = letterSpacing;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public void setBorderWidth(float borderWidth) {
        this.borderWidth = borderWidth;
    }

    public void setOffsetX(float offsetX) {
        this.offsetX = offsetX;
    }

    public void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
    }
}
