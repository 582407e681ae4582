package com.fenvaro.lib.photos.download.bean;

/** A row of table PosterSticker; its type is the column posterType. */
public class PosterSticker extends ItemBean {

    /** Brings the download state in line with the downloaded flag: 2 once the file was downloaded. */
    public void updateState() {
        if (downloaded) {
            downloadState = 2;
        }
    }
}
