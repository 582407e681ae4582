package com.android.camera.ui;

import android.content.Context;
import android.os.Environment;

import androidx.appcompat.app.AlertDialog;

import com.android.camera.PreferenceKeys;
import com.android.camera.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick where pictures are saved: the camera folder, or the camera folder on a
 * removable volume when there is one.
 */
public class StorageDialog {

    public interface StorageSelectedListener {
        void onStorageSelected(String location);
    }

    private final AlertDialog dialog;

    public StorageDialog(Context context, final StorageSelectedListener listener) {
        final List<String> locations = new ArrayList<>();
        locations.add(PreferenceKeys.DEFAULT_STORAGE);
        File[] dirs = context.getExternalFilesDirs(Environment.DIRECTORY_DCIM);
        // The first is the primary storage, which the default location is already on.
        for (int i = 1; i < dirs.length; i++) {
            if (dirs[i] != null) {
                locations.add(dirs[i].getAbsolutePath());
            }
        }
        dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.pref_camera_storage_title)
                .setItems(locations.toArray(new String[0]), (d, which) -> listener.onStorageSelected(locations.get(which)))
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    public void show() {
        dialog.show();
    }
}
