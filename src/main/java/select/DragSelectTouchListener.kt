package select

import android.content.Context
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

/** What a drag over the grid selects: which cells can be, and their state. */
interface DragSelectReceiver {
    fun isSelectable(position: Int): Boolean
    fun setSelected(position: Int, selected: Boolean)
    fun isSelected(position: Int): Boolean
}

/**
 * Once made active at a cell (a long press), dragging the finger selects every selectable cell
 * between that cell and the one under the finger, and unselects those the drag leaves again.
 */
class DragSelectTouchListener private constructor(private val receiver: DragSelectReceiver) :
    RecyclerView.OnItemTouchListener {
    private var active = false
    private var start = RecyclerView.NO_POSITION
    private var end = RecyclerView.NO_POSITION

    fun setActive(active: Boolean, initialPosition: Int) {
        this.active = active
        start = initialPosition
        end = initialPosition
    }

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean = active

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
        when (e.actionMasked) {
            MotionEvent.ACTION_MOVE -> {
                val child = rv.findChildViewUnder(e.x, e.y) ?: return
                val position = rv.getChildAdapterPosition(child)
                if (position == RecyclerView.NO_POSITION || position == end) return
                val old = minOf(start, end)..maxOf(start, end)
                val new = minOf(start, position)..maxOf(start, position)
                for (i in old) if (i !in new && receiver.isSelected(i)) receiver.setSelected(i, false)
                for (i in new) if (receiver.isSelectable(i) && !receiver.isSelected(i)) receiver.setSelected(i, true)
                end = position
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> active = false
        }
    }

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}

    companion object {
        fun create(context: Context, receiver: DragSelectReceiver, config: Any?): DragSelectTouchListener =
            DragSelectTouchListener(receiver)
    }
}
