/*
 * Passes a slider value unchanged to a native routine that edits the bitmap in place. ShadowsSpec
 * registers the filter and creates the slider parameters it reads.
 */
package com.fenvaro.photos.imagefilters;

import android.graphics.Bitmap;

import common.FilterCategories;
import common.FilterIcon;
import params.AdjustableParams;
import params.RangeSliderParam;

public class ImageFilterShadows extends ImageFilter<AdjustableParams> {

    @Override
    public Bitmap apply(Bitmap input, AdjustableParams value) {
        if (value == null) {
            return input;
        }
        // The value reaches native code unscaled, unlike the saturation filter, which first
        // converts it to a multiplier.
        nativeApplyFilter(input, input.getWidth(), input.getHeight(), value.getValue());
        return input;
    }

    ImageFilterShadows() {}

    protected native void nativeApplyFilter(Bitmap input, int width, int height, float value);

    static class ShadowsSpec implements FilterDescriptor<AdjustableParams> {


        @Override
        public String getName() {
            return "SHADOWS";
        }

        @Override
        public int getCategory() {
            return FilterCategories.SHADOWS;
        }

        @Override
        public int getIconId() {
            return FilterIcon.SHADOWS;
        }

        @Override
        public Class<? extends ImageFilter> getFilterClass() {
            return ImageFilterShadows.class;
        }

        @Override
        public AdjustableParams createParams() {
            // Each call returns a fresh slider object, so separate filters do not share adjustment
            // state.
            return new RangeSliderParam("SHADOWS", 0, -100, 100);
        }

    }

}
