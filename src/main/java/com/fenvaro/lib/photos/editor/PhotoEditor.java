/*
 * Builds and launches the editor activity for a result. Builder makes one Intent aimed at the
 * editor's class name, and each setter writes one extra into it. build wraps that same Intent with
 * the activity and request code, and start launches it. defaultOutput and defaultOptions supply
 * values a caller may pass to setSaveFolder and setOptions. The loaded flag is static, so every
 * caller in the process shares it until setLoaded changes it.
 */
package com.fenvaro.lib.photos.editor;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;

/**
 * Starts the photo editor: the Builder puts the photos and options under the extras the editor's
 * initFromIntent reads and starts it for a result under the request code. isLoaded tells whether
 * the editor's settings were loaded in this process.
 */
public class PhotoEditor {
    /**
     * The editor is targeted by class name, resolved against the calling activity's package in
     * setClassName.
     */
    private static final String EDITOR_CLASS = "com.fenvaro.lib.photos.editor.PhotoEditorActivity";
    /**
     * Starts true, so isLoaded reports true until setLoaded(false) is called.
     */
    private static boolean loaded = true;

    private final Activity activity;
    private final Intent intent;
    private final int requestCode;

    private PhotoEditor(Activity activity, Intent intent, int requestCode) {
        this.activity = activity;
        this.intent = intent;
        this.requestCode = requestCode;
    }

    public static boolean isLoaded() {
        return loaded;
    }

    public static void setLoaded(boolean loaded) {
        PhotoEditor.loaded = loaded;
    }

    /** The folder the editor saves to unless told otherwise: the shared Pictures folder. */
    public static String defaultOutput() {
        // Built from the external storage root plus the standard Pictures folder name, and
        // returned as an absolute path.
        return new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES).getAbsolutePath();
    }

    /** The options the editor starts with unless told otherwise: ads loaded, the settings shown, a transparent background kept. */
    public static Bundle defaultOptions() {
        // A fresh Bundle is made on each call, so a caller may change it before passing it to
        // setOptions.
        Bundle options = new Bundle();
        options.putBoolean("key_load_ads", true);
        options.putBoolean("key_show_setting", true);
        options.putBoolean("isTransparentBackground", true);
        return options;
    }

    public void start() {
        // The result comes back to the activity's onActivityResult under the same request code.
        activity.startActivityForResult(intent, requestCode);
    }

    public static class Builder {
        private final Activity activity;
        private final Intent intent;
        /**
         * Stays 0 unless setRequestCode is called.
         */
        private int requestCode;

        public Builder(Activity activity) {
            this.activity = activity;
            // The Intent is made once per Builder and handed as is to build, so a setter called
            // after build still changes the PhotoEditor already built.
            intent = new Intent().setClassName(activity, EDITOR_CLASS);
        }

        public void setImages(ArrayList<Uri> images) {
            intent.putParcelableArrayListExtra("extra-image-uris", images);
        }

        public void setSaveFolder(String folder) {
            intent.putExtra("key-save-path", folder);
        }

        /**
         * Writes the same extra as setSaveFolder, so whichever is called last wins.
         */
        public void setSavePath(String path) {
            intent.putExtra("key-save-path", path);
        }

        public void setRequestCode(int requestCode) {
            this.requestCode = requestCode;
        }

        public void setEditorTag(String tag) {
            intent.putExtra("key_function_type", tag);
        }

        public void setJumpTipTitle(String title) {
            intent.putExtra("key_jump_app_tip_title", title);
        }

        public void setKeepExif(boolean keepExif) {
            intent.putExtra("key_keep_exif", keepExif);
        }

        public void setFollowSystem(boolean followSystem) {
            intent.putExtra("key_follow_system", followSystem);
        }

        public void setEditorType(String style) {
            intent.putExtra("key_editor_style", style);
        }

        public void setAutoSave(boolean autoSave) {
            intent.putExtra("key_auto_save", autoSave);
        }

        public void setFileName(String fileName) {
            intent.putExtra("key_file_name", fileName);
        }

        public void setExportPath(String exportPath) {
            intent.putExtra("key_export_path", exportPath);
        }

        public void setCachePath(String cachePath) {
            intent.putExtra("key_cache_path", cachePath);
        }

        public void setCacheName(String cacheName) {
            intent.putExtra("key_cache_name", cacheName);
        }

        public void setInitialPosition(int position) {
            intent.putExtra("key_select_position", position);
        }

        public void setAllowReedit(boolean allowReedit) {
            intent.putExtra("key_allow_reedit", allowReedit);
        }

        public void setShareAfterSave(boolean shareAfterSave) {
            intent.putExtra("key_share_after_save", shareAfterSave);
        }

        public void setExportMetadata(boolean exportMetadata) {
            intent.putExtra("key_export_metadata", exportMetadata);
        }

        public void setDeleteOriginal(boolean deleteOriginal) {
            intent.putExtra("key_delete_original", deleteOriginal);
        }

        public void setOutputFolderName(String name) {
            intent.putExtra("key_output_folder_name", name);
        }

        public void setInitialFreePath(String path) {
            intent.putExtra("key_select_path", path);
        }

        /** Collage, the type the dialog switches to when several photos are to be laid out. */
        public void setCollage(boolean collage) {
            // false writes nothing and leaves any type set earlier by setType. true overwrites it,
            // just as a later setType would overwrite collage.
            if (collage) {
                intent.putExtra("key_editor_type", "collage");
            }
        }

        public void setType(String type) {
            intent.putExtra("key_editor_type", type);
        }

        public void setMode(String mode) {
            // Shares key_function_type with setEditorTag, so the later call wins.
            intent.putExtra("key_function_type", mode);
        }

        public void setSourcePath(String path) {
            intent.putExtra("key_source_path", path);
        }

        public void setExtraInfo(String info) {
            intent.putExtra("key_extra_info", info);
        }

        public void setSpacing(int spacing) {
            intent.putExtra("key_spacing", spacing);
        }

        public void setCategory(String category) {
            intent.putExtra("key_category", category);
        }

        public void setTemplateName(String name) {
            intent.putExtra("key_template_name", name);
        }

        public void setEnableSave(boolean enableSave) {
            intent.putExtra("key_enable_save", enableSave);
        }

        /** Puts each option under its extra. */
        public void setOptions(Bundle options) {
            // Copies every key of the bundle into the extras and replaces extras of the same name
            // already set. Setters called afterwards replace them in turn.
            intent.putExtras(options);
        }

        public PhotoEditor build() {
            return new PhotoEditor(activity, intent, requestCode);
        }
    }
}
