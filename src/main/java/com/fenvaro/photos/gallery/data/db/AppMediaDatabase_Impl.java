/*
 * Builds and opens the SQLite schema behind MediaDao. There is an image table and a video table
 * for each of three kinds, plain, featured and cache, and all six share the same base columns.
 * createOpenHelper gives RoomOpenHelper a delegate that creates, drops and validates these tables.
 * On each open the stored identity hash is checked, and after any migration every table is
 * compared column by column with the expected layout. The invalidation tracker watches the same
 * six names so MediaDao observers hear of writes, and mediaDao lazily builds one DAO bound to this
 * database.
 */
package com.fenvaro.photos.gallery.data.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.gallery.dao.MediaDao;
import app.gallery.dao.MediaDaoImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * The cgallery-db database, version 4: the six media tables MediaDaoImpl reads and writes. The
 * CREATE statements, the drop list, the tracker's table names and the validation maps must stay
 * in step with each other and with the migrations GalleryRepository gives.
 */
public final class AppMediaDatabase_Impl extends AppMediaDatabase {
  /**
   * Volatile so that the double-checked creation in mediaDao hands other threads a fully built
   * DAO; null until the first call.
   */
  private volatile MediaDao _mediaDao;

  /**
   * Called by the base class during setup; the database file is not touched until the returned
   * helper is first asked for a database.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 4 is the schema version: opening a file with a lower version runs the configured
    // migrations. The first hash passed after the delegate must equal the one createAllTables
    // stores in room_master_table. Otherwise opening an existing file fails with an identity-hash
    // mismatch.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(4) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Runs only for a new file. _id is an AUTOINCREMENT key, so a row inserted without an id
        // gets one never handed out before. Any column added here must also go into the matching
        // validation map and into a migration, or an upgraded file fails validation.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ImageItem` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `datetaken` INTEGER NOT NULL, `date_added` INTEGER NOT NULL, `date_modified` INTEGER NOT NULL, `title` TEXT, `_display_name` TEXT, `mime_type` TEXT, `width` INTEGER NOT NULL, `height` INTEGER NOT NULL, `_size` INTEGER NOT NULL, `_data` TEXT, `bucket_id` INTEGER NOT NULL, `bucket_display_name` TEXT, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `favorite` INTEGER NOT NULL, `private` INTEGER NOT NULL, `privatePath` TEXT, `recycled` INTEGER NOT NULL, `recycledDate` INTEGER NOT NULL, `recycleBinPath` TEXT, `address` TEXT, `admin` TEXT, `locality` TEXT, `thoroughfare` TEXT, `countryName` TEXT, `clickTimes` INTEGER NOT NULL, `orientation` INTEGER NOT NULL, `label` TEXT)");
        // Video tables differ from image tables only in carrying duration and resolution where
        // images carry orientation.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `VideoItem` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `datetaken` INTEGER NOT NULL, `date_added` INTEGER NOT NULL, `date_modified` INTEGER NOT NULL, `title` TEXT, `_display_name` TEXT, `mime_type` TEXT, `width` INTEGER NOT NULL, `height` INTEGER NOT NULL, `_size` INTEGER NOT NULL, `_data` TEXT, `bucket_id` INTEGER NOT NULL, `bucket_display_name` TEXT, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `favorite` INTEGER NOT NULL, `private` INTEGER NOT NULL, `privatePath` TEXT, `recycled` INTEGER NOT NULL, `recycledDate` INTEGER NOT NULL, `recycleBinPath` TEXT, `address` TEXT, `admin` TEXT, `locality` TEXT, `thoroughfare` TEXT, `countryName` TEXT, `clickTimes` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `resolution` TEXT, `label` TEXT)");
        // Featured tables add featuredYear, just before label, to the layout of their base table;
        // FeaturedVideoItem below does the same for video.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FeaturedImageItem` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `datetaken` INTEGER NOT NULL, `date_added` INTEGER NOT NULL, `date_modified` INTEGER NOT NULL, `title` TEXT, `_display_name` TEXT, `mime_type` TEXT, `width` INTEGER NOT NULL, `height` INTEGER NOT NULL, `_size` INTEGER NOT NULL, `_data` TEXT, `bucket_id` INTEGER NOT NULL, `bucket_display_name` TEXT, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `favorite` INTEGER NOT NULL, `private` INTEGER NOT NULL, `privatePath` TEXT, `recycled` INTEGER NOT NULL, `recycledDate` INTEGER NOT NULL, `recycleBinPath` TEXT, `address` TEXT, `admin` TEXT, `locality` TEXT, `thoroughfare` TEXT, `countryName` TEXT, `clickTimes` INTEGER NOT NULL, `orientation` INTEGER NOT NULL, `featuredYear` TEXT, `label` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FeaturedVideoItem` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `datetaken` INTEGER NOT NULL, `date_added` INTEGER NOT NULL, `date_modified` INTEGER NOT NULL, `title` TEXT, `_display_name` TEXT, `mime_type` TEXT, `width` INTEGER NOT NULL, `height` INTEGER NOT NULL, `_size` INTEGER NOT NULL, `_data` TEXT, `bucket_id` INTEGER NOT NULL, `bucket_display_name` TEXT, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `favorite` INTEGER NOT NULL, `private` INTEGER NOT NULL, `privatePath` TEXT, `recycled` INTEGER NOT NULL, `recycledDate` INTEGER NOT NULL, `recycleBinPath` TEXT, `address` TEXT, `admin` TEXT, `locality` TEXT, `thoroughfare` TEXT, `countryName` TEXT, `clickTimes` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `resolution` TEXT, `featuredYear` TEXT, `label` TEXT)");
        // The cache tables repeat their base layouts exactly, so a row of one fits the other
        // column for column.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CacheImageItem` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `datetaken` INTEGER NOT NULL, `date_added` INTEGER NOT NULL, `date_modified` INTEGER NOT NULL, `title` TEXT, `_display_name` TEXT, `mime_type` TEXT, `width` INTEGER NOT NULL, `height` INTEGER NOT NULL, `_size` INTEGER NOT NULL, `_data` TEXT, `bucket_id` INTEGER NOT NULL, `bucket_display_name` TEXT, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `favorite` INTEGER NOT NULL, `private` INTEGER NOT NULL, `privatePath` TEXT, `recycled` INTEGER NOT NULL, `recycledDate` INTEGER NOT NULL, `recycleBinPath` TEXT, `address` TEXT, `admin` TEXT, `locality` TEXT, `thoroughfare` TEXT, `countryName` TEXT, `clickTimes` INTEGER NOT NULL, `orientation` INTEGER NOT NULL, `label` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CacheVideoItem` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `datetaken` INTEGER NOT NULL, `date_added` INTEGER NOT NULL, `date_modified` INTEGER NOT NULL, `title` TEXT, `_display_name` TEXT, `mime_type` TEXT, `width` INTEGER NOT NULL, `height` INTEGER NOT NULL, `_size` INTEGER NOT NULL, `_data` TEXT, `bucket_id` INTEGER NOT NULL, `bucket_display_name` TEXT, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `favorite` INTEGER NOT NULL, `private` INTEGER NOT NULL, `privatePath` TEXT, `recycled` INTEGER NOT NULL, `recycledDate` INTEGER NOT NULL, `recycleBinPath` TEXT, `address` TEXT, `admin` TEXT, `locality` TEXT, `thoroughfare` TEXT, `countryName` TEXT, `clickTimes` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `resolution` TEXT, `label` TEXT)");
        // Room's own bookkeeping table. It is not among the six item tables, so dropAllTables and
        // clearAllTables leave it in place.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed key 42 keeps a single row, and OR REPLACE overwrites it if the hash is written
        // again.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a75d3326391e1e08a027f60a9a35ebae')");
      }

      // Runs during a destructive migration, before createAllTables rebuilds the schema. Every row
      // of the six tables is lost.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops in the same order the tables were created; with no foreign keys between them, the
        // order has no effect on the result.
        _db.execSQL("DROP TABLE IF EXISTS `ImageItem`");
        _db.execSQL("DROP TABLE IF EXISTS `VideoItem`");
        _db.execSQL("DROP TABLE IF EXISTS `FeaturedImageItem`");
        _db.execSQL("DROP TABLE IF EXISTS `FeaturedVideoItem`");
        _db.execSQL("DROP TABLE IF EXISTS `CacheImageItem`");
        _db.execSQL("DROP TABLE IF EXISTS `CacheVideoItem`");
        // mCallbacks stays null when none were registered, hence the guard. Callbacks hear of the
        // destruction only after all drops, in registration order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs once after createAllTables on a brand-new file, giving callbacks a chance to seed
      // data; it does not run for an upgraded file.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every open, after any create or migration has finished.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database handle and the invalidation tracker are set up before user callbacks run,
        // so writes made from a callback's onOpen are already tracked.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Removes FTS content-sync triggers before migrations alter tables; this schema declares no
      // FTS table.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Left empty: with no FTS tables, there are no sync triggers to recreate after migrating.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Confirms after migrations that the upgraded file matches the expected schema. Each table's
      // expected columns are built in a map and compared with what TableInfo.read finds. The first
      // mismatch stops the check with a message that Room raises as an IllegalStateException, so
      // later tables are not examined.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The capacity matches the 29 columns of the ImageItem table.
        final HashMap<String, TableInfo.Column> _columnsImageItem = new HashMap<String, TableInfo.Column>(29);
        // The arguments are name, declared type, not-null flag, position in the primary key (1 for
        // _id, 0 for every other column), default value, and source of the definition. TableInfo
        // compares types by affinity rather than by exact spelling.
        _columnsImageItem.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // true mirrors INTEGER NOT NULL in the CREATE statement; a migration that adds this column
        // as nullable fails the check.
        _columnsImageItem.put("datetaken", new TableInfo.Column("datetaken", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImageItem.put("date_added", new TableInfo.Column("date_added", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImageItem.put("date_modified", new TableInfo.Column("date_modified", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // false because title is a plain TEXT column that may hold NULL.
        _columnsImageItem.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImageItem.put("_display_name", new TableInfo.Column("_display_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImageItem.put("mime_type", new TableInfo.Column("mime_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImageItem.put("width", new TableInfo.Column("width", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImageItem.put("height", new TableInfo.Column("height", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImageItem.put("_size", new TableInfo.Column("_size", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImageItem.put("_data", new TableInfo.Column("_data", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImageItem.put("bucket_id", new TableInfo.Column("bucket_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImageItem.put("bucket_display_name", new TableInfo.Column("bucket_display_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Declared REAL NOT NULL, so every row holds a number for latitude and longitude.
        _columnsImageItem.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImageItem.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImageItem.put("favorite", new TableInfo.Column("favorite", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // private, like favorite and recycled, is kept as a not-null INTEGER flag.
        _columnsImageItem.put("private", new TableInfo.Column("private", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImageItem.put("privatePath", new TableInfo.Column("privatePath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImageItem.put("recycled", new TableInfo.Column("recycled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImageItem.put("recycledDate", new TableInfo.Column("recycledDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImageItem.put("recycleBinPath", new TableInfo.Column("recycleBinPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImageItem.put("address", new TableInfo.Column("address", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImageItem.put("admin", new TableInfo.Column("admin", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImageItem.put("locality", new TableInfo.Column("locality", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImageItem.put("thoroughfare", new TableInfo.Column("thoroughfare", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImageItem.put("countryName", new TableInfo.Column("countryName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImageItem.put("clickTimes", new TableInfo.Column("clickTimes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // orientation appears only in the image tables.
        _columnsImageItem.put("orientation", new TableInfo.Column("orientation", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The map has no order, so only names and attributes are compared, not the order of the
        // CREATE column list.
        _columnsImageItem.put("label", new TableInfo.Column("label", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // No foreign keys or indices exist. An index added to an entity must appear in its CREATE
        // statement, in this set and in a migration.
        final HashSet<TableInfo.ForeignKey> _foreignKeysImageItem = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesImageItem = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoImageItem = new TableInfo("ImageItem", _columnsImageItem, _foreignKeysImageItem, _indicesImageItem);
        // Reads the table as it actually stands in the file; a missing table yields no columns and
        // so fails the comparison below.
        final TableInfo _existingImageItem = TableInfo.read(_db, "ImageItem");
        // TableInfo equality covers the name, columns, foreign keys and indices; any difference
        // ends validation here.
        if (! _infoImageItem.equals(_existingImageItem)) {
          // The message names the table and its entity class and prints the expected and found
          // layouts, which shows which column differs after a failed upgrade.
          return new RoomOpenHelper.ValidationResult(false, "ImageItem(com.fenvaro.photos.gallery.data.bean.ImageItem).\n"
                  + " Expected:\n" + _infoImageItem + "\n"
                  + " Found:\n" + _existingImageItem);
        }
        // Thirty columns: the 27 shared with images up to clickTimes, then duration, resolution
        // and label, with no orientation.
        final HashMap<String, TableInfo.Column> _columnsVideoItem = new HashMap<String, TableInfo.Column>(30);
        _columnsVideoItem.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoItem.put("datetaken", new TableInfo.Column("datetaken", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoItem.put("date_added", new TableInfo.Column("date_added", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoItem.put("date_modified", new TableInfo.Column("date_modified", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoItem.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoItem.put("_display_name", new TableInfo.Column("_display_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoItem.put("mime_type", new TableInfo.Column("mime_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoItem.put("width", new TableInfo.Column("width", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoItem.put("height", new TableInfo.Column("height", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoItem.put("_size", new TableInfo.Column("_size", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoItem.put("_data", new TableInfo.Column("_data", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoItem.put("bucket_id", new TableInfo.Column("bucket_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoItem.put("bucket_display_name", new TableInfo.Column("bucket_display_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoItem.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoItem.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoItem.put("favorite", new TableInfo.Column("favorite", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoItem.put("private", new TableInfo.Column("private", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoItem.put("privatePath", new TableInfo.Column("privatePath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoItem.put("recycled", new TableInfo.Column("recycled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoItem.put("recycledDate", new TableInfo.Column("recycledDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoItem.put("recycleBinPath", new TableInfo.Column("recycleBinPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoItem.put("address", new TableInfo.Column("address", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoItem.put("admin", new TableInfo.Column("admin", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoItem.put("locality", new TableInfo.Column("locality", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoItem.put("thoroughfare", new TableInfo.Column("thoroughfare", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoItem.put("countryName", new TableInfo.Column("countryName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoItem.put("clickTimes", new TableInfo.Column("clickTimes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // duration is a not-null INTEGER, while resolution on the next line is nullable TEXT
        // because VideoItem keeps it as a String that may be null.
        _columnsVideoItem.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoItem.put("resolution", new TableInfo.Column("resolution", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoItem.put("label", new TableInfo.Column("label", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVideoItem = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVideoItem = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVideoItem = new TableInfo("VideoItem", _columnsVideoItem, _foreignKeysVideoItem, _indicesVideoItem);
        // Reached only if ImageItem matched, since each failure returns at once.
        final TableInfo _existingVideoItem = TableInfo.read(_db, "VideoItem");
        if (! _infoVideoItem.equals(_existingVideoItem)) {
          return new RoomOpenHelper.ValidationResult(false, "VideoItem(com.fenvaro.photos.gallery.data.bean.VideoItem).\n"
                  + " Expected:\n" + _infoVideoItem + "\n"
                  + " Found:\n" + _existingVideoItem);
        }
        // Thirty columns: ImageItem's 29 plus featuredYear.
        final HashMap<String, TableInfo.Column> _columnsFeaturedImageItem = new HashMap<String, TableInfo.Column>(30);
        _columnsFeaturedImageItem.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeaturedImageItem.put("datetaken", new TableInfo.Column("datetaken", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeaturedImageItem.put("date_added", new TableInfo.Column("date_added", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeaturedImageItem.put("date_modified", new TableInfo.Column("date_modified", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeaturedImageItem.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeaturedImageItem.put("_display_name", new TableInfo.Column("_display_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeaturedImageItem.put("mime_type", new TableInfo.Column("mime_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeaturedImageItem.put("width", new TableInfo.Column("width", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeaturedImageItem.put("height", new TableInfo.Column("height", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeaturedImageItem.put("_size", new TableInfo.Column("_size", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeaturedImageItem.put("_data", new TableInfo.Column("_data", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeaturedImageItem.put("bucket_id", new TableInfo.Column("bucket_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeaturedImageItem.put("bucket_display_name", new TableInfo.Column("bucket_display_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeaturedImageItem.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeaturedImageItem.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeaturedImageItem.put("favorite", new TableInfo.Column("favorite", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeaturedImageItem.put("private", new TableInfo.Column("private", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeaturedImageItem.put("privatePath", new TableInfo.Column("privatePath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeaturedImageItem.put("recycled", new TableInfo.Column("recycled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeaturedImageItem.put("recycledDate", new TableInfo.Column("recycledDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeaturedImageItem.put("recycleBinPath", new TableInfo.Column("recycleBinPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeaturedImageItem.put("address", new TableInfo.Column("address", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeaturedImageItem.put("admin", new TableInfo.Column("admin", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeaturedImageItem.put("locality", new TableInfo.Column("locality", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeaturedImageItem.put("thoroughfare", new TableInfo.Column("thoroughfare", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeaturedImageItem.put("countryName", new TableInfo.Column("countryName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeaturedImageItem.put("clickTimes", new TableInfo.Column("clickTimes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeaturedImageItem.put("orientation", new TableInfo.Column("orientation", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // featuredYear is nullable TEXT, placed before label as in the CREATE statement, though
        // placement does not affect the check.
        _columnsFeaturedImageItem.put("featuredYear", new TableInfo.Column("featuredYear", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeaturedImageItem.put("label", new TableInfo.Column("label", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFeaturedImageItem = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFeaturedImageItem = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFeaturedImageItem = new TableInfo("FeaturedImageItem", _columnsFeaturedImageItem, _foreignKeysFeaturedImageItem, _indicesFeaturedImageItem);
        final TableInfo _existingFeaturedImageItem = TableInfo.read(_db, "FeaturedImageItem");
        if (! _infoFeaturedImageItem.equals(_existingFeaturedImageItem)) {
          return new RoomOpenHelper.ValidationResult(false, "FeaturedImageItem(com.fenvaro.photos.gallery.data.bean.FeaturedImageItem).\n"
                  + " Expected:\n" + _infoFeaturedImageItem + "\n"
                  + " Found:\n" + _existingFeaturedImageItem);
        }
        // Thirty-one columns: VideoItem's 30 plus featuredYear.
        final HashMap<String, TableInfo.Column> _columnsFeaturedVideoItem = new HashMap<String, TableInfo.Column>(31);
        _columnsFeaturedVideoItem.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeaturedVideoItem.put("datetaken", new TableInfo.Column("datetaken", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeaturedVideoItem.put("date_added", new TableInfo.Column("date_added", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeaturedVideoItem.put("date_modified", new TableInfo.Column("date_modified", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeaturedVideoItem.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeaturedVideoItem.put("_display_name", new TableInfo.Column("_display_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeaturedVideoItem.put("mime_type", new TableInfo.Column("mime_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeaturedVideoItem.put("width", new TableInfo.Column("width", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeaturedVideoItem.put("height", new TableInfo.Column("height", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeaturedVideoItem.put("_size", new TableInfo.Column("_size", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeaturedVideoItem.put("_data", new TableInfo.Column("_data", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeaturedVideoItem.put("bucket_id", new TableInfo.Column("bucket_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeaturedVideoItem.put("bucket_display_name", new TableInfo.Column("bucket_display_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeaturedVideoItem.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeaturedVideoItem.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeaturedVideoItem.put("favorite", new TableInfo.Column("favorite", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeaturedVideoItem.put("private", new TableInfo.Column("private", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeaturedVideoItem.put("privatePath", new TableInfo.Column("privatePath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeaturedVideoItem.put("recycled", new TableInfo.Column("recycled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeaturedVideoItem.put("recycledDate", new TableInfo.Column("recycledDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeaturedVideoItem.put("recycleBinPath", new TableInfo.Column("recycleBinPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeaturedVideoItem.put("address", new TableInfo.Column("address", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeaturedVideoItem.put("admin", new TableInfo.Column("admin", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeaturedVideoItem.put("locality", new TableInfo.Column("locality", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeaturedVideoItem.put("thoroughfare", new TableInfo.Column("thoroughfare", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeaturedVideoItem.put("countryName", new TableInfo.Column("countryName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeaturedVideoItem.put("clickTimes", new TableInfo.Column("clickTimes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The featured video table keeps duration and resolution from VideoItem and then adds
        // featuredYear.
        _columnsFeaturedVideoItem.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeaturedVideoItem.put("resolution", new TableInfo.Column("resolution", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeaturedVideoItem.put("featuredYear", new TableInfo.Column("featuredYear", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeaturedVideoItem.put("label", new TableInfo.Column("label", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFeaturedVideoItem = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFeaturedVideoItem = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFeaturedVideoItem = new TableInfo("FeaturedVideoItem", _columnsFeaturedVideoItem, _foreignKeysFeaturedVideoItem, _indicesFeaturedVideoItem);
        final TableInfo _existingFeaturedVideoItem = TableInfo.read(_db, "FeaturedVideoItem");
        if (! _infoFeaturedVideoItem.equals(_existingFeaturedVideoItem)) {
          return new RoomOpenHelper.ValidationResult(false, "FeaturedVideoItem(com.fenvaro.photos.gallery.data.bean.FeaturedVideoItem).\n"
                  + " Expected:\n" + _infoFeaturedVideoItem + "\n"
                  + " Found:\n" + _existingFeaturedVideoItem);
        }
        // CacheImageItem is checked against the same 29 columns as ImageItem, attribute for
        // attribute.
        final HashMap<String, TableInfo.Column> _columnsCacheImageItem = new HashMap<String, TableInfo.Column>(29);
        _columnsCacheImageItem.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCacheImageItem.put("datetaken", new TableInfo.Column("datetaken", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCacheImageItem.put("date_added", new TableInfo.Column("date_added", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCacheImageItem.put("date_modified", new TableInfo.Column("date_modified", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCacheImageItem.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCacheImageItem.put("_display_name", new TableInfo.Column("_display_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCacheImageItem.put("mime_type", new TableInfo.Column("mime_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCacheImageItem.put("width", new TableInfo.Column("width", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCacheImageItem.put("height", new TableInfo.Column("height", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCacheImageItem.put("_size", new TableInfo.Column("_size", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCacheImageItem.put("_data", new TableInfo.Column("_data", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCacheImageItem.put("bucket_id", new TableInfo.Column("bucket_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCacheImageItem.put("bucket_display_name", new TableInfo.Column("bucket_display_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCacheImageItem.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCacheImageItem.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCacheImageItem.put("favorite", new TableInfo.Column("favorite", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCacheImageItem.put("private", new TableInfo.Column("private", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCacheImageItem.put("privatePath", new TableInfo.Column("privatePath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCacheImageItem.put("recycled", new TableInfo.Column("recycled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCacheImageItem.put("recycledDate", new TableInfo.Column("recycledDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCacheImageItem.put("recycleBinPath", new TableInfo.Column("recycleBinPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCacheImageItem.put("address", new TableInfo.Column("address", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCacheImageItem.put("admin", new TableInfo.Column("admin", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCacheImageItem.put("locality", new TableInfo.Column("locality", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCacheImageItem.put("thoroughfare", new TableInfo.Column("thoroughfare", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCacheImageItem.put("countryName", new TableInfo.Column("countryName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCacheImageItem.put("clickTimes", new TableInfo.Column("clickTimes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCacheImageItem.put("orientation", new TableInfo.Column("orientation", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCacheImageItem.put("label", new TableInfo.Column("label", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCacheImageItem = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCacheImageItem = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCacheImageItem = new TableInfo("CacheImageItem", _columnsCacheImageItem, _foreignKeysCacheImageItem, _indicesCacheImageItem);
        // Read from the file exactly as for the other tables.
        final TableInfo _existingCacheImageItem = TableInfo.read(_db, "CacheImageItem");
        if (! _infoCacheImageItem.equals(_existingCacheImageItem)) {
          return new RoomOpenHelper.ValidationResult(false, "CacheImageItem(com.fenvaro.photos.gallery.data.bean.CacheImageItem).\n"
                  + " Expected:\n" + _infoCacheImageItem + "\n"
                  + " Found:\n" + _existingCacheImageItem);
        }
        // CacheVideoItem is checked last and mirrors VideoItem's 30 columns.
        final HashMap<String, TableInfo.Column> _columnsCacheVideoItem = new HashMap<String, TableInfo.Column>(30);
        _columnsCacheVideoItem.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCacheVideoItem.put("datetaken", new TableInfo.Column("datetaken", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCacheVideoItem.put("date_added", new TableInfo.Column("date_added", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCacheVideoItem.put("date_modified", new TableInfo.Column("date_modified", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCacheVideoItem.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCacheVideoItem.put("_display_name", new TableInfo.Column("_display_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCacheVideoItem.put("mime_type", new TableInfo.Column("mime_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCacheVideoItem.put("width", new TableInfo.Column("width", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCacheVideoItem.put("height", new TableInfo.Column("height", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCacheVideoItem.put("_size", new TableInfo.Column("_size", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCacheVideoItem.put("_data", new TableInfo.Column("_data", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCacheVideoItem.put("bucket_id", new TableInfo.Column("bucket_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCacheVideoItem.put("bucket_display_name", new TableInfo.Column("bucket_display_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCacheVideoItem.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCacheVideoItem.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCacheVideoItem.put("favorite", new TableInfo.Column("favorite", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCacheVideoItem.put("private", new TableInfo.Column("private", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCacheVideoItem.put("privatePath", new TableInfo.Column("privatePath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCacheVideoItem.put("recycled", new TableInfo.Column("recycled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCacheVideoItem.put("recycledDate", new TableInfo.Column("recycledDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCacheVideoItem.put("recycleBinPath", new TableInfo.Column("recycleBinPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCacheVideoItem.put("address", new TableInfo.Column("address", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCacheVideoItem.put("admin", new TableInfo.Column("admin", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCacheVideoItem.put("locality", new TableInfo.Column("locality", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCacheVideoItem.put("thoroughfare", new TableInfo.Column("thoroughfare", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCacheVideoItem.put("countryName", new TableInfo.Column("countryName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCacheVideoItem.put("clickTimes", new TableInfo.Column("clickTimes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // As in VideoItem, duration is a not-null INTEGER and resolution is nullable TEXT.
        _columnsCacheVideoItem.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCacheVideoItem.put("resolution", new TableInfo.Column("resolution", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCacheVideoItem.put("label", new TableInfo.Column("label", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCacheVideoItem = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCacheVideoItem = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCacheVideoItem = new TableInfo("CacheVideoItem", _columnsCacheVideoItem, _foreignKeysCacheVideoItem, _indicesCacheVideoItem);
        final TableInfo _existingCacheVideoItem = TableInfo.read(_db, "CacheVideoItem");
        if (! _infoCacheVideoItem.equals(_existingCacheVideoItem)) {
          return new RoomOpenHelper.ValidationResult(false, "CacheVideoItem(com.fenvaro.photos.gallery.data.bean.CacheVideoItem).\n"
                  + " Expected:\n" + _infoCacheVideoItem + "\n"
                  + " Found:\n" + _existingCacheVideoItem);
        }
        // Reached only when all six tables match; the message is null on success.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "a75d3326391e1e08a027f60a9a35ebae", "7f959f6e03548437b58804efffbaf9d9");
    // Names the file from the configuration, where a null name gives an in-memory database, and
    // routes open, create and upgrade events through the callback above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory from the configuration builds the helper; the base class keeps it and opens the
    // file only when a database is first requested.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Empty because no FTS shadow table maps to a content table here.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Observers are notified by table name; a table left out of this list would never trigger a
    // refresh of queries that read it.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "ImageItem","VideoItem","FeaturedImageItem","FeaturedVideoItem","CacheImageItem","CacheVideoItem");
  }

  /**
   * Empties every item table but keeps the schema and room_master_table, so the next open does not
   * treat the file as new.
   */
  @Override
  public void clearAllTables() {
    // Throws on the main thread unless the database was built to allow main-thread queries, since
    // the deletes and VACUUM below can take a long time.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All six deletes share one transaction: if any of them throws, setTransactionSuccessful is
      // skipped and endTransaction rolls them all back.
      super.beginTransaction();
      // A DELETE without a WHERE clause does not reset the AUTOINCREMENT counters, so ids assigned
      // afterwards continue past the old highest.
      _db.execSQL("DELETE FROM `ImageItem`");
      _db.execSQL("DELETE FROM `VideoItem`");
      _db.execSQL("DELETE FROM `FeaturedImageItem`");
      _db.execSQL("DELETE FROM `FeaturedVideoItem`");
      _db.execSQL("DELETE FROM `CacheImageItem`");
      _db.execSQL("DELETE FROM `CacheVideoItem`");
      super.setTransactionSuccessful();
    } finally {
      // Runs on success and failure alike, so the transaction is always ended before the file is
      // compacted.
      super.endTransaction();
      // A FULL checkpoint writes the write-ahead log back into the main file; the cursor it
      // returns is closed at once.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM fails inside a transaction. If a caller called clearAllTables inside its own
      // transaction, that transaction is still open here, so the VACUUM is skipped.
      if (!_db.inTransaction()) {
        // Rebuilds the file to give back the space freed by the deletes.
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public MediaDao mediaDao() {
    // Returns the DAO without taking the lock once it exists.
    if (_mediaDao != null) {
      return _mediaDao;
    } else {
      // Locks on the database instance itself, the same monitor any other code synchronizing on
      // this object uses.
      synchronized(this) {
        // Checked again under the lock, so two threads that both passed the first check still
        // create only one MediaDaoImpl.
        if(_mediaDao == null) {
          _mediaDao = new MediaDaoImpl(this);
        }
        return _mediaDao;
      }
    }
  }
}
