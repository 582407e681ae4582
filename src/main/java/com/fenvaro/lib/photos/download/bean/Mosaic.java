package com.fenvaro.lib.photos.download.bean;

/** A row of table Mosaic; its type is the column mosaicType. */
public class Mosaic extends ItemBean {
    public String mosaicHeightThumb;
    public long mosaicId;
}
