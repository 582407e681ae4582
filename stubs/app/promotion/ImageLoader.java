// Stand-in for the cross-promotion library's image loader (its server cannot be had here): it hands
// on the image already cached on this machine, or null, and fetches none.
package promotion;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class ImageLoader {

    public interface Callback {
        void onLoaded(Bitmap bitmap);
    }

    private ImageLoader() {
    }

    public static void load(String url, String cachePath, Callback callback) {
        callback.onLoaded(BitmapFactory.decodeFile(cachePath));
    }
}
