package com.fenvaro.lib.photos.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.camera.R;
import com.fenvaro.lib.photos.editor.view.AspectRatioFragment;
import com.fenvaro.lib.photos.editor.view.CategoryTuneFragment;
import com.fenvaro.lib.photos.editor.view.FilterFragment;
import com.fenvaro.photos.imageprocs.ProcessingService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import controller.SingleController;
import host.ShadowImageFilters;
import res.EditorIds;

/**
 * The one-photo editor's filter, adjust and ratio jobs, in the editor opened on a photo as the
 * gallery viewer's Edit opens it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {ShadowImageFilters.Saturated.class, ShadowImageFilters.Temperature.class,
        ShadowImageFilters.Vibrance.class, ShadowImageFilters.Shadows.class})
public class EditorAdjustJobsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private PhotoEditorActivity activity;

    @Before
    public void openEditor() throws IOException {
        Bitmap photo = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(40, 120, 200));
        File file = new File(context.getCacheDir(), "edit.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent bind = new Intent(context, ProcessingService.class);
        ProcessingService service = Robolectric.setupService(ProcessingService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                bind, new ComponentName(context, ProcessingService.class), service.onBind(bind));
        Intent edit = new Intent(Intent.ACTION_EDIT).setDataAndType(Uri.fromFile(file), "image/png");
        edit.setClass(context, PhotoEditorActivity.class);
        ActivityController<PhotoEditorActivity> controller = Robolectric.buildActivity(PhotoEditorActivity.class, edit);
        activity = controller.setup().get();
        settle();
    }

    /** Lets the processing service's jobs finish and their results reach the main thread. */
    private void settle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The photo being edited, as the one-photo controller holds it. */
    private SingleController photo() {
        return (SingleController) activity.getListController();
    }

    @SuppressWarnings("unchecked")
    private <T extends Fragment> T panel(Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return (T) fragment;
            }
        }
        throw new AssertionError(type.getSimpleName() + " is not shown");
    }

    /** Taps the view (the row itself with id 0) of the list's row at the position. */
    private void tapRow(RecyclerView list, int position, int id) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 300);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        (id == 0 ? row : row.findViewById(id)).performClick();
        settle();
    }

    @Test
    public void aTapOnAnEffectOfTheFilterListChangesThePicture() {
        activity.findViewById(R.id.editor_tool_filter).performClick();
        settle();
        RecyclerView list = (RecyclerView) panel(FilterFragment.class).getView();
        tapRow(list, 3, 0);
        // Mono: the blue photo turns grey.
        int pixel = photo().getBitmap().getPixel(10, 10);
        assertEquals(Color.red(pixel), Color.blue(pixel));
        assertNotEquals(Color.rgb(40, 120, 200), pixel);
    }

    @Test
    public void tuneBarChangesThePictureAndCancelWithConfirmDropsTheChange() {
        activity.findViewById(R.id.editor_tool_adjust).performClick();
        settle();
        CategoryTuneFragment tune = panel(CategoryTuneFragment.class);
        // The first kind, brightness, is selected: its bar moves up, then is let go.
        SeekBar bar = tune.getView().findViewById(EditorIds.sb_tune);
        bar.setProgress(bar.getMax());
        tune.onProgressChanged(bar, bar.getMax(), true);
        tune.onStopTrackingTouch(bar);
        settle();
        int brighter = photo().getBitmap().getPixel(10, 10);
        assertTrue(Color.red(brighter) > 40);

        tune.closeWithConfirm();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(Color.rgb(40, 120, 200), photo().getBitmap().getPixel(10, 10));
    }

    @Test
    public void aConfirmedTuneStaysAndUndoRedoStepOverIt() {
        activity.findViewById(R.id.editor_tool_adjust).performClick();
        settle();
        CategoryTuneFragment tune = panel(CategoryTuneFragment.class);
        SeekBar bar = tune.getView().findViewById(EditorIds.sb_tune);
        bar.setProgress(bar.getMax());
        tune.onProgressChanged(bar, bar.getMax(), true);
        tune.onStopTrackingTouch(bar);
        settle();
        int brighter = photo().getBitmap().getPixel(10, 10);
        tune.getView().findViewById(EditorIds.iv_confirm_ok).performClick();
        settle();
        assertEquals(brighter, photo().getBitmap().getPixel(10, 10));

        // Undo and redo take a click at most every 500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(R.id.btn_forward).performClick();
        settle();
        assertEquals(Color.rgb(40, 120, 200), photo().getBitmap().getPixel(10, 10));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(R.id.btn_redo).performClick();
        settle();
        assertEquals(brighter, photo().getBitmap().getPixel(10, 10));
    }

    @Test
    public void aRatioOfTheRatioListCropsThePicture() {
        activity.findViewById(R.id.editor_tool_ratio).performClick();
        settle();
        RecyclerView list = panel(AspectRatioFragment.class).getView().findViewById(EditorIds.ratio_recycler);
        tapRow(list, 0, EditorIds.ratio_icon);
        assertEquals(100, photo().getImageWidth());
        assertEquals(100, photo().getImageHeight());
    }
}
