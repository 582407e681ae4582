package app.gallery.dao;

import android.database.Cursor;
import androidx.room.t_2;
import androidx.room.u0_2;
import androidx.room.u_2;
import androidx.room.x0_2;
import com.fenvaro.photos.gallery.data.bean.FeaturedImageItem;
import com.fenvaro.photos.gallery.data.bean.FeaturedVideoItem;
import com.fenvaro.photos.gallery.data.bean.ImageItem;
import com.fenvaro.photos.gallery.data.bean.VideoItem;

import java.util.ArrayList;
import java.util.List;

import s0.c_2;

/**
 * Each read method runs one fixed SQL query and builds a new entity per row. Each write method
 * makes one adapter call, always with the same sequence of calls on __db around it.
 */
public final class MediaDaoImpl implements MediaDao {
    private final u0_2 __db;

    private final u_2<ImageItem> __insertionAdapterOfImageItem;

    private final u_2<VideoItem> __insertionAdapterOfVideoItem;

    private final u_2<FeaturedImageItem> __insertionAdapterOfFeaturedImageItem;

    private final u_2<FeaturedVideoItem> __insertionAdapterOfFeaturedVideoItem;

    private final t_2<FeaturedImageItem> __deletionAdapterOfFeaturedImageItem;

    private final t_2<ImageItem> __updateAdapterOfImageItem;

    private final t_2<FeaturedImageItem> __updateAdapterOfFeaturedImageItem;

    /**
     * Returns images that have both coordinates nonzero and no address yet. A row at latitude 0.0
     * and longitude 12.5 is left out because either zero fails the test. A NULL coordinate or flag
     * also leaves the row out, since comparing NULL yields NULL rather than true.
     */
    @Override
    public List<ImageItem> getImagesWithoutAddress() {
        // An address holding an empty string is not NULL, so such a row is not returned. No
        // private or recycled test applies, so hidden and recycled images come back too. Without
        // ORDER BY, row order is whatever SQLite produces.
        final x0_2 _statement = x0_2.j("SELECT * FROM ImageItem WHERE latitude != 0.0 AND longitude !=0.0 AND address IS NULL", 0);
        __db.d();
        Cursor _cursor = c_2.b(__db, _statement, false, null);
        try {
            // Column positions are looked up by name once, before the loop, and reused for every
            // row. The order of columns in SELECT * therefore does not matter to the mapping
            // below.
            final int _cursorIndexOfOrientation = s0.b_2.e(_cursor, "orientation");
            final int _cursorIndexOfId = s0.b_2.e(_cursor, "_id");
            final int _cursorIndexOfTitle = s0.b_2.e(_cursor, "title");
            final int _cursorIndexOfDisplayName = s0.b_2.e(_cursor, "_display_name");
            final int _cursorIndexOfMimeType = s0.b_2.e(_cursor, "mime_type");
            final int _cursorIndexOfWidth = s0.b_2.e(_cursor, "width");
            final int _cursorIndexOfHeight = s0.b_2.e(_cursor, "height");
            final int _cursorIndexOfSize = s0.b_2.e(_cursor, "_size");
            final int _cursorIndexOfData = s0.b_2.e(_cursor, "_data");
            final int _cursorIndexOfBucketId = s0.b_2.e(_cursor, "bucket_id");
            final int _cursorIndexOfBucketDisplayName = s0.b_2.e(_cursor, "bucket_display_name");
            final int _cursorIndexOfLatitude = s0.b_2.e(_cursor, "latitude");
            final int _cursorIndexOfLongitude = s0.b_2.e(_cursor, "longitude");
            final int _cursorIndexOfFavorite = s0.b_2.e(_cursor, "favorite");
            final int _cursorIndexOfPrivate = s0.b_2.e(_cursor, "private");
            final int _cursorIndexOfPrivatePath = s0.b_2.e(_cursor, "privatePath");
            final int _cursorIndexOfRecycled = s0.b_2.e(_cursor, "recycled");
            final int _cursorIndexOfRecycledDate = s0.b_2.e(_cursor, "recycledDate");
            final int _cursorIndexOfRecycleBinPath = s0.b_2.e(_cursor, "recycleBinPath");
            final int _cursorIndexOfAddress = s0.b_2.e(_cursor, "address");
            final int _cursorIndexOfAdmin = s0.b_2.e(_cursor, "admin");
            final int _cursorIndexOfLocality = s0.b_2.e(_cursor, "locality");
            final int _cursorIndexOfThoroughfare = s0.b_2.e(_cursor, "thoroughfare");
            final int _cursorIndexOfCountryName = s0.b_2.e(_cursor, "countryName");
            final int _cursorIndexOfClickTimes = s0.b_2.e(_cursor, "clickTimes");
            final int _cursorIndexOfLabel = s0.b_2.e(_cursor, "label");
            final int _cursorIndexOfDatetaken = s0.b_2.e(_cursor, "datetaken");
            final int _cursorIndexOfDateAdded = s0.b_2.e(_cursor, "date_added");
            final int _cursorIndexOfDateModified = s0.b_2.e(_cursor, "date_modified");
            // The list is presized to the row count. A query with no matching rows gives an empty
            // list, never null.
            final List<ImageItem> _result = new ArrayList<ImageItem>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final ImageItem _item;
                final int _tmpId;
                // _id is read before anything else because it is the only value passed to the
                // constructor. Every other column is applied through a setter afterwards.
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item = new ImageItem(_tmpId);
                final int _tmpOrientation;
                _tmpOrientation = _cursor.getInt(_cursorIndexOfOrientation);
                _item.setOrientation(_tmpOrientation);
                final String _tmpTitle;
                // Text columns are checked for NULL so a missing value stays null on the entity.
                // Numeric columns below are read directly, without that check.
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
                // Any nonzero stored value becomes true. This matches the "!= 0" and "== 0" tests
                // the queries in this class use on the same flag columns.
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
                final long _tmpDateTaken;
                _tmpDateTaken = _cursor.getLong(_cursorIndexOfDatetaken);
                _item.setDateTaken(_tmpDateTaken);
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
            // This runs whether the loop finishes or a getter throws, so the cursor is closed on
            // both paths before the call on _statement.
            _cursor.close();
            _statement.r();
        }
    }

