/*
 * Beans map to rows by reflection. columns walks a bean class up to Object collecting public
 * instance fields, and column names each one, renaming the inherited type field per table. values
 * turns a bean into ContentValues for writes; query runs SELECT * with a where clause and
 * positional arguments, filling a new instance per row through the class's no-argument
 * constructor. The LiveData methods wrap the same queries in Room's invalidation tracker, so while
 * observed they run again after their table is written. Reflection failures surface as
 * IllegalStateException.
 */
package com.fenvaro.lib.photos.download;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.fenvaro.lib.photos.download.bean.CutoutBackground;
import com.fenvaro.lib.photos.download.bean.DownloadBean;
import com.fenvaro.lib.photos.download.bean.FreeSticker;
import com.fenvaro.lib.photos.download.bean.ItemBean;
import com.fenvaro.lib.photos.download.bean.Mosaic;
import com.fenvaro.lib.photos.download.bean.PosterSticker;
import com.fenvaro.lib.photos.download.bean.SplicingSticker;
import com.fenvaro.lib.photos.download.bean.Sticker;
import com.fenvaro.lib.photos.download.bean.StickerGroup;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import download.DownloadDao;

/**
 * DownloadDao over DownLoadDatabase. Each bean class is stored in the table of its simple name, its
 * public fields in the columns of the same name; an item's type field in its table's type column.
 */
public final class DownloadDao_Impl implements DownloadDao {
    /**
     * Column names of ItemBean's type field, keyed by the bean's simple name, which is also its
     * table name.
     */
    private static final Map<String, String> TYPE_COLUMNS = Map.of("FreeSticker", "freeType",
            "PosterSticker", "posterType", "SplicingSticker", "splicingType",
            "CutoutBackground", "cutoutBackgroundType", "Mosaic", "mosaicType");

    private final RoomDatabase __db;

    public DownloadDao_Impl(RoomDatabase __db) {
        this.__db = __db;
    }

    @Override
    public LiveData<StickerGroup> findGroupByName(String groupName) {
        // Observes the StickerGroup table; after each change the lookup runs again.
        return __db.getInvalidationTracker().createLiveData(new String[]{"StickerGroup"}, false,
                () -> getGroupByName(groupName));
    }

    @Override
    public LiveData<List<StickerGroup>> getGroups() {
        return __db.getInvalidationTracker().createLiveData(new String[]{"StickerGroup"}, false,
                () -> query(StickerGroup.class, "ORDER BY position"));
    }

    @Override
    public StickerGroup getGroupByName(String groupName) {
        // With no group of that name the result is null; with several, it is whichever row comes
        // first.
        return first(query(StickerGroup.class, "WHERE groupName = ?", groupName));
    }

    @Override
    public List<Sticker> getStickers(String groupName) {
        // Sorted by position within the group.
        return query(Sticker.class, "WHERE groupName = ? ORDER BY position", groupName);
    }

    @Override
    public LiveData<List<Sticker>> getStickerList(String groupName) {
        return __db.getInvalidationTracker().createLiveData(new String[]{"Sticker"}, false,
                () -> getStickers(groupName));
    }

    @Override
    public LiveData<List<FreeSticker>> getFreeStickers() {
        return __db.getInvalidationTracker().createLiveData(new String[]{"FreeSticker"}, false,
                () -> query(FreeSticker.class, "ORDER BY position"));
    }

    @Override
    public LiveData<List<PosterSticker>> getPosterStickers(String groupName) {
        return __db.getInvalidationTracker().createLiveData(new String[]{"PosterSticker"}, false,
                () -> query(PosterSticker.class, "WHERE groupName = ? ORDER BY position", groupName));
    }

    @Override
    public List<PosterSticker> findPosterStickers(String groupName) {
        return query(PosterSticker.class, "WHERE groupName = ? ORDER BY position", groupName);
    }

    @Override
    public LiveData<List<Mosaic>> getMosaics() {
        return __db.getInvalidationTracker().createLiveData(new String[]{"Mosaic"}, false,
                () -> query(Mosaic.class, "ORDER BY position"));
    }

    @Override
    public Sticker findSticker(String fileName) {
        return first(query(Sticker.class, "WHERE fileName = ?", fileName));
    }

    @Override
    public FreeSticker findFreeSticker(String fileName) {
        return first(query(FreeSticker.class, "WHERE fileName = ?", fileName));
    }

