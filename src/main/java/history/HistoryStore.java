package history;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * The history entry of each photo the service has edited, made on first use of its uri.
 */
public class HistoryStore {
    private final Map<Uri, HistoryEntry> entries = new HashMap<>();

    public synchronized HistoryEntry get(Uri uri) {
        HistoryEntry entry = entries.get(uri);
        if (entry == null) {
            entry = new HistoryEntry(uri);
            entries.put(uri, entry);
        }
        return entry;
    }
}
