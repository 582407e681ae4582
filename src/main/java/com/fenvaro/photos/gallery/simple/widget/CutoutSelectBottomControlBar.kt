/*
 * Inflates the cutout select layout into itself and forwards its two buttons' taps to whichever
 * BottomControlCallback is set in mCallback. The owner keeps the buttons in step with the
 * selection by calling setSelectCount.
 */
package com.fenvaro.photos.gallery.simple.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import callbacks.BottomControlCallback
import gallery.R

/** The bar under the cutout album in select mode: share and delete the selected items. */
class CutoutSelectBottomControlBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    var mCallback: BottomControlCallback? = null
    private val shareView: View
    private val deleteView: View

    init {
        LayoutInflater.from(context).inflate(R.layout.cutout_select_bottom_bar, this, true)
        shareView = findViewById(R.id.cutout_select_share)
        deleteView = findViewById(R.id.cutout_select_delete)
        shareView.setOnClickListener { mCallback?.onShareClick() }
        // A delete tap is reported as onPermissionRequest, not as a delete.
        deleteView.setOnClickListener { mCallback?.onPermissionRequest() }
        // Starts at nothing selected, so both buttons begin disabled.
        setSelectCount(0)
    }

    fun setSelectCount(count: Int) {
        shareView.isEnabled = count > 0
        deleteView.isEnabled = count > 0
    }
}
