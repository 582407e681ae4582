/*
 * Implements an editable text sticker. Text edits come in through the Editable methods and are
 * stored in textBuilder; every mutating call marks the text dirty and requests a redraw.
 * measureBounds then recomputes the sticker bounds when needed and rebuilds two StaticLayouts, one
 * drawn with the fill paint and one with the outline paint. drawContent draws an optional label
 * background, the outline layout and then the fill layout. Style setters keep the paints, the
 * sticker's own fields and a TextStyle in step, and applyStyle and createTextStyle convert between
 * them by reversing the same scalings. writeJson and parseJson store and restore the fields under
 * fixed keys, and while editing, touches sample colors from a bitmap.
 */
package app.textsticker;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.JsonWriter;
import android.view.MotionEvent;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fenvaro.lib.photos.editor.brush.BrushUtils;

import sticker.StickerContext;

import model.TextStyle;
import text.TextEditor;

import util.ViewUtils;

import res.DimenRes;
import res.DrawableRes;

import editor.ui.ItemPanel;

import parse.ParseOptions;
import parse.ParseResult;

import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Implements Editable by keeping the characters in textBuilder while the span and filter methods
 * store nothing, so whatever drives the Editable edits the sticker text directly and each change
 * relays out and redraws it.
 */
public class TextSticker extends BaseSticker implements Editable, TextEditor {

    /**
     * Returned by textAlign(). It is assigned only in the constructor, so it stays CENTER whatever
     * layout alignment setAlignment2 chooses.
     */
    private Paint.Align paintAlign;

    /**
     * textPaint draws the fill and carries the shadow layer, and borderPaint draws only the
     * outline. Both must share typeface, size and letter spacing so the two layouts line up glyph
     * for glyph, which is why every setter updates them together.
     */
    private TextPaint textPaint;
    private TextPaint borderPaint;
    /**
     * Paints the label background; setPaintStyle switches it between fill and stroke with matching
     * joins and caps.
     */
    private Paint labelPaint;
    private Paint fillPaint;

    /**
     * Source of pickColorAt samples. It is owned by this sticker only when recycleBitmap is true,
     * and in that case release recycles it.
     */
    private Bitmap sampleBitmap;

    /**
     * Set by markTextDirty and consumed with compareAndSet in measureBounds, so the bounds are
     * recomputed once per batch of edits rather than on every measure.
     */
    private final AtomicBoolean textDirty = new AtomicBoolean(false);
    /**
     * Both layouts are rebuilt on every measureBounds call; drawContent uses both, so
     * measureBounds must have run before the first draw.
     */
    private StaticLayout textLayout;
    private StaticLayout strokeLayout;
    private Random random;

    /**
     * textSize equals baseTextSize plus the size slider offset, while TextStyle keeps only the
     * offset: a base of 48 with offset 12 gives 60 here and 12 in the style.
     */
    private float textSize;
    private float baseTextSize;

    /**
     * Shadow offsets hold twice the slider value and the radius one more than the slider size;
     * createTextStyle halves and decrements them back.
     */
    private float shadowDx = 0f;
    private float shadowDy = 0f;
    private float shadowRadius = 1f;

    private ItemPanel listener;
    private final SpannableStringBuilder textBuilder = new SpannableStringBuilder();

    /**
     * letterSpacing is in ems (slider value / 500). heightScale (slider value / 350) is read only
     * by the wrap-mode bottom edge in measureBounds.
     */
    private float lineSpacing = 0f;
    private float letterSpacing = 0.0f;
    private float heightScale = 0f;

    private float borderWidth = 0.0f;

    /**
     * Chooses which color pickColorAt overwrites: 0 text, 1 border, 2 shadow, 3 label. Any other
     * value changes no style color, but the ring color and the listener are still updated.
     */
    private int colorTarget;
    private int textColor;
    private int borderColor;
    /**
     * The label alpha of 150 is out of 255. The constructor copies both defaults into style so a
     * fresh TextStyle carries them.
     */
    private int labelColor = -15536129;
    private int shadowColor;

    private int textAlpha = 255;
    private int labelAlpha = 150;

    private TextStyle style = new TextStyle();
    private AssetManager assets;
    private RectF bounds;
    private RectF labelBounds;
    /**
     * String form of alignment, written to JSON. setAlignment2 and applyStyle keep it in step, and
     * parseJson maps it back.
     */
    private String textAlign = "center";
    /**
     * Stroke width of labelPaint, used when the background type selects a stroked outline (types 4
     * and 5).
     */
    private int strokeWidth = 10;
    private int layer;

    protected float touchX;
    protected float touchY;
    /**
     * Insets the label rectangle on both sides. Four times padding is taken off the fixed-mode
     * layout width, and drawContent shifts the text by twice padding, centring the layout: with
     * bounds 570 wide, the layout is 490 wide and starts at x 40.
     */
    private int padding = 20;
    //底部Label与文字高度之间的距离
    private int backgroundOffsetY = -15;
    /**
     * Extra width for wider fonts, computed in setFontPath, added to the fixed-mode right edge and
     * saved as mAdjustSize.
     */
    private int adjustSize = 0;

    /**
     * Values of orientation. modeFixed sizes the bounds from the measured text width; modeWrap
     * sizes width and height from the tallest single character.
     */
    private final int modeFixed = 1;
    private final int modeWrap = 2;
    private int orientation = modeFixed;

    /**
     * Width of text measured under the default font, captured once by initDefaultWidth and lowered
     * by setFontPath when a later measurement is smaller; it is the baseline for adjustSize.
     */
    private int defaultWidth = 0;
    /**
     * Extra bottom height that updateFontSpacing adds for one particular font asset, 0 for every
     * other font.
     */
    private int fontSpacingPx = 0;

    private boolean styleApplied = false;

    private boolean isEditing;
    private boolean recycleBitmap = false;
    private boolean isTouchDown = false;

    /**
     * These flags decide which optional groups writeJson emits. containsBorder also decides
     * whether drawContent draws the outline layout.
     */
    private boolean containsLabel = false;
    private boolean containsBorder = false;
    private boolean containsShadow = false;

    /**
     * The circle and the cross are drawn around the touch point while colors are being sampled.
     */
    private Paint circlePaint;
    private int circleRadius = 100;
    private Paint crossPaint;
    private int crossHalf = 5;

