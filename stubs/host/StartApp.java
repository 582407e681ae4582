package host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.startup.AppInitializer;
import androidx.startup.InitializationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import app.util.StoragePaths;

/**
 * Starts the app under Robolectric, its host here, as a launcher would: the activity the manifest
 * names for MAIN/LAUNCHER, with the camera device, GL and MediaStore stand-ins and the permissions
 * granted, then writes a PNG of its screen to target/camera-screen.png. The README's start command
 * runs it; `mvn test` leaves it out. The camera tests start the app through {@link #launch}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {ShadowCameraDevice.class, ShadowCameraDevice.Profile.class, ShadowGLSurfaceView.class,
        ShadowOnScreenRenderer.class, ShadowNativeFilterBridge.class, ShadowCameraRecorder.class,
        ShadowCameraRecorder.Retriever.class}, qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    /** The permissions the camera asks for at start. */
    public static final String[] PERMISSIONS = {Manifest.permission.CAMERA,
            Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    /** Installs the stand-ins and starts the launcher activity with intent (null: the launcher's own). */
    public static ActivityController<? extends Activity> launch(Intent intent, boolean granted) throws Exception {
        ShadowCameraDevice.addCameras();
        // One external storage root, as on a device, for the app's folders (StoragePaths) and MediaStore's files.
        ShadowEnvironment.setExternalStorageDirectory(
                new File(StoragePaths.INSTANCE.getDcimDir()).getParentFile().toPath());
        MediaStoreProvider.install();
        Application app = RuntimeEnvironment.getApplication();
        startProviders();
        if (granted) {
            shadowOf(app).grantPermissions(PERMISSIONS);
        }
        // The host starts a bound service on bindService; Robolectric needs its binder handed in.
        Intent save = new Intent(app, com.android.camera.MediaSaveService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(save, save.getComponent(),
                Robolectric.setupService(com.android.camera.MediaSaveService.class).onBind(save));
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (intent != null) {
            launch = intent.setComponent(launch.getComponent());
        }
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(launcher, launch).setup();
        idle();
        return controller;
    }

    /**
     * What the platform does as the app's process starts and Robolectric leaves to the test: creates
     * the manifest's androidx.startup provider, which runs the app's start-up (SimpleGalleryInitializer,
     * WorkManager's). Robolectric keeps one process for all tests: the start-ups of an earlier test's
     * app, and the WorkManager it started, are forgotten first, as a new process would not know them.
     */
    public static void startProviders() throws ReflectiveOperationException {
        java.lang.reflect.Field started = AppInitializer.class.getDeclaredField("sInstance");
        started.setAccessible(true);
        started.set(null, null);
        java.lang.reflect.Field workManager = androidx.work.impl.WorkManagerImpl.class.getDeclaredField("sDefaultInstance");
        workManager.setAccessible(true);
        workManager.set(null, null);
        androidx.work.impl.WorkManagerImpl.setDelegate(null);
        Robolectric.setupContentProvider(InitializationProvider.class);
    }

    /** Runs what the main thread has queued, giving the GL and camera threads time to post theirs. */
    public static void idle() throws InterruptedException {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void start() throws Exception {
        Activity activity = launch(null, true).get();
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File out = new File("target/camera-screen.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Started " + activity.getClass().getName() + "; screen written to " + out.getAbsolutePath());
    }
}
