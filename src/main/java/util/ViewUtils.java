package util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import image.ImageSize;
import image.filter.AdjustmentType;
import photo.Adjustment;

/**
 * Window and size helpers of the editor's screens.
 */
public final class ViewUtils {
    /** When the last click that counted came; far back at first, so the first click counts. */
    private static long lastClickTime = Long.MIN_VALUE / 2;
    /** The screen's shorter side in pixels, read by init; 0 until then. */
    private static int screenShortSide;

    private ViewUtils() {}

    /**
     * Whether a click counts: only when the last click that counted was at least interval ms ago,
     * so a quick second tap does not save or step the history twice.
     */
    public static boolean isValidClick(int interval) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < interval) {
            return false;
        }
        lastClickTime = now;
        return true;
    }

    public static int getStatusBarHeight(Context context) {
        return DisplayUtils.INSTANCE.getStatusBarHeight(context);
    }

    /**
     * Dark or light icons on the status and navigation bars: light bars take dark icons.
     */
    public static void configureSystemBars(Activity activity, boolean lightStatusBar, boolean lightNavigationBar) {
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        flags = lightStatusBar ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        flags = lightNavigationBar ? flags | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        decor.setSystemUiVisibility(flags);
    }

    /**
     * Lays the content out under a transparent status bar, so a screen offsets its top controls
     * by getStatusBarHeight.
     */
    public static void applyWindowStyle(Activity activity) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    /**
     * The file behind a uri: the path of a file uri, the media store's DATA column of a content uri,
     * or null when there is none.
     */
    public static String getRealPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            try (Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getString(0);
                }
            } catch (RuntimeException e) {
                // a provider without a DATA column has no file to give
            }
        }
        return null;
    }

    /**
     * The stored size of the image at the uri, read from its header without decoding the pixels;
     * null when it cannot be read.
     */
    public static ImageSize getImageSize(Context context, Uri uri) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (Exception e) {
            return null;
        }
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        return new ImageSize(options.outWidth, options.outHeight);
    }

    public static int dpToPx(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /** Reads the screen's size, which the size computations below start from. */
    public static void init(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenShortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
    }

    /** Whether the device has no hardware back or home key, so it shows a navigation bar. */
    public static boolean hasSoftNavigation() {
        return !KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK) || !KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_HOME);
    }

    /** Whether the screen is a tablet's: its smallest width is at least 600 dp. */
    public static boolean isTabletLayout() {
        return Resources.getSystem().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /**
     * The longer side the editor works at for a photo of width x height: the base (size, or the
     * screen's shorter side when size is 0) x1.5 with two columns and x1.2 with one, as the editor
     * sizes its views; the base alone on a device of performance level 0. Never more than the
     * photo's longer side when that is known.
     */
    public static int getMultiImageSize(int size, int width, int height, int columnCount, int performanceLevel) {
        int base = size > 0 ? size : screenShortSide;
        float factor = performanceLevel <= 0 ? 1.0f : columnCount == 2 ? 1.5f : columnCount == 1 ? 1.2f : 1.0f;
        int workSize = (int) (base * factor);
        int longSide = Math.max(width, height);
        return longSide > 0 && longSide < workSize ? longSide : workSize;
    }

    /**
     * The longer side a crop of the photo (width x height) is saved at: the photo's own, held to
     * 3000 when columnCount is 0 or less (the editor then loads at most 3000 x 3000); size when
     * the photo's size is unknown. The flags do not change it.
     */
    public static int getSingleImageSize(int width, int height, int columnCount, boolean filterApplied,
                                         boolean finishOnSave, int size) {
        int longSide = Math.max(width, height);
        if (longSide <= 0) {
            return size;
        }
        return columnCount <= 0 ? Math.min(longSide, 3000) : longSide;
    }

    /**
     * The longer side a single photo (width x height) is saved at: its own, held to level x 640
     * (1920 at level 3) unless large sizes are allowed, less offset; the level's size when the
     * photo's size is unknown. Showing progress does not change it.
     */
    public static int computeSaveSize(int width, int height, int level, boolean large, boolean showProgress, int offset) {
        int limit = level * 640;
        int longSide = Math.max(width, height);
        if (longSide <= 0) {
            longSide = limit;
        } else if (!large && longSide > limit) {
            longSide = limit;
        }
        return Math.max(1, longSide - offset);
    }

    /**
     * The gate before the editor opens another of its screens: it lets the launch through while
     * the activity is alive and has photos to hand on.
     */
    public static boolean checkConfig(Activity activity, String mode, String sourcePath, String outputPath,
                                      String category, String templateName, ArrayList<Uri> imageUris,
                                      String layoutStyle, int spacing, String type, String extraInfo,
                                      boolean allowMulti) {
        return activity != null && !activity.isFinishing() && imageUris != null && !imageUris.isEmpty();
    }

    /** Whether the downloaded source (a file or folder) is there and not empty. */
    public static boolean isSourceReady(Context context, String sourcePath) {
        if (TextUtils.isEmpty(sourcePath)) {
            return false;
        }
        File source = new File(sourcePath);
        return source.isDirectory() ? source.list() != null && source.list().length > 0 : source.length() > 0;
    }

    /** Whether the file at the path is an image whose size can be read. */
    public static boolean isValidFile(String path) {
        if (TextUtils.isEmpty(path) || new File(path).length() <= 0) {
            return false;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options.outWidth > 0 && options.outHeight > 0;
    }

    /** The bitmap scaled down so that its longer side is at most maxSize; a smaller one as it is. */
    public static Bitmap resizeBitmap(Bitmap bitmap, int maxSize) {
        int longSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longSide <= maxSize) {
            return bitmap;
        }
        float scale = maxSize * 1.0f / longSide;
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }

    /** The number of characters as shown (code points), a surrogate pair counting once. */
    public static int countGlyphs(String text) {
        return text.codePointCount(0, text.length());
    }

    /** The width of the widest of the text's lines. */
    public static int measureLineWidth(String text, Paint paint) {
        float width = 0;
        for (String line : text.split(System.getProperty("line.separator"))) {
            width = Math.max(width, paint.measureText(line));
        }
        return (int) width;
    }

    /** The width of the whole text laid out as one line. */
    public static int measureFullWidth(String text, Paint paint) {
        return (int) paint.measureText(text);
    }

    /** The text with its line breaks taken out, so that a layout wraps it by width alone. */
    public static String normalizeText(String text) {
        return text.replace("\r", "").replace("\n", "");
    }

    /** Whether one of the adjustments is of the kind. */
    public static boolean containsKind(AdjustmentType.AdjustmentKind kind, List<Adjustment> adjustments) {
        for (Adjustment adjustment : adjustments) {
            if (adjustment.getKind() == kind) {
                return true;
            }
        }
        return false;
    }
}
