package com.fenvaro.lib.photos.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.android.camera.R;
import com.fenvaro.lib.photos.editor.activity.EditorSettingActivity;
import com.fenvaro.lib.photos.editor.view.AspectRatioFragment;
import com.fenvaro.lib.photos.editor.view.CategoryTuneFragment;
import com.fenvaro.lib.photos.editor.view.FilterFragment;
import com.fenvaro.lib.photos.editor.view.GalleryFragment;
import com.fenvaro.photos.imageprocs.ProcessingService;

import host.MediaStoreProvider;
import util.ViewUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

/** The editor as the gallery viewer's Edit starts it on a photo: a 40x30 picture of one colour. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorScreenTest {
    private static final int PHOTO = 0xff336699;
    private ActivityController<PhotoEditorActivity> controller;
    private PhotoEditorActivity editor;

    @Before
    public void openThePhoto() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File photo = new File(app.getCacheDir(), "photo.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(PHOTO);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The host binds the processing service the editor asks for.
        ProcessingService service = Robolectric.setupService(ProcessingService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ProcessingService.class),
                service.onBind(null));
        // What the viewer's Edit sends, resolved as the system resolves it.
        Intent edit = new Intent(Intent.ACTION_EDIT).setDataAndType(Uri.fromFile(photo), "image/png")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        ResolveInfo editor = app.getPackageManager().resolveActivity(edit, 0);
        assertEquals(PhotoEditorActivity.class.getName(), editor.activityInfo.name);
        edit.setClassName(app, editor.activityInfo.name);
        // The app keeps its last tap's time (a static the step buttons and the save read, which take
        // no tap within half a second of the one before): each test starts with none.
        Field lastTap = ViewUtils.class.getDeclaredField("lastClickTime");
        lastTap.setAccessible(true);
        lastTap.setLong(null, 0L);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        controller = Robolectric.buildActivity(PhotoEditorActivity.class, edit).setup();
        this.editor = controller.get();
        settle();
    }

    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    /** Lets the processing service's jobs finish and their results reach the screen. */
    private void settle() throws Exception {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** The colour the canvas shows at its centre. */
    private int canvasCentre() {
        View canvas = editor.findViewById(R.id.editor_view);
        Bitmap drawn = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
        canvas.draw(new Canvas(drawn));
        return drawn.getPixel(canvas.getWidth() / 2, canvas.getHeight() / 2);
    }

    private Fragment panel() {
        List<Fragment> fragments = editor.getSupportFragmentManager().getFragments();
        return fragments.isEmpty() ? null : fragments.get(fragments.size() - 1);
    }

    private void tap(int id) throws Exception {
        editor.findViewById(id).performClick();
        settle();
    }

    /** Picks the filter list's mono effect (black and white). */
    private void applyMonoFilter() throws Exception {
        tap(R.id.editor_tool_filter);
        ((FilterFragment) panel()).onItemSelected(3, null);
        settle();
        editor.onBackPressed();
        settle();
    }

    @Test
    public void theCanvasShowsThePhoto() {
        assertTrue(editor.findViewById(R.id.editor_view).getWidth() > 0);
        assertEquals(PHOTO, canvasCentre());
    }

    @Test
    public void theToolRowOpensTheFilterAdjustCropAndRatioPanels() throws Exception {
        tap(R.id.editor_tool_filter);
        assertTrue(panel() instanceof FilterFragment);
        editor.onBackPressed();
        settle();
        tap(R.id.editor_tool_adjust);
        assertTrue(panel() instanceof CategoryTuneFragment);
        editor.onBackPressed();
        settle();
        tap(R.id.editor_tool_crop);
        assertTrue(panel() instanceof GalleryFragment);
        editor.onBackPressed();
        settle();
        tap(R.id.editor_tool_ratio);
        assertTrue(panel() instanceof AspectRatioFragment);
    }

    @Test
    public void undoAndRedoStepThroughTheEdits() throws Exception {
        View undo = editor.findViewById(R.id.btn_forward);
        View redo = editor.findViewById(R.id.btn_redo);
        assertEquals(View.GONE, undo.getVisibility());
        applyMonoFilter();
        int edited = canvasCentre();
        assertTrue(edited != PHOTO);
        assertEquals(View.VISIBLE, undo.getVisibility());
        assertTrue(undo.isEnabled());
        assertFalse(redo.isEnabled());

        tap(R.id.btn_forward);
        assertEquals(PHOTO, canvasCentre());
        assertTrue(redo.isEnabled());
        assertFalse(undo.isEnabled());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tap(R.id.btn_redo);
        assertEquals(edited, canvasCentre());
    }

    @Test
    public void backWithAnEditAsksBeforeLeaving() throws Exception {
        applyMonoFilter();
        editor.onBackPressed();
        settle();
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(editor.isFinishing());
    }

    @Test
    public void backWithoutEditsLeaves() {
        editor.onBackPressed();
        assertTrue(editor.isFinishing());
    }

    @Test
    public void theMenuOpensTheSettingsAndTheChosenFormatReachesTheNextSave() throws Exception {
        MediaStoreProvider.install();
        Toolbar toolbar = editor.findViewById(R.id.editor_toolbar);
        editor.onMenuItemClick(toolbar.getMenu().findItem(R.id.editor_setting));
        ShadowActivity.IntentForResult settings = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(EditorSettingActivity.class.getName(), settings.intent.getComponent().getClassName());
        assertEquals(6, settings.requestCode);

        Intent changed = new Intent().putExtra("isChange", true).putExtra("save_image_format", "JPEG")
                .putExtra("save_image_quality", 70).putExtra("save_image_size", 1080);
        shadowOf(editor).receiveResult(settings.intent, Activity.RESULT_OK, changed);
        editor.onMenuItemClick(toolbar.getMenu().findItem(R.id.editor_save));
        String saved = null;
        for (int i = 0; i < 100 && saved == null; i++) {
            settle();
            try (Cursor rows = editor.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
                if (rows != null && rows.moveToFirst()) {
                    saved = rows.getString(0);
                }
            }
        }
        assertNotNull(saved);
        assertTrue(saved, saved.endsWith(".jpg"));
    }
}
