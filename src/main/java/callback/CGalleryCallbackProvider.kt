package callback

import android.app.Activity
import android.net.Uri
import android.os.Bundle

/**
 * Where an app that embeds the gallery takes the picks made with the picker kept open
 * ("args-finish-activity" false): that app hands in its callback through setProxy.
 */
object CGalleryCallbackProvider {
    private var proxy: Proxy? = null

    fun getProxy(): Proxy? = proxy

    fun setProxy(proxy: Proxy?) {
        this.proxy = proxy
    }

    class Proxy(val cGalleryCallback: CGalleryCallback)

    interface CGalleryCallback {
        fun onMediaSelected(
            activity: Activity?, uris: List<Uri>, paths: List<String>, mimeTypes: List<String>, bundle: Bundle?
        )
    }
}
