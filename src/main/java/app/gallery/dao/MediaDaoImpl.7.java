package app.gallery.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import com.fenvaro.photos.gallery.data.bean.FeaturedImageItem;
import com.fenvaro.photos.gallery.data.bean.FeaturedVideoItem;
import com.fenvaro.photos.gallery.data.bean.ImageItem;
import com.fenvaro.photos.gallery.data.bean.VideoItem;

import java.util.ArrayList;
import java.util.List;

import s0.b_2;
import s0.c_2;

public final class MediaDaoImpl implements MediaDao {
    private final RoomDatabase database;
    private final EntityInsertionAdapter<FeaturedImageItem> featuredImageItemInsertionAdapter;
    private final EntityInsertionAdapter<FeaturedVideoItem> featuredVideoInsertionAdapter;
    private final EntityDeletionOrUpdateAdapter<FeaturedVideoItem> featuredVideoDeletionAdapter;
    private final EntityDeletionOrUpdateAdapter<FeaturedVideoItem> featuredVideoDeleter;
    private final SharedSQLiteStatement clearVideoClickTimesStatement;
    private final SharedSQLiteStatement setImageFavoriteStatement;
    private final SharedSQLiteStatement imageRecycleStatement;
    private final SharedSQLiteStatement imageFavoriteStatement;
    private final SharedSQLiteStatement imageClearStatement;

