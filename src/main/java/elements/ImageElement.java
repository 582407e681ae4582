package elements;

import android.net.Uri;

import layers.BaseLayer;

/**
 * A picture added to the canvas's image layer: its size, its layer and its image.
 */
public class ImageElement extends EditorElement {
    private final int width;
    private final int height;
    private final BaseLayer layer;
    private Uri imageUri;

    public ImageElement(int width, int height, BaseLayer layer) {
        this.width = width;
        this.height = height;
        this.layer = layer;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public BaseLayer getLayer() {
        return layer;
    }

    public Uri getImageUri() {
        return imageUri;
    }

    public void setImageUri(Uri imageUri) {
        this.imageUri = imageUri;
    }
}
