package com.fenvaro.lib.photos.download.bean;

/** A row of table PosterSticker; its type is the column posterType. */
public class PosterSticker extends ItemBean {
}