    /**
     * Passes the whole list to a single update adapter call.
     */
    @Override
    public void updateFeaturedImages(List<FeaturedImageItem> itemList) {
        // These two calls sit outside the try, so if either throws, the finally block is never
        // entered.
        __db.d();
        __db.e();
        try {
            // If this call throws, __db.A() below is skipped, and only __db.i() in finally runs.
            __updateAdapterOfFeaturedImageItem.i(itemList);
            __db.A();
        } finally {
            __db.i();
        }
    }

    /**
     * Returns videos whose private and recycled flags are both exactly 0, highest _id first. A row
     * with either flag nonzero or NULL is left out.
     */
    @Override
    public List<VideoItem> getVisibleVideos() {
        // Unlike the image queries, this orders only by _id and ignores datetaken.
        final x0_2 _statement = x0_2.j("SELECT * FROM VideoItem WHERE private == 0 AND recycled == 0 ORDER BY _id DESC", 0);
        __db.d();
        Cursor _cursor = c_2.b(__db, _statement, false, null);
        try {
            // Video rows carry duration and resolution on top of the columns shared with images.
            // The shared columns are mapped exactly as in the image readers.
            final int _cursorIndexOfDuration = s0.b_2.e(_cursor, "duration");
            final int _cursorIndexOfResolution = s0.b_2.e(_cursor, "resolution");
            final int _cursorIndexOfId = s0.b_2.e(_cursor, "_id");
            final int _cursorIndexOfTitle = s0.b_2.e(_cursor, "title");
            final int _cursorIndexOfDisplayName = s0.b_2.e(_cursor, "_display_name");
            final int _cursorIndexOfMimeType = s0.b_2.e(_cursor, "mime_type");
            final int _cursorIndexOfWidth = s0.b_2.e(_cursor, "width");
            final int _cursorIndexOfHeight = s0.b_2.e(_cursor, "height");
            final int _cursorIndexOfSize = s0.b_2.e(_cursor, "_size");
            final int _cursorIndexOfData = s0.b_2.e(_cursor, "_data");
            final int _cursorIndexOfBucketId = s0.b_2.e(_cursor, "bucket_id");
            final int _cursorIndexOfBucketDisplayName = s0.b_2.e(_cursor, "bucket_display_name");
            final int _cursorIndexOfLatitude = s0.b_2.e(_cursor, "latitude");
            final int _cursorIndexOfLongitude = s0.b_2.e(_cursor, "longitude");
            final int _cursorIndexOfFavorite = s0.b_2.e(_cursor, "favorite");
            final int _cursorIndexOfPrivate = s0.b_2.e(_cursor, "private");
            final int _cursorIndexOfPrivatePath = s0.b_2.e(_cursor, "privatePath");
            final int _cursorIndexOfRecycled = s0.b_2.e(_cursor, "recycled");
            final int _cursorIndexOfRecycledDate = s0.b_2.e(_cursor, "recycledDate");
            final int _cursorIndexOfRecycleBinPath = s0.b_2.e(_cursor, "recycleBinPath");
            final int _cursorIndexOfAddress = s0.b_2.e(_cursor, "address");
            final int _cursorIndexOfAdmin = s0.b_2.e(_cursor, "admin");
            final int _cursorIndexOfLocality = s0.b_2.e(_cursor, "locality");
            final int _cursorIndexOfThoroughfare = s0.b_2.e(_cursor, "thoroughfare");
            final int _cursorIndexOfCountryName = s0.b_2.e(_cursor, "countryName");
            final int _cursorIndexOfClickTimes = s0.b_2.e(_cursor, "clickTimes");
            final int _cursorIndexOfLabel = s0.b_2.e(_cursor, "label");
            final int _cursorIndexOfDatetaken = s0.b_2.e(_cursor, "datetaken");
            final int _cursorIndexOfDateAdded = s0.b_2.e(_cursor, "date_added");
            final int _cursorIndexOfDateModified = s0.b_2.e(_cursor, "date_modified");
            // The list is presized to the row count and stays empty, not null, when no video
            // matches.
            final List<VideoItem> _result = new ArrayList<VideoItem>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final VideoItem _item;
                final int _tmpId;
                // The id is read first because the constructor takes it; everything else is set
                // afterwards.
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item = new VideoItem(_tmpId);
                // Duration is read as a long without a NULL check. Resolution is text and keeps
                // null when the column is NULL.
                final long _tmpDuration;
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
                // Flags map to true for any nonzero value, consistent with the "== 0" filter in
                // this query.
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
                final long _tmpDateTaken;
                _tmpDateTaken = _cursor.getLong(_cursorIndexOfDatetaken);
                _item.setDateTaken(_tmpDateTaken);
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
            // Runs on both normal return and exception, so the cursor never outlives the call.
            _cursor.close();
            _statement.r();
        }
    }

