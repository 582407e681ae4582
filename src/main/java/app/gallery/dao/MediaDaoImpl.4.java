package app.gallery.dao;

import android.database.Cursor;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.u_2;
import com.fenvaro.photos.gallery.data.bean.FeaturedVideoItem;
import com.fenvaro.photos.gallery.data.bean.ImageItem;
import com.fenvaro.photos.gallery.data.bean.VideoItem;

import java.util.ArrayList;
import java.util.List;

import s0.b_2;
import s0.c_2;

/**
 * Reads image and video rows from __db. Each query maps the rows it gets onto new item objects one
 * column at a time, so items never share state with the cursor after it is closed.
 */
public final class MediaDaoImpl implements MediaDao {
    private final RoomDatabase __db;

    private final u_2<FeaturedVideoItem> __insertionAdapterOfFeaturedVideoItem;

    @Override
    public List<ImageItem> getGeotaggedImages() {
        // A row is returned only when latitude and longitude are both non-zero, so a row with just
        // one coordinate at 0.0 is left out too. A NULL coordinate makes the comparison NULL,
        // which also leaves the row out. There is no ORDER BY, so the list has no defined order.
        final String _sql = "SELECT * FROM ImageItem WHERE latitude != 0.0 AND longitude !=0.0";
        // The 0 is the number of bound arguments, because this SQL has no placeholders.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.d();
        final RoomDatabase _db = __db;
        final Cursor _cursor = c_2.b(_db, _statement, false, null);
        try {
            // Each index is fetched once, before any row is read, and reused for every row. The
            // mapping below follows the column names, not their position in SELECT *.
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
            // The list is presized to the row count. With no matching rows the loop never runs,
            // and an empty list is returned, never null.
            final List<ImageItem> _result = new ArrayList<ImageItem>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                // The id is read first because the ImageItem constructor takes it. Every other
                // field is set afterwards through setters.
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                final ImageItem _item = new ImageItem(_tmpId);
                final int _tmpOrientation;
                _tmpOrientation = _cursor.getInt(_cursorIndexOfOrientation);
                _item.setOrientation(_tmpOrientation);
                final String _tmpTitle;
                // Text columns are checked for NULL first, so a SQL NULL becomes a Java null.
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
                // Numeric columns have no NULL check. A NULL here arrives as whatever getInt
                // returns for it and cannot be told apart from a stored number.
                _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
                _item.setWidth(_tmpWidth);
                final int _tmpHeight;
                _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
                _item.setHeight(_tmpHeight);
                final int _tmpSize;
                // Size is held as an int, so it covers values only up to 2,147,483,647.
                _tmpSize = _cursor.getInt(_cursorIndexOfSize);
                _item.setSize(_tmpSize);
                final String _tmpData;
                if (_cursor.isNull(_cursorIndexOfData)) {
                    _tmpData = null;
                } else {
                    _tmpData = _cursor.getString(_cursorIndexOfData);
                }
                _item.setData(_tmpData);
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
                // Because of the WHERE clause, neither coordinate read here is exactly 0.0.
                _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
                _item.setLatitude(_tmpLatitude);
                final double _tmpLongitude;
                _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
                _item.setLongitude(_tmpLongitude);
                final boolean _tmpFavorite;
                final int _tmp;
                // Flags are stored as integers. Any non-zero value maps to true, so 1 and 2 both
                // give true and only 0 gives false.
                _tmp = _cursor.getInt(_cursorIndexOfFavorite);
                _tmpFavorite = _tmp != 0;
                _item.setFavorite(_tmpFavorite);
                final boolean _tmpPrivate;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfPrivate);
                _tmpPrivate = _tmp_1 != 0;
                _item.setPrivate(_tmpPrivate);
                final String _tmpPrivatePath;
                if (_cursor.isNull(_cursorIndexOfPrivatePath)) {
                    _tmpPrivatePath = null;
                } else {
                    _tmpPrivatePath = _cursor.getString(_cursorIndexOfPrivatePath);
                }
                _item.setPrivatePath(_tmpPrivatePath);
                final boolean _tmpRecycled;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfRecycled);
                _tmpRecycled = _tmp_2 != 0;
                _item.setRecycled(_tmpRecycled);
                final long _tmpRecycledDate;
                // recycledDate and the three date columns below are read as long, so values beyond
                // the int range are kept whole.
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
                final long _tmpDateAdded;
                _tmpDateAdded = _cursor.getLong(_cursorIndexOfDateAdded);
                _item.setDateAdded(_tmpDateAdded);
                final long _tmpDateModified;
                _tmpDateModified = _cursor.getLong(_cursorIndexOfDateModified);
                _item.setDateModified(_tmpDateModified);
                // Items are added in cursor order, so the list keeps the order the query produced.
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed in finally, so it is also closed when mapping a row throws.
            _cursor.close();
            _statement.r();
        }
    }

    @Override
    public int countRecycledSince(final long since) {
        // Only ImageItem rows are counted, and only those whose recycledDate is strictly later
        // than since. A row stamped exactly at since is not counted. A NULL recycledDate fails the
        // comparison and is not counted either.
        final String _sql = "SELECT COUNT(*) FROM ImageItem WHERE recycled != 0 AND recycledDate > ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // Placeholders are 1-based, so the single ? is index 1.
        _statement.bindLong(_argIndex, since);
        __db.d();
        final RoomDatabase _db = __db;
        final Cursor _cursor = c_2.b(_db, _statement, false, null);
        try {
            final int _result;
            // COUNT(*) always yields one row, with value 0 when nothing matches. The else branch
            // also returns 0 if the cursor is empty.
            if (_cursor.moveToFirst()) {
                // Column 0 is the only column, the COUNT(*) result, read as an int.
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.r();
        }
    }

    @Override
    public List<VideoItem> getPrivateVideos() {
        // Any non-zero private value counts as private, which matches how the flag is mapped
        // below. The newest datetaken comes first, and equal datetaken values are ordered by _id
        // descending, so the order is the same on every call. SQLite sorts a NULL datetaken after
        // all other values in descending order.
        final String _sql = "SELECT * FROM VideoItem WHERE private != 0 ORDER BY datetaken DESC, _id DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.d();
        final RoomDatabase _db = __db;
        final Cursor _cursor = c_2.b(_db, _statement, false, null);
        try {
            // Video rows add duration and resolution to the columns shared with ImageItem. The
            // rest of the mapping follows the same rules as getGeotaggedImages.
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
            // An empty result gives an empty list, never null.
            final List<VideoItem> _result = new ArrayList<VideoItem>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                // VideoItem also takes its id in the constructor, so _id is read before any setter
                // is called.
                final VideoItem _item = new VideoItem(_tmpId);
                final long _tmpDuration;
                // Duration has no NULL check, while resolution below does. A NULL duration
                // therefore arrives as whatever getLong returns for it.
                _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
                _item.setDuration(_tmpDuration);
                final String _tmpResolution;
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
                _tmpSize = _cursor.getInt(_cursorIndexOfSize);
                _item.setSize(_tmpSize);
                final String _tmpData;
                if (_cursor.isNull(_cursorIndexOfData)) {
                    _tmpData = null;
                } else {
                    _tmpData = _cursor.getString(_cursorIndexOfData);
                }
                _item.setData(_tmpData);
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
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfFavorite);
                _tmpFavorite = _tmp != 0;
                _item.setFavorite(_tmpFavorite);
                final boolean _tmpPrivate;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfPrivate);
                _tmpPrivate = _tmp_1 != 0;
                _item.setPrivate(_tmpPrivate);
                final String _tmpPrivatePath;
                if (_cursor.isNull(_cursorIndexOfPrivatePath)) {
                    _tmpPrivatePath = null;
                } else {
                    _tmpPrivatePath = _cursor.getString(_cursorIndexOfPrivatePath);
                }
                _item.setPrivatePath(_tmpPrivatePath);
                final boolean _tmpRecycled;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfRecycled);
                _tmpRecycled = _tmp_2 != 0;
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
                final long _tmpDateAdded;
                _tmpDateAdded = _cursor.getLong(_cursorIndexOfDateAdded);
                _item.setDateAdded(_tmpDateAdded);
                final long _tmpDateModified;
                _tmpDateModified = _cursor.getLong(_cursorIndexOfDateModified);
                _item.setDateModified(_tmpDateModified);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.r();
        }
    }

    @Override
    public VideoItem findVideoById(final int id) {
        // Only the first row is mapped, and any other rows with the same _id are ignored. If more
        // than one row shares the id, the ORDER BY decides which one comes first.
        final String _sql = "SELECT * FROM VideoItem WHERE _id = ? ORDER BY datetaken DESC, _id DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The int id is widened to long for binding, and its value is unchanged.
        _statement.bindLong(_argIndex, id);
        __db.d();
        final RoomDatabase _db = __db;
        final Cursor _cursor = c_2.b(_db, _statement, false, null);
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
            // This stays null when no row matches, so callers must handle a missing video.
            final VideoItem _result;
            // moveToFirst both checks for a row and positions the cursor on it. A false return
            // means the id was not found.
            if (_cursor.moveToFirst()) {
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                // The object is created only after a row is known to exist, so a miss never builds
                // a partial item.
                _result = new VideoItem(_tmpId);
                final long _tmpDuration;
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
                final String _tmpData;
                if (_cursor.isNull(_cursorIndexOfData)) {
                    _tmpData = null;
                } else {
                    _tmpData = _cursor.getString(_cursorIndexOfData);
                }
                _result.setData(_tmpData);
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
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfFavorite);
                _tmpFavorite = _tmp != 0;
                _result.setFavorite(_tmpFavorite);
                final boolean _tmpPrivate;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfPrivate);
                _tmpPrivate = _tmp_1 != 0;
                _result.setPrivate(_tmpPrivate);
                final String _tmpPrivatePath;
                if (_cursor.isNull(_cursorIndexOfPrivatePath)) {
                    _tmpPrivatePath = null;
                } else {
                    _tmpPrivatePath = _cursor.getString(_cursorIndexOfPrivatePath);
                }
                _result.setPrivatePath(_tmpPrivatePath);
                final boolean _tmpRecycled;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfRecycled);
                _tmpRecycled = _tmp_2 != 0;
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
                final long _tmpDateAdded;
                _tmpDateAdded = _cursor.getLong(_cursorIndexOfDateAdded);
                _result.setDateAdded(_tmpDateAdded);
                final long _tmpDateModified;
                _tmpDateModified = _cursor.getLong(_cursorIndexOfDateModified);
                _result.setDateModified(_tmpDateModified);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.r();
        }
    }

    @Override
    public VideoItem findVideoByLongId(final long id) {
        // This is the same query as findVideoById, but the id is bound as a full 64-bit value.
        final String _sql = "SELECT * FROM VideoItem WHERE _id = ? ORDER BY datetaken DESC, _id DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The whole long is bound, so SQL matches ids beyond the int range exactly.
        _statement.bindLong(_argIndex, id);
        __db.d();
        final RoomDatabase _db = __db;
        final Cursor _cursor = c_2.b(_db, _statement, false, null);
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
            final VideoItem _result;
            if (_cursor.moveToFirst()) {
                final int _tmpId;
                // The id is read back with getInt because VideoItem takes an int. Only ids within
                // the int range are carried back unchanged in the returned item.
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _result = new VideoItem(_tmpId);
                final long _tmpDuration;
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
                final String _tmpData;
                if (_cursor.isNull(_cursorIndexOfData)) {
                    _tmpData = null;
                } else {
                    _tmpData = _cursor.getString(_cursorIndexOfData);
                }
                _result.setData(_tmpData);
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
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfFavorite);
                _tmpFavorite = _tmp != 0;
                _result.setFavorite(_tmpFavorite);
                final boolean _tmpPrivate;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfPrivate);
                _tmpPrivate = _tmp_1 != 0;
                _result.setPrivate(_tmpPrivate);
                final String _tmpPrivatePath;
                if (_cursor.isNull(_cursorIndexOfPrivatePath)) {
                    _tmpPrivatePath = null;
                } else {
                    _tmpPrivatePath = _cursor.getString(_cursorIndexOfPrivatePath);
                }
                _result.setPrivatePath(_tmpPrivatePath);
                final boolean _tmpRecycled;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfRecycled);
                _tmpRecycled = _tmp_2 != 0;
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
                final long _tmpDateAdded;
                _tmpDateAdded = _cursor.getLong(_cursorIndexOfDateAdded);
                _result.setDateAdded(_tmpDateAdded);
                final long _tmpDateModified;
                _tmpDateModified = _cursor.getLong(_cursorIndexOfDateModified);
                _result.setDateModified(_tmpDateModified);
            } else {
                // A missing row gives null rather than an exception.
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.r();
        }
    }
}
