/*
 * Looks up an address for a latitude and longitude through the platform Geocoder and returns the
 * first match, or null when the lookup fails or finds nothing.
 */
package app.util

import android.content.Context
import android.location.Address
import android.location.Geocoder
import java.io.IOException

object GeocoderHelper {
    fun reverseGeocode(context: Context, latitude: Double, longitude: Double): Address? {
        val geocoder = Geocoder(context)
        val addresses = try {
            // Requests at most one result.
            geocoder.getFromLocation(latitude, longitude, 1)
        } catch (e: IOException) {
            // 네트워크 연결 문제 등으로 예외처리
            e.printStackTrace()
            null
        } catch (e: IllegalArgumentException) {
            // latitude 및 longitude 값 범위가 잘못된 경우 예외처리
            e.printStackTrace()
            null
        }
        // Null covers both a caught exception and an empty list, so callers see one failure value.
        return if (addresses.isNullOrEmpty()) {
            null
        } else {
            addresses[0]
        }
    }
}
