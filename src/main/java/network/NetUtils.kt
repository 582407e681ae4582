package network

import android.content.Context
import android.net.ConnectivityManager

object NetUtils {
    /** Whether the device has a connected network now. */
    fun isNetworkAvailable(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        return manager?.activeNetworkInfo?.isConnected == true
    }
}
