/*
 * Holds one media row behind Room column annotations; dateExpires and dateExpiresMillis are
 * @Ignore and live only in memory and in parcels. Subclasses supply the URIs, deletion, copying,
 * ContentValues and the Glide signature, and clone delegates to copy. The copy constructor, the
 * Parcel constructor and writeToParcel each walk the same fields in the same order, ending with
 * dateTaken, size and duration inherited from MediaObject, so a field added to one needs adding to
 * all three. equals compares id with a set of state fields, while hashCode uses id alone.
 */
package com.fenvaro.photos.gallery.data.bean;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.ColumnInfo;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.bumptech.glide.signature.MediaStoreSignature;

import java.util.Comparator;

/**
 * One image or video of the gallery: the MediaStore columns it is read from and the gallery's own
 * state (favourite, private, recycle bin, place, label) that the cgallery-db tables keep.
 */
public abstract class MediaItem extends MediaObject implements Parcelable, Cloneable {

    /**
     * With autoGenerate, Room assigns the key on insert when id is 0. id is also the last
     * tiebreaker of the default order and the whole of hashCode.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    private int id;

    private String title;

    @ColumnInfo(name = "_display_name")
    private String displayName;

    @ColumnInfo(name = "mime_type")
    private String mimeType;

    private int width;

    private int height;

    /**
     * Compared in equals with TextUtils.equals, so two null paths count as equal.
     */
    @ColumnInfo(name = "_data")
    private String path;

    @ColumnInfo(name = "bucket_id")
    private int bucketId;

    @ColumnInfo(name = "bucket_display_name")
    private String bucketDisplayName;

    private double latitude;

    private double longitude;

    private boolean favorite;

    @ColumnInfo(name = "private")
    private boolean isPrivate;

    /**
     * Per getDisplayUri's contract, a private item is shown from its file rather than its
     * MediaStore row.
     */
    private String privatePath;

    private boolean recycled;

    private long recycledDate;

    /**
     * Per getDisplayUri's contract, a recycled item is shown from its file rather than its
     * MediaStore row.
     */
    private String recycleBinPath;

    private String address;

    private String admin;

    private String locality;

    private String thoroughfare;

    private String countryName;

    private int clickTimes;

    private String label;

    @ColumnInfo(name = "date_added")
    private long dateAdded;

    @ColumnInfo(name = "date_modified")
    private long dateModified;

    @Ignore
    private int dateExpires;

    @Ignore
    private long dateExpiresMillis;

    /**
     * The gallery's one order: newest dateTaken first, then the higher id first, as the DAO's
     * "ORDER BY datetaken DESC, _id DESC". Lists searched with binarySearch are sorted by it.
     */
    public static Comparator<MediaItem> defaultComparator() {
        // Hands out one shared comparator; it holds no state, so sharing it is fine.
        return DEFAULT_ORDER;
    }

    /**
     * Compares only dateTaken and id, so binarySearch finds an entry with the same date and id
     * even when its other fields differ from those of the item searched for.
     */
    private static final Comparator<MediaItem> DEFAULT_ORDER = (a, b) -> {
        // b comes first for descending order. Example: a taken at 200 and b at 100 give
        // compare(100, 200) = -1, so a sorts first; with both at 150, ids 5 and 9 give compare(9,
        // 5) = 1, so id 9 sorts first.
        int byDate = Long.compare(b.getDateTaken(), a.getDateTaken());
        return byDate != 0 ? byDate : Integer.compare(b.id, a.id);
    };

    /**
     * Every other field keeps Java's default: null, 0 or false.
     */
    public MediaItem(int id) {
        this.id = id;
    }

