/*
 * Keeps one Room database named "download-db" for downloadable stickers, groups and related items:
 * it moves an older file forward through the SQL migrations below and fills a newly created file
 * from a JSON asset. getInstance builds the holder on its first call, and the constructor builds
 * the database and opens it at once, so creation, migration and seeding errors are raised there.
 * If opening fails, the constructor rebuilds the database by a route chosen from the exception
 * type. It then stores the opened schema version in the static version field. getDao hands the DAO
 * from the held database to callers.
 */
package download;

import android.content.Context;
import android.database.sqlite.SQLiteException;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenvaro.lib.photos.download.DownloadDao_Impl;
import com.fenvaro.lib.photos.download.bean.DownloadBean;
import com.fenvaro.lib.photos.download.bean.FreeSticker;
import com.fenvaro.lib.photos.download.bean.Mosaic;
import com.fenvaro.lib.photos.download.bean.PosterSticker;
import com.fenvaro.lib.photos.download.bean.Sticker;
import com.fenvaro.lib.photos.download.bean.StickerGroup;
import com.fenvaro.lib.photos.download.data.DownLoadDatabase;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * Every member is reached through the single instance or the statics, so the database object and
 * the stored context are shared by all callers in the process.
 */
public class DownloadDatabaseHolder {
    /**
     * Created on the first getInstance call and kept for the rest of the process; nothing here
     * resets it.
     */
    private static DownloadDatabaseHolder instance;
    /**
     * Holds 2 until a holder has been constructed; the constructor then replaces it with the
     * schema version reported by the opened database, so callers that read it earlier see 2.
     */
    public static int version = 2;
    /**
     * Assigned by whichever of the three builds in the constructor runs; the version read that
     * ends the constructor dereferences it, so a constructed holder has it set.
     */
    private DownLoadDatabase database;
    /**
     * The application context from the most recent getInstance call; getDao passes it back to
     * getInstance.
     */
    private static Context appContext;

