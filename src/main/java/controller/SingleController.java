package controller;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.net.Uri;

import com.fenvaro.lib.photos.editor.widget.CropControllerView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import config.EditorConfig;
import edit.EditHistory;
import edit.EditState;
import editor.ui.EditorView2;
import editor.ui.ItemApplyListener;
import element.MaskLayer;

/**
 * The controller of the one-photo editor: it loads the photo from its uri within the editor's
 * largest size, keeps the original and the edited picture, cuts the picture to each crop the crop
 * frame confirms, and tells the host the picture's new size. Its measures (view, offset, canvas)
 * are those of the photo fitted and centred in the view of the last crop.
 */
public class SingleController implements CropControllerView.OnCropParamsChangeListener, ItemApplyListener {
    private final Context context;
    private final EditorConfig config;
    private final List<MaskLayer> masks = new ArrayList<>();
    private EditorView2 listener;
    private Uri imageUri;
    private Bitmap original;
    private Bitmap bitmap;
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
            while (options.outWidth / options.inSampleSize > maxWidth
                    || options.outHeight / options.inSampleSize > maxHeight) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (IOException | SecurityException e) {
            return null;
        }
    }

    private void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        if (listener != null) {
            listener.updateSize(bitmap.getWidth(), bitmap.getHeight());
        }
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
            setBitmap(original);
            cropRect.setEmpty();
        }
    }

    /**
     * Puts the picture to the geometry the history's applied edits give it: the original, cut to
     * the latest applied crop. With reset the masks are dropped too.
     */
    public void applyHistory(EditHistory history, boolean reset) {
        if (reset) {
            masks.clear();
        }
        restoreOriginal();
        EditState crop = history.getState(EditHistory.EditToolType.CROP);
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
            setBitmap(Bitmap.createBitmap(original, left, top, right - left, bottom - top));
        }
    }

    /** Back to the photo as loaded, with no masks. */
    public void reset() {
        masks.clear();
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
        bitmap = null;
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

    /** Where the picture starts in the view, left. */
    public float getOffsetX() {
        return (viewWidth - getCanvasWidth()) / 2f;
    }

    public float getOffsetY() {
        return (viewHeight - getCanvasHeight()) / 2f;
    }

    /**
     * Cuts the picture to the crop, given in the coordinates of a view of the given size that shows
     * the picture fitted and centred. Nothing happens while the controller is not interactive or
     * the crop misses the picture.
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
        if (right - left <= 0 || bottom - top <= 0
                || (left == 0 && top == 0 && right == bitmap.getWidth() && bottom == bitmap.getHeight())) {
            return;
        }
        float baseX = cropRect.isEmpty() ? 0 : cropRect.left;
        float baseY = cropRect.isEmpty() ? 0 : cropRect.top;
        cropRect.set(baseX + left, baseY + top, baseX + right, baseY + bottom);
        setBitmap(Bitmap.createBitmap(bitmap, left, top, right - left, bottom - top));
        if (config != null) {
            config.setModified(true);
        }
    }

    /** A tool applied an item to the picture: the session has changes to save. */
    @Override
    public void onItemApplied(int index, boolean update, EditHistory.EditToolType item) {
        if (config != null) {
            config.setModified(true);
        }
    }
}
