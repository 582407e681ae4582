package privacy

/** Told by the PIN screen when the PIN was set or entered right. */
interface PrivateListener {
    fun onPinSuccess() {}
}
