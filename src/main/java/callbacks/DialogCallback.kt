package callbacks

/** Told a confirm dialog's answer: onResult with its check box, onConfirm when it has none. */
interface DialogCallback {
    fun onResult(checked: Boolean)

    fun onConfirm()
}
