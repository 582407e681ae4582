/*
 * Gives the panels LiveData views of the download database, each getter forwarding to one query of
 * a DAO taken from the database holder at construction. Observers receive rows as those queries
 * emit them; the DAO is the only state kept.
 */
package download;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.fenvaro.lib.photos.download.bean.FreeSticker;
import com.fenvaro.lib.photos.download.bean.Mosaic;
import com.fenvaro.lib.photos.download.bean.PosterSticker;
import com.fenvaro.lib.photos.download.bean.Sticker;
import com.fenvaro.lib.photos.download.bean.StickerGroup;

import java.util.List;

/**
 * The download database's rows as the panels observe them: a sticker group and its stickers, the
 * free backgrounds, a poster group's posters, the mosaics.
 */
public class StickerGroupViewModel extends AndroidViewModel {
    private final DownloadDao dao;

    public StickerGroupViewModel(@NonNull Application application) {
        super(application);
        // The DAO is looked up once, and every getter shares it.
        dao = DownloadDatabaseHolder.getInstance(application).getDao();
    }

    public LiveData<StickerGroup> getGroup(String groupName) {
        return dao.findGroupByName(groupName);
    }

    public LiveData<List<StickerGroup>> getGroups() {
        return dao.getGroups();
    }

    public LiveData<List<Sticker>> getItems(String groupName) {
        return dao.getStickerList(groupName);
    }

    /**
     * These are the free stickers, which take no group name.
     */
    public LiveData<List<FreeSticker>> getStickerList() {
        return dao.getFreeStickers();
    }

    /**
     * A group's poster stickers, while getItems gives a group's plain stickers.
     */
    public LiveData<List<PosterSticker>> getGroupItems(String groupName) {
        return dao.getPosterStickers(groupName);
    }

    public LiveData<List<Mosaic>> queryMosaicDownLoadedLiveData() {
        return dao.getMosaics();
    }
}
