package controller;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.fenvaro.lib.photos.editor.widget.EditorView;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import config.EditorConfig;
import e8.FlipMode;
import edit.EditHistory;
import edit.EditState;
import edit.EffectData;
import editor.ui.LayerListProvider;
import items.EffectItem2;
import model.ApplyOptions;
import photo.Adjustment;
import resource.StickerItem;
import state.AdjustState;
import z7.EditorItem;

/**
 * The common part of the several-photo controllers (collage, free collage, splicing): the photos
 * they lay out, the selected cell and its drag, the touch-to-compare state, and the layers they
 * list for the editor's history. As an editor item its type is its mode's (2 collage, 3 free,
 * 5 splicing, as the photo's controller is 1 and the poster's 4).
 * The picture is the photos drawn into their mode's cells (parts of the canvas, photo i in cell
 * i, each cropped about its centre to fill its cell) over the mode's background, the canvas's
 * longer side LONG_SIDE; the editor's canvas shows it and the save writes it.
 */
public abstract class BaseController implements LayerListProvider, EditorItem {

    /**
     * The editor host's interface slot for the controllers (the activity implements it): told of
     * a sticker added with its colour.
     */
    public interface Listener {
        void onStickerAdded(StickerItem stickerItem, int color);
    }

    /** The longer side of the picture the photos are drawn into. */
    public static final int LONG_SIDE = 1440;
    private static final String ASSET_PREFIX = "file:///android_asset/";
    protected final Context context;
    protected final EditorConfig config;
    protected final List<Uri> images = new ArrayList<>();
    private final Map<Uri, Bitmap> decoded = new HashMap<>();
    protected EditorView editorView;
    private Bitmap picture;
    private final List<EffectData> layers = new ArrayList<>();
    private int selected = -1;
    private boolean dragging;
    private boolean editing;
    private boolean changed;
    private boolean comparing;
    private float downX;
    private float downY;

    protected BaseController(Context context, EditorConfig config) {
        this.context = context;
        this.config = config;
    }

    public void setImages(List<Uri> uris) {
        images.clear();
        if (uris != null) {
            images.addAll(uris);
        }
        changed = true;
    }

    public List<Uri> getImages() {
        return images;
    }

    /** The canvas that shows the picture: at once, at the mode's ratio, and after each change. */
    public void setEditorView(EditorView editorView) {
        this.editorView = editorView;
        render();
    }

    /** The cells of the photos, in parts of the canvas's width and height: the grid of the photos. */
    protected List<RectF> getCells() {
        return AdjustState.grid(images.size(), new RectF(0, 0, 1, 1));
    }

    /** The canvas's width to height. */
    protected float getRatio() {
        return 1f;
    }

    /** What lies under the photos: white. */
    protected void drawBackground(Canvas canvas) {
        canvas.drawColor(Color.WHITE);
    }

    /** The corner radius of the cells, in the picture's pixels. */
    protected float getCorner() {
        return 0;
    }

    /** Draws the photos into their cells again, and shows the picture on the canvas. */
    public void render() {
        float ratio = getRatio();
        int width = ratio >= 1 ? LONG_SIDE : Math.max(1, Math.round(LONG_SIDE * ratio));
        int height = ratio >= 1 ? Math.max(1, Math.round(LONG_SIDE / ratio)) : LONG_SIDE;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawBackground(canvas);
        List<RectF> cells = getCells();
        for (int i = 0; i < images.size() && i < cells.size(); i++) {
            RectF cell = cells.get(i);
            drawPhoto(canvas, i, photo(i), new RectF(cell.left * width, cell.top * height, cell.right * width, cell.bottom * height));
        }
        picture = bitmap;
        if (editorView != null) {
            editorView.setRadio(ratio);
            editorView.setImageBitmap(bitmap);
        }
    }

    /** Photo i, decoded once; null when it can't be read. */
    protected Bitmap photo(int index) {
        Bitmap photo = decoded.get(images.get(index));
        if (photo == null && (photo = decode(context, images.get(index).toString(), LONG_SIDE)) != null) {
            decoded.put(images.get(index), photo);
        }
        return photo;
    }

