package app.textsticker;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.JsonWriter;
import android.view.MotionEvent;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

import parse.ParseOptions;
import parse.ParseResult;
import sticker.StickerContext;

/**
 * A sticker on the editor canvas: its content is measured into bounds, placed by a matrix
 * (moved by one finger, scaled and rotated by two; a touch shows its handles) and drawn in the
 * frame of the view that holds it. The state set through setLayer (8 idle, 16 one sticker edited,
 * 32 all edited) is what getState reports. The subclasses draw the content and add their own
 * fields to the JSON under "Params".
 */
public abstract class BaseSticker implements Sticker {

    protected final StickerContext host;
    protected final Resources resources;
    /** Set when the content changed and the bounds must be measured again before drawing. */
    protected final AtomicBoolean layoutDirty = new AtomicBoolean(true);
    /** The frame the sticker is drawn in: the holder's view, in view coordinates. */
    protected final RectF frame = new RectF();
    protected final Matrix matrix = new Matrix();
    protected boolean scalable = true;
    /** A frozen sticker takes no touch. */
    public boolean frozen;

    private RectF contentBounds = new RectF();
    private int state = 8;
    private int defaultAlpha = 255;
    private int depth;
    private int alignMode;
    private boolean editable;
    private boolean editableMode;
    private boolean showHandles = true;
    private boolean hidden;
    private boolean animating;
    private Drawable closeIcon;
    private Drawable rotateIcon;
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private float lastX;
    private float lastY;
    private float lastSpan;
    private float lastAngle;
    private boolean moved;

    public BaseSticker(StickerContext context) {
        this.host = context;
        this.resources = context.getContext().getResources();
        handlePaint.setStyle(Paint.Style.STROKE);
        handlePaint.setColor(0xffffffff);
        handlePaint.setStrokeWidth(2f);
    }

    /** Measures the content and returns its bounds in sticker coordinates. */
    public abstract RectF measureBounds();

    /** Draws the content in sticker coordinates. */
    public abstract void drawContent(Canvas canvas);

    protected void updateLayout() {
        contentBounds = measureBounds();
        layoutDirty.set(false);
    }

    public void draw(Canvas canvas) {
        if (hidden) {
            return;
        }
        if (layoutDirty.get()) {
            updateLayout();
        }
        canvas.save();
        canvas.concat(matrix);
        drawContent(canvas);
        if (showHandles && !(canvas instanceof PictureCanvas)) {
            drawTouchHandles(canvas);
        }
        canvas.restore();
    }

    /** The canvas of a picture being saved: stickers draw no handles on it. */
    public static class PictureCanvas extends Canvas {
        public PictureCanvas(android.graphics.Bitmap picture) {
            super(picture);
        }
    }

    /** Whether a point of the holder's view falls on the sticker's content. */
    public boolean contains(float x, float y) {
        if (layoutDirty.get()) {
            updateLayout();
        }
        return !hidden && contentBounds != null && contentBounds.contains(toSticker(x, y)[0], toSticker(x, y)[1]);
    }

    /** Whether a point of the holder's view falls on the close icon, while the handles show. */
    public boolean isOnClose(float x, float y) {
        float[] point = toSticker(x, y);
        return showHandles && !hidden && closeIcon != null && contentBounds != null
                && Math.abs(point[0] - contentBounds.left) <= 24 && Math.abs(point[1] - contentBounds.top) <= 24;
    }

    private float[] toSticker(float x, float y) {
        float[] point = {x, y};
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        inverse.mapPoints(point);
        return point;
    }

    /** Places the sticker's content in the middle of a view of that size. */
    public void centreIn(float width, float height) {
        if (layoutDirty.get()) {
            updateLayout();
        }
        matrix.setTranslate(width / 2f - contentBounds.centerX(), height / 2f - contentBounds.centerY());
        host.invalidate();
    }

    /** Turns the sticker by degrees about its centre. */
    public void rotateBy(float degrees) {
        RectF bounds = new RectF(contentBounds);
        matrix.mapRect(bounds);
        matrix.postRotate(degrees, bounds.centerX(), bounds.centerY());
        host.invalidate();
    }

    /** Outlines the bounds and puts the close and rotate icons on two corners. */
    public void drawTouchHandles(Canvas canvas) {
        if (!showHandles || contentBounds == null) {
            return;
        }
        canvas.drawRect(contentBounds, handlePaint);
        if (closeIcon != null) {
            closeIcon.setBounds((int) contentBounds.left - 24, (int) contentBounds.top - 24,
                    (int) contentBounds.left + 24, (int) contentBounds.top + 24);
            closeIcon.draw(canvas);
        }
        if (rotateIcon != null) {
            rotateIcon.setBounds((int) contentBounds.right - 24, (int) contentBounds.bottom - 24,
                    (int) contentBounds.right + 24, (int) contentBounds.bottom + 24);
            rotateIcon.draw(canvas);
        }
    }

    public void requestRedraw() {
        layoutDirty.set(true);
        host.invalidate();
    }

    public void invalidateContent() {
        requestRedraw();
    }

    public void refresh() {
        requestRedraw();
    }

    public void endEditing() {
        setLayer(8);
        setShowHandles(false);
    }

    protected int getMinHeight() {
        return 0;
    }

    public Paint.Align textAlign() {
        return Paint.Align.LEFT;
    }

    public RectF getBounds() {
        return contentBounds;
    }

    public Matrix getMatrix() {
        return matrix;
    }

