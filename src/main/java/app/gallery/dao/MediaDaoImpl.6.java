package app.gallery.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import com.fenvaro.photos.gallery.data.bean.CacheImageItem;
import com.fenvaro.photos.gallery.data.bean.CacheVideoItem;
import com.fenvaro.photos.gallery.data.bean.FeaturedImageItem;
import com.fenvaro.photos.gallery.data.bean.FeaturedVideoItem;
import com.fenvaro.photos.gallery.data.bean.ImageItem;
import com.fenvaro.photos.gallery.data.bean.VideoItem;

import java.util.ArrayList;
import java.util.List;

import dbutil.CursorColumns;
import dbutil.DbQueries;

// Room-backed read and write operations for cached, featured, image and video records.
public final class MediaDaoImpl implements MediaDao {
    /**
     * All reads and writes in this class go through this database; each write method opens and
     * closes its own transaction on it.
     */
    private final RoomDatabase __db;

    /**
     * Each insertion adapter keeps one prepared insert for its entity type. How a duplicate key is
     * handled is fixed by that adapter's statement, not by the methods below.
     */
    private final EntityInsertionAdapter<ImageItem> __insertionAdapterOfImageItem;

    private final EntityInsertionAdapter<VideoItem> __insertionAdapterOfVideoItem;

    private final EntityInsertionAdapter<FeaturedVideoItem> __insertionAdapterOfFeaturedVideoItem;

    private final EntityInsertionAdapter<CacheImageItem> __insertionAdapterOfCacheImageItem;

    private final EntityInsertionAdapter<CacheVideoItem> __insertionAdapterOfCacheVideoItem;

    /**
     * Deletion adapters match rows by the entity's primary key. An entity whose row is already
     * gone deletes nothing and raises no error.
     */
    private final EntityDeletionOrUpdateAdapter<ImageItem> __deletionAdapterOfImageItem;

    private final EntityDeletionOrUpdateAdapter<VideoItem> __deletionAdapterOfVideoItem;

    private final EntityDeletionOrUpdateAdapter<FeaturedImageItem> __deletionAdapterOfFeaturedImageItem;

    private final EntityDeletionOrUpdateAdapter<FeaturedVideoItem> __deletionAdapterOfFeaturedVideoItem;

    private final EntityDeletionOrUpdateAdapter<CacheImageItem> __deletionAdapterOfCacheImageItem;

    private final EntityDeletionOrUpdateAdapter<CacheVideoItem> __deletionAdapterOfCacheVideoItem;

    /**
     * Update adapters share their type with the deletion adapters but rewrite the matched row's
     * columns from the entity. A key that matches no row changes nothing.
     */
    private final EntityDeletionOrUpdateAdapter<ImageItem> __updateAdapterOfImageItem;

    private final EntityDeletionOrUpdateAdapter<VideoItem> __updateAdapterOfVideoItem;

    private final EntityDeletionOrUpdateAdapter<FeaturedImageItem> __updateAdapterOfFeaturedImageItem;

    private final EntityDeletionOrUpdateAdapter<FeaturedVideoItem> __updateAdapterOfFeaturedVideoItem;

    /**
     * One compiled statement kept for reuse across calls instead of being prepared on each call.
     */
    private final SharedSQLiteStatement __preparedStmtOfClearImageClickTimes;

