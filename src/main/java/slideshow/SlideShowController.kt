/*
 * Advances a ViewPager2 through media items on a timer driven by a main-thread Handler. At
 * construction, the items' indices are sorted into pools: all items, images only and videos only.
 * The include flags pick a pool, and the random, loop and reverse settings pick the next page
 * within it. start posts the first step; each advance that moves the pager posts the next one. A
 * result of -1 means there is nothing left to show, and stop is called. Pausing keeps the timer
 * running without moving the pager, and playNext skips the wait.
 */
package slideshow

import android.os.Handler
import android.os.Looper
import androidx.viewpager2.widget.ViewPager2
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import java.util.Random
import kotlin.math.absoluteValue

/**
 * Controller driving slideshow auto-play off a [Handler].
 *
 * Holds the media list plus precomputed index pools (all/images/videos) so the next index can be
 * picked per the setting's `includeImages` / `includeVideos` flags.
 */
class SlideShowController(
    private val setting: SlideShowSetting,
    private val viewPager: ViewPager2,
    dataList: List<MediaItem>,
    private val callback: SlideshowCallback?,
) {
    private val mediaList: List<MediaItem> = dataList
    private val imageIndexes = mutableListOf<Int>()
    private val videoIndexes = mutableListOf<Int>()
    private val allIndexes = mutableListOf<Int>()
    /**
     * For example, 3 seconds becomes 3000 ms.
     */
    private val intervalMs: Long = setting.intervalSeconds() * 1000L
    /**
     * Uses the main looper, so advance runs on the UI thread where the pager is changed.
     */
    private val handler = Handler(Looper.getMainLooper())

    private var isRunning = false
    private var isPaused = false

    /**
     * One shared Runnable instance lets removeCallbacks cancel the pending step.
     */
    private val advanceTask = Runnable { advance() }

    init {
        rebuildIndexes()
    }

    @Synchronized
    private fun rebuildIndexes() {
        imageIndexes.clear()
        videoIndexes.clear()
        allIndexes.clear()
        mediaList.indices.forEach { i ->
            allIndexes.add(i)
            when (mediaList[i]) {
                is ImageItem -> imageIndexes.add(i)
                is VideoItem -> videoIndexes.add(i)
            }
        }
    }

    /** Pick the next index out of [positions] according to current shuffle/loop settings. */
    @Synchronized
    private fun pickNextIndex(positions: List<Int>): Int {
        if (positions.isEmpty()) return -1
        val cur = viewPager.currentItem
        // curPos is -1 when the current page is not in the pool. Looping then goes to the first or
        // last entry; not looping returns -1.
        val curPos = positions.indexOf(cur)
        return when {
            !setting.isRandom() && setting.isLoop() -> {
                if (setting.isReverse()) {
                    // For example, with pool [1,4,7] and current page 1, curPos is 0, so the
                    // result wraps to 7.
                    if (curPos > 0) positions[curPos - 1] else positions[positions.size - 1]
                } else {
                    // For example, with current page 7, curPos is 2, which is outside 0 until 2,
                    // so the result is 1.
                    if (curPos in 0 until positions.size - 1) positions[curPos + 1] else positions[0]
                }
            }
            !setting.isRandom() && !setting.isLoop() -> {
                if (setting.isReverse()) {
                    if (curPos > 0) positions[curPos - 1] else -1
                } else {
                    if (curPos in 0 until positions.size - 1) positions[curPos + 1] else -1
                }
            }
            else -> when (positions.size) {
                // With one candidate, the result is the literal page 0.
                1 -> 0
                // two items and current is the first one → return next; otherwise return the first
                2 -> if (positions.indexOf(cur) == 0) positions[curPos + 1] else positions[0]
                else -> {
                    val random = Random()
                    var idx: Int
                    // Pool entries are distinct, so with three or more entries the loop draws
                    // until it hits a page other than the current one.
                    do {
                        idx = random.nextInt(positions.size)
                    } while (positions[idx] == cur)
                    positions[idx]
                }
            }
        }
    }

    private fun advance() {
        // While paused, the step is re-posted without moving, so the pager checks again every
        // interval until resumed.
        if (isPaused) {
            handler.postDelayed(advanceTask, intervalMs)
            return
        }
        val cur = viewPager.currentItem
        val nextIndex = when {
            setting.includeImages() && setting.includeVideos() -> pickNextIndex(allIndexes)
            setting.includeImages() && !setting.includeVideos() -> {
                // Showing images only while the current page is a video jumps to the first image.
                if (mediaList[cur] is VideoItem) {
                    if (imageIndexes.isNotEmpty()) imageIndexes[0] else -1
                } else {
                    // A single image stops the show.
                    if (imageIndexes.size == 1) {
                        -1
                    } else {
                        pickNextIndex(imageIndexes)
                    }
                }
            }
            setting.includeVideos() && !setting.includeImages() -> {
                if (mediaList[cur] is ImageItem) {
                    if (videoIndexes.isNotEmpty()) videoIndexes[0] else -1
                } else if (videoIndexes.size == 1) {
                    // Paused was handled at the top, so this yields -1.
                    if (isPaused) 0 else -1
                } else {
                    pickNextIndex(videoIndexes)
                }
            }
            else -> -1
        }
        if (nextIndex == -1) {
            stop()
            return
        }
        if (nextIndex in mediaList.indices) {
            // Only a move of one page or less animates; for example, 3→4 scrolls, while 3→9 jumps.
            viewPager.setCurrentItem(nextIndex, (nextIndex - cur).absoluteValue <= 1)
            // Only an in-range index schedules the next step.
            handler.postDelayed(advanceTask, intervalMs)
        }
    }

    fun isRunning(): Boolean = isRunning

    fun setPaused(paused: Boolean) {
        isPaused = paused
    }

    fun start() {
        if (allIndexes.isEmpty()) rebuildIndexes()
        callback?.onStart()
        // The first move happens after one full interval, not immediately.
        handler.postDelayed(advanceTask, intervalMs)
        isRunning = true
    }

    /** Moves on to the next item now instead of after the interval. */
    fun playNext() {
        if (!isRunning) return
        // Removes the pending step so the pager does not advance twice.
        handler.removeCallbacks(advanceTask)
        advance()
    }

    fun stop() {
        isPaused = false
        isRunning = false
        handler.removeCallbacks(advanceTask)
        callback?.onStop()
    }
}
