package app.gallery.dao;

import android.database.Cursor;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import com.fenvaro.photos.gallery.data.bean.CacheVideoItem;
import com.fenvaro.photos.gallery.data.bean.FeaturedImageItem;
import com.fenvaro.photos.gallery.data.bean.FeaturedVideoItem;
import com.fenvaro.photos.gallery.data.bean.ImageItem;
import com.fenvaro.photos.gallery.data.bean.VideoItem;

import java.util.ArrayList;
import java.util.List;

import dbutil.CursorColumns;
import dbutil.DbQueries;

/**
 * Room DAO over the gallery media tables. Each query borrows a pooled RoomSQLiteQuery, copies
 * cursor rows into entity objects, and gives the statement back in a finally block. Each write
 * runs in its own transaction.
 */
public final class MediaDaoImpl implements MediaDao {
    /**
     * Every query and every transaction in this class goes through this database.
     */
    private final RoomDatabase __db;

    /**
     * Adapter used by insertFeaturedImages to write FeaturedImageItem rows.
     */
    private final EntityInsertionAdapter<FeaturedImageItem> featuredImageItemInsertionAdapter;

    private final EntityInsertionAdapter<FeaturedVideoItem> featuredVideoInsertionAdapter;

    /**
     * Adapter used by updateVideo, keyed on the VideoItem's primary key.
     */
    private final EntityDeletionOrUpdateAdapter<VideoItem> videoItemUpdateAdapter;

    /**
     * Adapter used by updateFeaturedImage, keyed on the FeaturedImageItem's primary key.
     */
    private final EntityDeletionOrUpdateAdapter<FeaturedImageItem> featuredImageItemUpdateAdapter;

