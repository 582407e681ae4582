/*
 * Declares a sealed base dispatcher type; subclasses must live in this package and module.
 */
package app.mainthread

import kotlinx.coroutines.r0_2
import kotlinx.coroutines.y1_2

sealed class MainThreadDispatcher : y1_2(), r0_2
