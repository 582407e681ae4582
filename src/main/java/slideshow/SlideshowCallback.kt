package slideshow

/** Told when a slideshow starts and when it stops. */
interface SlideshowCallback {
    fun onStart()
    fun onStop()
}
