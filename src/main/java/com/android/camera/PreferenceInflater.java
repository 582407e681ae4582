/*
 * Parses a preference XML resource into a tree of camera preferences, then trims and fills that
 * tree to fit the open camera. inflate walks the parser with a stack of open groups, so each new
 * element joins the innermost open group and the first group seen becomes the root;
 * initPreferences runs on that root only when camera parameters were given. Removals go through
 * findPreference and removePreference on the root, so they reach nested groups as well. The static
 * helpers share the camera id and exposure keys with the tree and need no instance.
 */
package com.android.camera;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.hardware.Camera;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds the PreferenceGroup of res/xml/preferences_camera.xml (tags PreferenceGroup,
 * ListPreference, IconListPreference) and fits it to the open camera: options the device does not
 * support are dropped, and picture sizes, ratios and exposure steps come from its parameters. The
 * statics read and choose the values the module applies.
 */
public class PreferenceInflater {
    /**
     * One key serves the tree's camera id preference, setUpFromPrefs and getDefaultCameraId, so
     * the id the settings list shows is the id that gets opened.
     */
    private static final String KEY_CAMERA_ID = "pref_camera_id_key";
    private static final String KEY_EXPOSURE = "pref_camera_exposure_key";
    /**
     * Each ratio becomes width divided by height, e.g. "4:3" gives 1.333; this array's order is
     * the order in which matched ratios are collected.
     */
    private static final String[] RATIOS = {"4:3", "16:9", "1:1"};

    private final Context context;
    private final CameraPreferences preferences;
    /**
     * May be null, in which case inflate returns the parsed tree without fitting it to the device.
     */
    private final Camera.Parameters parameters;
    private final int cameraId;
    private final Camera.CameraInfo[] cameraInfos;

    public PreferenceInflater(Context context, CameraPreferences preferences, Camera.Parameters parameters,
                              int cameraId, Camera.CameraInfo[] cameraInfos) {
        this.context = context;
        this.preferences = preferences;
        this.parameters = parameters;
        this.cameraId = cameraId;
        this.cameraInfos = cameraInfos;
    }

