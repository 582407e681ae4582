/*
 * Passes a slider value unchanged to a native routine that edits the bitmap in place.
 * ShadowsEdgeSpec registers the filter under its own name.
 */
package com.fenvaro.photos.imagefilters;

import android.graphics.Bitmap;

import common.FilterCategories;
import common.FilterIcon;
import params.AdjustableParams;
import params.RangeSliderParam;

public class ImageFilterShadowsEdge extends ImageFilter<AdjustableParams> {

    @Override
    public Bitmap apply(Bitmap input, AdjustableParams value) {
        if (value == null) {
            return input;
        }
        // Without parameters the bitmap is returned as it is; otherwise the value goes to native
        // code unscaled.
        nativeApplyFilter(input, input.getWidth(), input.getHeight(), value.getValue());
        return input;
    }

    ImageFilterShadowsEdge() {}

    protected native void nativeApplyFilter(Bitmap input, int width, int height, float value);

    static class ShadowsEdgeSpec implements FilterDescriptor<AdjustableParams> {


        @Override
        public String getName() {
            return "SHADOWS_EDGE";
        }

        @Override
        public int getCategory() {
            // Category and icon match the shadows filter's, so only the name, label and filter
            // class tell the two specs apart.
            return FilterCategories.SHADOWS;
        }

        @Override
        public int getIconId() {
            return FilterIcon.SHADOWS;
        }

        @Override
        public Class<? extends ImageFilter> getFilterClass() {
            return ImageFilterShadowsEdge.class;
        }

        @Override
        public AdjustableParams createParams() {
            return new RangeSliderParam("SHADOWS_EDGE", 0, -100, 100);
        }

    }

}
