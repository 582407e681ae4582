package simplegallery;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import androidx.startup.InitializationProvider;

import app.util.StoragePaths;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * The gallery's start-up runs from the manifest's androidx.startup provider. The platform creates
 * that provider as the process starts; Robolectric creates declared providers only on demand, so
 * the test creates it.
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryStartupTest {
    @Test
    public void galleryKitIsInitializedAtAppStart() {
        Robolectric.setupContentProvider(InitializationProvider.class);
        assertSame(RuntimeEnvironment.getApplication(), GalleryKit.getInstance().getApplication());
        assertNotNull(StoragePaths.INSTANCE.getRecycleBinDir());
    }

    /** On scoped storage StoragePaths makes its folders relative to the working directory. */
    @After
    public void removeFolders() {
        File root = new File("." + RuntimeEnvironment.getApplication().getPackageName());
        new File(root, "private").delete();
        new File(root, "recycleBin").delete();
        root.delete();
    }
}
