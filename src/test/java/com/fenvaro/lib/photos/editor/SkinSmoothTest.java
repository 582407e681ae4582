package com.fenvaro.lib.photos.editor;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.lib.photos.editor.view.SkinSmoothFragment;
import com.fenvaro.photos.gallery.GalleryActivity;
import com.fenvaro.photos.gallery.GalleryAlbumTest;
import com.fenvaro.photos.gallery.GalleryViewerTest;
import com.fenvaro.photos.gallery.common.lib.ui.detail.GalleryDetailActivity;
import com.fenvaro.photos.imageprocs.ProcessingService;

import org.junit.After;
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
import java.util.Random;

import host.MediaFiles;
import host.MediaStoreProvider;
import host.ShadowImageFilters;

/** Skin smoothing from the gallery viewer's Edit on a grey photo with fine noise, which smoothing evens out. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {ShadowImageFilters.Guided.class, ShadowImageFilters.SkinWhiten.class})
public class SkinSmoothTest {
    private final List<ActivityController<?>> started = new ArrayList<>();
    private FragmentActivity editor;

    @After
    public void tearDown() throws Exception {
        for (ActivityController<?> controller : started) {
            controller.pause().stop().destroy();
        }
        GalleryAlbumTest.clearSingletons();
    }

    private void editFromTheViewer() throws Exception {
        MediaFiles.emptyStorage();
        MediaStoreProvider.install();
        GalleryAlbumTest.place("DCIM/Camera", "p.jpg", 1);
        Bitmap photo = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        Random random = new Random(1);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 100; y++) {
                int v = 128 + random.nextInt(41) - 20;
                photo.setPixel(x, y, Color.rgb(v, v, v));
            }
        }
        try (FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/p.jpg"))) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        GalleryAlbumTest.waitForRepository();
        ActivityController<GalleryActivity> home = Robolectric.buildActivity(GalleryActivity.class).setup();
        started.add(home);
        RecyclerView timeline = home.get().findViewById(app.R.id.media_list);
        GalleryAlbumTest.idleUntil(() -> timeline.getAdapter() != null && timeline.getAdapter().getItemCount() == 3);
        ActivityController<GalleryDetailActivity> viewer = GalleryViewerTest.open(home.get(), timeline, 2, "p.jpg");
        started.add(viewer);
        viewer.get().findViewById(gallery.R.id.bottom_control_edit).performClick();
        Intent edit = shadowOf(viewer.get()).getNextStartedActivityForResult().intent;
        Intent service = new Intent(RuntimeEnvironment.getApplication(), ProcessingService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(service,
                service.getComponent(), Robolectric.setupService(ProcessingService.class).onBind(service));
        edit.setClassName(RuntimeEnvironment.getApplication(), PhotoEditorActivity.class.getName());
        ActivityController<PhotoEditorActivity> controller = Robolectric.buildActivity(PhotoEditorActivity.class, edit).setup();
        started.add(controller);
        editor = controller.get();
        GalleryAlbumTest.idleUntil(() -> roughness(canvas()) > 5);
    }

    private Bitmap canvas() {
        View view = editor.findViewById(com.android.camera.R.id.editor_view);
        Bitmap shot = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        return shot;
    }

    private static double roughness(Bitmap shot) {
        return roughness(shot, 0.25f, 0.75f);
    }

    /** The mean difference between horizontal neighbours on the canvas's middle row, from one part of its width to another. */
    private static double roughness(Bitmap shot, float from, float to) {
        int y = shot.getHeight() / 2;
        double sum = 0;
        int n = 0;
        for (int x = (int) (shot.getWidth() * from); x < shot.getWidth() * to; x++) {
            sum += Math.abs(Color.red(shot.getPixel(x, y)) - Color.red(shot.getPixel(x + 1, y)));
            n++;
        }
        return sum / n;
    }

    private SkinSmoothFragment openSkin() {
        editor.findViewById(R.id.editor_tool_skin).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SkinSmoothFragment skin = null;
        for (Fragment f : editor.getSupportFragmentManager().getFragments()) {
            if (f instanceof SkinSmoothFragment) skin = (SkinSmoothFragment) f;
        }
        assertNotNull(skin);
        return skin;
    }

    @Test
    public void smoothingTheWholePictureEvensItsPixels() throws Exception {
        editFromTheViewer();
        double before = roughness(canvas());
        SkinSmoothFragment skin = openSkin();
        ((SeekBar) skin.requireView().findViewById(R.id.editor_skin_seek_bar)).setProgress(100);
        GalleryAlbumTest.idleUntil(() -> roughness(canvas()) < before / 2);
        assertTrue(roughness(canvas()) < before / 2);
    }

    @Test
    public void smoothingByBrushEvensOnlyWhereBrushed() throws Exception {
        editFromTheViewer();
        double before = roughness(canvas(), 0.6f, 0.9f);
        SkinSmoothFragment skin = openSkin();
        skin.requireView().findViewById(R.id.editor_skin_hand).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A finger across the left part of the photo's middle row.
        View view = editor.findViewById(com.android.camera.R.id.editor_view);
        float fit = Math.min(view.getWidth() / 200f, view.getHeight() / 100f);
        float left = (view.getWidth() - 200 * fit) / 2;
        float top = (view.getHeight() - 100 * fit) / 2;
        long now = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        float[] xs = {10, 50, 90};
        for (int i = 0; i < 3; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 20, actions[i], left + xs[i] * fit, top + 50 * fit, 0));
        }
        skin.requireView().findViewById(R.id.editor_skin_ok).performClick();
        GalleryAlbumTest.idleUntil(() -> roughness(canvas(), 0.15f, 0.35f) < before / 2);
        assertTrue(roughness(canvas(), 0.6f, 0.9f) > before / 2);
    }
}
