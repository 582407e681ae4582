package com.fenvaro.lib.photos.download.bean;

/** A sticker of a sticker group (table Sticker). */
public class Sticker extends DownloadBean {
    public int type;
    public int position;
    public long lastClickTime;
    public int clickCount;
    public boolean isSvg;
}
