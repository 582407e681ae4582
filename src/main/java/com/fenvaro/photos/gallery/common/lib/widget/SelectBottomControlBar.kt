/*
 * Inflates its own layout and passes delete and rename clicks on to the SelectBarCallback given
 * through setMCallback; before one is set, the clicks do nothing. setSelectAlbum shows or hides
 * rename, and setSelectCount enables the two buttons from the selection size.
 */
package com.fenvaro.photos.gallery.common.lib.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import callback.SelectBarCallback
import res.R

/** The bar under a list in select mode: delete, and rename when one album is selected. */
class SelectBottomControlBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    private var callback: SelectBarCallback? = null
    private var selectAlbum = false
    private val deleteView: View
    private val renameView: View

    init {
        LayoutInflater.from(context).inflate(R.layout.select_bottom_control_bar, this, true)
        deleteView = findViewById(R.id.action_delete)
        renameView = findViewById(R.id.action_rename)
        deleteView.setOnClickListener { callback?.onDeleteClick() }
        renameView.setOnClickListener { callback?.onRenameClick() }
        // Starts as if nothing were selected, so delete is disabled.
        setSelectCount(0)
    }

    fun setMCallback(callback: SelectBarCallback) {
        this.callback = callback
    }

    /** Albums can be renamed from the bar; media cannot. */
    fun setSelectAlbum(selectAlbum: Boolean) {
        // Only visibility changes here; rename's enabled state stays as the last setSelectCount
        // left it until setSelectCount is called again.
        this.selectAlbum = selectAlbum
        renameView.visibility = if (selectAlbum) View.VISIBLE else View.GONE
    }

    fun setSelectCount(count: Int) {
        deleteView.isEnabled = count > 0
        // Rename needs album mode and exactly one selection; a count of 2 disables it.
        renameView.isEnabled = selectAlbum && count == 1
    }
}
