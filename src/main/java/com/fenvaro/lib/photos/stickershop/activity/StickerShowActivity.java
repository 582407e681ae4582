package com.fenvaro.lib.photos.stickershop.activity;

/**
 * TODO
 */
public class StickerShowActivity {
}
