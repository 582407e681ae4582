package controller;

import android.content.Context;
import android.net.Uri;

import config.EditorConfig;
import filter.FilterAction;
import filter.FilterLayer;
import model.AdjustValue;

/**
 * The collage's background (the blur panel's): a colour (filled), a background image (a bundled or
 * downloaded file's path) or an own photo, blurred by the mode (the blur radius), its scale to the
 * saved size, and the panel's choices the panel opens with. Each change comes back as a filter
 * layer for the canvas.
 */
public class BackgroundController {
    protected final Context context;
    protected final EditorConfig config;
    private int mode;
    private boolean modeChanged;
    private boolean preview;
    private boolean filled;
    private boolean transparent;
    private int fillColor = -1;
    private int imageWidth;
    private int imageHeight;
    private float scale = 1f;
    private String path;
    private Uri imageUri;
    private FilterAction action;
    private boolean customImage;
    private boolean customColor;
    private boolean showColor = true;
    private int selectPosition;
    private int pageSelectPosition;
    private int colorPosition = 1;
    private int selectColor = -1;
    private AdjustValue colorAdjust;

    public BackgroundController(Context context, EditorConfig config) {
        this.context = context;
        this.config = config;
    }

    /** The background from a filter action of the filter list: its colour. */
    public FilterLayer createFilterLayer(FilterAction action) {
        this.action = action;
        setFillColor(action.getColor());
        colorPosition = action.getPosition();
        showColor = true;
        return new FilterLayer();
    }

    /** An own photo as the background. */
    public FilterLayer createImageLayer(Uri uri) {
        imageUri = uri;
        path = null;
        customImage = true;
        showColor = false;
        return new FilterLayer();
    }

    /** A background image file (bundled or downloaded) as the background. */
    public FilterLayer createPathLayer(String path) {
        this.path = path;
        imageUri = null;
        customImage = false;
        showColor = false;
        return new FilterLayer();
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public boolean isModeChanged() {
        return modeChanged;
    }

    public void setModeChanged(boolean modeChanged) {
        this.modeChanged = modeChanged;
    }

    public void setPreview(boolean preview) {
        this.preview = preview;
    }

    public boolean isPreview() {
        return preview;
    }

    public void setFilled(boolean filled) {
        this.filled = filled;
    }

    public boolean isFilled() {
        return filled;
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
        selectColor = fillColor;
    }

    public int getFillColor() {
        return fillColor;
    }

    public void setTransparent(boolean transparent) {
        this.transparent = transparent;
    }

    public boolean isTransparent() {
        return transparent;
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public float getScale() {
        return scale;
    }

    public String getPath() {
        return path;
    }

    public Uri getImageUri() {
        return imageUri;
    }

    public FilterAction getAction() {
        return action;
    }

    /** The blur radius is the mode the blur panel sets (setViewMode). */
    public int getBlurRadius() {
        return mode;
    }

    public boolean isCustomImage() {
        return customImage;
    }

    public boolean isCustomColor() {
        return customColor;
    }

    public boolean isShowColor() {
        return showColor;
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    public int getPageSelectPosition() {
        return pageSelectPosition;
    }

    public int getColorPosition() {
        return colorPosition;
    }

    public int getSelectColor() {
        return selectColor;
    }

    public AdjustValue getColorAdjust() {
        return colorAdjust;
    }
}
