package edit;

import android.net.Uri;

/**
 * What the editor knows of one of its source images (EditorView2.getImageInfo): where it is and
 * its size in pixels.
 */
public class ImageInfo {
    private final Uri uri;
    private final int width;
    private final int height;

    public ImageInfo(Uri uri, int width, int height) {
        this.uri = uri;
        this.width = width;
        this.height = height;
    }

    public Uri getUri() {
        return uri;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
