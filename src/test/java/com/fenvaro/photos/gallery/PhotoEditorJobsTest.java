package com.fenvaro.photos.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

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

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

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

    /** Places p.jpg, opens it in the gallery's viewer, taps Edit and starts the editor the request reaches. */
    @Before
    public void editFromTheViewer() throws Exception {
        MediaFiles.emptyStorage();
        MediaStoreProvider.install();
        GalleryAlbumTest.place("DCIM/Camera", "p.jpg", 1);
        Bitmap photo = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        Canvas canvas = new Canvas(photo);
        canvas.clipRect(0, 0, 100, 100);
        canvas.drawColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/p.jpg"))) {
            photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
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
        // The host starts the editor's bound processing service; Robolectric needs its binder handed in.
        Intent service = new Intent(RuntimeEnvironment.getApplication(), ProcessingService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(service,
                service.getComponent(), Robolectric.setupService(ProcessingService.class).onBind(service));
        edit.setClassName(RuntimeEnvironment.getApplication(), editors.get(0).activityInfo.name);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(editors.get(0).activityInfo.name);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, edit).setup();
        started.add(controller);
        editor = controller.get();
    }

    @After
    public void tearDown() throws Exception {
        for (ActivityController<?> controller : started) {
            controller.pause().stop().destroy();
        }
        GalleryAlbumTest.clearSingletons();
    }

    /** The editor's canvas as it draws now. */
    private Bitmap canvas() {
        View view = editor.findViewById(com.android.camera.R.id.editor_view);
        Bitmap shot = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        return shot;
    }

    /** The colour at a fraction of the canvas's width and height. */
    private int at(Bitmap shot, float x, float y) {
        return shot.getPixel((int) (shot.getWidth() * x), (int) (shot.getHeight() * y));
    }

    /** Whether colour is near expected, as JPEG keeps it. */
    private static boolean near(int expected, int colour) {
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
}
