package util

import android.app.Application
import android.content.Context
import helpers.ContextUtils

/** The Application this context belongs to, or null when none can be reached from it. */
fun Context.getApplication(): Application? = ContextUtils.findApplication(this)
