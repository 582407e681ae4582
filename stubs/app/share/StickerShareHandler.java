// Stand-in for the sticker promotion service (its shop, share and store servers cannot be had
// here): the shop and the promoted shares open nothing (no shop or store is reachable, so no paid
// item shows); editing again hands the photos to the app's own editor, and sharing a saved image
// goes through the system's share sheet.
package share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.fenvaro.lib.photos.editor.PhotoEditor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import photo.Adjustment;

/** The promotion service's requests: the shop, shares, editing again, the saved image. */
public class StickerShareHandler {
    private Uri lastSaved;

    /** Opens the shop's page of a kind (stickers, backgrounds...): no shop is reachable. */
    public void launch(Activity activity, Fragment fragment, int kind, int source) {
    }

    /** Opens the shop's page for the photo's adjustments in the editor's style: no shop is reachable. */
    public void launchWithItems(Activity activity, List<Adjustment> adjustments, String style) {
    }

    /** Shares a downloaded sticker group: no store is reachable. */
    public void startShare(Activity activity, Fragment fragment, int kind, int source) {
    }

    /** What the shop returned for a sticker group: the shop opened nothing, so nothing returns. */
    public void handleResult(Activity activity, Intent data, String groupName) {
    }

    /** Asks the app's own picker for images (several when count is more than 1), for the fragment (else the activity) under requestCode. */
    public void openPicker(Activity activity, Fragment fragment, int requestCode, int count) {
        Intent intent = new Intent(Intent.ACTION_PICK).setType("image/*").setPackage(activity.getPackageName());
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, count > 1);
        if (fragment != null) fragment.startActivityForResult(intent, requestCode);
        else activity.startActivityForResult(intent, requestCode);
    }

    /** Keeps the image the editor saved last. */
    public void onImageSaved(Activity activity, Uri uri, boolean finished) {
        lastSaved = uri;
    }

    public void clear() {
        lastSaved = null;
    }


    /** Offers the saved image to the apps that take an image (ACTION_SEND). */
    public void shareImage(Activity activity, Uri uri) {
        Intent send = new Intent(Intent.ACTION_SEND)
                .setType("image/*")
                .putExtra(Intent.EXTRA_STREAM, uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(send, null));
    }

    /** Opens the editor again on a saved image, from the result screen. */
    public void editImage(Fragment fragment, Uri uri, int requestCode, String editorType) {
        editImages(fragment.requireActivity(), new ArrayList<>(Collections.singletonList(uri)), requestCode, editorType);
    }

    /** Opens the editor on the photos, of the given type (single, collage...). */
    public void editImages(Activity activity, ArrayList<Uri> uris, int requestCode, String editorType) {
        PhotoEditor.Builder builder = new PhotoEditor.Builder(activity);
        builder.setImages(uris);
        builder.setRequestCode(requestCode);
        builder.setType(editorType);
        builder.build().start();
    }
}
