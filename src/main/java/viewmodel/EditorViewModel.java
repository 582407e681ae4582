package viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import effect.EffectInfo;
import filter.FilterState;
import loader.ResourceLoader;
import state.AdjustState;
import text.TextInfo;

/**
 * The editor's loaded resources for the several-photo modes (poster, splicing, collage and free
 * layouts). No layouts ship with the app yet, so each load gives an empty list.
 */
public class EditorViewModel extends ViewModel {

    public LiveData<ResourceLoader<TextInfo>> loadPosterItems(int imageCount, boolean share) {
        return new MutableLiveData<>(new ResourceLoader<TextInfo>());
    }

    public LiveData<ResourceLoader<FilterState>> loadSplicingItems(int imageCount) {
        return new MutableLiveData<>(new ResourceLoader<FilterState>());
    }

    public LiveData<ResourceLoader<AdjustState>> loadCollageItems(int imageCount) {
        return new MutableLiveData<>(new ResourceLoader<AdjustState>());
    }

    public LiveData<ResourceLoader<EffectInfo>> loadFreeItems(int imageCount) {
        return new MutableLiveData<>(new ResourceLoader<EffectInfo>());
    }
}
