/*
 * Shows a text label beside a switch, both looked up by id after inflation, and forwards each
 * switch change to one optional CheckChangeCallback with this view as the source. The text id and
 * checked state held in fields are applied to the child views in onFinishInflate.
 */
package com.fenvaro.photos.gallery.common.lib.widget.slider

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.CompoundButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.appcompat.widget.SwitchCompat
import res.IdRes

class SlideShowSettingView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0
) :
    LinearLayoutCompat(context, attributeSet, defStyleAttr),
    CompoundButton.OnCheckedChangeListener {
    private lateinit var mTxtView: AppCompatTextView
    private var checkChangeCallback: CheckChangeCallback? = null
    private var checked = false
    private var txtId = 0
    private lateinit var mSwitch: SwitchCompat
    /**
     * Fires for user taps and for programmatic changes from setCheck alike, since the switch calls
     * its listener whenever its state actually changes.
     */
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        checkChangeCallback?.onCheckChanged(this, isChecked)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        mTxtView = findViewById(IdRes.cgallery_slide_setting_txt)
        if (txtId != 0) mTxtView.setText(txtId)
        mSwitch = findViewById(IdRes.cgallery_slide_setting_switch)
        mSwitch.isChecked = checked
        mSwitch.setOnCheckedChangeListener(this)
    }

    /**
     * Needs onFinishInflate to have run first, because mSwitch is only assigned there.
     */
    fun setCheck(isCheck: Boolean) {
        checked = isCheck
        mSwitch.isChecked = isCheck
    }

    fun setCheckChangeCallback(checkChangeCallback: CheckChangeCallback?) {
        this.checkChangeCallback = checkChangeCallback
    }

    fun setTxtId(txtId: Int) {
        this.txtId = txtId
        mTxtView.setText(txtId)
    }

    fun isChecked(): Boolean {
        return mSwitch.isChecked
    }

    interface CheckChangeCallback {
        fun onCheckChanged(view: View?, isChecked: Boolean)
    }
}
