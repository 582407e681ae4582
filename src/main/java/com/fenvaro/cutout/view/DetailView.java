/*
 * Strokes live in a list with a cursor, applied, that counts how many are in effect. Undo and redo
 * only move the cursor, and a new stroke drops every stroke past it. The mask is never edited in
 * place: redrawMask rebuilds it from opaque black by replaying the applied strokes, so every
 * change to the list or cursor ends in that call. fit derives a bitmap-to-view matrix and its
 * inverse. Touches go through the inverse, so paths and brush widths are stored in bitmap pixels,
 * and onDraw maps them back through the matrix.
 */
package com.fenvaro.cutout.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.fenvaro.cutout.model.CutoutData;
import com.fenvaro.cutout.model.CutoutParameter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import style.CutoutStyle;

/**
 * The cutout canvas: the photo fitted over a background, and a mask brushed by finger. The eraser
 * (mode 1) takes the strokes out of the cut-out area, repair (mode 3) puts them back; shut (mode 0)
 * and shape (mode 2) draw nothing here. Strokes undo and redo; a save writes the photo with the
 * mask as its alpha to a PNG in the cache and reports it.
 */
public class DetailView extends View {
    /**
     * Only these two modes accept touches; onTouchEvent ignores every other operateMode.
     */
    private static final int MODE_ERASER = 1;
    private static final int MODE_REPAIR = 3;

    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Maps bitmap pixels to view pixels; fit sets it, and onDraw and refreshPaint read it, while
     * inverse maps touches back.
     */
    private final Matrix matrix = new Matrix();
    private final Matrix inverse = new Matrix();
    /** The strokes drawn, in bitmap pixels, each erasing or repairing. */
    private final List<CutoutData> strokes = new ArrayList<>();
    /**
     * The number of strokes, counted from the start of the list, that the mask shows; strokes at
     * or past it are the redo tail, so it stays between 0 and strokes.size().
     */
    private int applied;
    private Bitmap bitmap;
    private Bitmap background;
    /**
     * Same size as bitmap; its alpha is what the cutout keeps, opaque black keeping and cleared
     * dropping. It is null until a bitmap is set and again after release.
     */
    private Bitmap mask;
    /**
     * The stroke being drawn between a down and an up, in bitmap pixels; null otherwise.
     */
    private Path current;
    /**
     * Brush diameter in view pixels; refreshPaint turns it into bitmap pixels for the stroke
     * paint.
     */
    private float paintSize = 25f;
    private float offset;
    private int gradientWidth;
    private int operateMode;
    private boolean drawMode = true;
    private boolean showPoint;
    private boolean saving;
    private boolean useAi;
    private boolean white;
    private int saveType;
    private String saveName = "cutout";
    private int shapeTitlePosition;
    private int shapePosition;
    /**
     * Last finger position in view pixels, offset included, for the brush circle; -1 means no
     * finger is down.
     */
    private float pointX = -1f;
    private float pointY = -1f;
    private DetailViewListener listener;

    public interface DetailViewListener {
        /** lastToolMode is the undo/redo code: 2 undo only, 1 redo only, 3 neither, else both. */
        default void onStepChanged(int lastToolMode, int currentToolMode, int drawModeCount) {
        }

        default void onCutoutSaved(Bitmap bitmap, String path) {
        }

        default void onCutoutSaveFailed(boolean isSave) {
        }
    }

