package com.fenvaro.lib.photos.stickershop.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The sticker shop's screen of one sticker group; inside it, a downloaded group's button shares
 * the group instead of returning it.
 */
public class StickerShowActivity extends AppCompatActivity {
}
