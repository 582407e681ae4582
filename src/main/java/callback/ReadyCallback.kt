package callback

/** Told once a screen's views and pages exist. */
interface ReadyCallback {
    fun onReady()
}
