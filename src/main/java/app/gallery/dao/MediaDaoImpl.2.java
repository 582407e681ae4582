package app.gallery.dao;

import android.database.Cursor;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.fenvaro.photos.gallery.data.bean.CacheImageItem;
import com.fenvaro.photos.gallery.data.bean.FeaturedVideoItem;
import com.fenvaro.photos.gallery.data.bean.ImageItem;
import com.fenvaro.photos.gallery.data.bean.VideoItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MediaDaoImpl implements MediaDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ImageItem> __insertionAdapterOfImageItem;

  private final EntityInsertionAdapter<FeaturedVideoItem> __insertionAdapterOfFeaturedVideoItem;

  private final EntityDeletionOrUpdateAdapter<ImageItem> __updateAdapterOfImageItem;

  private final EntityDeletionOrUpdateAdapter<VideoItem> __updateAdapterOfVideoItem;

  private final EntityDeletionOrUpdateAdapter<FeaturedVideoItem> __updateAdapterOfFeaturedVideoItem;

  private final EntityDeletionOrUpdateAdapter<CacheImageItem> __updateAdapterOfCacheImageItem;

  /**
   * This is a second VideoItem update adapter, separate from __updateAdapterOfVideoItem.
   * updateVideoBatch goes through this one and updateVideos through the other, so a change to one
   * leaves the other method's behaviour as it was.
   */
  private final EntityDeletionOrUpdateAdapter<VideoItem> __updateAdapterOfVideoItem_1;

  /**
   * The list is empty because no column here goes through a type converter. Booleans are stored as
   * integers and read back with a != 0 test, and dates are plain longs.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public int countPrivateVideos() {
    // The table name is lower case here but written as VideoItem elsewhere. SQLite matches table
    // names regardless of case, so both name the same table. Any nonzero private value counts, for
    // example 1 or 2.
    final String _sql = "SELECT  COUNT(*) FROM videoitem WHERE private != 0";
    // The second argument is the number of ? placeholders in the query, which is 0 here because
    // the query has none.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.d();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) without GROUP BY yields exactly one row. The fallback to 0 is reached only if the
      // cursor is empty.
      if (_cursor.moveToFirst()) {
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
  public void updateCacheImageItems(final List<CacheImageItem> list) {
    __db.d();
    // handleMultiple writes the whole list inside one e()/i() pair. A() is reached only when
    // handleMultiple returns normally; if any element throws, A() is skipped and i() still runs in
    // finally. Rows are matched by primary key, so an item whose key is absent from the table
    // changes nothing.
    __db.e();
    try {
      __updateAdapterOfCacheImageItem.handleMultiple(list);
      __db.A();
    } finally {
      __db.i();
    }
  }

  @Override
  public void updateVideoBatch(final List<? extends VideoItem> list) {
    __db.d();
    __db.e();
    try {
      // This goes through the _1 adapter, not __updateAdapterOfVideoItem, even though the list
      // type matches updateVideos.
      __updateAdapterOfVideoItem_1.handleMultiple(list);
      __db.A();
    } finally {
      __db.i();
    }
  }

  @Override
  public List<ImageItem> getLocatedImages() {
    // For images, "located" means an address is stored. Coordinates are not checked here, unlike
    // in the VideoItem queries. Private and recycled rows are left out.
    final String _sql = "SELECT * FROM ImageItem WHERE address IS NOT NULL AND private == 0 AND recycled == 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.d();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are looked up once by column name before the loop, so the column order in the
      // table does not matter. A column rename in the entity must be matched by the string here.
      final int _cursorIndexOfOrientation = CursorUtil.e(_cursor, "orientation");
      final int _cursorIndexOfId = CursorUtil.e(_cursor, "_id");
      final int _cursorIndexOfTitle = CursorUtil.e(_cursor, "title");
      final int _cursorIndexOfDisplayName = CursorUtil.e(_cursor, "_display_name");
      final int _cursorIndexOfMimeType = CursorUtil.e(_cursor, "mime_type");
      final int _cursorIndexOfWidth = CursorUtil.e(_cursor, "width");
      final int _cursorIndexOfHeight = CursorUtil.e(_cursor, "height");
      final int _cursorIndexOfSize = CursorUtil.e(_cursor, "_size");
      final int _cursorIndexOfData = CursorUtil.e(_cursor, "_data");
      final int _cursorIndexOfBucketId = CursorUtil.e(_cursor, "bucket_id");
      final int _cursorIndexOfBucketDisplayName = CursorUtil.e(_cursor, "bucket_display_name");
      final int _cursorIndexOfLatitude = CursorUtil.e(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.e(_cursor, "longitude");
      final int _cursorIndexOfFavorite = CursorUtil.e(_cursor, "favorite");
      final int _cursorIndexOfPrivate = CursorUtil.e(_cursor, "private");
      final int _cursorIndexOfPrivatePath = CursorUtil.e(_cursor, "privatePath");
      final int _cursorIndexOfRecycled = CursorUtil.e(_cursor, "recycled");
      final int _cursorIndexOfRecycledDate = CursorUtil.e(_cursor, "recycledDate");
      final int _cursorIndexOfRecycleBinPath = CursorUtil.e(_cursor, "recycleBinPath");
      final int _cursorIndexOfAddress = CursorUtil.e(_cursor, "address");
      final int _cursorIndexOfAdmin = CursorUtil.e(_cursor, "admin");
      final int _cursorIndexOfLocality = CursorUtil.e(_cursor, "locality");
      final int _cursorIndexOfThoroughfare = CursorUtil.e(_cursor, "thoroughfare");
      final int _cursorIndexOfCountryName = CursorUtil.e(_cursor, "countryName");
      final int _cursorIndexOfClickTimes = CursorUtil.e(_cursor, "clickTimes");
      final int _cursorIndexOfLabel = CursorUtil.e(_cursor, "label");
      final int _cursorIndexOfDatetaken = CursorUtil.e(_cursor, "datetaken");
      final int _cursorIndexOfDateAdded = CursorUtil.e(_cursor, "date_added");
      final int _cursorIndexOfDateModified = CursorUtil.e(_cursor, "date_modified");
      // getCount() presizes the list to the row count. For example, 40 rows need no regrowth while
      // items are added.
      final List<ImageItem> _result = new ArrayList<ImageItem>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ImageItem _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        // Only _id goes through the constructor. Every other field is filled through setters
        // afterwards, in any order.
        _item = new ImageItem(_tmpId);
        final int _tmpOrientation;
        _tmpOrientation = _cursor.getInt(_cursorIndexOfOrientation);
        _item.setOrientation(_tmpOrientation);
        final String _tmpTitle;
        // Text columns are tested with isNull, so a NULL cell becomes a null field. Numeric
        // columns below have no such test, so a NULL there cannot be told apart from a number.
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
        // The _data column feeds setPath; the column and setter names differ.
        _item.setPath(_tmpData);
        final int _tmpBucketId;
        _tmpBucketId = _cursor.getInt(_cursorIndexOfBucketId);
        _item.setBucketId(_tmpBucketId);
        final String _tmpBucketDisplayName;
        if (_cursor.isNull(_cursorIndexOfBucketDisplayName)) {
          _tmpBucketDisplayName = null;
        } else {
          _tmpBucketDisplayName = _cursor.getString(_cursorIndexOfBucketDisplayName);
        }
        // The bucket_display_name column feeds setBucketName.
        _item.setBucketName(_tmpBucketDisplayName);
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        _item.setLatitude(_tmpLatitude);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        _item.setLongitude(_tmpLongitude);
        final boolean _tmpFavorite;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfFavorite);
        // Booleans are stored as integers. Any nonzero value reads as true, for example 1 or -1,
        // and only 0 reads as false. private and recycled below follow the same rule.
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
        // recycledDate is read as a long without a null check. It is the same value
        // countRecycledVideosAfter compares against.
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
        final long _tmpTakenDate;
        _tmpTakenDate = _cursor.getLong(_cursorIndexOfDatetaken);
        _item.setDateTaken(_tmpTakenDate);
        final long _tmpAddedDate;
        _tmpAddedDate = _cursor.getLong(_cursorIndexOfDateAdded);
        _item.setDateAdded(_tmpAddedDate);
        final long _tmpModifiedDate;
        _tmpModifiedDate = _cursor.getLong(_cursorIndexOfDateModified);
        _item.setDateModified(_tmpModifiedDate);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.r();
    }
  }

  @Override
  public List<VideoItem> getUnlocatedVideos() {
    // Both coordinates must be nonzero, so an item with latitude exactly 0.0 or longitude exactly
    // 0.0 is excluded even when the other coordinate is set. Only rows with a NULL address
    // qualify. Private and recycled rows are not filtered out.
    final String _sql = "SELECT * FROM VideoItem WHERE latitude != 0.0 AND longitude !=0.0 AND address IS NULL";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.d();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // duration and resolution are the VideoItem-only columns. Every other column maps exactly as
      // in getLocatedImages.
      final int _cursorIndexOfDuration = CursorUtil.e(_cursor, "duration");
      final int _cursorIndexOfResolution = CursorUtil.e(_cursor, "resolution");
      final int _cursorIndexOfId = CursorUtil.e(_cursor, "_id");
      final int _cursorIndexOfTitle = CursorUtil.e(_cursor, "title");
      final int _cursorIndexOfDisplayName = CursorUtil.e(_cursor, "_display_name");
      final int _cursorIndexOfMimeType = CursorUtil.e(_cursor, "mime_type");
      final int _cursorIndexOfWidth = CursorUtil.e(_cursor, "width");
      final int _cursorIndexOfHeight = CursorUtil.e(_cursor, "height");
      final int _cursorIndexOfSize = CursorUtil.e(_cursor, "_size");
      final int _cursorIndexOfData = CursorUtil.e(_cursor, "_data");
      final int _cursorIndexOfBucketId = CursorUtil.e(_cursor, "bucket_id");
      final int _cursorIndexOfBucketDisplayName = CursorUtil.e(_cursor, "bucket_display_name");
      final int _cursorIndexOfLatitude = CursorUtil.e(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.e(_cursor, "longitude");
      final int _cursorIndexOfFavorite = CursorUtil.e(_cursor, "favorite");
      final int _cursorIndexOfPrivate = CursorUtil.e(_cursor, "private");
      final int _cursorIndexOfPrivatePath = CursorUtil.e(_cursor, "privatePath");
      final int _cursorIndexOfRecycled = CursorUtil.e(_cursor, "recycled");
      final int _cursorIndexOfRecycledDate = CursorUtil.e(_cursor, "recycledDate");
      final int _cursorIndexOfRecycleBinPath = CursorUtil.e(_cursor, "recycleBinPath");
      final int _cursorIndexOfAddress = CursorUtil.e(_cursor, "address");
      final int _cursorIndexOfAdmin = CursorUtil.e(_cursor, "admin");
      final int _cursorIndexOfLocality = CursorUtil.e(_cursor, "locality");
      final int _cursorIndexOfThoroughfare = CursorUtil.e(_cursor, "thoroughfare");
      final int _cursorIndexOfCountryName = CursorUtil.e(_cursor, "countryName");
      final int _cursorIndexOfClickTimes = CursorUtil.e(_cursor, "clickTimes");
      final int _cursorIndexOfLabel = CursorUtil.e(_cursor, "label");
      final int _cursorIndexOfDatetaken = CursorUtil.e(_cursor, "datetaken");
      final int _cursorIndexOfDateAdded = CursorUtil.e(_cursor, "date_added");
      final int _cursorIndexOfDateModified = CursorUtil.e(_cursor, "date_modified");
      final List<VideoItem> _result = new ArrayList<VideoItem>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final VideoItem _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        // The row maps as in getLocatedImages, plus duration read as a long and resolution as
        // nullable text.
        _item = new VideoItem(_tmpId);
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
        _item.setPath(_tmpData);
        final int _tmpBucketId;
        _tmpBucketId = _cursor.getInt(_cursorIndexOfBucketId);
        _item.setBucketId(_tmpBucketId);
        final String _tmpBucketDisplayName;
        if (_cursor.isNull(_cursorIndexOfBucketDisplayName)) {
          _tmpBucketDisplayName = null;
        } else {
          _tmpBucketDisplayName = _cursor.getString(_cursorIndexOfBucketDisplayName);
        }
        _item.setBucketName(_tmpBucketDisplayName);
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
        final long _tmpTakenDate;
        _tmpTakenDate = _cursor.getLong(_cursorIndexOfDatetaken);
        _item.setDateTaken(_tmpTakenDate);
        final long _tmpAddedDate;
        _tmpAddedDate = _cursor.getLong(_cursorIndexOfDateAdded);
        _item.setDateAdded(_tmpAddedDate);
        final long _tmpModifiedDate;
        _tmpModifiedDate = _cursor.getLong(_cursorIndexOfDateModified);
        _item.setDateModified(_tmpModifiedDate);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.r();
    }
  }

  @Override
  public int countRecycledVideosAfter(final long recycledDate) {
    // The comparison is strict, so an item whose recycledDate equals the argument is not counted.
    // Only rows with a nonzero recycled value qualify.
    final String _sql = "SELECT COUNT(*) FROM VideoItem WHERE recycled != 0 AND recycledDate > ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // Bind indexes start at 1, matching the single ? in the query.
    int _argIndex = 1;
    _statement.bindLong(_argIndex, recycledDate);
    __db.d();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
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
  public void updateImageItems(final List<? extends ImageItem> list) {
    __db.d();
    // Image updates use the same pattern as the cache and video updates. An exception from any
    // element skips A(), and the finally still calls i().
    __db.e();
    try {
      __updateAdapterOfImageItem.handleMultiple(list);
      __db.A();
    } finally {
      __db.i();
    }
  }

  @Override
  public List<VideoItem> getVisibleLocatedVideos() {
    // This uses the same coordinate test as getUnlocatedVideos, but the address must be present
    // and private or recycled rows are left out. It is the video counterpart of getLocatedImages,
    // which checks only the address.
    final String _sql = "SELECT * FROM VideoItem WHERE latitude != 0.0 AND longitude !=0.0 AND address IS NOT NULL AND private == 0 AND recycled == 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.d();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfDuration = CursorUtil.e(_cursor, "duration");
      final int _cursorIndexOfResolution = CursorUtil.e(_cursor, "resolution");
      final int _cursorIndexOfId = CursorUtil.e(_cursor, "_id");
      final int _cursorIndexOfTitle = CursorUtil.e(_cursor, "title");
      final int _cursorIndexOfDisplayName = CursorUtil.e(_cursor, "_display_name");
      final int _cursorIndexOfMimeType = CursorUtil.e(_cursor, "mime_type");
      final int _cursorIndexOfWidth = CursorUtil.e(_cursor, "width");
      final int _cursorIndexOfHeight = CursorUtil.e(_cursor, "height");
      final int _cursorIndexOfSize = CursorUtil.e(_cursor, "_size");
      final int _cursorIndexOfData = CursorUtil.e(_cursor, "_data");
      final int _cursorIndexOfBucketId = CursorUtil.e(_cursor, "bucket_id");
      final int _cursorIndexOfBucketDisplayName = CursorUtil.e(_cursor, "bucket_display_name");
      final int _cursorIndexOfLatitude = CursorUtil.e(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.e(_cursor, "longitude");
      final int _cursorIndexOfFavorite = CursorUtil.e(_cursor, "favorite");
      final int _cursorIndexOfPrivate = CursorUtil.e(_cursor, "private");
      final int _cursorIndexOfPrivatePath = CursorUtil.e(_cursor, "privatePath");
      final int _cursorIndexOfRecycled = CursorUtil.e(_cursor, "recycled");
      final int _cursorIndexOfRecycledDate = CursorUtil.e(_cursor, "recycledDate");
      final int _cursorIndexOfRecycleBinPath = CursorUtil.e(_cursor, "recycleBinPath");
      final int _cursorIndexOfAddress = CursorUtil.e(_cursor, "address");
      final int _cursorIndexOfAdmin = CursorUtil.e(_cursor, "admin");
      final int _cursorIndexOfLocality = CursorUtil.e(_cursor, "locality");
      final int _cursorIndexOfThoroughfare = CursorUtil.e(_cursor, "thoroughfare");
      final int _cursorIndexOfCountryName = CursorUtil.e(_cursor, "countryName");
      final int _cursorIndexOfClickTimes = CursorUtil.e(_cursor, "clickTimes");
      final int _cursorIndexOfLabel = CursorUtil.e(_cursor, "label");
      final int _cursorIndexOfDatetaken = CursorUtil.e(_cursor, "datetaken");
      final int _cursorIndexOfDateAdded = CursorUtil.e(_cursor, "date_added");
      final int _cursorIndexOfDateModified = CursorUtil.e(_cursor, "date_modified");
      final List<VideoItem> _result = new ArrayList<VideoItem>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final VideoItem _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item = new VideoItem(_tmpId);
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
        _item.setPath(_tmpData);
        final int _tmpBucketId;
        _tmpBucketId = _cursor.getInt(_cursorIndexOfBucketId);
        _item.setBucketId(_tmpBucketId);
        final String _tmpBucketDisplayName;
        if (_cursor.isNull(_cursorIndexOfBucketDisplayName)) {
          _tmpBucketDisplayName = null;
        } else {
          _tmpBucketDisplayName = _cursor.getString(_cursorIndexOfBucketDisplayName);
        }
        _item.setBucketName(_tmpBucketDisplayName);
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
        final long _tmpTakenDate;
        _tmpTakenDate = _cursor.getLong(_cursorIndexOfDatetaken);
        _item.setDateTaken(_tmpTakenDate);
        final long _tmpAddedDate;
        _tmpAddedDate = _cursor.getLong(_cursorIndexOfDateAdded);
        _item.setDateAdded(_tmpAddedDate);
        final long _tmpModifiedDate;
        _tmpModifiedDate = _cursor.getLong(_cursorIndexOfDateModified);
        _item.setDateModified(_tmpModifiedDate);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.r();
    }
  }

  @Override
  public void updateFeaturedVideo(final FeaturedVideoItem video) {
    __db.d();
    __db.e();
    try {
      // This writes one entity rather than a list, using the same order: A() on the success path
      // only, and i() in finally.
      __updateAdapterOfFeaturedVideoItem.handle(video);
      __db.A();
    } finally {
      __db.i();
    }
  }

  @Override
  public void updateVideos(final List<? extends VideoItem> list) {
    __db.d();
    __db.e();
    try {
      // This goes through __updateAdapterOfVideoItem, while updateVideoBatch uses the separate _1
      // adapter.
      __updateAdapterOfVideoItem.handleMultiple(list);
      __db.A();
    } finally {
      __db.i();
    }
  }

  @Override
  public void insertImageItem(final ImageItem image) {
    __db.d();
    __db.e();
    try {
      // This performs a single insert using the same e()/A()/i() order. A() is reached only if
      // i(image) returns without throwing, and i() on the database runs in finally either way.
      __insertionAdapterOfImageItem.i(image);
      __db.A();
    } finally {
      __db.i();
    }
  }

  @Override
  public int countPrivateImages() {
    // This counts only the ImageItem table. Recycled rows are counted too, because recycled is not
    // tested, and countPrivateVideos behaves the same way.
    final String _sql = "SELECT  COUNT(*) FROM ImageItem WHERE private != 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.d();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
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
  public List<VideoItem> getLocatedVideos() {
    // This checks only the coordinates; address, private and recycled are not tested. It therefore
    // returns every row that getUnlocatedVideos or getVisibleLocatedVideos would return, and more.
    final String _sql = "SELECT * FROM VideoItem WHERE latitude != 0.0 AND longitude !=0.0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.d();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfDuration = CursorUtil.e(_cursor, "duration");
      final int _cursorIndexOfResolution = CursorUtil.e(_cursor, "resolution");
      final int _cursorIndexOfId = CursorUtil.e(_cursor, "_id");
      final int _cursorIndexOfTitle = CursorUtil.e(_cursor, "title");
      final int _cursorIndexOfDisplayName = CursorUtil.e(_cursor, "_display_name");
      final int _cursorIndexOfMimeType = CursorUtil.e(_cursor, "mime_type");
      final int _cursorIndexOfWidth = CursorUtil.e(_cursor, "width");
      final int _cursorIndexOfHeight = CursorUtil.e(_cursor, "height");
      final int _cursorIndexOfSize = CursorUtil.e(_cursor, "_size");
      final int _cursorIndexOfData = CursorUtil.e(_cursor, "_data");
      final int _cursorIndexOfBucketId = CursorUtil.e(_cursor, "bucket_id");
      final int _cursorIndexOfBucketDisplayName = CursorUtil.e(_cursor, "bucket_display_name");
      final int _cursorIndexOfLatitude = CursorUtil.e(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.e(_cursor, "longitude");
      final int _cursorIndexOfFavorite = CursorUtil.e(_cursor, "favorite");
      final int _cursorIndexOfPrivate = CursorUtil.e(_cursor, "private");
      final int _cursorIndexOfPrivatePath = CursorUtil.e(_cursor, "privatePath");
      final int _cursorIndexOfRecycled = CursorUtil.e(_cursor, "recycled");
      final int _cursorIndexOfRecycledDate = CursorUtil.e(_cursor, "recycledDate");
      final int _cursorIndexOfRecycleBinPath = CursorUtil.e(_cursor, "recycleBinPath");
      final int _cursorIndexOfAddress = CursorUtil.e(_cursor, "address");
      final int _cursorIndexOfAdmin = CursorUtil.e(_cursor, "admin");
      final int _cursorIndexOfLocality = CursorUtil.e(_cursor, "locality");
      final int _cursorIndexOfThoroughfare = CursorUtil.e(_cursor, "thoroughfare");
      final int _cursorIndexOfCountryName = CursorUtil.e(_cursor, "countryName");
      final int _cursorIndexOfClickTimes = CursorUtil.e(_cursor, "clickTimes");
      final int _cursorIndexOfLabel = CursorUtil.e(_cursor, "label");
      final int _cursorIndexOfDatetaken = CursorUtil.e(_cursor, "datetaken");
      final int _cursorIndexOfDateAdded = CursorUtil.e(_cursor, "date_added");
      final int _cursorIndexOfDateModified = CursorUtil.e(_cursor, "date_modified");
      final List<VideoItem> _result = new ArrayList<VideoItem>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final VideoItem _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item = new VideoItem(_tmpId);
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
        _item.setPath(_tmpData);
        final int _tmpBucketId;
        _tmpBucketId = _cursor.getInt(_cursorIndexOfBucketId);
        _item.setBucketId(_tmpBucketId);
        final String _tmpBucketDisplayName;
        if (_cursor.isNull(_cursorIndexOfBucketDisplayName)) {
          _tmpBucketDisplayName = null;
        } else {
          _tmpBucketDisplayName = _cursor.getString(_cursorIndexOfBucketDisplayName);
        }
        _item.setBucketName(_tmpBucketDisplayName);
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
        final long _tmpTakenDate;
        _tmpTakenDate = _cursor.getLong(_cursorIndexOfDatetaken);
        _item.setDateTaken(_tmpTakenDate);
        final long _tmpAddedDate;
        _tmpAddedDate = _cursor.getLong(_cursorIndexOfDateAdded);
        _item.setDateAdded(_tmpAddedDate);
        final long _tmpModifiedDate;
        _tmpModifiedDate = _cursor.getLong(_cursorIndexOfDateModified);
        _item.setDateModified(_tmpModifiedDate);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.r();
    }
  }
}
