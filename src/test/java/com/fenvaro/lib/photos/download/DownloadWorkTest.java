/*
 * Each test either finds a catalogue row through the DAO or inserts its own rows over a raw SQLite
 * handle. It then queues a download the way the app does and runs the queued worker by hand with
 * run(tag). Finally it checks the worker's result, the URLs DownloadHost saw and what the DAO
 * reads back. prepare gives each test fresh WorkManager, host and download-db state, and it is
 * public static so other tests can share it together with run. DAO reads go through offMain on the
 * single background thread, which is the same thread the hand-run worker uses.
 */
package com.fenvaro.lib.photos.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.work.Configuration;
import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerFactory;
import androidx.work.WorkerParameters;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.utils.futures.SettableFuture;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.fenvaro.lib.photos.download.bean.FreeSticker;
import com.fenvaro.lib.photos.download.bean.Mosaic;
import com.fenvaro.lib.photos.download.bean.Sticker;
import com.fenvaro.lib.photos.download.bean.StickerGroup;
import com.fenvaro.lib.photos.download.remote.DownLoadGroupWork;
import com.fenvaro.lib.photos.download.remote.DownLoadSingleFileWork;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import download.DownloadDao;
import download.DownloadDatabaseHolder;
import host.DownloadHost;

/**
 * Downloads through the workers as the panels queue them, against the download host stand-in:
 * what download-db records after a download and after a 404, and the URLs the code builds.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadWorkTest {
    /**
     * A single thread, so offMain calls and hand-run workers execute one at a time, in the order
     * they were submitted.
     */
    private final ExecutorService background = Executors.newSingleThreadExecutor();
    private Context context;
    private DownloadDao dao;
    private SQLiteDatabase db;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        db = prepare(context);
        // The DAO comes from the holder that prepare has just rebuilt for this app.
        dao = DownloadDatabaseHolder.getInstance(context).getDao();
    }

    /**
     * WorkManager, the download host stand-in and a fresh download-db (the shipped catalogue) for
     * this test's app; answers download-db opened for reading and writing its rows.
     */
    public static SQLiteDatabase prepare(Context context) throws Exception {
        // as the app's start-up does (WorkManagerInitializer), for this test's app
        WorkManagerImpl.setDelegate(null);
        // WorkManager runs its own tasks on a fresh single-thread executor; queued downloads wait
        // on their network constraint, so only run(tag) executes them.
        WorkManager.initialize(context, new Configuration.Builder().setExecutor(Executors.newSingleThreadExecutor()).build());
        DownloadHost.install();
        // download-db is a process-wide singleton; each test's app has its own files
        Field instance = DownloadDatabaseHolder.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The field is static, so the target object is null; the next getInstance builds a new
        // holder for this context.
        instance.set(null, null);
        // Called before the raw open below, which uses OPEN_READWRITE without the create flag and
        // therefore needs download-db already in place.
        DownloadDatabaseHolder.getInstance(context).getDao();
        return SQLiteDatabase.openDatabase(context.getDatabasePath("download-db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
    }

    @After
    public void tearDown() {
        // Closes the raw handle that prepare opened; shutdown lets tasks already queued on
        // background finish but accepts no new ones.
        db.close();
        background.shutdown();
    }

    /** A row of table with its not-null columns 0, as the app's lists hold one not yet downloaded. */
    private void insert(String table, long id, String fileName, String groupName, String downloadType) {
        ContentValues values = new ContentValues();
        try (Cursor columns = db.rawQuery("PRAGMA table_info(" + table + ")", null)) {
            while (columns.moveToNext()) {
                if (columns.getInt(columns.getColumnIndexOrThrow("notnull")) != 0) {
                    // Each NOT NULL column gets 0 so that the insert never fails on a missing
                    // value; the puts below then overwrite id, fileName, groupName and
                    // downloadType.
                    values.put(columns.getString(columns.getColumnIndexOrThrow("name")), 0);
                }
            }
        }
        values.put("id", id);
        values.put("fileName", fileName);
        values.put("groupName", groupName);
        values.put("downloadType", downloadType);
        // insertOrThrow raises an exception on a clash, for example an id already present in the
        // shipped catalogue.
        db.insertOrThrow(table, null, values);
    }

    private <T> T offMain(Callable<T> call) throws Exception {
        // Blocks the caller until call finishes; an exception thrown inside surfaces as an
        // ExecutionException.
        return background.submit(call).get();
    }

    /**
     * Runs the work still queued under tag as WorkManager would once its network constraint is met (under
     * Robolectric it stays queued): the worker its request names, with the request's input data.
     */
    private ListenableWorker.Result run(String tag) throws Exception {
        return run(context, background, tag);
    }

    /** As run(tag), for another test: the worker runs on background. */
    public static ListenableWorker.Result run(Context context, ExecutorService background, String tag) throws Exception {
        // Finished works under the same tag, such as one cancelled by an earlier run, are skipped,
        // and the first unfinished one is taken.
        WorkInfo info = WorkManager.getInstance(context).getWorkInfosByTag(tag).get().stream()
                .filter(each -> !each.getState().isFinished()).findFirst().orElseThrow(() -> new AssertionError("nothing queued under " + tag));
        // Cancelling, and waiting for the cancel to complete, keeps WorkManager from also running
        // this work and marks it finished, so a second run(tag) needs a fresh enqueue.
        WorkManager.getInstance(context).cancelWorkById(info.getId()).getResult().get();
        // The WorkSpec holds the input data and the worker class name, which WorkInfo lacks; it is
        // read on background, off the calling thread.
        WorkSpec spec = background.submit(() -> WorkManagerImpl.getInstance(context).getWorkDatabase().workSpecDao()
                .getWorkSpec(info.getId().toString())).get();
        // Run attempt 0; the progress updater returns an already completed future, so any progress
        // the worker reports resolves at once; there is no foreground updater.
        WorkerParameters parameters = new WorkerParameters(info.getId(), spec.input, info.getTags(),
                new WorkerParameters.RuntimeExtras(), 0, background, new WorkManagerTaskExecutor(background),
                WorkerFactory.getDefaultWorkerFactory(), (appContext, id, data) -> {
                    SettableFuture<Void> done = SettableFuture.create();
                    done.set(null);
                    return done;
                }, null);
        // The default factory creates the class named in the spec; the cast means that only Worker
        // subclasses can be run this way.
        Worker worker = (Worker) WorkerFactory.getDefaultWorkerFactory()
                .createWorkerWithDefaultFallback(context, spec.workerClassName, parameters);
        // doWork runs synchronously on background, and its Result is returned unchanged.
        return background.submit(worker::doWork).get();
    }

    @Test
    public void downloadedFileIsRecordedWithPathStateAndProgress() throws Exception {
        // Looked up by file name in the shipped catalogue, off the main thread.
        FreeSticker item = offMain(() -> dao.findFreeSticker("bg_sunset.png"));
        DownLoadSingleFileWork.enqueue(context, item);

        assertEquals(ListenableWorker.Result.success(), run("bg_sunset.png"));
        // Exactly one request, to the primary host, shows that the first URL served the file.
        assertEquals(List.of("https://storage-asia.example/photolib/bg_sunset.png"), DownloadHost.requested());
        FreeSticker stored = offMain(() -> dao.findFreeSticker("bg_sunset.png"));
        assertTrue(stored.isDownloaded());
        // These are the values the worker writes on success: state 2, progress 100 and type 2.
        assertEquals(2, stored.getDownloadState());
        assertEquals(100, stored.getProgress());
        assertEquals(2, stored.getType());
        // The stored file must equal the host's copy under src/test/data byte for byte, so it was
        // neither altered nor cut short.
        assertArrayEquals(Files.readAllBytes(new File("src/test/data/download-host/photolib/bg_sunset.png").toPath()),
                Files.readAllBytes(new File(stored.getLocalPath()).toPath()));
    }

    @Test
    public void missingFileTriesTheFallbackHostThenRecordsNoDownload() throws Exception {
        Mosaic item = offMain(() -> dao.findMosaic("dots.png"));
        DownLoadSingleFileWork.enqueue(context, item);

        // A file missing from both hosts ends in Result.failure rather than a retry.
        assertEquals(ListenableWorker.Result.failure(), run("dots.png"));
        // The hosts are tried in this order: the primary first, then the fallback.
        assertEquals(List.of("https://storage-asia.example/photolib/dots.png", "https://cdn.example/photolib/dots.png"),
                DownloadHost.requested());
        Mosaic stored = offMain(() -> dao.findMosaic("dots.png"));
        assertFalse(stored.isDownloaded());
        // No local path is stored, and together with the file check below, no partial file is left
        // under download/mosaic.
        assertNull(stored.getLocalPath());
        // idle again, so that the mosaic panel downloads it at the next tap
        assertEquals(0, stored.getDownloadState());
        assertEquals(0, stored.getProgress());
        assertFalse(new File(context.getFilesDir(), "download/mosaic/dots.png").exists());
    }

    @Test
    public void groupDownloadRecordsTheGroupAndEachSticker() throws Exception {
        // Queues one work for the whole group, tagged with the group name.
        DownLoadGroupWork.startDownload(context, "cats", "sticker");

        ListenableWorker.Result result = run("cats");
        assertTrue(result instanceof ListenableWorker.Result.Success);
        // The worker's output names the group under key-download-group-name.
        assertEquals("cats", result.getOutputData().getString("key-download-group-name"));
        assertTrue(offMain(() -> dao.getGroupByName("cats")).isDownloaded());
        // Each sticker row of the group must be marked downloaded and must point to an existing
        // local file.
        for (Sticker sticker : offMain(() -> dao.getStickers("cats"))) {
            assertTrue(sticker.isDownloaded());
            assertTrue(new File(sticker.getLocalPath()).isFile());
        }
    }

    @Test
    public void groupWithAMissingStickerRecordsNothingAndKeepsNoFile() throws Exception {
        // The rows made here are group 4 named dogs and its stickers 41 and 42, whose files are
        // cat_1.png and dog_2.png.
        insert("StickerGroup", 4, "dogs.zip", "dogs", "sticker");
        insert("Sticker", 41, "cat_1.png", "dogs", "sticker");
        insert("Sticker", 42, "dog_2.png", "dogs", "sticker");
        DownLoadGroupWork.startDownload(context, "dogs", "sticker");

        // The whole group fails, and the checks below require that stickers fetched before the
        // failure are reverted as well.
        assertTrue(run("dogs") instanceof ListenableWorker.Result.Failure);
        StickerGroup group = offMain(() -> dao.getGroupByName("dogs"));
        assertFalse(group.isDownloaded());
        for (Sticker sticker : offMain(() -> dao.getStickers("dogs"))) {
            assertFalse(sticker.isDownloaded());
            assertNull(sticker.getLocalPath());
        }
        // list() must return an empty array: the sticker folder exists but holds no file, whether
        // kept or partial.
        assertEquals(Arrays.asList(), Arrays.asList(new File(context.getFilesDir(), "download/sticker").list()));
    }
}
