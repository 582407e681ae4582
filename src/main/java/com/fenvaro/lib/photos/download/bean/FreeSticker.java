package com.fenvaro.lib.photos.download.bean;

/** A row of table FreeSticker; its type is the column freeType. */
public class FreeSticker extends ItemBean {
}
