package source;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * The page state of each image the service processes, made on first use of its uri.
 */
public class SourceProvider {
    private final Map<Uri, PageState> pages = new HashMap<>();

    public synchronized PageState getPageState(Uri uri) {
        PageState page = pages.get(uri);
        if (page == null) {
            page = new PageState();
            pages.put(uri, page);
        }
        return page;
    }

    public synchronized void release() {
        pages.clear();
    }
}