    /**
     * Returns the cached images in one bucket that are neither private nor recycled. With no match
     * it returns an empty list, never null. The query has no ORDER BY, so SQLite does not
     * guarantee the row order.
     */
    @Override
    public List<CacheImageItem> getCacheImagesByBucketId(int bucketId) {
        // In SQLite `==` means the same as `=`. A row whose private or recycled column is NULL is
        // left out, because a comparison with NULL is never true.
        final String _sql = "SELECT * FROM CacheImageItem WHERE bucket_id = ? AND private == 0 AND recycled == 0";
        // The statement comes from a shared pool and is sized for exactly one argument. It must be
        // released in the finally block so it goes back to the pool even when reading fails.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        // Bind positions start at 1 and line up with the single `?` in the SQL.
        int _argIndex = 1;
        _statement.bindLong(_argIndex, bucketId);
        // This call blocks. The guard rejects a call made from a coroutine context inherited from
        // a suspending transaction, where the query would run outside that transaction.
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DbQueries.query(__db, _statement, false, null);
        try {
            // Every index is resolved from its column name once, before the row loop. Because of
            // this, SELECT * does not have to return the columns in the order they are read here.
            final int _cursorIndexOfOrientation = CursorColumns.getColumnIndex(_cursor, "orientation");
            final int _cursorIndexOf_id = CursorColumns.getColumnIndex(_cursor, "_id");
            final int _cursorIndexOfTitle = CursorColumns.getColumnIndex(_cursor, "title");
            final int _cursorIndexOfDisplayName = CursorColumns.getColumnIndex(_cursor, "_display_name");
            final int _cursorIndexOfMimeType = CursorColumns.getColumnIndex(_cursor, "mime_type");
            final int _cursorIndexOfWidth = CursorColumns.getColumnIndex(_cursor, "width");
            final int _cursorIndexOfHeight = CursorColumns.getColumnIndex(_cursor, "height");
            final int _cursorIndexOfSize = CursorColumns.getColumnIndex(_cursor, "_size");
            final int _cursorIndexOfData = CursorColumns.getColumnIndex(_cursor, "_data");
            final int _cursorIndexOfBucketId = CursorColumns.getColumnIndex(_cursor, "bucket_id");
            final int _cursorIndexOfBucketDisplayName = CursorColumns.getColumnIndex(_cursor, "bucket_display_name");
            final int _cursorIndexOfLatitude = CursorColumns.getColumnIndex(_cursor, "latitude");
            final int _cursorIndexOfLongitude = CursorColumns.getColumnIndex(_cursor, "longitude");
            final int _cursorIndexOfFavorite = CursorColumns.getColumnIndex(_cursor, "favorite");
            final int _cursorIndexOfIsPrivate = CursorColumns.getColumnIndex(_cursor, "private");
            final int _cursorIndexOfPrivatePath = CursorColumns.getColumnIndex(_cursor, "privatePath");
            final int _cursorIndexOfRecycled = CursorColumns.getColumnIndex(_cursor, "recycled");
            final int _cursorIndexOfRecycledDate = CursorColumns.getColumnIndex(_cursor, "recycledDate");
            final int _cursorIndexOfRecycleBinPath = CursorColumns.getColumnIndex(_cursor, "recycleBinPath");
            final int _cursorIndexOfAddress = CursorColumns.getColumnIndex(_cursor, "address");
            final int _cursorIndexOfAdmin = CursorColumns.getColumnIndex(_cursor, "admin");
            final int _cursorIndexOfLocality = CursorColumns.getColumnIndex(_cursor, "locality");
            final int _cursorIndexOfThoroughfare = CursorColumns.getColumnIndex(_cursor, "thoroughfare");
            final int _cursorIndexOfCountryName = CursorColumns.getColumnIndex(_cursor, "countryName");
            final int _cursorIndexOfClickTimes = CursorColumns.getColumnIndex(_cursor, "clickTimes");
            final int _cursorIndexOfLabel = CursorColumns.getColumnIndex(_cursor, "label");
            final int _cursorIndexOfDateTaken = CursorColumns.getColumnIndex(_cursor, "datetaken");
            final int _cursorIndexOfDateAdded = CursorColumns.getColumnIndex(_cursor, "date_added");
            final int _cursorIndexOfDateModified = CursorColumns.getColumnIndex(_cursor, "date_modified");
            // The list is presized from the row count. An empty cursor leaves it empty, and the
            // method still returns it.
            final List<CacheImageItem> _result = new ArrayList<CacheImageItem>(_cursor.getCount());
            // The cursor starts before the first row, so moveToNext visits each row exactly once
            // and stops after the last.
            while (_cursor.moveToNext()) {
                final int _tmpId;
                // The id is read first because it is the constructor argument. Every other field
                // is set afterward through its setter.
                _tmpId = _cursor.getInt(_cursorIndexOf_id);
                final CacheImageItem _item = new CacheImageItem(_tmpId);
                _item.setOrientation(_cursor.getInt(_cursorIndexOfOrientation));
                final String _tmpTitle;
                // Text columns are checked for NULL so that a NULL becomes a null field. Numeric
                // columns below are read directly, and a NULL there reads as 0.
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
                _item.setWidth(_cursor.getInt(_cursorIndexOfWidth));
                _item.setHeight(_cursor.getInt(_cursorIndexOfHeight));
                _item.setSize(_cursor.getInt(_cursorIndexOfSize));
                final String _tmpData;
                if (_cursor.isNull(_cursorIndexOfData)) {
                    _tmpData = null;
                } else {
                    _tmpData = _cursor.getString(_cursorIndexOfData);
                }
                _item.setData(_tmpData);
                _item.setBucketId(_cursor.getInt(_cursorIndexOfBucketId));
                final String _tmpBucketDisplayName;
                if (_cursor.isNull(_cursorIndexOfBucketDisplayName)) {
                    _tmpBucketDisplayName = null;
                } else {
                    _tmpBucketDisplayName = _cursor.getString(_cursorIndexOfBucketDisplayName);
                }
                _item.setBucketDisplayName(_tmpBucketDisplayName);
                // The coordinates are doubles. A NULL reads as 0.0, so a missing location looks
                // the same here as one at latitude 0, longitude 0.
                _item.setLatitude(_cursor.getDouble(_cursorIndexOfLatitude));
                _item.setLongitude(_cursor.getDouble(_cursorIndexOfLongitude));
                final boolean _tmpFavorite;
                // Any nonzero stored value maps to true, not only 1. The WHERE clause tests for 0,
                // so it agrees with this mapping.
                _tmpFavorite = _cursor.getInt(_cursorIndexOfFavorite) != 0;
                _item.setFavorite(_tmpFavorite);
                final boolean _tmpIsPrivate;
                _tmpIsPrivate = _cursor.getInt(_cursorIndexOfIsPrivate) != 0;
                _item.setPrivate(_tmpIsPrivate);
                final String _tmpPrivatePath;
                if (_cursor.isNull(_cursorIndexOfPrivatePath)) {
                    _tmpPrivatePath = null;
                } else {
                    _tmpPrivatePath = _cursor.getString(_cursorIndexOfPrivatePath);
                }
                _item.setPrivatePath(_tmpPrivatePath);
                final boolean _tmpRecycled;
                _tmpRecycled = _cursor.getInt(_cursorIndexOfRecycled) != 0;
                _item.setRecycled(_tmpRecycled);
                // recycledDate is read as a long, and a NULL gives 0.
                _item.setRecycledDate(_cursor.getLong(_cursorIndexOfRecycledDate));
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
                _item.setClickTimes(_cursor.getInt(_cursorIndexOfClickTimes));
                final String _tmpLabel;
                if (_cursor.isNull(_cursorIndexOfLabel)) {
                    _tmpLabel = null;
                } else {
                    _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
                }
                _item.setLabel(_tmpLabel);
                // All three dates are read as longs with no unit conversion. Each value reaches
                // the item exactly as stored.
                _item.setDateTaken(_cursor.getLong(_cursorIndexOfDateTaken));
                _item.setDateAdded(_cursor.getLong(_cursorIndexOfDateAdded));
                _item.setDateModified(_cursor.getLong(_cursorIndexOfDateModified));
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor closes before the statement is released. Both steps run even if mapping a
            // row throws.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Deletes every listed item inside one transaction. If any delete throws, none of them are
     * kept. An empty list commits a transaction that changes nothing.
     */
    @Override
    public void deleteFeaturedImages(List<FeaturedImageItem> featuredImageItem) {
        __db.assertNotSuspendingTransaction();
        // If the caller already holds a transaction, this one nests inside it. The changes then
        // commit only when the outer transaction succeeds.
        __db.beginTransaction();
        try {
            __deletionAdapterOfFeaturedImageItem.handleMultiple(featuredImageItem);
            // The transaction is marked successful only after every delete has returned. If an
            // exception skips this line, endTransaction rolls back.
            __db.setTransactionSuccessful();
        } finally {
            // Ending in finally means the transaction is always closed: committed when it was
            // marked successful, rolled back otherwise.
            __db.endTransaction();
        }
    }

    /**
     * Returns at most one image with this id, or null when no row matches.
     */
    @Override
    public ImageItem getImageById(int id) {
        // The ORDER BY matters only if several rows share the id. In that case the row with the
        // latest datetaken wins, and ties go to the higher _id.
        final String _sql = "SELECT * FROM ImageItem WHERE _id = ? ORDER BY datetaken DESC, _id DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DbQueries.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfOrientation = CursorColumns.getColumnIndex(_cursor, "orientation");
            final int _cursorIndexOf_id = CursorColumns.getColumnIndex(_cursor, "_id");
            final int _cursorIndexOfTitle = CursorColumns.getColumnIndex(_cursor, "title");
            final int _cursorIndexOfDisplayName = CursorColumns.getColumnIndex(_cursor, "_display_name");
            final int _cursorIndexOfMimeType = CursorColumns.getColumnIndex(_cursor, "mime_type");
            final int _cursorIndexOfWidth = CursorColumns.getColumnIndex(_cursor, "width");
            final int _cursorIndexOfHeight = CursorColumns.getColumnIndex(_cursor, "height");
            final int _cursorIndexOfSize = CursorColumns.getColumnIndex(_cursor, "_size");
            final int _cursorIndexOfData = CursorColumns.getColumnIndex(_cursor, "_data");
            final int _cursorIndexOfBucketId = CursorColumns.getColumnIndex(_cursor, "bucket_id");
            final int _cursorIndexOfBucketDisplayName = CursorColumns.getColumnIndex(_cursor, "bucket_display_name");
            final int _cursorIndexOfLatitude = CursorColumns.getColumnIndex(_cursor, "latitude");
            final int _cursorIndexOfLongitude = CursorColumns.getColumnIndex(_cursor, "longitude");
            final int _cursorIndexOfFavorite = CursorColumns.getColumnIndex(_cursor, "favorite");
            final int _cursorIndexOfIsPrivate = CursorColumns.getColumnIndex(_cursor, "private");
            final int _cursorIndexOfPrivatePath = CursorColumns.getColumnIndex(_cursor, "privatePath");
            final int _cursorIndexOfRecycled = CursorColumns.getColumnIndex(_cursor, "recycled");
            final int _cursorIndexOfRecycledDate = CursorColumns.getColumnIndex(_cursor, "recycledDate");
            final int _cursorIndexOfRecycleBinPath = CursorColumns.getColumnIndex(_cursor, "recycleBinPath");
            final int _cursorIndexOfAddress = CursorColumns.getColumnIndex(_cursor, "address");
            final int _cursorIndexOfAdmin = CursorColumns.getColumnIndex(_cursor, "admin");
            final int _cursorIndexOfLocality = CursorColumns.getColumnIndex(_cursor, "locality");
            final int _cursorIndexOfThoroughfare = CursorColumns.getColumnIndex(_cursor, "thoroughfare");
            final int _cursorIndexOfCountryName = CursorColumns.getColumnIndex(_cursor, "countryName");
            final int _cursorIndexOfClickTimes = CursorColumns.getColumnIndex(_cursor, "clickTimes");
            final int _cursorIndexOfLabel = CursorColumns.getColumnIndex(_cursor, "label");
            final int _cursorIndexOfDateTaken = CursorColumns.getColumnIndex(_cursor, "datetaken");
            final int _cursorIndexOfDateAdded = CursorColumns.getColumnIndex(_cursor, "date_added");
            final int _cursorIndexOfDateModified = CursorColumns.getColumnIndex(_cursor, "date_modified");
            final ImageItem _result;
            // moveToFirst returns false on an empty result, and the method then returns null. Any
            // rows after the first are never read.
            if (_cursor.moveToFirst()) {
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOf_id);
                _result = new ImageItem(_tmpId);
                _result.setOrientation(_cursor.getInt(_cursorIndexOfOrientation));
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
                _result.setWidth(_cursor.getInt(_cursorIndexOfWidth));
                _result.setHeight(_cursor.getInt(_cursorIndexOfHeight));
                _result.setSize(_cursor.getInt(_cursorIndexOfSize));
                final String _tmpData;
                if (_cursor.isNull(_cursorIndexOfData)) {
                    _tmpData = null;
                } else {
                    _tmpData = _cursor.getString(_cursorIndexOfData);
                }
                _result.setData(_tmpData);
                _result.setBucketId(_cursor.getInt(_cursorIndexOfBucketId));
                final String _tmpBucketDisplayName;
                if (_cursor.isNull(_cursorIndexOfBucketDisplayName)) {
                    _tmpBucketDisplayName = null;
                } else {
                    _tmpBucketDisplayName = _cursor.getString(_cursorIndexOfBucketDisplayName);
                }
                _result.setBucketDisplayName(_tmpBucketDisplayName);
                _result.setLatitude(_cursor.getDouble(_cursorIndexOfLatitude));
                _result.setLongitude(_cursor.getDouble(_cursorIndexOfLongitude));
                final boolean _tmpFavorite;
                _tmpFavorite = _cursor.getInt(_cursorIndexOfFavorite) != 0;
                _result.setFavorite(_tmpFavorite);
                final boolean _tmpIsPrivate;
                _tmpIsPrivate = _cursor.getInt(_cursorIndexOfIsPrivate) != 0;
                _result.setPrivate(_tmpIsPrivate);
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
                _result.setRecycledDate(_cursor.getLong(_cursorIndexOfRecycledDate));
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
                _result.setClickTimes(_cursor.getInt(_cursorIndexOfClickTimes));
                final String _tmpLabel;
                if (_cursor.isNull(_cursorIndexOfLabel)) {
                    _tmpLabel = null;
                } else {
                    _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
                }
                _result.setLabel(_tmpLabel);
                _result.setDateTaken(_cursor.getLong(_cursorIndexOfDateTaken));
                _result.setDateAdded(_cursor.getLong(_cursorIndexOfDateAdded));
                _result.setDateModified(_cursor.getLong(_cursorIndexOfDateModified));
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Uses the same query and row mapping as getImageById, but binds the id as a 64-bit value.
     */
    @Override
    public ImageItem getImageByLongId(long id) {
        final String _sql = "SELECT * FROM ImageItem WHERE _id = ? ORDER BY datetaken DESC, _id DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // bindLong takes the whole long as passed, with no narrowing at this point.
        _statement.bindLong(_argIndex, id);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DbQueries.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfOrientation = CursorColumns.getColumnIndex(_cursor, "orientation");
            final int _cursorIndexOf_id = CursorColumns.getColumnIndex(_cursor, "_id");
            final int _cursorIndexOfTitle = CursorColumns.getColumnIndex(_cursor, "title");
            final int _cursorIndexOfDisplayName = CursorColumns.getColumnIndex(_cursor, "_display_name");
            final int _cursorIndexOfMimeType = CursorColumns.getColumnIndex(_cursor, "mime_type");
            final int _cursorIndexOfWidth = CursorColumns.getColumnIndex(_cursor, "width");
            final int _cursorIndexOfHeight = CursorColumns.getColumnIndex(_cursor, "height");
            final int _cursorIndexOfSize = CursorColumns.getColumnIndex(_cursor, "_size");
            final int _cursorIndexOfData = CursorColumns.getColumnIndex(_cursor, "_data");
            final int _cursorIndexOfBucketId = CursorColumns.getColumnIndex(_cursor, "bucket_id");
            final int _cursorIndexOfBucketDisplayName = CursorColumns.getColumnIndex(_cursor, "bucket_display_name");
            final int _cursorIndexOfLatitude = CursorColumns.getColumnIndex(_cursor, "latitude");
            final int _cursorIndexOfLongitude = CursorColumns.getColumnIndex(_cursor, "longitude");
            final int _cursorIndexOfFavorite = CursorColumns.getColumnIndex(_cursor, "favorite");
            final int _cursorIndexOfIsPrivate = CursorColumns.getColumnIndex(_cursor, "private");
            final int _cursorIndexOfPrivatePath = CursorColumns.getColumnIndex(_cursor, "privatePath");
            final int _cursorIndexOfRecycled = CursorColumns.getColumnIndex(_cursor, "recycled");
            final int _cursorIndexOfRecycledDate = CursorColumns.getColumnIndex(_cursor, "recycledDate");
            final int _cursorIndexOfRecycleBinPath = CursorColumns.getColumnIndex(_cursor, "recycleBinPath");
            final int _cursorIndexOfAddress = CursorColumns.getColumnIndex(_cursor, "address");
            final int _cursorIndexOfAdmin = CursorColumns.getColumnIndex(_cursor, "admin");
            final int _cursorIndexOfLocality = CursorColumns.getColumnIndex(_cursor, "locality");
            final int _cursorIndexOfThoroughfare = CursorColumns.getColumnIndex(_cursor, "thoroughfare");
            final int _cursorIndexOfCountryName = CursorColumns.getColumnIndex(_cursor, "countryName");
            final int _cursorIndexOfClickTimes = CursorColumns.getColumnIndex(_cursor, "clickTimes");
            final int _cursorIndexOfLabel = CursorColumns.getColumnIndex(_cursor, "label");
            final int _cursorIndexOfDateTaken = CursorColumns.getColumnIndex(_cursor, "datetaken");
            final int _cursorIndexOfDateAdded = CursorColumns.getColumnIndex(_cursor, "date_added");
            final int _cursorIndexOfDateModified = CursorColumns.getColumnIndex(_cursor, "date_modified");
            final ImageItem _result;
            if (_cursor.moveToFirst()) {
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOf_id);
                _result = new ImageItem(_tmpId);
                _result.setOrientation(_cursor.getInt(_cursorIndexOfOrientation));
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
                _result.setWidth(_cursor.getInt(_cursorIndexOfWidth));
                _result.setHeight(_cursor.getInt(_cursorIndexOfHeight));
                _result.setSize(_cursor.getInt(_cursorIndexOfSize));
                final String _tmpData;
                if (_cursor.isNull(_cursorIndexOfData)) {
                    _tmpData = null;
                } else {
                    _tmpData = _cursor.getString(_cursorIndexOfData);
                }
                _result.setData(_tmpData);
                _result.setBucketId(_cursor.getInt(_cursorIndexOfBucketId));
                final String _tmpBucketDisplayName;
                if (_cursor.isNull(_cursorIndexOfBucketDisplayName)) {
                    _tmpBucketDisplayName = null;
                } else {
                    _tmpBucketDisplayName = _cursor.getString(_cursorIndexOfBucketDisplayName);
                }
                _result.setBucketDisplayName(_tmpBucketDisplayName);
                _result.setLatitude(_cursor.getDouble(_cursorIndexOfLatitude));
                _result.setLongitude(_cursor.getDouble(_cursorIndexOfLongitude));
                final boolean _tmpFavorite;
                _tmpFavorite = _cursor.getInt(_cursorIndexOfFavorite) != 0;
                _result.setFavorite(_tmpFavorite);
                final boolean _tmpIsPrivate;
                _tmpIsPrivate = _cursor.getInt(_cursorIndexOfIsPrivate) != 0;
                _result.setPrivate(_tmpIsPrivate);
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
                _result.setRecycledDate(_cursor.getLong(_cursorIndexOfRecycledDate));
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
                _result.setClickTimes(_cursor.getInt(_cursorIndexOfClickTimes));
                final String _tmpLabel;
                if (_cursor.isNull(_cursorIndexOfLabel)) {
                    _tmpLabel = null;
                } else {
                    _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
                }
                _result.setLabel(_tmpLabel);
                _result.setDateTaken(_cursor.getLong(_cursorIndexOfDateTaken));
                _result.setDateAdded(_cursor.getLong(_cursorIndexOfDateAdded));
                _result.setDateModified(_cursor.getLong(_cursorIndexOfDateModified));
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Inserts one featured video in its own transaction. If the insert throws, nothing is kept.
     */
    @Override
    public void insertFeaturedVideo(FeaturedVideoItem featuredVideoItem) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The insert runs before the success mark, so a failure here rolls the transaction
            // back.
            __insertionAdapterOfFeaturedVideoItem.insert(featuredVideoItem);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Updates the row that matches this image's primary key. When no row matches, nothing changes
     * and no error is raised.
     */
    @Override
    public void updateImage(ImageItem imageItem) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handle writes this one entity through the update adapter. The success mark below
            // follows only if it returns normally.
            __updateAdapterOfImageItem.handle(imageItem);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Inserts the whole list in one transaction, so the batch either commits fully or not at all.
     * An empty list inserts nothing.
     */
    @Override
    public void insertFeaturedVideos(List<FeaturedVideoItem> featuredVideoItems) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The list overload inserts each element in turn with the same prepared statement.
            __insertionAdapterOfFeaturedVideoItem.insert(featuredVideoItems);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Deletes the listed cache videos by primary key in one transaction. Entries that have no row
     * are skipped, and the others are still deleted.
     */
    @Override
    public void deleteCacheVideos(List<CacheVideoItem> cacheVideoItems) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handleMultiple processes every element. Only an exception stops the loop and rolls
            // back the deletes already made in this call.
            __deletionAdapterOfCacheVideoItem.handleMultiple(cacheVideoItems);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Returns every image that is neither private nor recycled, highest _id first. With no match
     * it returns an empty list, never null.
     */
    @Override
    public List<ImageItem> getVisibleImages() {
        // Rows whose private or recycled column is NULL fail both equality tests and are left out.
        final String _sql = "SELECT * FROM ImageItem WHERE private == 0 AND recycled == 0 ORDER BY _id DESC";
        // The query has no placeholders, so the pooled statement is acquired with zero arguments
        // and nothing is bound.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DbQueries.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfOrientation = CursorColumns.getColumnIndex(_cursor, "orientation");
            final int _cursorIndexOf_id = CursorColumns.getColumnIndex(_cursor, "_id");
            final int _cursorIndexOfTitle = CursorColumns.getColumnIndex(_cursor, "title");
            final int _cursorIndexOfDisplayName = CursorColumns.getColumnIndex(_cursor, "_display_name");
            final int _cursorIndexOfMimeType = CursorColumns.getColumnIndex(_cursor, "mime_type");
            final int _cursorIndexOfWidth = CursorColumns.getColumnIndex(_cursor, "width");
            final int _cursorIndexOfHeight = CursorColumns.getColumnIndex(_cursor, "height");
            final int _cursorIndexOfSize = CursorColumns.getColumnIndex(_cursor, "_size");
            final int _cursorIndexOfData = CursorColumns.getColumnIndex(_cursor, "_data");
            final int _cursorIndexOfBucketId = CursorColumns.getColumnIndex(_cursor, "bucket_id");
            final int _cursorIndexOfBucketDisplayName = CursorColumns.getColumnIndex(_cursor, "bucket_display_name");
            final int _cursorIndexOfLatitude = CursorColumns.getColumnIndex(_cursor, "latitude");
            final int _cursorIndexOfLongitude = CursorColumns.getColumnIndex(_cursor, "longitude");
            final int _cursorIndexOfFavorite = CursorColumns.getColumnIndex(_cursor, "favorite");
            final int _cursorIndexOfIsPrivate = CursorColumns.getColumnIndex(_cursor, "private");
            final int _cursorIndexOfPrivatePath = CursorColumns.getColumnIndex(_cursor, "privatePath");
            final int _cursorIndexOfRecycled = CursorColumns.getColumnIndex(_cursor, "recycled");
            final int _cursorIndexOfRecycledDate = CursorColumns.getColumnIndex(_cursor, "recycledDate");
            final int _cursorIndexOfRecycleBinPath = CursorColumns.getColumnIndex(_cursor, "recycleBinPath");
            final int _cursorIndexOfAddress = CursorColumns.getColumnIndex(_cursor, "address");
            final int _cursorIndexOfAdmin = CursorColumns.getColumnIndex(_cursor, "admin");
            final int _cursorIndexOfLocality = CursorColumns.getColumnIndex(_cursor, "locality");
            final int _cursorIndexOfThoroughfare = CursorColumns.getColumnIndex(_cursor, "thoroughfare");
            final int _cursorIndexOfCountryName = CursorColumns.getColumnIndex(_cursor, "countryName");
            final int _cursorIndexOfClickTimes = CursorColumns.getColumnIndex(_cursor, "clickTimes");
            final int _cursorIndexOfLabel = CursorColumns.getColumnIndex(_cursor, "label");
            final int _cursorIndexOfDateTaken = CursorColumns.getColumnIndex(_cursor, "datetaken");
            final int _cursorIndexOfDateAdded = CursorColumns.getColumnIndex(_cursor, "date_added");
            final int _cursorIndexOfDateModified = CursorColumns.getColumnIndex(_cursor, "date_modified");
            // The presize is only an initial capacity. The list holds exactly the rows read in the
            // loop below.
            final List<ImageItem> _result = new ArrayList<ImageItem>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                // Each row becomes a new ImageItem. No instance is shared between rows, so
                // changing one returned item does not affect the others.
                final ImageItem _item;
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOf_id);
                _item = new ImageItem(_tmpId);
                _item.setOrientation(_cursor.getInt(_cursorIndexOfOrientation));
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
                _item.setWidth(_cursor.getInt(_cursorIndexOfWidth));
                _item.setHeight(_cursor.getInt(_cursorIndexOfHeight));
                _item.setSize(_cursor.getInt(_cursorIndexOfSize));
                final String _tmpData;
                if (_cursor.isNull(_cursorIndexOfData)) {
                    _tmpData = null;
                } else {
                    _tmpData = _cursor.getString(_cursorIndexOfData);
                }
                _item.setData(_tmpData);
                _item.setBucketId(_cursor.getInt(_cursorIndexOfBucketId));
                final String _tmpBucketDisplayName;
                if (_cursor.isNull(_cursorIndexOfBucketDisplayName)) {
                    _tmpBucketDisplayName = null;
                } else {
                    _tmpBucketDisplayName = _cursor.getString(_cursorIndexOfBucketDisplayName);
                }
                _item.setBucketDisplayName(_tmpBucketDisplayName);
                _item.setLatitude(_cursor.getDouble(_cursorIndexOfLatitude));
                _item.setLongitude(_cursor.getDouble(_cursorIndexOfLongitude));
                final boolean _tmpFavorite;
                _tmpFavorite = _cursor.getInt(_cursorIndexOfFavorite) != 0;
                _item.setFavorite(_tmpFavorite);
                final boolean _tmpIsPrivate;
                _tmpIsPrivate = _cursor.getInt(_cursorIndexOfIsPrivate) != 0;
                _item.setPrivate(_tmpIsPrivate);
                final String _tmpPrivatePath;
                if (_cursor.isNull(_cursorIndexOfPrivatePath)) {
                    _tmpPrivatePath = null;
                } else {
                    _tmpPrivatePath = _cursor.getString(_cursorIndexOfPrivatePath);
                }
                _item.setPrivatePath(_tmpPrivatePath);
                final boolean _tmpRecycled;
                _tmpRecycled = _cursor.getInt(_cursorIndexOfRecycled) != 0;
                _item.setRecycled(_tmpRecycled);
                _item.setRecycledDate(_cursor.getLong(_cursorIndexOfRecycledDate));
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
                _item.setClickTimes(_cursor.getInt(_cursorIndexOfClickTimes));
                final String _tmpLabel;
                if (_cursor.isNull(_cursorIndexOfLabel)) {
                    _tmpLabel = null;
                } else {
                    _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
                }
                _item.setLabel(_tmpLabel);
                _item.setDateTaken(_cursor.getLong(_cursorIndexOfDateTaken));
                _item.setDateAdded(_cursor.getLong(_cursorIndexOfDateAdded));
                _item.setDateModified(_cursor.getLong(_cursorIndexOfDateModified));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Deletes the row that matches this image's primary key, in its own transaction. A missing row
     * is not an error.
     */
    @Override
    public void deleteImage(ImageItem imageItem) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handle affects at most the row with that key. The success mark follows only if it
            // returns normally.
            __deletionAdapterOfImageItem.handle(imageItem);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Inserts one video in its own transaction. A failure rolls it back.
     */
    @Override
    public void insertVideo2(VideoItem videoItem) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfVideoItem.insert(videoItem);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Deletes the row that matches this video's primary key. If no row matches, nothing is deleted
     * and no error is raised.
     */
    @Override
    public void deleteVideo(VideoItem videoItem) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __deletionAdapterOfVideoItem.handle(videoItem);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Accepts a list of any ImageItem subtype. Each element is written through the ImageItem
     * insertion adapter, so it is stored by that adapter's columns whatever its runtime class.
     */
    @Override
    public void insertImages(List<? extends ImageItem> imageItems) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // All elements share one transaction. If one insert throws, the rows inserted before
            // it in this call are rolled back as well.
            __insertionAdapterOfImageItem.insert(imageItems);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }
}