    public DetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Round caps and joins give strokes round ends and corners; the colour and width are set
        // per stroke in redrawMask.
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        pointPaint.setColor(Color.WHITE);
        pointPaint.setStyle(Paint.Style.STROKE);
    }

    public void setCutoutViewListener(DetailViewListener listener) {
        this.listener = listener;
    }

    public void setSaveType(int saveType) {
        this.saveType = saveType;
    }

    public void setSaveName(String saveName) {
        this.saveName = saveName;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // A new mask of the bitmap's size starts fully kept, and the strokes already applied are
        // replayed onto it; a null bitmap leaves the old mask as it was.
        if (bitmap != null) {
            mask = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            mask.eraseColor(Color.BLACK);
            redrawMask();
        }
        fit();
        requestLayout();
        invalidate();
    }

    public boolean isReady() {
        return bitmap != null && mask != null;
    }

    public void setPaintSize(float paintSize) {
        this.paintSize = paintSize;
    }

    public void setDrawMode(boolean drawMode) {
        this.drawMode = drawMode;
    }

    public void setOperateMode(int operateMode) {
        this.operateMode = operateMode;
    }

    /** How far above the finger the brush draws (negative: above), so the finger does not hide it. */
    public void setOffset(float offset) {
        this.offset = offset;
    }

    /** The width of the soft edge of a stroke. */
    public void setGradientWidth(int gradientWidth) {
        this.gradientWidth = gradientWidth;
    }

    public void setShowPoint(boolean showPoint) {
        this.showPoint = showPoint;
        invalidate();
    }

    public void refreshPaint() {
        // mapRadius(1) gives the matrix scale, so the width is paintSize in bitmap pixels: with
        // paintSize 25 and the photo shown at 0.5, strokes are 50 pixels wide. A zero scale falls
        // back to 1, and a gradientWidth of 0 removes the blur.
        float scale = matrix.mapRadius(1f);
        strokePaint.setStrokeWidth(paintSize / (scale > 0 ? scale : 1f));
        strokePaint.setMaskFilter(gradientWidth > 0 ? new BlurMaskFilter(gradientWidth, BlurMaskFilter.Blur.NORMAL) : null);
        invalidate();
    }

    public void setUseAi(boolean useAi) {
        this.useAi = useAi;
    }

    public void setSave(boolean saving) {
        this.saving = saving;
    }

    public void setShapeTitlePosition(int shapeTitlePosition) {
        this.shapeTitlePosition = shapeTitlePosition;
    }

    public void setShapePosition(int shapePosition) {
        this.shapePosition = shapePosition;
    }

    /** The background the cutout shows on; white tells the plain white one from the checkerboard. */
    public void updateCutoutBackground(Bitmap background, boolean white) {
        this.background = background;
        this.white = white;
        invalidate();
    }

    /** Brings back a saved cutout's strokes. */
    public void setCutoutParameter(CutoutParameter parameter) {
        // Null keeps the current strokes.
        if (parameter == null) {
            return;
        }
        strokes.clear();
        strokes.addAll(parameter.getDataList());
        // Every restored stroke counts as applied, so nothing is left to redo.
        applied = strokes.size();
        redrawMask();
        invalidate();
    }

    /**
     * What a save restores from: the strokes, the tool (maskWidth), the shape and
     * its group (offsetX, offsetY), the background (flipped: white), the file and the style.
     */
    public CutoutParameter createCutoutParameter(String path, CutoutStyle style, boolean visible, boolean white) {
        CutoutParameter parameter = new CutoutParameter();
        // Only the applied strokes are copied; the redo tail is not part of the saved state.
        parameter.setDataList(new ArrayList<>(strokes.subList(0, applied)));
        parameter.setLabel(path);
        parameter.setStyle(style);
        parameter.setVisible(visible);
        parameter.setFlipped(white);
        parameter.setMaskWidth(operateMode);
        parameter.setOffsetX(shapePosition);
        parameter.setOffsetY(shapeTitlePosition);
        parameter.setSize(paintSize);
        return parameter;
    }

    public int undo() {
        // Moves the cursor back one stroke and rebuilds the mask, at 0 changing nothing; the code
        // goes back to the caller, and the listener is not called.
        if (applied > 0) {
            applied--;
            redrawMask();
        }
        return stepCode();
    }

    public int redo() {
        // Moves the cursor forward one stroke; at the end of the list nothing changes.
        if (applied < strokes.size()) {
            applied++;
            redrawMask();
        }
        return stepCode();
    }

    public void reset() {
        // Drops every stroke; the listener then gets code 3, neither undo nor redo.
        strokes.clear();
        applied = 0;
        redrawMask();
        notifyStep();
    }

    /**
     * Writes the photo with the mask as its alpha, cut to the bounds of what the mask keeps; the
     * result goes to the listener. A mask that keeps nothing fails the save.
     */
    public void save(boolean isSave) {
        // A view that is not ready and a mask that keeps nothing both give null here and fail the
        // save.
        android.graphics.Rect kept = isReady() ? maskBounds(mask) : null;
        if (kept == null) {
            saving = false;
            if (listener != null) listener.onCutoutSaveFailed(isSave);
            return;
        }
        // The result is only as large as the kept area; drawing the photo and the mask at minus
        // its corner moves that area to the origin.
        Bitmap result = Bitmap.createBitmap(kept.width(), kept.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(bitmap, -kept.left, -kept.top, null);
        Paint maskPaint = new Paint();
        // DST_IN keeps the photo only where the mask has alpha, scaling the photo's alpha by the
        // mask's.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(mask, -kept.left, -kept.top, maskPaint);
        // Saves with the same name and type overwrite one file; with the defaults it is
        // cutout_0.png in the cache directory.
        File file = new File(getContext().getCacheDir(), saveName + "_" + saveType + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            result.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            saving = false;
            if (listener != null) listener.onCutoutSaveFailed(isSave);
            return;
        }
        // saving is cleared on each exit, so touches work again after a save.
        saving = false;
        if (listener != null) listener.onCutoutSaved(result, file.getPath());
    }

    /** The smallest rectangle holding every pixel the mask keeps (alpha above 0), or null when it keeps none. */
    public static android.graphics.Rect maskBounds(Bitmap mask) {
        int width = mask.getWidth();
        int height = mask.getHeight();
        // left and top start past the far edge and right and bottom at -1, so the first kept pixel
        // sets all four; rows are read one at a time.
        int left = width, top = height, right = -1, bottom = -1;
        int[] row = new int[width];
        for (int y = 0; y < height; y++) {
            mask.getPixels(row, 0, width, 0, y, width, 1);
            for (int x = 0; x < width; x++) {
                if (Color.alpha(row[x]) > 0) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        // Right and bottom are exclusive: a single kept pixel at (3, 5) gives Rect(3, 5, 4, 6);
        // right still at -1 means none was found.
        return right < 0 ? null : new android.graphics.Rect(left, top, right + 1, bottom + 1);
    }

    public void release() {
        // After this the view is no longer ready: touches are ignored, saves fail and redrawMask
        // does nothing.
        listener = null;
        mask = null;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The fit depends on the view size and the brush width on the fit, so both are redone in
        // this order.
        fit();
        refreshPaint();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are ignored while saving, when drawing is off, or in shut or shape mode;
        // returning false leaves them to other views.
        if (!isReady() || !drawMode || saving || (operateMode != MODE_ERASER && operateMode != MODE_REPAIR)) {
            return false;
        }
        // The offset moves the brush off the finger before the point is mapped into bitmap pixels;
        // pointX and pointY keep the view position for the brush circle.
        float[] point = {event.getX(), event.getY() + offset};
        pointX = point[0];
        pointY = point[1];
        inverse.mapPoints(point);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                current = new Path();
                current.moveTo(point[0], point[1]);
                break;
            case MotionEvent.ACTION_MOVE:
                if (current != null) current.lineTo(point[0], point[1]);
                break;
            case MotionEvent.ACTION_UP:
                if (current != null) {
                    current.lineTo(point[0], point[1]);
                    // A new stroke after an undo discards the undone strokes, so redo cannot bring
                    // them back.
                    while (strokes.size() > applied) {
                        strokes.remove(strokes.size() - 1);
                    }
                    CutoutData data = new CutoutData();
                    data.setMaskPath(current);
                    // The width in bitmap pixels at this moment is stored with the stroke, so a
                    // later change of paint size leaves it as it was drawn.
                    data.setBrushSize(strokePaint.getStrokeWidth());
                    data.setErasing(operateMode == MODE_ERASER);
                    strokes.add(data);
                    applied = strokes.size();
                    current = null;
                    redrawMask();
                    notifyStep();
                }
                // Hides the brush circle once the finger lifts, unless showPoint keeps it shown.
                pointX = -1f;
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        // The photo's rectangle in view pixels; the background, the layer and the mask all use it.
        RectF bounds = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(bounds);
        if (background != null) {
            canvas.drawBitmap(background, null, bounds, bitmapPaint);
        } else if (white) {
            canvas.drawColor(Color.WHITE);
        }
        // The layer keeps the DST_IN mask from cutting into the background beneath; restoring it
        // lays the cut photo over the background.
        int layer = canvas.saveLayer(bounds, null);
        canvas.drawBitmap(bitmap, matrix, bitmapPaint);
        Paint maskPaint = new Paint();
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(mask, matrix, maskPaint);
        canvas.restoreToCount(layer);
        if (showPoint || pointX >= 0) {
            // A coordinate still at -1 falls back to the view's centre.
            canvas.drawCircle(pointX < 0 ? getWidth() / 2f : pointX, pointY < 0 ? getHeight() / 2f : pointY, paintSize / 2f, pointPaint);
        }
    }

    /** The photo fitted to the view, centred: the matrix from bitmap to view and back. */
    private void fit() {
        // Without a bitmap or a laid-out size there is nothing to fit; onSizeChanged calls this
        // again once the view has a size.
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // The smaller ratio fits the whole photo: a 2000 x 1000 photo in a 1080 x 1920 view scales
        // by 0.54 to 1080 x 540 and moves down by (1920 - 540) / 2 = 690.
        float scale = Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2f, (getHeight() - bitmap.getHeight() * scale) / 2f);
        matrix.invert(inverse);
    }

    /** The mask from scratch: all kept, then each applied stroke erased or repaired in turn. */
    private void redrawMask() {
        if (mask == null) {
            return;
        }
        // Opaque black keeps everything; erasing strokes clear pixels with CLEAR, and repair
        // strokes paint opaque black back over them.
        mask.eraseColor(Color.BLACK);
        Canvas canvas = new Canvas(mask);
        for (int i = 0; i < applied; i++) {
            // Each stroke copies the current brush paint, with its blur, then takes its own stored
            // width.
            Paint paint = new Paint(strokePaint);
            paint.setStrokeWidth(strokes.get(i).getBrushSize());
            paint.setColor(Color.BLACK);
            paint.setXfermode(strokes.get(i).isErasing() ? new PorterDuffXfermode(PorterDuff.Mode.CLEAR) : null);
            canvas.drawPath(strokes.get(i).maskPath, paint);
        }
        invalidate();
    }

    private int stepCode() {
        boolean canUndo = applied > 0;
        boolean canRedo = applied < strokes.size();
        // Both possible gives 0, undo only 2, redo only 1, neither 3: three strokes with one
        // applied give 0.
        return canUndo && canRedo ? 0 : canUndo ? 2 : canRedo ? 1 : 3;
    }

    private void notifyStep() {
        if (listener != null) {
            // Reports the step code, the current tool and the number of strokes in effect.
            listener.onStepChanged(stepCode(), operateMode, applied);
        }
    }
}
