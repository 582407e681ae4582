package d5;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import app.textsticker.BaseSticker;
import b5.StickerPhoto;

/**
 * A sticker of the cutout panel, laid over the cut-out subject of a sticker photo: a square of
 * the given size showing one of its drawables (the style index), an outline in a colour when the
 * stroke is on, and a label. The original shows instead while showOriginal is set, and nothing of
 * the effect while it is off or hidden. In global mode the photo's settings apply to every sticker.
 */
public class CutoutSticker extends BaseSticker {
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private StickerPhoto container;
    private Drawable[] drawables;
    private int type;
    private int size;
    private int color = Color.WHITE;
    private int styleIndex;
    private String label;
    private float strokeWidth = 4f;
    private boolean strokeEnabled;
    private boolean showOriginal;
    private boolean globalMode;
    private boolean touchEnabled;
    private boolean effectEnabled = true;
    private boolean effectVisible = true;

    public CutoutSticker(StickerPhoto container, int type, int size) {
        super(container);
        this.container = container;
        this.type = type;
        this.size = size;
        strokePaint.setStyle(Paint.Style.STROKE);
        labelPaint.setTextSize(32f);
    }

    @Override
    public RectF measureBounds() {
        return new RectF(0, 0, size, size);
    }

    @Override
    public void drawContent(Canvas canvas) {
        if (showOriginal || !effectEnabled || !effectVisible) {
            return;
        }
        if (drawables != null && drawables.length > 0) {
            Drawable drawable = drawables[Math.max(0, Math.min(styleIndex, drawables.length - 1))];
            if (drawable != null) {
                drawable.setBounds(0, 0, size, size);
                drawable.draw(canvas);
            }
        }
        if (strokeEnabled) {
            strokePaint.setColor(color);
            strokePaint.setStrokeWidth(strokeWidth);
            canvas.drawRect(0, 0, size, size, strokePaint);
        }
        if (label != null) {
            labelPaint.setColor(color);
            canvas.drawText(label, 0, size + labelPaint.getTextSize(), labelPaint);
        }
    }

    /** Back to the plain sticker: no original shown, effect on and visible. */
    public void resetState() {
        showOriginal = false;
        effectEnabled = true;
        effectVisible = true;
    }

    public void enableEffect() {
        effectEnabled = true;
        requestRedraw();
    }

    public void disableEffect() {
        effectEnabled = false;
        requestRedraw();
    }

    public void setEffectVisible(boolean visible) {
        effectVisible = visible;
        requestRedraw();
    }

    /** The highest style index the sticker offers: one less than its drawables. */
    public int getMaxValue() {
        return drawables == null ? 0 : drawables.length - 1;
    }

    public int getSelectedIndex() {
        return styleIndex;
    }

    public void setStyleIndex(int styleIndex) {
        this.styleIndex = styleIndex;
        requestRedraw();
    }

    public void setColor(int color) {
        this.color = color;
        requestRedraw();
    }

    public void setContainer(StickerPhoto container) {
        this.container = container;
    }

    public void setDrawables(Drawable[] drawables) {
        this.drawables = drawables;
        requestRedraw();
    }

    public void setGlobalMode(boolean globalMode) {
        this.globalMode = globalMode;
    }

    public void setLabel(String label) {
        this.label = label;
        requestRedraw();
    }

    public void setShowOriginal(boolean showOriginal) {
        this.showOriginal = showOriginal;
        requestRedraw();
    }

    public void setSize(int size) {
        this.size = size;
        requestRedraw();
    }

    public void setStrokeEnabled(boolean strokeEnabled) {
        this.strokeEnabled = strokeEnabled;
        requestRedraw();
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        requestRedraw();
    }

    public void setTouchEnabled(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
        frozen = !touchEnabled;
    }

    public void setType(int type) {
        this.type = type;
    }

}