    /** Draws photo i into its box of the picture: cropped to fill it, its corners rounded. */
    protected void drawPhoto(Canvas canvas, int index, Bitmap photo, RectF box) {
        drawCropped(canvas, photo, box, getCorner());
    }

    /**
     * A finger on the canvas: down on a photo selects it, a move drags it, and a tap (up with no
     * move between) goes to onTap. A touch that starts between the photos is left to the canvas.
     */
    protected boolean touchCanvas(EditorView view, MotionEvent event) {
        int action = event.getActionMasked();
        int cell = selected;
        if (action == MotionEvent.ACTION_DOWN) {
            float[] point = {event.getX(), event.getY()};
            view.mapToImage(point);
            List<RectF> cells = getCells();
            cell = -1;
            for (int i = 0; picture != null && i < cells.size() && i < images.size(); i++) {
                if (cells.get(i).contains(point[0] / picture.getWidth(), point[1] / picture.getHeight())) {
                    cell = i;
                }
            }
            if (cell < 0) {
                return false;
            }
            downX = event.getX();
            downY = event.getY();
        } else if (action == MotionEvent.ACTION_MOVE && Math.hypot(event.getX() - downX, event.getY() - downY)
                < ViewConfiguration.get(view.getContext()).getScaledTouchSlop()) {
            // A finger's tremble within the touch slop is no drag.
            return true;
        }
        touch(action, cell);
        if (action == MotionEvent.ACTION_UP && selected >= 0 && !editing) {
            onTap(selected);
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            endTouch();
        }
        return true;
    }

    /** A photo tapped on the canvas; the modes hand it to the host as their selected item. */
    protected void onTap(int index) {
    }

    /** Where the box of the picture (in its pixels) lies on the canvas, in the canvas's pixels. */
    public static RectF toCanvas(EditorView view, RectF box) {
        float[] origin = {0, 0};
        float fit = view.mapToImage(origin);
        return new RectF((box.left - origin[0]) * fit, (box.top - origin[1]) * fit, (box.right - origin[0]) * fit, (box.bottom - origin[1]) * fit);
    }

    /** Cell i of the picture on the canvas, in the canvas's pixels. */
    protected RectF canvasBounds(int index) {
        RectF cell = getCells().get(index);
        return picture == null || editorView == null ? new RectF(cell) : toCanvas(editorView,
                new RectF(cell.left * picture.getWidth(), cell.top * picture.getHeight(), cell.right * picture.getWidth(), cell.bottom * picture.getHeight()));
    }

    /** The photos as laid out, as the canvas shows them and the save writes them. */
    public Bitmap getBitmap() {
        return picture;
    }

