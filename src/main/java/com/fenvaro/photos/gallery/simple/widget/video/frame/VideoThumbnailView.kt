/*
 * A horizontal RecyclerView that shows a strip of video frame thumbnails. loadFrames fills a
 * shared list with evenly spaced frames and a blank EMPTY entry at each end, then notifies the
 * adapter if one exists. The first layout measures the view, sets the half width and item width,
 * creates the adapter over that same list, and reports the item count and width to the listener.
 * Frames loaded before that first layout are only stored; they appear once the adapter is
 * attached. Glide loads each frame using the Thumbnail itself as its model.
 */
package com.fenvaro.photos.gallery.simple.widget.video.frame

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.fenvaro.photos.gallery.simple.ext.isLandscape
import res.R
import com.bumptech.glide.signature.ObjectKey
import app.util.ScreenUtils

class VideoThumbnailView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0
) : RecyclerView(context, attributeSet, defStyle) {

    // Falls back to the screen size until the view has been laid out
    var mHalfScreenWidth = 0
        get() {
            if (field == 0) {
                // Example: a portrait screen whose short side is 1080 gives 540.
                field = if (context.isLandscape()) ScreenUtils.getMaxScreenSide() / 2 else ScreenUtils.getMinScreenSide() / 2
            }
            return field
        }
    var mItemWidth = 0
        get() {
            if (field == 0) {
                // With a 1080 short side in portrait, this gives 135. This is the same as half
                // width / 4, which matches the value onLayout later computes.
                field = if (context.isLandscape()) ScreenUtils.getMaxScreenSide() / 16 else ScreenUtils.getMinScreenSide() / 8
            }
            return field
        }
    private var currentPath = ""
    private var itemCount = 0
    var mItemWidthChangeListener: OnItemWidthChangeListener? = null
    private var pendingLayout = true
    private val thumbnailList = mutableListOf<Thumbnail>()

    init {
        setHasFixedSize(true)
        layoutManager = LinearLayoutManager(context, HORIZONTAL, false)
        ThumbnailModelLoader.register(context)
    }

    fun loadFrames(path: String, start: Long, end: Long, count: Int) {
        // Repeating a path returns early even if start, end or count differ, so the old frames
        // stay.
        if (TextUtils.equals(path, currentPath)) return
        this.currentPath = path
        this.itemCount = count
        thumbnailList.clear()
        for (i in 0 until count) {
            // Each position is start + end * i / count. For example, start 0, end 10000 and count
            // 4 give 0, 2500, 5000 and 7500. The last frame never reaches end.
            thumbnailList.add(Thumbnail(path, (end * (i * 1.0F / count)).toLong() + start))
        }
        // The EMPTY sentinels make the list count + 2 long.
        thumbnailList.add(0, Thumbnail(VideoThumbAdapter.EMPTY, 0))
        thumbnailList.add(Thumbnail(VideoThumbAdapter.EMPTY, end))
        // Before the first layout the adapter is null, so this does nothing; the adapter reads the
        // filled list when it is created.
        adapter?.notifyDataSetChanged()
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // This runs only once, so later layouts, such as after a resize, keep the first sizes.
        if (pendingLayout) {
            mHalfScreenWidth = (r - l) / 2
            if (context.isLandscape())
                // Example: a layout 1080 wide in portrait gives a half width of 540 and an item
                // width of 135.
                mItemWidth = mHalfScreenWidth / 8
            else
                mItemWidth = mHalfScreenWidth / 4
            // The adapter is created once and shares thumbnailList, so loadFrames only needs to
            // notify it.
            if (adapter == null) {
                adapter = VideoThumbAdapter(context, thumbnailList)
                (adapter as VideoThumbAdapter).setItemWidth(mHalfScreenWidth)
                (adapter as VideoThumbAdapter).setItemHeight(mItemWidth)
            }
            pendingLayout = false
            // itemCount is 0 here if loadFrames has not run yet.
            mItemWidthChangeListener?.onItemWidthChanged(itemCount, mItemWidth)
        }
    }

    class VideoThumbAdapter(
        context: Context,
        private val dataList: MutableList<Thumbnail>
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        companion object {
            const val EMPTY = "EMPTY"
        }

        private val inflater = LayoutInflater.from(context)
        private var itemWidth = 0
        private var itemHeight = 0

        override fun getItemViewType(position: Int): Int {
            // View type 1 marks the blank padding entries, and 0 marks real frames.
            return if (TextUtils.equals(dataList[position].mPath, EMPTY)) 1 else 0
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            return if (viewType == 0) {
                val root = inflater.inflate(R.layout.videoThumbItem, parent, false)
                // itemHeight serves as the side length of the square frame image.
                VideoThumbHolder(root, itemHeight)
            } else {
                val root = inflater.inflate(R.layout.emptyThumbItem, parent, false)
                // Blank entries are itemWidth wide (half the view) and itemHeight tall.
                root.layoutParams.apply {
                    width = itemWidth
                    height = itemHeight
                }
                EmptyThumbHolder(root)
            }
        }

        override fun getItemCount(): Int {
            return dataList.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = dataList[position]
            // Blank holders show nothing, so only frame holders are bound.
            if (holder is VideoThumbHolder) {
                holder.bindView(item)
            }
        }

        fun setItemWidth(width: Int) {
            this.itemWidth = width
        }

        fun setItemHeight(height: Int) {
            this.itemHeight = height
        }

        class VideoThumbHolder(itemView: View, width: Int) :
            RecyclerView.ViewHolder(itemView) {
            private val thumbView: AppCompatImageView = itemView.findViewById(R.id.video_thumb)

            init {
                val layoutParams = thumbView.layoutParams
                // A size of 0, meaning no size has been set yet, keeps the layout's own
                // dimensions.
                if (width > 0) {
                    layoutParams.width = width
                    layoutParams.height = width
                    thumbView.layoutParams = layoutParams
                }
            }

            fun bindView(thumbnail: Thumbnail) {
                Glide.with(thumbView)
                    .asBitmap()
                    .load(thumbnail)
                    .signature(
                        ObjectKey("${thumbnail.mPath}_${thumbnail.position}")
                    )
                    .placeholder(ColorDrawable(Color.parseColor("#474747")))
                    .into(thumbView)
            }
        }

        class EmptyThumbHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    }

    /**
     * Fires once, after the first layout.
     */
    interface OnItemWidthChangeListener {
        fun onItemWidthChanged(itemCount: Int, itemWidth: Int)
    }
}
