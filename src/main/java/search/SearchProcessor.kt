package search

import app.gallery.dao.MediaDao
import app.search.SearchResultItem
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem

/**
 * Searches the items in memory, ignoring case: by the date they were taken (type 0), their place
 * (address, locality or country, type 1) and their label (type 2). Each matching text is one
 * result; type -1 holds every matching item.
 */
class SearchProcessor(imageItems: List<ImageItem>, videoItems: List<VideoItem>, dao: MediaDao) {
    private val items: List<MediaItem> = (imageItems + videoItems).sortedWith(MediaItem.defaultComparator())

    fun search(keyword: String?): List<SearchResultItem> {
        if (keyword.isNullOrEmpty()) {
            return emptyList()
        }
        val results = ArrayList<SearchResultItem>()
        for (type in 0..2) {
            items.mapNotNull { texts(it, type).firstOrNull { text -> text.contains(keyword, true) } }
                .distinct()
                .forEach { results.add(loadDetail(SearchResultItem(type, it).also { result -> result.keyword = keyword })) }
        }
        return results
    }

    fun searchAll(keyword: String?): SearchResultItem {
        val result = SearchResultItem(-1, keyword)
        if (!keyword.isNullOrEmpty()) {
            result.mediaItems = items.filter { item -> (0..2).any { type -> texts(item, type).any { it.contains(keyword, true) } } }
        }
        return result
    }

    /** Fills the result with the items its text stands for. */
    fun loadDetail(result: SearchResultItem): SearchResultItem {
        result.mediaItems = if (result.type < 0) {
            searchAll(result.title).mediaItems
        } else {
            items.filter { result.title in texts(it, result.type) }
        }
        return result
    }

    private fun texts(item: MediaItem, type: Int): List<String> = when (type) {
        0 -> listOf(item.formatDate(2))
        1 -> listOfNotNull(item.address, item.locality, item.countryName)
        else -> listOfNotNull(item.label)
    }
}
