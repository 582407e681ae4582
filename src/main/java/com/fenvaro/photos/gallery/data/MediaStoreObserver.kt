/*
 * Watches for content changes and turns each burst of them into one reload of the data source on
 * the main thread. Every onChange restarts a one-second delayed message, so only the last change
 * of a burst leads to onReloadAll. A flag held in the companion is shared by all observers and
 * lets the next due reload be dropped once.
 */
package com.fenvaro.photos.gallery.data

import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.Log

class MediaStoreObserver(private val dataSourceContract: MediaDataSource, handler: Handler) :
    ContentObserver(handler) {

    private val reloadHandler = Handler(Looper.getMainLooper()) { msg ->
        if (msg.what == MSG_WHAT_RELOAD_ALL) {
            // The flag is cleared as it is read, so setting it skips only one reload.
            if (suppressReload) {
                suppressReload = false
            } else {
                dataSourceContract.onReloadAll()
                Log.i(TAG, "onReloadAll")
            }
        }
        true
    }

    private fun scheduleReload() {
        // Removing the pending message first is what debounces: changes at 0, 300 and 800 ms give
        // a single reload near 1800 ms.
        reloadHandler.removeMessages(MSG_WHAT_RELOAD_ALL)
        reloadHandler.sendEmptyMessageDelayed(MSG_WHAT_RELOAD_ALL, RELOAD_INTERVAL)
    }

    override fun onChange(selfChange: Boolean, uri: Uri?) {
        super.onChange(selfChange, uri)
        Log.i(TAG, "onChange: selfChange = $suppressReload, uri = $uri")
        scheduleReload()
    }

    companion object {
        private const val TAG = "MediaStoreObserver"
        private const val MSG_WHAT_RELOAD_ALL = 134
        private const val RELOAD_INTERVAL = 1000L

        // When set, the next scheduled reload is skipped once.
        private var suppressReload = false

        fun setSuppressReload(suppressReload: Boolean) {
            this.suppressReload = suppressReload
        }
    }
}
