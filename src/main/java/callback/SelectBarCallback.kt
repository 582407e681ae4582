package callback

/** The select bar's actions on the albums selected. */
interface SelectBarCallback {
    fun onDeleteClick()

    fun onRenameClick()
}
