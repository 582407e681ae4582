package callback;

import java.util.List;

import background.Background;
import filter.FilterAction;

/**
 * Where the editor's loaders and pickers report to their host.
 */
public final class EditCallback {
    private EditCallback() {}

    /**
     * The host of the editor's loaders: the backgrounds came in, a filter action is to be applied,
     * a long operation starts or ends.
     */
    public interface Listener {
        void onBackgroundsLoaded(List<Background> list);

        void applyFilterAction(FilterAction action);

        /** Whether a long operation runs now (the host shows its progress). */
        void setOperationMode(boolean running);
    }
}
