package viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import loader.ResourceLoader;
import state.AdjustState;

/**
 * The slice layouts of the editor's several photos: loadStates gives the layout for a count of
 * photos.
 */
public class AdjustViewModel extends ViewModel {

    public LiveData<ResourceLoader<AdjustState>> loadStates(int count) {
        ResourceLoader<AdjustState> states = new ResourceLoader<>();
        states.add(new AdjustState(count));
        return new MutableLiveData<>(states);
    }
}
