package simplegallery;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.util.StoragePaths;
import host.StartApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * The gallery's start-up runs from the manifest's androidx.startup provider. The platform creates
 * that provider as the process starts; Robolectric creates declared providers only on demand, so
 * the host's stand-in creates it.
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryStartupTest {
    @Test
    public void galleryKitIsInitializedAtAppStart() throws Exception {
        StartApp.startProviders();
        assertSame(RuntimeEnvironment.getApplication(), GalleryKit.getInstance().getApplication());
        // Under scoped storage the folders sit in the app's own storage.
        String files = RuntimeEnvironment.getApplication().getFilesDir().getPath();
        assertTrue(StoragePaths.INSTANCE.getPrivateDir().startsWith(files));
        assertTrue(new File(StoragePaths.INSTANCE.getRecycleBinDir()).isDirectory());
    }
}