    /**
     * Deletes one item through the deletion adapter, using the same call sequence around it as the
     * other write methods.
     */
    @Override
    public void deleteFeaturedImage(FeaturedImageItem item) {
        // These run before the try; a throw here skips the finally block.
        __db.d();
        __db.e();
        try {
            // If this throws, __db.A() is skipped while __db.i() still runs.
            __deletionAdapterOfFeaturedImageItem.h(item);
            __db.A();
        } finally {
            __db.i();
        }
    }

    /**
     * Returns every image with a nonzero private flag, including recycled ones, because recycled
     * is not tested. Rows are newest datetaken first. Ties fall back to _id: two rows with
     * datetaken 1000 and ids 5 and 9 come back as 9, then 5.
     */
    @Override
    public List<ImageItem> getPrivateImages() {
        final x0_2 _statement = x0_2.j("SELECT * FROM ImageItem WHERE private != 0 ORDER BY datetaken DESC, _id DESC", 0);
        __db.d();
        Cursor _cursor = c_2.b(__db, _statement, false, null);
        try {
            // Same name-based column lookup as the other image readers, done once before the loop.
            final int _cursorIndexOfOrientation = s0.b_2.e(_cursor, "orientation");
            final int _cursorIndexOfId = s0.b_2.e(_cursor, "_id");
            final int _cursorIndexOfTitle = s0.b_2.e(_cursor, "title");
            final int _cursorIndexOfDisplayName = s0.b_2.e(_cursor, "_display_name");
            final int _cursorIndexOfMimeType = s0.b_2.e(_cursor, "mime_type");
            final int _cursorIndexOfWidth = s0.b_2.e(_cursor, "width");
            final int _cursorIndexOfHeight = s0.b_2.e(_cursor, "height");
            final int _cursorIndexOfSize = s0.b_2.e(_cursor, "_size");
            final int _cursorIndexOfData = s0.b_2.e(_cursor, "_data");
            final int _cursorIndexOfBucketId = s0.b_2.e(_cursor, "bucket_id");
            final int _cursorIndexOfBucketDisplayName = s0.b_2.e(_cursor, "bucket_display_name");
            final int _cursorIndexOfLatitude = s0.b_2.e(_cursor, "latitude");
            final int _cursorIndexOfLongitude = s0.b_2.e(_cursor, "longitude");
            final int _cursorIndexOfFavorite = s0.b_2.e(_cursor, "favorite");
            final int _cursorIndexOfPrivate = s0.b_2.e(_cursor, "private");
            final int _cursorIndexOfPrivatePath = s0.b_2.e(_cursor, "privatePath");
            final int _cursorIndexOfRecycled = s0.b_2.e(_cursor, "recycled");
            final int _cursorIndexOfRecycledDate = s0.b_2.e(_cursor, "recycledDate");
            final int _cursorIndexOfRecycleBinPath = s0.b_2.e(_cursor, "recycleBinPath");
            final int _cursorIndexOfAddress = s0.b_2.e(_cursor, "address");
            final int _cursorIndexOfAdmin = s0.b_2.e(_cursor, "admin");
            final int _cursorIndexOfLocality = s0.b_2.e(_cursor, "locality");
            final int _cursorIndexOfThoroughfare = s0.b_2.e(_cursor, "thoroughfare");
            final int _cursorIndexOfCountryName = s0.b_2.e(_cursor, "countryName");
            final int _cursorIndexOfClickTimes = s0.b_2.e(_cursor, "clickTimes");
            final int _cursorIndexOfLabel = s0.b_2.e(_cursor, "label");
            final int _cursorIndexOfDatetaken = s0.b_2.e(_cursor, "datetaken");
            final int _cursorIndexOfDateAdded = s0.b_2.e(_cursor, "date_added");
            final int _cursorIndexOfDateModified = s0.b_2.e(_cursor, "date_modified");
            // An empty result is an empty list, never null.
            final List<ImageItem> _result = new ArrayList<ImageItem>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final ImageItem _item;
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item = new ImageItem(_tmpId);
                final int _tmpOrientation;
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
                // The private flag is mapped with "!= 0", the same test the WHERE clause applies.
                // Every returned item therefore has isPrivate true.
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
                // Recycled items pass the filter here, so this flag can be true on returned items.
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
                final long _tmpDateTaken;
                _tmpDateTaken = _cursor.getLong(_cursorIndexOfDatetaken);
                _item.setDateTaken(_tmpDateTaken);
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
            // Closing happens in finally so a failed mapping still releases the cursor.
            _cursor.close();
            _statement.r();
        }
    }

