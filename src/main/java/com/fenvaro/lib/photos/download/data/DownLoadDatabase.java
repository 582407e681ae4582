package com.fenvaro.lib.photos.download.data;

import androidx.room.RoomDatabase;

import download.DownloadDao;

/**
 * Room database "download-db" (version 8) of the downloadable resources: stickers, free
 * backgrounds, posters, splicing covers, cutout backgrounds and stencils, mosaics, and their groups.
 * DownLoadDatabase_Impl implements it.
 */
public abstract class DownLoadDatabase extends RoomDatabase {
    public abstract DownloadDao getDownloadDao();
}
