package pin

import androidx.fragment.app.Fragment

/** Hands the PIN screen the screen that follows a correct PIN. */
interface PinFragmentProvider {
    fun hasNextFragment(): Boolean

    fun nextFragment(): Fragment
}