    /**
     * A favorite must also be neither private nor recycled to appear. A favorite image that is
     * hidden or in the recycle bin is not listed. Ordering matches getPrivateImages: datetaken
     * descending, then _id descending for equal dates.
     */
    @Override
    public List<ImageItem> getFavoriteImages() {
        // A NULL in private or recycled fails "== 0", so such a row is excluded even when favorite
        // is set.
        final x0_2 _statement = x0_2.j("SELECT * FROM ImageItem WHERE favorite != 0  AND private == 0 AND recycled == 0 ORDER BY datetaken DESC, _id DESC", 0);
        __db.d();
        Cursor _cursor = c_2.b(__db, _statement, false, null);
        try {
            // Indices are resolved by column name once and reused for every row below.
            final int _cursorIndexOfOrientation = s0.b_2.e(_cursor, "orientation");
            final int _cursorIndexOfId = s0.b_2.e(_cursor, "_id");
            final int _cursorIndexOfTitle = s0.b_2.e(_cursor, "title");
            final int _cursorIndexOfDisplayName = s0.b_2.e(_cursor, "_display_name");
            final int _cursorIndexOfMimeType = s0.b_2.e(_cursor, "mime_type");
            final int _cursorIndexOfWidth = s0.b_2.e(_cursor, "width");
            final int _cursorIndexOfHeight = s0.b_2.e(_cursor, "height");
            final int _cursorIndexOfSize = s0.b_2.e(_cursor, "_size");
            final int _cursorIndexOfData = s0.b_2.e(_cursor, "_data");
            final int _cursorIndexOfBucketId = s0.b_2.e(_cursor, "bucket_id");
            final int _cursorIndexOfBucketDisplayName = s0.b_2.e(_cursor, "bucket_display_name");
            final int _cursorIndexOfLatitude = s0.b_2.e(_cursor, "latitude");
            final int _cursorIndexOfLongitude = s0.b_2.e(_cursor, "longitude");
            final int _cursorIndexOfFavorite = s0.b_2.e(_cursor, "favorite");
            final int _cursorIndexOfPrivate = s0.b_2.e(_cursor, "private");
            final int _cursorIndexOfPrivatePath = s0.b_2.e(_cursor, "privatePath");
            final int _cursorIndexOfRecycled = s0.b_2.e(_cursor, "recycled");
            final int _cursorIndexOfRecycledDate = s0.b_2.e(_cursor, "recycledDate");
            final int _cursorIndexOfRecycleBinPath = s0.b_2.e(_cursor, "recycleBinPath");
            final int _cursorIndexOfAddress = s0.b_2.e(_cursor, "address");
            final int _cursorIndexOfAdmin = s0.b_2.e(_cursor, "admin");
            final int _cursorIndexOfLocality = s0.b_2.e(_cursor, "locality");
            final int _cursorIndexOfThoroughfare = s0.b_2.e(_cursor, "thoroughfare");
            final int _cursorIndexOfCountryName = s0.b_2.e(_cursor, "countryName");
            final int _cursorIndexOfClickTimes = s0.b_2.e(_cursor, "clickTimes");
            final int _cursorIndexOfLabel = s0.b_2.e(_cursor, "label");
            final int _cursorIndexOfDatetaken = s0.b_2.e(_cursor, "datetaken");
            final int _cursorIndexOfDateAdded = s0.b_2.e(_cursor, "date_added");
            final int _cursorIndexOfDateModified = s0.b_2.e(_cursor, "date_modified");
            // No matching rows gives an empty list rather than null.
            final List<ImageItem> _result = new ArrayList<ImageItem>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final ImageItem _item;
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item = new ImageItem(_tmpId);
                final int _tmpOrientation;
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
                // Every returned item has isFavorite true, and isPrivate and isRecycled false,
                // given the WHERE clause above.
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
                final long _tmpDateTaken;
                _tmpDateTaken = _cursor.getLong(_cursorIndexOfDatetaken);
                _item.setDateTaken(_tmpDateTaken);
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
            // Always executed, so the cursor is closed even if building an item throws.
            _cursor.close();
            _statement.r();
        }
    }

    /**
     * Passes the list as given to one insertion adapter call. Nothing here filters or splits it
     * first.
     */
    @Override
    public void insertVideos(List<? extends VideoItem> videoItems) {
        // A throw from either of these happens before the try, so __db.i() is not reached.
        __db.d();
        __db.e();
        try {
            // If this throws, __db.A() is skipped and only __db.i() in finally runs.
            __insertionAdapterOfVideoItem.h(videoItems);
            __db.A();
        } finally {
            __db.i();
        }
    }

    /**
     * Passes the whole list to one update adapter call, using the same call sequence as
     * updateFeaturedImages.
     */
    @Override
    public void updateImages(List<? extends ImageItem> imageItemList) {
        // These come before the try; a failure here bypasses the finally block.
        __db.d();
        __db.e();
        try {
            // If this throws, __db.A() does not run, but __db.i() in finally still does.
            __updateAdapterOfImageItem.i(imageItemList);
            __db.A();
        } finally {
            __db.i();
        }
    }
}
