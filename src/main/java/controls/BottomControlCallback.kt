package controls

import android.view.View

/** What the viewer's bottom bar hands on: one call per button; a viewer without a button leaves its call empty. */
interface BottomControlCallback {
    fun onMoreClick(view: View) {}
    fun onFavoriteClick(favorite: Boolean) {}
    fun onRotateClick() {}
    fun onDeleteClick() {}
    fun onEditClick() {}
    fun onShareClick() {}
    fun onRestoreClick() {}
    fun onRemovePrivateClick() {}
}
