/*
 * Halves an integer slider value and passes it to a native routine that edits the bitmap in place.
 * TemperatureSpec registers the filter and creates its slider parameters.
 */
package com.fenvaro.photos.imagefilters;

import android.graphics.Bitmap;

import common.FilterCategories;
import common.FilterIcon;
import params.AdjustableParams;
import params.RangeSliderParam;

public class ImageFilterTemperature extends ImageFilter<AdjustableParams> {

    @Override
    public Bitmap apply(Bitmap input, AdjustableParams params) {
        if (params == null) {
            return input;
        }
        // Integer division truncates toward zero, so 75 becomes 37, -75 becomes -37 and 1 becomes
        // 0.
        int value = params.getValue() / 2;
        nativeApplyFilter(input, input.getWidth(), input.getHeight(), value);
        return input;
    }

    protected native void nativeApplyFilter(Bitmap input, int width, int height, int value);

    static class TemperatureSpec implements FilterDescriptor<AdjustableParams> {

        @Override
        public String getName() {
            return "TEMPERATURE";
        }

        @Override
        public int getCategory() {
            return FilterCategories.TEMPERATURE;
        }

        @Override
        public int getIconId() {
            return FilterIcon.TEMPERATURE;
        }

        @Override
        public Class<? extends ImageFilter> getFilterClass() {
            return ImageFilterTemperature.class;
        }

        @Override
        public AdjustableParams createParams() {
            // Each call returns a new slider object, so separate filters keep separate values.
            return new RangeSliderParam("TEMPERATURE", 0, -100, 100);
        }

    }

}
