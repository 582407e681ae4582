package app.purchase

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's purchase and state preferences. Only what its callers use: the gallery database's
 * migration mark.
 */
class PurchaseManager private constructor(context: Context) {
    private val prefs: SharedPreferences = context.getSharedPreferences("purchase", Context.MODE_PRIVATE)

    fun setDatabaseMigrated(migrated: Boolean) {
        prefs.edit().putBoolean("database_migrated", migrated).apply()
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
