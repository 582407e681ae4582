package controller;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.exifinterface.media.ExifInterface;

import com.fenvaro.lib.photos.editor.widget.CropControllerView;
import com.fenvaro.lib.photos.editor.widget.EditorCurvesView;
import com.fenvaro.lib.photos.editor.widget.EditorView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import config.EditorConfig;
import edit.EditHistory;
import edit.EditState;
import edit.EffectData;
import editor.ui.EditorView2;
import editor.ui.ItemApplyListener;
import editor.ui.ItemSelectListener;
import editor.ui.LayerListProvider;
import element.MaskLayer;
import items.EffectItem;
import items.EffectItem2;
import model.ApplyOptions;
import photo.Adjustment;
import processing.AspectRatio;
import z7.EditorItem;
import layer.Layer;

/**
 * The controller of the one-photo editor: it loads the photo from its uri within the editor's
 * largest size, upright, keeps the original and the edited picture, cuts the picture to each
 * crop the crop frame confirms, and tells the host the picture's new size. Its measures (view, offset, canvas)
 * are those of the photo fitted and centred in the view of the last crop.
 * The edited picture is the cut one (the base) with the adjustments applied: the effect items it
 * builds apply them (LayerListProvider), and their result is the picture the canvas shows. While
 * an edit is begun (a finger on the canvas) the canvas shows the base, to compare.
 */
