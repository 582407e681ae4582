package com.android.camera.app;

import com.bumptech.glide.module.AppGlideModule;

/**
 * Application-wide Glide module. It keeps Glide's default configuration.
 */
public class MyAppGlideModule extends AppGlideModule {
}
