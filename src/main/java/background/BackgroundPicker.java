package background;

import java.util.List;

/**
 * The free collage's background list: its listener (the editor) gets the backgrounds once they
 * are loaded.
 */
public interface BackgroundPicker {
    interface Listener {
        void onBackgroundsLoaded(List<Background> list);
    }
}
