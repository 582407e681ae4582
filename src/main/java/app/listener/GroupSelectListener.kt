package app.listener

import com.fenvaro.photos.gallery.data.bean.TimeLineGroupItem

/** A timeline's date group header asks whether its group is all selected, and reports its check. */
interface GroupSelectListener {
    fun isGroupSelected(item: TimeLineGroupItem): Boolean

    fun onGroupSelectChanged(groupHolderPos: Int, mediaSize: Int, isSelected: Boolean)
}
