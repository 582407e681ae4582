/*
 * Defines the SQLite schema for fourteen download-record tables and keeps Room's runtime in step
 * with it. It creates, drops, clears and validates those tables, and it hands out one DownloadDao
 * bound to this database. Room calls createOpenHelper and createInvalidationTracker while it sets
 * the database up. The open helper then runs createAllTables on a new file, dropAllTables on a
 * destructive migration, onValidateSchema after creation or migration, and onOpen on each open.
 * The same fourteen table names appear in the tracker, clearAllTables, dropAllTables,
 * createAllTables and the validation checks. Adding, renaming or reshaping a table means editing
 * all of them together with the schema version and the two identity strings.
 */
package com.fenvaro.lib.photos.download.data;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import download.DownloadDao;
import com.fenvaro.lib.photos.download.DownloadDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Concrete database for the abstract DownLoadDatabase. Its state is the lazily built DAO below
 * plus the base class's connection and callback list, which the open-helper delegate reads and
 * writes.
 */
public final class DownLoadDatabase_Impl extends DownLoadDatabase {
  /**
   * Null until the first getDownloadDao call, then fixed for the life of this database. It is
   * volatile so that a thread reading it outside the lock sees a fully constructed
   * DownloadDao_Impl rather than a partly published reference.
   */
  private volatile DownloadDao _downloadDao;

  /**
   * Returns one DAO per database instance using double-checked locking. The unlocked read serves
   * every call after the first, and the lock is only taken while the field is still null, so
   * repeated calls cost one volatile read.
   */
  @Override
  public DownloadDao getDownloadDao() {
    // Fast path: nothing in this class resets the field to null, so once it is set no locking is
    // needed.
    if (_downloadDao != null) {
      return _downloadDao;
    } else {
      // Locks on the database object itself, so other code that synchronises on this instance
      // contends with the first DAO creation.
      synchronized(this) {
        // Re-check inside the lock: two threads can both see null at the first check. Without this
        // test each would build its own DAO, and the later one would overwrite the earlier one.
        if(_downloadDao == null) {
          // The DAO is given this database, so its queries and transactions go through this
          // instance's open helper and invalidation tracker.
          _downloadDao = new DownloadDao_Impl(this);
        }
        // Returns the value published under the lock, which is the same instance every later
        // caller gets from the fast path.
        return _downloadDao;
      }
    }
  }

