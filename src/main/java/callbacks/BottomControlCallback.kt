package callbacks

/** What the bar under a list in select mode hands on: delete (after the user's consent) and share. */
interface BottomControlCallback {
    fun onPermissionRequest()
    fun onShareClick()
}
