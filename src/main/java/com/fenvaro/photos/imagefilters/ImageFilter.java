package com.fenvaro.photos.imagefilters;

import android.graphics.Bitmap;

import params.FilterParams;

/**
 * One image filter: apply works on the given bitmap (in place where the filter can) with the
 * filter's own parameters, and returns the result.
 */
public abstract class ImageFilter<P extends FilterParams> {

    public abstract Bitmap apply(Bitmap input, P params);
}