public class SingleController extends Layer<Object, Void> implements CropControllerView.OnCropParamsChangeListener, ItemApplyListener,
        LayerListProvider, EffectItem2.Target, EditorItem, ItemSelectListener {
    /** The photo's layer among the editor's items. */
    public static final int TYPE_PHOTO = 1;

    private final Context context;
    private final EditorConfig config;
    private final List<MaskLayer> masks = new ArrayList<>();
    private EditorView2 listener;
    private Uri imageUri;
    private Bitmap original;
    /** The original cut to the crop: the picture before its adjustments. */
    private Bitmap base;
    /** The whole photo the base was cut from, with the edits made before the cut. */
    private Bitmap wholeBase;
    private Bitmap bitmap;
    /** The adjustments the picture has, one per kind. */
    private final List<Adjustment> adjustments = new ArrayList<>();
    /** The double exposures and brushed edits (mosaic, smoothing by hand) in the base, in their order. */
    private final List<EditState> exposures = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private EditorView editorView;
    private EditorCurvesView curvesView;
    private boolean comparing;
    private boolean stopped;
    private boolean mirrored;
    private boolean cropActive;
    private boolean brushActive;
    private boolean eraseActive;
    private int focusProgress;
    private int maxWidth = Integer.MAX_VALUE;
    private int maxHeight = Integer.MAX_VALUE;
    private int saveWidth;
    private int saveHeight;
    private boolean interactive = true;
    /** The crop of the edited picture in the original's pixels; empty while uncropped. */
    private final RectF cropRect = new RectF();
    private float viewWidth;
    private float viewHeight;

    public SingleController(Context context, EditorConfig config) {
        this.context = context;
        this.config = config;
    }

    public void setListener(EditorView2 listener) {
        this.listener = listener;
    }

    /**
     * The canvas that shows the picture; it is shown there at once and after each change, and
     * the ratios the canvas is given crop the picture.
     */
    public void setEditorView(EditorView editorView) {
        this.editorView = editorView;
        editorView.setRatioListener(this);
        showPicture();
    }

    public void setCurvesView(EditorCurvesView curvesView) {
        this.curvesView = curvesView;
    }

    /** The largest picture the editor works on; a larger photo is loaded scaled down. */
    public void setMaxSize(int maxWidth, int maxHeight) {
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
    }

    /** The size the saved picture is written at. */
    public void setSaveSize(int width, int height) {
        saveWidth = width;
        saveHeight = height;
    }

    /** Loads the photo at the uri as the original and the picture being edited. */
    public void setImageUri(Uri uri) {
        imageUri = uri;
        reload();
    }

    /** Loads the photo again from its uri, dropping the edits of the picture. */
    public void reload() {
        if (imageUri == null) {
            return;
        }
        Bitmap loaded = decode(imageUri);
        if (loaded != null) {
            original = loaded;
            wholeBase = loaded;
            exposures.clear();
            setBitmap(loaded);
            cropRect.setEmpty();
        }
    }

    private Bitmap decode(Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            options.inSampleSize = 1;
            int rotation;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                rotation = new ExifInterface(in).getRotationDegrees();
            }
            boolean sideways = rotation % 180 != 0;
            int uprightWidth = sideways ? options.outHeight : options.outWidth;
            int uprightHeight = sideways ? options.outWidth : options.outHeight;
            while (uprightWidth / options.inSampleSize > maxWidth
                    || uprightHeight / options.inSampleSize > maxHeight) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            Bitmap decoded;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                decoded = BitmapFactory.decodeStream(in, null, options);
            }
            // Turned upright as its EXIF orientation asks (a camera stores its photos sideways).
            Matrix upright = new Matrix();
            upright.postRotate(rotation);
            return decoded == null || upright.isIdentity() ? decoded
                    : Bitmap.createBitmap(decoded, 0, 0, decoded.getWidth(), decoded.getHeight(), upright, true);
        } catch (IOException | SecurityException e) {
            return null;
        }
    }

    /** Puts the picture to a new cut: its adjustments apply to it again. */
    private void setBitmap(Bitmap bitmap) {
        base = bitmap;
        Bitmap edited = adjustments.isEmpty() ? null : getImageItem().process();
        this.bitmap = edited != null ? edited : bitmap;
        if (listener != null) {
            listener.updateSize(bitmap.getWidth(), bitmap.getHeight());
        }
        showPicture();
    }

    private void showPicture() {
        if (editorView != null) {
            editorView.setImageBitmap(comparing ? base : bitmap);
        }
    }

    /** A brushed picture (the mosaic) becomes the picture that the adjustments apply to. */
    public void setBrushedBitmap(Bitmap brushed) {
        setBitmap(brushed);
    }

    /** The picture as edited so far. */
    public Bitmap getBitmap() {
        return bitmap;
    }

    /** What the layer popup shares and saves from: the edited picture. */
    public Bitmap getEditInfo() {
        return bitmap;
    }

    public int getImageWidth() {
        return bitmap != null ? bitmap.getWidth() : 0;
    }

    public int getImageHeight() {
        return bitmap != null ? bitmap.getHeight() : 0;
    }

    /** The crop made so far, in the original photo's pixels; empty while uncropped. */
    public RectF getCropRect() {
        return new RectF(cropRect);
    }

    /** Puts the picture back to the photo as loaded. */
    public void restoreOriginal() {
        if (original != null) {
            exposures.clear();
            wholeBase = original;
            setBitmap(original);
            cropRect.setEmpty();
        }
    }

    /**
     * Puts the picture to the geometry the history's applied edits give it: the original, cut to
     * the latest applied crop made after the latest applied cutout (a cutout's picture holds the
     * crops before it). With reset the masks are dropped too.
     */
    public void applyHistory(EditHistory history, boolean reset) {
        if (reset) {
            masks.clear();
        }
        restoreOriginal();
        EditState crop = history.getState(EditHistory.EditToolType.CROP, EditHistory.EditToolType.CUTOUT);
        if (original == null || crop == null || crop.getCropRect() == null) {
            return;
        }
        RectF rect = crop.getCropRect();
        int left = Math.max(0, Math.round(rect.left));
        int top = Math.max(0, Math.round(rect.top));
        int right = Math.min(original.getWidth(), Math.round(rect.right));
        int bottom = Math.min(original.getHeight(), Math.round(rect.bottom));
        if (right - left > 0 && bottom - top > 0) {
            cropRect.set(left, top, right, bottom);
            setBitmap(atCrop(original));
        }
    }

    /** Back to the photo as loaded (a cutout's, which holds the adjustments), with no masks and no adjustments. */
    public void reset() {
        masks.clear();
        adjustments.clear();
        restoreOriginal();
    }

    public void setInteractive(boolean interactive) {
        this.interactive = interactive;
    }

    public void addMask(MaskLayer mask) {
        masks.add(mask);
    }

    public void release() {
        masks.clear();
        listener = null;
        if (editorView != null) {
            editorView.setRatioListener(null);
        }
        editorView = null;
        bitmap = null;
        base = null;
        original = null;
    }

    public float getViewWidth() {
        return viewWidth;
    }

    public float getViewHeight() {
        return viewHeight;
    }

    private float getFitScale() {
        if (bitmap == null || viewWidth <= 0 || viewHeight <= 0) {
            return 1f;
        }
        return Math.min(viewWidth / bitmap.getWidth(), viewHeight / bitmap.getHeight());
    }

    /** The picture's width as it shows in the view. */
    public int getCanvasWidth() {
        return Math.round(getImageWidth() * getFitScale());
    }

    public int getCanvasHeight() {
        return Math.round(getImageHeight() * getFitScale());
    }

    /** Where the picture starts in the view, left (as the canvas draws it, unrounded). */
    public float getOffsetX() {
        return (viewWidth - getImageWidth() * getFitScale()) / 2f;
    }

    public float getOffsetY() {
        return (viewHeight - getImageHeight() * getFitScale()) / 2f;
    }

    /**
     * Cuts the picture to the crop, given in the coordinates of a view of the given size that shows
     * the picture fitted and centred, and records the cut as a CROP edit. Nothing happens while the
     * controller is not interactive or the crop misses the picture.
     */
    @Override
    public void onCropParamsChanged(RectF crop, int viewWidth, int viewHeight) {
        if (bitmap == null || !interactive || viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        float scale = getFitScale();
        int left = Math.max(0, Math.round((crop.left - getOffsetX()) / scale));
        int top = Math.max(0, Math.round((crop.top - getOffsetY()) / scale));
        int right = Math.min(bitmap.getWidth(), Math.round((crop.right - getOffsetX()) / scale));
        int bottom = Math.min(bitmap.getHeight(), Math.round((crop.bottom - getOffsetY()) / scale));
        if (cut(left, top, right, bottom)) {
            addCropState();
        }
    }

    /**
     * Cuts the base picture to the rectangle of its pixels, unless it misses it or holds all of it;
     * answers whether it cut.
     */
    private boolean cut(int left, int top, int right, int bottom) {
        if (right - left <= 0 || bottom - top <= 0
                || (left == 0 && top == 0 && right == base.getWidth() && bottom == base.getHeight())) {
            return false;
        }
        wholeBase = wholePicture();
        float baseX = cropRect.isEmpty() ? 0 : cropRect.left;
        float baseY = cropRect.isEmpty() ? 0 : cropRect.top;
        cropRect.set(baseX + left, baseY + top, baseX + right, baseY + bottom);
        setBitmap(Bitmap.createBitmap(base, left, top, right - left, bottom - top));
        if (config != null) {
            config.setModified(true);
        }
        return true;
    }

    /**
     * The largest rectangle of the ratio, centred in a picture of the size: {left, top, right,
     * bottom} in its pixels. A 4000x3000 picture at 1:1 gives {500, 0, 3500, 3000}.
     */
    public static int[] ratioRect(int width, int height, AspectRatio ratio) {
        int w = width;
        int h = (int) ((long) width * ratio.getHeight() / ratio.getWidth());
        if (h > height) {
            h = height;
            w = (int) ((long) height * ratio.getWidth() / ratio.getHeight());
        }
        int left = (width - w) / 2;
        int top = (height - h) / 2;
        return new int[]{left, top, left + w, top + h};
    }

    /**
     * Cuts the whole photo, with the picture's edits, to the largest centred part of the ratio (the
     * ratio list's pick), and records the crop, with the adjustments the picture keeps, as a CROP edit.
     */
    public void cropToRatio(EffectItem item) {
        if (original == null || item == null || !interactive) {
            return;
        }
        uncut();
        int[] rect = ratioRect(original.getWidth(), original.getHeight(), item.getRatio());
        cut(rect[0], rect[1], rect[2], rect[3]);
        addCropState();
    }

    /** The picture back to the whole photo with its edits (a mosaic, double exposures) kept. */
    private void uncut() {
        wholeBase = wholePicture();
        cropRect.setEmpty();
        setBitmap(wholeBase);
    }

    /**
     * The whole photo with every edit applied: the cut picture laid over the whole photo it was cut
     * from, where it was cut.
     */
    private Bitmap wholePicture() {
        if (cropRect.isEmpty()) {
            return base;
        }
        Bitmap whole = wholeBase.copy(Bitmap.Config.ARGB_8888, true);
        new Canvas(whole).drawBitmap(base, cropRect.left, cropRect.top, null);
        return whole;
    }

    /** The whole photo cut to the crop in force. */
    private Bitmap atCrop(Bitmap whole) {
        return cropRect.isEmpty() ? whole : Bitmap.createBitmap(whole, Math.round(cropRect.left),
                Math.round(cropRect.top), Math.round(cropRect.width()), Math.round(cropRect.height()));
    }

    /** Redoes a CROP edit: the picture, with its edits, cut again to the edit's crop. */
    public void redoCrop(EditState crop) {
        RectF rect = crop.getCropRect();
        if (original != null && base != null && rect != null) {
            uncut();
            cut(Math.round(rect.left), Math.round(rect.top), Math.round(rect.right), Math.round(rect.bottom));
        }
    }

    /** Records the crop made so far, with the adjustments the picture keeps, as a CROP edit. */
    private void addCropState() {
        if (listener != null) {
            EditState state = new EditState();
            state.setToolType(EditHistory.EditToolType.CROP);
            state.setCropRect(getCropRect());
            state.setAdjustments(getCurrentItems());
            listener.showSticker(state);
        }
    }

    @Override
    public void onItemSelected(int index, EffectItem item) {
        cropToRatio(item);
    }

    /** A tool applied an item to the picture: the session has changes to save. */
    @Override
    public void onItemApplied(int index, boolean update, EditHistory.EditToolType item) {
        if (config != null) {
            config.setModified(true);
        }
    }

    @Override
    public int getType() {
        return TYPE_PHOTO;
    }

    /** The adjustments the picture has now, one per kind. */
    public List<Adjustment> getCurrentItems() {
        return new ArrayList<>(adjustments);
    }

    /** The job that shows the picture with its adjustments. */
    public EffectItem2 getImageItem() {
        return new EffectItem2(context, this, adjustments);
    }

    /** The layers the picture has: one, its adjustments. */
    @Override
    public List<EffectData> getLayers() {
        return Collections.singletonList(new EffectData(adjustments));
    }

    /**
     * Adjustments of a panel: with the options' replace they become the picture's adjustments,
     * else they take the place of those of their kinds. The job applies them all to the base.
     */
    @Override
    public List<EffectItem2> buildPhotoItems(List<Adjustment> photos, ApplyOptions option) {
        if (option != null && option.isReplace()) {
            adjustments.clear();
        }
        for (Adjustment adjustment : photos) {
            for (int i = adjustments.size() - 1; i >= 0; i--) {
                if (adjustments.get(i).getKind() == adjustment.getKind()) {
                    adjustments.remove(i);
                }
            }
            adjustments.add(adjustment);
        }
        if (option != null && option.isModified() && config != null) {
            config.setModified(true);
        }
        return Collections.singletonList(getImageItem());
    }

    /**
     * The picture back to edit states, as undo and redo step through them: the latest TUNE
     * state's adjustments become the picture's, and the latest smoothing's (SMOOTH, or by hand
     * SMOOTH_HAND's hand adjustments) go over them. With addPlaceholder the states are all those
     * that apply (undo), so with no TUNE among them the picture has none; else they are the states
     * stepped over (redo), and with no TUNE among them the adjustments stay. A DOUBLE_EXPOSURE
     * state mixes its second picture into the picture the first time; it and a brushed state
     * (MOSAIC, SMOOTH_HAND) keep the whole photo they made then and make it, cut to the crop in
     * force, the picture again (so a blend made before a crop is cut with the photo).
     * When undo leaves one of these out, the picture goes back to the original at its crop with the others in again.
     * A cutout's picture (the original once it is loaded) holds the states before it: only those after the latest
     * CUTOUT state apply.
     */
    @Override
    public List<EffectItem2> buildEffectItems(List<EditState> states, boolean highlight, boolean addPlaceholder) {
        for (int i = states.size() - 1; i >= 0; i--) {
            if (states.get(i).getType() == EditHistory.EditToolType.CUTOUT) {
                states = states.subList(i + 1, states.size());
                break;
            }
        }
        List<Adjustment> restored = addPlaceholder ? new ArrayList<>() : adjustments;
        List<Adjustment> smoothing = new ArrayList<>();
        if (addPlaceholder && original != null && !states.containsAll(exposures)) {
            // A double exposure or brushed edit undone: the original at its crop, those still applied go in again.
            exposures.clear();
            wholeBase = original;
            base = atCrop(original);
        }
        for (EditState state : states) {
            EditHistory.EditToolType type = state.getType();
            if (type == EditHistory.EditToolType.TUNE) {
                restored = state.getAdjustments();
            } else if (type == EditHistory.EditToolType.SMOOTH || type == EditHistory.EditToolType.SMOOTH_HAND) {
                smoothing = type == EditHistory.EditToolType.SMOOTH ? state.getAdjustments() : state.getHandAdjustments();
            } else if (type == EditHistory.EditToolType.DOUBLE_EXPOSURE && !exposures.contains(state)
                    && state.getStickerLayer() != null && base != null && state.getOverlay() == null) {
                // A confirmed double exposure: its second picture mixes into the picture.
                base = state.getStickerLayer().blendOver(context, base);
            }
            if ((type == EditHistory.EditToolType.MOSAIC || type == EditHistory.EditToolType.SMOOTH_HAND
                    || type == EditHistory.EditToolType.DOUBLE_EXPOSURE) && !exposures.contains(state) && base != null) {
                if (state.getOverlay() == null) {
                    state.setOverlay(wholePicture());
                } else {
                    wholeBase = state.getOverlay();
                    base = atCrop(wholeBase);
                }
                exposures.add(state);
            }
        }
        buildPhotoItems(new ArrayList<>(restored), new ApplyOptions(false, true, false));
        return buildPhotoItems(smoothing, new ApplyOptions(false, false, false));
    }

    /** The picture back to the edit states, as undo and redo step through them. */
    public List<EffectItem2> restoreStates(List<EditState> states, boolean highlight, boolean addPlaceholder) {
        return buildEffectItems(states, highlight, addPlaceholder);
    }

    /** The layers' adjustments become the picture's. */
    @Override
    public List<EffectItem2> applyData(List<EffectData> layers, ApplyOptions option) {
        List<Adjustment> all = new ArrayList<>();
        for (EffectData layer : layers) {
            all.addAll(layer.getAdjustments());
        }
        return buildPhotoItems(all, new ApplyOptions(false, true, option != null && option.isModified()));
    }

    @Override
    public Bitmap getSourceBitmap() {
        return base;
    }

    /** A job's result becomes the edited picture, on the main thread; none after stop. */
    @Override
    public void onEffectApplied(EffectItem2 item, Bitmap result) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(() -> onEffectApplied(item, result));
            return;
        }
        if (stopped || base == null || result.getWidth() != base.getWidth() || result.getHeight() != base.getHeight()) {
            return;
        }
        bitmap = result;
        showPicture();
    }

    /** A finger on the canvas: it shows the picture without its adjustments until commit. */
    public void beginEdit() {
        comparing = true;
        showPicture();
    }

    public void commit() {
        comparing = false;
        showPicture();
    }

    /** The editor leaves the screen: the canvas goes back to the edited picture. */
    public void pause() {
        commit();
    }

    /** Results of jobs still running are dropped from now on. */
    public void stop() {
        stopped = true;
        mainHandler.removeCallbacksAndMessages(null);
    }

    public boolean isMirrored() {
        return mirrored;
    }

    public void setMirrored(boolean mirrored) {
        this.mirrored = mirrored;
    }

    public boolean isCropActive() {
        return cropActive;
    }

    public void setCropActive(boolean cropActive) {
        this.cropActive = cropActive;
    }

    public boolean isBrushActive() {
        return brushActive;
    }

    public void setBrushActive(boolean brushActive) {
        this.brushActive = brushActive;
    }

    public boolean isEraseActive() {
        return eraseActive;
    }

    public void setEraseActive(boolean eraseActive) {
        this.eraseActive = eraseActive;
    }

    /** The focus (background blur) strength the focus panel starts from. */
    public int getFocusProgress() {
        return focusProgress;
    }

    public void setFocusProgress(int focusProgress) {
        this.focusProgress = focusProgress;
    }
}
