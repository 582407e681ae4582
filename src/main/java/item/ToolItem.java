package item;

import android.net.Uri;

/**
 * A cell of the tool controller whose photo the picker replaces (request 11): the photo's uri.
 */
public class ToolItem {
    private Uri uri;

    public ToolItem(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }
}
