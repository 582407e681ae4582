package com.fenvaro.lib.photos.download.bean;

/**
 * A row of table Mosaic; its type is the column mosaicType. The mosaic panel also lists its
 * built-in patterns as Mosaic items: an icon and no file, status 0.
 */
public class Mosaic extends ItemBean {
    public String mosaicHeightThumb;
    public long mosaicId;
    private int iconRes;
    private boolean preset;

    public Mosaic() {
    }

    public Mosaic(long id, String fileName, String localPath) {
        this.id = id;
        this.fileName = fileName;
        this.localPath = localPath;
    }

    public String getName() {
        return fileName;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    /** 0 for a built-in pattern, 2 for a downloaded one, 1 for one still to download. */
    public int getStatus() {
        return preset ? 0 : downloaded ? 2 : 1;
    }

    public void setStatus(int status) {
        preset = status == 0;
        downloaded = status == 2;
    }

    /** A built-in pattern is drawn from its size, the icon it shows; a downloaded one from its file. */
    public int getSizeValue() {
        return iconRes;
    }
}
