package util

import android.content.Context
import android.widget.Toast
import app.R

object ToastUtils {
    /** Tells that no more than max items can be picked. */
    fun showSelectLimit(context: Context?, max: Int) {
        context ?: return
        Toast.makeText(context, context.getString(R.string.picker_select_limit, max), Toast.LENGTH_SHORT).show()
    }
}
