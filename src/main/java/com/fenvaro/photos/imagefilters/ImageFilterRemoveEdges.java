/*
 * Edits a bitmap in place through a native routine, using one edge value held by RemoveEdgesParam,
 * which is saved to and restored from JSON, while RemoveEdgesSpec builds the default parameters.
 * Both the filter and its parameters keep a status value. apply clears both before the native call
 * and updates them afterwards. The filter's busy value decides whether later calls do any work.
 */
package com.fenvaro.photos.imagefilters;

import android.graphics.Bitmap;
import android.util.JsonWriter;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;

import common.FilterCategories;
import common.FilterIcon;
import params.FilterParams;

public class ImageFilterRemoveEdges extends ImageFilter<ImageFilterRemoveEdges.RemoveEdgesParam> {

    /**
     * Starts at 1 so the first apply runs. Once the native call returns 0, each later call on this
     * instance returns the bitmap untouched.
     */
    private int busy = 1;

    ImageFilterRemoveEdges() {}

    @Override
    public Bitmap apply(Bitmap input, RemoveEdgesParam params) {
        // runs only while the last native call reported a non-zero state
        if (params == null || busy == 0) {
            return input;
        }
        // Cleared before the native call, so a call that throws part-way leaves busy at 0 and
        // later calls skip the filter.
        busy = 0;
        params.setState(0);
        // The cast truncates toward zero: an edge value of 2.7 becomes 2, and anything between -1
        // and 1 becomes 0.
        int edgeSize = (int) params.getEdgeValue();
        int state = nativeApplyFilter(input, input.getWidth(), input.getHeight(), edgeSize);
        busy = state;
        // The parameters' state always ends at 1 after a run, whatever the native call returned.
        params.setState(1);
        return input;
    }
    protected native int nativeApplyFilter(Bitmap input, int width, int height, int edgeSize);

    public static class RemoveEdgesParam extends FilterParams {
        private float edgeValue = 1f;
        private int flag;
        private int state;

        public RemoveEdgesParam() {
            super("RemoveEdges");
            flag = 1;
            state = 1;
        }
        public RemoveEdgesParam(String label, float edgeValue) {
            super("RemoveEdges");
            flag = 1;
            state = 1;
            this.edgeValue = edgeValue;
        }

        @Override
        public void writeJson(JsonWriter writer) throws IOException {
            writer.name("PARAMETER");
            writer.beginObject();
            writer.name("removeEdgeValue");
            writer.value(edgeValue);
            writer.endObject();
        }
        @Override
        public void readJson(JSONObject json) {
            // getFloatValue yields 0 for a missing key, replacing the default of 1.
            edgeValue = json.getFloatValue("removeEdgeValue");
        }
        public float getEdgeValue() {
            return edgeValue;
        }
        public void setState(int state) {
            this.state = state;
        }
    }

    public static class RemoveEdgesSpec implements FilterDescriptor<RemoveEdgesParam> {
        private String label;
        private float strength;
        private int version = 1;

        @Override
        public String getName() {
            return "RemoveEdges";
        }

        @Override
        public int getCategory() {
            return FilterCategories.REMOVE_EDGES;
        }

        @Override
        public int getIconId() {
            return FilterIcon.REMOVE_EDGES;
        }

        @Override
        public Class<? extends ImageFilter> getFilterClass() {
            return ImageFilterRemoveEdges.class;
        }

        @Override
        public RemoveEdgesParam createParams() {
            // This constructor ignores the label and always names the parameters "RemoveEdges";
            // strength becomes the edge value.
            return new RemoveEdgesParam(label, strength);
        }
    }
}
