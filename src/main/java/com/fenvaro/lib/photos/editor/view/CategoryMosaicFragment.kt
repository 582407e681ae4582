/*
 * Runs the mosaic-brush panel of the photo editor: it lists built-in and downloaded mosaic
 * patterns, sends brush, eraser, size, degree and pattern choices to the CurveCallback taken from
 * the hosting EditorView2 activity, and on confirm packs the drawn paths into an EditState that
 * goes back to the activity. onCreate takes the controller and earlier MOSAIC history from the
 * activity; onViewCreated then reads arguments, binds views and calls setupEditor, which starts
 * loadData. Each database emission is checked for missing files off the main thread and then
 * rebuilds the pattern lists on it. Tapping a pattern that is not yet local enqueues a download,
 * and the isDownloading flag set by its progress changes how the next database emission is
 * applied. On view destruction an edit not confirmed or cancelled is cancelled, and the controller
 * is always released.
 */
package com.fenvaro.lib.photos.editor.view

import adapter.MosaicAdapter
import photo.Adjustment
import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.RectF
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.work.WorkInfo
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.fenvaro.lib.photos.download.remote.DownLoadSingleFileWork
import editor.ui.CurveCallback
import editor.ui.EditorView2
import editor.ui.StepListener
import image.filter.AdjustmentType
import edit.EditHistory
import edit.EditState
import history.SkinConfig
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.fenvaro.lib.photos.download.bean.Mosaic as MosaicItem
import params.FilterParams
import download.DownloadDao
import download.DownloadDatabaseHolder
import download.StickerGroupViewModel
import res.R
import utils.ViewUtils
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import java.io.File

/**
 * Serves as its own CoroutineScope by delegating to a MainScope, so launch calls in loadData start
 * on the main thread. It also handles its own clicks, seekbar changes, controller step events and
 * adapter row clicks.
 */
