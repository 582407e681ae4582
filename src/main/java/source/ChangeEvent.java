package source;

import android.graphics.Bitmap;
import android.net.Uri;

import task.Content;

/**
 * One change of an image: the content that made it, the image it gave and that image's histogram
 * (red in 0-255, green in 256-511, blue in 512-767). Applied, it becomes its page's current state.
 */
public class ChangeEvent implements ImageSource {
    private final PageState pageState;
    private final Content content;
    private final Uri uri;
    private Bitmap bitmap;
    private int[] histogram = new int[768];

    ChangeEvent(PageState pageState, Content content, Uri uri) {
        this.pageState = pageState;
        this.content = content;
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    /** An event of no image cannot be applied to a page. */
    public boolean isInvalid() {
        return uri == null;
    }

    public Content getContent() {
        return content;
    }

    public void apply() {
        pageState.update(this);
    }

    @Override
    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public int[] getHistogram() {
        return histogram;
    }

    public void setHistogram(int[] histogram) {
        this.histogram = histogram;
    }
}