    public MediaItem(MediaItem other) {
        id = other.id;
        title = other.title;
        displayName = other.displayName;
        mimeType = other.mimeType;
        width = other.width;
        height = other.height;
        path = other.path;
        bucketId = other.bucketId;
        bucketDisplayName = other.bucketDisplayName;
        latitude = other.latitude;
        longitude = other.longitude;
        favorite = other.favorite;
        isPrivate = other.isPrivate;
        privatePath = other.privatePath;
        recycled = other.recycled;
        recycledDate = other.recycledDate;
        recycleBinPath = other.recycleBinPath;
        address = other.address;
        admin = other.admin;
        locality = other.locality;
        thoroughfare = other.thoroughfare;
        countryName = other.countryName;
        clickTimes = other.clickTimes;
        label = other.label;
        dateAdded = other.dateAdded;
        dateModified = other.dateModified;
        dateExpires = other.dateExpires;
        dateExpiresMillis = other.dateExpiresMillis;
        // The inherited values go through MediaObject's setters, since its fields are not visible
        // here.
        setDateTaken(other.getDateTaken());
        setSize(other.getSize());
        setDuration(other.getDuration());
    }

    /** Reads in the order writeToParcel writes. */
    public MediaItem(Parcel in) {
        // A read out of step with writeToParcel shifts every later field.
        id = in.readInt();
        title = in.readString();
        displayName = in.readString();
        mimeType = in.readString();
        width = in.readInt();
        height = in.readInt();
        path = in.readString();
        bucketId = in.readInt();
        bucketDisplayName = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
        // Booleans travel as ints; any nonzero value reads as true.
        favorite = in.readInt() != 0;
        isPrivate = in.readInt() != 0;
        privatePath = in.readString();
        recycled = in.readInt() != 0;
        recycledDate = in.readLong();
        recycleBinPath = in.readString();
        address = in.readString();
        admin = in.readString();
        locality = in.readString();
        thoroughfare = in.readString();
        countryName = in.readString();
        clickTimes = in.readInt();
        label = in.readString();
        dateAdded = in.readLong();
        dateModified = in.readLong();
        dateExpires = in.readInt();
        dateExpiresMillis = in.readLong();
        // The three inherited values come last, matching the end of writeToParcel.
        setDateTaken(in.readLong());
        setSize(in.readLong());
        setDuration(in.readLong());
    }

    /**
     * The order here must match the Parcel constructor exactly.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(displayName);
        dest.writeString(mimeType);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeString(path);
        dest.writeInt(bucketId);
        dest.writeString(bucketDisplayName);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeInt(favorite ? 1 : 0);
        dest.writeInt(isPrivate ? 1 : 0);
        dest.writeString(privatePath);
        dest.writeInt(recycled ? 1 : 0);
        dest.writeLong(recycledDate);
        dest.writeString(recycleBinPath);
        dest.writeString(address);
        dest.writeString(admin);
        dest.writeString(locality);
        dest.writeString(thoroughfare);
        dest.writeString(countryName);
        dest.writeInt(clickTimes);
        dest.writeString(label);
        dest.writeLong(dateAdded);
        dest.writeLong(dateModified);
        dest.writeInt(dateExpires);
        dest.writeLong(dateExpiresMillis);
        dest.writeLong(getDateTaken());
        dest.writeLong(getSize());
        dest.writeLong(getDuration());
    }

    @Override
    public int describeContents() {
        // 0: the parcel carries no file descriptors.
        return 0;
    }

    /** The MediaStore row of this item. */
    public abstract Uri getItemUri();

    /** The MediaStore collection the item belongs to. */
    public abstract Uri getCollectionUri();

    /** The URI to show the item from: its MediaStore row, or its file when private or recycled. */
    public abstract Uri getDisplayUri();

    /** The URI to hand to other apps. */
    public abstract Uri getShareUri(Context context);

    /** Deletes the item from MediaStore and its file; false when the file stays. */
    public abstract boolean delete(ContentResolver resolver);

    public abstract MediaItem copy();

    /** The MediaStore columns of the item. */
    public abstract ContentValues toContentValues();

    /** Glide's cache key for the item's thumbnail. */
    public abstract MediaStoreSignature getSignature();

    @Override
    public Object clone() {
        // Does not call Object.clone, so the result is whatever the subclass's copy builds, and
        // CloneNotSupportedException never arises.
        return copy();
    }

