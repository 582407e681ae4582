package com.fenvaro.lib.photos.stickershop.activity;

import android.content.Intent;

import androidx.lifecycle.LiveData;

import com.fenvaro.lib.photos.download.bean.PosterSticker;

import java.util.List;

import download.DownloadDao;

/**
 * The poster shop: lists the poster layouts of the group the poster panel names (groupName) and
 * returns the chosen downloaded one as posterPath.
 */
public class PosterShopActivity extends DownloadListActivity<PosterSticker> {

    @Override
    protected LiveData<List<PosterSticker>> rows(DownloadDao dao) {
        return dao.getPosterStickers(getIntent().getStringExtra("groupName"));
    }

    @Override
    protected Intent result(PosterSticker row, int position) {
        return new Intent().putExtra("posterPath", row.getLocalPath())
                .putExtra("selectPath", getIntent().getStringExtra("selectPath"));
    }
}