  /**
   * Builds the tracker that records writes to the listed tables, so observers of query results can
   * be told to re-run when a write touches one of them.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No table in this schema is a full-text-search table, so the map from shadow table to content
    // table is empty.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    // Empty because the schema declares no views. With an entry here, a view would be reported as
    // changed whenever one of its underlying tables changed.
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The fourteen tracked names must match the tables created in createAllTables. A table that is
    // created but not listed here could still be written to, but observers of it would never be
    // notified.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Sticker","StickerGroup","FreeGroup","FreeSticker","PosterGroup","PosterSticker","SplicingGroup","SplicingSticker","CutoutBackgroundGroup","CutoutBackground","CutoutStencil","CutoutStencilGroup","Mosaic","MosaicGroup");
  }

  /**
   * Deletes every row from all fourteen tables in one transaction, then checkpoints the
   * write-ahead log and compacts the file. The tables themselves and room_master_table are kept,
   * so the schema stays valid and no migration runs afterwards.
   */
  @Override
  public void clearAllTables() {
    // Room throws here when called on the main thread unless main-thread queries were allowed on
    // the builder. The deletes, checkpoint and VACUUM below can all take long on a large file.
    super.assertNotMainThread();
    // Fetched before the try, so a failure to open the file propagates straight to the caller
    // before any transaction work starts.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Goes through the base class rather than _db, so the invalidation tracker syncs its
      // triggers and Room's transaction bookkeeping sees the batch as one unit.
      super.beginTransaction();
      // The order of these deletes does not matter. The schema has no foreign keys, as the empty
      // foreign-key sets in onValidateSchema show, so no delete depends on another table being
      // emptied first.
      _db.execSQL("DELETE FROM `Sticker`");
      _db.execSQL("DELETE FROM `StickerGroup`");
      _db.execSQL("DELETE FROM `FreeGroup`");
      _db.execSQL("DELETE FROM `FreeSticker`");
      _db.execSQL("DELETE FROM `PosterGroup`");
      _db.execSQL("DELETE FROM `PosterSticker`");
      _db.execSQL("DELETE FROM `SplicingGroup`");
      _db.execSQL("DELETE FROM `SplicingSticker`");
      _db.execSQL("DELETE FROM `CutoutBackgroundGroup`");
      _db.execSQL("DELETE FROM `CutoutBackground`");
      _db.execSQL("DELETE FROM `CutoutStencil`");
      _db.execSQL("DELETE FROM `CutoutStencilGroup`");
      _db.execSQL("DELETE FROM `Mosaic`");
      _db.execSQL("DELETE FROM `MosaicGroup`");
      // Marks the batch for commit. If any DELETE throws before this line, endTransaction rolls
      // back and no table is left half cleared.
      super.setTransactionSuccessful();
    } finally {
      // Always ends the transaction, committing or rolling back. Once the outermost transaction is
      // closed, RoomDatabase's endTransaction also has the invalidation tracker refresh, so
      // observers of the cleared tables are told to re-query.
      super.endTransaction();
      // A full checkpoint moves the deletions from the write-ahead log into the main file before
      // VACUUM. The cursor is closed at once because only the side effect matters. Being in the
      // finally block, this runs even after a rollback.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction. If the caller already had an outer transaction
      // open on this connection, the endTransaction above only closed the nested one, so VACUUM is
      // skipped.
      if (!_db.inTransaction()) {
        // Rebuilds the file so the pages freed by the deletes are returned; without it the file
        // keeps its size on disk.
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Builds the SQLite open helper Room uses for every connection. Its RoomOpenHelper callback
   * compares the on-disk version and identity with the values given here and drives creation,
   * migration, validation and the open hooks through the delegate defined inline.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 8 is the schema version stored in the file. Opening an older file makes
    // RoomOpenHelper look up migrations from the configuration or, where the builder allows it,
    // drop and recreate the tables. The two strings passed after this delegate are the identity
    // hash and the legacy hash that RoomOpenHelper checks against room_master_table. Changing any
    // table here means raising this version and replacing both strings together.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(8) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Runs when the file is new, and during a destructive migration right after dropAllTables.
        // Every table ends with the same eight columns (fileName, downloadPath, downloaded,
        // localPath, groupName, downloadType, thumbPath, versionCode) and has id as its only
        // primary key. IF NOT EXISTS keeps a re-run from failing on a table that is already
        // present. Sticker adds isSvg and the click columns lastClickTime and clickCount.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Sticker` (`type` INTEGER NOT NULL, `position` INTEGER NOT NULL, `lastClickTime` INTEGER NOT NULL, `clickCount` INTEGER NOT NULL, `isSvg` INTEGER NOT NULL, `id` INTEGER NOT NULL, `fileName` TEXT, `downloadPath` TEXT, `downloaded` INTEGER NOT NULL, `localPath` TEXT, `groupName` TEXT, `downloadType` TEXT, `thumbPath` TEXT, `versionCode` TEXT, PRIMARY KEY(`id`))");
        // Across all fourteen tables, every INTEGER column is NOT NULL and every TEXT column may
        // be null. An insert that binds NULL to an integer column fails with a constraint error,
        // while text fields may be left empty. StickerGroup is the only table with downloadTime
        // and shopPosition.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `StickerGroup` (`storeImg` TEXT, `needPay` INTEGER NOT NULL, `type` INTEGER NOT NULL, `position` INTEGER NOT NULL, `bgColor` TEXT, `enName` TEXT, `downloadTime` INTEGER NOT NULL, `shopPosition` INTEGER NOT NULL, `id` INTEGER NOT NULL, `fileName` TEXT, `downloadPath` TEXT, `downloaded` INTEGER NOT NULL, `localPath` TEXT, `groupName` TEXT, `downloadType` TEXT, `thumbPath` TEXT, `versionCode` TEXT, PRIMARY KEY(`id`))");
        // FreeGroup uses the group layout shared by PosterGroup, SplicingGroup,
        // CutoutBackgroundGroup, CutoutStencilGroup and MosaicGroup: storeImg, needPay, a type
        // column, position, bgColor and enName, then id. Only the name of the type column differs
        // between them, freeType here.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FreeGroup` (`storeImg` TEXT, `needPay` INTEGER NOT NULL, `freeType` INTEGER NOT NULL, `position` INTEGER NOT NULL, `bgColor` TEXT, `enName` TEXT, `id` INTEGER NOT NULL, `fileName` TEXT, `downloadPath` TEXT, `downloaded` INTEGER NOT NULL, `localPath` TEXT, `groupName` TEXT, `downloadType` TEXT, `thumbPath` TEXT, `versionCode` TEXT, PRIMARY KEY(`id`))");
        // FreeSticker uses the item layout: a type column, position, needPay, progress,
        // downloadState and isHot, then id. PosterSticker, SplicingSticker, CutoutBackground,
        // CutoutStencil and Mosaic start the same way, and some add columns of their own.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FreeSticker` (`freeType` INTEGER NOT NULL, `position` INTEGER NOT NULL, `needPay` INTEGER NOT NULL, `progress` INTEGER NOT NULL, `downloadState` INTEGER NOT NULL, `isHot` INTEGER NOT NULL, `id` INTEGER NOT NULL, `fileName` TEXT, `downloadPath` TEXT, `downloaded` INTEGER NOT NULL, `localPath` TEXT, `groupName` TEXT, `downloadType` TEXT, `thumbPath` TEXT, `versionCode` TEXT, PRIMARY KEY(`id`))");
        // Each group table has an item table that uses the same type column name. Here that is
        // posterType, which is shared with PosterSticker on the next line.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PosterGroup` (`storeImg` TEXT, `needPay` INTEGER NOT NULL, `posterType` INTEGER NOT NULL, `position` INTEGER NOT NULL, `bgColor` TEXT, `enName` TEXT, `id` INTEGER NOT NULL, `fileName` TEXT, `downloadPath` TEXT, `downloaded` INTEGER NOT NULL, `localPath` TEXT, `groupName` TEXT, `downloadType` TEXT, `thumbPath` TEXT, `versionCode` TEXT, PRIMARY KEY(`id`))");
        // PosterSticker is the plain item layout with no extra columns, the same shape as
        // FreeSticker.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PosterSticker` (`posterType` INTEGER NOT NULL, `position` INTEGER NOT NULL, `needPay` INTEGER NOT NULL, `progress` INTEGER NOT NULL, `downloadState` INTEGER NOT NULL, `isHot` INTEGER NOT NULL, `id` INTEGER NOT NULL, `fileName` TEXT, `downloadPath` TEXT, `downloaded` INTEGER NOT NULL, `localPath` TEXT, `groupName` TEXT, `downloadType` TEXT, `thumbPath` TEXT, `versionCode` TEXT, PRIMARY KEY(`id`))");
        // SplicingGroup is the plain group layout, keyed by splicingType like SplicingSticker
        // below.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SplicingGroup` (`storeImg` TEXT, `needPay` INTEGER NOT NULL, `splicingType` INTEGER NOT NULL, `position` INTEGER NOT NULL, `bgColor` TEXT, `enName` TEXT, `id` INTEGER NOT NULL, `fileName` TEXT, `downloadPath` TEXT, `downloaded` INTEGER NOT NULL, `localPath` TEXT, `groupName` TEXT, `downloadType` TEXT, `thumbPath` TEXT, `versionCode` TEXT, PRIMARY KEY(`id`))");
        // SplicingSticker adds isSvg after the item prefix, the same column name that Sticker
        // carries.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SplicingSticker` (`splicingType` INTEGER NOT NULL, `position` INTEGER NOT NULL, `needPay` INTEGER NOT NULL, `progress` INTEGER NOT NULL, `downloadState` INTEGER NOT NULL, `isHot` INTEGER NOT NULL, `isSvg` INTEGER NOT NULL, `id` INTEGER NOT NULL, `fileName` TEXT, `downloadPath` TEXT, `downloaded` INTEGER NOT NULL, `localPath` TEXT, `groupName` TEXT, `downloadType` TEXT, `thumbPath` TEXT, `versionCode` TEXT, PRIMARY KEY(`id`))");
        // CutoutBackgroundGroup is the plain group layout with cutoutBackgroundType as its type
        // column.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CutoutBackgroundGroup` (`storeImg` TEXT, `needPay` INTEGER NOT NULL, `cutoutBackgroundType` INTEGER NOT NULL, `position` INTEGER NOT NULL, `bgColor` TEXT, `enName` TEXT, `id` INTEGER NOT NULL, `fileName` TEXT, `downloadPath` TEXT, `downloaded` INTEGER NOT NULL, `localPath` TEXT, `groupName` TEXT, `downloadType` TEXT, `thumbPath` TEXT, `versionCode` TEXT, PRIMARY KEY(`id`))");
        // CutoutBackground adds cutoutGroupName and thumbHigh. These are separate columns from the
        // shared groupName and thumbPath, so both pairs are stored.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CutoutBackground` (`cutoutBackgroundType` INTEGER NOT NULL, `position` INTEGER NOT NULL, `needPay` INTEGER NOT NULL, `progress` INTEGER NOT NULL, `downloadState` INTEGER NOT NULL, `isHot` INTEGER NOT NULL, `cutoutGroupName` TEXT, `thumbHigh` TEXT, `id` INTEGER NOT NULL, `fileName` TEXT, `downloadPath` TEXT, `downloaded` INTEGER NOT NULL, `localPath` TEXT, `groupName` TEXT, `downloadType` TEXT, `thumbPath` TEXT, `versionCode` TEXT, PRIMARY KEY(`id`))");
        // CutoutStencil is the widest table at 41 columns. It holds placement values (cutoutX,
        // cutoutY, cutoutWidth, cutoutHeight, cutoutScale, cutoutRotate), stroke and background
        // settings, and several path and name pairs. Its is-prefixed columns are plain INTEGER NOT
        // NULL like every other integer here.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CutoutStencil` (`cutoutStencilType` INTEGER NOT NULL, `position` INTEGER NOT NULL, `needPay` INTEGER NOT NULL, `progress` INTEGER NOT NULL, `downloadState` INTEGER NOT NULL, `isHot` INTEGER NOT NULL, `cutoutGroupName` TEXT, `cutoutThumbPath` TEXT, `cutoutThumbHigh` TEXT, `cutoutCoverPath` TEXT, `cutoutBackgroundPath` TEXT, `cutoutX` INTEGER NOT NULL, `cutoutY` INTEGER NOT NULL, `isCutoutTransparent` INTEGER NOT NULL, `isBackgroundColor` INTEGER NOT NULL, `cutoutBackgroundColor` TEXT, `cutoutWidth` INTEGER NOT NULL, `cutoutHeight` INTEGER NOT NULL, `cutoutScale` INTEGER NOT NULL, `cutoutFilterName` TEXT, `cutoutStrokePosition` INTEGER NOT NULL, `cutoutCoverLocalPath` TEXT, `cutoutBackgroundLocalPath` TEXT, `cutoutCoverName` TEXT, `cutoutBackgroundName` TEXT, `cutoutThumbName` TEXT, `cutoutThumbLocalPath` TEXT, `isCutoutCenter` INTEGER NOT NULL, `cutoutStrokeColorPosition` INTEGER NOT NULL, `cutoutStrokeColor` TEXT, `cutoutRotate` INTEGER NOT NULL, `isCutoutShow` INTEGER NOT NULL, `id` INTEGER NOT NULL, `fileName` TEXT, `downloadPath` TEXT, `downloaded` INTEGER NOT NULL, `localPath` TEXT, `groupName` TEXT, `downloadType` TEXT, `thumbPath` TEXT, `versionCode` TEXT, PRIMARY KEY(`id`))");
        // CutoutStencilGroup is the plain group layout with cutoutStencilType as its type column.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CutoutStencilGroup` (`storeImg` TEXT, `needPay` INTEGER NOT NULL, `cutoutStencilType` INTEGER NOT NULL, `position` INTEGER NOT NULL, `bgColor` TEXT, `enName` TEXT, `id` INTEGER NOT NULL, `fileName` TEXT, `downloadPath` TEXT, `downloaded` INTEGER NOT NULL, `localPath` TEXT, `groupName` TEXT, `downloadType` TEXT, `thumbPath` TEXT, `versionCode` TEXT, PRIMARY KEY(`id`))");
        // Mosaic has both mosaicId and id. Only id is in the primary key, so mosaicId carries no
        // uniqueness rule and may repeat across rows.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Mosaic` (`mosaicType` INTEGER NOT NULL, `position` INTEGER NOT NULL, `needPay` INTEGER NOT NULL, `progress` INTEGER NOT NULL, `downloadState` INTEGER NOT NULL, `isHot` INTEGER NOT NULL, `mosaicHeightThumb` TEXT, `mosaicId` INTEGER NOT NULL, `id` INTEGER NOT NULL, `fileName` TEXT, `downloadPath` TEXT, `downloaded` INTEGER NOT NULL, `localPath` TEXT, `groupName` TEXT, `downloadType` TEXT, `thumbPath` TEXT, `versionCode` TEXT, PRIMARY KEY(`id`))");
        // MosaicGroup is the last group table and is created with the plain group layout.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MosaicGroup` (`storeImg` TEXT, `needPay` INTEGER NOT NULL, `mosaicType` INTEGER NOT NULL, `position` INTEGER NOT NULL, `bgColor` TEXT, `enName` TEXT, `id` INTEGER NOT NULL, `fileName` TEXT, `downloadPath` TEXT, `downloaded` INTEGER NOT NULL, `localPath` TEXT, `groupName` TEXT, `downloadType` TEXT, `thumbPath` TEXT, `versionCode` TEXT, PRIMARY KEY(`id`))");
        // Room's bookkeeping table. Its single row holds the identity string that RoomOpenHelper
        // reads on open to confirm the file matches this schema.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps exactly one row when this runs on a file that already has one,
        // instead of failing on the primary key. The stored string must equal the identity hash
        // passed to RoomOpenHelper after this delegate.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '307378b31eed8b7fa78de5e0dc332718')");
      }

      // Called when Room falls back to a destructive migration. It drops all fourteen tables, and
      // RoomOpenHelper then recreates them with createAllTables, so all stored rows are lost.
      // room_master_table is not dropped; its row is replaced when the tables are recreated.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // IF EXISTS lets this run against a file where some of these tables were never created,
        // such as one written with an older schema.
        _db.execSQL("DROP TABLE IF EXISTS `Sticker`");
        _db.execSQL("DROP TABLE IF EXISTS `StickerGroup`");
        _db.execSQL("DROP TABLE IF EXISTS `FreeGroup`");
        _db.execSQL("DROP TABLE IF EXISTS `FreeSticker`");
        _db.execSQL("DROP TABLE IF EXISTS `PosterGroup`");
        _db.execSQL("DROP TABLE IF EXISTS `PosterSticker`");
        _db.execSQL("DROP TABLE IF EXISTS `SplicingGroup`");
        _db.execSQL("DROP TABLE IF EXISTS `SplicingSticker`");
        _db.execSQL("DROP TABLE IF EXISTS `CutoutBackgroundGroup`");
        _db.execSQL("DROP TABLE IF EXISTS `CutoutBackground`");
        _db.execSQL("DROP TABLE IF EXISTS `CutoutStencil`");
        _db.execSQL("DROP TABLE IF EXISTS `CutoutStencilGroup`");
        _db.execSQL("DROP TABLE IF EXISTS `Mosaic`");
        _db.execSQL("DROP TABLE IF EXISTS `MosaicGroup`");
        // mCallbacks is the base class's list of callbacks registered on the builder, and it is
        // null when none were added, hence the check before each loop.
        if (mCallbacks != null) {
          // The size is read once and callbacks are notified in registration order.
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            // Runs after all drops, so a callback sees the schema with the tables already gone and
            // before createAllTables puts them back.
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs after createAllTables on a new file and only forwards to the registered callbacks,
      // which then see the freshly created, empty tables.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs each time the helper opens a connection, after any create or migrate step and its
      // validation.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the connection in the base class first, so the tracker setup and the callbacks
        // below already see an open database through Room's accessors.
        mDatabase = _db;
        // Sets up the tracker from createInvalidationTracker on this connection. Without it,
        // writes to the fourteen tables would not reach observers.
        internalInitInvalidationTracker(_db);
        // Callbacks get onOpen last, once the connection and tracker are ready.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Runs before any migration step is applied to an older file.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes Room's full-text-search sync triggers, so the migration steps can alter tables
        // without those triggers firing.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Describes each table as this code expects it and compares that with what TableInfo.read
      // finds in the file, table by table in creation order. The first mismatch returns a failed
      // result naming that table and showing both descriptions, and RoomOpenHelper turns a failure
      // into an IllegalStateException so the database does not open. A valid result comes only
      // when all fourteen match.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The initial capacity of 14 equals the Sticker column count. HashMap rounds it to 16
        // buckets with a resize threshold of 12, so the map grows once while filling, which does
        // not affect the result.
        final HashMap<String, TableInfo.Column> _columnsSticker = new HashMap<String, TableInfo.Column>(14);
        // The arguments are column name, declared type, not-null flag, primary-key position (0 for
        // a column outside the key), default value (none here) and where the definition came from.
        // They must agree with the CREATE TABLE text; for example, type is INTEGER NOT NULL there,
        // hence INTEGER and true here.
        _columnsSticker.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSticker.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSticker.put("lastClickTime", new TableInfo.Column("lastClickTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSticker.put("clickCount", new TableInfo.Column("clickCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSticker.put("isSvg", new TableInfo.Column("isSvg", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Primary-key position 1 marks id as the first and only key column, matching PRIMARY
        // KEY(`id`) in the CREATE statement.
        _columnsSticker.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // TEXT columns pass false for not-null because the CREATE statements leave them nullable.
        // Changing either side alone makes the comparison fail on the next validation.
        _columnsSticker.put("fileName", new TableInfo.Column("fileName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSticker.put("downloadPath", new TableInfo.Column("downloadPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSticker.put("downloaded", new TableInfo.Column("downloaded", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSticker.put("localPath", new TableInfo.Column("localPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSticker.put("groupName", new TableInfo.Column("groupName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSticker.put("downloadType", new TableInfo.Column("downloadType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSticker.put("thumbPath", new TableInfo.Column("thumbPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSticker.put("versionCode", new TableInfo.Column("versionCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The schema declares no foreign keys, so the expected set is empty; every table below
        // repeats this.
        final HashSet<TableInfo.ForeignKey> _foreignKeysSticker = new HashSet<TableInfo.ForeignKey>(0);
        // The expected set of indices is likewise empty, matching the CREATE statements, which
        // define none.
        final HashSet<TableInfo.Index> _indicesSticker = new HashSet<TableInfo.Index>(0);
        // The expected description combines the table name with the column map and the two empty
        // sets.
        final TableInfo _infoSticker = new TableInfo("Sticker", _columnsSticker, _foreignKeysSticker, _indicesSticker);
        // Reads the live columns, foreign keys and indices of the Sticker table from the open
        // file.
        final TableInfo _existingSticker = TableInfo.read(_db, "Sticker");
        // TableInfo equality compares the table name, columns, foreign keys and indices. A
        // difference in any column's type affinity, nullability or key position counts as a
        // mismatch.
        if (! _infoSticker.equals(_existingSticker)) {
          // The message names the table and its entity class, then prints Expected and Found, so
          // the differing column can be found by comparing the two blocks.
          return new RoomOpenHelper.ValidationResult(false, "Sticker(com.fenvaro.lib.photos.download.bean.Sticker).\n"
                  + " Expected:\n" + _infoSticker + "\n"
                  + " Found:\n" + _existingSticker);
        }
        // StickerGroup has 17 columns: the group prefix with type as its type column, downloadTime
        // and shopPosition, id, and the shared eight. A capacity of 17 rounds to 32 buckets with a
        // threshold of 24, so no resize occurs.
        final HashMap<String, TableInfo.Column> _columnsStickerGroup = new HashMap<String, TableInfo.Column>(17);
        _columnsStickerGroup.put("storeImg", new TableInfo.Column("storeImg", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStickerGroup.put("needPay", new TableInfo.Column("needPay", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStickerGroup.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStickerGroup.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStickerGroup.put("bgColor", new TableInfo.Column("bgColor", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStickerGroup.put("enName", new TableInfo.Column("enName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // downloadTime is INTEGER NOT NULL like every integer column here, so the expected flag is
        // true.
        _columnsStickerGroup.put("downloadTime", new TableInfo.Column("downloadTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStickerGroup.put("shopPosition", new TableInfo.Column("shopPosition", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStickerGroup.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStickerGroup.put("fileName", new TableInfo.Column("fileName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStickerGroup.put("downloadPath", new TableInfo.Column("downloadPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStickerGroup.put("downloaded", new TableInfo.Column("downloaded", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStickerGroup.put("localPath", new TableInfo.Column("localPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStickerGroup.put("groupName", new TableInfo.Column("groupName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStickerGroup.put("downloadType", new TableInfo.Column("downloadType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStickerGroup.put("thumbPath", new TableInfo.Column("thumbPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStickerGroup.put("versionCode", new TableInfo.Column("versionCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStickerGroup = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesStickerGroup = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoStickerGroup = new TableInfo("StickerGroup", _columnsStickerGroup, _foreignKeysStickerGroup, _indicesStickerGroup);
        // Checked only after Sticker passed; a Sticker mismatch returns before this table is
        // looked at.
        final TableInfo _existingStickerGroup = TableInfo.read(_db, "StickerGroup");
        if (! _infoStickerGroup.equals(_existingStickerGroup)) {
          return new RoomOpenHelper.ValidationResult(false, "StickerGroup(com.fenvaro.lib.photos.download.bean.StickerGroup).\n"
                  + " Expected:\n" + _infoStickerGroup + "\n"
                  + " Found:\n" + _existingStickerGroup);
        }
        // FreeGroup has 15 columns: six prefix columns, id and the shared eight. This check and
        // those for the other plain group tables differ only in the table name and the name of the
        // type column.
        final HashMap<String, TableInfo.Column> _columnsFreeGroup = new HashMap<String, TableInfo.Column>(15);
        _columnsFreeGroup.put("storeImg", new TableInfo.Column("storeImg", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFreeGroup.put("needPay", new TableInfo.Column("needPay", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // freeType sits in the type slot that StickerGroup fills with type, and it must stay
        // INTEGER NOT NULL to match the CREATE statement.
        _columnsFreeGroup.put("freeType", new TableInfo.Column("freeType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFreeGroup.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFreeGroup.put("bgColor", new TableInfo.Column("bgColor", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFreeGroup.put("enName", new TableInfo.Column("enName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFreeGroup.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFreeGroup.put("fileName", new TableInfo.Column("fileName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFreeGroup.put("downloadPath", new TableInfo.Column("downloadPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFreeGroup.put("downloaded", new TableInfo.Column("downloaded", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFreeGroup.put("localPath", new TableInfo.Column("localPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFreeGroup.put("groupName", new TableInfo.Column("groupName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFreeGroup.put("downloadType", new TableInfo.Column("downloadType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFreeGroup.put("thumbPath", new TableInfo.Column("thumbPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFreeGroup.put("versionCode", new TableInfo.Column("versionCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFreeGroup = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFreeGroup = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFreeGroup = new TableInfo("FreeGroup", _columnsFreeGroup, _foreignKeysFreeGroup, _indicesFreeGroup);
        final TableInfo _existingFreeGroup = TableInfo.read(_db, "FreeGroup");
        if (! _infoFreeGroup.equals(_existingFreeGroup)) {
          return new RoomOpenHelper.ValidationResult(false, "FreeGroup(com.fenvaro.lib.photos.download.bean.FreeGroup).\n"
                  + " Expected:\n" + _infoFreeGroup + "\n"
                  + " Found:\n" + _existingFreeGroup);
        }
        // FreeSticker has 15 columns: the six-column item prefix, id and the shared eight.
        final HashMap<String, TableInfo.Column> _columnsFreeSticker = new HashMap<String, TableInfo.Column>(15);
        _columnsFreeSticker.put("freeType", new TableInfo.Column("freeType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFreeSticker.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFreeSticker.put("needPay", new TableInfo.Column("needPay", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // progress and downloadState are per-row integers that are never null, so the expected
        // not-null flag is true.
        _columnsFreeSticker.put("progress", new TableInfo.Column("progress", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFreeSticker.put("downloadState", new TableInfo.Column("downloadState", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFreeSticker.put("isHot", new TableInfo.Column("isHot", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFreeSticker.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFreeSticker.put("fileName", new TableInfo.Column("fileName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFreeSticker.put("downloadPath", new TableInfo.Column("downloadPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFreeSticker.put("downloaded", new TableInfo.Column("downloaded", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFreeSticker.put("localPath", new TableInfo.Column("localPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFreeSticker.put("groupName", new TableInfo.Column("groupName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFreeSticker.put("downloadType", new TableInfo.Column("downloadType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFreeSticker.put("thumbPath", new TableInfo.Column("thumbPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFreeSticker.put("versionCode", new TableInfo.Column("versionCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFreeSticker = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFreeSticker = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFreeSticker = new TableInfo("FreeSticker", _columnsFreeSticker, _foreignKeysFreeSticker, _indicesFreeSticker);
        final TableInfo _existingFreeSticker = TableInfo.read(_db, "FreeSticker");
        if (! _infoFreeSticker.equals(_existingFreeSticker)) {
          return new RoomOpenHelper.ValidationResult(false, "FreeSticker(com.fenvaro.lib.photos.download.bean.FreeSticker).\n"
                  + " Expected:\n" + _infoFreeSticker + "\n"
                  + " Found:\n" + _existingFreeSticker);
        }
        // PosterGroup has 15 columns in the plain group layout, with posterType as its type
        // column.
        final HashMap<String, TableInfo.Column> _columnsPosterGroup = new HashMap<String, TableInfo.Column>(15);
        _columnsPosterGroup.put("storeImg", new TableInfo.Column("storeImg", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPosterGroup.put("needPay", new TableInfo.Column("needPay", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPosterGroup.put("posterType", new TableInfo.Column("posterType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPosterGroup.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPosterGroup.put("bgColor", new TableInfo.Column("bgColor", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPosterGroup.put("enName", new TableInfo.Column("enName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPosterGroup.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPosterGroup.put("fileName", new TableInfo.Column("fileName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPosterGroup.put("downloadPath", new TableInfo.Column("downloadPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPosterGroup.put("downloaded", new TableInfo.Column("downloaded", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPosterGroup.put("localPath", new TableInfo.Column("localPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPosterGroup.put("groupName", new TableInfo.Column("groupName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPosterGroup.put("downloadType", new TableInfo.Column("downloadType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPosterGroup.put("thumbPath", new TableInfo.Column("thumbPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPosterGroup.put("versionCode", new TableInfo.Column("versionCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPosterGroup = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPosterGroup = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPosterGroup = new TableInfo("PosterGroup", _columnsPosterGroup, _foreignKeysPosterGroup, _indicesPosterGroup);
        final TableInfo _existingPosterGroup = TableInfo.read(_db, "PosterGroup");
        if (! _infoPosterGroup.equals(_existingPosterGroup)) {
          return new RoomOpenHelper.ValidationResult(false, "PosterGroup(com.fenvaro.lib.photos.download.bean.PosterGroup).\n"
                  + " Expected:\n" + _infoPosterGroup + "\n"
                  + " Found:\n" + _existingPosterGroup);
        }
        // PosterSticker has 15 columns in the plain item layout, keyed by posterType like its
        // group table.
        final HashMap<String, TableInfo.Column> _columnsPosterSticker = new HashMap<String, TableInfo.Column>(15);
        _columnsPosterSticker.put("posterType", new TableInfo.Column("posterType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPosterSticker.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPosterSticker.put("needPay", new TableInfo.Column("needPay", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPosterSticker.put("progress", new TableInfo.Column("progress", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPosterSticker.put("downloadState", new TableInfo.Column("downloadState", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPosterSticker.put("isHot", new TableInfo.Column("isHot", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPosterSticker.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPosterSticker.put("fileName", new TableInfo.Column("fileName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPosterSticker.put("downloadPath", new TableInfo.Column("downloadPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPosterSticker.put("downloaded", new TableInfo.Column("downloaded", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPosterSticker.put("localPath", new TableInfo.Column("localPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPosterSticker.put("groupName", new TableInfo.Column("groupName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPosterSticker.put("downloadType", new TableInfo.Column("downloadType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPosterSticker.put("thumbPath", new TableInfo.Column("thumbPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPosterSticker.put("versionCode", new TableInfo.Column("versionCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPosterSticker = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPosterSticker = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPosterSticker = new TableInfo("PosterSticker", _columnsPosterSticker, _foreignKeysPosterSticker, _indicesPosterSticker);
        final TableInfo _existingPosterSticker = TableInfo.read(_db, "PosterSticker");
        if (! _infoPosterSticker.equals(_existingPosterSticker)) {
          return new RoomOpenHelper.ValidationResult(false, "PosterSticker(com.fenvaro.lib.photos.download.bean.PosterSticker).\n"
                  + " Expected:\n" + _infoPosterSticker + "\n"
                  + " Found:\n" + _existingPosterSticker);
        }
        // SplicingGroup has 15 columns in the plain group layout, with splicingType as its type
        // column.
        final HashMap<String, TableInfo.Column> _columnsSplicingGroup = new HashMap<String, TableInfo.Column>(15);
        _columnsSplicingGroup.put("storeImg", new TableInfo.Column("storeImg", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplicingGroup.put("needPay", new TableInfo.Column("needPay", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplicingGroup.put("splicingType", new TableInfo.Column("splicingType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplicingGroup.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplicingGroup.put("bgColor", new TableInfo.Column("bgColor", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplicingGroup.put("enName", new TableInfo.Column("enName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplicingGroup.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplicingGroup.put("fileName", new TableInfo.Column("fileName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplicingGroup.put("downloadPath", new TableInfo.Column("downloadPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplicingGroup.put("downloaded", new TableInfo.Column("downloaded", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplicingGroup.put("localPath", new TableInfo.Column("localPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplicingGroup.put("groupName", new TableInfo.Column("groupName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplicingGroup.put("downloadType", new TableInfo.Column("downloadType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplicingGroup.put("thumbPath", new TableInfo.Column("thumbPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplicingGroup.put("versionCode", new TableInfo.Column("versionCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSplicingGroup = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSplicingGroup = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSplicingGroup = new TableInfo("SplicingGroup", _columnsSplicingGroup, _foreignKeysSplicingGroup, _indicesSplicingGroup);
        final TableInfo _existingSplicingGroup = TableInfo.read(_db, "SplicingGroup");
        if (! _infoSplicingGroup.equals(_existingSplicingGroup)) {
          return new RoomOpenHelper.ValidationResult(false, "SplicingGroup(com.fenvaro.lib.photos.download.bean.SplicingGroup).\n"
                  + " Expected:\n" + _infoSplicingGroup + "\n"
                  + " Found:\n" + _existingSplicingGroup);
        }
        // SplicingSticker has 16 columns, one more than the plain item layout because of isSvg.
        final HashMap<String, TableInfo.Column> _columnsSplicingSticker = new HashMap<String, TableInfo.Column>(16);
        _columnsSplicingSticker.put("splicingType", new TableInfo.Column("splicingType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplicingSticker.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplicingSticker.put("needPay", new TableInfo.Column("needPay", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplicingSticker.put("progress", new TableInfo.Column("progress", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplicingSticker.put("downloadState", new TableInfo.Column("downloadState", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplicingSticker.put("isHot", new TableInfo.Column("isHot", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // isSvg is INTEGER NOT NULL, the same definition it has in Sticker.
        _columnsSplicingSticker.put("isSvg", new TableInfo.Column("isSvg", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplicingSticker.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplicingSticker.put("fileName", new TableInfo.Column("fileName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplicingSticker.put("downloadPath", new TableInfo.Column("downloadPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplicingSticker.put("downloaded", new TableInfo.Column("downloaded", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplicingSticker.put("localPath", new TableInfo.Column("localPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplicingSticker.put("groupName", new TableInfo.Column("groupName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplicingSticker.put("downloadType", new TableInfo.Column("downloadType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplicingSticker.put("thumbPath", new TableInfo.Column("thumbPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSplicingSticker.put("versionCode", new TableInfo.Column("versionCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSplicingSticker = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSplicingSticker = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSplicingSticker = new TableInfo("SplicingSticker", _columnsSplicingSticker, _foreignKeysSplicingSticker, _indicesSplicingSticker);
        final TableInfo _existingSplicingSticker = TableInfo.read(_db, "SplicingSticker");
        if (! _infoSplicingSticker.equals(_existingSplicingSticker)) {
          return new RoomOpenHelper.ValidationResult(false, "SplicingSticker(com.fenvaro.lib.photos.download.bean.SplicingSticker).\n"
                  + " Expected:\n" + _infoSplicingSticker + "\n"
                  + " Found:\n" + _existingSplicingSticker);
        }
        // CutoutBackgroundGroup has 15 columns in the plain group layout, with
        // cutoutBackgroundType as its type column.
        final HashMap<String, TableInfo.Column> _columnsCutoutBackgroundGroup = new HashMap<String, TableInfo.Column>(15);
        _columnsCutoutBackgroundGroup.put("storeImg", new TableInfo.Column("storeImg", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCutoutBackgroundGroup.put("needPay", new TableInfo.Column("needPay", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCutoutBackgroundGroup.put("cutoutBackgroundType", new TableInfo.Column("cutoutBackgroundType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCutoutBackgroundGroup.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCutoutBackgroundGroup.put("bgColor", new TableInfo.Column("bgColor", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCutoutBackgroundGroup.put("enName", new TableInfo.Column("enName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCutoutBackgroundGroup.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCutoutBackgroundGroup.put("fileName", new TableInfo.Column("fileName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCutoutBackgroundGroup.put("downloadPath", new TableInfo.Column("downloadPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCutoutBackgroundGroup.put("downloaded", new TableInfo.Column("downloaded", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCutoutBackgroundGroup.put("localPath", new TableInfo.Column("localPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCutoutBackgroundGroup.put("groupName", new TableInfo.Column("groupName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCutoutBackgroundGroup.put("downloadType", new TableInfo.Column("downloadType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCutoutBackgroundGroup.put("thumbPath", new TableInfo.Column("thumbPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCutoutBackgroundGroup.put("versionCode", new TableInfo.Column("versionCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCutoutBackgroundGroup = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCutoutBackgroundGroup = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCutoutBackgroundGroup = new TableInfo("CutoutBackgroundGroup", _columnsCutoutBackgroundGroup, _foreignKeysCutoutBackgroundGroup, _indicesCutoutBackgroundGroup);
        final TableInfo _existingCutoutBackgroundGroup = TableInfo.read(_db, "CutoutBackgroundGroup");
        if (! _infoCutoutBackgroundGroup.equals(_existingCutoutBackgroundGroup)) {
          return new RoomOpenHelper.ValidationResult(false, "CutoutBackgroundGroup(com.fenvaro.lib.photos.download.bean.CutoutBackgroundGroup).\n"
                  + " Expected:\n" + _infoCutoutBackgroundGroup + "\n"
                  + " Found:\n" + _existingCutoutBackgroundGroup);
        }
        // CutoutBackground has 17 columns: the item prefix plus cutoutGroupName and thumbHigh,
        // then id and the shared eight.
        final HashMap<String, TableInfo.Column> _columnsCutoutBackground = new HashMap<String, TableInfo.Column>(17);
        _columnsCutoutBackground.put("cutoutBackgroundType", new TableInfo.Column("cutoutBackgroundType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCutoutBackground.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCutoutBackground.put("needPay", new TableInfo.Column("needPay", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCutoutBackground.put("progress", new TableInfo.Column("progress", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCutoutBackground.put("downloadState", new TableInfo.Column("downloadState", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCutoutBackground.put("isHot", new TableInfo.Column("isHot", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // cutoutGroupName is a nullable TEXT column kept apart from the shared groupName column.
        _columnsCutoutBackground.put("cutoutGroupName", new TableInfo.Column("cutoutGroupName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCutoutBackground.put("thumbHigh", new TableInfo.Column("thumbHigh", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCutoutBackground.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCutoutBackground.put("fileName", new TableInfo.Column("fileName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCutoutBackground.put("downloadPath", new TableInfo.Column("downloadPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCutoutBackground.put("downloaded", new TableInfo.Column("downloaded", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCutoutBackground.put("localPath", new TableInfo.Column("localPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCutoutBackground.put("groupName", new TableInfo.Column("groupName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCutoutBackground.put("downloadType", new TableInfo.Column("downloadType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCutoutBackground.put("thumbPath", new TableInfo.Column("thumbPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCutoutBackground.put("versionCode", new TableInfo.Column("versionCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCutoutBackground = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCutoutBackground = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCutoutBackground = new TableInfo("CutoutBackground", _columnsCutoutBackground, _foreignKeysCutoutBackground, _indicesCutoutBackground);
        final TableInfo _existingCutoutBackground = TableInfo.read(_db, "CutoutBackground");
        if (! _infoCutoutBackground.equals(_existingCutoutBackground)) {
          return new RoomOpenHelper.ValidationResult(false, "CutoutBackground(com.fenvaro.lib.photos.download.bean.CutoutBackground).\n"
                  + " Expected:\n" + _infoCutoutBackground + "\n"
                  + " Found:\n" + _existingCutoutBackground);
        }
        // CutoutStencil has 41 columns. A capacity of 41 rounds to 64 buckets with a threshold of
        // 48, so the map never resizes while filling.
        final HashMap<String, TableInfo.Column> _columnsCutoutStencil = new HashMap<String, TableInfo.Column>(41);
        _columnsCutoutStencil.put("cutoutStencilType", new TableInfo.Column("cutoutStencilType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCutoutStencil.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCutoutStencil.put("needPay", new TableInfo.Column("needPay", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCutoutStencil.put("progress", new TableInfo.Column("progress", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCutoutStencil.put("downloadState", new TableInfo.Column("downloadState", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCutoutStencil.put("isHot", new TableInfo.Column("isHot", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCutoutStencil.put("cutoutGroupName", new TableInfo.Column("cutoutGroupName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCutoutStencil.put("cutoutThumbPath", new TableInfo.Column("cutoutThumbPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCutoutStencil.put("cutoutThumbHigh", new TableInfo.Column("cutoutThumbHigh", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCutoutStencil.put("cutoutCoverPath", new TableInfo.Column("cutoutCoverPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCutoutStencil.put("cutoutBackgroundPath", new TableInfo.Column("cutoutBackgroundPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The placement columns cutoutX and cutoutY, like the width, height, scale and rotate
        // columns below, are INTEGER NOT NULL, so the expected flag is true for each.
        _columnsCutoutStencil.put("cutoutX", new TableInfo.Column("cutoutX", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCutoutStencil.put("cutoutY", new TableInfo.Column("cutoutY", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCutoutStencil.put("isCutoutTransparent", new TableInfo.Column("isCutoutTransparent", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCutoutStencil.put("isBackgroundColor", new TableInfo.Column("isBackgroundColor", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCutoutStencil.put("cutoutBackgroundColor", new TableInfo.Column("cutoutBackgroundColor", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCutoutStencil.put("cutoutWidth", new TableInfo.Column("cutoutWidth", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCutoutStencil.put("cutoutHeight", new TableInfo.Column("cutoutHeight", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCutoutStencil.put("cutoutScale", new TableInfo.Column("cutoutScale", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCutoutStencil.put("cutoutFilterName", new TableInfo.Column("cutoutFilterName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCutoutStencil.put("cutoutStrokePosition", new TableInfo.Column("cutoutStrokePosition", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCutoutStencil.put("cutoutCoverLocalPath", new TableInfo.Column("cutoutCoverLocalPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCutoutStencil.put("cutoutBackgroundLocalPath", new TableInfo.Column("cutoutBackgroundLocalPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCutoutStencil.put("cutoutCoverName", new TableInfo.Column("cutoutCoverName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCutoutStencil.put("cutoutBackgroundName", new TableInfo.Column("cutoutBackgroundName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCutoutStencil.put("cutoutThumbName", new TableInfo.Column("cutoutThumbName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCutoutStencil.put("cutoutThumbLocalPath", new TableInfo.Column("cutoutThumbLocalPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCutoutStencil.put("isCutoutCenter", new TableInfo.Column("isCutoutCenter", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCutoutStencil.put("cutoutStrokeColorPosition", new TableInfo.Column("cutoutStrokeColorPosition", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCutoutStencil.put("cutoutStrokeColor", new TableInfo.Column("cutoutStrokeColor", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCutoutStencil.put("cutoutRotate", new TableInfo.Column("cutoutRotate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCutoutStencil.put("isCutoutShow", new TableInfo.Column("isCutoutShow", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // id is the 33rd column of this table but still has key position 1, because the position
        // counts places within the primary key, not within the table.
        _columnsCutoutStencil.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCutoutStencil.put("fileName", new TableInfo.Column("fileName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCutoutStencil.put("downloadPath", new TableInfo.Column("downloadPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCutoutStencil.put("downloaded", new TableInfo.Column("downloaded", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCutoutStencil.put("localPath", new TableInfo.Column("localPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCutoutStencil.put("groupName", new TableInfo.Column("groupName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCutoutStencil.put("downloadType", new TableInfo.Column("downloadType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCutoutStencil.put("thumbPath", new TableInfo.Column("thumbPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCutoutStencil.put("versionCode", new TableInfo.Column("versionCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCutoutStencil = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCutoutStencil = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCutoutStencil = new TableInfo("CutoutStencil", _columnsCutoutStencil, _foreignKeysCutoutStencil, _indicesCutoutStencil);
        final TableInfo _existingCutoutStencil = TableInfo.read(_db, "CutoutStencil");
        if (! _infoCutoutStencil.equals(_existingCutoutStencil)) {
          return new RoomOpenHelper.ValidationResult(false, "CutoutStencil(com.fenvaro.lib.photos.download.bean.CutoutStencil).\n"
                  + " Expected:\n" + _infoCutoutStencil + "\n"
                  + " Found:\n" + _existingCutoutStencil);
        }
        // CutoutStencilGroup has 15 columns in the plain group layout, with cutoutStencilType as
        // its type column.
        final HashMap<String, TableInfo.Column> _columnsCutoutStencilGroup = new HashMap<String, TableInfo.Column>(15);
        _columnsCutoutStencilGroup.put("storeImg", new TableInfo.Column("storeImg", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCutoutStencilGroup.put("needPay", new TableInfo.Column("needPay", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCutoutStencilGroup.put("cutoutStencilType", new TableInfo.Column("cutoutStencilType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCutoutStencilGroup.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCutoutStencilGroup.put("bgColor", new TableInfo.Column("bgColor", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCutoutStencilGroup.put("enName", new TableInfo.Column("enName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCutoutStencilGroup.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCutoutStencilGroup.put("fileName", new TableInfo.Column("fileName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCutoutStencilGroup.put("downloadPath", new TableInfo.Column("downloadPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCutoutStencilGroup.put("downloaded", new TableInfo.Column("downloaded", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCutoutStencilGroup.put("localPath", new TableInfo.Column("localPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCutoutStencilGroup.put("groupName", new TableInfo.Column("groupName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCutoutStencilGroup.put("downloadType", new TableInfo.Column("downloadType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCutoutStencilGroup.put("thumbPath", new TableInfo.Column("thumbPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCutoutStencilGroup.put("versionCode", new TableInfo.Column("versionCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCutoutStencilGroup = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCutoutStencilGroup = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCutoutStencilGroup = new TableInfo("CutoutStencilGroup", _columnsCutoutStencilGroup, _foreignKeysCutoutStencilGroup, _indicesCutoutStencilGroup);
        final TableInfo _existingCutoutStencilGroup = TableInfo.read(_db, "CutoutStencilGroup");
        if (! _infoCutoutStencilGroup.equals(_existingCutoutStencilGroup)) {
          return new RoomOpenHelper.ValidationResult(false, "CutoutStencilGroup(com.fenvaro.lib.photos.download.bean.CutoutStencilGroup).\n"
                  + " Expected:\n" + _infoCutoutStencilGroup + "\n"
                  + " Found:\n" + _existingCutoutStencilGroup);
        }
        // Mosaic has 17 columns: the item prefix plus mosaicHeightThumb and mosaicId, then id and
        // the shared eight.
        final HashMap<String, TableInfo.Column> _columnsMosaic = new HashMap<String, TableInfo.Column>(17);
        _columnsMosaic.put("mosaicType", new TableInfo.Column("mosaicType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMosaic.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMosaic.put("needPay", new TableInfo.Column("needPay", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMosaic.put("progress", new TableInfo.Column("progress", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMosaic.put("downloadState", new TableInfo.Column("downloadState", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMosaic.put("isHot", new TableInfo.Column("isHot", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMosaic.put("mosaicHeightThumb", new TableInfo.Column("mosaicHeightThumb", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // mosaicId has key position 0 even though it is INTEGER NOT NULL; only id forms the
        // primary key.
        _columnsMosaic.put("mosaicId", new TableInfo.Column("mosaicId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMosaic.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMosaic.put("fileName", new TableInfo.Column("fileName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMosaic.put("downloadPath", new TableInfo.Column("downloadPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMosaic.put("downloaded", new TableInfo.Column("downloaded", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMosaic.put("localPath", new TableInfo.Column("localPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMosaic.put("groupName", new TableInfo.Column("groupName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMosaic.put("downloadType", new TableInfo.Column("downloadType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMosaic.put("thumbPath", new TableInfo.Column("thumbPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMosaic.put("versionCode", new TableInfo.Column("versionCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMosaic = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMosaic = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMosaic = new TableInfo("Mosaic", _columnsMosaic, _foreignKeysMosaic, _indicesMosaic);
        final TableInfo _existingMosaic = TableInfo.read(_db, "Mosaic");
        if (! _infoMosaic.equals(_existingMosaic)) {
          return new RoomOpenHelper.ValidationResult(false, "Mosaic(com.fenvaro.lib.photos.download.bean.Mosaic).\n"
                  + " Expected:\n" + _infoMosaic + "\n"
                  + " Found:\n" + _existingMosaic);
        }
        // MosaicGroup has 15 columns in the plain group layout, with mosaicType as its type
        // column.
        final HashMap<String, TableInfo.Column> _columnsMosaicGroup = new HashMap<String, TableInfo.Column>(15);
        _columnsMosaicGroup.put("storeImg", new TableInfo.Column("storeImg", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMosaicGroup.put("needPay", new TableInfo.Column("needPay", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMosaicGroup.put("mosaicType", new TableInfo.Column("mosaicType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMosaicGroup.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMosaicGroup.put("bgColor", new TableInfo.Column("bgColor", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMosaicGroup.put("enName", new TableInfo.Column("enName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMosaicGroup.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMosaicGroup.put("fileName", new TableInfo.Column("fileName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMosaicGroup.put("downloadPath", new TableInfo.Column("downloadPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMosaicGroup.put("downloaded", new TableInfo.Column("downloaded", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMosaicGroup.put("localPath", new TableInfo.Column("localPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMosaicGroup.put("groupName", new TableInfo.Column("groupName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMosaicGroup.put("downloadType", new TableInfo.Column("downloadType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMosaicGroup.put("thumbPath", new TableInfo.Column("thumbPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMosaicGroup.put("versionCode", new TableInfo.Column("versionCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMosaicGroup = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMosaicGroup = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMosaicGroup = new TableInfo("MosaicGroup", _columnsMosaicGroup, _foreignKeysMosaicGroup, _indicesMosaicGroup);
        final TableInfo _existingMosaicGroup = TableInfo.read(_db, "MosaicGroup");
        // MosaicGroup is the last table checked, so reaching the return below means all fourteen
        // matched.
        if (! _infoMosaicGroup.equals(_existingMosaicGroup)) {
          return new RoomOpenHelper.ValidationResult(false, "MosaicGroup(com.fenvaro.lib.photos.download.bean.MosaicGroup).\n"
                  + " Expected:\n" + _infoMosaicGroup + "\n"
                  + " Found:\n" + _existingMosaicGroup);
        }
        // A valid result carries no message, and RoomOpenHelper goes on to finish the create or
        // migration step.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "307378b31eed8b7fa78de5e0dc332718", "90ef7946abf8144df7164efa5f4ef5ad");
    // Packs the context, the database file name and the Room callback for the helper factory. The
    // name comes straight from the builder configuration, and a null name gives an in-memory
    // database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory supplied through the builder creates the actual helper. The callback built above
    // is what makes that helper run Room's create, migrate, validate and open steps.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    // The helper opens its file lazily on the first database access, so none of the delegate
    // methods above has run when this returns.
    return _helper;
  }
}
