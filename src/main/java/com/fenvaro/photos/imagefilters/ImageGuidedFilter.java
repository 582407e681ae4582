/*
 * Passes a strength, truncated to an integer, to a native routine that filters the bitmap in
 * place. GuidedFilterParam holds the strength and persists it as JSON, and GuidedFilterSpec
 * registers the filter and builds its default parameters.
 */
package com.fenvaro.photos.imagefilters;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.JsonWriter;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;

import common.FilterCategories;
import common.FilterIcon;
import params.FilterParams;

public class ImageGuidedFilter extends ImageFilter<ImageGuidedFilter.GuidedFilterParam> {
    private Context context;

    ImageGuidedFilter(Context context) {
        this.context = context;
    }

    @Override
    public Bitmap apply(Bitmap input, GuidedFilterParam params) {
        if (params == null) {
            return input;
        }
        float strength = params.getStrength();
        // Truncation toward zero turns a strength of 3.9 into 3 and anything between -1 and 1 into
        // 0.
        nativeApplyFilter(input, input.getWidth(), input.getHeight(), (int) strength);
        return input;
    }

    public native void  nativeApplyFilter(Bitmap input, int width, int height, int strength);

    public static class GuidedFilterParam extends FilterParams {
        private float strength = 1f;
        /**
         * Set to true by readJson to record that the values came from JSON.
         */
        private boolean loaded = false;

        public GuidedFilterParam() {
            super("guidedFilter");
        }
        /**
         * The label argument is ignored; the parameters are always named "guidedFilter".
         */
        public GuidedFilterParam(String label, float strength) {
            super("guidedFilter");
            this.strength = strength;
        }

        @Override
        public void readJson(JSONObject json) {
            loaded = true;
            // getFloat unboxes, so the "guidedValue" key must be present.
            strength = json.getFloat("guidedValue");
        }
        @Override
        public void writeJson(JsonWriter writer) throws IOException {
            writer.name("PARAMETER");
            writer.beginObject();
            writer.name("guidedValue");
            writer.value(strength);
            writer.endObject();
        }

        public float getStrength() {
            return strength;
        }
    }

    public static class GuidedFilterSpec implements FilterDescriptor<GuidedFilterParam> {
        private float strength;
        @Override
        public String getName() {
            return "guidedFilter";
        }

        @Override
        public int getCategory() {
            // Shares the sketch filter's category and icon.
            return FilterCategories.SKETCH;
        }

        @Override
        public int getIconId() {
            return FilterIcon.SKETCH;
        }

        @Override
        public Class<? extends ImageFilter> getFilterClass() {
            return ImageGuidedFilter.class;
        }

        @Override
        public GuidedFilterParam createParams() {
            // The spec's strength field defaults to 0, so default parameters carry 0 rather than
            // GuidedFilterParam's 1.
            return new GuidedFilterParam("guidedFilter", strength);
        }

    }
}
