package model;

import android.graphics.Bitmap;

import layer.Layer;

/**
 * A row of the layer list: the layer's thumbnail (a bitmap, or a placeholder drawable's id with a
 * blank bitmap of the layer's size), whether it shows, the layer's id, the layer, its sticker T and
 * the layer's index in the document when the list was loaded.
 */
public class LayerItem<T> {
    private final Bitmap thumbnail;
    private final int placeholderRes;
    private final Bitmap preview;
    private boolean visible;
    private final int id;
    private final Layer<?, ?> layer;
    private final T sticker;
    private final int index;

    public LayerItem(Bitmap thumbnail, Bitmap preview, boolean visible, int id, Layer<?, ?> layer, T sticker, int index) {
        this.thumbnail = thumbnail;
        this.placeholderRes = 0;
        this.preview = preview;
        this.visible = visible;
        this.id = id;
        this.layer = layer;
        this.sticker = sticker;
        this.index = index;
    }

    public LayerItem(int placeholderRes, Bitmap preview, boolean visible, int id, Layer<?, ?> layer, T sticker, int index) {
        this.thumbnail = null;
        this.placeholderRes = placeholderRes;
        this.preview = preview;
        this.visible = visible;
        this.id = id;
        this.layer = layer;
        this.sticker = sticker;
        this.index = index;
    }

    public Bitmap getThumbnail() {
        return thumbnail;
    }

    public int getPlaceholderRes() {
        return placeholderRes;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public Layer<?, ?> getLayer() {
        return layer;
    }

    public T getSticker() {
        return sticker;
    }

    public int getIndex() {
        return index;
    }
}
