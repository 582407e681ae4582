package com.fenvaro.lib.photos.download.bean;

/** A row of table FreeSticker; its type is the column freeType. */
public class FreeSticker extends ItemBean {

    public FreeSticker() {
    }

    /** An entry made by the panel, not read from the table (the colour entry heading its list). */
    public FreeSticker(int type, String downloadType, String localPath) {
        this.type = type;
        this.downloadType = downloadType;
        this.localPath = localPath;
    }
}
