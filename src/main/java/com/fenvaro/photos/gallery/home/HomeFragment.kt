/*
 * Hosts a two-page ViewPager2 with the day timeline first and the album grid second, restores the
 * last page from PurchaseManager and reports each later page change to it through
 * PageChangeListener. The host calls reloadCurrent, resetCurrent, enterSelectMode and
 * handleBackPressed to drive selection; each checks the timeline before the album and acts on at
 * most one of them. EventBus events on the main thread turn swiping off while select mode is on,
 * and selectModeActive stops ViewPagerEnabledEvent from turning it back on. initViews runs from
 * onCreateView, so every member that touches pager or the child fragments needs the view to exist
 * first.
 */
package com.fenvaro.photos.gallery.home

import adapter.HomePagerAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import callback.ReadyCallback
import com.fenvaro.photos.gallery.common.lib.ui.album.AlbumFragment
import com.fenvaro.photos.gallery.common.lib.ui.album.BaseAlbumFragment
import app.purchase.PurchaseManager
import event.SelectModeChangeEvent
import event.ViewPagerEnabledEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.timeline.DayTimelineFragment
import theme.ThemeObserver
import widget.enableViewPager2Fix

/**
Zeitleiste oder Album generieren und anzeigen
 */
class HomeFragment : Fragment() {
    /**
     * Assigned in initViews; reading it before onCreateView throws
     * UninitializedPropertyAccessException.
     */
    lateinit var pager: ViewPager2
    private var readyCallback: ReadyCallback? = null
    private lateinit var photosFragment: DayTimelineFragment
    private lateinit var albumFragment: BaseAlbumFragment
    /**
     * Copy of the last SelectModeChangeEvent state, used to gate onViewPagerEnabled.
     */
    private var selectModeActive: Boolean = false

    companion object {
        fun newInstance(bundle: Bundle?) = HomeFragment().also {it.arguments = bundle}
    }

    private fun initViews(view: View) {
        pager = view.findViewById(R.id.pager)
        pager.enableViewPager2Fix()

        // Both pages get the same arguments bundle that this fragment received.
        photosFragment = DayTimelineFragment.newInstance(arguments)
        albumFragment = AlbumFragment.newInstance(arguments, 4)
        // Index 0 is the timeline and index 1 the album, so the saved page number refers to this
        // order.
        val list = arrayOf(photosFragment, albumFragment).asList()
        val adapter = HomePagerAdapter(childFragmentManager, lifecycle, list)
        // With only two pages, a limit of 1 keeps the page that is not shown created as well.
        pager.offscreenPageLimit = 1
        pager.adapter = adapter
        // Zuletzt gewählte Seite wiederherstellen und jeden Seitenwechsel speichern
        val purchaseManager = PurchaseManager.getInstance(view.context)
        // The saved page is restored before the callback is registered, so restoring it does not
        // report a page change back to the manager.
        pager.setCurrentItem(purchaseManager.getSavedPage())
        pager.registerOnPageChangeCallback(PageChangeListener(purchaseManager))
    }

    /**
     * Clears the selection but stays in select mode; does nothing when neither page is selecting.
     */
    fun reloadCurrent() {
        if (photosFragment.isSelectMode()) {
            photosFragment.clearSelection()
        } else if (albumFragment.selectMode) {
            albumFragment.clearSelection()
        }
    }

    /**
     * Leaves select mode entirely, unlike reloadCurrent which only clears the selection.
     */
    fun resetCurrent() {
        if (photosFragment.isSelectMode()) {
            photosFragment.exitSelectMode()
        } else if (albumFragment.selectMode) {
            albumFragment.exitSelectMode()
        }
    }

    /**
     * Returns true when the back press was used to leave select mode, false to let the caller
     * handle it.
     */
    fun handleBackPressed(): Boolean {
        if (photosFragment.isSelectMode()) {
            photosFragment.exitSelectMode()
            return true
        }

        if (albumFragment.selectMode) {
            albumFragment.exitSelectMode()
            return true
        }

        return false
    }

    /**
     * Only acts when a page is already in select mode; it then selects every item on that page,
     * otherwise nothing happens.
     */
    fun enterSelectMode() {
        if (photosFragment.isSelectMode()) {
            photosFragment.selectAll()
        } else if (albumFragment.selectMode) {
            albumFragment.selectAllAlbums()
        }
    }

    /**
     * Must be set before onViewCreated; a callback set later is never invoked.
     */
    fun setReadyCallback(readyCallback: ReadyCallback?) {
        this.readyCallback = readyCallback
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.simple_home_fragment, container, false)
        initViews(view)
        return view
    }

    /**
     * Unregisters in onStop what onStart registered, keeping the two calls paired.
     */
    override fun onStop() {
        ThemeObserver.unregister(this)
        super.onStop()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectModeChangeEvent(selectModeChangeEvent: SelectModeChangeEvent) {
        // Swiping is disabled for the whole time select mode is on.
        pager.isUserInputEnabled = !selectModeChangeEvent.isSelectMode
        selectModeActive = selectModeChangeEvent.isSelectMode
    }

    override fun onStart() {
        super.onStart()
        ThemeObserver.register(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Fires after initViews has run, so pager and both child fragments are usable in the
        // callback.
        readyCallback?.onReady()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onViewPagerEnabled(enabledPagerEvent: ViewPagerEnabledEvent) {
        // While select mode is on, enable requests are ignored so swiping stays off until
        // SelectModeChangeEvent ends it.
        if (!selectModeActive) {
            this.pager.isUserInputEnabled = enabledPagerEvent.isEnabled
        }
    }
}
