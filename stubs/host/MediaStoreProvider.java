/*
 * Keeps the images and video collections in an in-memory SQLite database for Robolectric tests,
 * and its inserts, moves and deletes act on both the rows and their files.
 */
package host;

import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Locale;

/**
 * Stand-in for the platform's MediaStore provider (authority "media"), which Robolectric lacks.
 * An SQLite table each for images and video (ids drawn from one sequence, as MediaStore's files
 * table does) serves query, insert, update and delete on
 * content://media/external/{images,video}/media[/id] with the columns the app reads (the
 * thumbnails tables are empty), and openFile
 * opens the row's file (_data), which insert places at RELATIVE_PATH/DISPLAY_NAME under external
 * storage. Trashed rows are left out unless QUERY_ARG_MATCH_TRASHED asks for them. The trash, delete
 * and write requests of MediaStore.create*Request hand back a PendingIntent to the confirmation
 * screen; allow(intent) does what that screen does when the user allows.
 */
public class MediaStoreProvider extends ContentProvider {
    private static final int IMAGES = 1;
    private static final int IMAGE_ID = 2;
    private static final int VIDEO = 3;
    private static final int VIDEO_ID = 4;
    private static final String COLUMNS = "_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _size INTEGER,"
            + " _display_name TEXT, title TEXT, mime_type TEXT, relative_path TEXT, bucket_id INTEGER,"
            + " bucket_display_name TEXT, date_added INTEGER, date_modified INTEGER, datetaken INTEGER,"
            + " date_expires INTEGER, width INTEGER, height INTEGER, orientation INTEGER DEFAULT 0,"
            + " duration INTEGER, resolution TEXT, is_trashed INTEGER DEFAULT 0, is_pending INTEGER DEFAULT 0,"
            + " is_favorite INTEGER DEFAULT 0";

    private final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
    private SQLiteOpenHelper helper;

    /** Registers a new, empty provider for the authority "media". */
    public static MediaStoreProvider install() {
        return Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        // Only the images and video collections are matched, so an audio, files or downloads Uri,
        // which MediaStore serves, throws IllegalArgumentException here.
        for (String volume : new String[]{"external", "external_primary"}) {
            matcher.addURI(MediaStore.AUTHORITY, volume + "/images/media", IMAGES);
            matcher.addURI(MediaStore.AUTHORITY, volume + "/images/media/#", IMAGE_ID);
            matcher.addURI(MediaStore.AUTHORITY, volume + "/video/media", VIDEO);
            matcher.addURI(MediaStore.AUTHORITY, volume + "/video/media/#", VIDEO_ID);
        }
        helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE images (" + COLUMNS + ")");
                db.execSQL("CREATE TABLE video (" + COLUMNS + ")");
                db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    private int match(Uri uri) {
        int code = matcher.match(uri);
        if (code == UriMatcher.NO_MATCH) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return code;
    }

    private static String table(int code) {
        return code == IMAGES || code == IMAGE_ID ? "images" : "video";
    }

    /** The selection, narrowed to the Uri's row when it names one. */
    private static String where(int code, String selection) {
        if (code == IMAGE_ID || code == VIDEO_ID) {
            return selection == null ? "_id=?" : "_id=? AND (" + selection + ")";
        }
        return selection;
    }

    /** The selection's arguments, after the row id when the Uri names one. */
    private static String[] whereArgs(Uri uri, int code, String[] selectionArgs) {
        if (code != IMAGE_ID && code != VIDEO_ID) {
            return selectionArgs;
        }
        String[] args = new String[1 + (selectionArgs == null ? 0 : selectionArgs.length)];
        args[0] = Long.toString(ContentUris.parseId(uri));
        if (selectionArgs != null) {
            System.arraycopy(selectionArgs, 0, args, 1, selectionArgs.length);
        }
        return args;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, Bundle args, CancellationSignal signal) {
        Bundle queryArgs = args == null ? Bundle.EMPTY : args;
        // QUERY_ARG_LIMIT and QUERY_ARG_OFFSET are not read here, so every matching row comes
        // back, unlike MediaStore, which honors them.
        return query(uri, projection, queryArgs.getString(ContentResolver.QUERY_ARG_SQL_SELECTION),
                queryArgs.getStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS),
                queryArgs.getString(ContentResolver.QUERY_ARG_SQL_SORT_ORDER),
                queryArgs.getInt(MediaStore.QUERY_ARG_MATCH_TRASHED, MediaStore.MATCH_EXCLUDE));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return query(uri, projection, selection, selectionArgs, sortOrder, MediaStore.MATCH_EXCLUDE);
    }

