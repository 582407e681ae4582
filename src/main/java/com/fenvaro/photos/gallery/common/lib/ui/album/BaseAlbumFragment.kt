/*
 * Shows a grid of albums and lets the user open one or enter a select mode where the chosen albums
 * can be deleted or renamed. Taps and long presses reach albumClickListener, which either opens a
 * child page in the activity's fragment container or edits selectedAlbumItems; the bottom bar then
 * drives delete and rename through GalleryViewModel. Bulk work first loads the media of each
 * selected album into MediaListCallback, which either calls the view model directly or starts a
 * system request whose result returns through onActivityResult. Progress from the view model feeds
 * a ProgressDialog and ends select mode when complete. Select state, an album waiting to open
 * after an interstitial ad, and the pin-setup flag survive recreation through onSaveInstanceState
 * and restoreState.
 */
package com.fenvaro.photos.gallery.common.lib.ui.album

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ContextThemeWrapper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import model.AlbumData
import albumdata.AlbumDataSource
import dialogs.MediaActions
import albumlist.AlbumListAdapter
import callback.AlbumClickCallback
import callback.AlbumDetailCallback
import callback.SelectBarCallback
import com.fenvaro.photos.gallery.common.lib.ui.child.ChildAlbumFragment
import com.fenvaro.photos.gallery.common.lib.ui.child.ChildPinFactory
import com.fenvaro.photos.gallery.common.lib.ui.child.RecyclerBinFragment
import com.fenvaro.photos.gallery.common.lib.ui.picker.GalleryPickerActivity
import com.fenvaro.photos.gallery.common.lib.viewmodel.GalleryViewModel
import com.fenvaro.photos.gallery.common.lib.widget.SelectBottomControlBar
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.ext.replaceFragment
import com.fenvaro.photos.gallery.simple.ext.BundleExt
import com.fenvaro.photos.gallery.simple.ext.FragmentExt
import com.fenvaro.photos.gallery.simple.ext.GalleryExt
import com.fenvaro.photos.gallery.simple.ext.RecyclerExt
import com.fenvaro.promotion.ads.helper.AdsHelper
import com.fenvaro.pinview.fragment.SetPinFragment
import decoration.GridSpacingDecoration
import app.dialog2.ProgressDialog
import events.AlbumSelectDoneEvent
import event.AlbumSelectionChangedEvent
import event.SelectModeChangeEvent
import helper.SelectHintHelper
import theme.ThemeObserver
import theme.ThemeProvider
import albumlist.AlbumAdapter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import picker.PickerLaunchHelper
import pin.PinFragmentProvider
import app.purchase.PurchaseManager
import res.R
import sort.ItemSpacing
import app.util.StoragePaths

/**
 * Subclasses must supply getLayoutId, getAlbumLiveData and updateAlbumInfo, and the layout must
 * contain the views album_list and bottom_select_control_bar, since onCreateView looks them up
 * there.
 */
abstract class BaseAlbumFragment : Fragment() {
    protected lateinit var recyclerView: RecyclerView
    protected lateinit var adapter: AlbumAdapter
    protected lateinit var bottomControlBar: SelectBottomControlBar

    /**
     * Album count from the last AlbumData; isAllSelected compares the selection size against it,
     * so it stays 0 until the album LiveData first emits.
     */
    private var totalAlbumCount: Int = 0
    /**
     * True while the user is choosing albums. A long press sets it, only the posted block in
     * exitSelectMode clears it, and restoreState brings it back after recreation.
     */
    var selectMode = false
        private set
    /**
     * Name entered in the rename dialog, kept so onActivityResult can finish a scoped-storage
     * rename when the write request with code 6 returns.
     */
    private var pendingAlbumName: String? = null
    protected lateinit var progressDialog: ProgressDialog
    /**
     * True after a tap led AdsHelper to report an interstitial; opening clickAlbumItem is then
     * deferred to openPendingAlbum on the next onResume.
     */
    protected var showInterstitialAd = false
    /**
     * Set on every tap outside select mode before the ad check; it is saved and read only while
     * showInterstitialAd is true.
     */
    private lateinit var clickAlbumItem: AlbumItem
    /**
     * True while a SetPinFragment opened from here is expected to exist; onViewCreated uses it to
     * reattach the pin callback after recreation.
     */
    protected var showSetPinFragment = false
    /**
     * Read from the arguments in onCreate and passed on to the delete confirmation dialog.
     */
    private var showRecyclerCheck = false

