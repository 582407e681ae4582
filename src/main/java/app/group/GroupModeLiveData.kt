package app.group

import androidx.lifecycle.MutableLiveData

/** The timeline's grouping (0 year, 1 month, other values day), shared by its screens. */
class GroupModeLiveData private constructor() : MutableLiveData<Int>() {
    companion object {
        private val instance = GroupModeLiveData()

        @JvmStatic
        fun getInstance(): GroupModeLiveData = instance
    }
}
