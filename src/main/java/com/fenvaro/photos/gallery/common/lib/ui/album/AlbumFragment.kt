/*
 * Shows the albums page as its own toolbar screen, adding a selection top bar, a banner ad for
 * non-pro users and a mode-specific refresh on top of BaseAlbumFragment. newInstance writes the
 * mode into a copied bundle. onCreate reads the mode and the full-screen flag back, so both are
 * set by the time onViewReady builds the views. Top-bar taps reach the base selection helpers
 * through selectCallback, and updateSelectionUi pushes the count and all-selected flag back to the
 * bar. The banner is attached in onViewReady and released in onDestroyView.
 */
package com.fenvaro.photos.gallery.common.lib.ui.album

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.Toolbar
import androidx.core.view.isVisible
import androidx.lifecycle.LiveData
import com.fenvaro.photos.gallery.simple.ext.isPro
import com.fenvaro.photos.gallery.simple.widget.SelectTopView
import com.fenvaro.promotion.ads.helper.AdsHelper
import listener.SelectCallback
import model.AlbumData
import res.R
import sort.ItemSpacing
import util.getApplication

open class AlbumFragment : BaseAlbumFragment() {
    companion object {
        fun newInstance(args: Bundle?, mode: Int): AlbumFragment {
            return AlbumFragment().apply {
                // A copy: the "more albums" page is made from the albums page's own arguments,
                // whose mode must stay.
                arguments = if (args != null) Bundle(args) else Bundle()
                // Written after the copy, so this mode replaces any mode the source bundle already
                // held.
                arguments!!.putInt(albumModeKey, mode)
            }
        }
    }

    private lateinit var selectTopBar: SelectTopView
    private lateinit var bannerAdLayout: FrameLayout

    /**
     * Set from "key-full-screen" in onCreate; when true, the root view stops fitting itself to the
     * system windows.
     */
    private var fullScreen = false


    protected val albumModeKey = "key-album-mode"
    /**
     * Stays 5 only when the fragment has no arguments; with arguments that lack the mode key,
     * getInt yields 0.
     */
    private var albumMode = 5

    private val selectCallback = object : SelectCallback {
        override fun onSelectAll() {
            selectAllAlbums()
        }

        override fun onExit() {
            exitSelectMode()
        }

        override fun onDeselectAll() {
            clearSelection()
        }

    }

    /**
     * The select top bar is shown and hidden together with the base bottom bar.
     */
    override fun setBottomBarVisible(visible: Boolean) {
        super.setBottomBarVisible(visible)
        selectTopBar.isVisible = visible
    }

    override fun getAlbumLiveData(): LiveData<AlbumData> {
        return viewModel.getAlbumData()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_albums
    }

    override fun onViewReady(view: View) {
        super.onViewReady(view)
        selectTopBar = view.findViewById(R.id.select_top_bar)
        selectTopBar.initView()
        selectTopBar.setSelectCallback(selectCallback)

        view.findViewById<Toolbar>(R.id.album_toolbar).apply {
            setNavigationOnClickListener {
                onNavigationClick(it)
            }
            setTitle(R.string.albums)
        }
        bannerAdLayout = view.findViewById(R.id.gallery_bannerAd)
        if(!view.context.isPro()){
            view.context.getApplication()?.let {
                AdsHelper.getInstance(it).showBannerAt(view.context,bannerAdLayout)
            }
        }

        view.fitsSystemWindows = !fullScreen
    }

    /**
     * Passes the mode read in onCreate, so each page instance refreshes according to its own mode.
     */
    override fun updateAlbumInfo(sortManager: ItemSpacing) {
        viewModel.refreshOtherAlbum(albumMode, sortManager)
    }

    private fun onNavigationClick(view: View) {
        activity?.onBackPressed()
    }

    override fun updateSelectionUi() {
        super.updateSelectionUi()
        selectTopBar.setSelectCount(getSelectedCount())
        selectTopBar.setAllSelected(isAllSelected())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            albumMode = getInt(albumModeKey)
            fullScreen = getBoolean("key-full-screen")
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Relies on onViewReady having set bannerAdLayout; ad views are removed before the banner
        // is released.
        bannerAdLayout.removeAllViews()
        context?.getApplication()?.let {
            AdsHelper.getInstance(it).releaseBanner(bannerAdLayout)
        }
    }

}
