/*
 * Checks the intent that PhotoEditor.Builder's start() launches. A plain activity builds the
 * launcher with one saved content Uri, a save folder, request code 17 and a save path.
 * Robolectric's shadow then yields the activity started for result, whose request code, target
 * class, Uri list extra and save-path extra are compared with what was given.
 */
package com.fenvaro.lib.photos.editor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Collections;

/** The launcher the editor relaunches itself through after a save. */
@RunWith(RobolectricTestRunner.class)
public class PhotoEditorTest {

    @Test
    public void relaunchStartsTheEditorForResultWithTheSavedPhoto() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Uri saved = Uri.parse("content://media/external/images/media/7");
        PhotoEditor.Builder builder = new PhotoEditor.Builder(activity);
        builder.setImages(new ArrayList<>(Collections.singletonList(saved)));
        builder.setSaveFolder(PhotoEditor.defaultOutput());
        builder.setRequestCode(17);
        builder.setSavePath("/sdcard/Edited");
        builder.build().start();

        // The shadow records startActivityForResult calls rather than running them, so the next
        // recorded one is the editor launch made by start() above.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(17, started.requestCode);
        assertEquals("com.fenvaro.lib.photos.editor.PhotoEditorActivity", started.intent.getComponent().getClassName());
        assertEquals(Collections.singletonList(saved), started.intent.getParcelableArrayListExtra("extra-image-uris"));
        assertEquals("/sdcard/Edited", started.intent.getStringExtra("key-save-path"));
    }
}
