/*
 * Carries the settings of one cutout layer: size and offsets, brush-shape values, display flags,
 * an optional CutoutStyle and two lists of CutoutData strokes. Most members are plain accessors.
 * The two list setters copy elements into the lists this object owns and ignore null or empty
 * input. writeToParcel and the Parcel constructor carry most fields in one fixed order, including
 * both stroke lists through CutoutData.CREATOR. The style, outlined, dirty and shapeCutout fields
 * are not in the parcel, so a rebuilt copy has their declared defaults: null, false, false and
 * false.
 */
package com.fenvaro.cutout.model;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import style.CutoutStyle;

import java.util.ArrayList;
import java.util.List;

public class CutoutParameter implements Parcelable {

    private boolean active;
    private String label;

    private int maskWidth;
    private int height;

    private int layer;
    private float spread;
    /**
     * Created eagerly, so the getters of a new instance return an empty list, never null. The
     * Parcel constructor replaces both lists with the ones it reads.
     */
    private List<CutoutData> dataList = new ArrayList<>();

    private List<CutoutData> extraDataList = new ArrayList<>();

    private int color = Color.BLUE;
    private float strokeWidth = 0f;

    private boolean smooth = false;
    private int blurRadius = 30;
    private boolean filled = false;

    private boolean visible = true;

    private float feather = 0.0f;
    private float hardness = 0.0f;
    private float softness = 0.0f;
    private float size = 0.0f;
    private boolean inverted = false;
    private int smoothLevel = 25;
    private int blurLevel;
    private boolean outlined = false;
    private boolean enabled = true;
    private CutoutStyle style;

    private int index = 0;

    private boolean flipped = false;

    private int offsetX = 0;
    private int offsetY = 0;
    /**
     * Not part of the parcel, so a rebuilt copy always starts clean.
     */
    private boolean dirty = false;
    /** Cut out by a shape (the style holds it) rather than by brush. */
    private boolean shapeCutout;


