package app.listener

/** The timeline's search action. */
interface OnSearchClickListener {
    fun onSearchClick()
}
