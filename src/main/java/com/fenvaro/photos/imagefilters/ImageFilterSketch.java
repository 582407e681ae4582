/*
 * Gives a photo a sketch look in place. On the first run it counts faces, loads a texture and a
 * shade image from resources, stretches both to the photo's size, and then passes them with the
 * photo to a native routine. SketchParam carries strength, a color switch and the face count, and
 * persists them as JSON, so a restored edit skips face detection and reuses the stored count. The
 * result field gates later calls: once a native run, or a run with a missing texture, leaves it at
 * 0, apply returns the bitmap unchanged.
 */
package com.fenvaro.photos.imagefilters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.FaceDetector;
import android.util.JsonWriter;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;

import common.FilterCategories;
import common.FilterIcon;
import params.FilterParams;

public class ImageFilterSketch extends ImageFilter<ImageFilterSketch.SketchParam> {

    /**
     * Returns a status that apply stores in result and copies into the parameters; a return of 0
     * disables later calls on this instance.
     */
    protected native int nativeApplyFilter(Bitmap input,
                                         Bitmap shadeImage,
                                         Bitmap sketchImage,
                                         int imageWidth,
                                         int imageHeight,
                                         float strength,
                                         boolean isShowColor,
                                         boolean hasFace);

    /**
     * Cached between calls and rebuilt only inside apply's preparation block.
     */
    private Bitmap shadeImage;
    private Bitmap sketchImage;
    private FaceDetector faceDetector;
    private int result;
    private Context context;
    private boolean initialized = false;
    private int faceCount;
    /**
     * result starts at 1 so the first apply goes ahead. The context is needed to load resources,
     * and a null context makes apply return the input untouched.
     */
    ImageFilterSketch(Context context) {
        this.context = context;
        result = 1;
    }

    @Override
    public Bitmap apply(Bitmap input, SketchParam params) {
        if (params == null || result == 0 || context == null) {
            return input;
        }
        // result is set to 0 and copied to the parameters before any work, so a run that throws
        // leaves the filter disabled.
        result = 0;
        params.setStatus(result);
        // Strength s becomes s/40 + 1, so 0 gives 1.0 and 20 gives 1.5.
        float strength = params.getStrength() / 40 + 1;
        int width = input.getWidth();
        int height = input.getHeight();

        // Read from the parameters first so a restored face count is used when detection is
        // skipped.
        this.faceCount = params.getFaceSize();

        // textures are prepared once, or again whenever the parameters were restored from JSON
        if (!initialized || params.isParsed()) {
            initialized = true;
            // Detection runs at most once per instance and only for parameters not read from JSON.
            // It looks for at most one face and works on an RGB_565 copy, because FaceDetector
            // accepts only that pixel format.
            if (faceDetector == null && !params.isParsed()) {
                faceDetector = new FaceDetector(width, height, 1);
                FaceDetector.Face[] faces = new FaceDetector.Face[1];
                faceCount = faceDetector.findFaces(input.copy(Bitmap.Config.RGB_565, true), faces);
                // Stored back so writeJson saves it and a restored edit can reuse it.
                params.setFaceSize(faceCount);
            }

            if (faceCount != 0) {
                sketchImage = BitmapFactory.decodeResource(context.getResources(), FilterIcon.SKETCH_TEXTURE);
            } else {
                sketchImage = BitmapFactory.decodeResource(context.getResources(), FilterIcon.SKETCH_TEXTURE);
            }

            if (sketchImage != null) {
                int skechWidth = sketchImage.getWidth();
                int skechHeight = sketchImage.getHeight();
                Matrix sketchMatrix = new Matrix();
                float scaleW;
                float scaleH;
                // The factors stretch the texture to the photo size. For example, a 500x400
                // texture on a 1000x1000 photo gives 2.0 and 2.5, so the aspect ratio can change.
                scaleW = width * 1.0f  / skechWidth;
                scaleH = height * 1.0f  / skechHeight;
                sketchMatrix.postScale(scaleW, scaleH);
                sketchImage = Bitmap.createBitmap(sketchImage, 0, 0, skechWidth, skechHeight, sketchMatrix, false);

                shadeImage = BitmapFactory.decodeResource(context.getResources(), FilterIcon.SKETCH_SHADE);
                if (shadeImage != null) {
                    // The shade is cropped using the texture's width and height, so the shade
                    // resource must be at least that large for createBitmap to succeed.
                    shadeImage = Bitmap.createBitmap(shadeImage, 0, 0, skechWidth, skechHeight, sketchMatrix, false);
                }
            }

        }
        long time = System.currentTimeMillis();
        // If either image failed to load, result stays 0, which disables this filter instance for
        // later calls.
        if (shadeImage != null && sketchImage != null) {
            result = nativeApplyFilter(input, shadeImage, sketchImage, input.getWidth(), input.getHeight(), strength, params.isShowColor(), faceCount!=0);
        }
        params.setStatus(result);
        // Logs the elapsed milliseconds, the size and the face count at error level on every run
        // that gets past the guard.
        Log.e("ImageFilterSketch", "apply =" + (System.currentTimeMillis() - time) + " w=" + width + " h=" + height + " hasFace=" + faceCount);
        return input;
    }

