package app.search

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import com.fenvaro.photos.gallery.data.bean.MediaItem

/**
 * One result of the gallery's search: its type (0 a date, 1 a place, 2 a label), the text
 * that matched, and its items, newest first.
 */
class SearchResultItem(val type: Int, val title: String?) {
    var mediaItems: List<MediaItem> = emptyList()
    val count: Int
        get() = mediaItems.size
    /** The text searched for, which the title shows highlighted. */
    var keyword: String? = null

    fun getHighlightedTitle(color: Int): CharSequence {
        val text = SpannableString(title ?: "")
        val key = keyword
        val start = if (key.isNullOrEmpty()) -1 else text.indexOf(key, ignoreCase = true)
        if (start >= 0) {
            text.setSpan(ForegroundColorSpan(color), start, start + key!!.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return text
    }
}
