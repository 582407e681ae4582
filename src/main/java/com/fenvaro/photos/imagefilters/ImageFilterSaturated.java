/*
 * Turns an integer slider value into a multiplier and passes it to a native routine that edits the
 * bitmap in place. SaturatedSpec registers the filter and creates its slider parameters.
 */
package com.fenvaro.photos.imagefilters;

import android.graphics.Bitmap;

import common.FilterCategories;
import common.FilterIcon;
import params.AdjustableParams;
import params.RangeSliderParam;

public class ImageFilterSaturated extends ImageFilter<AdjustableParams> {

    @Override
    public Bitmap apply(Bitmap input, AdjustableParams params) {
        if (params == null) {
            return input;
        }
        // A slider value v becomes v/100 + 1, so 0 gives 1.0, 50 gives 1.5 and -100 gives 0.
        float value = params.getValue() / 100f + 1;
        nativeApplyFilter(input, input.getWidth(), input.getHeight(), value);
        return input;
    }

    ImageFilterSaturated() {}

    protected native void nativeApplyFilter(Bitmap input, int width, int height, float value);

    static class SaturatedSpec implements FilterDescriptor<AdjustableParams> {


        @Override
        public String getName() {
            return "SATURATED";
        }

        @Override
        public int getCategory() {
            return FilterCategories.SATURATED;
        }

        @Override
        public int getIconId() {
            return FilterIcon.SATURATED;
        }

        @Override
        public Class<? extends ImageFilter> getFilterClass() {
            return ImageFilterSaturated.class;
        }

        @Override
        public AdjustableParams createParams() {
            // Each call returns a new slider object, so filters built from this spec do not share
            // an adjustment value.
            return new RangeSliderParam("SATURATED", 0, -100, 100);
        }

    }
}
