/*
 * Holds the six slideshow choices. load reads them from the private "slideshow" preferences, and
 * save writes them back under the same keys. The accessor methods return the properties unchanged
 * for SlideShowController.
 */
package slideshow

import android.content.Context

/**
 * How the slideshow runs: seconds per item, random or in order, looping, backwards, and whether
 * images and videos take part. Kept in the "slideshow" preferences.
 */
class SlideShowSetting(
    var interval: Int = 3,
    var random: Boolean = false,
    var loop: Boolean = true,
    var reverse: Boolean = false,
    var images: Boolean = true,
    var videos: Boolean = true,
) {
    /**
     * Not clamped here. The controller multiplies it by 1000, so 3 gives 3000 ms between items.
     */
    fun intervalSeconds(): Int = interval
    fun isRandom(): Boolean = random
    fun isLoop(): Boolean = loop
    fun isReverse(): Boolean = reverse
    fun includeImages(): Boolean = images
    fun includeVideos(): Boolean = videos

    fun save(context: Context) {
        // apply() updates the preferences in memory at once and writes them to disk in the
        // background. Each key must match the one load reads.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
            .putInt("interval", interval).putBoolean("random", random).putBoolean("loop", loop)
            .putBoolean("reverse", reverse).putBoolean("images", images).putBoolean("videos", videos)
            .apply()
    }

    companion object {
        private const val PREFS = "slideshow"

        fun load(context: Context): SlideShowSetting {
            val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            // A missing key falls back to the constructor's default. A first run therefore gets 3
            // s, in order, looping, forward, with both images and videos.
            return SlideShowSetting(
                prefs.getInt("interval", 3), prefs.getBoolean("random", false),
                prefs.getBoolean("loop", true), prefs.getBoolean("reverse", false),
                prefs.getBoolean("images", true), prefs.getBoolean("videos", true)
            )
        }
    }
}
