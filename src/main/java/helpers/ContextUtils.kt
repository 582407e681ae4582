package helpers

import android.app.Application
import android.content.Context
import android.content.ContextWrapper

object ContextUtils {

    /** The Application a context belongs to, or null when none can be reached from it. */
    fun findApplication(context: Context?): Application? {
        var ctx = context
        while (ctx != null) {
            if (ctx is Application) return ctx
            (ctx.applicationContext as? Application)?.let { return it }
            ctx = (ctx as? ContextWrapper)?.baseContext
        }
        return null
    }
}
