package viewmodel;

import androidx.lifecycle.ViewModel;

/**
 * Holds the free collage's background store across the editor's configuration changes.
 */
public class BackgroundViewModel extends ViewModel {
    private final BackgroundStore store = new BackgroundStore();

    public BackgroundStore getStore() {
        return store;
    }
}
