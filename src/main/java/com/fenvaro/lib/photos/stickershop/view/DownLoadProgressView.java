package com.fenvaro.lib.photos.stickershop.view;

/**
 * TODO
 */
public class DownLoadProgressView {
}