    /**
     * Upgrades 1 to 2 by adding two nullable TEXT columns, so existing StickerGroup rows read NULL
     * for both. The version 2 schema therefore already has bgColor and enName, which the
     * migrations that start at 2 rely on.
     */
    private static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase sqlDatabase) {
            // 为StickerGroup表添加新字段
            sqlDatabase.execSQL("ALTER TABLE StickerGroup ADD COLUMN bgColor TEXT");
            // SQLite's ALTER TABLE adds one column per statement, hence a separate statement for
            // each new column.
            sqlDatabase.execSQL("ALTER TABLE StickerGroup ADD COLUMN enName TEXT");
        }
    };

    /**
     * Does in one step what MIGRATION_1_2 followed by MIGRATION_2_3 do, so the two routes must
     * leave the same schema. Room checks the migrated tables against the entity definitions and
     * raises IllegalStateException on a mismatch, so a change to one route must be copied to the
     * other.
     */
    private static final Migration MIGRATION_1_3 = new Migration(1, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase sqlDatabase) {
            // 为StickerGroup表添加新字段
            sqlDatabase.execSQL("ALTER TABLE StickerGroup ADD COLUMN bgColor TEXT");
            sqlDatabase.execSQL("ALTER TABLE StickerGroup ADD COLUMN enName TEXT");

            // IF NOT EXISTS makes this a no-op when FreeGroup already exists; the column list must
            // match the FreeGroup entity, because Room validates the table after the migration.
            sqlDatabase.execSQL("CREATE TABLE IF NOT EXISTS 'FreeGroup'('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, "
                    + "'fileName' TEXT, 'downloadPath' TEXT, "
                    + "'downloaded' INTEGER NOT NULL DEFAULT 0, 'localPath' TEXT, 'groupName' TEXT, "
                    + "'downloadType' TEXT, 'thumbPath' TEXT, 'versionCode' TEXT, "
                    + "'storeImg' TEXT, 'needPay' INTEGER NOT NULL DEFAULT 0, "
                    + "'freeType' INTEGER NOT NULL DEFAULT 0, "
                    + "'position' INTEGER NOT NULL DEFAULT 0, "
                    + "'bgColor' TEXT, 'enName' TEXT) "
            );
            // FreeSticker is created here without isHot; the migrations that reach version 4 add
            // that column afterwards.
            sqlDatabase.execSQL("CREATE TABLE IF NOT EXISTS 'FreeSticker'('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, "
                    + "'fileName' TEXT, 'downloadPath' TEXT, "
                    + "'downloaded' INTEGER NOT NULL DEFAULT 0, 'localPath' TEXT, 'groupName' TEXT, "
                    + "'downloadType' TEXT, 'thumbPath' TEXT, 'versionCode' TEXT, "
                    + " 'needPay' INTEGER NOT NULL DEFAULT 0, "
                    + "'freeType' INTEGER NOT NULL DEFAULT 0, "
                    + "'position' INTEGER NOT NULL DEFAULT 0 ,"
                    + "'progress' INTEGER NOT NULL DEFAULT 0 ,"
                    + "'downloadState' INTEGER NOT NULL DEFAULT 0) "
            );
            // SQLite only accepts ADD COLUMN with NOT NULL when a non-null default is given, so
            // every existing StickerGroup row gets downloadTime 0.
            sqlDatabase.execSQL("ALTER TABLE StickerGroup ADD COLUMN downloadTime INTEGER NOT NULL DEFAULT 0");
            // After this and the next statement, a Sticker row that existed at version 1 reads
            // clickCount 0 and lastClickTime 0.
            sqlDatabase.execSQL("ALTER TABLE Sticker ADD COLUMN clickCount INTEGER  NOT NULL DEFAULT 0");
            sqlDatabase.execSQL("ALTER TABLE Sticker ADD COLUMN lastClickTime INTEGER  NOT NULL DEFAULT 0");
        }
    };

    /**
     * Starts from the version 2 schema and does not add bgColor or enName again: SQLite rejects
     * ADD COLUMN for a column that already exists with a duplicate column error.
     */
    private static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase sqlDatabase) {

            // Same FreeGroup definition as in MIGRATION_1_3 and the later routes; all copies must
            // stay identical so every path ends with the same table.
            sqlDatabase.execSQL("CREATE TABLE IF NOT EXISTS 'FreeGroup'('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, "
                    + "'fileName' TEXT, 'downloadPath' TEXT, "
                    + "'downloaded' INTEGER NOT NULL DEFAULT 0, 'localPath' TEXT, 'groupName' TEXT, "
                    + "'downloadType' TEXT, 'thumbPath' TEXT, 'versionCode' TEXT, "
                    + "'storeImg' TEXT, 'needPay' INTEGER NOT NULL DEFAULT 0, "
                    + "'freeType' INTEGER NOT NULL DEFAULT 0, "
                    + "'position' INTEGER NOT NULL DEFAULT 0, "
                    + "'bgColor' TEXT, 'enName' TEXT) "
            );
            // Same FreeSticker definition as in the other routes, again without isHot.
            sqlDatabase.execSQL("CREATE TABLE IF NOT EXISTS 'FreeSticker'('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, "
                    + "'fileName' TEXT, 'downloadPath' TEXT, "
                    + "'downloaded' INTEGER NOT NULL DEFAULT 0, 'localPath' TEXT, 'groupName' TEXT, "
                    + "'downloadType' TEXT, 'thumbPath' TEXT, 'versionCode' TEXT, "
                    + " 'needPay' INTEGER NOT NULL DEFAULT 0, "
                    + "'freeType' INTEGER NOT NULL DEFAULT 0, "
                    + "'position' INTEGER NOT NULL DEFAULT 0 ,"
                    + "'progress' INTEGER NOT NULL DEFAULT 0 ,"
                    + "'downloadState' INTEGER NOT NULL DEFAULT 0) "
            );
            // These three columns are not present at version 2, so each ALTER here adds a fresh
            // column with default 0.
            sqlDatabase.execSQL("ALTER TABLE StickerGroup ADD COLUMN downloadTime INTEGER NOT NULL DEFAULT 0");
            sqlDatabase.execSQL("ALTER TABLE Sticker ADD COLUMN clickCount INTEGER  NOT NULL DEFAULT 0");
            sqlDatabase.execSQL("ALTER TABLE Sticker ADD COLUMN lastClickTime INTEGER  NOT NULL DEFAULT 0");
        }
    };
    /**
     * Covers 1 to 4 in one step and equals MIGRATION_1_2, MIGRATION_2_3 and MIGRATION_3_4 run in
     * turn. When going up, Room's path search takes the migration that reaches furthest from the
     * current version, so a version 1 file going to 8 uses this one, then 4_5, 5_6, 6_7 and 7_8,
     * and never the 1_2 or 1_3 steps.
     */
    private static final Migration MIGRATION_1_4 = new Migration(1, 4) {
        @Override
        public void migrate(SupportSQLiteDatabase sqlDatabase) {

            // PosterGroup is new at version 4, so the same definition appears in each route that
            // ends at 4.
            sqlDatabase.execSQL("CREATE TABLE IF NOT EXISTS 'PosterGroup'('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, "
                    + "'fileName' TEXT, 'downloadPath' TEXT, "
                    + "'downloaded' INTEGER NOT NULL DEFAULT 0, 'localPath' TEXT, 'groupName' TEXT, "
                    + "'downloadType' TEXT, 'thumbPath' TEXT, 'versionCode' TEXT, "
                    + "'storeImg' TEXT, 'needPay' INTEGER NOT NULL DEFAULT 0, "
                    + "'posterType' INTEGER NOT NULL DEFAULT 0, "
                    + "'position' INTEGER NOT NULL DEFAULT 0, "
                    + "'bgColor' TEXT, 'enName' TEXT) "
            );
            // PosterSticker is created with isHot already in its column list, unlike FreeSticker,
            // which gets isHot by ALTER.
            sqlDatabase.execSQL("CREATE TABLE IF NOT EXISTS 'PosterSticker'('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, "
                    + "'fileName' TEXT, 'downloadPath' TEXT, "
                    + "'downloaded' INTEGER NOT NULL DEFAULT 0, 'localPath' TEXT, 'groupName' TEXT, "
                    + "'downloadType' TEXT, 'thumbPath' TEXT, 'versionCode' TEXT, "
                    + " 'needPay' INTEGER NOT NULL DEFAULT 0, "
                    + "'posterType' INTEGER NOT NULL DEFAULT 0, "
                    + "'position' INTEGER NOT NULL DEFAULT 0 ,"
                    + "'progress' INTEGER NOT NULL DEFAULT 0 ,"
                    + "'downloadState' INTEGER NOT NULL DEFAULT 0,"
                    + "'isHot' INTEGER NOT NULL DEFAULT 0) "
            );
            // Needed here because a version 1 file has neither column; MIGRATION_2_4 leaves these
            // out for the reason given on MIGRATION_2_3.
            sqlDatabase.execSQL("ALTER TABLE StickerGroup ADD COLUMN bgColor TEXT");
            sqlDatabase.execSQL("ALTER TABLE StickerGroup ADD COLUMN enName TEXT");

            sqlDatabase.execSQL("CREATE TABLE IF NOT EXISTS 'FreeGroup'('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, "
                    + "'fileName' TEXT, 'downloadPath' TEXT, "
                    + "'downloaded' INTEGER NOT NULL DEFAULT 0, 'localPath' TEXT, 'groupName' TEXT, "
                    + "'downloadType' TEXT, 'thumbPath' TEXT, 'versionCode' TEXT, "
                    + "'storeImg' TEXT, 'needPay' INTEGER NOT NULL DEFAULT 0, "
                    + "'freeType' INTEGER NOT NULL DEFAULT 0, "
                    + "'position' INTEGER NOT NULL DEFAULT 0, "
                    + "'bgColor' TEXT, 'enName' TEXT) "
            );
            // Must run before the isHot ALTER at the end of this method, since that statement
            // needs the FreeSticker table to exist.
            sqlDatabase.execSQL("CREATE TABLE IF NOT EXISTS 'FreeSticker'('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, "
                    + "'fileName' TEXT, 'downloadPath' TEXT, "
                    + "'downloaded' INTEGER NOT NULL DEFAULT 0, 'localPath' TEXT, 'groupName' TEXT, "
                    + "'downloadType' TEXT, 'thumbPath' TEXT, 'versionCode' TEXT, "
                    + " 'needPay' INTEGER NOT NULL DEFAULT 0, "
                    + "'freeType' INTEGER NOT NULL DEFAULT 0, "
                    + "'position' INTEGER NOT NULL DEFAULT 0 ,"
                    + "'progress' INTEGER NOT NULL DEFAULT 0 ,"
                    + "'downloadState' INTEGER NOT NULL DEFAULT 0) "
            );
            // Existing StickerGroup and Sticker rows receive 0 in these NOT NULL columns through
            // their defaults.
            sqlDatabase.execSQL("ALTER TABLE StickerGroup ADD COLUMN downloadTime INTEGER NOT NULL DEFAULT 0");
            sqlDatabase.execSQL("ALTER TABLE Sticker ADD COLUMN clickCount INTEGER  NOT NULL DEFAULT 0");
            sqlDatabase.execSQL("ALTER TABLE Sticker ADD COLUMN lastClickTime INTEGER  NOT NULL DEFAULT 0");
            // Adds isHot to the table created a few statements up. A FreeSticker row that starts
            // life in that table reads isHot 0, matching the column PosterSticker declares inline.
            sqlDatabase.execSQL("ALTER TABLE FreeSticker ADD COLUMN isHot INTEGER  NOT NULL DEFAULT 0");

        }
    };

    /**
     * Equals MIGRATION_2_3 plus MIGRATION_3_4. By the furthest-target rule, a version 2 file is
     * moved with this step rather than 2_3, so it must stay in line with that pair.
     */
    private static final Migration MIGRATION_2_4 = new Migration(2, 4) {
        @Override
        public void migrate(SupportSQLiteDatabase sqlDatabase) {

            // Same PosterGroup definition as in MIGRATION_1_4 and MIGRATION_3_4.
            sqlDatabase.execSQL("CREATE TABLE IF NOT EXISTS 'PosterGroup'('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, "
                    + "'fileName' TEXT, 'downloadPath' TEXT, "
                    + "'downloaded' INTEGER NOT NULL DEFAULT 0, 'localPath' TEXT, 'groupName' TEXT, "
                    + "'downloadType' TEXT, 'thumbPath' TEXT, 'versionCode' TEXT, "
                    + "'storeImg' TEXT, 'needPay' INTEGER NOT NULL DEFAULT 0, "
                    + "'posterType' INTEGER NOT NULL DEFAULT 0, "
                    + "'position' INTEGER NOT NULL DEFAULT 0, "
                    + "'bgColor' TEXT, 'enName' TEXT) "
            );
            // Same PosterSticker definition, isHot included.
            sqlDatabase.execSQL("CREATE TABLE IF NOT EXISTS 'PosterSticker'('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, "
                    + "'fileName' TEXT, 'downloadPath' TEXT, "
                    + "'downloaded' INTEGER NOT NULL DEFAULT 0, 'localPath' TEXT, 'groupName' TEXT, "
                    + "'downloadType' TEXT, 'thumbPath' TEXT, 'versionCode' TEXT, "
                    + " 'needPay' INTEGER NOT NULL DEFAULT 0, "
                    + "'posterType' INTEGER NOT NULL DEFAULT 0, "
                    + "'position' INTEGER NOT NULL DEFAULT 0 ,"
                    + "'progress' INTEGER NOT NULL DEFAULT 0 ,"
                    + "'downloadState' INTEGER NOT NULL DEFAULT 0,"
                    + "'isHot' INTEGER NOT NULL DEFAULT 0) "
            );

            // FreeGroup does not exist at version 2, so this creates it.
            sqlDatabase.execSQL("CREATE TABLE IF NOT EXISTS 'FreeGroup'('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, "
                    + "'fileName' TEXT, 'downloadPath' TEXT, "
                    + "'downloaded' INTEGER NOT NULL DEFAULT 0, 'localPath' TEXT, 'groupName' TEXT, "
                    + "'downloadType' TEXT, 'thumbPath' TEXT, 'versionCode' TEXT, "
                    + "'storeImg' TEXT, 'needPay' INTEGER NOT NULL DEFAULT 0, "
                    + "'freeType' INTEGER NOT NULL DEFAULT 0, "
                    + "'position' INTEGER NOT NULL DEFAULT 0, "
                    + "'bgColor' TEXT, 'enName' TEXT) "
            );
            // FreeSticker does not exist at version 2; the ALTER below depends on this running
            // first.
            sqlDatabase.execSQL("CREATE TABLE IF NOT EXISTS 'FreeSticker'('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, "
                    + "'fileName' TEXT, 'downloadPath' TEXT, "
                    + "'downloaded' INTEGER NOT NULL DEFAULT 0, 'localPath' TEXT, 'groupName' TEXT, "
                    + "'downloadType' TEXT, 'thumbPath' TEXT, 'versionCode' TEXT, "
                    + " 'needPay' INTEGER NOT NULL DEFAULT 0, "
                    + "'freeType' INTEGER NOT NULL DEFAULT 0, "
                    + "'position' INTEGER NOT NULL DEFAULT 0 ,"
                    + "'progress' INTEGER NOT NULL DEFAULT 0 ,"
                    + "'downloadState' INTEGER NOT NULL DEFAULT 0) "
            );
            // Runs after the CREATE above, on a FreeSticker table that has no isHot column yet.
            sqlDatabase.execSQL("ALTER TABLE FreeSticker ADD COLUMN isHot INTEGER  NOT NULL DEFAULT 0");
            // These three columns are not in the version 2 schema, so they are added here with
            // default 0.
            sqlDatabase.execSQL("ALTER TABLE StickerGroup ADD COLUMN downloadTime INTEGER NOT NULL DEFAULT 0");
            sqlDatabase.execSQL("ALTER TABLE Sticker ADD COLUMN clickCount INTEGER  NOT NULL DEFAULT 0");
            sqlDatabase.execSQL("ALTER TABLE Sticker ADD COLUMN lastClickTime INTEGER  NOT NULL DEFAULT 0");
        }
    };

    /**
     * A version 3 file already has FreeGroup, FreeSticker and the StickerGroup and Sticker
     * additions, so only the poster tables and FreeSticker.isHot remain.
     */
    private static final Migration MIGRATION_3_4 = new Migration(3, 4) {
        @Override
        public void migrate(SupportSQLiteDatabase sqlDatabase) {

            // New at version 4 and identical to the definitions in the other routes that end at 4.
            sqlDatabase.execSQL("CREATE TABLE IF NOT EXISTS 'PosterGroup'('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, "
                    + "'fileName' TEXT, 'downloadPath' TEXT, "
                    + "'downloaded' INTEGER NOT NULL DEFAULT 0, 'localPath' TEXT, 'groupName' TEXT, "
                    + "'downloadType' TEXT, 'thumbPath' TEXT, 'versionCode' TEXT, "
                    + "'storeImg' TEXT, 'needPay' INTEGER NOT NULL DEFAULT 0, "
                    + "'posterType' INTEGER NOT NULL DEFAULT 0, "
                    + "'position' INTEGER NOT NULL DEFAULT 0, "
                    + "'bgColor' TEXT, 'enName' TEXT) "
            );
            // Created with isHot inline, as in MIGRATION_1_4 and MIGRATION_2_4.
            sqlDatabase.execSQL("CREATE TABLE IF NOT EXISTS 'PosterSticker'('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, "
                    + "'fileName' TEXT, 'downloadPath' TEXT, "
                    + "'downloaded' INTEGER NOT NULL DEFAULT 0, 'localPath' TEXT, 'groupName' TEXT, "
                    + "'downloadType' TEXT, 'thumbPath' TEXT, 'versionCode' TEXT, "
                    + " 'needPay' INTEGER NOT NULL DEFAULT 0, "
                    + "'posterType' INTEGER NOT NULL DEFAULT 0, "
                    + "'position' INTEGER NOT NULL DEFAULT 0 ,"
                    + "'progress' INTEGER NOT NULL DEFAULT 0 ,"
                    + "'downloadState' INTEGER NOT NULL DEFAULT 0,"
                    + "'isHot' INTEGER NOT NULL DEFAULT 0) "
            );


            // The FreeSticker table from version 3 has no isHot column; without this line the
            // table would not match what the routes from 1 and 2 produce.
            sqlDatabase.execSQL("ALTER TABLE FreeSticker ADD COLUMN isHot INTEGER  NOT NULL DEFAULT 0");
        }
    };

    /**
     * The only step from 4 to 5, so every file below version 5 passes through it. It adds two
     * splicing tables and two columns on existing tables.
     */
    private static final Migration MIGRATION_4_5 = new Migration(4, 5) {
        @Override
        public void migrate(SupportSQLiteDatabase sqlDatabase) {

            // SplicingGroup follows the same column pattern as the other group tables, with its
            // own type column, splicingType.
            sqlDatabase.execSQL("CREATE TABLE IF NOT EXISTS 'SplicingGroup'('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, "
                    + "'fileName' TEXT, 'downloadPath' TEXT, "
                    + "'downloaded' INTEGER NOT NULL DEFAULT 0, 'localPath' TEXT, 'groupName' TEXT, "
                    + "'downloadType' TEXT, 'thumbPath' TEXT, 'versionCode' TEXT, "
                    + "'storeImg' TEXT, 'needPay' INTEGER NOT NULL DEFAULT 0, "
                    + "'splicingType' INTEGER NOT NULL DEFAULT 0, "
                    + "'position' INTEGER NOT NULL DEFAULT 0, "
                    + "'bgColor' TEXT, 'enName' TEXT) "
            );
            // SplicingSticker carries isSvg from creation, while Sticker gets that column by ALTER
            // below.
            sqlDatabase.execSQL("CREATE TABLE IF NOT EXISTS 'SplicingSticker'('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, "
                    + "'fileName' TEXT, 'downloadPath' TEXT, "
                    + "'downloaded' INTEGER NOT NULL DEFAULT 0, 'localPath' TEXT, 'groupName' TEXT, "
                    + "'downloadType' TEXT, 'thumbPath' TEXT, 'versionCode' TEXT, "
                    + " 'needPay' INTEGER NOT NULL DEFAULT 0, "
                    + "'splicingType' INTEGER NOT NULL DEFAULT 0, "
                    + "'position' INTEGER NOT NULL DEFAULT 0 ,"
                    + "'progress' INTEGER NOT NULL DEFAULT 0 ,"
                    + "'downloadState' INTEGER NOT NULL DEFAULT 0,"
                    + "'isHot' INTEGER NOT NULL DEFAULT 0 ,"
                    + "'isSvg' INTEGER NOT NULL DEFAULT 0) "
            );

            // Every existing Sticker row reads isSvg 0 after this statement.
            sqlDatabase.execSQL("ALTER TABLE Sticker ADD COLUMN isSvg INTEGER NOT NULL DEFAULT 0");
            // Every existing StickerGroup row reads shopPosition 0 after this statement.
            sqlDatabase.execSQL("ALTER TABLE StickerGroup ADD COLUMN shopPosition INTEGER NOT NULL DEFAULT 0");
        }
    };


    /**
     * The only step from 5 to 6. It creates two group tables and two item tables for the cutout
     * features and does not alter existing ones.
     */
    private static final Migration MIGRATION_5_6 = new Migration(5, 6) {
        @Override
        public void migrate(SupportSQLiteDatabase sqlDatabase) {

            sqlDatabase.execSQL("CREATE TABLE IF NOT EXISTS 'CutoutBackgroundGroup'('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, "
                    + "'fileName' TEXT, 'downloadPath' TEXT, "
                    + "'downloaded' INTEGER NOT NULL DEFAULT 0, 'localPath' TEXT, 'groupName' TEXT, "
                    + "'downloadType' TEXT, 'thumbPath' TEXT, 'versionCode' TEXT, "
                    + "'storeImg' TEXT, 'needPay' INTEGER NOT NULL DEFAULT 0, "
                    + "'cutoutBackgroundType' INTEGER NOT NULL DEFAULT 0, "
                    + "'position' INTEGER NOT NULL DEFAULT 0, "
                    + "'bgColor' TEXT, 'enName' TEXT) "
            );
            // Created without thumbHigh; MIGRATION_6_7 adds that column, so a file that passes 5
            // to 6 to 7 ends with it.
            sqlDatabase.execSQL("CREATE TABLE IF NOT EXISTS 'CutoutBackground'('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, "
                    + "'fileName' TEXT, 'downloadPath' TEXT, "
                    + "'downloaded' INTEGER NOT NULL DEFAULT 0, 'localPath' TEXT, 'groupName' TEXT, "
                    + "'downloadType' TEXT, 'thumbPath' TEXT, 'versionCode' TEXT, "
                    + " 'needPay' INTEGER NOT NULL DEFAULT 0, "
                    + "'cutoutBackgroundType' INTEGER NOT NULL DEFAULT 0, "
                    + "'position' INTEGER NOT NULL DEFAULT 0 ,"
                    + "'progress' INTEGER NOT NULL DEFAULT 0 ,"
                    + "'downloadState' INTEGER NOT NULL DEFAULT 0 ,"
                    + "'cutoutGroupName' TEXT ,"
                    + "'isHot' INTEGER NOT NULL DEFAULT 0 ) "
            );

            // CutoutStencilGroup follows the same group-table column pattern, with
            // cutoutStencilType as its type column.
            sqlDatabase.execSQL("CREATE TABLE IF NOT EXISTS 'CutoutStencilGroup'('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, "
                    + "'fileName' TEXT, 'downloadPath' TEXT, "
                    + "'downloaded' INTEGER NOT NULL DEFAULT 0, 'localPath' TEXT, 'groupName' TEXT, "
                    + "'downloadType' TEXT, 'thumbPath' TEXT, 'versionCode' TEXT, "
                    + "'storeImg' TEXT, 'needPay' INTEGER NOT NULL DEFAULT 0, "
                    + "'cutoutStencilType' INTEGER NOT NULL DEFAULT 0, "
                    + "'position' INTEGER NOT NULL DEFAULT 0, "
                    + "'bgColor' TEXT, 'enName' TEXT) "
            );
            // Every column here must match the CutoutStencil entity by name, type and nullability,
            // or Room's post-migration check fails. Each NOT NULL column has a default of 0, so
            // rows inserted without a value for it store 0.
            sqlDatabase.execSQL("CREATE TABLE IF NOT EXISTS 'CutoutStencil'('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, "
                    + "'fileName' TEXT, 'downloadPath' TEXT, "
                    + "'downloaded' INTEGER NOT NULL DEFAULT 0, 'localPath' TEXT, 'groupName' TEXT, "
                    + "'downloadType' TEXT, 'thumbPath' TEXT, 'versionCode' TEXT, "
                    + " 'needPay' INTEGER NOT NULL DEFAULT 0, "
                    + "'cutoutStencilType' INTEGER NOT NULL DEFAULT 0, "
                    + "'position' INTEGER NOT NULL DEFAULT 0 ,"
                    + "'progress' INTEGER NOT NULL DEFAULT 0 ,"
                    + "'downloadState' INTEGER NOT NULL DEFAULT 0 ,"
                    + "'cutoutGroupName' TEXT ,"
                    + "'cutoutThumbPath' TEXT,"
                    + "'cutoutThumbHigh' TEXT,"
                    + "'cutoutCoverPath' TEXT,"
                    + "'cutoutBackgroundPath' TEXT , "
                    + "'cutoutX' INTEGER NOT NULL DEFAULT 0 ,"
                    + "'cutoutY' INTEGER NOT NULL DEFAULT 0,"
                    + "'isCutoutTransparent' INTEGER NOT NULL DEFAULT 0, "
                    + "'isHot' INTEGER NOT NULL DEFAULT 0 ,"
                    + "'isBackgroundColor' INTEGER NOT NULL DEFAULT 0 , "
                    + "'cutoutBackgroundColor' TEXT,"
                    + "'cutoutWidth' INTEGER NOT NULL DEFAULT 0,"
                    + "'cutoutHeight' INTEGER NOT NULL DEFAULT 0 ,"
                    + "'cutoutScale' INTEGER NOT NULL DEFAULT 0 ,"
                    + "'cutoutFilterName' TEXT ,"
                    + "'cutoutStrokePosition' INTEGER NOT NULL DEFAULT 0,"
                    + "'cutoutCoverLocalPath' TEXT, "
                    + "'cutoutBackgroundLocalPath' TEXT , "
                    + "'cutoutCoverName' TEXT , "
                    + "'cutoutBackgroundName' TEXT ,"
                    + "'cutoutThumbName' TEXT , "
                    + "'cutoutThumbLocalPath' TEXT,"
                    + "'isCutoutCenter' INTEGER NOT NULL DEFAULT 0,"
                    + "'cutoutStrokeColorPosition' INTEGER NOT NULL DEFAULT 0,"
                    + "'cutoutStrokeColor' TEXT,"
                    + "'cutoutRotate' INTEGER NOT NULL DEFAULT 0,"
                    + "'isCutoutShow' INTEGER NOT NULL DEFAULT 0) "
            );
        }
    };

    /**
     * The only step from 6 to 7; it adds one nullable column, so existing CutoutBackground rows
     * read NULL for it.
     */
    private static final Migration MIGRATION_6_7 = new Migration(6, 7) {
        @Override
        public void migrate(SupportSQLiteDatabase sqlDatabase) {
            // TEXT with no NOT NULL, so no default is needed for existing rows.
            sqlDatabase.execSQL("ALTER TABLE CutoutBackground ADD COLUMN thumbHigh TEXT");
        }
    };

    /**
     * The only step from 7 to 8. It adds the mosaic group and item tables and changes no existing
     * table.
     */
    private static final Migration MIGRATION_7_8 = new Migration(7, 8) {
        @Override
        public void migrate(SupportSQLiteDatabase sqlDatabase) {

            // MosaicGroup has the same columns as the other group tables, with mosaicType as its
            // type column.
            sqlDatabase.execSQL("CREATE TABLE IF NOT EXISTS 'MosaicGroup'('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, "
                    + "'fileName' TEXT, 'downloadPath' TEXT, "
                    + "'downloaded' INTEGER NOT NULL DEFAULT 0, 'localPath' TEXT, 'groupName' TEXT, "
                    + "'downloadType' TEXT, 'thumbPath' TEXT, 'versionCode' TEXT, "
                    + "'storeImg' TEXT, 'needPay' INTEGER NOT NULL DEFAULT 0, "
                    + "'mosaicType' INTEGER NOT NULL DEFAULT 0, "
                    + "'position' INTEGER NOT NULL DEFAULT 0,"
                    + "'bgColor' TEXT,  'enName' TEXT) "
            );
            // needPay comes after position here, unlike in the other item tables. Room compares
            // the columns of a table by name, so the order does not affect the check after
            // migration.
            sqlDatabase.execSQL("CREATE TABLE IF NOT EXISTS 'Mosaic'('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, "
                    + "'fileName' TEXT, 'downloadPath'  TEXT, "
                    + "'downloaded' INTEGER NOT NULL DEFAULT 0, 'localPath' TEXT, 'groupName' TEXT, "
                    + "'downloadType' TEXT, 'thumbPath' TEXT, 'versionCode' TEXT,  "
                    + "'mosaicType' INTEGER NOT NULL DEFAULT 0, "
                    + "'position' INTEGER NOT NULL DEFAULT 0  "
                    + ",'needPay' INTEGER NOT NULL DEFAULT 0,"
                    + "'progress' INTEGER NOT NULL DEFAULT 0,"
                    + "'downloadState' INTEGER NOT NULL DEFAULT 0, "
                    + " 'isHot' INTEGER NOT NULL DEFAULT 0 , "
                    + "'mosaicHeightThumb' TEXT,"
                    + "'mosaicId' INTEGER NOT NULL DEFAULT 0 ) "
            );
        }
    };

    /**
     * Fills a new download-db with the catalogue the app ships (assets/download_catalogue.json,
     * each table's rows under its name), none of them downloaded yet.
     */
    private static RoomDatabase.Callback catalogue(Context context) {
        // A new callback is made on each call, so each database build in the constructor carries
        // its own. Room runs onCreate only when the file is first created, after its tables exist;
        // a file that is upgraded by the migrations does not get the catalogue rows.
        return new RoomDatabase.Callback() {
            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                // try-with-resources closes the asset stream whether the inserts finish or throw.
                try (InputStream in = context.getAssets().open("download_catalogue.json")) {
                    // The whole asset is parsed into one object in memory before any row is
                    // inserted.
                    JSONObject tables = JSON.parseObject(in, JSONObject.class);
                    // The rows are inserted in this list's order, StickerGroup first and
                    // PosterSticker last. Tables not listed here, such as FreeGroup or the cutout
                    // tables, receive no rows.
                    for (Class<? extends DownloadBean> table : Arrays.asList(StickerGroup.class, Sticker.class,
                            Mosaic.class, FreeSticker.class, PosterSticker.class)) {
                        // The JSON key is the class's simple name, so Sticker.class reads the
                        // array stored under "Sticker". The asset needs an array under each of the
                        // five names, converted into instances of that class and passed with the
                        // raw database handle.
                        DownloadDao_Impl.insert(db, tables.getJSONArray(table.getSimpleName()).toJavaList(table));
                    }
                } catch (IOException e) {
                    // Wraps a failure to open or read the asset as an IllegalStateException, the
                    // exception type the constructor's second catch handles.
                    throw new IllegalStateException(e);
                }
            }
        };
    }

    /**
     * Each path either assigns database or lets an exception escape, so a constructor that returns
     * always leaves the field set.
     */
    private DownloadDatabaseHolder(Context context) {
        try {
            // Building does not touch the file; Room opens it lazily, which is why the next line
            // forces it.
            database = Room.databaseBuilder(context, DownLoadDatabase.class, "download-db")
                    .addMigrations(MIGRATION_1_2)
                    .addMigrations(MIGRATION_1_3)
                    .addMigrations(MIGRATION_2_3)
                    .addMigrations(MIGRATION_1_4)
                    .addMigrations(MIGRATION_2_4)
                    .addMigrations(MIGRATION_3_4)
                    .addMigrations(MIGRATION_4_5)
                    .addMigrations(MIGRATION_5_6)
                    .addMigrations(MIGRATION_6_7)
                    .addMigrations(MIGRATION_7_8)
                    .addCallback(catalogue(context))
                    .build();
            // Opening the database here runs creation with the catalogue callback, or the
            // migrations and Room's schema check, so any failure is raised inside this try rather
            // than on a later query.
            database.getOpenHelper().getWritableDatabase();
        } catch (SQLiteException e) {
            // Builds the same configuration again but does not open it; it is first opened by the
            // version read at the end of the constructor, which lies outside this try, so a
            // repeated failure is thrown out of the constructor and out of getInstance.
            rebuildDatabase(context);
        } catch (IllegalStateException e) {
            // This is the only open path that calls fallbackToDestructiveMigration() before
            // registering the migrations. An exception thrown here is not caught by the
            // catch (Exception) below, because sibling catch clauses do not cover each other.
            database = Room.databaseBuilder(context, DownLoadDatabase.class, "download-db")
                    .fallbackToDestructiveMigration()
                    .addMigrations(MIGRATION_1_2).addMigrations(MIGRATION_1_3).addMigrations(MIGRATION_2_3).addMigrations(MIGRATION_1_4)
                    .addMigrations(MIGRATION_2_4).addMigrations(MIGRATION_3_4).addMigrations(MIGRATION_4_5).addMigrations(MIGRATION_5_6)
                    .addMigrations(MIGRATION_6_7)
                    .addMigrations(MIGRATION_7_8)
                    .addCallback(catalogue(context))
                    .build();
        } catch (Exception e) {
            // Any other failure, such as a runtime exception from parsing the catalogue, ends in
            // the same rebuild as a SQLiteException.
            rebuildDatabase(context);
        }
        // On the rebuild paths this is the first open of the new database, so creation or
        // migration happens here; the result also replaces the default value of the static version
        // field.
        version = database.getOpenHelper().getWritableDatabase().getVersion();
    }

    /**
     * Only the first call constructs, so the context given to a later call never reaches the
     * database builder.
     */
    public static DownloadDatabaseHolder getInstance(Context context) {
        // Stores the application context rather than the caller's own context, and overwrites it
        // on every call, including calls after the instance exists.
        appContext = context.getApplicationContext();
        // No locking surrounds this check.
        if (instance == null) {
            instance = new DownloadDatabaseHolder(appContext);
        }
        // The same holder is returned to every caller after the first construction.
        return instance;
    }

    /**
     * Uses the same builder chain as the first attempt, with no destructive fallback, and only
     * assigns the field; the caller's later getWritableDatabase call performs the open.
     */
    private void rebuildDatabase(Context context) {
        // A new callback is built here, so a database created on this path is seeded from the
        // asset the same way.
        database = Room.databaseBuilder(context, DownLoadDatabase.class, "download-db").addMigrations(MIGRATION_1_2).addMigrations(MIGRATION_1_3)
                .addMigrations(MIGRATION_2_3).addMigrations(MIGRATION_1_4).addMigrations(MIGRATION_2_4).addMigrations(MIGRATION_3_4).addMigrations(MIGRATION_4_5).addMigrations(MIGRATION_5_6).addMigrations(MIGRATION_6_7).addMigrations(MIGRATION_7_8).addCallback(catalogue(context)).build();
    }

    /**
     * Returns database.getDownloadDao() once the database has been assigned. The fallback goes
     * through getInstance with the stored application context, which returns the existing instance
     * once one has been created.
     */
    public DownloadDao getDao() {
        if (database != null) {
            // The DAO is taken from the database built in the constructor, so it works on whatever
            // file state that build left.
            return database.getDownloadDao();
        }
        // appContext is the one stored by the latest getInstance call, and getInstance returns the
        // already created holder when one exists.
        return getInstance(appContext).getDao();
    }
}