    /** Draws the photo cropped about its centre to fill the box, its corners rounded by corner. */
    public static void drawCropped(Canvas canvas, Bitmap photo, RectF box, float corner) {
        if (photo == null || box.width() <= 0 || box.height() <= 0) {
            return;
        }
        float scale = Math.max(box.width() / photo.getWidth(), box.height() / photo.getHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate(box.centerX() - photo.getWidth() * scale / 2f, box.centerY() - photo.getHeight() * scale / 2f);
        canvas.save();
        Path clip = new Path();
        clip.addRoundRect(box, corner, corner, Path.Direction.CW);
        canvas.clipPath(clip);
        canvas.drawBitmap(photo, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        canvas.restore();
    }

    /** The photo drawn up from a copy radius + 1 times smaller, so it comes out blurred; as it is for radius 0. */
    protected static Bitmap blur(Bitmap photo, int radius) {
        if (photo == null || radius <= 0) {
            return photo;
        }
        return Bitmap.createScaledBitmap(photo, Math.max(1, photo.getWidth() / (radius + 1)), Math.max(1, photo.getHeight() / (radius + 1)), true);
    }

    /** As drawCropped, turned by degrees, zoomed by scale and mirrored as the flip says, about the box's centre. */
    public static void drawTransformed(Canvas canvas, Bitmap photo, RectF box, float corner, FlipMode flip, float degrees, float scale) {
        canvas.save();
        canvas.rotate(degrees, box.centerX(), box.centerY());
        canvas.scale(flip == FlipMode.HORIZONTAL || flip == FlipMode.BOTH ? -scale : scale,
                flip == FlipMode.VERTICAL || flip == FlipMode.BOTH ? -scale : scale, box.centerX(), box.centerY());
        drawCropped(canvas, photo, box, corner);
        canvas.restore();
    }

    /**
     * The picture at the path (a content or file uri, a file's path, or a bundled one under file:///android_asset/),
     * its longer side at most maxSide; null when it can't be read.
     */
    public static Bitmap decode(Context context, String path, int maxSide) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try {
            try (InputStream in = open(context, path)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            options.inSampleSize = 1;
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > maxSide) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            try (InputStream in = open(context, path)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (IOException | SecurityException | NullPointerException e) {
            return null;
        }
    }

    private static InputStream open(Context context, String path) throws IOException {
        if (path.startsWith(ASSET_PREFIX)) {
            return context.getAssets().open(path.substring(ASSET_PREFIX.length()));
        }
        if (path.startsWith("/")) {
            return new FileInputStream(path);
        }
        return context.getContentResolver().openInputStream(Uri.parse(path));
    }

    /** Puts the picked photo in the cell at the index. */
    public void replaceImage(Uri uri, int index) {
        if (index >= 0 && index < images.size()) {
            images.set(index, uri);
            changed = true;
            render();
        }
    }

    /** The cell under the touch: selected on down, dragged on move, released on up. */
    protected boolean touch(int action, int cell) {
        if (action == MotionEvent.ACTION_DOWN) {
            selected = cell;
            dragging = false;
        } else if (action == MotionEvent.ACTION_MOVE && selected >= 0) {
            dragging = true;
            editing = true;
            changed = true;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            dragging = false;
        }
        return selected >= 0;
    }

    public void endTouch() {
        dragging = false;
        editing = false;
    }

    public boolean hasSelection() {
        return selected >= 0;
    }

    public int getCurrentPosition() {
        return selected;
    }

    public boolean isDragging() {
        return dragging;
    }

    public boolean isEditing() {
        return editing;
    }

    public void clearSelection() {
        selected = -1;
        dragging = false;
        editing = false;
    }

    public void setDirty(boolean dirty) {
        changed = dirty;
    }

    /** Whether the layout changed since the last call: the preview then shows the new picture. */
    public boolean isChanged(Object host) {
        boolean was = changed;
        changed = false;
        return was;
    }

    /** Touch-to-compare: the original shows from down to up. */
    public void onTouchDown(Context host, EditHistory history, LayerListProvider provider) {
        comparing = true;
    }

    public void onTouchUp(Context host, EditHistory history, LayerListProvider provider) {
        comparing = false;
    }

    public boolean isComparing() {
        return comparing;
    }

    public void onPanelClosed() {
        clearSelection();
    }

    public void reset() {
        clearSelection();
    }

    public void cancel() {
        clearSelection();
    }

    public void release() {
        clearSelection();
        images.clear();
        layers.clear();
        decoded.clear();
    }

    @Override
    public List<EffectData> getLayers() {
        return layers;
    }

    /**
     * The tune panel's effect jobs for the history states: the several-photo modes keep their
     * photos' adjustments in their cells, so they hand the editor no jobs.
     */
    @Override
    public List<EffectItem2> buildEffectItems(List<EditState> states, boolean highlight, boolean addPlaceholder) {
        return new ArrayList<>();
    }

    /** As buildEffectItems, for the photos' adjustments. */
    @Override
    public List<EffectItem2> buildPhotoItems(List<Adjustment> photos, ApplyOptions option) {
        return new ArrayList<>();
    }

    /** As buildEffectItems, for the effects of an edit state stepped back or forward to. */
    @Override
    public List<EffectItem2> applyData(List<EffectData> effects, ApplyOptions option) {
        return new ArrayList<>();
    }
}
