package b5;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;

import app.textsticker.BaseSticker;

import config.EditorConfig;
import elements.ImageElement;
import layers.BaseLayer;
import s4.EditorEngine;

/**
 * The layer of pictures added onto the canvas (ImageElement each), or of the editor's photo when
 * made from the engine with the photo's path as its source. The element being edited shows its
 * outline, a delete handle on its top left corner and a scale handle on its bottom right one: a
 * finger on a picture moves it, on the scale handle (or two fingers) scales it, a tap on the delete
 * handle takes it away.
 */
public class ImageLayer extends BaseLayer<ImageElement, Void> {
    private static final float HANDLE = 24f;

    private EditorEngine engine;
    private String sourcePath;
    private int layerIndex;
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ImageElement touched;
    private boolean scaling;
    private float lastX;
    private float lastY;
    private float lastSpan;

    public ImageLayer(Context context, EditorConfig config) {
        super(context, config);
    }

    public ImageLayer(Context context, EditorEngine engine) {
        this.context = context;
        this.engine = engine;
    }

    public EditorEngine getEngine() {
        return engine;
    }

    public void setSourcePath(String sourcePath) {
        this.sourcePath = sourcePath;
        refresh();
    }

    public String getSourcePath() {
        return sourcePath;
    }

    /** The layer's place in the layer list; -1 leaves it to the list. */
    public void setLayerIndex(int layerIndex) {
        this.layerIndex = layerIndex;
    }

    public int getLayerIndex() {
        return layerIndex;
    }

    @Override
    public void draw(Canvas canvas) {
        for (ImageElement element : elements) {
            element.draw(canvas);
            if (element.isEditing() && !(canvas instanceof BaseSticker.PictureCanvas)) {
                RectF bounds = element.getBounds();
                handlePaint.setStyle(Paint.Style.STROKE);
                handlePaint.setColor(0xffffffff);
                canvas.drawRect(bounds, handlePaint);
                handlePaint.setStyle(Paint.Style.FILL);
                handlePaint.setColor(0xffe53935);
                canvas.drawCircle(bounds.left, bounds.top, HANDLE / 2, handlePaint);
                handlePaint.setColor(0xffffffff);
                canvas.drawCircle(bounds.right, bounds.bottom, HANDLE / 2, handlePaint);
            }
        }
    }

    /** A touch in the layer's coordinates; true while it acts on one of the layer's pictures. */
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touched = null;
                for (int i = elements.size() - 1; i >= 0 && touched == null; i--) {
                    ImageElement element = elements.get(i);
                    RectF bounds = element.getBounds();
                    if (element.isEditing() && near(x, y, bounds.left, bounds.top)) {
                        elements.remove(i);
                        refresh();
                        return true;
                    }
                    scaling = element.isEditing() && near(x, y, bounds.right, bounds.bottom);
                    if (scaling || bounds.contains(x, y)) {
                        touched = element;
                    }
                }
                if (touched == null) {
                    return false;
                }
                for (ImageElement element : elements) {
                    element.setEditing(element == touched);
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                lastSpan = span(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (touched == null) {
                    return false;
                }
                RectF bounds = touched.getBounds();
                if (event.getPointerCount() > 1) {
                    float span = span(event);
                    if (lastSpan > 0 && span > 0) {
                        touched.scaleBy(span / lastSpan);
                    }
                    lastSpan = span;
                } else if (scaling) {
                    float from = (float) Math.hypot(lastX - bounds.centerX(), lastY - bounds.centerY());
                    if (from > 0) {
                        touched.scaleBy((float) Math.hypot(x - bounds.centerX(), y - bounds.centerY()) / from);
                    }
                } else {
                    touched.moveBy(x - lastX, y - lastY);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean acted = touched != null;
                touched = null;
                lastSpan = 0;
                return acted;
            default:
                break;
        }
        lastX = x;
        lastY = y;
        refresh();
        return touched != null;
    }

    private static boolean near(float x, float y, float cornerX, float cornerY) {
        return Math.abs(x - cornerX) <= HANDLE && Math.abs(y - cornerY) <= HANDLE;
    }

    private static float span(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }
}
