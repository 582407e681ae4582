// Stand-in for the cross-promotion library's icon loader (its server cannot be had here): it hands
// back an icon already cached on this machine and fetches none.
package promotion;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class IconLoader {

    public interface Callback {
        void onLoaded(String path, Bitmap bitmap);
    }

    /** The item's icon cached under path, or null; nothing is fetched, so the callback is not called. */
    public Bitmap loadIcon(String path, GiftItem item, Callback callback) {
        return BitmapFactory.decodeFile(path + item.getPackageName());
    }
}
