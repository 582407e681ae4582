package config

import android.app.Application
import android.content.Context

/**
 * Whether the gallery can start from this context: it needs the app's Application.
 */
object ActivityChecker {
    fun isAvailable(context: Context): Boolean = context.applicationContext is Application
}
