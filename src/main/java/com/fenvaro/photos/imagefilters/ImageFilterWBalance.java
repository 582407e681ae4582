/*
 * Edits a bitmap in place in one of two ways. One path maps a point, given in the space of a
 * stored bounds rectangle, onto the bitmap and sends it to one native routine. The other sends
 * three stored color weights to a second native routine. WBalanceParam keeps the point, the bounds
 * and the weights, uses -1 to mean unset, and saves and restores them as JSON; WBalanceSpec
 * creates an unset parameter object. apply takes the point path whenever a point is set or the red
 * weight is still unset.
 */
package com.fenvaro.photos.imagefilters;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.JsonWriter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;

import params.FilterParams;

public class ImageFilterWBalance extends ImageFilter<ImageFilterWBalance.WBalanceParam> {

    ImageFilterWBalance() {}

    protected native void nativeApplyFilterLoc(Bitmap input, int width, int height, int x, int y);

    protected native void nativeApplyFilterRGB(Bitmap input, int width, int height, int r, int g, int b);

    @Override
    public Bitmap apply(Bitmap input, WBalanceParam params) {
        int w = input.getWidth();
        int h = input.getHeight();

        // A set point wins over the weights. With neither set, the point path still runs and
        // passes the stored coordinates unmapped, which are -1 and -1 after reset.
        if (params.locX > -1 || params.redWeight == -1) {
            float x = params.locX;
            float y = params.locY;
            if (x > -1f) {
                // map the picked point from the stored bounds onto the bitmap
                RectF viewRect = new RectF(0, 0, w, h);
                // The larger of the two ratios is used. For example, 500x400 bounds on a 1000x1000
                // bitmap give max(2, 2.5) = 2.5.
                float scale = Math.max(viewRect.width() / params.bounds.width(), viewRect.height() / params.bounds.height());
                float px = params.bounds.centerX();
                float py = params.bounds.centerY();

                Matrix matrixInv = new Matrix();
                matrixInv.setScale(scale, scale, px, py);

                // Scaling about the bounds center and then moving that center to the bitmap center
                // maps one onto the other. In the example above, (250,200) ends up at (500,500).
                matrixInv.postTranslate(viewRect.centerX() - params.bounds.centerX(), viewRect.centerY() - params.bounds.centerY());
                float[] xy = new float[2];
                xy[0] = x;
                xy[1] = y;
                matrixInv.mapPoints(xy, xy);
                x = xy[0];
                y = xy[1];

                // Clamps the point to the bitmap, with y kept at least 10 below the top edge.
                if (x > viewRect.right) {
                    x = viewRect.right;
                }
                if (x < viewRect.left) {
                    x = viewRect.left;
                }
                if (y > viewRect.bottom) {
                    y = viewRect.bottom;
                }
                if (y < viewRect.top + 10) {
                    y = viewRect.top + 10;
                }
            }

            // Coordinates are truncated to whole pixels. x can equal w and y can equal h, which is
            // one past the last pixel index.
            nativeApplyFilterLoc(input, w, h, (int) x, (int) y);
        } else {
            // Reached only when locX is -1 or less and redWeight is set; green and blue are sent
            // as stored, even if they are still -1.
            nativeApplyFilterRGB(input, w, h, params.redWeight, params.greenWeight, params.blueWeight);
        }

        return input;
    }

    static class WBalanceSpec implements FilterDescriptor<WBalanceParam> {

        @Override
        public String getName() {
            return "WBALANCE";
        }

        @Override
        public int getCategory() {
            // Both category and icon are 0 for this spec.
            return 0;
        }

        @Override
        public int getIconId() {
            return 0;
        }

        @Override
        public Class<? extends ImageFilter> getFilterClass() {
            return ImageFilterWBalance.class;
        }

        @Override
        public WBalanceParam createParams() {
            return new WBalanceParam();
        }

    }

    /**
     * Every field except bounds uses -1 to mean not set, and apply chooses its path from locX and
     * redWeight.
     */
    public static class WBalanceParam extends FilterParams {
        private RectF bounds = new RectF();
        private float locX = -1;
        private float locY = -1;
        private int redWeight = -1;
        private int greenWeight = -1;
        private int blueWeight = -1;

        public WBalanceParam() {
            super("WBALANCE");
        }
        public WBalanceParam(WBalanceParam param) {
            super(param);
            // bounds is copied by value through set, so the copy and the source do not share a
            // rectangle.
            bounds.set(param.bounds);
            locX = param.locX;
            locY = param.locY;
            redWeight = param.redWeight;
            greenWeight = param.greenWeight;
            blueWeight = param.blueWeight;
        }

        @Override
        public void writeJson(JsonWriter writer) throws IOException {
            writer.name("PARAMETER");
            writer.beginObject();
            writer.name("locX");
            writer.value(locX);
            writer.name("locY");
            writer.value(locY);
            writer.name("wr");
            writer.value(redWeight);
            writer.name("wg");
            writer.value(greenWeight);
            writer.name("wb");
            writer.value(blueWeight);
            // Bounds are written as a four-number array in left, top, right, bottom order, which
            // is the order readJson expects.
            writer.name("Bounds");
            writer.beginArray();
            writer.value(bounds.left);
            writer.value(bounds.top);
            writer.value(bounds.right);
            writer.value(bounds.bottom);
            writer.endArray();
            writer.endObject();
        }
        @Override
        public void readJson(JSONObject json) {
            // Missing keys read as 0 rather than the -1 marker, so an absent locX counts as a
            // point at x = 0 and selects the point path.
            locX = json.getFloatValue("locX");
            locY = json.getFloatValue("locY");
            redWeight = json.getIntValue("wr");
            greenWeight = json.getIntValue("wg");
            blueWeight = json.getIntValue("wb");
            JSONArray array = json.getJSONArray("Bounds");
            // Any other array shape leaves the current bounds unchanged.
            if (array != null && array.size() == 4) {
                float left = array.getFloatValue(0);
                float top = array.getFloatValue(1);
                float right = array.getFloatValue(2);
                float bottom = array.getFloatValue(3);
                bounds.set(left, top, right, bottom);
            }
        }

        /**
         * Clears the point and the weights but keeps the bounds.
         */
        public void reset() {
            locX = -1;
            locY = -1;
            redWeight = -1;
            greenWeight = -1;
            blueWeight = -1;
        }

        public void setBoundsAndLocation(RectF bounds, float x, float y) {
            this.bounds.set(bounds);
            this.locX = x;
            this.locY = y;
        }
    }
}
