/*
 * Sizes gallery grid cells from the screen sides and a grid spacing resource. init must run first:
 * it fills itemSizeBySpan, for spans 2 through 8, with how many cells of that span's width fit
 * along the longer screen side. getNearestSpan maps such a count back to a span, getSizeForSpan
 * reads it forward, and isSpanValid checks a value against the stored range. Before init,
 * getNearestSpan and getSizeForSpan fall back to their inputs.
 */
package app.util

import android.content.Context
import android.content.res.Configuration
import com.fenvaro.photos.gallery.data.Dimens
import kotlin.math.abs

object ThumbnailSizer {
    private val itemSizeBySpan = LinkedHashMap<Int, Int>()
    private var gridSpacing = 0
    private var initialized = false

    fun init(context: Context) {
        gridSpacing = context.getDimensionPixels(Dimens.gridSpacing)

        for (span in 2 until 9) {
            // An undefined orientation makes getItemWidth use the shorter side: with sides 1080
            // and 2400 and spacing 4, span 3 gives (1080 - 8) / 3 = 357, and 2400 / 357 = 6 is
            // stored.
            val itemWidth = getItemWidth(span)
            itemSizeBySpan.put(
                span,
                ScreenUtils.getMaxScreenSide() / itemWidth
            )
        }

        initialized = true
    }

    fun getNearestSpan(size: Int): Int {
        var tempPos = size
        for (index in 2 until 9) {
            val sp = itemSizeBySpan[index]
            // There is no break, so the last span within tolerance wins; a stored value matches
            // when equal, up to 2 below size or 1 above it. If none matches, size itself is
            // returned.
            sp?.let { span ->
                if (span == size || (span < size && abs(size - span) <= 2) || (span > size && abs(
                        size - span
                    ) <= 1)
                ) {
                    tempPos = index
                }
            }
        }
        return tempPos
    }

    fun getSizeForSpan(span: Int): Int {
        // Falls back to the span itself for any key init did not store.
        return itemSizeBySpan[span] ?: span
    }

    fun getItemWidth(span: Int, orientation: Int = Configuration.ORIENTATION_UNDEFINED): Int {
        // Portrait uses the longer side and any other orientation the shorter; the (span - 1) gaps
        // are removed before dividing.
        return ((if (orientation == Configuration.ORIENTATION_PORTRAIT) ScreenUtils.getMaxScreenSide()
        else ScreenUtils.getMinScreenSide()) - (span - 1) * gridSpacing) / span
    }


    fun getItemCount(span: Int, orientation: Int): Int {
        val minSide =
            if (orientation == Configuration.ORIENTATION_PORTRAIT) ScreenUtils.getMinScreenSide()
            else ScreenUtils.getMaxScreenSide()
        val maxSide =
            if (orientation == Configuration.ORIENTATION_PORTRAIT) ScreenUtils.getMaxScreenSide()
            else ScreenUtils.getMinScreenSide()
        // Each side is divided separately with integer division: sides 1080 and 2400 with span 4
        // give 270 * 600 = 162000.
        return (minSide / span) * (maxSide / span)
    }

    fun isSpanValid(spanCount: Int, orientation: Int): Boolean {
        if (orientation == Configuration.ORIENTATION_UNDEFINED) {
            // An undefined orientation checks the span count itself, 2 through 8.
            return spanCount in 2 until 9
        }
        // Otherwise the value is checked against the sizes stored for spans 2 and 8
        val minSize = itemSizeBySpan[2]
        val maxSize = itemSizeBySpan[8]
        // Both bounds are null before init, so the result is then false; the range is inclusive.
        return minSize != null && maxSize != null && spanCount in minSize..maxSize
    }

    private fun Context.getDimensionPixels(dimenRes: Int): Int {
        return this.resources.getDimensionPixelSize(dimenRes)
    }
}
