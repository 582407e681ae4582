package theme

import android.content.Context
import android.content.res.Configuration

/**
 * The gallery's light or dark look, which follows the system's night mode.
 */
class ThemeProvider private constructor(private val context: Context) {

    fun isDarkMode(): Boolean =
        context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES

    /** Whether the viewer opens full screen; the gallery's own setting, off unless set. */
    fun isImmersiveMode(): Boolean =
        context.getSharedPreferences("gallery_theme", Context.MODE_PRIVATE).getBoolean("immersive_mode", false)

    companion object Instance {
        @Volatile
        private var instance: ThemeProvider? = null

        @JvmStatic
        fun getInstance(context: Context): ThemeProvider =
            instance ?: synchronized(this) {
                instance ?: ThemeProvider(context.applicationContext).also { instance = it }
            }
    }
}
