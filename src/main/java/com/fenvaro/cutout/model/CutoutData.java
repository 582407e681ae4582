/*
 * Holds the settings of one cutout stroke: mask and fill paths, start and end points, brush
 * appearance values and an erase flag, behind plain accessors. Parcelable support writes and reads
 * a fixed subset of the scalar fields in one order. The paths, radius and brush size are not in
 * the parcel, so a copy rebuilt from a parcel keeps its field initializers for them: empty paths,
 * radius 9 and brush size 0.
 */
package com.fenvaro.cutout.model;

import android.graphics.Path;
import android.os.Parcel;
import android.os.Parcelable;

public class CutoutData implements Parcelable {

    /**
     * Public and mutable. The getter hands out this same instance, so drawing into it changes this
     * object.
     */
    public Path maskPath = new Path();

    public Path fillPath = new Path();
    private float startX = 0;
    private float startY = 0;

    private float endX = 0;
    private float endY = 0;
    private float radius = 9.0f;
    private float spacing;
    private float angle;
    private float rotation;
    private float scale;
    private int color;
    private float thickness;
    private float opacity;
    private boolean erasing = false;
    private int mode = 0;
    private int type;
    private float brushSize;

    public CutoutData() {
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setEndY(float endY) {
        this.endY = endY;
    }

    public float getBrushSize() {
        return brushSize;
    }

    public Path getFillPath() {
        return fillPath;
    }

    public float getRadius() {
        return radius;
    }

    public Path getMaskPath() {
        return maskPath;
    }

    public int getColor() {
        return color;
    }

    public float getThickness() {
        return thickness;
    }

    public float getOpacity() {
        return opacity;
    }

    public float getAngle() {
        return angle;
    }

    public float getRotation() {
        return rotation;
    }

    public float getScale() {
        return scale;
    }

    public void setEndX(float endX) {
        this.endX = endX;
    }

    public void setBrushSize(float brushSize) {
        this.brushSize = brushSize;
    }

    /**
     * Stores the given Path instance itself, so later edits to it through the caller show up here.
     */
    public void setFillPath(Path fillPath) {
        this.fillPath = fillPath;
    }

    public boolean isErasing() {
        return erasing;
    }

    public void setErasing(boolean erasing) {
        this.erasing = erasing;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void setStartX(float startX) {
        this.startX = startX;
    }

    public void setMaskPath(Path maskPath) {
        this.maskPath = maskPath;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setStartY(float startY) {
        this.startY = startY;
    }

    public void setThickness(float thickness) {
        this.thickness = thickness;
    }

    public void setOpacity(float opacity) {
        this.opacity = opacity;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the parcel format. The Parcel constructor must read the same types in
        // the same order: type as an int, then scale as a float, then erasing as a byte, and so
        // on.
        dest.writeInt(this.type);
        dest.writeFloat(this.scale);
        // The boolean is written as the byte 1 or 0 and read back as "not zero".
        dest.writeByte((byte) (this.erasing ? 1 : 0));
        dest.writeFloat(this.startX);
        dest.writeFloat(this.startY);
        dest.writeFloat(this.endX);
        dest.writeFloat(this.endY);
        dest.writeInt(this.color);
        dest.writeFloat(this.thickness);
        dest.writeFloat(this.opacity);
        dest.writeFloat(this.angle);
        dest.writeFloat(this.rotation);
        dest.writeFloat(this.spacing);
        dest.writeInt(this.mode);
    }

    public void setSpacing(float spacing) {
        this.spacing = spacing;
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    /**
     * Mirrors writeToParcel field for field. Adding a field means adding it at the same position
     * in both places.
     */
    protected CutoutData(Parcel in) {
        this.type = in.readInt();
        this.scale = in.readFloat();
        this.erasing = in.readByte() != 0;
        this.startX = in.readFloat();
        this.startY = in.readFloat();
        this.endX = in.readFloat();
        this.endY = in.readFloat();
        this.color = in.readInt();
        this.thickness = in.readFloat();
        this.opacity = in.readFloat();
        this.angle = in.readFloat();
        this.rotation = in.readFloat();
        this.spacing = in.readFloat();
        this.mode = in.readInt();
    }

    /**
     * Required by Parcelable. CutoutParameter passes it to createTypedArrayList to rebuild its
     * stroke lists.
     */
    public static final Creator<CutoutData> CREATOR = new Creator<CutoutData>() {
        @Override
        public CutoutData createFromParcel(Parcel source) {
            return new CutoutData(source);
        }

        @Override
        public CutoutData[] newArray(int size) {
            return new CutoutData[size];
        }
    };
}
