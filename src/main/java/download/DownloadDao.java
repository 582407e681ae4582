package download;

import androidx.lifecycle.LiveData;

import com.fenvaro.lib.photos.download.bean.CutoutBackground;
import com.fenvaro.lib.photos.download.bean.DownloadBean;
import com.fenvaro.lib.photos.download.bean.FreeSticker;
import com.fenvaro.lib.photos.download.bean.Mosaic;
import com.fenvaro.lib.photos.download.bean.PosterSticker;
import com.fenvaro.lib.photos.download.bean.SplicingSticker;
import com.fenvaro.lib.photos.download.bean.Sticker;
import com.fenvaro.lib.photos.download.bean.StickerGroup;

import java.util.List;

/**
 * The one DAO of the download database: the panels' lists, the workers' look-ups by file name and
 * the write back of a row.
 */
public interface DownloadDao {
    LiveData<StickerGroup> findGroupByName(String groupName);

    /** The sticker groups the app has, in their order: the editor's sticker panel lists them. */
    LiveData<List<StickerGroup>> getGroups();

    StickerGroup getGroupByName(String groupName);

    List<Sticker> getStickers(String groupName);

    LiveData<List<Sticker>> getStickerList(String groupName);

    LiveData<List<FreeSticker>> getFreeStickers();

    LiveData<List<PosterSticker>> getPosterStickers(String groupName);

    /** The poster group's rows as getPosterStickers lists them, read now (off the main thread). */
    List<PosterSticker> findPosterStickers(String groupName);

    LiveData<List<Mosaic>> getMosaics();

    Sticker findSticker(String fileName);

    FreeSticker findFreeSticker(String fileName);

    PosterSticker findPosterSticker(String fileName);

    SplicingSticker findSplicingSticker(String fileName);

    CutoutBackground findCutoutBackground(String fileName);

    Mosaic findMosaic(String fileName);

    /** Writes every column of each bean's row (by its id) into its table, all in one transaction. */
    void update(DownloadBean... beans);
}
