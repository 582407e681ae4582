/*
 * Base for sorters of Comparable items. It gives subclasses a comparator that orders the largest
 * item first, and a binary search over MediaItem lists that must already be sorted by dateTaken,
 * newest first.
 */
package com.fenvaro.photos.gallery.data

import com.fenvaro.photos.gallery.data.bean.MediaItem
import java.util.Collections
import java.util.Comparator

abstract class MediaSortHelper<T : Comparable<T>> {

    var items: List<T>? = null
    protected val comparator: Comparator<T> = Comparator { t1, t2 -> compareItems(t1, t2) }
    private val mediaComparator: Comparator<MediaItem> = Comparator { t1, t2 -> compareMediaItems(t1, t2) }

    open val parent: MediaSortHelper<T>? = null

    abstract fun sortItems(items: MutableList<T>?): List<T>?

    private fun compareItems(a: T?, b: T?): Int {
        // Reverses natural order: for a=3 and b=5 it returns 5.compareTo(3), which is positive, so
        // 5 comes first. A null on either side gives -1.
        return if (b == null || a == null) -1 else b.compareTo(a)
    }

    private fun compareMediaItems(a: MediaItem?, b: MediaItem?): Int {
        return if (b == null || a == null) -1 else b.dateTaken.compareTo(a.dateTaken)
    }

    /**
     * 在给定的子列表中，根据媒体项数据，查找给定媒体项的位置。
     */
    protected fun findItemIndex(subItems: List<MediaItem>, item: MediaItem): Int {
        return Collections.binarySearch(subItems, item, mediaComparator)
    }
}