    /**
     * Builds all paints and the initial bounds from dimension resources. textSize and baseTextSize
     * start from the same dimension, so the size offset starts at zero.
     */
    public TextSticker(StickerContext context) {
        super(context);

        setDefaultAlpha(-1);

        layer = 8;
        setEditable(true);

        this.assets = context.getContext().getAssets();

        textColor = Color.WHITE;
        borderColor = Color.BLACK;
        shadowColor = Color.WHITE;

        circleRadius = ViewUtils.dpToPx(context.getContext(), 30f);
        crossHalf = ViewUtils.dpToPx(context.getContext(), 2f);

        textSize = resources.getDimensionPixelSize(DimenRes.textSizeDefault);
        //默认大小
        baseTextSize = resources.getDimensionPixelSize(DimenRes.textSizeDefault);
        paintAlign = Paint.Align.CENTER;

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        textPaint.setAlpha(textAlpha);

        // Round joins and caps keep stroked glyph corners from spiking at larger stroke widths.
        textPaint.setStrokeJoin(Paint.Join.ROUND);
        textPaint.setStrokeCap(Paint.Cap.ROUND);

        // The outline width starts at 0, so containsBorder stays false and no outline is drawn
        // until setBorderWidth gives a positive width.
        borderPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setTextSize(textSize);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setStyle(Paint.Style.STROKE);

        borderPaint.setStrokeJoin(Paint.Join.ROUND);
        borderPaint.setStrokeCap(Paint.Cap.ROUND);

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // Starts as a rounded stroke, the same setting setPaintStyle uses for type 5, until a
        // background type is chosen.
        labelPaint = new Paint();
        labelPaint.setColor(labelColor);
        labelPaint.setStrokeWidth(strokeWidth);
        labelPaint.setAlpha(labelAlpha);
        labelPaint.setStrokeJoin(Paint.Join.ROUND);
        labelPaint.setStyle(Paint.Style.STROKE);
        labelPaint.setStrokeCap(Paint.Cap.ROUND);

        style.setLabelColor(labelColor);
        style.setLabelAlpha(labelAlpha);

        // Initial bounds come from resources; measureBounds overwrites them the first time the
        // text is marked dirty.
        int boundsWidth = resources.getDimensionPixelSize(DimenRes.boundsWidth);
        int boundsHeight = resources.getDimensionPixelSize(DimenRes.boundsHeight);
        bounds = new RectF(0, 0, boundsWidth, boundsHeight);
        updateLayout();

        labelBounds = new RectF();
        random = new Random();

        setDepth(0);
        circlePaint = new Paint();
        circlePaint.setColor(Color.WHITE);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeJoin(Paint.Join.ROUND);
        circlePaint.setAntiAlias(true);
        circlePaint.setStrokeWidth(ViewUtils.dpToPx(context.getContext(), 10f));

        crossPaint = new Paint();
        crossPaint.setColor(Color.WHITE);
        crossPaint.setStrokeWidth(ViewUtils.dpToPx(context.getContext(), 1f));
        crossPaint.setStyle(Paint.Style.STROKE);
        crossPaint.setStrokeJoin(Paint.Join.ROUND);
        crossPaint.setAntiAlias(true);

        setCloseIcon(resources.getDrawable(DrawableRes.closeIcon));
        setRotateIcon(resources.getDrawable(DrawableRes.rotateIcon));

        setShowHandles(false);
    }

    /**
     * Matches labelPaint to drawBackground: 1 is a filled square-cornered rectangle, 2 and 3 are
     * filled with round joins, 4 and 5 are outlines with miter or round joins. Any other value, 0
     * included, leaves the paint unchanged.
     */
    private void setPaintStyle(int index) {
        switch (index) {
            case 1:
                labelPaint.setStyle(Paint.Style.FILL);
                labelPaint.setStrokeJoin(Paint.Join.MITER);
                labelPaint.setStrokeCap(Paint.Cap.BUTT);
                break;
            case 2:
            case 3:
                labelPaint.setStyle(Paint.Style.FILL);
                labelPaint.setStrokeJoin(Paint.Join.ROUND);
                labelPaint.setStrokeCap(Paint.Cap.ROUND);
                break;
            case 5:
                labelPaint.setStyle(Paint.Style.STROKE);
                labelPaint.setStrokeJoin(Paint.Join.ROUND);
                labelPaint.setStrokeCap(Paint.Cap.ROUND);
                break;
            case 4:
                labelPaint.setStyle(Paint.Style.STROKE);
                labelPaint.setStrokeJoin(Paint.Join.MITER);
                labelPaint.setStrokeCap(Paint.Cap.BUTT);
                break;
            default:
                break;
        }
    }

    /**
     * Sets both flags. The first makes measureBounds recompute the bounds; layoutDirty belongs to
     * the base class.
     */
    private void markTextDirty() {
        textDirty.set(true);
        layoutDirty.set(true);
    }

    /**
     * Records the default-font width only once, while the default font is active and nothing has
     * been recorded yet; a later call with other text leaves it unchanged.
     */
    private void initDefaultWidth(String text) {
        if ("default".equals(fontPath) && defaultWidth == 0) {
            defaultWidth = ViewUtils.measureLineWidth(text, textPaint);
        }
    }

    /**
     * Pass recycle true only when the sticker should take ownership, because release will then
     * recycle the bitmap.
     */
    public void setSampleBitmap(Bitmap bitmap, boolean recycle) {
        this.sampleBitmap = bitmap;
        this.recycleBitmap = recycle;
    }