    /**
     * Returns the cached videos in one bucket that are neither private nor recycled. This call
     * blocks and must not run inside a suspending transaction.
     */
    @Override
    public List<CacheVideoItem> getCacheVideosByBucketId(final int bucketId) {

        // Equality with 0 also drops rows whose private or recycled column is NULL, because NULL
        // == 0 is not true in SQL. There is no ORDER BY, so callers must not rely on the order of
        // the returned list.
        final String _sql = "SELECT * FROM CacheVideoItem WHERE bucket_id = ? AND private == 0 AND recycled == 0";
        // The argument count 1 must equal the number of ? placeholders. Adding a parameter means
        // raising this count and binding the next index.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);

        // SQLite bind indexes start at 1, not 0.
        int _argIndex = 1;
        // The int bucketId is widened to long for binding, so every int value binds unchanged.
        _statement.bindLong(_argIndex, bucketId);
        // Room's guard against running this blocking query while a suspending transaction is open.
        // It throws instead of querying.
        __db.assertNotSuspendingTransaction();

        // This method owns the cursor and must close it in the finally below.
        final Cursor _cursor = DbQueries.query(__db, _statement, false, null);
        try {
            // Column positions are looked up by name once, before the loop. Each row is then read
            // by index, so the mapping does not depend on the column order that SELECT * returns.
            final int _cursorIndexOfDuration = CursorColumns.columnIndex(_cursor, "duration");
            final int _cursorIndexOfResolution = CursorColumns.columnIndex(_cursor, "resolution");
            final int _cursorIndexOfJId = CursorColumns.columnIndex(_cursor, "_id");
            final int _cursorIndexOfTitle = CursorColumns.columnIndex(_cursor, "title");
            final int _cursorIndexOfDisplayName = CursorColumns.columnIndex(_cursor, "_display_name");
            final int _cursorIndexOfMimeType = CursorColumns.columnIndex(_cursor, "mime_type");
            final int _cursorIndexOfWidth = CursorColumns.columnIndex(_cursor, "width");
            final int _cursorIndexOfHeight = CursorColumns.columnIndex(_cursor, "height");
            final int _cursorIndexOfSize = CursorColumns.columnIndex(_cursor, "_size");
            final int _cursorIndexOfData = CursorColumns.columnIndex(_cursor, "_data");
            final int _cursorIndexOfBucketId = CursorColumns.columnIndex(_cursor, "bucket_id");
            final int _cursorIndexOfBucketDisplayName = CursorColumns.columnIndex(_cursor, "bucket_display_name");
            final int _cursorIndexOfLatitude = CursorColumns.columnIndex(_cursor, "latitude");
            final int _cursorIndexOfLongitude = CursorColumns.columnIndex(_cursor, "longitude");
            final int _cursorIndexOfFavorite = CursorColumns.columnIndex(_cursor, "favorite");
            final int _cursorIndexOfPrivate = CursorColumns.columnIndex(_cursor, "private");
            final int _cursorIndexOfPrivatePath = CursorColumns.columnIndex(_cursor, "privatePath");
            final int _cursorIndexOfRecycled = CursorColumns.columnIndex(_cursor, "recycled");
            final int _cursorIndexOfRecycledDate = CursorColumns.columnIndex(_cursor, "recycledDate");
            final int _cursorIndexOfRecycleBinPath = CursorColumns.columnIndex(_cursor, "recycleBinPath");
            final int _cursorIndexOfAddress = CursorColumns.columnIndex(_cursor, "address");
            final int _cursorIndexOfAdmin = CursorColumns.columnIndex(_cursor, "admin");
            final int _cursorIndexOfLocality = CursorColumns.columnIndex(_cursor, "locality");
            final int _cursorIndexOfThoroughfare = CursorColumns.columnIndex(_cursor, "thoroughfare");
            final int _cursorIndexOfCountryName = CursorColumns.columnIndex(_cursor, "countryName");
            final int _cursorIndexOfClickTimes = CursorColumns.columnIndex(_cursor, "clickTimes");
            final int _cursorIndexOfLabel = CursorColumns.columnIndex(_cursor, "label");
            final int _cursorIndexOfDatetaken = CursorColumns.columnIndex(_cursor, "datetaken");
            final int _cursorIndexOfDateAdded = CursorColumns.columnIndex(_cursor, "date_added");
            final int _cursorIndexOfDateModified = CursorColumns.columnIndex(_cursor, "date_modified");
            // The list is sized from the row count up front. An empty result gives an empty list,
            // never null.
            final List<CacheVideoItem> _result = new ArrayList<CacheVideoItem>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final CacheVideoItem _item;
                final int _tmpId;
                // _id is read first because the item's constructor takes it. The remaining fields
                // are filled through setters afterwards.
                _tmpId = _cursor.getInt(_cursorIndexOfJId);
                _item = new CacheVideoItem(_tmpId);
                final long _tmpDuration;
                _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
                _item.setDuration(_tmpDuration);
                final String _tmpResolution;
                // String columns keep SQL NULL as Java null. The numeric columns below have no
                // such check, so a NULL there reads back as 0.
                if (_cursor.isNull(_cursorIndexOfResolution)) {
                    _tmpResolution = null;
                } else {
                    _tmpResolution = _cursor.getString(_cursorIndexOfResolution);
                }
                _item.setResolution(_tmpResolution);
                final String _tmpTitle;
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                _item.setTitle(_tmpTitle);
                final String _tmpDisplayName;
                if (_cursor.isNull(_cursorIndexOfDisplayName)) {
                    _tmpDisplayName = null;
                } else {
                    _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                }
                _item.setDisplayName(_tmpDisplayName);
                final String _tmpMimeType;
                if (_cursor.isNull(_cursorIndexOfMimeType)) {
                    _tmpMimeType = null;
                } else {
                    _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
                }
                _item.setMimeType(_tmpMimeType);
                final int _tmpWidth;
                _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
                _item.setWidth(_tmpWidth);
                final int _tmpHeight;
                _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
                _item.setHeight(_tmpHeight);
                final int _tmpSize;
                // Size is carried as an int, so a stored value reads back unchanged only within
                // int range, up to 2 147 483 647.
                _tmpSize = _cursor.getInt(_cursorIndexOfSize);
                _item.setSize(_tmpSize);
                final String _tmpPath;
                if (_cursor.isNull(_cursorIndexOfData)) {
                    _tmpPath = null;
                } else {
                    _tmpPath = _cursor.getString(_cursorIndexOfData);
                }
                _item.setPath(_tmpPath);
                final int _tmpBucketId;
                _tmpBucketId = _cursor.getInt(_cursorIndexOfBucketId);
                _item.setBucketId(_tmpBucketId);
                final String _tmpBucketDisplayName;
                if (_cursor.isNull(_cursorIndexOfBucketDisplayName)) {
                    _tmpBucketDisplayName = null;
                } else {
                    _tmpBucketDisplayName = _cursor.getString(_cursorIndexOfBucketDisplayName);
                }
                _item.setBucketDisplayName(_tmpBucketDisplayName);
                final double _tmpLatitude;
                // A NULL coordinate reads as 0.0. That value cannot be told apart from a real
                // position on the equator or the prime meridian.
                _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
                _item.setLatitude(_tmpLatitude);
                final double _tmpLongitude;
                _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
                _item.setLongitude(_tmpLongitude);
                final boolean _tmpFavorite;
                // Booleans are stored as integers and any non-zero value counts as true: 1 and 2
                // both give true, and only 0 gives false.
                _tmpFavorite = _cursor.getInt(_cursorIndexOfFavorite) != 0;
                _item.setFavorite(_tmpFavorite);
                final boolean _tmpPrivate;
                // Every row returned here passed the private == 0 filter, so this is always false
                // for this query. The read is kept so the item mirrors its row.
                _tmpPrivate = _cursor.getInt(_cursorIndexOfPrivate) != 0;
                _item.setPrivate(_tmpPrivate);
                final String _tmpPrivatePath;
                if (_cursor.isNull(_cursorIndexOfPrivatePath)) {
                    _tmpPrivatePath = null;
                } else {
                    _tmpPrivatePath = _cursor.getString(_cursorIndexOfPrivatePath);
                }
                _item.setPrivatePath(_tmpPrivatePath);
                final boolean _tmpRecycled;
                // For the same reason this is always false here, because the query matches only
                // recycled == 0.
                _tmpRecycled = _cursor.getInt(_cursorIndexOfRecycled) != 0;
                _item.setRecycled(_tmpRecycled);
                final long _tmpRecycledDate;
                _tmpRecycledDate = _cursor.getLong(_cursorIndexOfRecycledDate);
                _item.setRecycledDate(_tmpRecycledDate);
                final String _tmpRecycleBinPath;
                if (_cursor.isNull(_cursorIndexOfRecycleBinPath)) {
                    _tmpRecycleBinPath = null;
                } else {
                    _tmpRecycleBinPath = _cursor.getString(_cursorIndexOfRecycleBinPath);
                }
                _item.setRecycleBinPath(_tmpRecycleBinPath);
                final String _tmpAddress;
                if (_cursor.isNull(_cursorIndexOfAddress)) {
                    _tmpAddress = null;
                } else {
                    _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
                }
                _item.setAddress(_tmpAddress);
                final String _tmpAdmin;
                if (_cursor.isNull(_cursorIndexOfAdmin)) {
                    _tmpAdmin = null;
                } else {
                    _tmpAdmin = _cursor.getString(_cursorIndexOfAdmin);
                }
                _item.setAdmin(_tmpAdmin);
                final String _tmpLocality;
                if (_cursor.isNull(_cursorIndexOfLocality)) {
                    _tmpLocality = null;
                } else {
                    _tmpLocality = _cursor.getString(_cursorIndexOfLocality);
                }
                _item.setLocality(_tmpLocality);
                final String _tmpThoroughfare;
                if (_cursor.isNull(_cursorIndexOfThoroughfare)) {
                    _tmpThoroughfare = null;
                } else {
                    _tmpThoroughfare = _cursor.getString(_cursorIndexOfThoroughfare);
                }
                _item.setThoroughfare(_tmpThoroughfare);
                final String _tmpCountryName;
                if (_cursor.isNull(_cursorIndexOfCountryName)) {
                    _tmpCountryName = null;
                } else {
                    _tmpCountryName = _cursor.getString(_cursorIndexOfCountryName);
                }
                _item.setCountryName(_tmpCountryName);
                final int _tmpClickTimes;
                _tmpClickTimes = _cursor.getInt(_cursorIndexOfClickTimes);
                _item.setClickTimes(_tmpClickTimes);
                final String _tmpLabel;
                if (_cursor.isNull(_cursorIndexOfLabel)) {
                    _tmpLabel = null;
                } else {
                    _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
                }
                _item.setLabel(_tmpLabel);
                final long _tmpDatetaken;
                _tmpDatetaken = _cursor.getLong(_cursorIndexOfDatetaken);
                // Column datetaken maps to setDateTaken, as with date_added and date_modified
                // below. Setter names do not follow the column spellings, so renaming a column
                // means checking these reads by hand.
                _item.setDateTaken(_tmpDatetaken);
                final long _tmpDate_added;
                _tmpDate_added = _cursor.getLong(_cursorIndexOfDateAdded);
                _item.setDateAdded(_tmpDate_added);
                final long _tmpDate_modified;
                _tmpDate_modified = _cursor.getLong(_cursorIndexOfDateModified);
                _item.setDateModified(_tmpDate_modified);
                // Items are added in cursor order. With no ORDER BY in this query, that order is
                // whatever SQLite returns.
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed before the statement goes back to Room's pool. Both steps run
            // even when a read throws, and _statement must not be used after release.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Looks up one featured video by _id and returns null when no row matches. Video rows carry
     * duration and resolution, which image rows do not.
     */
    @Override
    public FeaturedVideoItem getFeaturedVideoById(int id) {
        // The _id match has no LIMIT. If more than one row ever matched, only the first would be
        // mapped and the rest ignored.
        final String _sql = "SELECT * FROM FeaturedVideoItem WHERE _id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The id is widened to long for binding, the same as bucketId in the bucket query.
        _statement.bindLong(_argIndex, id);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DbQueries.query(__db, _statement, false, null);
        try {
            // Despite the variable name, this index points at the featuredYear column, and its
            // value goes to setFeaturedYear.
            final int _cursorIndexOfFeaturedPath = CursorColumns.columnIndex(_cursor, "featuredYear");
            final int _cursorIndexOfDuration = CursorColumns.columnIndex(_cursor, "duration");
            final int _cursorIndexOfResolution = CursorColumns.columnIndex(_cursor, "resolution");
            final int _cursorIndexOfJId = CursorColumns.columnIndex(_cursor, "_id");
            final int _cursorIndexOfTitle = CursorColumns.columnIndex(_cursor, "title");
            final int _cursorIndexOfDisplayName = CursorColumns.columnIndex(_cursor, "_display_name");
            final int _cursorIndexOfMimeType = CursorColumns.columnIndex(_cursor, "mime_type");
            final int _cursorIndexOfWidth = CursorColumns.columnIndex(_cursor, "width");
            final int _cursorIndexOfHeight = CursorColumns.columnIndex(_cursor, "height");
            final int _cursorIndexOfSize = CursorColumns.columnIndex(_cursor, "_size");
            final int _cursorIndexOfData = CursorColumns.columnIndex(_cursor, "_data");
            final int _cursorIndexOfBucketId = CursorColumns.columnIndex(_cursor, "bucket_id");
            final int _cursorIndexOfBucketDisplayName = CursorColumns.columnIndex(_cursor, "bucket_display_name");
            final int _cursorIndexOfLatitude = CursorColumns.columnIndex(_cursor, "latitude");
            final int _cursorIndexOfLongitude = CursorColumns.columnIndex(_cursor, "longitude");
            final int _cursorIndexOfFavorite = CursorColumns.columnIndex(_cursor, "favorite");
            final int _cursorIndexOfPrivate = CursorColumns.columnIndex(_cursor, "private");
            final int _cursorIndexOfPrivatePath = CursorColumns.columnIndex(_cursor, "privatePath");
            final int _cursorIndexOfRecycled = CursorColumns.columnIndex(_cursor, "recycled");
            final int _cursorIndexOfRecycledDate = CursorColumns.columnIndex(_cursor, "recycledDate");
            final int _cursorIndexOfRecycleBinPath = CursorColumns.columnIndex(_cursor, "recycleBinPath");
            final int _cursorIndexOfAddress = CursorColumns.columnIndex(_cursor, "address");
            final int _cursorIndexOfAdmin = CursorColumns.columnIndex(_cursor, "admin");
            final int _cursorIndexOfLocality = CursorColumns.columnIndex(_cursor, "locality");
            final int _cursorIndexOfThoroughfare = CursorColumns.columnIndex(_cursor, "thoroughfare");
            final int _cursorIndexOfCountryName = CursorColumns.columnIndex(_cursor, "countryName");
            final int _cursorIndexOfClickTimes = CursorColumns.columnIndex(_cursor, "clickTimes");
            final int _cursorIndexOfLabel = CursorColumns.columnIndex(_cursor, "label");
            final int _cursorIndexOfDatetaken = CursorColumns.columnIndex(_cursor, "datetaken");
            final int _cursorIndexOfDateAdded = CursorColumns.columnIndex(_cursor, "date_added");
            final int _cursorIndexOfDateModified = CursorColumns.columnIndex(_cursor, "date_modified");
            // This stays null when no row has this id, so callers must handle a null result.
            FeaturedVideoItem _result = null;
            // moveToFirst returns false on an empty cursor, which leaves _result null.
            if(_cursor.moveToFirst()) {
                // The id goes straight into the constructor here, without the temporary used by
                // the list queries.
                _result = new FeaturedVideoItem(_cursor.getInt(_cursorIndexOfJId));
                final String _tmpFeaturedPath;
                // A NULL featuredYear stays null; it is not read as an empty string.
                if (_cursor.isNull(_cursorIndexOfFeaturedPath)) {
                    _tmpFeaturedPath = null;
                } else {
                    _tmpFeaturedPath = _cursor.getString(_cursorIndexOfFeaturedPath);
                }
                _result.setFeaturedYear(_tmpFeaturedPath);
                final long _tmpDuration;
                // A NULL duration reads as 0, which matches a zero-length video.
                _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
                _result.setDuration(_tmpDuration);
                final String _tmpResolution;
                if (_cursor.isNull(_cursorIndexOfResolution)) {
                    _tmpResolution = null;
                } else {
                    _tmpResolution = _cursor.getString(_cursorIndexOfResolution);
                }
                _result.setResolution(_tmpResolution);
                final String _tmpTitle;
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                _result.setTitle(_tmpTitle);
                final String _tmpDisplayName;
                if (_cursor.isNull(_cursorIndexOfDisplayName)) {
                    _tmpDisplayName = null;
                } else {
                    _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                }
                _result.setDisplayName(_tmpDisplayName);
                final String _tmpMimeType;
                if (_cursor.isNull(_cursorIndexOfMimeType)) {
                    _tmpMimeType = null;
                } else {
                    _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
                }
                _result.setMimeType(_tmpMimeType);
                final int _tmpWidth;
                _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
                _result.setWidth(_tmpWidth);
                final int _tmpHeight;
                _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
                _result.setHeight(_tmpHeight);
                final int _tmpSize;
                _tmpSize = _cursor.getInt(_cursorIndexOfSize);
                _result.setSize(_tmpSize);
                final String _tmpPath;
                if (_cursor.isNull(_cursorIndexOfData)) {
                    _tmpPath = null;
                } else {
                    _tmpPath = _cursor.getString(_cursorIndexOfData);
                }
                _result.setPath(_tmpPath);
                final int _tmpBucketId;
                _tmpBucketId = _cursor.getInt(_cursorIndexOfBucketId);
                _result.setBucketId(_tmpBucketId);
                final String _tmpBucketDisplayName;
                if (_cursor.isNull(_cursorIndexOfBucketDisplayName)) {
                    _tmpBucketDisplayName = null;
                } else {
                    _tmpBucketDisplayName = _cursor.getString(_cursorIndexOfBucketDisplayName);
                }
                _result.setBucketDisplayName(_tmpBucketDisplayName);
                final double _tmpLatitude;
                _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
                _result.setLatitude(_tmpLatitude);
                final double _tmpLongitude;
                _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
                _result.setLongitude(_tmpLongitude);
                final boolean _tmpFavorite;
                _tmpFavorite = _cursor.getInt(_cursorIndexOfFavorite) != 0;
                _result.setFavorite(_tmpFavorite);
                final boolean _tmpPrivate;
                _tmpPrivate = _cursor.getInt(_cursorIndexOfPrivate) != 0;
                _result.setPrivate(_tmpPrivate);
                final String _tmpPrivatePath;
                if (_cursor.isNull(_cursorIndexOfPrivatePath)) {
                    _tmpPrivatePath = null;
                } else {
                    _tmpPrivatePath = _cursor.getString(_cursorIndexOfPrivatePath);
                }
                _result.setPrivatePath(_tmpPrivatePath);
                final boolean _tmpRecycled;
                _tmpRecycled = _cursor.getInt(_cursorIndexOfRecycled) != 0;
                _result.setRecycled(_tmpRecycled);
                final long _tmpRecycledDate;
                _tmpRecycledDate = _cursor.getLong(_cursorIndexOfRecycledDate);
                _result.setRecycledDate(_tmpRecycledDate);
                final String _tmpRecycleBinPath;
                if (_cursor.isNull(_cursorIndexOfRecycleBinPath)) {
                    _tmpRecycleBinPath = null;
                } else {
                    _tmpRecycleBinPath = _cursor.getString(_cursorIndexOfRecycleBinPath);
                }
                _result.setRecycleBinPath(_tmpRecycleBinPath);
                final String _tmpAddress;
                if (_cursor.isNull(_cursorIndexOfAddress)) {
                    _tmpAddress = null;
                } else {
                    _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
                }
                _result.setAddress(_tmpAddress);
                final String _tmpAdmin;
                if (_cursor.isNull(_cursorIndexOfAdmin)) {
                    _tmpAdmin = null;
                } else {
                    _tmpAdmin = _cursor.getString(_cursorIndexOfAdmin);
                }
                _result.setAdmin(_tmpAdmin);
                final String _tmpLocality;
                if (_cursor.isNull(_cursorIndexOfLocality)) {
                    _tmpLocality = null;
                } else {
                    _tmpLocality = _cursor.getString(_cursorIndexOfLocality);
                }
                _result.setLocality(_tmpLocality);
                final String _tmpThoroughfare;
                if (_cursor.isNull(_cursorIndexOfThoroughfare)) {
                    _tmpThoroughfare = null;
                } else {
                    _tmpThoroughfare = _cursor.getString(_cursorIndexOfThoroughfare);
                }
                _result.setThoroughfare(_tmpThoroughfare);
                final String _tmpCountryName;
                if (_cursor.isNull(_cursorIndexOfCountryName)) {
                    _tmpCountryName = null;
                } else {
                    _tmpCountryName = _cursor.getString(_cursorIndexOfCountryName);
                }
                _result.setCountryName(_tmpCountryName);
                final int _tmpClickTimes;
                _tmpClickTimes = _cursor.getInt(_cursorIndexOfClickTimes);
                _result.setClickTimes(_tmpClickTimes);
                final String _tmpLabel;
                if (_cursor.isNull(_cursorIndexOfLabel)) {
                    _tmpLabel = null;
                } else {
                    _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
                }
                _result.setLabel(_tmpLabel);
                final long _tmpDatetaken;
                _tmpDatetaken = _cursor.getLong(_cursorIndexOfDatetaken);
                _result.setDateTaken(_tmpDatetaken);
                final long _tmpDate_added;
                _tmpDate_added = _cursor.getLong(_cursorIndexOfDateAdded);
                _result.setDateAdded(_tmpDate_added);
                final long _tmpDate_modified;
                _tmpDate_modified = _cursor.getLong(_cursorIndexOfDateModified);
                _result.setDateModified(_tmpDate_modified);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Inserts the whole list in one transaction. If any item fails, setTransactionSuccessful is
     * skipped and endTransaction rolls back, so no item from the list is kept. An empty list
     * commits without writing anything.
     */
    @Override
    public void insertFeaturedImages(List<FeaturedImageItem> featuredImageItems) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            featuredImageItemInsertionAdapter.insert(featuredImageItems);
            // This marks the transaction for commit. It must stay the last statement in the try,
            // because anything placed after it that threw would still let the writes commit.
            __db.setTransactionSuccessful();
        } finally {
            // This runs on every path. Without a prior setTransactionSuccessful it rolls the
            // transaction back.
            __db.endTransaction();
        }
    }

    /**
     * Writes one VideoItem through the adapter inside its own transaction. The adapter matches the
     * row by the entity's primary key. If no row matches, nothing changes and no error is raised.
     */
    @Override
    public void updateVideo(VideoItem videoItem) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handle returns the number of affected rows, and that number is dropped here. Callers
            // therefore cannot tell a match from a miss.
            videoItemUpdateAdapter.handle(videoItem);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Same pattern as updateVideo, applied to a FeaturedImageItem. A missing row also goes
     * unnoticed here.
     */
    @Override
    public void updateFeaturedImage(FeaturedImageItem featuredImageItem) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            featuredImageItemUpdateAdapter.handle(featuredImageItem);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Looks up one featured image by _id and returns null when it is absent. Image rows carry
     * orientation where video rows carry duration and resolution.
     */
    @Override
    public FeaturedImageItem getFeaturedImageById(int id) {
        // Same single-row pattern as the featured video lookup: no LIMIT, and only the first match
        // is mapped.
        final String _sql = "SELECT * FROM FeaturedImageItem WHERE _id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DbQueries.query(__db, _statement, false, null);
        try {
            // As in the video lookup, this index holds the featuredYear column, whatever the
            // variable is called.
            final int _cursorIndexOfFeaturedPath = CursorColumns.columnIndex(_cursor, "featuredYear");
            final int _cursorIndexOfOrientation = CursorColumns.columnIndex(_cursor, "orientation");
            final int _cursorIndexOfJId = CursorColumns.columnIndex(_cursor, "_id");
            final int _cursorIndexOfTitle = CursorColumns.columnIndex(_cursor, "title");
            final int _cursorIndexOfDisplayName = CursorColumns.columnIndex(_cursor, "_display_name");
            final int _cursorIndexOfMimeType = CursorColumns.columnIndex(_cursor, "mime_type");
            final int _cursorIndexOfWidth = CursorColumns.columnIndex(_cursor, "width");
            final int _cursorIndexOfHeight = CursorColumns.columnIndex(_cursor, "height");
            final int _cursorIndexOfSize = CursorColumns.columnIndex(_cursor, "_size");
            final int _cursorIndexOfData = CursorColumns.columnIndex(_cursor, "_data");
            final int _cursorIndexOfBucketId = CursorColumns.columnIndex(_cursor, "bucket_id");
            final int _cursorIndexOfBucketDisplayName = CursorColumns.columnIndex(_cursor, "bucket_display_name");
            final int _cursorIndexOfLatitude = CursorColumns.columnIndex(_cursor, "latitude");
            final int _cursorIndexOfLongitude = CursorColumns.columnIndex(_cursor, "longitude");
            final int _cursorIndexOfFavorite = CursorColumns.columnIndex(_cursor, "favorite");
            final int _cursorIndexOfPrivate = CursorColumns.columnIndex(_cursor, "private");
            final int _cursorIndexOfPrivatePath = CursorColumns.columnIndex(_cursor, "privatePath");
            final int _cursorIndexOfRecycled = CursorColumns.columnIndex(_cursor, "recycled");
            final int _cursorIndexOfRecycledDate = CursorColumns.columnIndex(_cursor, "recycledDate");
            final int _cursorIndexOfRecycleBinPath = CursorColumns.columnIndex(_cursor, "recycleBinPath");
            final int _cursorIndexOfAddress = CursorColumns.columnIndex(_cursor, "address");
            final int _cursorIndexOfAdmin = CursorColumns.columnIndex(_cursor, "admin");
            final int _cursorIndexOfLocality = CursorColumns.columnIndex(_cursor, "locality");
            final int _cursorIndexOfThoroughfare = CursorColumns.columnIndex(_cursor, "thoroughfare");
            final int _cursorIndexOfCountryName = CursorColumns.columnIndex(_cursor, "countryName");
            final int _cursorIndexOfClickTimes = CursorColumns.columnIndex(_cursor, "clickTimes");
            final int _cursorIndexOfLabel = CursorColumns.columnIndex(_cursor, "label");
            final int _cursorIndexOfDatetaken = CursorColumns.columnIndex(_cursor, "datetaken");
            final int _cursorIndexOfDateAdded = CursorColumns.columnIndex(_cursor, "date_added");
            final int _cursorIndexOfDateModified = CursorColumns.columnIndex(_cursor, "date_modified");
            // This stays null when the id is absent, so a null return means "not found" and is not
            // an error.
            FeaturedImageItem _result = null;
            if(_cursor.moveToFirst()) {
                _result = new FeaturedImageItem(_cursor.getInt(_cursorIndexOfJId));
                final String _tmpFeaturedPath;
                if (_cursor.isNull(_cursorIndexOfFeaturedPath)) {
                    _tmpFeaturedPath = null;
                } else {
                    _tmpFeaturedPath = _cursor.getString(_cursorIndexOfFeaturedPath);
                }
                _result.setFeaturedYear(_tmpFeaturedPath);
                final int _tmpOrientation;
                // Orientation is read as an int, and a NULL column gives 0.
                _tmpOrientation = _cursor.getInt(_cursorIndexOfOrientation);
                _result.setOrientation(_tmpOrientation);
                final String _tmpTitle;
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                _result.setTitle(_tmpTitle);
                final String _tmpDisplayName;
                if (_cursor.isNull(_cursorIndexOfDisplayName)) {
                    _tmpDisplayName = null;
                } else {
                    _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                }
                _result.setDisplayName(_tmpDisplayName);
                final String _tmpMimeType;
                if (_cursor.isNull(_cursorIndexOfMimeType)) {
                    _tmpMimeType = null;
                } else {
                    _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
                }
                _result.setMimeType(_tmpMimeType);
                final int _tmpWidth;
                _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
                _result.setWidth(_tmpWidth);
                final int _tmpHeight;
                _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
                _result.setHeight(_tmpHeight);
                final int _tmpSize;
                _tmpSize = _cursor.getInt(_cursorIndexOfSize);
                _result.setSize(_tmpSize);
                final String _tmpPath;
                if (_cursor.isNull(_cursorIndexOfData)) {
                    _tmpPath = null;
                } else {
                    _tmpPath = _cursor.getString(_cursorIndexOfData);
                }
                _result.setPath(_tmpPath);
                final int _tmpBucketId;
                _tmpBucketId = _cursor.getInt(_cursorIndexOfBucketId);
                _result.setBucketId(_tmpBucketId);
                final String _tmpBucketDisplayName;
                if (_cursor.isNull(_cursorIndexOfBucketDisplayName)) {
                    _tmpBucketDisplayName = null;
                } else {
                    _tmpBucketDisplayName = _cursor.getString(_cursorIndexOfBucketDisplayName);
                }
                _result.setBucketDisplayName(_tmpBucketDisplayName);
                final double _tmpLatitude;
                _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
                _result.setLatitude(_tmpLatitude);
                final double _tmpLongitude;
                _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
                _result.setLongitude(_tmpLongitude);
                final boolean _tmpFavorite;
                _tmpFavorite = _cursor.getInt(_cursorIndexOfFavorite) != 0;
                _result.setFavorite(_tmpFavorite);
                final boolean _tmpPrivate;
                _tmpPrivate = _cursor.getInt(_cursorIndexOfPrivate) != 0;
                _result.setPrivate(_tmpPrivate);
                final String _tmpPrivatePath;
                if (_cursor.isNull(_cursorIndexOfPrivatePath)) {
                    _tmpPrivatePath = null;
                } else {
                    _tmpPrivatePath = _cursor.getString(_cursorIndexOfPrivatePath);
                }
                _result.setPrivatePath(_tmpPrivatePath);
                final boolean _tmpRecycled;
                _tmpRecycled = _cursor.getInt(_cursorIndexOfRecycled) != 0;
                _result.setRecycled(_tmpRecycled);
                final long _tmpRecycledDate;
                _tmpRecycledDate = _cursor.getLong(_cursorIndexOfRecycledDate);
                _result.setRecycledDate(_tmpRecycledDate);
                final String _tmpRecycleBinPath;
                if (_cursor.isNull(_cursorIndexOfRecycleBinPath)) {
                    _tmpRecycleBinPath = null;
                } else {
                    _tmpRecycleBinPath = _cursor.getString(_cursorIndexOfRecycleBinPath);
                }
                _result.setRecycleBinPath(_tmpRecycleBinPath);
                final String _tmpAddress;
                if (_cursor.isNull(_cursorIndexOfAddress)) {
                    _tmpAddress = null;
                } else {
                    _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
                }
                _result.setAddress(_tmpAddress);
                final String _tmpAdmin;
                if (_cursor.isNull(_cursorIndexOfAdmin)) {
                    _tmpAdmin = null;
                } else {
                    _tmpAdmin = _cursor.getString(_cursorIndexOfAdmin);
                }
                _result.setAdmin(_tmpAdmin);
                final String _tmpLocality;
                if (_cursor.isNull(_cursorIndexOfLocality)) {
                    _tmpLocality = null;
                } else {
                    _tmpLocality = _cursor.getString(_cursorIndexOfLocality);
                }
                _result.setLocality(_tmpLocality);
                final String _tmpThoroughfare;
                if (_cursor.isNull(_cursorIndexOfThoroughfare)) {
                    _tmpThoroughfare = null;
                } else {
                    _tmpThoroughfare = _cursor.getString(_cursorIndexOfThoroughfare);
                }
                _result.setThoroughfare(_tmpThoroughfare);
                final String _tmpCountryName;
                if (_cursor.isNull(_cursorIndexOfCountryName)) {
                    _tmpCountryName = null;
                } else {
                    _tmpCountryName = _cursor.getString(_cursorIndexOfCountryName);
                }
                _result.setCountryName(_tmpCountryName);
                final int _tmpClickTimes;
                _tmpClickTimes = _cursor.getInt(_cursorIndexOfClickTimes);
                _result.setClickTimes(_tmpClickTimes);
                final String _tmpLabel;
                if (_cursor.isNull(_cursorIndexOfLabel)) {
                    _tmpLabel = null;
                } else {
                    _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
                }
                _result.setLabel(_tmpLabel);
                final long _tmpDatetaken;
                _tmpDatetaken = _cursor.getLong(_cursorIndexOfDatetaken);
                _result.setDateTaken(_tmpDatetaken);
                final long _tmpDate_added;
                _tmpDate_added = _cursor.getLong(_cursorIndexOfDateAdded);
                _result.setDateAdded(_tmpDate_added);
                final long _tmpDate_modified;
                _tmpDate_modified = _cursor.getLong(_cursorIndexOfDateModified);
                _result.setDateModified(_tmpDate_modified);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns images moved to the recycle bin at or before time, newest datetaken first. Rows with
     * the same datetaken come out by higher _id first, so two items taken at 500 with ids 7 and 9
     * return as 9 then 7. This keeps the order stable from call to call.
     */
    @Override
    public List<ImageItem> getRecycledImages(long time) {
        // The bound includes time itself: with time 1000, rows with recycledDate 999 or 1000 are
        // returned and 1001 is not. A NULL recycledDate or recycled fails the comparison, so that
        // row is skipped. There is no private filter, so private items are returned too.
        final String _sql = "SELECT * FROM ImageItem WHERE recycled != 0 AND " +
                "recycledDate <= ? ORDER BY datetaken DESC, _id DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // time is bound as a long and compared directly with recycledDate, so it must use the same
        // unit as the stored values.
        _statement.bindLong(_argIndex, time);
        __db.assertNotSuspendingTransaction();
        // The cursor belongs to this method until the finally closes it.
        final Cursor _cursor = DbQueries.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfOrientation = CursorColumns.columnIndex(_cursor, "orientation");
            final int _cursorIndexOfJId = CursorColumns.columnIndex(_cursor, "_id");
            final int _cursorIndexOfTitle = CursorColumns.columnIndex(_cursor, "title");
            final int _cursorIndexOfDisplayName = CursorColumns.columnIndex(_cursor, "_display_name");
            final int _cursorIndexOfMimeType = CursorColumns.columnIndex(_cursor, "mime_type");
            final int _cursorIndexOfWidth = CursorColumns.columnIndex(_cursor, "width");
            final int _cursorIndexOfHeight = CursorColumns.columnIndex(_cursor, "height");
            final int _cursorIndexOfSize = CursorColumns.columnIndex(_cursor, "_size");
            final int _cursorIndexOfData = CursorColumns.columnIndex(_cursor, "_data");
            final int _cursorIndexOfBucketId = CursorColumns.columnIndex(_cursor, "bucket_id");
            final int _cursorIndexOfBucketDisplayName = CursorColumns.columnIndex(_cursor, "bucket_display_name");
            final int _cursorIndexOfLatitude = CursorColumns.columnIndex(_cursor, "latitude");
            final int _cursorIndexOfLongitude = CursorColumns.columnIndex(_cursor, "longitude");
            final int _cursorIndexOfFavorite = CursorColumns.columnIndex(_cursor, "favorite");
            final int _cursorIndexOfPrivate = CursorColumns.columnIndex(_cursor, "private");
            final int _cursorIndexOfPrivatePath = CursorColumns.columnIndex(_cursor, "privatePath");
            final int _cursorIndexOfRecycled = CursorColumns.columnIndex(_cursor, "recycled");
            final int _cursorIndexOfRecycledDate = CursorColumns.columnIndex(_cursor, "recycledDate");
            final int _cursorIndexOfRecycleBinPath = CursorColumns.columnIndex(_cursor, "recycleBinPath");
            final int _cursorIndexOfAddress = CursorColumns.columnIndex(_cursor, "address");
            final int _cursorIndexOfAdmin = CursorColumns.columnIndex(_cursor, "admin");
            final int _cursorIndexOfLocality = CursorColumns.columnIndex(_cursor, "locality");
            final int _cursorIndexOfThoroughfare = CursorColumns.columnIndex(_cursor, "thoroughfare");
            final int _cursorIndexOfCountryName = CursorColumns.columnIndex(_cursor, "countryName");
            final int _cursorIndexOfClickTimes = CursorColumns.columnIndex(_cursor, "clickTimes");
            final int _cursorIndexOfLabel = CursorColumns.columnIndex(_cursor, "label");
            final int _cursorIndexOfDatetaken = CursorColumns.columnIndex(_cursor, "datetaken");
            final int _cursorIndexOfDateAdded = CursorColumns.columnIndex(_cursor, "date_added");
            final int _cursorIndexOfDateModified = CursorColumns.columnIndex(_cursor, "date_modified");
            // The list is empty when no recycled item is old enough, and it is never null.
            final List<ImageItem> _result = new ArrayList<ImageItem>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final ImageItem _item;
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfJId);
                _item = new ImageItem(_tmpId);
                final int _tmpOrientation;
                // Orientation comes first here because image rows have no duration or resolution.
                _tmpOrientation = _cursor.getInt(_cursorIndexOfOrientation);
                _item.setOrientation(_tmpOrientation);
                final String _tmpTitle;
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                _item.setTitle(_tmpTitle);
                final String _tmpDisplayName;
                if (_cursor.isNull(_cursorIndexOfDisplayName)) {
                    _tmpDisplayName = null;
                } else {
                    _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                }
                _item.setDisplayName(_tmpDisplayName);
                final String _tmpMimeType;
                if (_cursor.isNull(_cursorIndexOfMimeType)) {
                    _tmpMimeType = null;
                } else {
                    _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
                }
                _item.setMimeType(_tmpMimeType);
                final int _tmpWidth;
                _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
                _item.setWidth(_tmpWidth);
                final int _tmpHeight;
                _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
                _item.setHeight(_tmpHeight);
                final int _tmpSize;
                _tmpSize = _cursor.getInt(_cursorIndexOfSize);
                _item.setSize(_tmpSize);
                final String _tmpPath;
                if (_cursor.isNull(_cursorIndexOfData)) {
                    _tmpPath = null;
                } else {
                    _tmpPath = _cursor.getString(_cursorIndexOfData);
                }
                _item.setPath(_tmpPath);
                final int _tmpBucketId;
                _tmpBucketId = _cursor.getInt(_cursorIndexOfBucketId);
                _item.setBucketId(_tmpBucketId);
                final String _tmpBucketDisplayName;
                if (_cursor.isNull(_cursorIndexOfBucketDisplayName)) {
                    _tmpBucketDisplayName = null;
                } else {
                    _tmpBucketDisplayName = _cursor.getString(_cursorIndexOfBucketDisplayName);
                }
                _item.setBucketDisplayName(_tmpBucketDisplayName);
                final double _tmpLatitude;
                _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
                _item.setLatitude(_tmpLatitude);
                final double _tmpLongitude;
                _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
                _item.setLongitude(_tmpLongitude);
                final boolean _tmpFavorite;
                _tmpFavorite = _cursor.getInt(_cursorIndexOfFavorite) != 0;
                _item.setFavorite(_tmpFavorite);
                final boolean _tmpPrivate;
                _tmpPrivate = _cursor.getInt(_cursorIndexOfPrivate) != 0;
                _item.setPrivate(_tmpPrivate);
                final String _tmpPrivatePath;
                if (_cursor.isNull(_cursorIndexOfPrivatePath)) {
                    _tmpPrivatePath = null;
                } else {
                    _tmpPrivatePath = _cursor.getString(_cursorIndexOfPrivatePath);
                }
                _item.setPrivatePath(_tmpPrivatePath);
                final boolean _tmpRecycled;
                // This is always true here, since the query matches only recycled != 0.
                _tmpRecycled = _cursor.getInt(_cursorIndexOfRecycled) != 0;
                _item.setRecycled(_tmpRecycled);
                final long _tmpRecycledDate;
                _tmpRecycledDate = _cursor.getLong(_cursorIndexOfRecycledDate);
                _item.setRecycledDate(_tmpRecycledDate);
                final String _tmpRecycleBinPath;
                if (_cursor.isNull(_cursorIndexOfRecycleBinPath)) {
                    _tmpRecycleBinPath = null;
                } else {
                    _tmpRecycleBinPath = _cursor.getString(_cursorIndexOfRecycleBinPath);
                }
                _item.setRecycleBinPath(_tmpRecycleBinPath);
                final String _tmpAddress;
                if (_cursor.isNull(_cursorIndexOfAddress)) {
                    _tmpAddress = null;
                } else {
                    _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
                }
                _item.setAddress(_tmpAddress);
                final String _tmpAdmin;
                if (_cursor.isNull(_cursorIndexOfAdmin)) {
                    _tmpAdmin = null;
                } else {
                    _tmpAdmin = _cursor.getString(_cursorIndexOfAdmin);
                }
                _item.setAdmin(_tmpAdmin);
                final String _tmpLocality;
                if (_cursor.isNull(_cursorIndexOfLocality)) {
                    _tmpLocality = null;
                } else {
                    _tmpLocality = _cursor.getString(_cursorIndexOfLocality);
                }
                _item.setLocality(_tmpLocality);
                final String _tmpThoroughfare;
                if (_cursor.isNull(_cursorIndexOfThoroughfare)) {
                    _tmpThoroughfare = null;
                } else {
                    _tmpThoroughfare = _cursor.getString(_cursorIndexOfThoroughfare);
                }
                _item.setThoroughfare(_tmpThoroughfare);
                final String _tmpCountryName;
                if (_cursor.isNull(_cursorIndexOfCountryName)) {
                    _tmpCountryName = null;
                } else {
                    _tmpCountryName = _cursor.getString(_cursorIndexOfCountryName);
                }
                _item.setCountryName(_tmpCountryName);
                final int _tmpClickTimes;
                _tmpClickTimes = _cursor.getInt(_cursorIndexOfClickTimes);
                _item.setClickTimes(_tmpClickTimes);
                final String _tmpLabel;
                if (_cursor.isNull(_cursorIndexOfLabel)) {
                    _tmpLabel = null;
                } else {
                    _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
                }
                _item.setLabel(_tmpLabel);
                final long _tmpDatetaken;
                _tmpDatetaken = _cursor.getLong(_cursorIndexOfDatetaken);
                _item.setDateTaken(_tmpDatetaken);
                final long _tmpDate_added;
                _tmpDate_added = _cursor.getLong(_cursorIndexOfDateAdded);
                _item.setDateAdded(_tmpDate_added);
                final long _tmpDate_modified;
                _tmpDate_modified = _cursor.getLong(_cursorIndexOfDateModified);
                _item.setDateModified(_tmpDate_modified);
                _result.add(_item);
            }
            // The list keeps the datetaken and _id descending order from the query, since rows are
            // added in cursor order.
            return _result;
        } finally {
            // Close and release run in this order even when a getter throws partway through a row.
            _cursor.close();
            _statement.release();
        }
    }
}