class CategoryMosaicFragment : Fragment(), View.OnClickListener,
    SeekBar.OnSeekBarChangeListener, StepListener, MosaicAdapter.OnMosaicClickListener,
    CoroutineScope {


    /**
     * Created in setupEditor before loadData dereferences it with !!.
     */
    private var dataViewModel: StickerGroupViewModel? = null

    private lateinit var ivMosaicBrush: AppCompatImageView
    private lateinit var ivMosaicEraser: AppCompatImageView
    private lateinit var mosaicRecycler: RecyclerView
    private lateinit var mMosaicSeekbar: AppCompatSeekBar
    private lateinit var ibMosaicCancel: AppCompatImageButton
    private lateinit var ibMosaicOk: AppCompatImageButton
    private lateinit var tvMosaicTitle: AppCompatTextView
    private lateinit var ibMosaicUndo: AppCompatImageButton
    private lateinit var ibMosaicRedo: AppCompatImageButton
    private lateinit var ivMosaicCompare: AppCompatImageView

    private lateinit var llMosaicMain: LinearLayoutCompat
    private lateinit var tvMosaicSizeText: AppCompatTextView
    private lateinit var ivMosaicMore: AppCompatImageView
    private lateinit var mosaicDegreeSeekbar: AppCompatSeekBar

    /**
     * DAO used from plain threads to store rows reset by checkMosaicFiles; if it is null, those
     * updates are skipped.
     */
    private var mosaicRepository: DownloadDao? = null


    private var mosaicAdapter: MosaicAdapter? = null


    /**
     * The host activity, set in onCreate only when it is an EditorView2; when it is null, commit
     * fails and the cancel paths skip the layer reset.
     */
    private var editorListener: EditorView2? = null
    private var typeStyle = EditorView2.BackgroundType.DEFAULT
    /**
     * Set by both OK and cancel, so onDestroyView cancels the edit only when the panel is left
     * some other way.
     */
    private var confirmed = false
    /**
     * The activity's aspectController; it receives every brush, pattern and undo/redo call.
     */
    private var mosaicController: CurveCallback? = null
    /**
     * Working value inside handleDownloadState, written back to the row as its progress.
     */
    private var downloadProgress = 0
    /**
     * Starts as 30 dp; setupEditor converts it to pixels, and after that it holds pixels converted
     * from the size seekbar's progress.
     */
    private var brushSize = 30f
    private var thumbColor = Color.BLACK
    private var progressColor = Color.BLACK
    private var foregroundColor = Color.BLACK
    private var backgroundColor = Color.WHITE
    private var cropRect = RectF()
    /**
     * Last value from the degree seekbar, applied only when the drag ends.
     */
    private var mosaicSize = 10
    /**
     * Tracks which of the two seekbars is visible: off shows the brush-size bar, on shows the
     * degree bar.
     */
    private var toggleMode: Int = ToggleModeConstants.offValue()

    /**
     * Step code from the controller: 1 enables only redo, 2 only undo, 3 neither, anything else
     * both. It starts at 3, so both buttons begin disabled.
     */
    private var historyState = MosaicModeConstants.modeThreeValue()

    /**
     * Adapter position restored as the highlight when the user switches back from eraser to brush.
     */
    private var selectedPosition: Int = 0

    /**
     * The list the adapter shows; it is left as is while a download runs, so rows keep their
     * positions.
     */
    private var mosaicList = mutableListOf<MosaicItem>()
    /**
     * Always refreshed from the latest database emission; onItemClick and findMatchingMosaic read
     * the current status from it.
     */
    private var fullMosaicList = mutableListOf<MosaicItem>()
    /**
     * Built-in rows, placed ahead of the downloaded ones in both lists.
     */
    private var presetMosaics = mutableListOf<MosaicItem>()
    private var mosaicParams = Adjustment()
    /**
     * Adjustments from the activity's existing MOSAIC state, carried into each new EditState as
     * its history.
     */
    private val imageItems: MutableList<Adjustment> = ArrayList()
    private var defaultSkinConfig = SkinConfig()
    /**
     * States committed by OK, restored into the activity's list controller right after.
     */
    private val procHistory = mutableListOf<EditState>()

    /**
     * Defaults used when the fragment has no arguments; readArguments overwrites all four.
     */
    private var imageWidth = 720
    private var imageHeight = 1280

    private var viewWidth = 720f
    private var viewHeight = 1280f

    /**
     * One object shared with the controller and changed on every pattern choice: index is the
     * clicked adapter position, path is a local pattern file or empty, and size is the chosen
     * row's sizeValue.
     */
    private var filterParams = FilterParams()

    /**
     * Each drawable becomes one preset row with id -1 and status 0.
     */
    private var defaultMosaicIcons = intArrayOf(
        R.drawable.mosaicIcon1,
        R.drawable.mosaicIcon2,
        R.drawable.mosaicIcon3
    )

    /**
     * Set true once a download reports RUNNING. While true, a database emission only refreshes
     * fullMosaicList and applies the pattern just downloaded, and then clears the flag.
     */
    private var isDownloading = false

    private val scope = MainScope()
    /**
     * Logs the message of any exception from a launched coroutine instead of letting it reach the
     * thread's default handler.
     */
    private val exceptionHandler: CoroutineExceptionHandler =
        object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
            CoroutineExceptionHandler {
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                Log.e(tag, "error  =" + exception.message)
            }
        }

    /**
     * Delegating to scope lets onDestroyView cancel running children while the scope stays usable.
     */
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext
    /**
     * Glide options for pattern thumbnails, built in setupEditor and handed to the adapter.
     */
    private var requestOptions: RequestOptions? = null


    /**
     * Nothing to do at drag start; size changes are handled in onProgressChanged and
     * onStopTrackingTouch.
     */
    override fun onStartTrackingTouch(seekBar: SeekBar?) {
    }

    /**
     * bindViews must run before setupEditor, because setupEditor and applyTheme use the lateinit
     * views it assigns.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        readArguments()
        bindViews(view)
        setupEditor()
    }

    /**
     * Holds the two toggle values in its companion: off is 0, on is 1.
     */
    @Retention(AnnotationRetention.RUNTIME)
    annotation class ToggleModeConstants {

        companion object ToggleModeValues {
            private var off = 0
            private var on = 1

            fun onValue(): Int = on

            fun offValue(): Int = off
        }
    }

    /**
     * Only modeThreeValue is exposed; 3 is the step code that disables both undo and redo.
     */
    @Retention(AnnotationRetention.RUNTIME)
    annotation class MosaicModeConstants {

        companion object MosaicModeValues {
            private var modeOne = 1
            private var modeTwo = 2
            private var modeThree = 3

            fun modeThreeValue(): Int = modeThree
        }

    }

    /**
     * Corner radius in pixels for rounded thumbnails, read from a dimension in setupEditor.
     */
    private var roundedCornerRadius: Int = 0

    /**
     * Assigns every lateinit view and routes buttons to onClick and the size bar to this fragment;
     * the degree bar gets its own listener in setupEditor.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun bindViews(view: View) {
        ivMosaicBrush =
            view.findViewById(R.id.editor_mosaic_brush)
        ivMosaicEraser =
            view.findViewById(R.id.editor_mosaic_eraser)
        mosaicRecycler = view.findViewById(R.id.editor_mosaic_recycler)
        mMosaicSeekbar =
            view.findViewById(R.id.editor_mosaic_seekbar)
        ibMosaicCancel =
            view.findViewById(R.id.editor_mosaic_cancel)
        ibMosaicOk = view.findViewById(R.id.editor_mosaic_ok)
        tvMosaicTitle = view.findViewById(R.id.editor_mosaic_title)
        ibMosaicUndo = view.findViewById(R.id.editor_mosaic_undo)
        ibMosaicRedo = view.findViewById(R.id.editor_mosaic_redo)
        ivMosaicCompare = view.findViewById(R.id.editor_mosaic_compare)

        llMosaicMain =
            view.findViewById(R.id.editor_mosaic_main)
        tvMosaicSizeText =
            view.findViewById(R.id.editor_mosaic_size_text)
        ivMosaicMore =
            view.findViewById(R.id.editor_mosaic_more)
        mosaicDegreeSeekbar =
            view.findViewById(R.id.editor_mosaic_degree_seekbar)

        ibMosaicCancel.setOnClickListener(this)
        ibMosaicOk.setOnClickListener(this)
        ivMosaicBrush.setOnClickListener(this)
        ivMosaicEraser.setOnClickListener(this)

        mMosaicSeekbar.setOnSeekBarChangeListener(this)

        ibMosaicUndo.setOnClickListener(this)
        ibMosaicRedo.setOnClickListener(this)

        ivMosaicCompare.setOnClickListener(this)
        tvMosaicSizeText.setOnClickListener(this)
        ivMosaicMore.setOnClickListener(this)

        // Holding the compare button shows the image without the mosaic
        ivMosaicCompare.setOnTouchListener { _, event ->

            if (event.action == MotionEvent.ACTION_DOWN) {
                mosaicController?.showOriginal(true)
            } else if (event.action == MotionEvent.ACTION_UP) {
                mosaicController?.showOriginal(false)
            }
            // Returning true consumes every touch, so the compare view's click listener never
            // receives a click.
            true
        }
    }


    /**
     * Adds the preset rows, then observes downloaded mosaics for as long as the view lives. Each
     * emission runs in a coroutine: a file check on Dispatchers.Default, then list and controller
     * updates on Main.
     */
    private fun loadData() {
        defaultMosaicIcons.forEach {
            val mosaicItem = MosaicItem(-1L, "", "")
            mosaicItem.setIconRes(it)
            mosaicItem.setStatus(0)
            presetMosaics.add(mosaicItem)
        }

        val liveData = dataViewModel!!.queryMosaicDownLoadedLiveData()
        liveData.observe(viewLifecycleOwner) {
            launch(exceptionHandler) {
                // checkMosaicFiles touches the disk and changes rows in place, so it stays off the
                // main thread.
                withContext(Dispatchers.Default) {
                    checkMosaicFiles(it)
                }
                withContext(Dispatchers.Main) {
                    // While a download runs, the adapter's list is left as it is; onItemClick
                    // compares it with fullMosaicList later.
                    if (!isDownloading) {
                        mosaicList.clear()
                        mosaicList.addAll(presetMosaics)
                        mosaicList.addAll(it)
                    }
                    fullMosaicList.clear()
                    fullMosaicList.addAll(presetMosaics)
                    fullMosaicList.addAll(it)
                    if (isDownloading) {
                        // filterParams.index is an adapter position taken from the click; the
                        // bound check covers a list that shrank between the click and this
                        // emission.
                        // A row with no local path (a failed download's) leaves the brush with the
                        // pattern in use.
                        if (filterParams.index < fullMosaicList.size &&
                            !TextUtils.isEmpty(fullMosaicList[filterParams.index].localPath)) {
                            selectedPosition = filterParams.index
                            val mosaic = fullMosaicList[filterParams.index]
                            filterParams.path = mosaic.localPath
                            mosaicController!!.setFilterParams(filterParams, false)
                        }
                        // Cleared here, so the next emission rebuilds the adapter list again.
                        isDownloading = false
                    } else {
                        // A normal emission replaces the adapter data and, when a controller
                        // exists, commits the current brush size and enables drawing.
                        mosaicAdapter!!.setData(mosaicList)
                        mosaicController?.let {
                            filterParams.size = defaultMosaicIcons[0]
                            it.setBrushSize(brushSize, true)
                            it.setTouchEnabled(true)
                        }
                    }
                }
            }
        }
    }

    /**
     * Recolors only non-default styles. Custom colors are loaded only for WHITE in onCreate, so
     * any other non-default style gets black foreground on a white background.
     */
    private fun applyTheme() {
        if (typeStyle != EditorView2.BackgroundType.DEFAULT) {
            llMosaicMain.setBackgroundColor(backgroundColor)
            tvMosaicSizeText.setTextColor(foregroundColor)
            tintSeekBar(mMosaicSeekbar)
            ivMosaicBrush.setColorFilter(foregroundColor)
            ivMosaicEraser.setColorFilter(foregroundColor)
            ibMosaicCancel.setColorFilter(foregroundColor)
            ibMosaicOk.setColorFilter(foregroundColor)
            tvMosaicTitle.setTextColor(foregroundColor)
            ivMosaicCompare.setImageResource(R.mipmap.compare)
            ibMosaicUndo.setImageResource(R.drawable.undo)
            ibMosaicRedo.setImageResource(R.drawable.redo)
        }
    }

    /**
     * Only rows with status 2 are checked. A row whose path is empty, or whose file no longer
     * exists, is reset to status 1 with progress and state 0, and its path is cleared. Status 1 is
     * what onItemClick treats as needing a download. Each reset row is stored on its own thread.
     */
    private fun checkMosaicFiles(mosaicList: List<MosaicItem>) {
        for (mosaicItem in mosaicList) {
            if (mosaicItem.status == 2) {
                if (!TextUtils.isEmpty(mosaicItem.localPath)) {
                    val file = File(mosaicItem.localPath)
                    if (!file.exists()) {
                        mosaicItem.setStatus(1)
                        mosaicItem.setProgress(0)
                        mosaicItem.setState(0)

                        if (!file.exists() || file.length() == 0L) {
                            file.delete()
                            mosaicItem.localPath = ""
                        }

                        // The DAO update runs on a new plain thread, separate from the coroutine's
                        // dispatcher.
                        Thread {  persistMosaicFile(mosaicItem) }.start()
                    }
                } else {
                    mosaicItem.setStatus(1)
                    mosaicItem.setProgress(0)
                    mosaicItem.setState(0)
                    deleteFile(mosaicItem.localPath)
                    Thread {  persistMosaicData(mosaicItem) }.start()
                }
            }
        }
    }

    /**
     * Stores the reset row through the DAO; nothing happens if the repository was never set.
     */
    private fun persistMosaicFile(mosaicItem: MosaicItem) {
        mosaicRepository?.update(mosaicItem)
    }

    /**
     * Same DAO update as persistMosaicFile, used for rows that had no local path.
     */
    private fun persistMosaicData(mosaicItem: MosaicItem) {
        mosaicRepository?.update(mosaicItem)
    }

    /**
     * Tints thumb and track with SRC_ATOP; a missing drawable is skipped.
     */
    private fun tintSeekBar(view: SeekBar) {
        view.thumb?.setColorFilter(thumbColor, PorterDuff.Mode.SRC_ATOP)
        view.progressDrawable?.setColorFilter(progressColor, PorterDuff.Mode.SRC_ATOP)
    }

    /**
     * Maps historyState to the enabled state of the two buttons; see the field for the codes.
     */
    private fun updateUndoRedoState() {
        when (historyState) {
            2 -> {
                ibMosaicUndo.isEnabled = true
                ibMosaicRedo.isEnabled = false
            }

            1 -> {
                ibMosaicUndo.isEnabled = false
                ibMosaicRedo.isEnabled = true
            }

            3 -> {
                ibMosaicUndo.isEnabled = false
                ibMosaicRedo.isEnabled = false
            }

            else -> {
                ibMosaicUndo.isEnabled = true
                ibMosaicRedo.isEnabled = true
            }
        }
    }

    /**
     * Order matters: colors, the pixel brush size and the thumbnail options come first. The
     * adapter, DAO and view model must exist before loadData runs, and applyTheme needs the bound
     * views.
     */
    fun setupEditor() {
        thumbColor = ContextCompat.getColor(requireContext(), R.color.mosaicThumb)
        progressColor = ContextCompat.getColor(requireContext(), R.color.mosaicProgress)
        // Converts the 30 dp default to pixels once; later values come from the seekbar.
        brushSize = ViewUtils.dpToPx(requireContext(), brushSize)

        roundedCornerRadius = resources.getDimensionPixelOffset(R.dimen.cornerRadius)
        val widthAndHeight = resources.getDimensionPixelSize(R.dimen.glideSize)
        // Thumbnails are center-cropped, rounded and loaded at a square size taken from a
        // dimension.
        requestOptions = RequestOptions()
            .centerCrop()
            .transform(CenterCrop(), RoundedCorners(roundedCornerRadius))
            .override(widthAndHeight, widthAndHeight)

        mosaicRecycler.layoutManager =
            LinearLayoutManager(requireActivity(), RecyclerView.HORIZONTAL, false)
        mosaicAdapter = MosaicAdapter(requireContext(), requestOptions)
        mosaicRecycler.adapter = mosaicAdapter

        mosaicAdapter!!.setListener(this)

        mosaicRepository = DownloadDatabaseHolder.getInstance(activity).getDao()
        val configFactory =
            ViewModelProvider.AndroidViewModelFactory.getInstance(requireActivity().application)
        // The view model is scoped to this fragment, so it lasts as long as the fragment does.
        dataViewModel = ViewModelProvider(this, configFactory)[StickerGroupViewModel::class.java]

        ivMosaicBrush.isSelected = true
        ivMosaicEraser.isSelected = false
        // historyState starts at 3, so undo and redo begin disabled.
        updateUndoRedoState()

        mosaicParams.setKind(AdjustmentType.AdjustmentKind.MOSAIC)

        // The degree is sent only when the drag ends, not on each progress change.
        mosaicDegreeSeekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                mosaicSize = seekBar!!.progress
                mosaicController?.setMosaicDegree(mosaicSize)
            }

            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }
        })

        loadData()
        applyTheme()
    }

    /**
     * Stored and copied into the SkinConfig at commit, so it must be set before OK to take effect.
     */
    fun setCropRect(cropRectF: RectF) {
        this.cropRect = cropRectF
    }

    /**
     * Called by the controller after each stroke, undo or redo, to update the button states.
     */
    override fun onStepChanged(step: Int) {
        historyState = step
        updateUndoRedoState()
    }

    /**
     * Indexes both lists by the same position. If the database status differs from the shown one,
     * for example a download finished while mosaicList was frozen, the row is refreshed. The tap
     * also switches from eraser to brush. Status 1 starts a download; otherwise a row with
     * sizeValue above 0 becomes a size-based mosaic with an empty path, and any other row uses its
     * local file.
     */
    override fun onItemClick(position: Int) {
        selectedPosition = position
        val clickedItem = fullMosaicList[position]
        val currentItem = mosaicList[position]
        if (clickedItem.status != currentItem.status) {
            mosaicAdapter!!.updateItem(clickedItem, position)
        }
        if (!ivMosaicBrush.isSelected) {
            ivMosaicBrush.isSelected = true
            ivMosaicEraser.isSelected = false
            mosaicController?.selectBrush()
        }

        // Stored before a possible download, so loadData can apply this row once the file arrives.
        filterParams.index = position

        if (clickedItem.status == 1) {
            downloadMosaic(clickedItem, position)
        } else {
            val controller = mosaicController
            if (controller != null) {
                if (clickedItem.sizeValue > 0) {
                    mosaicParams.setIndex(position)
                    filterParams.path = ""
                    filterParams.size = clickedItem.sizeValue
                    filterParams.mosaic = mosaicParams
                } else {
                    if (!TextUtils.isEmpty(clickedItem.localPath)) {
                        filterParams.path = clickedItem.localPath
                    } else {
                        filterParams.path = ""
                    }
                }
                controller.setFilterParams(filterParams, false)
            }
        }
    }

    /**
     * view is dereferenced with !!, so a null view throws.
     */
    override fun onClick(view: View?) {
        when (view!!.id) {
            R.id.editor_mosaic_brush -> {
                ivMosaicBrush.isSelected = true
                ivMosaicEraser.isSelected = false
                // Returning to the brush restores the last pattern highlight; the eraser clears it
                // with -1.
                mosaicAdapter!!.setSelected(selectedPosition)
                mosaicController?.selectBrush()
            }

            R.id.editor_mosaic_eraser -> {
                ivMosaicBrush.isSelected = false
                ivMosaicEraser.isSelected = true
                mosaicAdapter!!.setSelected(-1)
                mosaicController?.selectEraser()
            }

            R.id.editor_mosaic_ok -> {
                // confirmed is set first, so onDestroyView will not cancel the result being saved.
                confirmed = true
                mosaicController?.setSaving(true)
                if (commitMosaicEdit()) {
                    editorListener?.let {
                        it.showFilters(
                            it.listController
                                .restoreStates(procHistory, true, false)
                        )
                    }
                    mosaicController?.finishEdit()
                    editorListener?.attachFragment(this)
                } else {
                    mosaicController?.setSaving(false)
                    cancelEditing()
                }
            }

            R.id.editor_mosaic_cancel -> {
                cancelEditing()
            }

            R.id.editor_mosaic_undo -> {
                // The controller returns the new step code; if the controller is null, the !!
                // throws.
                historyState = mosaicController?.undo()!!
                updateUndoRedoState()
            }

            R.id.editor_mosaic_redo -> {
                historyState = mosaicController?.redo()!!
                updateUndoRedoState()
            }

            R.id.editor_mosaic_size_text,
            R.id.editor_mosaic_more,
            -> {
                // Each tap swaps which seekbar is visible and sets the label to match.
                if (toggleMode == ToggleModeConstants.offValue()) {
                    mMosaicSeekbar.visibility = View.GONE
                    mosaicDegreeSeekbar.visibility = View.VISIBLE
                    tvMosaicSizeText.setText(R.string.mosaicDegree)
                    toggleMode = ToggleModeConstants.onValue()
                } else {
                    mMosaicSeekbar.visibility = View.VISIBLE
                    mosaicDegreeSeekbar.visibility = View.GONE
                    tvMosaicSizeText.setText(R.string.mosaicSize)
                    toggleMode = ToggleModeConstants.offValue()
                }
            }
        }
    }

    /**
     * Must run before the view exists, because setupEditor and applyTheme use the controller,
     * style and colors set here. Earlier MOSAIC history is copied into imageItems.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val activity = activity
        if (activity is EditorView2) {
            editorListener = activity
        }
        editorListener?.let {
            typeStyle = it.backgroundPanel
            mosaicController = it.aspectController
            val editHistory = it.stickerController
            editHistory?.getState(EditHistory.EditToolType.MOSAIC)?.let { state ->
                imageItems.addAll(state.getHistory())
            }
        }
        if (typeStyle == EditorView2.BackgroundType.WHITE) {
            foregroundColor = ContextCompat.getColor(activity!!, R.color.mosaicForeground)
            backgroundColor = ContextCompat.getColor(activity, R.color.mosaicBackground)

        }
    }

    /**
     * Inflates the panel layout without attaching it; Fragment attaches the returned view itself.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = inflater.inflate(R.layout.mosaicEdit, container, false)

    /**
     * Stops the database-processing coroutines first. If the panel is left without OK or cancel,
     * the edit is cancelled and the layers are reset. The controller is released in every case.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        scope.coroutineContext.cancelChildren()
        if (!confirmed) {
            mosaicController?.cancelEdit()
            editorListener?.let {
                it.setLayers(it.listController.layers, true)
                it.attachFragment(this)
            }
        }
        mosaicController?.release()
    }

    /**
     * Only user drags apply here, sent live with false; the final size is sent with true in
     * onStopTrackingTouch.
     */
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        if (fromUser) {
            brushSize = ViewUtils.dpToPx(requireContext(), seekBar!!.progress.toFloat())
            mosaicController!!.setBrushSize(brushSize, false)
        }
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        // The progress is read as dp and converted to pixels, as in onProgressChanged.
        brushSize = ViewUtils.dpToPx(requireContext(), seekBar!!.progress.toFloat())
        mosaicController!!.setBrushSize(brushSize, true)
    }

    /**
     * Returns false when the controller or host is missing or no paths were drawn. Otherwise it
     * builds a MOSAIC EditState with empty effects, the earlier history and mosaicParams, plus a
     * SkinConfig with image and view sizes, paths, the controller's start, end and flag, a 10 dp
     * strength in pixels, the current index and size, and the crop rect. The state is appended to
     * procHistory and shown.
     */
    private fun commitMosaicEdit(): Boolean {
        val controller = mosaicController
        if (controller == null || editorListener == null) return false

        val paths = controller.getPaths()
        if (paths.isEmpty()) return false

        val state = EditState().also {
            it.setToolType(EditHistory.EditToolType.MOSAIC)
            it.setEffects(ArrayList())
            it.setHistory(imageItems)
            it.setAdjustment(mosaicParams)
        }

        val params = SkinConfig().apply {
            width = imageWidth
            height = imageHeight
            type = EditHistory.EditToolType.MOSAIC
            layers = paths
            start = controller.getStart()
            end = controller.getEnd()
            flag = controller.getFlag()
            viewWidth = this@CategoryMosaicFragment.viewWidth
            viewHeight = this@CategoryMosaicFragment.viewHeight
            strength = ViewUtils.dpToPx(activity, 10f)
            index = filterParams.index
            size = filterParams.size
            cropRect = this@CategoryMosaicFragment.cropRect
        }

        state.setParams(params)
        procHistory.add(state)
        editorListener!!.showSticker(state)
        return true
    }

    /**
     * Sets confirmed so onDestroyView does not cancel a second time, then restores the host's
     * layers and hands the fragment back.
     */
    private fun cancelEditing() {
        confirmed = true
        mosaicController?.cancelEdit()
        editorListener?.let {
            it.setLayers(it.listController.layers, true)
            it.attachFragment(this)
        }
    }

    /**
     * Called for each WorkInfo emission and starts from the row's stored progress. SUCCEEDED marks
     * the row status 0, state 2 and progress 100, and resyncs mosaicList from fullMosaicList. It
     * does not clear isDownloading; the next database emission does. RUNNING reads progress from
     * the worker's data. FAILED resets the row to downloadable and shows a toast. Any other state
     * keeps the stored progress.
     */
    private fun handleDownloadState(mosaicItem: MosaicItem, position: Int, workInfo: WorkInfo?) {
        val progress = workInfo!!.progress
        downloadProgress = mosaicItem.progress
        when (workInfo.state) {
            WorkInfo.State.SUCCEEDED -> {
                downloadProgress = 100
                mosaicItem.setStatus(0)
                mosaicItem.setState(2)
                val foundItem = findMatchingMosaic(mosaicItem)
                mosaicList.clear()
                mosaicList.addAll(fullMosaicList)
                mosaicAdapter!!.updateItem(foundItem, position)
            }

            WorkInfo.State.RUNNING -> {
                isDownloading = true
                downloadProgress = progress.getInt("key-download-progress", 0)
                mosaicItem.setState(1)
            }

            WorkInfo.State.FAILED -> {
                isDownloading = false
                mosaicItem.setStatus(1)
                mosaicItem.setProgress(0)
                mosaicItem.setState(0)
                downloadProgress = 0
                Toast.makeText(activity, "Download failed ", Toast.LENGTH_SHORT).show()
            }

            else -> Unit
        }
        mosaicItem.setProgress(downloadProgress)
        // Runs for every state, so the row also shows the final progress, for example 100 after
        // SUCCEEDED.
        mosaicAdapter!!.updateItem(mosaicItem, position)
    }


    /**
     * Does nothing without an arguments bundle; with one, a missing key reads as 0.
     */
    private fun readArguments() {
        arguments?.let {
            imageWidth = it.getInt("key_image_width")
            imageHeight = it.getInt("key_image_height")
            viewWidth = it.getFloat("key_view_width")
            viewHeight = it.getFloat("key_view_height")
        }
    }


    /**
     * Matches by name in the latest database list and falls back to the item passed in when no row
     * matches.
     */
    private fun findMatchingMosaic(mosaicItem: MosaicItem): MosaicItem = fullMosaicList
        .firstOrNull { it.name == mosaicItem.name }
        ?: mosaicItem


    /**
     * Enqueues only when downloadState is 0. Setting it to 1 right away keeps repeated taps from
     * starting a second download. Updates are observed for the view's lifetime, and only when
     * enqueue returns LiveData.
     */
    private fun downloadMosaic(mosaicItem: MosaicItem, position: Int) {
        if (mosaicItem.downloadState == 0) {
            mosaicItem.setState(1)
            val data = DownLoadSingleFileWork.enqueue(activity, mosaicItem)
            data?.observe(viewLifecycleOwner) {
                handleDownloadState(mosaicItem, position, it)
            }
        }
    }


    /**
     * Deletes only when a path is given; an empty path does nothing.
     */
    private fun deleteFile(path: String) {
        if (!TextUtils.isEmpty(path)) {
            File(path).delete()
        }
    }
}
