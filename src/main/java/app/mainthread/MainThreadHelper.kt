/*
 * Builds Handlers for a Looper, preferring asynchronous ones whose messages are not held back by
 * sync barriers. It also eagerly wraps an async main-looper Handler in a HandlerContext to expose
 * as the main dispatcher.
 */
package app.mainthread

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

object MainThreadHelper {
    /**
     * Any exception while building the dispatcher leaves this null instead of failing object
     * initialization.
     */
    val mainDispatcher: MainThreadDispatcher? = runCatching {
        HandlerContext(createHandler(Looper.getMainLooper(), true))
    }.getOrNull()

    @Volatile
    private var choreographer: Choreographer? = null

    fun createHandler(looper: Looper, async: Boolean): Handler {
        if (!async) {
            return Handler(looper)
        }
        // From API 28, createAsync returns an asynchronous Handler; it is looked up by reflection
        // here.
        if (Build.VERSION.SDK_INT >= 28) {
            val createAsync = Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
            return createAsync.invoke(null, looper) as Handler
        }
        val constructor = try {
            Handler::class.java.getDeclaredConstructor(Looper::class.java, Handler.Callback::class.java, Boolean::class.java)
        } catch (e: NoSuchMethodException) {
            // If the three-argument constructor is absent, falls back to an ordinary synchronous
            // Handler.
            return Handler(looper)
        }
        return constructor.newInstance(looper, null, true)
    }
}
