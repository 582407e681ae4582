package util

import android.content.Context

object DisplayModeHelper {

    /** The screen's orientation as Configuration gives it: 1 portrait, 2 landscape. */
    fun getDisplayMode(context: Context): Int = context.resources.configuration.orientation
}
