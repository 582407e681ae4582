/*
 * Builds the viewer's bottom bar from the layout the subclass returns, then finds and wires its
 * share, edit, delete and more buttons to mCallback. Any tap made before a callback is set does
 * nothing.
 */
package com.fenvaro.photos.gallery.simple.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import controls.BottomControlCallback
import res.R

/**
 * The bar under a viewed item: share, edit, delete and more. The subclass names the layout, which
 * holds these buttons and its own.
 */
abstract class DetailBottomControlBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    var mCallback: BottomControlCallback? = null
    protected val mShareLayout: ViewGroup
    protected val mEditLayout: ViewGroup
    protected val mMoreLayout: ViewGroup
    protected val mEditAdIcon: View

    init {
        // getLayoutID runs from the base class init, before the subclass's own property
        // initializers, so it must return a constant and not read subclass state.
        LayoutInflater.from(context).inflate(getLayoutID(), this, true)
        mShareLayout = findViewById(R.id.bottom_control_share)
        mEditLayout = findViewById(R.id.bottom_control_edit)
        mMoreLayout = findViewById(R.id.bottom_control_more)
        mEditAdIcon = findViewById(R.id.bottom_control_edit_ad)
        mShareLayout.setOnClickListener { mCallback?.onShareClick() }
        mEditLayout.setOnClickListener { mCallback?.onEditClick() }
        // Delete is only looked up to attach its listener, so subclasses get no field for it.
        findViewById<View>(R.id.bottom_control_delete).setOnClickListener { mCallback?.onDeleteClick() }
        // The more tap hands the clicked view itself on to onMoreClick.
        mMoreLayout.setOnClickListener { mCallback?.onMoreClick(it) }
    }

    protected abstract fun getLayoutID(): Int
}