    /**
     * Theme-wrapped inflater built in onCreateView; createAdapter uses it, so the adapter can only
     * be built once the view exists.
     */
    private lateinit var layoutInflater: LayoutInflater
    protected val viewModel: GalleryViewModel by activityViewModels()

    private val selectedAlbumItems = mutableListOf<AlbumItem>()
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Media of the albums being renamed under scoped storage, held between the write request and
     * its result in onActivityResult.
     */
    private val mediaItems = mutableListOf<MediaItem>()
    /**
     * Set by the delete dialog; MediaListCallback sends media to trash when it is true and deletes
     * it outright when it is false.
     */
    private var showAdOnSelect = true

    /**
     * Last ItemSpacing passed to updateAlbumInfo; onAttach seeds two of its fields from
     * PurchaseManager, and the AlbumDataSource observer replaces it.
     */
    private var mediaCounts = ItemSpacing()

    /**
     * Given to each SetPinFragment opened or found again from this page; handing out the next
     * fragment clears showSetPinFragment, so a later view re-creation stops searching for a pin
     * fragment.
     */
    protected val pinFragmentProvider = object : PinFragmentProvider {
        override fun hasNextFragment() = true
        override fun nextFragment(): Fragment {
            showSetPinFragment = false
            return ChildPinFactory.newInstance()
        }
    }

