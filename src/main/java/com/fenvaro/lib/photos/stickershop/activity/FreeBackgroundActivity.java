package com.fenvaro.lib.photos.stickershop.activity;

import android.content.Intent;

import androidx.lifecycle.LiveData;

import com.fenvaro.lib.photos.download.bean.FreeSticker;

import java.util.List;

import download.DownloadDao;

/**
 * The free-collage background shop: lists the backgrounds that can be downloaded and returns the
 * chosen downloaded one as freePath and freePosition.
 */
public class FreeBackgroundActivity extends DownloadListActivity<FreeSticker> {

    @Override
    protected LiveData<List<FreeSticker>> rows(DownloadDao dao) {
        return dao.getFreeStickers();
    }

    @Override
    protected Intent result(FreeSticker row, int position) {
        return new Intent().putExtra("freePath", row.getLocalPath()).putExtra("freePosition", position);
    }
}
