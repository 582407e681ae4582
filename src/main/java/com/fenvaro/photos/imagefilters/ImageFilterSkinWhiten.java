/*
 * Builds a five-point tone curve that blends the identity line with fixed anchor values by a
 * weight taken from the strength. It samples the curve into a 256-entry table and passes the
 * table's output column to a native routine that edits the bitmap in place. SkinWhitenParam holds
 * the strength and saves it as JSON, and SkinWhitenSpec registers the filter with a default
 * strength of 1.
 */
package com.fenvaro.photos.imagefilters;

import android.graphics.Bitmap;
import android.util.JsonWriter;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;

import common.FilterCategories;
import common.FilterIcon;
import params.FilterParams;

public class ImageFilterSkinWhiten extends ImageFilter<ImageFilterSkinWhiten.SkinWhitenParam> {

    private ToneCurve curve = null;

    /**
     * Anchor outputs for evenly spaced inputs 0, 0.25, 0.5, 0.75 and 1. The count must match the
     * five points the ToneCurve is created with.
     */
    private double[] curveAnchors = {0.000, 0.320, 0.418, 0.476, 0.642};

    ImageFilterSkinWhiten() {
        curve = new ToneCurve(5);
    }

    @Override
    public Bitmap apply(Bitmap input, SkinWhitenParam params) {
        if (params == null) {
            return input;
        }
        double value = params.getStrength() / 100d;
        // The blend weight is the negated strength over 100. A strength of -50 gives 0.5, and a
        // positive strength gives a negative weight that pushes the curve away from the anchors.
        value = -value;
        // blend the identity line with the anchor curve by the strength
        for (int i = 0; i < curveAnchors.length; i++) {
            double x = i / (double) (curveAnchors.length - 1);
            double y1 = x;
            double y2 = curveAnchors[i];
            // Example with weight 0.5 at the last point: x = 1 and the anchor is 0.642, so y =
            // 0.642*0.5 + 1*0.5 = 0.821.
            double y = y2 * value + y1 * (1d - value);
            curve.setPoint(i, x, y);
        }

        int n = 256;
        // Each row of the sampled table holds an input and output pair, and only the outputs are
        // sent to native code.
        float[][] table = curve.getTable(n);
        float[] output = new float[table.length];
        for(int i=0; i<table.length; i++) {
            output[i] = table[i][1]; // 取得Y
        }

        nativeApplyFilter(input, input.getWidth(), input.getHeight(), output);
        return input;

    }
    protected native void nativeApplyFilter(Bitmap input, int width, int height, float[] curve);

    static class SkinWhitenSpec implements FilterDescriptor<SkinWhitenParam> {

        @Override
        public String getName() {
            return "SKIN_WHITEN";
        }

        @Override
        public int getCategory() {
            return FilterCategories.SKIN_WHITEN;
        }

        @Override
        public int getIconId() {
            return FilterIcon.SKIN_WHITEN;
        }

        @Override
        public Class<? extends ImageFilter> getFilterClass() {
            return ImageFilterSkinWhiten.class;
        }

        @Override
        public SkinWhitenParam createParams() {
            // The default strength of 1 gives a weight of -0.01, which is a curve very close to
            // the identity line.
            return new SkinWhitenParam("SKIN_WHITEN", 1f);
        }

    }

    public static class SkinWhitenParam extends FilterParams {
        private float strength = 1f;

        public SkinWhitenParam() {
            super("SKIN_WHITEN");
        }
        SkinWhitenParam(String label, float strength) {
            super(label);
            this.strength = strength;
        }

        @Override
        public void writeJson(JsonWriter writer) throws IOException {
            writer.name("PARAMETER");
            writer.beginObject();
            writer.name("skinWhitenValue");
            writer.value(strength);
            writer.endObject();
        }
        @Override
        public void readJson(JSONObject json) {
            strength = json.getFloat("skinWhitenValue");
        }
        public float getStrength() {
            return strength;
        }

        public void setStrength(float strength) {
            this.strength = strength;
        }
    }
}