    /**
     * Registered disabled and enabled only on entering select mode, so back leaves select mode
     * instead of the page; it disables itself once used.
     */
    private val backPressCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            if (selectMode) exitSelectMode().also { isEnabled = false }
        }
    }

    protected val albumClickListener = object : AlbumClickCallback {
        override fun isSelectMode(): Boolean = selectMode

        // Outside select mode a tap first asks AdsHelper to show an interstitial; if that returns
        // true the album is opened later from onResume, otherwise it opens at once.
        override fun onItemClick(view: View, position: Int) {
            super.onItemClick(view, position)
            if (selectMode) {
                toggleAlbumSelection(position)
            } else {
                adapter.getAlbumItem(position)?.let { album ->
                    clickAlbumItem = album
                    activity?.let {
                        showInterstitialAd = AdsHelper.getInstance(it.application).showInterstitialOn(it, "", null)
                        if (!showInterstitialAd) openAlbumFragment(album)
                    }
                }
            }
        }

        // Only an album whose isSelected flag is true can start select mode, becoming the first
        // selected item; in select mode such a press changes nothing. Albums with the flag false
        // show a hint instead.
        override fun onItemLongClick(position: Int) {
            if (!canSelectAlbums()) return
            adapter.getAlbumItem(position)?.let { album ->
                if (album.isSelected) {
                    if (!selectMode) {
                        selectMode = true
                        setBottomBarVisible(true)
                        backPressCallback.isEnabled = true
                        selectedAlbumItems.add(album)
                        updateSelectionUi()
                        adapter.refreshSelection()
                    }
                } else {
                    context?.let { SelectHintHelper.showNotSelectableHint(it) }
                }
            }
        }

        // Asks for a new album name, then starts GalleryPickerActivity with this page's arguments
        // plus that name and key-select-album set to false.
        override fun onAddAlbumClick() {
            context?.let { ctx ->
                PickerLaunchHelper.requestAlbumName(ctx) { albumName ->
                    val intent = Intent(ctx, GalleryPickerActivity::class.java)
                    (arguments ?: Bundle()).apply {
                        putString("key-album-name", albumName)
                        putBoolean("key-select-album", false)
                        intent.putExtras(this)
                        startActivity(intent)
                    }
                }
            }
        }

        // Uses list membership, so AlbumItem equality decides which grid cells draw as selected.
        override fun isItemSelected(albumItem: AlbumItem): Boolean = selectedAlbumItems.contains(albumItem)
    }

    private val bottomBarCallback = object : SelectBarCallback {
        // After confirmation, loads the media of every selected album with operation tag 0; the
        // deletion itself happens in MediaListCallback.
        override fun onDeleteClick() {
            context?.let {
                MediaActions.confirmDelete(it, showRecyclerCheck) { showAd ->
                    showAdOnSelect = showAd
                    viewModel.getAlbumDetailList(selectedAlbumItems, mediaListCallback, 0)
                }
            }
        }

        // Renames only the first selected album. Under scoped storage its media are loaded with
        // tag 1 so write access can be requested first; otherwise the view model renames directly
        // while the dialog is titled for renaming.
        override fun onRenameClick() {
            if (selectedAlbumItems.size > 0) {
                val albumItem = selectedAlbumItems[0]
                context?.let {
                    MediaActions.showRenameDialog(it, albumItem) { name, _ ->
                        pendingAlbumName = name
                        if (StoragePaths.isScopedStorage()) {
                            viewModel.getAlbumDetailList(selectedAlbumItems, mediaListCallback, 1)
                        } else {
                            progressDialog.setTitleRes(R.string.album_renaming)
                            viewModel.renameAlbum(albumItem, name)
                        }
                    }
                }
            }
        }
    }

    /**
     * Receives the media of the selected albums from getAlbumDetailList and turns it into the
     * operation chosen by the tag.
     */
    private inner class MediaListCallback : AlbumDetailCallback {
        override fun onAlbumDetailLoaded(mediaList: List<MediaItem>, i: Int) {
            if (mediaList.isNotEmpty()) {
                val items = mediaList.toMutableList()
                // The second argument is the operation tag passed to getAlbumDetailList: 0 for delete,
                // 1 for rename. An empty media list does nothing, and select mode stays on.
                when (i) {
                    // Under scoped storage the system must approve the change, so a trash or
                    // delete request starts with code 4 or 2, and both codes end select mode in
                    // onActivityResult. Otherwise the view model changes the files and its
                    // progress drives the dialog.
                    0 -> {
                        if (StoragePaths.isScopedStorage()) {
                            if (showAdOnSelect) {
                                GalleryExt.requestTrash(this@BaseAlbumFragment, items, 4)
                            } else {
                                GalleryExt.requestDelete(this@BaseAlbumFragment, items, 2)
                            }
                        } else {
                            progressDialog.setTitleRes(R.string.album_deleting)
                            if (showAdOnSelect) {
                                viewModel.moveMediaToTrash(items)
                            } else {
                                viewModel.dropMedia(items)
                            }
                        }
                    }

                    // The list is kept in mediaItems because the rename runs only when the write
                    // request with code 6 returns. Without scoped storage tag 1 is never
                    // requested, since onRenameClick renames directly.
                    1 -> {
                        if (StoragePaths.isScopedStorage()) {
                            mediaItems.clear()
                            mediaItems.addAll(items)
                            GalleryExt.requestWrite(this@BaseAlbumFragment, items, 6)
                        }
                    }
                }
            }
        }
    }

    private val mediaListCallback = MediaListCallback()

    /**
     * Chooses the page from albumType: 18 goes to onSpecialAlbumClick, 8 opens pin setup, 5 and 4
     * use the overridable factories, and any other type opens a child album page. The result
     * replaces the content of fragment_container under the chosen tag.
     */
    private fun openAlbumFragment(albumItem: AlbumItem) {
        val albumType = albumItem.albumType
        if (albumType == 18) {
            onSpecialAlbumClick()
            return
        }

        val fragment: Fragment
        val tag: String
        when (albumType) {
            8 -> {
                // Set before the fragment exists so that, if the activity is recreated,
                // onViewCreated finds the restored SetPinFragment and gives it pinFragmentProvider
                // again.
                showSetPinFragment = true
                fragment = SetPinFragment.newInstance(true).apply {
                    setCallback(pinFragmentProvider)
                }
                tag = SetPinFragment::class.java.simpleName
            }

            5 -> {
                fragment = createMoreAlbumFragment(arguments)
                tag = AlbumFragment::class.java.simpleName
            }

            4 -> {
                fragment = createRecyclerBinFragment(arguments)
                tag = "RecyclerBinFragment"
            }

            else -> {
                // A copy of this page's arguments with the album item, less this page's own mode:
                // the child reads its launch mode from the same key.
                val bundle = Bundle(arguments ?: Bundle()).apply { remove("key-album-mode") }
                bundle.putParcelable("key-album-item", albumItem)
                fragment = createChildFragment(bundle)
                tag = "AlbumChildrenFragment"
            }
        }
        // With no attached activity nothing is replaced; the cast expects the host to be an
        // AppCompatActivity.
        activity?.let { activity ->
            (activity as AppCompatActivity).replaceFragment(fragment, R.id.fragment_container, tag)
        }
    }

    /**
     * The grid has 12 spans, and the span size lookup built for the current orientation decides
     * how many each cell takes. Item animations are turned off for this list.
     */
    private fun setupRecyclerView(view: View) {
        recyclerView = view.findViewById(R.id.album_list)
        RecyclerExt.setAnimationsEnabled(recyclerView, false)
        adapter = createAdapter()
        recyclerView.adapter = adapter
        val layoutManager = GridLayoutManager(view.context, 12)
        val orientation = view.context.resources.configuration.orientation
        layoutManager.spanSizeLookup = createSpanSizeLookup(orientation)
        recyclerView.layoutManager = layoutManager
        recyclerView.addItemDecoration(createItemDecoration(view.context))
    }

    /**
     * Keys carry the runtime class name as prefix, matching onSaveInstanceState. clickAlbumItem
     * comes back only if it was saved, which happens only while an ad was pending.
     */
    private fun restoreState(savedInstanceState: Bundle?) {
        savedInstanceState?.let { bundle ->
            val tag = javaClass.simpleName
            selectMode = bundle.getBoolean("${tag}key-select-mode")
            selectedAlbumItems.addAll(BundleExt.getParcelableList(bundle, "$tag$keySelectAlbumItems"))
            showInterstitialAd =
                bundle.getBoolean("$tag$keyShowInterstitialAd")
            bundle.getParcelable<AlbumItem>("$tag$keyAlbumItem")
                ?.let { clickAlbumItem = it }
            showSetPinFragment =
                bundle.getBoolean("$tag${keyShowSetPinFragment}")
            onRestoreExtras(bundle)
        }
    }

    /**
     * Runs on resume; once the interstitial is no longer showing, the deferred album opens once
     * and the flag is cleared so a later resume does not open it again.
     */
    private fun openPendingAlbum() {
        if (showInterstitialAd && !GalleryExt.isInterstitialShowing(this)) {
            showInterstitialAd = false
            openAlbumFragment(clickAlbumItem)
        }
    }

    /**
     * Adds or removes the album at position, redraws only that cell, then updates the counts.
     */
    private fun toggleAlbumSelection(position: Int) {
        adapter.getAlbumItem(position)?.let { album ->
            if (albumClickListener.isItemSelected(album)) {
                selectedAlbumItems.remove(album)
            } else {
                selectedAlbumItems.add(album)
            }
            adapter.notifyItemChanged(position)
            updateSelectionUi()
        }
    }

    /**
     * Every observer uses the view lifecycle, so they stop with the view and are set again on the
     * next onViewCreated.
     */
    private fun observeViewModels() {
        AlbumDataSource.getItemSpacing().observe(viewLifecycleOwner) { spacing ->
            if (spacing != null) {
                mediaCounts = spacing
                updateAlbumInfo(spacing)
            }
        }

        // The total is recorded before the list reaches the adapter, so isAllSelected uses the new
        // count.
        getAlbumLiveData().observe(viewLifecycleOwner) { albumData ->
            totalAlbumCount = albumData.getAlbumCount()
            onAlbumDataBound(albumData)
            adapter.setAlbums(albumData.getAlbumList())
        }

        // Progress reaches the dialog only in select mode. isCanceled resets and shows the dialog,
        // isCompleted leaves select mode and hides it, and any other update moves the bar only if
        // the dialog is showing; progress 3 of 10 shows "3 / 10".
        viewModel.progressLiveData.observe(viewLifecycleOwner) { progress ->
            if (selectMode) {
                when {
                    progress.isCanceled -> {
                        progressDialog.setMax(progress.totalCount)
                        progressDialog.setProgress(0)
                        progressDialog.setCount("0 / ${progress.totalCount}")
                        progressDialog.show()
                    }

                    progress.isCompleted -> {
                        exitSelectMode()
                        if (progressDialog.isShowing()) progressDialog.dismiss()
                    }

                    progressDialog.isShowing() -> {
                        progressDialog.setProgress(progress.progress)
                        progressDialog.setCount("${progress.progress} / ${progress.totalCount}")
                    }
                }
            }
        }
    }

    abstract fun getLayoutId(): Int
    abstract fun getAlbumLiveData(): LiveData<AlbumData>
    abstract fun updateAlbumInfo(spacing: ItemSpacing)

    /**
     * Empties the selection but keeps select mode and the bottom bar.
     */
    fun clearSelection() {
        selectedAlbumItems.clear()
        updateSelectionUi()
        adapter.refreshSelection()
    }

    /**
     * Also posts SelectModeChangeEvent so other subscribers learn of the mode change.
     */
    open fun setBottomBarVisible(visible: Boolean) {
        EventBus.getDefault().post(SelectModeChangeEvent(visible))
        bottomControlBar.setVisibility(if (visible) View.VISIBLE else View.GONE)
    }

    open fun createAdapter(): AlbumAdapter {
        return AlbumListAdapter(layoutInflater, albumClickListener)
    }

    open fun canSelectAlbums(): Boolean = true

    open fun createChildFragment(args: Bundle?): Fragment {
        return ChildAlbumFragment.newInstance(args)
    }

    open fun createItemDecoration(context: Context): RecyclerView.ItemDecoration {
        return GridSpacingDecoration(
            context,
            R.dimen.album_item_spacing,
            R.dimen.album_edge_spacing,
            R.dimen.album_top_spacing
        )
    }

    open fun createSpanSizeLookup(orientation: Int): GridLayoutManager.SpanSizeLookup {
        return AlbumSpanSizeLookup(adapter, orientation)
    }

    /**
     * Passed to AlbumFragment by createMoreAlbumFragment.
     */
    open fun getColumnCount(): Int = 5

    fun getSelectedCount(): Int = selectedAlbumItems.size

    open fun createMoreAlbumFragment(args: Bundle?): AlbumFragment {
        return AlbumFragment.newInstance(args, getColumnCount())
    }

    open fun createRecyclerBinFragment(args: Bundle?): Fragment {
        return RecyclerBinFragment().also { it.arguments = arguments }
    }

    open fun onSpecialAlbumClick() {}

    /**
     * With 7 albums reported and 7 selected this is true; before any AlbumData arrives both are 0,
     * so an empty selection also yields true.
     */
    fun isAllSelected(): Boolean {
        return selectedAlbumItems.size == totalAlbumCount
    }

    open fun onAlbumDataBound(albumData: AlbumData) {}

    open fun onViewReady(view: View) {}

    open fun onRestoreExtras(savedInstanceState: Bundle) {}

    /**
     * Rebuilds the selection from the adapter, taking only items whose isSelected flag is true and
     * skipping positions for which the adapter returns null.
     */
    fun selectAllAlbums() {
        selectedAlbumItems.clear()
        val total = adapter.itemCount
        var i = 0
        while (i < total) {
            adapter.getAlbumItem(i)?.let { item ->
                if (item.isSelected) selectedAlbumItems.add(item)
            }
            i++
        }
        updateSelectionUi()
        adapter.refreshSelection()
    }

    /**
     * Posts the count and all-selected state for listeners outside this fragment, then shows the
     * count on the bottom bar.
     */
    open fun updateSelectionUi() {
        EventBus.getDefault().post(
            AlbumSelectionChangedEvent(
                selectedAlbumItems.size,
                isAllSelected()
            )
        )
        bottomControlBar.setSelectCount(selectedAlbumItems.size)
    }

    /**
     * The reset is posted to the main looper, so it runs after the current callback returns; until
     * then selectMode and the selection stay as they were.
     */
    fun exitSelectMode() {
        mainHandler.post {
            setBottomBarVisible(false)
            selectMode = false
            selectedAlbumItems.clear()
            updateSelectionUi()
            adapter.refreshSelection()
            backPressCallback.isEnabled = false
        }
    }

    /**
     * Only successful results act. Codes 2 and 4 come from the scoped-storage delete and trash
     * requests; code 6 comes from the write request and finishes the rename with the saved name
     * and media, doing nothing if either is missing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                2, 4 -> exitSelectMode()
                6 -> pendingAlbumName?.let { name ->
                    if (mediaItems.isNotEmpty()) {
                        progressDialog.setTitleRes(R.string.album_renaming)
                        viewModel.renameAlbumAfterAndroidR(name, mediaItems)
                    }
                }
            }
        }
    }

    /**
     * The back callback is tied to this fragment's lifecycle, so the dispatcher drops it when the
     * fragment is destroyed.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        progressDialog = ProgressDialog(context)
        if (activity != null) {
            (activity as FragmentActivity).onBackPressedDispatcher.addCallback(this, backPressCallback)
        }
        val purchaseManager = PurchaseManager.getInstance(context)
        mediaCounts.sortType = purchaseManager.getHorizontalSpacing(3)
        mediaCounts.sortOrder = purchaseManager.getVerticalSpacing(2)
    }

    /**
     * State is restored here, before the view exists, so onViewCreated can reapply select mode.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        restoreState(savedInstanceState)
        arguments?.let {
            showRecyclerCheck = it.getBoolean("key-show-recycler_check")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Picks the dark or light album theme; the wrapped inflater is kept so the adapter's views
        // get the same theme.
        val theme =
            if (ThemeProvider.getInstance(inflater.context).isDarkMode()) R.style.AlbumDarkTheme else R.style.AlbumLightTheme
        layoutInflater = inflater.cloneInContext(ContextThemeWrapper(inflater.context, theme))
        val view = layoutInflater.inflate(getLayoutId(), container, false)
        recyclerView = view.findViewById(R.id.album_list)
        bottomControlBar = view.findViewById(R.id.bottom_select_control_bar)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        ThemeObserver.unregister(this)
    }

    /**
     * On an AlbumSelectDoneEvent delivered on the main thread, redraws the album info with the
     * last known spacing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMemoryUpdate(event: AlbumSelectDoneEvent) {
        updateAlbumInfo(mediaCounts)
    }

    override fun onResume() {
        super.onResume()
        openPendingAlbum()
    }

    /**
     * Prefixing keys with the runtime class name keeps two subclasses saving into one bundle
     * apart; a subclass named X writes "Xkey-select-mode". Progress in the view model is reset on
     * every save.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val tag = javaClass.simpleName
        outState.putBoolean("$tag${keySelectMode}", selectMode)
        BundleExt.putParcelableList(outState, "$tag${keySelectAlbumItems}", selectedAlbumItems)
        outState.putBoolean("$tag$keyShowInterstitialAd", showInterstitialAd)
        if (showInterstitialAd) {
            outState.putParcelable("$tag${keyAlbumItem}", clickAlbumItem)
        }
        outState.putBoolean("$tag$keyShowSetPinFragment", showSetPinFragment)
        viewModel.resetProgress()
    }

    /**
     * Order matters: the bar callback is attached before any click, the adapter exists before
     * observers call setAlbums, and observers run before the first info update. A restored select
     * mode shows the bar again and re-enables back handling.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ThemeObserver.register(this)
        bottomControlBar.setMCallback(bottomBarCallback)
        bottomControlBar.setSelectAlbum(true)
        setupRecyclerView(view)
        onViewReady(view)
        observeViewModels()
        updateAlbumInfo(mediaCounts)

        if (selectMode) {
            setBottomBarVisible(true)
            updateSelectionUi()
            backPressCallback.isEnabled = true
        }

        // Reattach the pin callback to a SetPinFragment restored by the fragment manager
        if (showSetPinFragment) {
            activity?.let { act ->
                FragmentExt.forEachFragment(act.supportFragmentManager) { fragment ->
                    if (fragment is SetPinFragment) {
                        fragment.setCallback(pinFragmentProvider)
                    }
                }
            }
        }
    }

    /**
     * Suffixes for saved-state keys; each is joined to the class simple name.
     */
    companion object {
        private const val keySelectMode = "key-select-mode"
        private const val keySelectAlbumItems = "key-select-album-items"
        private const val keyShowInterstitialAd = "key-show-interstitial-ad"
        private const val keyAlbumItem = "key-album-item"
        private const val keyShowSetPinFragment = "key-show-set-pin-fragment"
    }
}
