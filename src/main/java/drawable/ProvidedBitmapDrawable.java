package drawable;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * A drawable of a bitmap its provider hands over when it is drawn (or asked for), drawn into the
 * drawable's bounds.
 */
public class ProvidedBitmapDrawable extends Drawable {
    /** Hands over the bitmap to show; null while there is none. */
    public interface Provider {
        Bitmap get();
    }

    private final Provider provider;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public ProvidedBitmapDrawable(Provider provider) {
        this.provider = provider;
    }

    public Bitmap getBitmap() {
        return provider.get();
    }

    @Override
    public void draw(Canvas canvas) {
        Bitmap bitmap = getBitmap();
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, null, getBounds(), paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