    /**
     * Maps the touch point from frame coordinates to bitmap pixels by dividing by the
     * frame-to-bitmap ratio. With a frame 1000 wide and a bitmap 500 wide, the ratio is 2, so a
     * touch at x 300 reads column 150. The position is stored first so the crosshair follows the
     * finger even when nothing is sampled.
     */
    private void pickColorAt(float touchX, float touchY, boolean notify) {
        this.touchX = touchX;
        this.touchY = touchY;
        // Touches on or beyond a frame edge, or made with no sample bitmap, only record the
        // position.
        if (this.sampleBitmap == null ||
                touchX <= 0 || touchX >= frame.width() || touchY <= 0 || touchY >= frame.height()) {
            return;
        }
        float scaleX = frame.width() / sampleBitmap.getWidth();
        float scaleY = frame.height() / sampleBitmap.getHeight();

        int pixel = sampleBitmap.getPixel((int) (touchX / scaleX), (int) (touchY / scaleY));

        int r = Color.red(pixel);
        int b = Color.blue(pixel);
        int g = Color.green(pixel);

        // A pixel is skipped when its alpha is zero or any color channel is zero, so pure red
        // (255, 0, 0) is never picked.
        boolean isTransparent = Color.alpha(pixel) == 0 || r == 0 || b == 0 || g == 0;

        if (listener != null && !isTransparent) {
            // The sampled alpha is dropped and the picked color is opaque.
            int color = Color.rgb(r, g, b);
            if (colorTarget == 0) {
                textColor = color;
                style.setTextColor(textColor);
                textPaint.setColor(textColor);
            } else if (colorTarget == 1) {
                borderColor = color;
                style.setBorderColor(borderColor);
                borderPaint.setColor(borderColor);
            } else if (colorTarget == 2) {
                shadowColor = color;
                style.setShadowColor(shadowColor);
                // The shadow color lives only in the shadow layer, so the whole layer is set again
                // with the current radius and offsets.
                textPaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
            } else if (colorTarget == 3) {
                labelColor = color;
                style.setLabelColor(labelColor);
                labelPaint.setColor(labelColor);
            }
            // The sample ring takes the picked color and the listener gets it whatever colorTarget
            // is.
            circlePaint.setColor(color);
            listener.setItemIndex(color);
            requestRedraw();
        }
    }

    // Background type 0 draws no label background.
    private void drawBackground(Canvas canvas) {
        // Corner radius depends on the bounds height: at a height of 180, types 2 and 5 use 30 and
        // type 3 uses 90, which rounds the short sides fully into a pill. Every shape spans from
        // padding to right minus padding horizontally and from backgroundOffsetY to bottom minus
        // padding vertically.
        switch (backgroundType) {
            case 1:
            case 4:
                canvas.drawRect(padding,
                        backgroundOffsetY,
                        bounds.right - padding,
                        bounds.bottom - padding,
                        labelPaint);
                break;
            case 2:
            case 5:
                canvas.drawRoundRect(padding,
                        backgroundOffsetY,
                        bounds.right - padding,
                        bounds.bottom - padding,
                        bounds.height() / 6f,
                        bounds.height() / 6f,
                        labelPaint);
                break;
            case 3:
                canvas.drawRoundRect(
                        padding,
                        backgroundOffsetY,
                        bounds.right - padding,
                        bounds.bottom - padding,
                        bounds.height() / 2f,
                        bounds.height() / 2f,
                        labelPaint);
                break;
            default:
                break;
        }
    }

    private String fontPath = "default";

    /**
     * Recomputes adjustSize before switching typefaces. Because the new typeface is set only
     * afterwards, the width is measured with the previous one.
     */
    public void setFontPath(String path) {


        style.setFontPath(path);

        this.fontPath = path;

        String text = textBuilder.toString();

        // On the first call, while fontPath is already the new path, this records a default width
        // only when the new path is "default".
        initDefaultWidth(text);
        //测量文字整体长度
        int measureStextWidth = ViewUtils.measureLineWidth(text, textPaint);
        // A smaller measurement lowers the baseline, so adjustSize never goes negative from this
        // measurement alone.
        if (measureStextWidth < defaultWidth) {
            defaultWidth = measureStextWidth;
        }
        // Two specific font assets get their measured width scaled by 2.5 and 1.3 to account for
        // wider glyphs.
        if ("editor_font/RubikMonoOne-Regular.ttf".equals(fontPath)) {
            measureStextWidth = (int) (2.5f * measureStextWidth);
        } else if ("editor_font/PoiretOne-Regular.ttf".equals(fontPath)) {
            measureStextWidth = (int) (1.3f * measureStextWidth);
        }
        // The width difference is multiplied by the character count. Baseline 120, a measured 160
        // scaled by 2.5 to 400, and text "abc" give (400 − 120) × 3 = 840.
        adjustSize = (measureStextWidth - defaultWidth) * text.length();
        Typeface typeface;
        // "default" maps to the platform default typeface; any other value is loaded from the
        // app's assets by path.
        if (path.equals("default")) {
            typeface = Typeface.DEFAULT;
        } else {
            typeface = Typeface.createFromAsset(assets, path);
        }

        textPaint.setTypeface(typeface);
        borderPaint.setTypeface(typeface);

        markTextDirty();
        requestRedraw();
    }


    private Rect textBounds = new Rect();

    /**
     * Only one font asset gets extra spacing: its glyph count times a dimension resource. With no
     * host the spacing stays 0 because no resources are reachable.
     */
    private void updateFontSpacing(String text) {
        int count = "editor_font/RubikMonoOne-Regular.ttf".equals(fontPath) ? ViewUtils.countGlyphs(text) : 0;
        if (count > 0 && host != null) {
            fontSpacingPx = count * host.getContext().getResources()
                    .getDimensionPixelSize(DimenRes.fontSpacingUnit);
        } else {
            fontSpacingPx = 0;
        }
    }

