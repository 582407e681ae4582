package com.fenvaro.lib.photos.download.bean;

/**
 * A downloadable item of a group (free background, poster, splicing cover, cutout background,
 * mosaic): its table's own type column (freeType, posterType, ...), position, needPay, progress,
 * downloadState and isHot, then the shared columns.
 */
public abstract class ItemBean extends DownloadBean {
    public int type;
    public int position;
    public boolean needPay;
    public int progress;
    public int downloadState;
    public boolean isHot;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getDownloadState() {
        return downloadState;
    }

    /** 2 once the file is downloaded, 1 after a failed download (a mosaic's 0, idle). */
    public void setState(int downloadState) {
        this.downloadState = downloadState;
    }
}