    /**
     * Returns null when the XML holds no PreferenceGroup element.
     */
    public PreferenceGroup inflate(int resId) {
        XmlResourceParser parser = context.getResources().getXml(resId);
        AttributeSet attrs = Xml.asAttributeSet(parser);
        // Groups whose end tag has not yet been read; the last one is the parent of the next
        // element.
        ArrayList<PreferenceGroup> stack = new ArrayList<>();
        PreferenceGroup root = null;
        try {
            for (int type = parser.next(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
                if (type == XmlPullParser.START_TAG) {
                    CameraPreference pref = create(parser.getName(), attrs);
                    // An element read before any group has opened is created but attached to
                    // nothing.
                    if (!stack.isEmpty()) {
                        stack.get(stack.size() - 1).addChild(pref);
                    }
                    if (pref instanceof PreferenceGroup) {
                        if (root == null) {
                            root = (PreferenceGroup) pref;
                        }
                        stack.add((PreferenceGroup) pref);
                    }
                } else if (type == XmlPullParser.END_TAG && "PreferenceGroup".equals(parser.getName())) {
                    // Only groups are pushed, so only a group's end tag pops; list elements' end
                    // tags leave the stack unchanged.
                    stack.remove(stack.size() - 1);
                }
            }
        } catch (XmlPullParserException | IOException e) {
            // Parser errors become unchecked; the finally block still closes the parser, also when
            // create throws on an unknown tag.
            throw new IllegalArgumentException("bad preference xml", e);
        } finally {
            parser.close();
        }
        if (root != null && parameters != null) {
            initPreferences(root);
        }
        return root;
    }

    private CameraPreference create(String tag, AttributeSet attrs) {
        switch (tag) {
            case "PreferenceGroup":
                return new PreferenceGroup(context, attrs, preferences);
            case "ListPreference":
                return new ListPreference(context, attrs, preferences);
            case "IconListPreference":
                return new IconListPreference(context, attrs, preferences);
            default:
                throw new IllegalArgumentException("unknown preference " + tag);
        }
    }

    private void initPreferences(PreferenceGroup group) {
        // An id past the end of cameraInfos counts as back-facing, e.g. cameraId 2 with two infos.
        boolean back = cameraInfos.length <= cameraId
                || cameraInfos[cameraId].facing == Camera.CameraInfo.CAMERA_FACING_BACK;
        String facing = back ? "back" : "front";
        String other = back ? "front" : "back";
        // Only the open camera's size and ratio preferences stay in the tree.
        remove(group, "pref_camera_picture_size_" + other);
        remove(group, "pref_camera_pictureratio_" + other);

        ListPreference cameraIdPref = group.findPreference(KEY_CAMERA_ID);
        if (cameraIdPref != null) {
            List<String> ids = new ArrayList<>();
            for (int i = 0; i < cameraInfos.length; i++) {
                // The camera id choices are narrowed to the indexes 0 to n-1 of the known cameras.
                ids.add(Integer.toString(i));
            }
            cameraIdPref.filterUnsupported(ids);
        }

        List<String> sizes = new ArrayList<>();
        for (Camera.Size size : parameters.getSupportedPictureSizes()) {
            // Sizes are written as "WxH", e.g. "4000x3000", the format setPictureSizeFromPref
            // parses back; entries and values use the same strings.
            sizes.add(size.width + "x" + size.height);
        }
        ListPreference sizePref = group.findPreference("pref_camera_picture_size_" + facing);
        if (sizePref != null) {
            sizePref.setEntries(sizes.toArray(new CharSequence[0]));
            sizePref.setEntryValues(sizes.toArray(new CharSequence[0]));
        }
        ListPreference ratioPref = group.findPreference("pref_camera_pictureratio_" + facing);
        if (ratioPref != null) {
            // Each ratio's value is the largest picture size of that ratio.
            Map<String, Camera.Size> largest = new LinkedHashMap<>();
            for (String ratio : RATIOS) {
                String[] wh = ratio.split(":");
                double r = Double.parseDouble(wh[0]) / Double.parseDouble(wh[1]);
                for (Camera.Size size : parameters.getSupportedPictureSizes()) {
                    Camera.Size best = largest.get(ratio);
                    // A size matches a ratio within 0.02, e.g. 1920x1080 gives 1.7778 against
                    // 16:9; of 1920x1080 and 1280x720, the larger area (2073600 pixels) is kept.
                    if (Math.abs((double) size.width / size.height - r) < 0.02
                            && (best == null || size.width * size.height > best.width * best.height)) {
                        largest.put(ratio, size);
                    }
                }
            }
            // Ratios with no matching size never enter the map, so only ratios the device can
            // shoot are passed on; the values then follow the same key order.
            ratioPref.filterUnsupported(new ArrayList<>(largest.keySet()));
            CharSequence[] values = new CharSequence[largest.size()];
            int i = 0;
            for (Camera.Size size : largest.values()) {
                values[i++] = size.width + "x" + size.height;
            }
            ratioPref.setEntryValues(values);
        }

        // Each of these is dropped when the device lists no values for it, or when one value or
        // none is left after filtering.
        filter(group, "pref_camera_flashmode_key", parameters.getSupportedFlashModes());
        filter(group, "pref_camera_whitebalance_key", parameters.getSupportedWhiteBalance());
        filter(group, "pref_camera_scenemode_key", parameters.getSupportedSceneModes());
        filter(group, "pref_camera_focusmode_key", parameters.getSupportedFocusModes());
        List<String> sceneModes = parameters.getSupportedSceneModes();
        // HDR is offered only when "hdr" is among the supported scene modes.
        if (sceneModes == null || !sceneModes.contains("hdr")) {
            remove(group, "pref_camera_hdr_key");
        }

        ListPreference exposure = group.findPreference(KEY_EXPOSURE);
        if (exposure != null) {
            int min = parameters.getMinExposureCompensation();
            int max = parameters.getMaxExposureCompensation();
            // A range of 0 to 0 means no exposure compensation, so the setting is removed.
            if (min == 0 && max == 0) {
                remove(group, KEY_EXPOSURE);
            } else {
                // The range is inclusive, e.g. min -3 and max 3 give seven values "-3" to "3",
                // with -3 in slot 0 via i - min.
                CharSequence[] values = new CharSequence[max - min + 1];
                for (int i = min; i <= max; i++) {
                    values[i - min] = Integer.toString(i);
                }
                exposure.setEntries(values);
                exposure.setEntryValues(values);
            }
        }
    }

    /** Drops the preference when the device lists no value of it, else its unsupported values. */
    private static void filter(PreferenceGroup group, String key, List<String> supported) {
        ListPreference pref = group.findPreference(key);
        if (pref == null) {
            return;
        }
        if (supported != null) {
            pref.filterUnsupported(supported);
        }
        // Checked after filtering: a list left with a single value, e.g. flash with only "off",
        // offers no choice and is removed.
        if (supported == null || pref.getEntryValues().length <= 1) {
            remove(group, key);
        }
    }

    private static void remove(PreferenceGroup group, String key) {
        // A key that is absent from the tree is ignored.
        ListPreference pref = group.findPreference(key);
        if (pref != null) {
            group.removePreference(pref);
        }
    }

    /** Stores camera 0 as the camera to open when no camera was chosen yet. */
    public static void setUpFromPrefs(SharedPreferences pref) {
        // Writes only when the key is missing, so a camera chosen earlier is kept.
        if (!pref.contains(KEY_CAMERA_ID)) {
            pref.edit().putString(KEY_CAMERA_ID, "0").apply();
        }
    }

    /**
     * Nothing is stored per device orientation: each camera's file keeps its values in every
     * orientation.
     */
    public static void initOrientation(SharedPreferences cameraPrefs) {
    }

    public static int getDefaultCameraId(SharedPreferences pref) {
        return Integer.parseInt(pref.getString(KEY_CAMERA_ID, "0"));
    }

    /** The exposure compensation index of the settings; 0 for a value that is not a number. */
    public static int getExposureCompensation(SharedPreferences pref) {
        try {
            // Read as a string because list preference values are strings; a missing value gives
            // 0.
            return Integer.parseInt(pref.getString(KEY_EXPOSURE, "0"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Without a saved size: the largest supported picture size, 4:3 first for the back camera. It is
     * stored as the camera's size, which the settings then show.
     */
    public static void setDefaultPictureSize(Context context, Camera.Parameters params, boolean isBackCamera) {
        // For the back camera a 4:3 size beats any other size whatever its area, e.g. 4000x3000
        // over 4000x2250; within the same kind, and for the front camera, the larger area wins.
        Camera.Size best = null;
        for (Camera.Size size : params.getSupportedPictureSizes()) {
            if (best == null) {
                best = size;
            } else if (isBackCamera && isFourThree(size) != isFourThree(best)) {
                best = isFourThree(size) ? size : best;
            } else if (size.width * size.height > best.width * best.height) {
                best = size;
            }
        }
        if (best != null) {
            params.setPictureSize(best.width, best.height);
            // Stored under the same facing key the tree's size preference uses, so the settings
            // show it.
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString(
                    "pref_camera_picture_size_" + (isBackCamera ? "back" : "front"), best.width + "x" + best.height).apply();
        }
    }

    private static boolean isFourThree(Camera.Size size) {
        // Exact integer check, e.g. 4032x3024 gives 12096 on both sides.
        return size.width * 3 == size.height * 4;
    }

    /** Applies a "WxH" size when the device supports it. */
    public static void setPictureSizeFromPref(String candidate, List<Camera.Size> supported,
                                              Camera.Parameters params) {
        // A value without 'x' leaves params unchanged; "1920x1080" splits into width 1920 and
        // height 1080.
        int x = candidate.indexOf('x');
        if (x < 0) {
            return;
        }
        int width = Integer.parseInt(candidate.substring(0, x));
        int height = Integer.parseInt(candidate.substring(x + 1));
        // A size the device does not list leaves params unchanged.
        for (Camera.Size size : supported) {
            if (size.width == width && size.height == height) {
                params.setPictureSize(width, height);
                return;
            }
        }
    }
}
