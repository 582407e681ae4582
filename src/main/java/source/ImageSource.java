package source;

import android.graphics.Bitmap;

/**
 * An image as it stands at one step of its processing.
 */
public interface ImageSource {
    Bitmap getBitmap();
}
