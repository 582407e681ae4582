package com.fenvaro.lib.photos.download.bean;

/** A row of table SplicingSticker; its type is the column splicingType. */
public class SplicingSticker extends ItemBean {
    public boolean isSvg;
}
