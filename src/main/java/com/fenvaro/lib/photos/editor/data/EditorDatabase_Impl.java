/*
 * Room database implementation for two tables, BackgroundGroup and Background, at schema version
 * 3. createOpenHelper wires a RoomOpenHelper delegate that creates, drops and validates those
 * tables and forwards lifecycle events to registered callbacks, then builds the SQLite helper
 * through the configured factory. createInvalidationTracker watches both tables, and backgroundDao
 * lazily creates one DAO per database instance.
 */
package com.fenvaro.lib.photos.editor.data;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class EditorDatabase_Impl extends EditorDatabase {
  /**
   * Volatile so the unsynchronized first read in backgroundDao sees a DAO fully built by another
   * thread.
   */
  private volatile y4.BackgroundDao _backgroundDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 3 is the schema version handed to Room's delegate.
    final RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      @Override
      public void a(SupportSQLiteDatabase _db) {
        // In both tables _id is the INTEGER primary key and every other column is nullable TEXT.
        _db.n("CREATE TABLE IF NOT EXISTS `BackgroundGroup` (`_id` INTEGER NOT NULL, `name` TEXT, `icon` TEXT, PRIMARY KEY(`_id`))");
        _db.n("CREATE TABLE IF NOT EXISTS `Background` (`_id` INTEGER NOT NULL, `name` TEXT, `icon` TEXT, `highRes` TEXT, `groupName` TEXT, `type` TEXT, `localPath` TEXT, PRIMARY KEY(`_id`))");
        _db.n("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This hash string is the same one passed as the first hash to the RoomOpenHelper
        // constructor below; Room checks the stored row against it when it opens an existing file.
        _db.n("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2a0107ba2550d34813d807f03453c455')");
      }

      @Override
      public void b(SupportSQLiteDatabase _db) {
        // Drops both tables, then passes the database to each registered callback's b in list
        // order.
        _db.n("DROP TABLE IF EXISTS `BackgroundGroup`");
        _db.n("DROP TABLE IF EXISTS `Background`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).b(_db);
          }
        }
      }

      @Override
      protected void c(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            // Only hands the database to each registered callback's a.
            mCallbacks.get(_i).a(_db);
          }
        }
      }

      @Override
      public void d(SupportSQLiteDatabase _db) {
        // mDatabase and the invalidation tracker are set before any callback runs, so callbacks
        // can already use the database and have table changes tracked.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).c(_db);
          }
        }
      }

      @Override
      public void e(SupportSQLiteDatabase _db) {
      }

      @Override
      public void f(SupportSQLiteDatabase _db) {
        // Removes full-text-search sync triggers; neither table created above is an FTS table.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsBackgroundGroup = new HashMap<String, TableInfo.Column>(3);
        // Column arguments are name, SQL type, not-null flag, primary-key position (1 for _id, 0
        // elsewhere), default value and origin.
        _columnsBackgroundGroup.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBackgroundGroup.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBackgroundGroup.put("icon", new TableInfo.Column("icon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBackgroundGroup = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBackgroundGroup = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBackgroundGroup = new TableInfo("BackgroundGroup", _columnsBackgroundGroup, _foreignKeysBackgroundGroup, _indicesBackgroundGroup);
        final TableInfo _existingBackgroundGroup = TableInfo.read(_db, "BackgroundGroup");
        // A mismatch returns at once with the expected and found layouts, so Background is
        // compared only when BackgroundGroup matches.
        if (! _infoBackgroundGroup.equals(_existingBackgroundGroup)) {
          return new RoomOpenHelper.ValidationResult(false, "BackgroundGroup(com.fenvaro.lib.photos.editor.background.BackgroundGroup).\n"
                  + " Expected:\n" + _infoBackgroundGroup + "\n"
                  + " Found:\n" + _existingBackgroundGroup);
        }
        final HashMap<String, TableInfo.Column> _columnsBackground = new HashMap<String, TableInfo.Column>(7);
        _columnsBackground.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBackground.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBackground.put("icon", new TableInfo.Column("icon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBackground.put("highRes", new TableInfo.Column("highRes", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBackground.put("groupName", new TableInfo.Column("groupName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBackground.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBackground.put("localPath", new TableInfo.Column("localPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBackground = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBackground = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBackground = new TableInfo("Background", _columnsBackground, _foreignKeysBackground, _indicesBackground);
        final TableInfo _existingBackground = TableInfo.read(_db, "Background");
        if (! _infoBackground.equals(_existingBackground)) {
          return new RoomOpenHelper.ValidationResult(false, "Background(com.fenvaro.lib.photos.editor.background.Background).\n"
                  + " Expected:\n" + _infoBackground + "\n"
                  + " Found:\n" + _existingBackground);
        }
        // Valid only when both tables match column for column, with no foreign keys or indices.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "2a0107ba2550d34813d807f03453c455", "ae3b3609f5c0792c156328f6576a678f");
    // configuration.c is passed as the database name, and the RoomOpenHelper as the open callback.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.c)
        .callback(_openHelper)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // No shadow or view tables are mapped, so only changes to these two table names invalidate
    // observers.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "BackgroundGroup","Background");
  }

  @Override
  public y4.BackgroundDao backgroundDao() {
    if (_backgroundDao != null) {
      return _backgroundDao;
    } else {
      // Double-checked locking: the second null check under the lock keeps two threads from each
      // building a y4.BackgroundDao_Impl.
      synchronized(this) {
        if(_backgroundDao == null) {
          _backgroundDao = new y4.BackgroundDao_Impl(this);
        }
        return _backgroundDao;
      }
    }
  }
}
