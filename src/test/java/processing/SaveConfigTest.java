package processing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The editor's save rules: a preset at a ratio, the format names, the cap on tall images. */
@RunWith(RobolectricTestRunner.class)
public class SaveConfigTest {

    @Test
    public void presetIsTheLongerSideAtTheRatio() {
        SaveConfig config = new SaveConfig("/sdcard/Pictures");
        assertEquals(1920, (int) config.getSizePreset(1920).convert(AspectRatio.OneToOne).second);
        assertEquals(1280, (int) config.getSizePreset(1920).convert(AspectRatio.TwoToThree).first);
        assertEquals(1080, (int) config.getSizePreset(1080).convert(AspectRatio.TwoToThree).second);
        assertNull(config.getSizePreset(1500));
    }

    @Test
    public void formatAndTallImageCap() {
        SaveConfig config = new SaveConfig("/sdcard/Pictures");
        assertEquals(Bitmap.CompressFormat.PNG, config.parseFormat("png"));
        assertEquals(Bitmap.CompressFormat.JPEG, config.parseFormat("JPEG"));
        // 1920 wide at 1:4 is 14.7 Mpx; within 4 Mpx the short side is sqrt(4e6 / 4) = 1000.
        assertEquals(1000, config.limitSize(1920, 4_000_000f, 0.25f));
        assertEquals(1920, config.limitSize(1920, 40_000_000f, 0.25f));
    }
}
