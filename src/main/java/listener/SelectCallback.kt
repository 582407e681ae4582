package listener

/** The select top bar's actions. */
interface SelectCallback {
    fun onSelectAll()

    fun onExit()

    fun onDeselectAll()
}
