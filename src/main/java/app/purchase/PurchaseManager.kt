package app.purchase

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's purchase and state preferences. Only what its callers use: the gallery database's
 * migration mark, the gallery home's last page, the album list's sort, the timeline's grouping and
 * grid span.
 */
class PurchaseManager private constructor(context: Context) {
    private val prefs: SharedPreferences = context.getSharedPreferences("purchase", Context.MODE_PRIVATE)

    fun setDatabaseMigrated(migrated: Boolean) {
        prefs.edit().putBoolean("database_migrated", migrated).apply()
    }

    /** The gallery home's page last shown (0 photos, 1 albums). */
    fun getSavedPage(): Int = prefs.getInt("home_page", 0)

    fun onPageSelected(position: Int) {
        prefs.edit().putInt("home_page", position).apply()
    }

    /** The album list's sort type (sort.ItemSpacing.sortType), def when none was saved. */
    fun getHorizontalSpacing(def: Int): Int = prefs.getInt("album_sort_type", def)

    /** The album list's sort order (sort.ItemSpacing.sortOrder), def when none was saved. */
    fun getVerticalSpacing(def: Int): Int = prefs.getInt("album_sort_order", def)

    /** The timeline's grouping (see MediaObject.formatDate), def when none was saved. */
    fun getGroupMode(def: Int): Int = prefs.getInt("group_mode", def)

    /** The timeline's grid span; 0 when none was saved. */
    fun getSpanCount(): Int = prefs.getInt("span_count", 0)

    fun setSpanCount(spanCount: Int) {
        prefs.edit().putInt("span_count", spanCount).apply()
    }

    /** The screens' orientation: 0 portrait, 1 landscape, 2 as the user turns the device (the default). */
    fun orientationMode(): Int = prefs.getInt("orientation_mode", 2)

    /** The viewer's orientation (0 portrait, 1 landscape, 2 as the user turns it); -1 before the viewer first opens. */
    fun getScreenOrientation(): Int = prefs.getInt("screen_orientation", -1)

    fun setScreenOrientation(orientation: Int) {
        prefs.edit().putInt("screen_orientation", orientation).apply()
    }

    /** Whether the viewer's videos play without sound. */
    fun isMuted(): Boolean = prefs.getBoolean("video_muted", false)

    fun setMuted(muted: Boolean) {
        prefs.edit().putBoolean("video_muted", muted).apply()
    }

    /** The private album's PIN; null until the user sets one. */
    fun getPinCode(): String? = prefs.getString("pin_code", null)

    fun setPinCode(pinCode: String) {
        prefs.edit().putString("pin_code", pinCode).apply()
    }

    companion object {
        @Volatile
        private var instance: PurchaseManager? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): PurchaseManager {
            return instance ?: PurchaseManager(context.applicationContext).also { instance = it }
        }
    }
}
