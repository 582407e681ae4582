package com.fenvaro.lib.photos.download.bean;

/**
 * The nine columns every table of the download database ends with, id its key.
 */
public abstract class DownloadBean {
    public long id;
    public String fileName;
    public String downloadPath;
    public boolean downloaded;
    public String localPath;
    public String groupName;
    public String downloadType;
    public String thumbPath;
    public String versionCode;

    public String getFileName() {
        return fileName;
    }

    /** The kind of download ("sticker", "free_background", "poster_cover", ...), its worker's branch. */
    public String getDownloadType() {
        return downloadType;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }
}
