/*
 * Passes a slider value, as a float, to a native routine that edits the bitmap in place, and
 * returns the input as it is when no parameters are given.
 */
package com.fenvaro.photos.imagefilters;

import android.graphics.Bitmap;

import params.AdjustableParams;

public class ImageFilterVibrance extends ImageFilter<AdjustableParams> {

    @Override
    public Bitmap apply(Bitmap input, AdjustableParams params) {
        if (params == null) {
            return input;
        }
        float value = params.getValue();
        nativeApplyFilter(input, input.getWidth(), input.getHeight(), value);
        return input;
    }

    ImageFilterVibrance() {}

    protected native void nativeApplyFilter(Bitmap input, int width, int height, float value);

}
