package item;

import android.net.Uri;

/**
 * The poster photo whose picture a curve edit replaces: its uri.
 */
public class CurveItem {
    private final Uri uri;

    public CurveItem(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }
}
