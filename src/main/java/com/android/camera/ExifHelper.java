package com.android.camera;

import android.util.Log;

import androidx.exifinterface.media.ExifInterface;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import exif.Metadata;

/**
 * Reads the EXIF orientation and size of a JPEG into Metadata.
 */
public final class ExifHelper {
    private static final String TAG = "CAM_ExifHelper";

    private ExifHelper() {
    }

    /** Orientation, width and height of the JPEG; an empty Metadata when it has no EXIF. */
    public static Metadata readExif(byte[] jpeg) {
        Metadata metadata = new Metadata();
        try {
            ExifInterface exif = new ExifInterface(new ByteArrayInputStream(jpeg));
            metadata.put(Metadata.ORIENTATION, exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL));
            metadata.put(Metadata.WIDTH, exif.getAttributeInt(ExifInterface.TAG_IMAGE_WIDTH, 0));
            metadata.put(Metadata.HEIGHT, exif.getAttributeInt(ExifInterface.TAG_IMAGE_LENGTH, 0));
        } catch (IOException e) {
            Log.w(TAG, "Failed to read EXIF data", e);
        }
        return metadata;
    }

    /** The clockwise rotation in degrees that the EXIF orientation asks for. */
    public static int getOrientation(Metadata metadata) {
        switch (metadata.getInt(Metadata.ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
        }
    }

    public static int getWidth(Metadata metadata) {
        return metadata.getInt(Metadata.WIDTH, 0);
    }

    public static int getHeight(Metadata metadata) {
        return metadata.getInt(Metadata.HEIGHT, 0);
    }
}
