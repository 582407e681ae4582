/*
 * Maps one MediaStore video row to a gallery item and back. Creator builds the column projection
 * once, and fromCursor reads a cursor row through it. toContentValues writes the same columns back
 * for an insert or update. writeToParcel and the Parcel constructor carry the item between
 * components in a fixed field order. The private and recycled flags, together with whether scoped
 * storage is in force, decide which location the item is shown or shared from, and delete removes
 * both the MediaStore row and the file on disk.
 */
package com.fenvaro.photos.gallery.data.bean;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import androidx.room.Entity;

import com.bumptech.glide.signature.MediaStoreSignature;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.util.Logger;
import app.util.StoragePaths;

/**
 * A video of the gallery: an ImageItem's counterpart over MediaStore.Video, with its duration and
 * resolution.
 */
@Entity(tableName = "VideoItem", ignoredColumns = {"dayText", "timeText", "dateText", "dateTimeText", "date"})
public class VideoItem extends MediaItem {

    // Holds MediaStore's RESOLUTION text exactly as read from the cursor, or null when that column
    // is NULL in the row.
    private String resolution;

    public VideoItem(int id) {
        super(id);
    }

    // Copies the base fields through MediaItem's copy constructor, then the resolution; copy()
    // relies on this to return an independent item.
    public VideoItem(VideoItem other) {
        super(other);
        resolution = other.resolution;
    }

    // Must read in the same order writeToParcel writes, base fields first and then the resolution;
    // if the order on either side changes, the values are read into the wrong fields.
    public VideoItem(Parcel in) {
        super(in);
        resolution = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(resolution);
    }

    public String getResolution() { return resolution; }

    public void setResolution(String resolution) { this.resolution = resolution; }