    /**
     * Measures the text, updates the bounds and rebuilds the text layouts.
     */
    @Override
    public RectF measureBounds() {
        // Layouts are rebuilt on every call, but the bounds are recomputed only when textDirty was
        // set. So changes that affect only drawing, such as color or alignment, need no dirty
        // mark.
        try {
            String text = textBuilder.toString();
            // 每次只需要测量一次，只有text变化才需要改变布局
            int maxHeight = 0;

            // Wrap mode needs the tallest single character, for both the width and the
            // per-character height. It is measured on every call, since the layout width uses it.
            if (orientation == modeWrap) {
                for (int i = 0; i < text.length(); i++) {
                    maxHeight = Math.max(BrushUtils.textHeight(text.substring(i, i + 1), textPaint), maxHeight);
                }
            }

            // compareAndSet clears the flag in the same step that tests it, so one batch of edits
            // triggers exactly one bounds recomputation.
            if (textDirty.compareAndSet(true, false)) {
                // Splits on the platform line separator; empty text still yields one empty line,
                // so lines.length is at least 1.
                String[] lines = text.split(System.getProperty("line.separator"));
                String maxLine = "";
                int maxLength = 0;
                // The longest line is chosen by character count, not by pixel width.
                for (String line : lines) {
                    int length = line.length();
                    if (length > maxLength) {
                        maxLine = line;
                        maxLength = length;
                    }
                }

                // Full width of the whole text, used for the fixed-mode right edge.
                int measureStextWidth = ViewUtils.measureFullWidth(text, textPaint);
                updateFontSpacing(text);

                // Bounds of the longest line, which are then moved to the centre of the current
                // bounds; only their width is used below.
                textPaint.getTextBounds(maxLine, 0, maxLength, textBounds);

                float dx = bounds.centerX() - textBounds.centerX();
                float dy = bounds.centerY() - textBounds.centerY();
                textBounds.offset((int) dx, (int) dy);
                Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();

                //左边
                bounds.left = -10 + shadowDx < 0 ? shadowDx : 0;
                //上边
                bounds.top = (-25 - (padding / 2)) + (shadowDy < 0 ? shadowDy : 0);

                if(orientation == modeFixed){
                    //右边
                    bounds.right = measureStextWidth + adjustSize + padding + textBounds.width() + 150 + (shadowDx > 0 ? shadowDx : 0) + letterSpacing * (maxLength - 1);
                    //下边
                    bounds.bottom = fontSpacingPx + padding + 50 + bounds.top + lines.length * (fontMetrics.bottom - fontMetrics.top) + lineSpacing * (lines.length - 1) + (shadowDy > 0 ? shadowDy : -shadowDy);
                }else {
                    //右边
                    bounds.right =
                            maxHeight + padding + 150 + (shadowDx > 0 ? shadowDx : 0) +  letterSpacing * (maxLength - 1);
                    //下边
                    bounds.bottom =
                                    (bounds.top + 50f + lines.length * (fontMetrics.bottom - fontMetrics.top) + (lineSpacing * (lines.length - 1)) + (shadowDy > 0 ? shadowDy : -shadowDy) + maxHeight) * text.length() * (heightScale+0.75f);
                }

            }

            // Fixed mode wraps at the bounds width minus four paddings (570 gives 490). Wrap mode
            // uses character count times the tallest character, so "AB" at 40 gives 80.
            int layoutWidth = orientation == modeFixed ? (int)bounds.width() - padding * 4 : text.length() * maxHeight;

            // In wrap mode the text is passed through ViewUtils.normalizeText before layout.
            if (orientation != modeFixed) {
                text = ViewUtils.normalizeText(text);
            }

            // From API 23 the builder lays out the local text with line spacing added in pixels;
            // older platforms use the deprecated constructor on textBuilder itself.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                textLayout = StaticLayout.Builder.obtain(text, 0, text.length(), textPaint,
                                layoutWidth)
                        .setLineSpacing(lineSpacing, 1f)
                        .setAlignment(alignment)
                        .build();
                strokeLayout = StaticLayout.Builder.obtain(text, 0, text.length(), borderPaint,
                                layoutWidth)
                        .setLineSpacing(lineSpacing, 1f)
                        .setAlignment(alignment)
                        .build();
            } else {
                // The same arguments are used for both layouts so that the outline and the fill
                // wrap identically.
                textLayout = new StaticLayout(textBuilder, textPaint, layoutWidth, alignment, 1f, lineSpacing, false);
                strokeLayout = new StaticLayout(textBuilder, borderPaint, layoutWidth, alignment, 1f, lineSpacing, false);
            }
        } catch (IndexOutOfBoundsException e) {

        }

        // If an IndexOutOfBoundsException was thrown above, the layouts from the previous call are
        // kept and the bounds are returned as they stand.
        return bounds;
    }

    /**
     * Adds nothing to the base behaviour.
     */
    @Override
    protected void updateLayout() {
        super.updateLayout();
    }

    public void onTextEdited() {
        if (listener != null) {
            listener.onItemChanged(this);
        }
    }

    /**
     * Notifies the listener whether the text of this sticker is empty.
     */
    public void notifyEmptyState() {
        // Reports true when textBuilder is empty, so the listener's interactive state tracks
        // whether there is any text.
        if (listener != null) {
            listener.setInteractive(textBuilder.length() == 0);
        }
    }

    /**
     * Ends color sampling; the crosshair stops drawing on the next redraw.
     */
    public void stopEditing() {
        isTouchDown = false;
        isEditing = false;
    }

    public void notifyEditEnd() {
        if (listener != null) {
            listener.onItemRemoved(this);
        }
    }

    public void notifyEditStart() {
        if (listener != null) {
            listener.onItemSelected(this);
        }
    }


    public ItemPanel getListener() {
        return listener;
    }

    /**
     * Returns textBuilder itself, not a copy, so callers see later edits. Edits made through this
     * reference skip markTextDirty and the redraw request.
     */
    public CharSequence getText() {
        return textBuilder;
    }

    public int getOpacity() {
        return textAlpha;
    }

    public float getTextSize() {
        return textSize;
    }

    public float getLetterSpacing() {
        return letterSpacing;
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    public float getBorderWidth() {
        return borderWidth;
    }

    /**
     * Lays the text out again and redraws it.
     */
    public void refresh() {
        // Forces a bounds recomputation on the next measure, for changes made outside the setters.
        markTextDirty();
        requestRedraw();
    }

    /**
     * The sticker tool's live adjustment: a draw mode, whether a value is being dragged, the
     * dragged value and the one last committed, the effect chosen; reset clears the adjustment.
     */
    private int drawMode;
    private boolean adjusting;
    private int adjustValue;
    private int committedValue;
    private int effectId;

    public void setDrawMode(int mode) {
        drawMode = mode;
    }

    public void setAdjusting(boolean adjusting) {
        this.adjusting = adjusting;
    }

    public void setAdjustValue(int value) {
        adjustValue = value;
        requestRedraw();
    }

    /** The toolbar's committed value is the tool sticker's opacity (ToolbarPanel.setToolbarColor). */
    public void setCommittedValue(int value) {
        committedValue = value;
        adjustValue = value;
        setTextAlpha(value);
    }

    public void setEffectId(int effectId) {
        this.effectId = effectId;
        requestRedraw();
    }

    /**
     * Clears both adjustment values but leaves the text alpha already set by setCommittedValue.
     */
    public void reset() {
        adjustValue = 0;
        committedValue = 0;
        requestRedraw();
    }

    /**
     * Draws the text, its label and border into a bitmap the size of its bounds.
     */
    public Bitmap getBitmap() {
        // Measures first so the layouts exist and the bounds are current.
        RectF box = measureBounds();
        // Each side is at least 1 pixel, since a bitmap cannot be created with a zero dimension.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, (int) box.width()), Math.max(1, (int) box.height()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Shifts the canvas so the bounds' top-left corner lands on the bitmap origin, including
        // negative left or top edges from a shadow.
        canvas.translate(-box.left, -box.top);
        if (textLayout != null) {
            drawContent(canvas);
        }
        return bitmap;
    }

    /**
     * Always ends sampling, but recycles the sample bitmap only when it was handed over with
     * recycle true.
     */
    public void release() {
        this.isTouchDown = false;
        this.isEditing = false;
        if (this.sampleBitmap != null && !this.sampleBitmap.isRecycled()) {
            if (recycleBitmap) {
                this.sampleBitmap.recycle();
                this.sampleBitmap = null;
            }
        }
    }

    /**
     * No spans are stored, so there is nothing to clear.
     */
    @Override
    public void clearSpans() {

    }

    /**
     * Unlike append(CharSequence), this overload and append(char) skip initDefaultWidth.
     */
    @Override
    public Editable append(CharSequence text, int start, int end) {
        textBuilder.append(text, start, end);
        markTextDirty();
        requestRedraw();
        notifyEmptyState();
        return this;
    }

    @Override
    public Editable append(char text) {
        textBuilder.append(text);
        markTextDirty();
        requestRedraw();
        notifyEmptyState();
        return this;
    }

    @Override
    public Editable delete(int start, int end) {
        // Empty text and reversed ranges (start greater than end) are ignored without error; other
        // out-of-range indexes reach SpannableStringBuilder.delete.
        if (textBuilder.length() == 0) {
            return this;
        }
        if (start <= end) {
            textBuilder.delete(start, end);
            markTextDirty();
            requestRedraw();
            notifyEmptyState();
        }
        return this;
    }

    @Override
    public char charAt(int index) {
        return textBuilder.charAt(index);
    }

    /**
     * Alignment used by both StaticLayouts; textAlign holds its string form.
     */
    private Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;

    /**
     * No dirty mark is needed, because the layouts are rebuilt with the new alignment on the next
     * measure.
     */
    public void setAlignment2(Layout.Alignment alignment) {
        style.setAlignment(alignment);

        this.alignment = alignment;

        switch (alignment) {
            case ALIGN_NORMAL:
                textAlign = "left";
                break;
            case ALIGN_CENTER:
                textAlign = "center";
                break;
            case ALIGN_OPPOSITE:
                textAlign = "right";
                break;
            default:
                break;
        }
        requestRedraw();
    }

    private int backgroundType = 0;

    /**
     * Stores the type for drawBackground and sets labelPaint's style to match; type 0 draws
     * nothing.
     */
    public void setBackgroundType(int i) {
        style.setBackgroundType(i);
        backgroundType = i;
        setPaintStyle(i);

        requestRedraw();
    }

    /**
     * The style always records the color, but the sticker applies it and flags a label only when
     * there is text; with empty text the paint keeps its old color.
     */
    public void setLabelColor(int color) {
        style.setLabelColor(color);

        if (textBuilder.length() > 0) {
            containsLabel = true;
            labelColor = color;
            labelPaint.setColor(labelColor);
            labelPaint.setAlpha(labelAlpha);
            requestRedraw();
        }
    }

    /**
     * Same rule as setLabelColor: with empty text only the style changes.
     */
    public void setLabelAlpha(int alpha) {
        style.setLabelAlpha(alpha);

        if (textBuilder.length() > 0) {
            containsLabel = true;
            labelAlpha = alpha;
            labelPaint.setAlpha(labelAlpha);
            requestRedraw();
        }
    }

    /**
     * The value is used in pixels both as extra line spacing and in the bounds height, so the text
     * is marked dirty.
     */
    public void setLineSpacing2(float progress) {
        style.setLineSpacing(progress);

        lineSpacing = progress;
        markTextDirty();
        requestRedraw();
    }

    /**
     * Takes effect on the next color sample; see colorTarget for the values.
     */
    public void setColorTarget(int index) {
        colorTarget = index;
    }

    public void setTextColor(int color) {
        style.setTextColor(color);
        textColor = color;
        textPaint.setColor(color);
        requestRedraw();
    }

    /**
     * The progress is an offset from baseTextSize. Both paints get the new size so the outline
     * stays aligned with the fill.
     */
    public void setTextSize(float progress) {
        markTextDirty();
        textSize = baseTextSize + progress;
        style.setTextSize(progress);
        textPaint.setTextSize(textSize);
        borderPaint.setTextSize(textSize);
        requestRedraw();
    }

    /**
     * Changes only the fill paint's alpha; the outline and label keep their own alpha.
     */
    public void setTextAlpha(int alpha) {
        style.setTextAlpha(alpha);

        textAlpha = alpha;
        style.setTextAlpha(alpha);
        textPaint.setAlpha(textAlpha);
        requestRedraw();
    }

    /**
     * Slider offsets are doubled and the radius is size + 1, so a size of 0 still yields radius 1,
     * since a zero radius would remove the shadow layer.
     */
    public void setShadow(int size, int x, int y) {
        this.shadowDx = x * 2;
        this.shadowDy = y * 2;
        this.shadowRadius = (float) size + 1f;

        style.setShadowX((float) x);
        style.setShadowY((float) y);
        style.setShadowSize((float) size);

        textPaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
        requestRedraw();
    }

    /**
     * Setting any shadow part flags containsShadow, so writeJson will include the shadow group.
     */
    public void setShadowSize(float size) {
        style.setShadowSize(size);

        containsShadow = true;
        this.shadowRadius = size + 1f;
        textPaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
        requestRedraw();
    }

    public void setShadowColor(int color) {
        style.setShadowColor(color);

        containsShadow = true;
        this.shadowColor = color;
        textPaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
        requestRedraw();
    }

    /**
     * The bounds depend on the shadow offsets, so this setter marks the text dirty; offset 5
     * becomes 10 pixels.
     */
    public void setShadowX(float x) {
        style.setShadowX(x);

        containsShadow = true;
        this.shadowDx = 2f * x;
        textPaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
        markTextDirty();
        requestRedraw();
    }

    public void setShadowY(float y) {
        style.setShadowY(y);

        containsShadow = true;
        this.shadowDy = 2f * y;
        textPaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
        markTextDirty();
        requestRedraw();
    }

    /**
     * A progress of 100 gives 0.2 em of letter spacing and a wrap-mode height scale of about
     * 0.286.
     */
    public void setLetterSpacing(float progress) {
        style.setLetterSpacing(progress);

        letterSpacing = progress / 500f;
        heightScale = progress / 350f;

        textPaint.setLetterSpacing(letterSpacing);
        borderPaint.setLetterSpacing(letterSpacing);

        markTextDirty();
        requestRedraw();
    }

    /**
     * containsBorder follows the current width, so a color alone never turns the outline on.
     */
    public void setBorderColor(int color) {
        style.setBorderColor(color);

        if (borderWidth == 0) {
            containsBorder = false;
        } else {
            containsBorder = true;
        }
        borderColor = color;
        borderPaint.setColor(color);
        requestRedraw();
    }

    /**
     * A width of zero turns off both outline drawing and the border group in JSON.
     */
    public void setBorderWidth(float width) {
        style.setBorderWidth(width);
        borderWidth = width;
        borderPaint.setStrokeWidth(borderWidth);
        if (borderWidth == 0) {
            containsBorder = false;
        } else {
            containsBorder = true;
        }
        requestRedraw();
    }

    public void setListener(ItemPanel listener) {
        this.listener = listener;
    }

    /**
     * Takes modeFixed (1) or modeWrap (2); the bounds formulas differ, so the text is marked
     * dirty.
     */
    public void setOrientation(int orientation) {
        style.setOrientation(orientation);
        this.orientation = orientation;
        markTextDirty();
        requestRedraw();
    }

    /**
     * Applies the given {@link TextStyle} to this sticker.
     *
     * @param style text style.
     */
    public void applyStyle(TextStyle style) {
        // Converts TextStyle values back into paint values with the same scalings the setters use.
        styleApplied = true;
        markTextDirty();
        // Keeps a reference to the given object, so later setters write into the caller's
        // TextStyle.
        this.style = style;
        this.fontPath = style.getFontPath();
        Typeface typeface;
        if (this.fontPath.equals("default")) {
            typeface = Typeface.DEFAULT;
        } else {
            typeface = Typeface.createFromAsset(assets, fontPath);
        }

        textPaint.setTypeface(typeface);
        borderPaint.setTypeface(typeface);

        // Shadow and label are always flagged here, so JSON written after a style is applied
        // includes both groups.
        containsShadow = true;
        shadowDx = style.getShadowDx() * 2f;
        shadowDy = style.getShadowDy() * 2f;
        shadowRadius = style.getShadowRadius() + 1f;
        textAlpha = style.getTextAlpha();
        textPaint.setAlpha(textAlpha);

        borderWidth = style.getBorderWidth();
        borderPaint.setStrokeWidth(borderWidth);
        containsLabel = true;

        labelColor = style.getLabelColor();
        labelPaint.setColor(labelColor);
        labelAlpha = style.getLabelAlpha();
        labelPaint.setAlpha(labelAlpha);

        textColor = style.getTextColor();
        textPaint.setColor(textColor);
        // The style holds the size offset; for example a stored 12 on a base of 48 gives a size of
        // 60.
        textSize = baseTextSize + style.getTextSize();
        textPaint.setTextSize(textSize);
        borderPaint.setTextSize(textSize);

        if (borderWidth == 0) {
            containsBorder = false;
        } else {
            containsBorder = true;
        }
        borderColor = style.getBorderColor();
        borderPaint.setColor(borderColor);

        shadowColor = style.getShadowColor();
        orientation = style.getOrientation();
        letterSpacing = style.getLetterSpacing() / 500f;
        lineSpacing = style.getLineSpacing();
        textPaint.setLetterSpacing(letterSpacing);
        borderPaint.setLetterSpacing(letterSpacing);

        // The shadow layer is set once, after color, radius and offsets have all been read.
        textPaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);

        alignment = style.getAlignment();
        switch (alignment) {
            case ALIGN_NORMAL:
                textAlign = "left";
                break;
            case ALIGN_CENTER:
                textAlign = "center";
                break;
            case ALIGN_OPPOSITE:
                textAlign = "right";
                break;
            default:
                break;
        }

        // Goes through setBackgroundType so labelPaint's style is set, the type is recorded in the
        // new style and a redraw is requested.
        setBackgroundType(style.getBackgroundType());
    }

    public void setEditing(boolean editing) {
        isEditing = editing;
    }

    /**
     * Creates the {@link TextStyle} of this text sticker.
     *
     * @return text style.
     */
    public TextStyle createTextStyle() {
        // Reverses the applyStyle scalings: shadowDx of 10 becomes 5, radius 3 becomes size 2, 0.2
        // em becomes 100, and size 60 on base 48 becomes 12.
        TextStyle style = new TextStyle();
        style.setFontPath(this.fontPath);
        style.setShadowX(shadowDx / 2f);
        style.setShadowY(shadowDy / 2f);
        style.setTextAlpha(textAlpha);
        style.setBorderWidth(borderWidth);
        style.setLabelAlpha(labelAlpha);
        style.setShadowSize(shadowRadius - 1f);
        style.setTextColor(textColor);
        style.setBorderColor(borderColor);
        style.setLabelColor(labelColor);
        style.setShadowColor(shadowColor);
        style.setOrientation(orientation);
        style.setAlignment(alignment);
        style.setLineSpacing(lineSpacing);
        style.setLetterSpacing(letterSpacing * 500f);
        style.setTextSize(textSize - baseTextSize);
        style.setBackgroundType(backgroundType);
        return style;
    }

    @Override
    public void drawTouchHandles(Canvas canvas) {
        super.drawTouchHandles(canvas);
        // The crosshair and ring show only while sampling with a finger down, at the last recorded
        // touch point.
        if (isEditing && isTouchDown) {
            canvas.drawLine(touchX - crossHalf, touchY, touchX + crossHalf, touchY, crossPaint);
            canvas.drawLine(touchX, touchY - crossHalf, touchX, touchY + crossHalf, crossPaint);
            canvas.drawCircle(touchX, touchY, circleRadius, circlePaint);
        }
    }

    @Override
    public void drawContent(Canvas canvas) {
        // The save and restore pair keeps the translation from leaking into the caller's canvas.
        canvas.save();

        drawBackground(canvas);
        if (orientation == modeWrap) {
            // Wrap mode starts the layout at the horizontal centre of the bounds; fixed mode
            // indents it by two paddings.
            canvas.translate(bounds.width() / 2f , 0);
        } else {
            canvas.translate(padding * 2, 0);
        }
        // The outline is drawn first so that the fill covers the inner half of its stroke.
        if (containsBorder) {
            strokeLayout.draw(canvas);
        }
        textLayout.draw(canvas);
        canvas.restore();
    }

    @Override
    protected int getMinHeight() {
        return -1;
    }

    @Override
    protected void writeJson(JsonWriter writer) {
        try {
            // Writes nothing when the text is empty.
            if (textBuilder.length() > 0) {
                writer.name("Text").value(textBuilder.toString());
                writer.name("Bounds");
                writer.beginArray();
                writer.value(bounds.left);
                writer.value(bounds.top);
                writer.value(bounds.right);
                writer.value(bounds.bottom);
                writer.endArray();
                writer.name("TextColor").value(textColor);
                writer.name("TextAlpha").value(textAlpha);
                // Each optional group is written only when its flag is set, and parseJson reads a
                // missing flag as false.
                if (containsBorder) {
                    writer.name("IsContainBorder").value(containsBorder);
                    writer.name("BorderColor").value(borderColor);
                    writer.name("BorderSize").value(borderWidth);
                }
                if (containsLabel) {
                    writer.name("IsContainLabel").value(containsLabel);
                    writer.name("LabelColor").value(labelColor);
                    writer.name("LabelAlpha").value(labelAlpha);
                    writer.name("LabelRectF");
                    writer.beginArray();
                    writer.value(labelBounds.left);
                    writer.value(labelBounds.top);
                    writer.value(labelBounds.right);
                    writer.value(labelBounds.bottom);
                    writer.endArray();
                }
                if (containsShadow) {
                    writer.name("IsContainShadow").value(containsShadow);
                    writer.name("ShadowColor").value(shadowColor);
                    // The raw paint values are written, not the slider values: a doubled offset
                    // and radius = size + 1, matching what parseJson assigns back directly.
                    writer.name("ShadowSize").value(shadowRadius);
                    writer.name("ShadowX").value(shadowDx);
                    writer.name("ShadowY").value(shadowDy);
                }
                writer.name("LineSpacingSize").value(lineSpacing);
                writer.name("TextSpacingSize").value(letterSpacing);
                writer.name("TextFontPath").value(fontPath);
                writer.name("TextAlign").value(textAlign);
                writer.name("BackgroundType").value(backgroundType);
                writer.name("mOrientation").value(orientation);
                writer.name("mAdjustSize").value(adjustSize);
                writer.name("mDefaultWidth").value(defaultWidth);
                writer.name("mTextSize").value(textSize);
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public void serialize(JsonWriter writer) {
        try {
            // Whatever the base serializer writes is wrapped in its own JSON object.
            writer.beginObject();
            super.serialize(writer);
            writer.endObject();
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public Paint.Align textAlign() {
        return paintAlign;
    }

    @Override
    public ParseResult parseJson(JSONObject jsonObject, ParseOptions options) {
        // Restores the sticker as not editable before the base class reads its own part of the
        // object.
        setEditable(false);
        super.parseJson(jsonObject, options);
        JSONObject params = jsonObject.getJSONObject("Params");
        // A missing Params object or Text entry returns null with the sticker otherwise unchanged.
        if (params == null) {
            return null;
        } else {
            String text = params.getString("Text");
            if (text == null) {
                return null;
            } else {
                // Appends to textBuilder directly. That skips markTextDirty, so this method does
                // not itself cause the saved Bounds to be recomputed.
                textBuilder.append(text);
                JSONArray bounds = params.getJSONArray("Bounds");
                // Saved bounds are applied only when exactly four numbers are present.
                if (bounds != null && bounds.size() == 4) {
                    float left = bounds.getFloatValue(0);
                    float top = bounds.getFloatValue(1);
                    float right = bounds.getFloatValue(2);
                    float bottom = bounds.getFloatValue(3);
                    this.bounds.set(left, top, right, bottom);
                }
                textColor = params.getIntValue("TextColor");
                textPaint.setColor(textColor);
                textAlpha = params.getIntValue("TextAlpha");
                textPaint.setAlpha(textAlpha);
                // Optional groups missing from the JSON leave their fields at the current values.
                containsBorder = params.getBooleanValue("IsContainBorder");
                if (containsBorder) {
                    borderColor = params.getIntValue("BorderColor");
                    borderPaint.setColor(borderColor);
                    borderWidth = params.getFloatValue("BorderSize");
                    borderPaint.setStrokeWidth(borderWidth);
                }
                containsLabel = params.getBooleanValue("IsContainLabel");
                if (containsLabel) {
                    labelColor = params.getIntValue("LabelColor");
                    labelAlpha = params.getIntValue("LabelAlpha");
                    labelPaint.setColor(labelColor);
                    labelPaint.setAlpha(labelAlpha);
                    JSONArray labelBoundsRaw = params.getJSONArray("LabelRectF");
                    if (labelBoundsRaw != null && labelBoundsRaw.size() == 4) {
                        float left = labelBoundsRaw.getFloatValue(0);
                        float top = labelBoundsRaw.getFloatValue(1);
                        float right = labelBoundsRaw.getFloatValue(2);
                        float bottom = labelBoundsRaw.getFloatValue(3);
                        labelBounds.set(left, top, right, bottom);
                    }
                }
                containsShadow = params.getBooleanValue("IsContainShadow");
                if (containsShadow) {
                    shadowColor = params.getIntValue("ShadowColor");
                    shadowRadius = params.getFloatValue("ShadowSize");
                    shadowDx = params.getFloatValue("ShadowX");
                    shadowDy = params.getFloatValue("ShadowY");
                    // The stored values are paint values already, so they go to setShadowLayer
                    // unchanged.
                    textPaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
                }

                lineSpacing = params.getFloatValue("LineSpacingSize");
                letterSpacing = params.getFloatValue("TextSpacingSize");

                textPaint.setLetterSpacing(letterSpacing);
                borderPaint.setLetterSpacing(letterSpacing);
                fontPath = params.getString("TextFontPath");
                Typeface typeface;
                if (fontPath.equals("default")) {
                    typeface = Typeface.DEFAULT;
                } else {
                    typeface = Typeface.createFromAsset(assets, fontPath);
                }

                textPaint.setTypeface(typeface);
                borderPaint.setTypeface(typeface);
                textAlign = params.getString("TextAlign");
                // An unknown alignment string keeps the previous alignment.
                switch (textAlign) {
                    case "left":
                        alignment = Layout.Alignment.ALIGN_NORMAL;
                        break;
                    case "center":
                        alignment = Layout.Alignment.ALIGN_CENTER;
                        break;
                    case "right":
                        alignment = Layout.Alignment.ALIGN_OPPOSITE;
                        break;
                }

                orientation = params.getIntValue("mOrientation");
                adjustSize = params.getIntValue("mAdjustSize");

                defaultWidth = params.getIntValue("mDefaultWidth");
                backgroundType = params.getIntValue("BackgroundType");

                // The saved absolute size is restored as is; baseTextSize is unchanged, so the
                // offset is implied by the difference.
                textSize = params.getFloatValue("mTextSize");
                textPaint.setTextSize(textSize);
                borderPaint.setTextSize(textSize);

                // Matches labelPaint to the restored background type without requesting a redraw.
                setPaintStyle(backgroundType);
                // Returns null on every path.
                return null;
            }
        }
    }

    @Override
    public Editable append(CharSequence text) {
        // Only this append path records the default width, and it measures just the appended text,
        // not the whole buffer.
        initDefaultWidth(text.toString());
        textBuilder.append(text);
        markTextDirty();
        requestRedraw();
        notifyEmptyState();
        return this;
    }

    @Override
    public Editable insert(int where, final CharSequence tb, int start, final int end) {
        textBuilder.insert(where, tb, start, end);
        markTextDirty();
        requestRedraw();
        notifyEmptyState();
        return this;
    }

    @Override
    public Editable replace(int st, int en, CharSequence source, int start, int end) {
        // The inserted range is copied as a plain String, so any spans in source are dropped.
        textBuilder.replace(st, en, String.valueOf(source.subSequence(start, end)));
        markTextDirty();
        requestRedraw();
        notifyEmptyState();
        return this;
    }


    /**
     * Leaves dest untouched; characters are not copied.
     */
    @Override
    public void getChars(int start, int end, char[] dest, int destoff) {
    }

    @Override
    public void setSpan(Object what, int start, int end, int flags) {

    }

    @Override
    public void removeSpan(Object what) {

    }

    /**
     * Returns null instead of an empty array, since no spans are kept.
     */
    @Override
    public <T> T[] getSpans(int start, int end, Class<T> type) {
        return null;
    }

    @Override
    public int getSpanStart(Object tag) {
        return 0;
    }

    @Override
    public int getSpanEnd(Object tag) {
        return 0;
    }

    @Override
    public int getSpanFlags(Object tag) {
        return 0;
    }

    @Override
    public int nextSpanTransition(int start, int limit, Class type) {
        return 0;
    }

    @Override
    public Editable insert(int where, final CharSequence text) {
        textBuilder.insert(where, text);
        markTextDirty();
        requestRedraw();
        notifyEmptyState();
        return this;
    }


    @Override
    public Editable replace(int st, int en, CharSequence text) {
        textBuilder.replace(st, en, String.valueOf(text));
        markTextDirty();
        requestRedraw();
        notifyEmptyState();
        return this;
    }

    @Override
    public void clear() {
        // Notifies the empty state before redrawing, unlike the other edits.
        textBuilder.clear();
        markTextDirty();
        notifyEmptyState();
        requestRedraw();
    }

    @Override
    public int length() {
        return textBuilder.length();
    }

    @Override
    public CharSequence subSequence(int start, int end) {
        return textBuilder.subSequence(start, end);
    }

    @Override
    public void setFilters(InputFilter[] filters) {

    }

    @Override
    public InputFilter[] getFilters() {
        // No filters are applied and setFilters ignores its argument.
        return new InputFilter[0];
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While editing, this consumes every touch: down and move sample a color and up ends
        // editing and calls onClear. The base class sees no touches during that time.
        if (isEditing) {
            event = MotionEvent.obtain(event);
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    isTouchDown = true;
                    pickColorAt(event.getX(), event.getY(), true);
                    break;
                }
                case MotionEvent.ACTION_UP:
                    isEditing = false;
                    isTouchDown = false;
                    if (listener != null) {
                        listener.onClear();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    isTouchDown = true;
                    pickColorAt(event.getX(), event.getY(), false);
                    break;
            }
            return true;
        }
        // Outside editing, a scalable sticker reports its text size before the base class handles
        // the gesture.
        if (scalable && listener != null) {
            listener.setItemScale(textSize);
        }
        return super.onTouchEvent(event);
    }


    @Override
    public void onScaleChanged(float scaleX, float scaleY) {
        super.onScaleChanged(scaleX, scaleY);

        // A scale of exactly 1 on both axes changes nothing, so the listener is not notified.
        if (scaleX == 1f && scaleY == 1f) {
            return;
        }
        if (listener != null) {
            listener.setItemScale(textSize);
        }
    }

    @Override
    public void onIdleCheck() {
        super.onIdleCheck();
        // Calls the listener's onUndo when ViewUtils.isValidClick(500) returns true.
        if (ViewUtils.isValidClick(500) && listener != null) {
            listener.onUndo();
        }
    }

    public void randomizeOffset() {
        if (random != null) {
            // Each offset is 0 to 99 with a random sign, so the sticker moves by −99 to 99 on each
            // axis and is then stretched 10% vertically.
            int dx = random.nextInt(100) * (random.nextInt(2) == 1 ? 1 : -1);
            int dy = random.nextInt(100) * (random.nextInt(2) == 1 ? 1 : -1);
            moveBy(dx, dy);
            scaleBy(1f, 1.1f);
        }
    }

    @Override
    public void applyTransform(boolean horizontal, float variance, float kurtosis, float denominator, float magnification, Matrix initialMatrix, boolean fixedSymmetry) {
        // Passes every argument unchanged to the base class.
        super.applyTransform(horizontal, variance, kurtosis, denominator, magnification, initialMatrix, fixedSymmetry);
    }

    @Override
    public void setLayer(int layer) {
        super.setLayer(layer);
        // Keeps a local copy of the layer next to the base class's value.
        this.layer = layer;
    }

    @Override
    public boolean handleTouchDown(MotionEvent event) {
        // Calls the listener's onRedo before the base class handles the press.
        if (this.listener != null) {
            this.listener.onRedo();
        }

        return super.handleTouchDown(event);
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The type parameter is inferred as RuntimeException at each call site, and the erased
        // cast does nothing at runtime. The original throwable, checked or not, is thrown as is,
        // and the return type only lets callers write throw.
        throw (T) thrown;
    }
}
