// Stand-in for the native ads a media grid shows between its groups (no ad SDK is served here): no ad loads.
package memory

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import ads.AdHandle

class MediaGroupManager private constructor() {
    private val groupData = MutableLiveData<List<AdHandle>>()

    fun load(context: Context) {
        groupData.value = emptyList()
    }

    fun getGroupData(): LiveData<List<AdHandle>> = groupData

    companion object {
        private val instance = MediaGroupManager()

        fun getInstance(): MediaGroupManager = instance
    }
}
