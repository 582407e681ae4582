package item;

import android.net.Uri;

/**
 * A collage cell whose photo the picker replaces (request 4): the photo's uri.
 */
public class SliceItem {
    private Uri uri;

    public SliceItem(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }
}