    @Override
    public boolean equals(Object other) {
        // Only MediaItem is checked, not the concrete class, so instances of two different
        // subclasses can be equal.
        if (!(other instanceof MediaItem)) {
            return false;
        }
        MediaItem item = (MediaItem) other;
        // title, names, size in pixels, bucket, location, address, clickTimes and dateAdded are
        // left out, so items differing only in those are equal.
        return id == item.id
                && getDateTaken() == item.getDateTaken()
                && getSize() == item.getSize()
                && dateModified == item.dateModified
                && favorite == item.favorite
                && isPrivate == item.isPrivate
                && recycled == item.recycled
                && android.text.TextUtils.equals(path, item.path)
                && android.text.TextUtils.equals(label, item.label);
    }

    @Override
    public int hashCode() {
        // Consistent with equals, since equal items always share an id; items with the same id but
        // different state collide in hash tables yet stay unequal.
        return id;
    }

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getDisplayName() { return displayName; }
    public void setDisplayName(String displayName) { this.displayName = displayName; }
    public String getMimeType() { return mimeType; }
    public void setMimeType(String mimeType) { this.mimeType = mimeType; }
    public int getWidth() { return width; }
    public void setWidth(int width) { this.width = width; }
    public int getHeight() { return height; }
    public void setHeight(int height) { this.height = height; }
    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public int getBucketId() { return bucketId; }
    public void setBucketId(int bucketId) { this.bucketId = bucketId; }
    public String getBucketDisplayName() { return bucketDisplayName; }
    public void setBucketDisplayName(String bucketDisplayName) { this.bucketDisplayName = bucketDisplayName; }
    public double getLatitude() { return latitude; }
    public void setLatitude(double latitude) { this.latitude = latitude; }
    public double getLongitude() { return longitude; }
    public void setLongitude(double longitude) { this.longitude = longitude; }
    public boolean isFavorite() { return favorite; }
    public void setFavorite(boolean favorite) { this.favorite = favorite; }
    public boolean isPrivate() { return isPrivate; }
    public void setPrivate(boolean isPrivate) { this.isPrivate = isPrivate; }
    public String getPrivatePath() { return privatePath; }
    public void setPrivatePath(String privatePath) { this.privatePath = privatePath; }
    public boolean isRecycled() { return recycled; }
    public void setRecycled(boolean recycled) { this.recycled = recycled; }
    public long getRecycledDate() { return recycledDate; }
    public void setRecycledDate(long recycledDate) { this.recycledDate = recycledDate; }
    public String getRecycleBinPath() { return recycleBinPath; }
    public void setRecycleBinPath(String recycleBinPath) { this.recycleBinPath = recycleBinPath; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public String getAdmin() { return admin; }
    public void setAdmin(String admin) { this.admin = admin; }
    public String getLocality() { return locality; }
    public void setLocality(String locality) { this.locality = locality; }
    public String getThoroughfare() { return thoroughfare; }
    public void setThoroughfare(String thoroughfare) { this.thoroughfare = thoroughfare; }
    public String getCountryName() { return countryName; }
    public void setCountryName(String countryName) { this.countryName = countryName; }
    public int getClickTimes() { return clickTimes; }
    public void setClickTimes(int clickTimes) { this.clickTimes = clickTimes; }
    public String getLabel() { return label; }
    public void setLabel(String label) { this.label = label; }
    public long getDateAdded() { return dateAdded; }
    public void setDateAdded(long dateAdded) { this.dateAdded = dateAdded; }
    public long getDateModified() { return dateModified; }
    public void setDateModified(long dateModified) { this.dateModified = dateModified; }
    /** MediaStore's DATE_EXPIRES of a trashed item, in seconds. */
    public int getDateExpires() { return dateExpires; }
    public void setDateExpires(int dateExpires) { this.dateExpires = dateExpires; }
    public long getDateExpiresMillis() { return dateExpiresMillis; }
    public void setDateExpiresMillis(long dateExpiresMillis) { this.dateExpiresMillis = dateExpiresMillis; }
}
