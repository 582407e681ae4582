package albumdata

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import sort.ItemSpacing

/** The album list's sort as last chosen; album screens reload their list when it changes. */
object AlbumDataSource {
    private val itemSpacing = MutableLiveData<ItemSpacing?>()

    fun getItemSpacing(): LiveData<ItemSpacing?> = itemSpacing
}