    public static class SketchSpec implements FilterDescriptor<SketchParam> {
        private float strength;
        private boolean showColor;
        private int faceSize;
        private int status = 1;
        @Override
        public String getName() {
            return "SKETCH";
        }

        @Override
        public int getCategory() {
            return FilterCategories.SKETCH;
        }

        @Override
        public int getIconId() {
            return FilterIcon.SKETCH;
        }

        @Override
        public Class<? extends ImageFilter> getFilterClass() {
            return ImageFilterSketch.class;
        }

        @Override
        public SketchParam createParams() {
            // Builds parameters from the spec's fields, whose defaults are 0, false and 0; status
            // is not passed on.
            return new SketchParam("SKETCH", strength, showColor, faceSize);
        }

    }

    public static class SketchParam extends FilterParams {
        private float strength = 1f;
        private boolean showColor = true;
        private int faceSize;
        private int status = 1;
        /**
         * Set by readJson and not cleared in this class, so each apply with restored parameters
         * reloads and rescales both images.
         */
        private boolean parsed = false;


        public SketchParam() {
            super("SKETCH");
        }
        public SketchParam(String label, float strength, boolean showColor, int faceSize) {
            super("SKETCH");
            this.strength = strength;
            this.showColor = showColor;
            this.faceSize = faceSize;
        }

        @Override
        public void writeJson(JsonWriter writer) throws IOException {
            writer.name("PARAMETER");
            writer.beginObject();
            writer.name("sketchValue");
            writer.value(strength);
            writer.name("isShowColor");
            writer.value(showColor);
            writer.name("faceSize");
            writer.value(faceSize);
            writer.endObject();
        }
        @Override
        public void readJson(JSONObject json) {
            // Marks the object as restored, which makes apply skip face detection and use the
            // faceSize read from JSON.
            parsed = true;
            // getFloat unboxes, so "sketchValue" must be present, while the other two keys read as
            // false and 0 when missing.
            strength = json.getFloat("sketchValue");
            showColor = json.getBooleanValue("isShowColor");
            faceSize = json.getIntValue("faceSize");
        }
        public float getStrength() {
            return strength;
        }
        public void setStrength(float strength) {
            this.strength = strength;
        }
        public boolean isParsed() {
            return parsed;
        }
        public boolean isShowColor() {
            return showColor;
        }
        public void setShowColor(boolean showColor) {
            this.showColor = showColor;
        }
        public int getFaceSize() {
            return faceSize;
        }
        public void setFaceSize(int faceSize) {
            this.faceSize = faceSize;
        }
        public void setStatus(int status) { this.status = status; }
    }
}
