/*
 * Builds its children only in initView, so setSelectCount and setAllSelected must not be called
 * before it, or the lateinit views throw. The owner reports the count and the all-selected state.
 * The select-all button acts on the last state it was told.
 */
package com.fenvaro.photos.gallery.simple.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import listener.SelectCallback
import res.R

/**
 * The bar over a list in select mode: leave select mode, how many are selected, and select or
 * deselect all.
 */
class SelectTopView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    private var callback: SelectCallback? = null
    private var allSelected = false
    private lateinit var countView: TextView
    private lateinit var selectAllView: TextView

    fun initView() {
        // Clearing first lets initView run again without stacking a second copy of the layout.
        removeAllViews()
        LayoutInflater.from(context).inflate(R.layout.select_top_view, this, true)
        countView = findViewById(R.id.select_count)
        selectAllView = findViewById(R.id.select_all)
        findViewById<TextView>(R.id.select_exit).setOnClickListener { callback?.onExit() }
        selectAllView.setOnClickListener {
            // The tap only asks the callback. The label and allSelected change only once the owner
            // calls setAllSelected.
            if (allSelected) callback?.onDeselectAll() else callback?.onSelectAll()
        }
        setSelectCount(0)
    }

    fun setSelectCallback(callback: SelectCallback) {
        this.callback = callback
    }

    fun setSelectCount(count: Int) {
        countView.text = resources.getString(R.string.selected_count, count)
    }

    fun setAllSelected(allSelected: Boolean) {
        this.allSelected = allSelected
        selectAllView.setText(if (allSelected) R.string.deselect_all else R.string.select_all)
    }
}
