package com.fenvaro.lib.photos.download.bean;

/** A row of table CutoutBackground; its type is the column cutoutBackgroundType. */
public class CutoutBackground extends ItemBean {
    public String cutoutGroupName;
    public String thumbHigh;
}
