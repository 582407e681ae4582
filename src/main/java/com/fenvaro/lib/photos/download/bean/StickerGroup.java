package com.fenvaro.lib.photos.download.bean;

/** A sticker group (table StickerGroup); it is downloaded once all its stickers are. */
public class StickerGroup extends DownloadBean {
    public String storeImg;
    public boolean needPay;
    public int type;
    public int position;
    public String bgColor;
    public String enName;
    public long downloadTime;
    public int shopPosition;

    public String getColor() {
        return bgColor;
    }

    public String getName() {
        return groupName;
    }
}
