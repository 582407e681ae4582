/*
 * Exercises SingleController on real bitmaps under Robolectric's native graphics mode. photo()
 * writes a PNG, red on the left half and blue on the right, setImageUri loads it, and the
 * assertions read pixels and sizes back. Crops arrive through a CropControllerView listening on
 * the controller, or through ratio items. Edits arrive through an EditHistory passed to
 * applyHistory, or through job lists from buildPhotoItems and buildEffectItems, which run()
 * processes and delivers on the test's thread. The two shadows in Config replace the saturation
 * and temperature filters.
 */
package controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.net.Uri;
import android.view.View;

import androidx.exifinterface.media.ExifInterface;

import com.fenvaro.lib.photos.editor.widget.CropControllerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import config.EditorConfig;
import edit.EditHistory;
import edit.EditState;
import element.StickerLayer;
import host.ShadowImageFilters;
import image.filter.AdjustmentType.AdjustmentKind;
import items.EffectItem;
import items.EffectItem2;
import model.ApplyOptions;
import photo.Adjustment;
import processing.AspectRatio;

/**
 * The one-photo controller: loading within the largest size, the crop the frame confirms, and the
 * edit history it rebuilds the picture from.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {ShadowImageFilters.Saturated.class, ShadowImageFilters.Temperature.class})
public class SingleControllerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    // Builds an Adjustment of one kind and value, the form buildPhotoItems and
    // EditState.setAdjustments take.
    private static Adjustment adjustment(AdjustmentKind kind, float value) {
        Adjustment adjustment = new Adjustment();
        adjustment.setKind(kind);
        adjustment.setValue(value);
        return adjustment;
    }

    /** Runs the one job the controller builds as the processing service does: process, deliver. */
    private void run(List<EffectItem2> items) {
        // Fails the test unless the controller built exactly one job; process then deliver run in
        // turn on this thread, so the bitmap has changed before the next assertion.
        assertEquals(1, items.size());
        EffectItem2 item = items.get(0);
        item.deliver(item.process(context));
    }

    /** A photo of the given size, its left half red and its right half blue. */
    private Uri photo(int width, int height) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        Canvas canvas = new Canvas(bitmap);
        // The clip limits the red fill to x below width / 2: on a 200-wide photo, columns 0 to 99
        // turn red and 100 to 199 stay blue.
        canvas.clipRect(0, 0, width / 2, height);
        canvas.drawColor(Color.RED);
        // Every call writes the same file, so a second photo() in one test replaces the first.
        File file = new File(context.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    @Test
    public void confirmedCropCutsThePictureAndRestoreOriginalUndoesIt() throws IOException {
        SingleController controller = new SingleController(context, new EditorConfig());
        controller.setImageUri(photo(200, 100));
        CropControllerView frame = new CropControllerView(context);
        // The frame is laid out at 100 by 100, so the 200x100 photo fits it at half size, as the
        // comment below relies on.
        frame.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        frame.layout(0, 0, 100, 100);
        // The controller is the listener, so onCropConfirm reaches it and cuts its picture.
        frame.setOnCropParamsChangeListener(controller);
        // A brushed edit outside the crop to come, which a ratio after the crop starts from.
        Bitmap brushed = controller.getBitmap().copy(Bitmap.Config.ARGB_8888, true);
        // Column 150 lies in the blue half, outside the 100 columns the crop keeps.
        brushed.setPixel(150, 50, Color.GREEN);
        controller.setBrushedBitmap(brushed);

        // The 200x100 photo shows at half size, 25 px from the top: the frame's left half of the
        // picture is the photo's red half.
        frame.setCropState(true);
        frame.setCropRect(new RectF(0, 25, 50, 75), false);
        // Setting the rectangle alone does not cut the picture; the width stays 200 until the
        // confirm.
        assertEquals(200, controller.getImageWidth());
        frame.onCropConfirm();

        assertEquals(100, controller.getImageWidth());
        assertEquals(100, controller.getImageHeight());
        // Column 99 is the crop's right edge and still in the red half.
        assertEquals(Color.RED, controller.getBitmap().getPixel(99, 50));
        // The controller keeps the crop in photo pixels, 0 to 100 both ways, while the frame keeps
        // its own view pixels.
        assertEquals(new RectF(0, 0, 100, 100), controller.getCropRect());
        assertEquals(new RectF(0, 25, 50, 75), frame.getLastCropRect());
        controller.onItemSelected(4, EffectItem.FourToThree);
        // A 4:3 part of the whole 200x100 photo is 133 wide with its left edge at 33, so the green
        // pixel at 150 moves to 117; finding it there shows the ratio starts from the uncut
        // brushed bitmap.
        assertEquals(Color.GREEN, controller.getBitmap().getPixel(150 - 33, 50));

        controller.restoreOriginal();
        assertEquals(200, controller.getImageWidth());
    }

    @Test
    public void largerPhotoLoadsScaledWithinTheMaxSize() throws IOException {
        SingleController controller = new SingleController(context, new EditorConfig());
        // A scale of 1/4 keeps the ratio: 400x200 becomes 100x50, within 100x100.
        controller.setMaxSize(100, 100);
        controller.setImageUri(photo(400, 200));
        assertEquals(100, controller.getImageWidth());
        assertEquals(50, controller.getImageHeight());

        // A photo stored sideways (EXIF orientation 6) stays within the size once turned upright.
        File sideways = new File(context.getCacheDir(), "sideways.jpg");
        try (FileOutputStream out = new FileOutputStream(sideways)) {
            Bitmap.createBitmap(400, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(sideways.getAbsolutePath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        controller.setMaxSize(400, 100);
        controller.setImageUri(Uri.fromFile(sideways));
        // Upright, the photo is 100 wide and 400 tall; fitting 400 into a height of 100 is a scale
        // of 1/4, giving 25x100.
        assertEquals(25, controller.getImageWidth());
        assertEquals(100, controller.getImageHeight());
    }

    @Test
    public void historyStepsUndoRedoAndNewEditDropsTheUndone() throws IOException {
        SingleController controller = new SingleController(context, new EditorConfig());
        Uri uri = photo(200, 100);
        controller.setImageUri(uri);
        EditHistory history = new EditHistory();
        history.setSourceUri(uri);
        EditState crop = new EditState();
        crop.setToolType(EditHistory.EditToolType.CROP);
        crop.setCropRect(new RectF(0, 0, 100, 100));
        EditState tune = new EditState();
        tune.setToolType(EditHistory.EditToolType.TUNE);
        history.addState(crop);
        history.addState(tune);
        // The count includes the original state, so two added states make three, while getStates
        // lists only the added ones.
        assertEquals(3, history.getCount());
        assertEquals(Arrays.asList(crop, tune), history.getStates());

        // Three undos against two added steps leave the index at 1, where the current state is the
        // original with no crop.
        history.undo();
        history.undo();
        history.undo();
        assertEquals(1, history.getIndex());
        assertSame(history.getOriginal(), history.getCurrent());
        assertFalse(history.hasTool(EditHistory.EditToolType.CROP));
        // Applying a history whose current state is the original gives the whole 200-wide photo.
        controller.applyHistory(history, false);
        assertEquals(200, controller.getImageWidth());

        history.redo();
        assertSame(crop, history.getCurrent());
        controller.applyHistory(history, false);
        // The redone crop cuts the picture to its 100x100 red left half, as the confirmed crop in
        // the first test does.
        assertEquals(100, controller.getImageWidth());
        assertEquals(Color.RED, controller.getBitmap().getPixel(99, 50));
        assertEquals(new RectF(0, 0, 100, 100), controller.getCropRect());

        // An edit after an undo drops the undone TUNE step: redo has nothing left to bring back.
        EditState next = new EditState();
        // The index rests at the crop, so the undone TUNE after it is discarded and next takes its
        // place.
        history.addState(next);
        history.redo();
        assertEquals(Arrays.asList(crop, next), history.getStates());
        assertNull(history.getState(EditHistory.EditToolType.TUNE));

        // A cutout after the crop holds it: the cutout's picture is not cut again.
        EditState cutout = new EditState();
        cutout.setToolType(EditHistory.EditToolType.CUTOUT);
        history.addState(cutout);
        controller.applyHistory(history, false);
        // The width is 200 even though the crop still comes before the cutout in the history.
        assertEquals(200, controller.getImageWidth());
    }

    @Test
    public void adjustmentsChangeThePixelsKindByKindAndARestoreTakesThemOff() throws IOException {
        SingleController controller = new SingleController(context, new EditorConfig());
        controller.setImageUri(photo(20, 10));
        // On the 20x10 photo, columns 0 to 9 are red and 10 to 19 blue, so (5, 5) samples red and
        // (15, 5) samples blue.
        assertEquals(Color.RED, controller.getBitmap().getPixel(5, 5));

        // Saturation runs through ImageFilterSaturated: -100 leaves the red grey.
        run(controller.buildPhotoItems(Collections.singletonList(
                adjustment(AdjustmentKind.SATURATION, -1f)), new ApplyOptions(false, false, false)));
        int grey = controller.getBitmap().getPixel(5, 5);
        // Equal red, green and blue channels mean the pixel is grey.
        assertEquals(Color.red(grey), Color.green(grey));
        assertEquals(Color.green(grey), Color.blue(grey));

        // A panel's change of another kind adds to it: brightness lifts the grey.
        run(controller.buildPhotoItems(Collections.singletonList(
                adjustment(AdjustmentKind.BRIGHTNESS, 0.5f)), new ApplyOptions(false, false, true)));
        // With these options the brightness job keeps the saturation item, so two items are
        // current.
        assertEquals(2, controller.getCurrentItems().size());
        assertTrue(Color.red(controller.getBitmap().getPixel(5, 5)) > Color.red(grey));
        // Red still equal to blue shows the lift was applied evenly to the grey.
        assertEquals(Color.red(controller.getBitmap().getPixel(5, 5)), Color.blue(controller.getBitmap().getPixel(5, 5)));

        // Temperature (ImageFilterTemperature) warms the blue half: less blue than it had.
        run(controller.buildPhotoItems(Arrays.asList(adjustment(AdjustmentKind.TEMPERATURE, 1f)),
                new ApplyOptions(false, true, false)));
        // With these options the temperature item replaces the list, and (5, 5) is pure red again,
        // so saturation and brightness are off the picture.
        assertEquals(1, controller.getCurrentItems().size());
        assertEquals(Color.RED, controller.getBitmap().getPixel(5, 5));
        // Any blue below the full 255 at (15, 5) counts as the warming.
        assertTrue(Color.blue(controller.getBitmap().getPixel(15, 5)) < 255);

        // Undo to before any TUNE edit: the picture is the photo again.
        run(controller.buildEffectItems(Collections.<EditState>emptyList(), true, true));
        // An empty state list with these flags clears every current item, and the blue half
        // returns to pure blue.
        assertTrue(controller.getCurrentItems().isEmpty());
        assertEquals(Color.BLUE, controller.getBitmap().getPixel(15, 5));
    }

    @Test
    public void redoOfAnotherToolKeepsTheAdjustmentsAndUndoRestoresTheLatestTune() throws IOException {
        SingleController controller = new SingleController(context, new EditorConfig());
        controller.setImageUri(photo(20, 10));
        EditState tune = new EditState();
        tune.setToolType(EditHistory.EditToolType.TUNE);
        Adjustment contrast = adjustment(AdjustmentKind.CONTRAST, 0.5f);
        // Both changes below leave 0.5 only if setAdjustments stores its own copy and
        // getAdjustments hands out another, so neither the panel's object nor the returned list
        // reaches the recorded state.
        tune.setAdjustments(Collections.singletonList(contrast));
        // A panel that goes on editing its adjustment leaves the recorded state as it was made.
        contrast.setValue(0.9f);
        tune.getAdjustments().get(0).setValue(0.1f);
        assertEquals(0.5f, tune.getAdjustments().get(0).getValue(), 0f);
        EditState crop = new EditState();
        crop.setToolType(EditHistory.EditToolType.CROP);

        // Rebuilding from tune then crop puts the contrast adjustment first among the current
        // items.
        run(controller.buildEffectItems(Arrays.asList(tune, crop), true, true));
        assertEquals(AdjustmentKind.CONTRAST, controller.getCurrentItems().get(0).getKind());
        // With only the crop and the last flag false, the one contrast item stays current.
        run(controller.buildEffectItems(Collections.singletonList(crop), true, false));
        assertEquals(1, controller.getCurrentItems().size());
    }

    /**
     * A brushed edit (a mosaic, here the picture made green) stays through the undo of a later double exposure
     * (darken, which makes it black), goes with its own undo and comes back with its redo.
     */
    @Test
    public void undoRebuildsTheBrushedEditsStillAppliedAndRedoBringsOneBack() throws IOException {
        SingleController controller = new SingleController(context, new EditorConfig());
        Uri uri = photo(20, 10);
        controller.setImageUri(uri);
        // Same 20x10 size as the photo, so the green covers every pixel.
        Bitmap green = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
        green.eraseColor(Color.GREEN);
        controller.setBrushedBitmap(green);
        EditState mosaic = new EditState();
        mosaic.setToolType(EditHistory.EditToolType.MOSAIC);
        // With the last flag false, the mosaic state gives the green picture.
        run(controller.buildEffectItems(Collections.singletonList(mosaic), true, false));
        EditState exposure = new EditState();
        exposure.setToolType(EditHistory.EditToolType.DOUBLE_EXPOSURE);
        // The sticker layer is the same red-and-blue photo, drawn at full opacity.
        exposure.setStickerLayer(new StickerLayer(context, uri));
        exposure.getStickerLayer().setOpacity(255);
        exposure.getStickerLayer().setBlendMode(new PorterDuffXfermode(PorterDuff.Mode.DARKEN));
        run(controller.buildEffectItems(Collections.singletonList(exposure), true, false));
        // DARKEN keeps the smaller value of each channel: green (0, 255, 0) against red (255, 0,
        // 0) at (5, 5) gives (0, 0, 0), black.
        assertEquals(Color.BLACK, controller.getBitmap().getPixel(5, 5));

        // Rebuilding from the mosaic alone drops the exposure but keeps the green brush.
        run(controller.buildEffectItems(Collections.singletonList(mosaic), true, true));
        assertEquals(Color.GREEN, controller.getBitmap().getPixel(5, 5));
        run(controller.buildEffectItems(Collections.<EditState>emptyList(), true, true));
        // With no state left the picture is the photo again, red at (5, 5).
        assertEquals(Color.RED, controller.getBitmap().getPixel(5, 5));
        run(controller.buildEffectItems(Collections.singletonList(mosaic), true, false));
        assertEquals(Color.GREEN, controller.getBitmap().getPixel(5, 5));
    }

    @Test
    public void ratioCropsThePhotoToItsLargestCentredPart() throws IOException {
        // The 1:1 part of 4000x3000 is 3000 square, centred with 500 spare on each side.
        assertTrue(Arrays.equals(new int[]{500, 0, 3500, 3000}, SingleController.ratioRect(4000, 3000, AspectRatio.OneToOne)));
        // 16:9 of a 1000-wide photo is 562.5 tall; centring it leaves 437.5 to split, putting the
        // top at about 219 and the bottom at 781.
        assertTrue(Arrays.equals(new int[]{0, 219, 1000, 781}, SingleController.ratioRect(1000, 1000, AspectRatio.SixteenToNine)));
        // A photo already at 9:16 keeps all of itself.
        assertTrue(Arrays.equals(new int[]{0, 0, 90, 160}, SingleController.ratioRect(90, 160, AspectRatio.NineToSixteen)));

        SingleController controller = new SingleController(context, new EditorConfig());
        controller.setImageUri(photo(200, 100));
        controller.onItemSelected(0, EffectItem.OneToOne);
        assertEquals(100, controller.getImageWidth());
        // The 1:1 part of 200x100 is 100 square, centred from 50 to 150.
        assertEquals(new RectF(50, 0, 150, 100), controller.getCropRect());
        // Another ratio starts again from the whole photo.
        controller.onItemSelected(4, EffectItem.FourToThree);
        // A 4:3 part of the 100x100 square would be 100 by 75; 133 by 100 is the 4:3 part of the
        // whole 200x100 photo.
        assertEquals(133, controller.getImageWidth());
        assertEquals(100, controller.getImageHeight());
    }
}