    @Override
    public List<VideoItem> getRecycledVideosBefore(long dateThreshold) {
        // Uses "recycledDate <= ?", the exact complement of the "> ?" test in
        // getRecycledVideosAfter. With one threshold, every recycled video therefore lands in
        // exactly one of the two lists. For example, with a threshold of 1000, a row with
        // recycledDate 1000 is returned here and a row with 1001 is returned there. Changing
        // either comparison to a strict or non-strict form would drop rows at the boundary or
        // return them twice.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM VideoItem WHERE recycled != 0 AND recycledDate <= ? ORDER BY datetaken DESC, _id DESC", 1);
        int _argIndex = 1;
        // SQLite placeholder indices start at 1, not 0. Binding at index 0 or leaving the
        // placeholder unbound would fail or match against NULL.
        _statement.bindLong(_argIndex, dateThreshold);
        // Room check that runs before touching the database. It rejects a blocking call made while
        // a suspending transaction is open on another thread, instead of letting the two
        // interleave.
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = c_2.b(database, _statement, false, null);
        try {
            // Column positions are looked up by name once, before the loop, so the table's
            // physical column order does not matter. Renaming a column in the entity requires
            // renaming the string here as well. The same set of names is resolved in every video
            // query below.
            final int _cursorIndexOfDuration = b_2.e(_cursor, "duration");
            final int _cursorIndexOfResolution = b_2.e(_cursor, "resolution");
            final int _cursorIndexOfId = b_2.e(_cursor, "_id");
            final int _cursorIndexOfTitle = b_2.e(_cursor, "title");
            final int _cursorIndexOfDisplayName = b_2.e(_cursor, "_display_name");
            final int _cursorIndexOfMimeType = b_2.e(_cursor, "mime_type");
            final int _cursorIndexOfWidth = b_2.e(_cursor, "width");
            final int _cursorIndexOfHeight = b_2.e(_cursor, "height");
            final int _cursorIndexOfSize = b_2.e(_cursor, "_size");
            final int _cursorIndexOfData = b_2.e(_cursor, "_data");
            final int _cursorIndexOfBucketId = b_2.e(_cursor, "bucket_id");
            final int _cursorIndexOfBucketDisplayName = b_2.e(_cursor, "bucket_display_name");
            final int _cursorIndexOfLatitude = b_2.e(_cursor, "latitude");
            final int _cursorIndexOfLongitude = b_2.e(_cursor, "longitude");
            final int _cursorIndexOfFavorite = b_2.e(_cursor, "favorite");
            final int _cursorIndexOfPrivate = b_2.e(_cursor, "private");
            final int _cursorIndexOfPrivatePath = b_2.e(_cursor, "privatePath");
            final int _cursorIndexOfRecycled = b_2.e(_cursor, "recycled");
            final int _cursorIndexOfRecycledDate = b_2.e(_cursor, "recycledDate");
            final int _cursorIndexOfRecycleBinPath = b_2.e(_cursor, "recycleBinPath");
            final int _cursorIndexOfAddress = b_2.e(_cursor, "address");
            final int _cursorIndexOfAdmin = b_2.e(_cursor, "admin");
            final int _cursorIndexOfLocality = b_2.e(_cursor, "locality");
            final int _cursorIndexOfThoroughfare = b_2.e(_cursor, "thoroughfare");
            final int _cursorIndexOfCountryName = b_2.e(_cursor, "countryName");
            final int _cursorIndexOfClickTimes = b_2.e(_cursor, "clickTimes");
            final int _cursorIndexOfLabel = b_2.e(_cursor, "label");
            final int _cursorIndexOfDatetaken = b_2.e(_cursor, "datetaken");
            final int _cursorIndexOfDateAdded = b_2.e(_cursor, "date_added");
            final int _cursorIndexOfDateModified = b_2.e(_cursor, "date_modified");
            // Capacity comes from the row count, so an empty result yields an empty list and never
            // null.
            final List<VideoItem> _result = new ArrayList<VideoItem>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                // The id is read first because the item's constructor requires it. Every other
                // field is set afterwards through setters.
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                final VideoItem _item = new VideoItem(_tmpId);
                final long _tmpDuration;
                _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
                _item.D1(_tmpDuration);
                final String _tmpResolution;
                // Text columns are checked for SQL NULL so that a missing value reaches the item
                // as Java null. These columns may therefore hold NULL in the table.
                if (_cursor.isNull(_cursorIndexOfResolution)) {
                    _tmpResolution = null;
                } else {
                    _tmpResolution = _cursor.getString(_cursorIndexOfResolution);
                }
                _item.E1(_tmpResolution);
                final String _tmpTitle;
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                _item.x1(_tmpTitle);
                final String _tmpDisplayName;
                if (_cursor.isNull(_cursorIndexOfDisplayName)) {
                    _tmpDisplayName = null;
                } else {
                    _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                }
                _item.g1(_tmpDisplayName);
                final String _tmpMimeType;
                if (_cursor.isNull(_cursorIndexOfMimeType)) {
                    _tmpMimeType = null;
                } else {
                    _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
                }
                _item.p1(_tmpMimeType);
                final int _tmpWidth;
                // Numeric columns are read without an isNull check, so the mapping treats width,
                // height, size, bucket id, coordinates, click count and the date columns as always
                // present.
                _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
                _item.y1(_tmpWidth);
                final int _tmpHeight;
                _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
                _item.j1(_tmpHeight);
                final int _tmpSize;
                _tmpSize = _cursor.getInt(_cursorIndexOfSize);
                _item.i1(_tmpSize);
                final String _tmpPath;
                if (_cursor.isNull(_cursorIndexOfData)) {
                    _tmpPath = null;
                } else {
                    _tmpPath = _cursor.getString(_cursorIndexOfData);
                }
                _item.q1(_tmpPath);
                final int _tmpBucketId;
                _tmpBucketId = _cursor.getInt(_cursorIndexOfBucketId);
                _item.b1(_tmpBucketId);
                final String _tmpBucketName;
                if (_cursor.isNull(_cursorIndexOfBucketDisplayName)) {
                    _tmpBucketName = null;
                } else {
                    _tmpBucketName = _cursor.getString(_cursorIndexOfBucketDisplayName);
                }
                _item.c1(_tmpBucketName);
                final double _tmpLatitude;
                _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
                _item.m1(_tmpLatitude);
                final double _tmpLongitude;
                _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
                _item.o1(_tmpLongitude);
                final boolean _tmpFavorite;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfFavorite);
                // Booleans are stored as integers. Any non-zero value maps to true, so 1 and 2
                // both give true and only 0 gives false.
                _tmpFavorite = _tmp != 0;
                _item.h1(_tmpFavorite);
                final boolean _tmpIsPrivate;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfPrivate);
                _tmpIsPrivate = _tmp_1 != 0;
                _item.r1(_tmpIsPrivate);
                final String _tmpPrivatePath;
                if (_cursor.isNull(_cursorIndexOfPrivatePath)) {
                    _tmpPrivatePath = null;
                } else {
                    _tmpPrivatePath = _cursor.getString(_cursorIndexOfPrivatePath);
                }
                _item.s1(_tmpPrivatePath);
                final boolean _tmpIsRecycled;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfRecycled);
                _tmpIsRecycled = _tmp_2 != 0;
                _item.u1(_tmpIsRecycled);
                final long _tmpRecycledDate;
                // This is the value that the "recycledDate" comparison in the query was applied
                // to. It is read back as a long so that it can be compared with the same threshold
                // in Java.
                _tmpRecycledDate = _cursor.getLong(_cursorIndexOfRecycledDate);
                _item.v1(_tmpRecycledDate);
                final String _tmpRecycleBinPath;
                if (_cursor.isNull(_cursorIndexOfRecycleBinPath)) {
                    _tmpRecycleBinPath = null;
                } else {
                    _tmpRecycleBinPath = _cursor.getString(_cursorIndexOfRecycleBinPath);
                }
                _item.t1(_tmpRecycleBinPath);
                final String _tmpAddress;
                if (_cursor.isNull(_cursorIndexOfAddress)) {
                    _tmpAddress = null;
                } else {
                    _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
                }
                _item.Z0(_tmpAddress);
                final String _tmpAdmin;
                if (_cursor.isNull(_cursorIndexOfAdmin)) {
                    _tmpAdmin = null;
                } else {
                    _tmpAdmin = _cursor.getString(_cursorIndexOfAdmin);
                }
                _item.a1(_tmpAdmin);
                final String _tmpLocality;
                if (_cursor.isNull(_cursorIndexOfLocality)) {
                    _tmpLocality = null;
                } else {
                    _tmpLocality = _cursor.getString(_cursorIndexOfLocality);
                }
                _item.n1(_tmpLocality);
                final String _tmpThoroughfare;
                if (_cursor.isNull(_cursorIndexOfThoroughfare)) {
                    _tmpThoroughfare = null;
                } else {
                    _tmpThoroughfare = _cursor.getString(_cursorIndexOfThoroughfare);
                }
                _item.w1(_tmpThoroughfare);
                final String _tmpCountryName;
                if (_cursor.isNull(_cursorIndexOfCountryName)) {
                    _tmpCountryName = null;
                } else {
                    _tmpCountryName = _cursor.getString(_cursorIndexOfCountryName);
                }
                _item.e1(_tmpCountryName);
                final int _tmpClickTimes;
                _tmpClickTimes = _cursor.getInt(_cursorIndexOfClickTimes);
                _item.d1(_tmpClickTimes);
                final String _tmpLabel;
                if (_cursor.isNull(_cursorIndexOfLabel)) {
                    _tmpLabel = null;
                } else {
                    _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
                }
                _item.l1(_tmpLabel);
                final long _tmpDateTaken;
                _tmpDateTaken = _cursor.getLong(_cursorIndexOfDatetaken);
                _item.i0(_tmpDateTaken);
                final long _tmpDateAdded;
                _tmpDateAdded = _cursor.getLong(_cursorIndexOfDateAdded);
                _item.g0(_tmpDateAdded);
                final long _tmpDateModified;
                _tmpDateModified = _cursor.getLong(_cursorIndexOfDateModified);
                _item.h0(_tmpDateModified);
                // Items are appended in cursor order, so the list keeps the ORDER BY of the query:
                // newest datetaken first, then highest _id.
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            // Releasing hands the query object back to Room's shared pool. It is done after the
            // cursor is closed, and _statement must not be used after this line.
            _statement.release();
        }
    }

    @Override
    public void deleteFeaturedVideo(FeaturedVideoItem featuredVideo) {
        // The assertion comes before beginTransaction, so a misplaced call fails without having
        // opened a transaction.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            featuredVideoDeleter.handle(featuredVideo);
            // Marked successful only after the adapter call returns. If it throws, endTransaction
            // in the finally block rolls the change back instead of committing it.
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public List<VideoItem> getFavoriteVideos() {
        // Only exact zeros count as not private and not recycled, while any non-zero favorite
        // value counts as a favorite. A row with favorite = 2 is returned, and a row with private
        // = 2 is excluded. The query binds no arguments, so the count passed to acquire is 0.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM VideoItem WHERE favorite != 0 AND private == 0 AND recycled == 0 ORDER BY datetaken DESC, _id DESC", 0);
        database.assertNotSuspendingTransaction();
        // Same mapping as getRecycledVideosBefore; only the filter and the bound arguments differ.
        final Cursor _cursor = c_2.b(database, _statement, false, null);
        try {
            final int _cursorIndexOfDuration = b_2.e(_cursor, "duration");
            final int _cursorIndexOfResolution = b_2.e(_cursor, "resolution");
            final int _cursorIndexOfId = b_2.e(_cursor, "_id");
            final int _cursorIndexOfTitle = b_2.e(_cursor, "title");
            final int _cursorIndexOfDisplayName = b_2.e(_cursor, "_display_name");
            final int _cursorIndexOfMimeType = b_2.e(_cursor, "mime_type");
            final int _cursorIndexOfWidth = b_2.e(_cursor, "width");
            final int _cursorIndexOfHeight = b_2.e(_cursor, "height");
            final int _cursorIndexOfSize = b_2.e(_cursor, "_size");
            final int _cursorIndexOfData = b_2.e(_cursor, "_data");
            final int _cursorIndexOfBucketId = b_2.e(_cursor, "bucket_id");
            final int _cursorIndexOfBucketDisplayName = b_2.e(_cursor, "bucket_display_name");
            final int _cursorIndexOfLatitude = b_2.e(_cursor, "latitude");
            final int _cursorIndexOfLongitude = b_2.e(_cursor, "longitude");
            final int _cursorIndexOfFavorite = b_2.e(_cursor, "favorite");
            final int _cursorIndexOfPrivate = b_2.e(_cursor, "private");
            final int _cursorIndexOfPrivatePath = b_2.e(_cursor, "privatePath");
            final int _cursorIndexOfRecycled = b_2.e(_cursor, "recycled");
            final int _cursorIndexOfRecycledDate = b_2.e(_cursor, "recycledDate");
            final int _cursorIndexOfRecycleBinPath = b_2.e(_cursor, "recycleBinPath");
            final int _cursorIndexOfAddress = b_2.e(_cursor, "address");
            final int _cursorIndexOfAdmin = b_2.e(_cursor, "admin");
            final int _cursorIndexOfLocality = b_2.e(_cursor, "locality");
            final int _cursorIndexOfThoroughfare = b_2.e(_cursor, "thoroughfare");
            final int _cursorIndexOfCountryName = b_2.e(_cursor, "countryName");
            final int _cursorIndexOfClickTimes = b_2.e(_cursor, "clickTimes");
            final int _cursorIndexOfLabel = b_2.e(_cursor, "label");
            final int _cursorIndexOfDatetaken = b_2.e(_cursor, "datetaken");
            final int _cursorIndexOfDateAdded = b_2.e(_cursor, "date_added");
            final int _cursorIndexOfDateModified = b_2.e(_cursor, "date_modified");
            final List<VideoItem> _result = new ArrayList<VideoItem>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                final VideoItem _item = new VideoItem(_tmpId);
                final long _tmpDuration;
                _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
                _item.D1(_tmpDuration);
                final String _tmpResolution;
                if (_cursor.isNull(_cursorIndexOfResolution)) {
                    _tmpResolution = null;
                } else {
                    _tmpResolution = _cursor.getString(_cursorIndexOfResolution);
                }
                _item.E1(_tmpResolution);
                final String _tmpTitle;
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                _item.x1(_tmpTitle);
                final String _tmpDisplayName;
                if (_cursor.isNull(_cursorIndexOfDisplayName)) {
                    _tmpDisplayName = null;
                } else {
                    _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                }
                _item.g1(_tmpDisplayName);
                final String _tmpMimeType;
                if (_cursor.isNull(_cursorIndexOfMimeType)) {
                    _tmpMimeType = null;
                } else {
                    _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
                }
                _item.p1(_tmpMimeType);
                final int _tmpWidth;
                _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
                _item.y1(_tmpWidth);
                final int _tmpHeight;
                _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
                _item.j1(_tmpHeight);
                final int _tmpSize;
                _tmpSize = _cursor.getInt(_cursorIndexOfSize);
                _item.i1(_tmpSize);
                final String _tmpPath;
                if (_cursor.isNull(_cursorIndexOfData)) {
                    _tmpPath = null;
                } else {
                    _tmpPath = _cursor.getString(_cursorIndexOfData);
                }
                _item.q1(_tmpPath);
                final int _tmpBucketId;
                _tmpBucketId = _cursor.getInt(_cursorIndexOfBucketId);
                _item.b1(_tmpBucketId);
                final String _tmpBucketName;
                if (_cursor.isNull(_cursorIndexOfBucketDisplayName)) {
                    _tmpBucketName = null;
                } else {
                    _tmpBucketName = _cursor.getString(_cursorIndexOfBucketDisplayName);
                }
                _item.c1(_tmpBucketName);
                final double _tmpLatitude;
                _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
                _item.m1(_tmpLatitude);
                final double _tmpLongitude;
                _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
                _item.o1(_tmpLongitude);
                final boolean _tmpFavorite;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfFavorite);
                _tmpFavorite = _tmp != 0;
                _item.h1(_tmpFavorite);
                final boolean _tmpIsPrivate;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfPrivate);
                _tmpIsPrivate = _tmp_1 != 0;
                _item.r1(_tmpIsPrivate);
                final String _tmpPrivatePath;
                if (_cursor.isNull(_cursorIndexOfPrivatePath)) {
                    _tmpPrivatePath = null;
                } else {
                    _tmpPrivatePath = _cursor.getString(_cursorIndexOfPrivatePath);
                }
                _item.s1(_tmpPrivatePath);
                final boolean _tmpIsRecycled;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfRecycled);
                _tmpIsRecycled = _tmp_2 != 0;
                _item.u1(_tmpIsRecycled);
                final long _tmpRecycledDate;
                _tmpRecycledDate = _cursor.getLong(_cursorIndexOfRecycledDate);
                _item.v1(_tmpRecycledDate);
                final String _tmpRecycleBinPath;
                if (_cursor.isNull(_cursorIndexOfRecycleBinPath)) {
                    _tmpRecycleBinPath = null;
                } else {
                    _tmpRecycleBinPath = _cursor.getString(_cursorIndexOfRecycleBinPath);
                }
                _item.t1(_tmpRecycleBinPath);
                final String _tmpAddress;
                if (_cursor.isNull(_cursorIndexOfAddress)) {
                    _tmpAddress = null;
                } else {
                    _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
                }
                _item.Z0(_tmpAddress);
                final String _tmpAdmin;
                if (_cursor.isNull(_cursorIndexOfAdmin)) {
                    _tmpAdmin = null;
                } else {
                    _tmpAdmin = _cursor.getString(_cursorIndexOfAdmin);
                }
                _item.a1(_tmpAdmin);
                final String _tmpLocality;
                if (_cursor.isNull(_cursorIndexOfLocality)) {
                    _tmpLocality = null;
                } else {
                    _tmpLocality = _cursor.getString(_cursorIndexOfLocality);
                }
                _item.n1(_tmpLocality);
                final String _tmpThoroughfare;
                if (_cursor.isNull(_cursorIndexOfThoroughfare)) {
                    _tmpThoroughfare = null;
                } else {
                    _tmpThoroughfare = _cursor.getString(_cursorIndexOfThoroughfare);
                }
                _item.w1(_tmpThoroughfare);
                final String _tmpCountryName;
                if (_cursor.isNull(_cursorIndexOfCountryName)) {
                    _tmpCountryName = null;
                } else {
                    _tmpCountryName = _cursor.getString(_cursorIndexOfCountryName);
                }
                _item.e1(_tmpCountryName);
                final int _tmpClickTimes;
                _tmpClickTimes = _cursor.getInt(_cursorIndexOfClickTimes);
                _item.d1(_tmpClickTimes);
                final String _tmpLabel;
                if (_cursor.isNull(_cursorIndexOfLabel)) {
                    _tmpLabel = null;
                } else {
                    _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
                }
                _item.l1(_tmpLabel);
                final long _tmpDateTaken;
                _tmpDateTaken = _cursor.getLong(_cursorIndexOfDatetaken);
                _item.i0(_tmpDateTaken);
                final long _tmpDateAdded;
                _tmpDateAdded = _cursor.getLong(_cursorIndexOfDateAdded);
                _item.g0(_tmpDateAdded);
                final long _tmpDateModified;
                _tmpDateModified = _cursor.getLong(_cursorIndexOfDateModified);
                _item.h0(_tmpDateModified);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<ImageItem> getRecycledImagesAfter(long dateThreshold) {
        // Strictly greater than the threshold, matching getRecycledVideosAfter for the image
        // table. A row whose recycledDate equals the threshold is not returned here.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM ImageItem WHERE recycled != 0 AND recycledDate > ? ORDER BY datetaken DESC, _id DESC", 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, dateThreshold);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = c_2.b(database, _statement, false, null);
        try {
            // Image rows carry orientation in place of the video-only duration and resolution
            // columns. The remaining column names match the video mapping.
            final int _cursorIndexOfOrientation = b_2.e(_cursor, "orientation");
            final int _cursorIndexOfId = b_2.e(_cursor, "_id");
            final int _cursorIndexOfTitle = b_2.e(_cursor, "title");
            final int _cursorIndexOfDisplayName = b_2.e(_cursor, "_display_name");
            final int _cursorIndexOfMimeType = b_2.e(_cursor, "mime_type");
            final int _cursorIndexOfWidth = b_2.e(_cursor, "width");
            final int _cursorIndexOfHeight = b_2.e(_cursor, "height");
            final int _cursorIndexOfSize = b_2.e(_cursor, "_size");
            final int _cursorIndexOfData = b_2.e(_cursor, "_data");
            final int _cursorIndexOfBucketId = b_2.e(_cursor, "bucket_id");
            final int _cursorIndexOfBucketDisplayName = b_2.e(_cursor, "bucket_display_name");
            final int _cursorIndexOfLatitude = b_2.e(_cursor, "latitude");
            final int _cursorIndexOfLongitude = b_2.e(_cursor, "longitude");
            final int _cursorIndexOfFavorite = b_2.e(_cursor, "favorite");
            final int _cursorIndexOfPrivate = b_2.e(_cursor, "private");
            final int _cursorIndexOfPrivatePath = b_2.e(_cursor, "privatePath");
            final int _cursorIndexOfRecycled = b_2.e(_cursor, "recycled");
            final int _cursorIndexOfRecycledDate = b_2.e(_cursor, "recycledDate");
            final int _cursorIndexOfRecycleBinPath = b_2.e(_cursor, "recycleBinPath");
            final int _cursorIndexOfAddress = b_2.e(_cursor, "address");
            final int _cursorIndexOfAdmin = b_2.e(_cursor, "admin");
            final int _cursorIndexOfLocality = b_2.e(_cursor, "locality");
            final int _cursorIndexOfThoroughfare = b_2.e(_cursor, "thoroughfare");
            final int _cursorIndexOfCountryName = b_2.e(_cursor, "countryName");
            final int _cursorIndexOfClickTimes = b_2.e(_cursor, "clickTimes");
            final int _cursorIndexOfLabel = b_2.e(_cursor, "label");
            final int _cursorIndexOfDatetaken = b_2.e(_cursor, "datetaken");
            final int _cursorIndexOfDateAdded = b_2.e(_cursor, "date_added");
            final int _cursorIndexOfDateModified = b_2.e(_cursor, "date_modified");
            final List<ImageItem> _result = new ArrayList<ImageItem>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                // The ImageItem constructor takes the id in the same way as VideoItem. The shared
                // fields are then set through the same setter names as in the video queries.
                final ImageItem _item = new ImageItem(_tmpId);
                final int _tmpOrientation;
                // Orientation is read as a plain int with no null check, like the other numeric
                // columns.
                _tmpOrientation = _cursor.getInt(_cursorIndexOfOrientation);
                _item.C1(_tmpOrientation);
                final String _tmpTitle;
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                _item.x1(_tmpTitle);
                final String _tmpDisplayName;
                if (_cursor.isNull(_cursorIndexOfDisplayName)) {
                    _tmpDisplayName = null;
                } else {
                    _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                }
                _item.g1(_tmpDisplayName);
                final String _tmpMimeType;
                if (_cursor.isNull(_cursorIndexOfMimeType)) {
                    _tmpMimeType = null;
                } else {
                    _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
                }
                _item.p1(_tmpMimeType);
                final int _tmpWidth;
                _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
                _item.y1(_tmpWidth);
                final int _tmpHeight;
                _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
                _item.j1(_tmpHeight);
                final int _tmpSize;
                _tmpSize = _cursor.getInt(_cursorIndexOfSize);
                _item.i1(_tmpSize);
                final String _tmpPath;
                if (_cursor.isNull(_cursorIndexOfData)) {
                    _tmpPath = null;
                } else {
                    _tmpPath = _cursor.getString(_cursorIndexOfData);
                }
                _item.q1(_tmpPath);
                final int _tmpBucketId;
                _tmpBucketId = _cursor.getInt(_cursorIndexOfBucketId);
                _item.b1(_tmpBucketId);
                final String _tmpBucketName;
                if (_cursor.isNull(_cursorIndexOfBucketDisplayName)) {
                    _tmpBucketName = null;
                } else {
                    _tmpBucketName = _cursor.getString(_cursorIndexOfBucketDisplayName);
                }
                _item.c1(_tmpBucketName);
                final double _tmpLatitude;
                _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
                _item.m1(_tmpLatitude);
                final double _tmpLongitude;
                _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
                _item.o1(_tmpLongitude);
                final boolean _tmpFavorite;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfFavorite);
                _tmpFavorite = _tmp != 0;
                _item.h1(_tmpFavorite);
                final boolean _tmpIsPrivate;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfPrivate);
                _tmpIsPrivate = _tmp_1 != 0;
                _item.r1(_tmpIsPrivate);
                final String _tmpPrivatePath;
                if (_cursor.isNull(_cursorIndexOfPrivatePath)) {
                    _tmpPrivatePath = null;
                } else {
                    _tmpPrivatePath = _cursor.getString(_cursorIndexOfPrivatePath);
                }
                _item.s1(_tmpPrivatePath);
                final boolean _tmpIsRecycled;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfRecycled);
                _tmpIsRecycled = _tmp_2 != 0;
                _item.u1(_tmpIsRecycled);
                final long _tmpRecycledDate;
                _tmpRecycledDate = _cursor.getLong(_cursorIndexOfRecycledDate);
                _item.v1(_tmpRecycledDate);
                final String _tmpRecycleBinPath;
                if (_cursor.isNull(_cursorIndexOfRecycleBinPath)) {
                    _tmpRecycleBinPath = null;
                } else {
                    _tmpRecycleBinPath = _cursor.getString(_cursorIndexOfRecycleBinPath);
                }
                _item.t1(_tmpRecycleBinPath);
                final String _tmpAddress;
                if (_cursor.isNull(_cursorIndexOfAddress)) {
                    _tmpAddress = null;
                } else {
                    _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
                }
                _item.Z0(_tmpAddress);
                final String _tmpAdmin;
                if (_cursor.isNull(_cursorIndexOfAdmin)) {
                    _tmpAdmin = null;
                } else {
                    _tmpAdmin = _cursor.getString(_cursorIndexOfAdmin);
                }
                _item.a1(_tmpAdmin);
                final String _tmpLocality;
                if (_cursor.isNull(_cursorIndexOfLocality)) {
                    _tmpLocality = null;
                } else {
                    _tmpLocality = _cursor.getString(_cursorIndexOfLocality);
                }
                _item.n1(_tmpLocality);
                final String _tmpThoroughfare;
                if (_cursor.isNull(_cursorIndexOfThoroughfare)) {
                    _tmpThoroughfare = null;
                } else {
                    _tmpThoroughfare = _cursor.getString(_cursorIndexOfThoroughfare);
                }
                _item.w1(_tmpThoroughfare);
                final String _tmpCountryName;
                if (_cursor.isNull(_cursorIndexOfCountryName)) {
                    _tmpCountryName = null;
                } else {
                    _tmpCountryName = _cursor.getString(_cursorIndexOfCountryName);
                }
                _item.e1(_tmpCountryName);
                final int _tmpClickTimes;
                _tmpClickTimes = _cursor.getInt(_cursorIndexOfClickTimes);
                _item.d1(_tmpClickTimes);
                final String _tmpLabel;
                if (_cursor.isNull(_cursorIndexOfLabel)) {
                    _tmpLabel = null;
                } else {
                    _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
                }
                _item.l1(_tmpLabel);
                final long _tmpDateTaken;
                _tmpDateTaken = _cursor.getLong(_cursorIndexOfDatetaken);
                _item.i0(_tmpDateTaken);
                final long _tmpDateAdded;
                _tmpDateAdded = _cursor.getLong(_cursorIndexOfDateAdded);
                _item.g0(_tmpDateAdded);
                final long _tmpDateModified;
                _tmpDateModified = _cursor.getLong(_cursorIndexOfDateModified);
                _item.h0(_tmpDateModified);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void deleteFeaturedImage2(FeaturedImageItem featuredImage) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            featuredImageItemInsertionAdapter.insert(featuredImage);
            // The transaction is committed only if the adapter call returns normally. An exception
            // leaves it unmarked, and endTransaction then rolls it back.
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void updateFeaturedVideos(List<FeaturedVideoItem> videos) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // The whole list is handled inside one transaction, so either every row is processed
            // or, on an exception, none is. An empty list runs no statements and commits an empty
            // transaction.
            featuredVideoDeletionAdapter.handleMultiple(videos);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public List<VideoItem> getRecycledVideosAfter(long dateThreshold) {
        // The "> ?" test is the strict counterpart of "<= ?" in getRecycledVideosBefore. Callers
        // that split the recycle bin on one threshold depend on both methods using the same value
        // and these two operators.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM VideoItem WHERE recycled != 0 AND recycledDate > ? ORDER BY datetaken DESC, _id DESC", 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, dateThreshold);
        database.assertNotSuspendingTransaction();
        // Same mapping as getRecycledVideosBefore; only the comparison on recycledDate differs.
        final Cursor _cursor = c_2.b(database, _statement, false, null);
        try {
            final int _cursorIndexOfDuration = b_2.e(_cursor, "duration");
            final int _cursorIndexOfResolution = b_2.e(_cursor, "resolution");
            final int _cursorIndexOfId = b_2.e(_cursor, "_id");
            final int _cursorIndexOfTitle = b_2.e(_cursor, "title");
            final int _cursorIndexOfDisplayName = b_2.e(_cursor, "_display_name");
            final int _cursorIndexOfMimeType = b_2.e(_cursor, "mime_type");
            final int _cursorIndexOfWidth = b_2.e(_cursor, "width");
            final int _cursorIndexOfHeight = b_2.e(_cursor, "height");
            final int _cursorIndexOfSize = b_2.e(_cursor, "_size");
            final int _cursorIndexOfData = b_2.e(_cursor, "_data");
            final int _cursorIndexOfBucketId = b_2.e(_cursor, "bucket_id");
            final int _cursorIndexOfBucketDisplayName = b_2.e(_cursor, "bucket_display_name");
            final int _cursorIndexOfLatitude = b_2.e(_cursor, "latitude");
            final int _cursorIndexOfLongitude = b_2.e(_cursor, "longitude");
            final int _cursorIndexOfFavorite = b_2.e(_cursor, "favorite");
            final int _cursorIndexOfPrivate = b_2.e(_cursor, "private");
            final int _cursorIndexOfPrivatePath = b_2.e(_cursor, "privatePath");
            final int _cursorIndexOfRecycled = b_2.e(_cursor, "recycled");
            final int _cursorIndexOfRecycledDate = b_2.e(_cursor, "recycledDate");
            final int _cursorIndexOfRecycleBinPath = b_2.e(_cursor, "recycleBinPath");
            final int _cursorIndexOfAddress = b_2.e(_cursor, "address");
            final int _cursorIndexOfAdmin = b_2.e(_cursor, "admin");
            final int _cursorIndexOfLocality = b_2.e(_cursor, "locality");
            final int _cursorIndexOfThoroughfare = b_2.e(_cursor, "thoroughfare");
            final int _cursorIndexOfCountryName = b_2.e(_cursor, "countryName");
            final int _cursorIndexOfClickTimes = b_2.e(_cursor, "clickTimes");
            final int _cursorIndexOfLabel = b_2.e(_cursor, "label");
            final int _cursorIndexOfDatetaken = b_2.e(_cursor, "datetaken");
            final int _cursorIndexOfDateAdded = b_2.e(_cursor, "date_added");
            final int _cursorIndexOfDateModified = b_2.e(_cursor, "date_modified");
            final List<VideoItem> _result = new ArrayList<VideoItem>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                final VideoItem _item = new VideoItem(_tmpId);
                final long _tmpDuration;
                _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
                _item.D1(_tmpDuration);
                final String _tmpResolution;
                if (_cursor.isNull(_cursorIndexOfResolution)) {
                    _tmpResolution = null;
                } else {
                    _tmpResolution = _cursor.getString(_cursorIndexOfResolution);
                }
                _item.E1(_tmpResolution);
                final String _tmpTitle;
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                _item.x1(_tmpTitle);
                final String _tmpDisplayName;
                if (_cursor.isNull(_cursorIndexOfDisplayName)) {
                    _tmpDisplayName = null;
                } else {
                    _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                }
                _item.g1(_tmpDisplayName);
                final String _tmpMimeType;
                if (_cursor.isNull(_cursorIndexOfMimeType)) {
                    _tmpMimeType = null;
                } else {
                    _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
                }
                _item.p1(_tmpMimeType);
                final int _tmpWidth;
                _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
                _item.y1(_tmpWidth);
                final int _tmpHeight;
                _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
                _item.j1(_tmpHeight);
                final int _tmpSize;
                _tmpSize = _cursor.getInt(_cursorIndexOfSize);
                _item.i1(_tmpSize);
                final String _tmpPath;
                if (_cursor.isNull(_cursorIndexOfData)) {
                    _tmpPath = null;
                } else {
                    _tmpPath = _cursor.getString(_cursorIndexOfData);
                }
                _item.q1(_tmpPath);
                final int _tmpBucketId;
                _tmpBucketId = _cursor.getInt(_cursorIndexOfBucketId);
                _item.b1(_tmpBucketId);
                final String _tmpBucketName;
                if (_cursor.isNull(_cursorIndexOfBucketDisplayName)) {
                    _tmpBucketName = null;
                } else {
                    _tmpBucketName = _cursor.getString(_cursorIndexOfBucketDisplayName);
                }
                _item.c1(_tmpBucketName);
                final double _tmpLatitude;
                _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
                _item.m1(_tmpLatitude);
                final double _tmpLongitude;
                _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
                _item.o1(_tmpLongitude);
                final boolean _tmpFavorite;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfFavorite);
                _tmpFavorite = _tmp != 0;
                _item.h1(_tmpFavorite);
                final boolean _tmpIsPrivate;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfPrivate);
                _tmpIsPrivate = _tmp_1 != 0;
                _item.r1(_tmpIsPrivate);
                final String _tmpPrivatePath;
                if (_cursor.isNull(_cursorIndexOfPrivatePath)) {
                    _tmpPrivatePath = null;
                } else {
                    _tmpPrivatePath = _cursor.getString(_cursorIndexOfPrivatePath);
                }
                _item.s1(_tmpPrivatePath);
                final boolean _tmpIsRecycled;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfRecycled);
                _tmpIsRecycled = _tmp_2 != 0;
                _item.u1(_tmpIsRecycled);
                final long _tmpRecycledDate;
                _tmpRecycledDate = _cursor.getLong(_cursorIndexOfRecycledDate);
                _item.v1(_tmpRecycledDate);
                final String _tmpRecycleBinPath;
                if (_cursor.isNull(_cursorIndexOfRecycleBinPath)) {
                    _tmpRecycleBinPath = null;
                } else {
                    _tmpRecycleBinPath = _cursor.getString(_cursorIndexOfRecycleBinPath);
                }
                _item.t1(_tmpRecycleBinPath);
                final String _tmpAddress;
                if (_cursor.isNull(_cursorIndexOfAddress)) {
                    _tmpAddress = null;
                } else {
                    _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
                }
                _item.Z0(_tmpAddress);
                final String _tmpAdmin;
                if (_cursor.isNull(_cursorIndexOfAdmin)) {
                    _tmpAdmin = null;
                } else {
                    _tmpAdmin = _cursor.getString(_cursorIndexOfAdmin);
                }
                _item.a1(_tmpAdmin);
                final String _tmpLocality;
                if (_cursor.isNull(_cursorIndexOfLocality)) {
                    _tmpLocality = null;
                } else {
                    _tmpLocality = _cursor.getString(_cursorIndexOfLocality);
                }
                _item.n1(_tmpLocality);
                final String _tmpThoroughfare;
                if (_cursor.isNull(_cursorIndexOfThoroughfare)) {
                    _tmpThoroughfare = null;
                } else {
                    _tmpThoroughfare = _cursor.getString(_cursorIndexOfThoroughfare);
                }
                _item.w1(_tmpThoroughfare);
                final String _tmpCountryName;
                if (_cursor.isNull(_cursorIndexOfCountryName)) {
                    _tmpCountryName = null;
                } else {
                    _tmpCountryName = _cursor.getString(_cursorIndexOfCountryName);
                }
                _item.e1(_tmpCountryName);
                final int _tmpClickTimes;
                _tmpClickTimes = _cursor.getInt(_cursorIndexOfClickTimes);
                _item.d1(_tmpClickTimes);
                final String _tmpLabel;
                if (_cursor.isNull(_cursorIndexOfLabel)) {
                    _tmpLabel = null;
                } else {
                    _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
                }
                _item.l1(_tmpLabel);
                final long _tmpDateTaken;
                _tmpDateTaken = _cursor.getLong(_cursorIndexOfDatetaken);
                _item.i0(_tmpDateTaken);
                final long _tmpDateAdded;
                _tmpDateAdded = _cursor.getLong(_cursorIndexOfDateAdded);
                _item.g0(_tmpDateAdded);
                final long _tmpDateModified;
                _tmpDateModified = _cursor.getLong(_cursorIndexOfDateModified);
                _item.h0(_tmpDateModified);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void deleteFeaturedVideos(List<FeaturedVideoItem> videos) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // All rows in the list are handled in one transaction, so a failure on any one of them
            // rolls back the rows handled before it. An empty list commits nothing.
            featuredVideoDeleter.handleMultiple(videos);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}