    /** Sets the frame the sticker is drawn in (the size of the holder's canvas). */
    public void setCanvasSize(int width, int height) {
        frame.set(0, 0, width, height);
        requestRedraw();
    }

    public void moveBy(float dx, float dy) {
        matrix.postTranslate(dx, dy);
        host.invalidate();
    }

    public void scaleBy(float scaleX, float scaleY) {
        RectF bounds = new RectF(contentBounds);
        matrix.mapRect(bounds);
        matrix.postScale(scaleX, scaleY, bounds.centerX(), bounds.centerY());
        onScaleChanged(scaleX, scaleY);
        host.invalidate();
    }

    public void onScaleChanged(float scaleX, float scaleY) {
    }

    /** Called after a tap (a touch that did not move the sticker); the subclasses act on it. */
    public void onIdleCheck() {
    }

    /**
     * Sets the matrix to the initial one, mirrored when asked; the distortion values of a warped
     * sticker are not kept here.
     */
    public void applyTransform(boolean horizontal, float variance, float kurtosis, float denominator,
                               float magnification, Matrix initialMatrix, boolean fixedSymmetry) {
        if (initialMatrix != null) {
            matrix.set(initialMatrix);
        }
        if (horizontal && contentBounds != null) {
            matrix.preScale(-1f, 1f, contentBounds.centerX(), contentBounds.centerY());
        }
        host.invalidate();
    }

    public boolean handleTouchDown(MotionEvent event) {
        lastX = event.getX();
        lastY = event.getY();
        setShowHandles(true);
        return true;
    }

    /** One finger moves the sticker, two scale it (while it is scalable) and turn it. */
    public boolean onTouchEvent(MotionEvent event) {
        if (frozen || !editable && !editableMode) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                moved = false;
                return handleTouchDown(event);
            case MotionEvent.ACTION_POINTER_DOWN:
                moved = true;
                lastSpan = span(event);
                lastAngle = angle(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1 && scalable) {
                    float span = span(event);
                    if (lastSpan > 0 && span > 0) {
                        scaleBy(span / lastSpan, span / lastSpan);
                    }
                    lastSpan = span;
                    float angle = angle(event);
                    rotateBy(angle - lastAngle);
                    lastAngle = angle;
                } else if (event.getPointerCount() == 1) {
                    moved |= event.getX() != lastX || event.getY() != lastY;
                    moveBy(event.getX() - lastX, event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                }
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger left on the sticker moves it on from where it is.
                int left = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(left);
                lastY = event.getY(left);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastSpan = 0;
                if (!moved) {
                    onIdleCheck();
                }
                return true;
            default:
                return true;
        }
    }

    /** The direction from the first finger to the second, in degrees. */
    private static float angle(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }

    private static float span(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /** Plays the sticker's appear animation between two frames; here it only marks it running. */
    public void playAnimation(int fromFrame, int toFrame) {
        animating = fromFrame != toFrame;
        host.invalidate();
        animating = false;
    }

    /** The subclass's own fields; the base writes none. */
    protected void writeJson(JsonWriter writer) {
    }

    /** Writes the state, depth and matrix, then the subclass's fields under "Params". */
    public void serialize(JsonWriter writer) {
        try {
            writer.name("Layer").value(state);
            writer.name("Depth").value(depth);
            writer.name("Alpha").value(defaultAlpha);
            float[] values = new float[9];
            matrix.getValues(values);
            writer.name("Matrix");
            writer.beginArray();
            for (float value : values) {
                writer.value(value);
            }
            writer.endArray();
            writer.name("Params");
            writer.beginObject();
            writeJson(writer);
            writer.endObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Reads back what serialize wrote: the state, depth and matrix. */
    public ParseResult parseJson(JSONObject jsonObject, ParseOptions options) {
        if (jsonObject.containsKey("Layer")) {
            state = jsonObject.getIntValue("Layer");
        }
        depth = jsonObject.getIntValue("Depth");
        if (jsonObject.containsKey("Alpha")) {
            defaultAlpha = jsonObject.getIntValue("Alpha");
        }
        JSONArray values = jsonObject.getJSONArray("Matrix");
        if (values != null && values.size() == 9) {
            float[] m = new float[9];
            for (int i = 0; i < 9; i++) {
                m[i] = values.getFloatValue(i);
            }
            matrix.setValues(m);
        }
        layoutDirty.set(true);
        return null;
    }

    public void setLayer(int layer) {
        this.state = layer;
    }

    @Override
    public int getState() {
        return state;
    }

    public void setDefaultAlpha(int alpha) {
        this.defaultAlpha = alpha;
    }

    public int getDefaultAlpha() {
        return defaultAlpha;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public int getDepth() {
        return depth;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public boolean isEditable() {
        return editable;
    }

    /** Editing mode of a sticker added while a sub panel is open: it takes touch even if not editable. */
    public void setEditableMode(boolean editableMode) {
        this.editableMode = editableMode;
    }

    public void setCloseIcon(Drawable closeIcon) {
        this.closeIcon = closeIcon;
    }

    public void setRotateIcon(Drawable rotateIcon) {
        this.rotateIcon = rotateIcon;
    }

    public void setShowHandles(boolean showHandles) {
        this.showHandles = showHandles;
        host.invalidate();
    }

    public int getAlignMode() {
        return alignMode;
    }

    public void setAlignMode(int alignMode) {
        this.alignMode = alignMode;
    }

    public boolean isAnimating() {
        return animating;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
        host.invalidate();
    }
}