    @Override
    public Uri getItemUri() {
        // Appends the id to the video collection URI, so id 42 gives that collection URI followed
        // by /42.
        return Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, String.valueOf(getId()));
    }

    @Override
    public Uri getCollectionUri() {
        return MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    }

    @Override
    public Uri getDisplayUri() {
        // A private item is shown from its own file path before any other state is considered; a
        // null path gives a null URI, which callers have to handle.
        if (isPrivate()) {
            return getPrivatePath() == null ? null : Uri.fromFile(new File(getPrivatePath()));
        }
        // On legacy storage a recycled video is read from its recycle-bin file; under scoped
        // storage it falls through to the MediaStore URI.
        if (isRecycled() && !StoragePaths.INSTANCE.isScopedStorage()) {
            return getRecycleBinPath() == null ? null : Uri.fromFile(new File(getRecycleBinPath()));
        }
        return getItemUri();
    }

    @Override
    public Uri getShareUri(Context context) {
        String file;
        if (isPrivate()) {
            file = getPrivatePath();
        } else if (isRecycled() && !StoragePaths.INSTANCE.isScopedStorage()) {
            file = getRecycleBinPath();
        } else {
            return getItemUri();
        }
        return file == null ? null
                : FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(file));
    }

    @Override
    public boolean delete(ContentResolver resolver) {
        try {
            // A failing MediaStore delete is only logged, so the file removal below still runs;
            // the returned value never reflects whether the row delete worked.
            resolver.delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media._ID + "=?",
                    new String[]{String.valueOf(getId())});
        } catch (Exception e) {
            Logger.INSTANCE.logDebug("VideoItem", "RemoteException 2 delete : " + getPath());
        }
        if (getPath() == null) {
            return false;
        }
        File file = new File(getPath());
        // A file that is already gone counts as deleted. False comes only from a null path or from
        // a failed delete of an existing file.
        if (file.exists() && !file.delete()) {
            Logger.INSTANCE.logDebug("VideoItem", "File.delete failed : " + getPath());
            return false;
        }
        return true;
    }

    @Override
    public VideoItem copy() {
        return new VideoItem(this);
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media._ID, getId());
        values.put(MediaStore.Video.Media.TITLE, getTitle());
        values.put(MediaStore.Video.Media.DISPLAY_NAME, getDisplayName());
        values.put(MediaStore.Video.Media.MIME_TYPE, getMimeType());
        // A nonzero bucket id keeps both the bucket id and the _ID put above. With bucket id 0,
        // the _ID is removed and no bucket id is written, so the values carry no row id.
        if (Math.abs(getBucketId()) > 0) {
            values.put(MediaStore.Video.Media.BUCKET_ID, getBucketId());
        } else {
            values.remove(MediaStore.Video.Media._ID);
        }
        values.put(MediaStore.Video.Media.BUCKET_DISPLAY_NAME, getBucketDisplayName());
        values.put(MediaStore.Video.Media.DATE_TAKEN, getDateTaken());
        values.put(MediaStore.Video.Media.DATE_ADDED, getDateAdded());
        values.put(MediaStore.Video.Media.DATE_MODIFIED, getDateModified());
        values.put(MediaStore.Video.Media.WIDTH, getWidth());
        values.put(MediaStore.Video.Media.HEIGHT, getHeight());
        values.put(MediaStore.Video.Media.DURATION, getDuration());
        values.put(MediaStore.Video.Media.RESOLUTION, resolution);
        values.put(MediaStore.Video.Media.SIZE, getSize());
        values.put(MediaStore.Video.Media.DATA, getPath());
        return values;
    }

    @Override
    public MediaStoreSignature getSignature() {
        // Glide keys cached thumbnails on the MIME type and modification time, so a change to
        // date_modified makes it load afresh; orientation is always passed as 0.
        return new MediaStoreSignature(getMimeType(), getDateModified(), 0);
    }

    @Override
    public boolean equals(Object other) {
        // Two videos are equal only when MediaItem's equality holds and their durations match.
        // hashCode below stays the base one, which is consistent because equal items already agree
        // on it.
        return super.equals(other) && other instanceof VideoItem && getDuration() == ((VideoItem) other).getDuration();
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    // The single Creator instance, so the projection is built once when the class is loaded.
    public static final Creator CREATOR = new Creator();

    /** The Parcelable creator, with the MediaStore projection and cursor reader of videos. */
    public static final class Creator implements Parcelable.Creator<VideoItem> {
        private final String[] projection;

        Creator() {
            List<String> columns = new ArrayList<>(Arrays.asList(
                    MediaStore.Video.Media._ID, MediaStore.Video.Media.TITLE,
                    MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.MIME_TYPE,
                    MediaStore.Video.Media.BUCKET_ID, MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                    MediaStore.Video.Media.DATE_TAKEN, MediaStore.Video.Media.DATE_ADDED,
                    MediaStore.Video.Media.DATE_MODIFIED, MediaStore.Video.Media.WIDTH,
                    MediaStore.Video.Media.HEIGHT, MediaStore.Video.Media.DURATION,
                    MediaStore.Video.Media.RESOLUTION, MediaStore.Video.Media.SIZE,
                    MediaStore.Video.Media.DATA));
            // Under scoped storage the projection adds DATE_EXPIRES, which fromCursor needs with
            // isSecure; otherwise it adds LATITUDE and LONGITUDE instead, so the projection holds
            // one set or the other, never both.
            if (StoragePaths.INSTANCE.isScopedStorage()) {
                columns.add(MediaStore.Video.Media.DATE_EXPIRES);
            } else {
                columns.add(MediaStore.Video.Media.LATITUDE);
                columns.add(MediaStore.Video.Media.LONGITUDE);
            }
            projection = columns.toArray(new String[0]);
        }

        /**
         * Returns the shared array itself, not a copy.
         */
        public String[] getProjection() {
            return projection;
        }

        @Override
        public VideoItem createFromParcel(Parcel in) {
            return new VideoItem(in);
        }

        @Override
        public VideoItem[] newArray(int size) {
            return new VideoItem[size];
        }

        public VideoItem fromCursor(Cursor cursor) {
            return fromCursor(cursor, false);
        }

        /**
         * Reads the row the cursor stands on; null when a column is missing. With isSecure the item
         * is a trashed one and takes its DATE_EXPIRES, which only the scoped projection holds.
         */
        public VideoItem fromCursor(Cursor cursor, boolean isSecure) {
            try {
                // getColumnIndexOrThrow throws IllegalArgumentException for any column absent from
                // the cursor; the catch at the end turns that into a null item.
                VideoItem item = new VideoItem(cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID)));
                item.setTitle(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE)));
                item.setDisplayName(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME)));
                item.setMimeType(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.MIME_TYPE)));
                item.setPath(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)));
                item.setBucketId(cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_ID)));
                item.setBucketDisplayName(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_DISPLAY_NAME)));
                item.setDateAdded(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_ADDED)));
                item.setDateModified(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_MODIFIED)));
                // For example, a row with datetaken 0 and date_modified 1500 ends up with a date
                // taken of 1,500,000.
                long dateTaken = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_TAKEN));
                // Without a date taken, the modification date (seconds) stands in, in milliseconds.
                item.setDateTaken(dateTaken > 0 ? dateTaken : item.getDateModified() * 1000L);
                item.setWidth(cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.WIDTH)));
                item.setHeight(cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.HEIGHT)));
                item.setDuration(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)));
                item.setResolution(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.RESOLUTION)));
                long size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));
                // A size of zero or less is replaced by the file's length on disk when a path
                // exists. File.length gives 0 for a missing file, and a null path keeps the
                // column's value.
                item.setSize(size > 0 || item.getPath() == null ? size : new File(item.getPath()).length());
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    item.setLatitude(cursor.getDouble(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.LATITUDE)));
                    item.setLongitude(cursor.getDouble(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.LONGITUDE)));
                }
                // For trashed rows, the item is marked recycled and the DATE_EXPIRES seconds are
                // also kept in milliseconds; for example, 2000 becomes 2,000,000.
                if (isSecure) {
                    item.setRecycled(true);
                    item.setDateExpires(cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_EXPIRES)));
                    item.setDateExpiresMillis(item.getDateExpires() * 1000L);
                }
                return item;
            } catch (IllegalArgumentException | IllegalStateException e) {
                Logger.INSTANCE.logDebug("VideoItem", "fromCursor " + e.getMessage());
                return null;
            }
        }
    }
}
