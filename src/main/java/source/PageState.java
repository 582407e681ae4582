package source;

import android.net.Uri;

import task.Content;

/**
 * The processing state of one image: its current change, which previews start from.
 */
public class PageState {
    private volatile ChangeEvent currentEvent;

    public ChangeEvent createEvent(Content content, Uri uri) {
        return new ChangeEvent(this, content, uri);
    }

    public ChangeEvent getCurrentEvent() {
        return currentEvent;
    }

    public void update(ChangeEvent event) {
        currentEvent = event;
    }
}
