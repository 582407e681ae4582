package com.fenvaro.photos.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.exifinterface.media.ExifInterface;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.lib.photos.editor.activity.EditorSettingActivity;
import com.fenvaro.lib.photos.editor.view.AspectRatioFragment;
import com.fenvaro.lib.photos.editor.view.CategoryTuneFragment;
import com.fenvaro.lib.photos.editor.view.FilterFragment;
import com.fenvaro.lib.photos.editor.view.GalleryFragment;
import com.fenvaro.lib.photos.editor.view.ResultFragment;
import com.fenvaro.lib.photos.editor.widget.CropControllerView;

import com.fenvaro.photos.gallery.common.lib.ui.detail.GalleryDetailActivity;
import com.fenvaro.photos.imageprocs.ProcessingService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import controller.SingleController;
import editor.ui.EditorView2;
import gallery.R;
import host.MediaFiles;
import host.MediaStoreProvider;
import host.ShadowImageFilters;

/** The photo editor's jobs, each from the gallery viewer's Edit on p.jpg (left half red, right half blue). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {ShadowImageFilters.Saturated.class, ShadowImageFilters.Vibrance.class, ShadowImageFilters.Temperature.class,
        ShadowImageFilters.TemperatureEdge.class, ShadowImageFilters.Shadows.class, ShadowImageFilters.ShadowsEdge.class,
        ShadowImageFilters.Rosy.class, ShadowImageFilters.SkinWhiten.class, ShadowImageFilters.WBalance.class})
public class PhotoEditorJobsTest {
    private final List<ActivityController<?>> started = new ArrayList<>();
    private Activity editor;

    /**
     * The editor ignores a tap within half a second of the last one it took (util.ViewUtils keeps
     * its time in a static field), and each test's clock starts again from zero.
     */
    private static void forgetTheLastTap() throws ReflectiveOperationException {
        java.lang.reflect.Field last = util.ViewUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, Long.MIN_VALUE / 2);
    }

    /** Places p.jpg (left half red, right half blue), opens it in the viewer and starts the editor from its Edit. */
    @Before
    public void editFromTheViewer() throws Exception {
        editor = editFromTheViewer(redAndBlue(), started);
    }

    /** A photo of 200 x 100, its left half red and its right half blue. */
    public static Bitmap redAndBlue() {
        Bitmap photo = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        Canvas canvas = new Canvas(photo);
        canvas.clipRect(0, 0, 100, 100);
        canvas.drawColor(Color.RED);
        return photo;
    }

    /**
     * Writes photo as DCIM/Camera/p.jpg (a JPEG, with its MediaStore row), opens it in the gallery's
     * viewer, taps Edit and starts the editor the request reaches, with the binder of its bound
     * processing service handed to Robolectric as the platform would bind it. The controllers it
     * starts go to started.
     */
    public static Activity editFromTheViewer(Bitmap photo, List<ActivityController<?>> started) throws Exception {
        return editFromTheViewer(photo, ExifInterface.ORIENTATION_NORMAL, started);
    }

    /** The same, the JPEG's EXIF orientation the one given (as a camera writes it). */
    public static Activity editFromTheViewer(Bitmap photo, int orientation, List<ActivityController<?>> started) throws Exception {
        forgetTheLastTap();
        MediaFiles.emptyStorage();
        MediaStoreProvider.install();
        GalleryAlbumTest.place("DCIM/Camera", "p.jpg", 1);
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/p.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        ExifInterface exif = new ExifInterface(file);
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
        exif.saveAttributes();
        GalleryAlbumTest.waitForRepository();
        ActivityController<GalleryActivity> home = Robolectric.buildActivity(GalleryActivity.class).setup();
        started.add(home);
        RecyclerView timeline = home.get().findViewById(app.R.id.media_list);
        GalleryAlbumTest.idleUntil(() -> timeline.getAdapter() != null && timeline.getAdapter().getItemCount() == 3);
        ActivityController<GalleryDetailActivity> viewer = GalleryViewerTest.open(home.get(), timeline, 2, "p.jpg");
        started.add(viewer);
        viewer.get().findViewById(R.id.bottom_control_edit).performClick();
        Intent edit = shadowOf(viewer.get()).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_EDIT, edit.getAction());
        List<ResolveInfo> editors = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(edit, 0);
        assertEquals(1, editors.size());
        assertEquals("com.fenvaro.lib.photos.editor.PhotoEditorActivity", editors.get(0).activityInfo.name);
        Intent service = new Intent(RuntimeEnvironment.getApplication(), ProcessingService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(service,
                service.getComponent(), Robolectric.setupService(ProcessingService.class).onBind(service));
        edit.setClassName(RuntimeEnvironment.getApplication(), editors.get(0).activityInfo.name);
        Class<? extends Activity> type = Class.forName(editors.get(0).activityInfo.name).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, edit).setup();
        started.add(controller);
        return controller.get();
    }

    @After
    public void tearDown() throws Exception {
        close(started);
    }

    /** Each editor test's tear-down: the started activities closed, the app's singletons cleared. */
    public static void close(List<ActivityController<?>> started) throws Exception {
        for (ActivityController<?> controller : started) {
            controller.pause().stop().destroy();
        }
        GalleryAlbumTest.clearSingletons();
    }

    private Bitmap canvas() {
        return canvas(editor);
    }

    /** The editor's canvas as it draws now. */
    public static Bitmap canvas(Activity editor) {
        View view = editor.findViewById(com.android.camera.R.id.editor_view);
        Bitmap shot = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        return shot;
    }

    /** The colour at a fraction of the canvas's width and height. */
    public static int at(Bitmap shot, float x, float y) {
        return shot.getPixel((int) (shot.getWidth() * x), (int) (shot.getHeight() * y));
    }

    /** The colour at the photo's pixel (x, y) in a shot of the edited picture, cut or not (the canvas, or the saved file). */
    public static int onPhoto(Activity editor, Bitmap shot, float x, float y) {
        SingleController picture = (SingleController) ((EditorView2) editor).getListController();
        RectF cut = picture.getCropRect();
        float fit = Math.min(shot.getWidth() / (float) picture.getImageWidth(), shot.getHeight() / (float) picture.getImageHeight());
        return shot.getPixel((int) ((shot.getWidth() - picture.getImageWidth() * fit) / 2 + (x - cut.left + 0.5f) * fit),
                (int) ((shot.getHeight() - picture.getImageHeight() * fit) / 2 + (y - cut.top + 0.5f) * fit));
    }

    /** Whether colour is near expected, as JPEG keeps it. */
    public static boolean near(int expected, int colour) {
        return Math.abs(Color.red(expected) - Color.red(colour)) < 12 && Math.abs(Color.green(expected) - Color.green(colour)) < 12
                && Math.abs(Color.blue(expected) - Color.blue(colour)) < 12;
    }

    /** Waits until the canvas shows the photo as the editor loaded it. */
    private void waitForThePhoto() throws InterruptedException {
        GalleryAlbumTest.idleUntil(() -> near(Color.RED, at(canvas(), 0.25f, 0.5f)));
    }

    @Test
    public void theEditorShowsThePhoto() throws Exception {
        waitForThePhoto();
        Bitmap shot = canvas();
        assertTrue(near(Color.RED, at(shot, 0.25f, 0.5f)));
        assertTrue(near(Color.BLUE, at(shot, 0.75f, 0.5f)));
    }

    /** The shown fragment of the editor of the given type, once it has its view. */
    public static <T extends Fragment> T panel(Activity editor, Class<T> type) throws InterruptedException {
        GalleryAlbumTest.idleUntil(() -> find(editor, type) != null && find(editor, type).getView() != null);
        return find(editor, type);
    }

    /** The editor's fragment of the given type, or null. */
    public static <T extends Fragment> T find(Activity editor, Class<T> type) {
        for (Fragment fragment : ((FragmentActivity) editor).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    /** Taps the row of the list once it shows. */
    private static void tapRow(RecyclerView list, int row) throws InterruptedException {
        list.scrollToPosition(row);
        GalleryAlbumTest.idleUntil(() -> list.findViewHolderForAdapterPosition(row) != null);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
    }

    /** Clicks a view of the editor, past the editor's guard against double taps. */
    private void click(int id) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        editor.findViewById(id).performClick();
    }

    private static boolean grey(int colour) {
        return Math.abs(Color.red(colour) - Color.green(colour)) < 20 && Math.abs(Color.green(colour) - Color.blue(colour)) < 20;
    }

    @Test
    public void aCameraPhotoShowsUpright() throws Exception {
        close(started);
        started.clear();
        // Stored sideways, turned a quarter clockwise by its EXIF: upright, its red half on top.
        editor = editFromTheViewer(redAndBlue(), ExifInterface.ORIENTATION_ROTATE_90, started);
        GalleryAlbumTest.idleUntil(() -> near(Color.RED, at(canvas(), 0.5f, 0.3f)));
        assertTrue(near(Color.RED, at(canvas(), 0.5f, 0.3f)));
        assertTrue(near(Color.BLUE, at(canvas(), 0.5f, 0.7f)));
    }

    /** Opens the filter list and taps its "mono" effect: the red half turns grey. */
    private void applyMono() throws InterruptedException {
        waitForThePhoto();
        click(com.android.camera.R.id.editor_tool_filter);
        RecyclerView filters = (RecyclerView) panel(editor, FilterFragment.class).getView();
        assertTrue(filters.getAdapter().getItemCount() > 3);
        tapRow(filters, 3);
        GalleryAlbumTest.idleUntil(() -> grey(at(canvas(), 0.25f, 0.5f)));
    }

    @Test
    public void aFilterFromTheListChangesThePicture() throws Exception {
        applyMono();
        assertTrue(grey(at(canvas(), 0.25f, 0.5f)));
        assertTrue(!near(Color.RED, at(canvas(), 0.25f, 0.5f)));
    }

    @Test
    public void undoAndRedoStepThroughTheEdits() throws Exception {
        applyMono();
        click(com.android.camera.R.id.btn_forward);
        GalleryAlbumTest.idleUntil(() -> near(Color.RED, at(canvas(), 0.25f, 0.5f)));
        assertTrue(near(Color.RED, at(canvas(), 0.25f, 0.5f)));
        click(com.android.camera.R.id.btn_redo);
        GalleryAlbumTest.idleUntil(() -> grey(at(canvas(), 0.25f, 0.5f)));
        assertTrue(grey(at(canvas(), 0.25f, 0.5f)));
    }

    @Test
    public void aSquareRatioCropsThePicture() throws Exception {
        waitForThePhoto();
        click(com.android.camera.R.id.editor_tool_ratio);
        RecyclerView ratios = panel(editor, AspectRatioFragment.class).getView().findViewById(res.EditorIds.ratio_recycler);
        assertEquals(9, ratios.getAdapter().getItemCount());
        View view = editor.findViewById(com.android.camera.R.id.editor_view);
        for (int row = 0; row < 9; row++) {
            tapRow(ratios, row);
            GalleryAlbumTest.idle();
            if (view.getWidth() == view.getHeight()) {
                break;
            }
        }
        assertEquals(view.getWidth(), view.getHeight());
    }

    /** Taps the toolbar's menu item. */
    private void menu(int id) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Toolbar toolbar = editor.findViewById(com.android.camera.R.id.editor_toolbar);
        toolbar.getMenu().performIdentifierAction(id, 0);
    }

    private ResultFragment save() throws InterruptedException {
        return save(editor);
    }

    /** Saves the edited picture: the result page, once the saved image's uri is there. */
    public static ResultFragment save(Activity editor) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        ((Toolbar) editor.findViewById(com.android.camera.R.id.editor_toolbar)).getMenu().performIdentifierAction(com.android.camera.R.id.editor_save, 0);
        ResultFragment result = panel(editor, ResultFragment.class);
        GalleryAlbumTest.idleUntil(() -> result.getResultUri() != null);
        assertNotNull(result.getResultUri());
        return result;
    }

    @Test
    public void saveWritesTheEditedPictureAndTheResultPageSharesIt() throws Exception {
        applyMono();
        ResultFragment result = save();
        Uri saved = result.getResultUri();
        // The settings' format, JPEG until one is chosen.
        assertEquals("image/jpeg", editor.getContentResolver().getType(saved));
        Bitmap written;
        try (InputStream in = editor.getContentResolver().openInputStream(saved)) {
            written = BitmapFactory.decodeStream(in);
        }
        // With no ratio set, the photo's own shape and size.
        assertEquals(200, written.getWidth());
        assertEquals(100, written.getHeight());
        assertTrue(grey(written.getPixel(written.getWidth() / 4, written.getHeight() / 2)));
        assertTrue(!near(Color.RED, written.getPixel(written.getWidth() / 4, written.getHeight() / 2)));
        // The gallery lists it: a second photo on the timeline.
        MediaFiles.settle();
        RecyclerView timeline = ((Activity) started.get(0).get()).findViewById(app.R.id.media_list);
        GalleryAlbumTest.idleUntil(() -> timeline.getAdapter().getItemCount() > 3);
        assertTrue(timeline.getAdapter().getItemCount() > 3);
        result.getView().findViewById(res.EditorIds.share_button).performClick();
        Intent chooser = shadowOf(editor).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(saved, share.getParcelableExtra(Intent.EXTRA_STREAM));
        result.getView().findViewById(res.EditorIds.result_image).performClick();
        assertEquals("com.fenvaro.lib.photos.editor.activity.ZoomImageActivity",
                shadowOf(editor).getNextStartedActivityForResult().intent.getComponent().getClassName());
        // Edit again opens the editor on the saved picture.
        result.getView().findViewById(res.EditorIds.second_option).performClick();
        Intent again = shadowOf(editor).getNextStartedActivity();
        assertEquals("com.fenvaro.lib.photos.editor.PhotoEditorActivity", again.getComponent().getClassName());
        // Done hands the saved picture back to the viewer that asked for the edit.
        result.getView().findViewById(res.EditorIds.done_button).performClick();
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertEquals(saved, shadowOf(editor).getResultIntent().getData());
    }

    /** A finger through the editor's window from one point of the view to another, in the view's coordinates. */
    public static void drag(Activity editor, View view, float fromX, float fromY, float toX, float toY) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            float f = Math.min(i, 2) / 2f;
            editor.dispatchTouchEvent(MotionEvent.obtain(0, i * 20, actions[i], at[0] + fromX + (toX - fromX) * f, at[1] + fromY + (toY - fromY) * f, 0));
        }
    }

    /** Opens the Crop tool and drags the frame's top left corner and bottom right corner to 0.4 and 0.6 of its diagonal. */
    public static GalleryFragment dragTheCropFrame(Activity editor, CropControllerView frame) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        editor.findViewById(com.android.camera.R.id.editor_tool_crop).performClick();
        GalleryFragment crop = panel(editor, GalleryFragment.class);
        RectF box = frame.getCropRectF();
        int w = frame.getWidth();
        int h = frame.getHeight();
        drag(editor, frame, box.left + 1, box.top + 1, w * 0.4f, h * 0.4f);
        drag(editor, frame, box.right - 1, box.bottom - 1, w * 0.6f, h * 0.6f);
        return crop;
    }

    @Test
    public void theCropToolCutsThePictureToTheDraggedFrame() throws Exception {
        waitForThePhoto();
        CropControllerView frame = editor.findViewById(com.android.camera.R.id.editor_crop_view);
        Bitmap before = canvas();
        // Close leaves the picture as it was.
        GalleryFragment crop = dragTheCropFrame(editor, frame);
        assertTrue(frame.getCropRectF().width() < frame.getWidth() / 2f);
        crop.getView().findViewById(com.android.camera.R.id.editor_crop_close).performClick();
        GalleryAlbumTest.idleUntil(() -> find(editor, GalleryFragment.class) == null);
        assertTrue(canvas().sameAs(before));
        // The photo (200 x 100) shows fitted and centred under the frame.
        crop = dragTheCropFrame(editor, frame);
        RectF box = frame.getCropRectF();
        float fit = Math.min(frame.getWidth() / 200f, frame.getHeight() / 100f);
        float top = (frame.getHeight() - 100 * fit) / 2;
        assertTrue(box.top > top && box.bottom < top + 100 * fit);
        crop.getView().findViewById(com.android.camera.R.id.editor_crop_ok).performClick();
        GalleryAlbumTest.idleUntil(() -> find(editor, GalleryFragment.class) == null);
        // The cut picture fills the canvas: red reaches its top.
        assertTrue(near(Color.RED, at(canvas(), 0.25f, 0.02f)));
        // The picture is the box in the photo's pixels, and is saved at its size.
        SingleController picture = (SingleController) ((EditorView2) editor).getListController();
        assertEquals(Math.round(box.width() / fit), picture.getImageWidth(), 1);
        assertEquals(Math.round(box.height() / fit), picture.getImageHeight(), 1);
        Bitmap written;
        try (InputStream in = editor.getContentResolver().openInputStream(save().getResultUri())) {
            written = BitmapFactory.decodeStream(in);
        }
        assertEquals(picture.getImageWidth(), written.getWidth());
        assertEquals(picture.getImageHeight(), written.getHeight());
        // Undo brings the whole picture back: above it the canvas is empty again.
        click(com.android.camera.R.id.btn_forward);
        GalleryAlbumTest.idleUntil(() -> !near(Color.RED, at(canvas(), 0.25f, 0.02f)));
        assertTrue(!near(Color.RED, at(canvas(), 0.25f, 0.02f)));
    }

    /** Opens the Crop tool: its panel, once the panels have moved. */
    private GalleryFragment openCrop() throws InterruptedException {
        click(com.android.camera.R.id.editor_tool_crop);
        GalleryFragment crop = panel(editor, GalleryFragment.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        return crop;
    }

    /** Taps the crop panel's OK and waits for the panel to go. */
    private void confirm(GalleryFragment crop) throws InterruptedException {
        crop.getView().findViewById(com.android.camera.R.id.editor_crop_ok).performClick();
        GalleryAlbumTest.idleUntil(() -> find(editor, GalleryFragment.class) == null);
    }

    /** Picks the ratio list's row under Ratio, and closes the list. */
    private void pickRatio(int row) throws InterruptedException {
        click(com.android.camera.R.id.editor_tool_ratio);
        tapRow(panel(editor, AspectRatioFragment.class).getView().findViewById(res.EditorIds.ratio_recycler), row);
        click(com.android.camera.R.id.editor_tool_ratio);
    }

    /** Crop: the frame lies on the picture; its left edge dragged to its middle, it stays square; Close. */
    private void keepsASquare(CropControllerView frame) throws InterruptedException {
        GalleryFragment crop = openCrop();
        liesOnThePicture(frame);
        RectF box = frame.getCropRectF();
        drag(editor, frame, box.left + 1, box.centerY(), box.centerX(), box.centerY());
        assertEquals(frame.getCropRectF().width(), frame.getCropRectF().height(), 1);
        crop.getView().findViewById(com.android.camera.R.id.editor_crop_close).performClick();
    }

    /** The frame, as Crop opens it, lies on the picture as the canvas shows it: the canvas is opaque at its corners. */
    private void liesOnThePicture(CropControllerView frame) {
        Bitmap shot = canvas();
        View view = editor.findViewById(com.android.camera.R.id.editor_view);
        RectF box = frame.getCropRectF();
        box.offset(frame.getLeft() - view.getLeft(), frame.getTop() - view.getTop());
        box.inset(2, 2);
        assertTrue(box.toString(), box.left >= 0 && box.top >= 0 && box.right < shot.getWidth() && box.bottom < shot.getHeight());
        assertEquals(0xFF, Color.alpha(shot.getPixel((int) box.left, (int) box.top)) & Color.alpha(shot.getPixel((int) box.right, (int) box.bottom)));
    }

    @Test
    public void theCropFrameLiesOnThePictureAndKeepsOnlyAPickedRatio() throws Exception {
        close(started);
        started.clear();
        // Tall, and shown smaller than its pixels.
        editor = editFromTheViewer(Bitmap.createScaledBitmap(redAndBlue(), 1803, 3601, false), started);
        GalleryAlbumTest.idleUntil(() -> near(Color.RED, at(canvas(), 0.4f, 0.5f)));
        CropControllerView frame = editor.findViewById(com.android.camera.R.id.editor_crop_view);
        SingleController picture = (SingleController) ((EditorView2) editor).getListController();
        // OK with no drag keeps the whole picture.
        confirm(openCrop());
        assertEquals(1803, picture.getImageWidth());
        assertEquals(3601, picture.getImageHeight());
        // With no ratio picked, the left edge dragged to the middle moves alone.
        GalleryFragment crop = openCrop();
        RectF box = frame.getCropRectF();
        drag(editor, frame, box.left + 1, box.centerY(), box.centerX(), box.centerY());
        assertEquals(new RectF(box.centerX(), box.top, box.right, box.bottom), frame.getCropRectF());
        confirm(crop);
        assertEquals(901, picture.getImageWidth(), 10);
        assertEquals(3601, picture.getImageHeight());
        // A second crop with no drag changes nothing.
        int width = picture.getImageWidth();
        confirm(openCrop());
        assertEquals(width, picture.getImageWidth());
        assertEquals(3601, picture.getImageHeight());
        // After 1:1 under Ratio, the frame keeps 1:1.
        pickRatio(0);
        keepsASquare(frame);
        // Once the ratio's cut is undone, the canvas is the picture's shape again, the frame lies on the picture as
        // it shows and keeps no ratio: the left edge moves alone.
        click(com.android.camera.R.id.btn_forward);
        GalleryAlbumTest.idleUntil(() -> picture.getImageHeight() == 3601);
        crop = openCrop();
        box = frame.getCropRectF();
        liesOnThePicture(frame);
        drag(editor, frame, box.left + 1, box.centerY(), box.centerX(), box.centerY());
        assertEquals(new RectF(box.centerX(), box.top, box.right, box.bottom), frame.getCropRectF());
        crop.getView().findViewById(com.android.camera.R.id.editor_crop_close).performClick();
        // Redone, the frame keeps 1:1 again; after 16:9 and an undo, the 1:1 cut applies: the canvas is square.
        click(com.android.camera.R.id.btn_redo);
        GalleryAlbumTest.idleUntil(() -> picture.getImageHeight() < 3601);
        keepsASquare(frame);
        pickRatio(8);
        click(com.android.camera.R.id.btn_forward);
        GalleryAlbumTest.idleUntil(() -> picture.getImageHeight() == picture.getImageWidth());
        keepsASquare(frame);
        // Undone to the whole photo, it saves at the size set, 1920 until one is chosen, as its long side.
        click(com.android.camera.R.id.btn_forward);
        GalleryAlbumTest.idleUntil(() -> picture.getImageHeight() == 3601);
        click(com.android.camera.R.id.btn_forward);
        GalleryAlbumTest.idleUntil(() -> picture.getImageWidth() == 1803);
        try (InputStream in = editor.getContentResolver().openInputStream(save().getResultUri())) {
            assertEquals(1920, BitmapFactory.decodeStream(in).getHeight());
        }
        // On a 400 x 300 photo, Ratio 1:1 then Crop: the first drag of a corner moves the frame, square.
        close(started);
        started.clear();
        editor = editFromTheViewer(Bitmap.createScaledBitmap(redAndBlue(), 400, 300, false), started);
        waitForThePhoto();
        frame = editor.findViewById(com.android.camera.R.id.editor_crop_view);
        pickRatio(0);
        openCrop();
        box = frame.getCropRectF();
        drag(editor, frame, box.right - 1, box.bottom - 1, box.centerX(), box.centerY());
        assertEquals(box.centerX(), frame.getCropRectF().right, 1);
        assertEquals(frame.getCropRectF().width(), frame.getCropRectF().height(), 1);
    }

    @Test
    public void backWithoutChangesLeaves() throws Exception {
        waitForThePhoto();
        editor.onBackPressed();
        assertTrue(editor.isFinishing());
    }

    @Test
    public void backAfterAnEditAsksBeforeLeaving() throws Exception {
        applyMono();
        // The first back takes the filter list down, the second asks.
        editor.onBackPressed();
        GalleryAlbumTest.idleUntil(() -> find(editor, FilterFragment.class) == null);
        assertTrue(find(editor, FilterFragment.class) == null);
        editor.onBackPressed();
        assertTrue(!editor.isFinishing());
        GalleryAlbumTest.idle();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The ad stand-in never fills, so the editor leaves at once.
        assertTrue(editor.isFinishing());
    }

    @Test
    public void aFormatChosenInTheSettingsReachesTheNextSave() throws Exception {
        waitForThePhoto();
        menu(com.android.camera.R.id.editor_setting);
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(EditorSettingActivity.class.getName(), request.intent.getComponent().getClassName());
        ActivityController<EditorSettingActivity> settings = Robolectric.buildActivity(EditorSettingActivity.class, request.intent).setup();
        started.add(settings);
        PreferenceFragmentCompat page = (PreferenceFragmentCompat) settings.get().getSupportFragmentManager().findFragmentById(android.R.id.content);
        ((ListPreference) page.findPreference("save_image_format")).setValue("PNG");
        settings.get().finish();
        shadowOf(editor).receiveResult(request.intent, shadowOf(settings.get()).getResultCode(), shadowOf(settings.get()).getResultIntent());
        Uri saved = save().getResultUri();
        assertEquals("image/png", editor.getContentResolver().getType(saved));
        try (InputStream in = editor.getContentResolver().openInputStream(saved)) {
            byte[] head = new byte[4];
            assertEquals(4, in.read(head));
            assertEquals((byte) 0x89, head[0]);
            assertEquals('P', head[1]);
        }
    }

    @Test
    public void aSizeSetInTheSettingsIsUsedAfterARelaunch() throws Exception {
        waitForThePhoto();
        menu(com.android.camera.R.id.editor_setting);
        Intent request = shadowOf(editor).getNextStartedActivityForResult().intent;
        ActivityController<EditorSettingActivity> settings = Robolectric.buildActivity(EditorSettingActivity.class, request).setup();
        PreferenceFragmentCompat page = (PreferenceFragmentCompat) settings.get().getSupportFragmentManager().findFragmentById(android.R.id.content);
        ((ListPreference) page.getPreferenceScreen().getPreference(1)).setValue("1080");
        settings.get().finish();
        settings.pause().stop().destroy();
        // The next launch, on a photo of 1600 x 800, saves at the size set.
        close(started);
        started.clear();
        editor = editFromTheViewer(Bitmap.createScaledBitmap(redAndBlue(), 1600, 800, false), started);
        waitForThePhoto();
        Bitmap written;
        try (InputStream in = editor.getContentResolver().openInputStream(save().getResultUri())) {
            written = BitmapFactory.decodeStream(in);
        }
        assertEquals(1080, written.getWidth());
        assertEquals(540, written.getHeight());
        // A photo within that size saves at its own, to the pixel.
        close(started);
        started.clear();
        editor = editFromTheViewer(Bitmap.createScaledBitmap(redAndBlue(), 1000, 601, false), started);
        waitForThePhoto();
        try (InputStream in = editor.getContentResolver().openInputStream(save().getResultUri())) {
            written = BitmapFactory.decodeStream(in);
        }
        assertEquals(1000, written.getWidth());
        assertEquals(601, written.getHeight());
    }

    /** Opens the adjust panel and lets its bar go at the top for its first kind, brightness: the blue half lightens. */
    public static CategoryTuneFragment brighten(Activity editor) throws InterruptedException {
        GalleryAlbumTest.idleUntil(() -> near(Color.RED, at(canvas(editor), 0.25f, 0.5f)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        editor.findViewById(com.android.camera.R.id.editor_tool_adjust).performClick();
        CategoryTuneFragment tune = panel(editor, CategoryTuneFragment.class);
        SeekBar bar = tune.getView().findViewById(res.EditorIds.sb_tune);
        // The panel selects its first kind once its list shows.
        GalleryAlbumTest.idleUntil(() -> bar.getProgress() == bar.getMax() / 2);
        bar.setProgress(bar.getMax());
        tune.onProgressChanged(bar, bar.getMax(), true);
        tune.onStopTrackingTouch(bar);
        GalleryAlbumTest.idleUntil(() -> Color.red(at(canvas(editor), 0.75f, 0.5f)) > 60);
        assertTrue(Color.red(at(canvas(editor), 0.75f, 0.5f)) > 60);
        return tune;
    }

    @Test
    public void anAdjustmentClosedWithConfirmIsDropped() throws Exception {
        brighten(editor).closeWithConfirm();
        GalleryAlbumTest.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        GalleryAlbumTest.idleUntil(() -> near(Color.BLUE, at(canvas(), 0.75f, 0.5f)));
        assertTrue(near(Color.BLUE, at(canvas(), 0.75f, 0.5f)));
    }

    @Test
    public void aConfirmedAdjustmentStays() throws Exception {
        CategoryTuneFragment tune = brighten(editor);
        int brighter = at(canvas(), 0.75f, 0.5f);
        tune.getView().findViewById(res.EditorIds.iv_confirm_ok).performClick();
        GalleryAlbumTest.idleUntil(() -> find(editor, CategoryTuneFragment.class) == null);
        assertTrue(near(brighter, at(canvas(), 0.75f, 0.5f)));
    }

    /** Whether the view, once the panels have moved, lies whole within the editor's window. */
    private boolean onScreen(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[1] >= 0 && at[1] + view.getHeight() <= editor.getWindow().getDecorView().getHeight();
    }

    @Test
    public void eachPanelOpensWithinTheScreenAfterAPanelClosed() throws Exception {
        brighten(editor).getView().findViewById(res.EditorIds.iv_confirm_ok).performClick();
        GalleryAlbumTest.idleUntil(() -> find(editor, CategoryTuneFragment.class) == null);
        click(com.android.camera.R.id.editor_tool_adjust);
        CategoryTuneFragment tune = panel(editor, CategoryTuneFragment.class);
        assertTrue(onScreen(tune.getView()));
        tune.getView().findViewById(res.EditorIds.iv_confirm_ok).performClick();
        GalleryAlbumTest.idleUntil(() -> find(editor, CategoryTuneFragment.class) == null);
        click(com.android.camera.R.id.editor_tool_filter);
        assertTrue(onScreen(panel(editor, FilterFragment.class).getView()));
        editor.onBackPressed();
        GalleryAlbumTest.idleUntil(() -> find(editor, FilterFragment.class) == null);
        click(com.android.camera.R.id.editor_tool_crop);
        assertTrue(onScreen(panel(editor, GalleryFragment.class).getView().findViewById(com.android.camera.R.id.editor_crop_ok)));
    }
}
