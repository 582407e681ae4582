/*
 * Logs the message of every uncaught coroutine exception that reaches it, under the fragment's
 * tag; it extends AbstractCoroutineContextElement with the CoroutineExceptionHandler key, so it
 * can be added to a coroutine context.
 */
package com.fenvaro.lib.photos.editor.view

import android.util.Log
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class CutoutExceptionHandler(private val fragment: EditorCutoutBackgroundFragment) :
    AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // Only the message is logged, not the stack trace; a null message prints as "null".
        Log.e(fragment.fragmentTag, "error  =" + exception.message)
    }
}
