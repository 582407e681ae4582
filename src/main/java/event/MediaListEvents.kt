package event

import android.content.Intent

/** Posted when a screen comes back from a viewer with the item shown last; from names the list that opened it. */
class ActivityReenterEvent<T>(val item: T, val from: String?)

/** Hands an activity's result on to the media list of that activity. */
class ActivityResultEvent(val requestCode: Int, val resultCode: Int, val data: Intent?)

/** Posted as a media grid's selection count changes: how many, and whether that is every item. */
class SelectCountEvent(val count: Int, val isAllSelected: Boolean)

/** Posted as the fast scroll bar is dragged (false) and let go (true). */
class FastScrollEvent(val isFinished: Boolean)

/** Posted when the fast scroll bar is touched. */
class ScrollBarTouchEvent

/** Posted when a media list goes, so the one below sets its shared element callback again. */
class SharedElementRefreshEvent
