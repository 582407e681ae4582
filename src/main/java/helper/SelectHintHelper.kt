package helper

import android.content.Context
import android.widget.Toast
import res.R

object SelectHintHelper {
    /** Tells that the album pressed cannot be selected. */
    fun showNotSelectableHint(context: Context) {
        Toast.makeText(context, R.string.album_not_selectable, Toast.LENGTH_SHORT).show()
    }
}
