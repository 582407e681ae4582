package state;

import android.net.Uri;

/**
 * A collage layout, as LoaderPanel's loader lists them: how many photos it holds and the
 * thumbnail the layout list shows.
 */
public class AdjustState {
    private final int count;
    private Uri thumbnailUri;

    public AdjustState(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public Uri getThumbnailUri() {
        return thumbnailUri;
    }

    public void setThumbnailUri(Uri thumbnailUri) {
        this.thumbnailUri = thumbnailUri;
    }
}