    @Override
    public PosterSticker findPosterSticker(String fileName) {
        return first(query(PosterSticker.class, "WHERE fileName = ?", fileName));
    }

    @Override
    public SplicingSticker findSplicingSticker(String fileName) {
        return first(query(SplicingSticker.class, "WHERE fileName = ?", fileName));
    }

    @Override
    public CutoutBackground findCutoutBackground(String fileName) {
        return first(query(CutoutBackground.class, "WHERE fileName = ?", fileName));
    }

    @Override
    public Mosaic findMosaic(String fileName) {
        return first(query(Mosaic.class, "WHERE fileName = ?", fileName));
    }

    @Override
    public void update(DownloadBean... beans) {
        // All updates commit together or, on an exception, none does.
        __db.runInTransaction(() -> {
            for (DownloadBean bean : beans) {
                // Each bean updates the row with its id in the table named after its class, and
                // CONFLICT_REPLACE replaces a row that would clash with a unique constraint; a
                // bean with no row there changes nothing.
                __db.getOpenHelper().getWritableDatabase().update(bean.getClass().getSimpleName(),
                        SQLiteDatabase.CONFLICT_REPLACE, values(bean), "id = ?", new Object[]{bean.id});
            }
        });
    }

    /** Adds the beans as new rows of their tables to db, a database Room is creating (no DAO reaches it yet). */
    public static void insert(SupportSQLiteDatabase db, List<? extends DownloadBean> beans) {
        for (DownloadBean bean : beans) {
            // CONFLICT_ABORT makes a clashing row fail instead of replacing the existing one.
            db.insert(bean.getClass().getSimpleName(), SQLiteDatabase.CONFLICT_ABORT, values(bean));
        }
    }

    private static ContentValues values(DownloadBean bean) {
        final ContentValues values = new ContentValues();
        try {
            for (Field field : columns(bean.getClass())) {
                Object value = field.get(bean);
                String column = column(bean.getClass(), field);
                // Booleans are stored as 1 or 0 and numbers as long; any other value is cast to
                // String, and a null value, whatever its field type, is stored as NULL.
                if (value instanceof Boolean) values.put(column, (Boolean) value ? 1 : 0);
                else if (value instanceof Number) values.put(column, ((Number) value).longValue());
                else values.put(column, (String) value);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    private <T extends DownloadBean> List<T> query(Class<T> type, String where, Object... args) {
        final List<T> result = new ArrayList<>();
        // The table name is quoted; where is appended as it stands, so values have to come through
        // args.
        try (Cursor cursor = __db.query("SELECT * FROM `" + type.getSimpleName() + "` " + where, args)) {
            while (cursor.moveToNext()) {
                T bean = type.getDeclaredConstructor().newInstance();
                for (Field field : columns(type)) {
                    // A field with no matching column throws here.
                    int index = cursor.getColumnIndexOrThrow(column(type, field));
                    Class<?> kind = field.getType();
                    // Only String fields may be null; boolean reads any non-zero as true, and a
                    // field of any other type is read as long.
                    if (kind == String.class) field.set(bean, cursor.isNull(index) ? null : cursor.getString(index));
                    else if (kind == boolean.class) field.setBoolean(bean, cursor.getInt(index) != 0);
                    else if (kind == int.class) field.setInt(bean, cursor.getInt(index));
                    else field.setLong(bean, cursor.getLong(index));
                }
                result.add(bean);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return result;
    }

    private static List<Field> columns(Class<?> type) {
        final List<Field> fields = new ArrayList<>();
        // Superclasses are walked too, so inherited public fields become columns as well;
        // non-public and static fields are skipped.
        for (Class<?> c = type; c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isPublic(field.getModifiers()) && !Modifier.isStatic(field.getModifiers())) fields.add(field);
            }
        }
        return fields;
    }

    private static String column(Class<?> type, Field field) {
        // Only the type field declared in ItemBean is renamed; a class without an entry in
        // TYPE_COLUMNS gets null.
        if (field.getDeclaringClass() == ItemBean.class && field.getName().equals("type")) {
            return TYPE_COLUMNS.get(type.getSimpleName());
        }
        return field.getName();
    }

    private static <T> T first(List<T> list) {
        return list.isEmpty() ? null : list.get(0);
    }
}
