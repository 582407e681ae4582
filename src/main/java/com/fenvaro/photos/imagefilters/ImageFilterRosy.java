/*
 * Tints a bitmap in place by setting up a color curve from a strength value and passing the
 * curve's table to a native routine. RosyParam holds the strength and saves and restores it as
 * JSON. RosySpec supplies the name, category, icon and default parameters used to register the
 * filter.
 */
package com.fenvaro.photos.imagefilters;

import android.graphics.Bitmap;
import android.util.JsonWriter;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;

import common.ColorCurve;
import common.FilterCategories;
import common.FilterIcon;
import params.FilterParams;

public class ImageFilterRosy extends ImageFilter<ImageFilterRosy.RosyParam> {
    private final String filterName = "ImageFilterRosy";

    /**
     * Created once in the constructor and reused by every apply call on this instance.
     */
    private ColorCurve curve = null;

    ImageFilterRosy() {
        curve = new ColorCurve();
    }

    @Override
    public Bitmap apply(Bitmap input, RosyParam params) {
        if (params==null) {
            return input;
        }

        int w = input.getWidth();
        int h = input.getHeight();
        float strength = params.getStrength();

        // Reset comes before the strength is set on each call because the same curve object serves
        // every call.
        curve.reset();
        curve.setStrength(strength);
        nativeApplyFilter(input, w,  h, curve.getTable());
        return input;
    }

    protected native void nativeApplyFilter(Bitmap input, int width, int height, float[] curve);

    public static class RosyParam extends FilterParams {
        private float strength = 1f;

        public RosyParam() {
            super("ROSY");
        }
        /**
         * Unlike the public constructor, this one keeps the caller's label.
         */
        RosyParam(String label, float strength) {
            super(label);
            this.strength = strength;
        }

        @Override
        public void readJson(JSONObject json) {
            // getFloat returns a boxed value that is unboxed into the primitive field, so the
            // "rosyValue" key must be present.
            strength = json.getFloat("rosyValue");
        }
        @Override
        public void writeJson(JsonWriter writer) throws IOException {
            writer.name("PARAMETER");
            writer.beginObject();
            writer.name("rosyValue");
            writer.value(strength);
            writer.endObject();
        }

        public float getStrength() {
            return strength;
        }
        public void setStrength(float strength) {
            this.strength = strength;
        }
    }

    static class RosySpec implements FilterDescriptor<RosyParam> {
        private float strength;
        @Override
        public String getName() {
            return "ROSY";
        }

        @Override
        public int getCategory() {
            return FilterCategories.ROSY;
        }

        @Override
        public int getIconId() {
            return FilterIcon.ROSY;
        }

        @Override
        public Class<? extends ImageFilter> getFilterClass() {
            return ImageFilterRosy.class;
        }

        @Override
        public RosyParam createParams() {
            // Uses the spec's own strength field, whose default is 0, rather than RosyParam's
            // default of 1.
            return new RosyParam("ROSY", strength);
        }

    }
}