    private Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                         String sortOrder, int matchTrashed) {
        // As on a device since Android 10, the legacy thumbnails tables hold no rows, so loaders read the media.
        if (uri.getPath().endsWith("/thumbnails")) {
            return new MatrixCursor(projection);
        }
        int code = match(uri);
        String trashFilter = matchTrashed == MediaStore.MATCH_ONLY ? "is_trashed=1"
                : matchTrashed == MediaStore.MATCH_EXCLUDE ? "is_trashed=0" : null;
        if (trashFilter != null) {
            selection = selection == null ? trashFilter : trashFilter + " AND (" + selection + ")";
        }
        Cursor c = helper.getReadableDatabase().query(table(code), projection, where(code, selection),
                whereArgs(uri, code, selectionArgs), null, null, sortOrder);
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public String getType(Uri uri) {
        int code = match(uri);
        if (code == IMAGES || code == VIDEO) {
            return code == IMAGES ? "vnd.android.cursor.dir/image" : "vnd.android.cursor.dir/video";
        }
        try (Cursor c = query(uri, new String[]{MediaStore.MediaColumns.MIME_TYPE}, null, null, null,
                MediaStore.MATCH_INCLUDE)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues initial) {
        int code = match(uri);
        ContentValues values = new ContentValues(initial);
        if (!values.containsKey(MediaStore.MediaColumns.DATA)) {
            String relative = values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH);
            File dir = new File(Environment.getExternalStorageDirectory(),
                    relative != null ? relative : (code == IMAGES ? Environment.DIRECTORY_PICTURES : Environment.DIRECTORY_MOVIES));
            // A DISPLAY_NAME already used in the same folder gives a second row on the same path
            // here, whereas MediaStore makes the new name unique.
            values.put(MediaStore.MediaColumns.DATA,
                    new File(dir, values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME)).getAbsolutePath());
        }
        File file = new File(values.getAsString(MediaStore.MediaColumns.DATA));
        locate(values, file);
        if (!values.containsKey(MediaStore.MediaColumns.DISPLAY_NAME)) {
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        }
        long now = System.currentTimeMillis() / 1000;
        if (!values.containsKey(MediaStore.MediaColumns.DATE_ADDED)) {
            values.put(MediaStore.MediaColumns.DATE_ADDED, now);
        }
        if (!values.containsKey(MediaStore.MediaColumns.DATE_MODIFIED)) {
            values.put(MediaStore.MediaColumns.DATE_MODIFIED, now);
        }
        // MediaStore numbers images and video in one files table: an id names one item of either kind.
        if (!values.containsKey(MediaStore.MediaColumns._ID)) {
            values.put(MediaStore.MediaColumns._ID, helper.getWritableDatabase().insert("files", "_id", new ContentValues()));
        }
        long id = helper.getWritableDatabase().insert(table(code), null, values);
        if (id < 0) {
            return null;
        }
        Uri row = ContentUris.withAppendedId(code == IMAGES ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                : MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);
        getContext().getContentResolver().notifyChange(row, null);
        return row;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int code = match(uri);
        // As MediaStore does, a row put in the trash expires 30 days later.
        Integer trashed = values.getAsInteger(MediaStore.MediaColumns.IS_TRASHED);
        if (trashed != null && trashed == 1 && !values.containsKey(MediaStore.MediaColumns.DATE_EXPIRES)) {
            values = new ContentValues(values);
            values.put(MediaStore.MediaColumns.DATE_EXPIRES, System.currentTimeMillis() / 1000 + 30 * 86400);
        }
        int count = values.containsKey(MediaStore.MediaColumns.DISPLAY_NAME)
                || values.containsKey(MediaStore.MediaColumns.RELATIVE_PATH)
                ? move(code, values, where(code, selection), whereArgs(uri, code, selectionArgs))
                : helper.getWritableDatabase().update(table(code), values, where(code, selection),
                whereArgs(uri, code, selectionArgs));
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    /** Points values at file: its path, and the bucket of its folder, as MediaStore derives them. */
    private static void locate(ContentValues values, File file) {
        File parent = file.getParentFile();
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.MediaColumns.BUCKET_ID, parent.getAbsolutePath().toLowerCase(Locale.ROOT).hashCode());
        values.put(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, parent.getName());
    }

    /**
     * As MediaStore does, a new DISPLAY_NAME or RELATIVE_PATH renames or moves each row's file and
     * updates its _data and bucket; a row whose file cannot be moved is left as it is.
     */
    private int move(int code, ContentValues values, String where, String[] args) {
        SQLiteDatabase db = helper.getWritableDatabase();
        int count = 0;
        try (Cursor c = db.query(table(code), new String[]{"_id", MediaStore.MediaColumns.DATA}, where, args,
                null, null, null)) {
            while (c.moveToNext()) {
                File from = new File(c.getString(1));
                String relative = values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH);
                String name = values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME);
                File to = new File(relative != null ? new File(Environment.getExternalStorageDirectory(), relative)
                        : from.getParentFile(), name != null ? name : from.getName());
                to.getParentFile().mkdirs();
                if (from.exists() && !from.renameTo(to)) {
                    continue;
                }
                ContentValues row = new ContentValues(values);
                locate(row, to);
                count += db.update(table(code), row, "_id=?", new String[]{c.getString(0)});
            }
        }
        return count;
    }

    /** Deletes the rows and their files. */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int code = match(uri);
        String where = where(code, selection);
        String[] args = whereArgs(uri, code, selectionArgs);
        SQLiteDatabase db = helper.getWritableDatabase();
        try (Cursor c = db.query(table(code), new String[]{MediaStore.MediaColumns.DATA}, where, args,
                null, null, null)) {
            while (c.moveToNext()) {
                if (c.getString(0) != null) {
                    new File(c.getString(0)).delete();
                }
            }
        }
        int count = db.delete(table(code), where, args);
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        // Unlike MediaStore, which answers each method in its own way, every call here returns a
        // PendingIntent whose Intent carries the method as its action and the call's extras, which
        // is the form allow reads back.
        Intent request = new Intent(method).putExtras(extras);
        Bundle result = new Bundle();
        result.putParcelable("result", PendingIntent.getActivity(getContext(), 0, request,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
        return result;
    }

    /** The confirmation screen's "allow": trashes, deletes or updates the request's rows. */
    public static void allow(Intent request) {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = request.getParcelableExtra("content_values");
        ClipData uris = request.getParcelableExtra("clip_data");
        for (int i = 0; i < uris.getItemCount(); i++) {
            Uri uri = uris.getItemAt(i).getUri();
            if ("create_delete_request".equals(request.getAction())) {
                resolver.delete(uri, null, null);
            } else if (values != null) {
                resolver.update(uri, values, null, null);
            }
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        String path = null;
        try (Cursor c = query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null,
                MediaStore.MATCH_INCLUDE)) {
            if (c.moveToFirst()) {
                path = c.getString(0);
            }
        }
        if (path == null) {
            throw new FileNotFoundException("No file for " + uri);
        }
        File file = new File(path);
        if (mode.contains("w")) {
            file.getParentFile().mkdirs();
        }
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }
}
