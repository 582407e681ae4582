package app.listener

/** Receives the text an InputDialog confirms, once isValid accepts it. */
interface InputCallback {
    fun isValid(text: String): Boolean
    fun onConfirm(text: String)
}
