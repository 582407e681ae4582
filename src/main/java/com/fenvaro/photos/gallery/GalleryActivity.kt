package com.fenvaro.photos.gallery

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.core.view.isVisible
import app.purchase.PurchaseManager
import com.fenvaro.photos.gallery.home.HomeFragment
import com.fenvaro.photos.gallery.simple.base.BaseActivity
import event.SelectModeChangeEvent
import gallery.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import privacy.DetailHost

/**
 * The gallery home: HomeFragment in fragment_container, which album pages replace; main_container
 * around it takes the pages laid over the whole screen, such as search. In select mode it offers
 * HomeFragment's select all, and back leaves select mode first. It keeps the private album's PIN
 * for the PIN screen.
 */
class GalleryActivity : BaseActivity(), DetailHost {
    private lateinit var selectAllView: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gallery)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, HomeFragment.newInstance(intent.extras))
                .commit()
        }
        selectAllView = findViewById(R.id.home_select_all)
        selectAllView.setOnClickListener { home()?.enterSelectMode() }
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (home()?.handleBackPressed() == true) return
                // Otherwise back does what it would without this callback: pop a page or finish.
                isEnabled = false
                onBackPressedDispatcher.onBackPressed()
                isEnabled = true
            }
        })
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectModeChangeEvent(event: SelectModeChangeEvent) {
        selectAllView.isVisible = event.isSelectMode
    }

    override fun getPinCode(): String? = PurchaseManager.getInstance(this).getPinCode()

    override fun setPinCode(pinCode: String?) {
        pinCode?.let { PurchaseManager.getInstance(this).setPinCode(it) }
    }

    private fun home() = supportFragmentManager.findFragmentById(R.id.fragment_container) as? HomeFragment
}
