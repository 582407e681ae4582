package processing;

import android.net.Uri;

/**
 * What a save wrote: the image's uri and the editor state saved with it (JSON).
 */
public class SaveResult {
    private final Uri uri;
    private final String json;

    public SaveResult(Uri uri, String json) {
        this.uri = uri;
        this.json = json;
    }

    public Uri getUri() {
        return uri;
    }

    public String getJson() {
        return json;
    }
}
