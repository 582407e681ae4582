/*
 * Passes an integer slider value unchanged to a native routine that edits the bitmap in place.
 * TemperatureEdgeSpec describes the filter.
 */
package com.fenvaro.photos.imagefilters;

import android.graphics.Bitmap;

import common.FilterCategories;
import common.FilterIcon;
import params.AdjustableParams;
import params.RangeSliderParam;

public class ImageFilterTemperatureEdge extends ImageFilter<AdjustableParams> {

    @Override
    public Bitmap apply(Bitmap input, AdjustableParams params) {
        if (params == null) {
            return input;
        }
        // The value is not halved here, so the same slider position sends about twice what the
        // plain temperature filter sends, for example 75 rather than 37.
        int value = params.getValue();
        nativeApplyFilter(input, input.getWidth(), input.getHeight(), value);
        return input;
    }

    protected native void nativeApplyFilter(Bitmap input, int width, int height, int value);

    static class TemperatureEdgeSpec implements FilterDescriptor<AdjustableParams> {

        @Override
        public String getName() {
            // Name, category, icon and parameter label all match TemperatureSpec's; only
            // getFilterClass differs between the two specs.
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
            return ImageFilterTemperatureEdge.class;
        }

        @Override
        public AdjustableParams createParams() {
            return new RangeSliderParam("TEMPERATURE", 0, -100, 100);
        }

    }

}