    public CutoutParameter() {

    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setFeather(float feather) {
        this.feather = feather;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public void setMaskWidth(int maskWidth) {
        this.maskWidth = maskWidth;
    }

    public void setSpread(float spread) {
        this.spread = spread;
    }

    /**
     * Copies the elements into the owned list rather than keeping the caller's list, so later
     * changes to the argument do not reach this object. A null or empty argument leaves the
     * current contents as they are, so clearing has to go through the list that getDataList
     * returns.
     */
    public void setDataList(List<CutoutData> dataList) {
        if (dataList == null || dataList.size() <= 0) {
            return;
        }

        this.dataList.clear();
        this.dataList.addAll(dataList);
    }

    public void setHardness(float hardness) {
        this.hardness = hardness;
    }

    public void setBlurLevel(int blurLevel) {
        this.blurLevel = blurLevel;
    }

    public void setShapeCutout(boolean shapeCutout) {
        this.shapeCutout = shapeCutout;
    }

    public void setStyle(CutoutStyle style) {
        this.style = style;
    }

    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    public void setSmooth(boolean smooth) {
        this.smooth = smooth;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setSize(float size) {
        this.size = size;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public float getSoftness() {
        return softness;
    }

    /**
     * Returns the owned list itself, so callers can add to it or clear it in place.
     */
    public List<CutoutData> getExtraDataList() {
        return extraDataList;
    }

    public int getIndex() {
        return index;
    }

    public float getFeather() {
        return feather;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public int getMaskWidth() {
        return maskWidth;
    }

    /**
     * Returns the owned list itself, so callers can add to it or clear it in place.
     */
    public List<CutoutData> getDataList() {
        return dataList;
    }

    public float getHardness() {
        return hardness;
    }

    public int getBlurLevel() {
        return blurLevel;
    }

    public CutoutStyle getStyle() {
        return style;
    }

    public int getOffsetX() {
        return offsetX;
    }

    public int getOffsetY() {
        return offsetY;
    }

    public int getHeight() {
        return height;
    }

    public float getSize() {
        return size;
    }

    public boolean isFlipped() {
        return flipped;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isDirty() {
        return dirty;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setFlipped(boolean flipped) {
        this.flipped = flipped;
    }

    public void setSoftness(float softness) {
        this.softness = softness;
    }

    /**
     * Follows the same copy and ignore-empty rule as setDataList, applied to the extra stroke
     * list.
     */
    public void setExtraDataList(List<CutoutData> dataList) {
        if (dataList == null || dataList.size() <= 0) {
            return;
        }

        this.extraDataList.clear();
        this.extraDataList.addAll(dataList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the parcel format, and the Parcel constructor must match it exactly.
        // Booleans travel as the bytes 1 and 0.
        dest.writeByte((byte) (this.active ? 1 : 0));
        // Parcel.writeString accepts a null label, and readString returns it as null.
        dest.writeString(this.label);
        dest.writeInt(this.maskWidth);
        dest.writeInt(this.height);
        dest.writeInt(this.layer);
        dest.writeFloat(this.spread);
        // Each CutoutData is written through its own writeToParcel. Both lists must stay at these
        // positions, because the constructor reads them right after spread.
        dest.writeTypedList(this.dataList);
        dest.writeTypedList(this.extraDataList);
        dest.writeInt(this.color);
        dest.writeFloat(this.strokeWidth);
        dest.writeByte((byte) (this.smooth ? 1 : 0));
        dest.writeInt(this.blurRadius);
        dest.writeByte((byte) (this.filled ? 1 : 0));
        dest.writeByte((byte) (this.visible ? 1 : 0));
        dest.writeFloat(this.feather);
        dest.writeFloat(this.hardness);
        dest.writeFloat(this.softness);
        dest.writeFloat(this.size);
        dest.writeByte((byte) (this.inverted ? 1 : 0));
        dest.writeInt(this.smoothLevel);
        dest.writeInt(this.blurLevel);
        dest.writeByte((byte) (this.enabled ? 1 : 0));
        dest.writeInt(this.index);
        dest.writeByte((byte) (this.flipped ? 1 : 0));
        dest.writeInt(this.offsetX);
        dest.writeInt(this.offsetY);
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setOutlined(boolean outlined) {
        this.outlined = outlined;
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. The fields left out of the
     * parcel keep their initializers.
     */
    protected CutoutParameter(Parcel in) {
        this.active = in.readByte() != 0;
        this.label = in.readString();
        this.maskWidth = in.readInt();
        this.height = in.readInt();
        this.layer = in.readInt();
        this.spread = in.readFloat();
        // createTypedArrayList builds a new ArrayList through CutoutData.CREATOR, replacing the
        // list created by the field initializer.
        this.dataList = in.createTypedArrayList(CutoutData.CREATOR);
        this.extraDataList = in.createTypedArrayList(CutoutData.CREATOR);
        this.color = in.readInt();
        this.strokeWidth = in.readFloat();
        this.smooth = in.readByte() != 0;
        this.blurRadius = in.readInt();
        this.filled = in.readByte() != 0;
        this.visible = in.readByte() != 0;
        this.feather = in.readFloat();
        this.hardness = in.readFloat();
        this.softness = in.readFloat();
        this.size = in.readFloat();
        this.inverted = in.readByte() != 0;
        this.smoothLevel = in.readInt();
        this.blurLevel = in.readInt();
        this.enabled = in.readByte() != 0;
        this.index = in.readInt();
        this.flipped = in.readByte() != 0;
        this.offsetX = in.readInt();
        this.offsetY = in.readInt();
    }

    /**
     * Required by Parcelable. It is used wherever a CutoutParameter is read back from a parcel.
     */
    public static final Creator<CutoutParameter> CREATOR = new Creator<CutoutParameter>() {
        @Override
        public CutoutParameter createFromParcel(Parcel source) {
            return new CutoutParameter(source);
        }

        @Override
        public CutoutParameter[] newArray(int size) {
            return new CutoutParameter[size];
        }
    };
}
