/*
 * Runs a full-screen cutout editor over a source bitmap: the user paints a mask with the shut,
 * eraser and repair tools on EditorCutoutView, or picks a preset outline shown in ShapeView, and
 * the result goes to a CutoutCallback. The host passes the bitmap and callback through
 * setSourceBitmap and setCallback; the bitmap must be set before loading finishes, or nothing is
 * shown and the progress bar stays up. On view creation the fragment reads its arguments, binds
 * and themes the views, loads shape data on the IO dispatcher, then hands the bitmap to both views
 * on the main thread. Seek bars, tool buttons, list scrolling and view callbacks keep operateMode,
 * toolMode, shapeIndex and selectedPathIndex in step. OK starts a save whose outcome returns
 * through the save callbacks, and onDestroyView cancels loading, releases the view and notifies
 * the host.
 */
package com.fenvaro.lib.photos.editor.view

import android.app.Activity
import android.app.Dialog
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.preference.PreferenceManager
import android.util.DisplayMetrics
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.SeekBar

import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.fenvaro.cutout.model.CutoutParameter
import com.fenvaro.cutout.view.DetailView
import com.fenvaro.cutout.view.ShapeView
import com.fenvaro.lib.photos.editor.widget.EditorCutoutBgView
import com.fenvaro.lib.photos.editor.widget.EditorCutoutView

import adapter.CutoutShapeAdapter
import editor.R
import editor.ui.EditorView2
import com.gyf.immersionbar.ImmersionBar
import model.ShapeGroup
import style.CutoutStyle as ShapeInfo
import model.ShapeItem
import title.ShapeTitleAdapter
import util.DisplayUtils
import util.ShapeDataManager
import util.ViewUtils

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Acts as the listener for its own buttons, seek bars, both shape lists and both editing views, so
 * every user action and editing-view event comes back into this one class.
 */
class CutoutFragment2 : DialogFragment(), CoroutineScope, View.OnClickListener,
    CutoutShapeAdapter.OnShapeClickListener,
    SeekBar.OnSeekBarChangeListener, ShapeTitleAdapter.OnTitleClickListener,
    ShapeView.ShapeViewListener, DetailView.DetailViewListener {

    private lateinit var cutoutMain: ConstraintLayout
    private lateinit var cutoutView: EditorCutoutView
    private lateinit var cutoutBar: ProgressBar
    private lateinit var cutoutShapeView: ShapeView
    private lateinit var cutoutOperate: LinearLayout
    private lateinit var cutoutAdjust: LinearLayout
    private lateinit var tvCutoutSize: AppCompatTextView
    private lateinit var cutoutSeekBar: AppCompatSeekBar
    private lateinit var tvPaintSize: AppCompatTextView
    private lateinit var llCutoutDegree: LinearLayout
    private lateinit var tvCutoutDegree: AppCompatTextView
    private lateinit var ivCutoutDegreeMore: AppCompatImageView
    private lateinit var cutoutDegreeSeekBar: AppCompatSeekBar
    private lateinit var tvDegreeSize: AppCompatTextView
    private lateinit var llCutoutOffset: LinearLayout
    private lateinit var tvCutoutOffsetSize: AppCompatTextView
    private lateinit var ivCutoutOffsetMore: AppCompatImageView
    private lateinit var cutoutOffsetSeekBar: AppCompatSeekBar
    private lateinit var tvOffsetSize: AppCompatTextView
    private lateinit var cutoutRecycler: RecyclerView
    private lateinit var cutoutRecyclerTitle: RecyclerView
    private lateinit var llCutoutShape: LinearLayout
    private lateinit var cutoutBgView: EditorCutoutBgView
    private lateinit var cutoutBottom: ConstraintLayout
    private lateinit var llRadioGroup: LinearLayout
    /**
     * Holds one of the MODE_* constants. It comes from the "key_operate_mode" argument or from a
     * restored parameter, picks which editing view is visible, and decides at save time whether
     * ShapeView or EditorCutoutView does the saving.
     */
    private var operateMode: Int = 0
    /**
     * When non-null at the first showBitmap, this parameter is handed to cutoutView and drives
     * restoreCutoutState; while it is null the restore step returns at once.
     */
    private var cutoutParameter: CutoutParameter? = null
    /**
     * Main-thread scope backing coroutineContext; onDestroyView cancels its children so a pending
     * load cannot touch a destroyed view.
     */
    private val scope = MainScope()
    private val tag = "CutoutFragment"
    private var statusBarHeight = 0
    /**
     * Index into the flat shapeList of the currently chosen shape. A title click resets it to 0.
     */
    private var selectedPathIndex = 0
    /**
     * Index into shapeGroups of the group whose title is highlighted. It is updated by title
     * clicks and by the scroll listener once scrolling settles.
     */
    private var shapeIndex = 0
    /**
     * Direction of the last horizontal scroll step. A dx of 0 counts as not scrolling right.
     */
    private var isScrollingRight = true
    private var isFirstLoad = false
    private lateinit var defaultSharePrefs: SharedPreferences
    /**
     * This is false from the start of a save until its callback, saved or failed. It blocks both
     * OK and cancel.
     */
    private var canSave: Boolean? = true
    private var isSaving = false
    /**
     * Limits the parameter restore in showBitmap to the first bitmap display.
     */
    private var needsParamRestore = true
    /**
     * Chooses which of the offset row and the gradient (degree) row is shown in eraser and repair
     * modes. Tapping the label of one row flips it to the other.
     */
    private var isOffsetMode = true
    private var screenWidth = 0
    private var screenHeight = 0
    /**
     * True only between onStartTrackingTouch and onStopTrackingTouch. onProgressChanged uses it to
     * tell a live drag from any other progress change.
     */
    private var isTracking = false
    /**
     * Filled once on the IO dispatcher. Each group's startPosition is the index in shapeList where
     * that group's items begin, which lets list positions map to title tabs.
     */
    private var shapeGroups: MutableList<ShapeGroup>? = ArrayList()
    private var shapeList: MutableList<ShapeItem>? = ArrayList()
    /**
     * Not decoded or copied here. The same bitmap object is passed to both editing views.
     */
    private var sourceBitmap: Bitmap? = null
    /**
     * When true, this fragment owns sourceBitmap and recycles it in onDestroyView, so the host
     * must not draw it after the editor closes.
     */
    private var shouldRecycleBitmap = false
    private var cutoutAdapter: CutoutShapeAdapter? = null
    private var titleAdapter: ShapeTitleAdapter? = null
    private var callback: CutoutCallback? = null
    private lateinit var cutoutBgSwitch: AppCompatImageView
    private lateinit var cutoutEraser: AppCompatRadioButton
    private lateinit var cutoutRepair: AppCompatRadioButton
    private lateinit var cutoutShape: AppCompatRadioButton
    private lateinit var cutoutShut: AppCompatRadioButton
    private lateinit var cutoutReset: AppCompatRadioButton
    private lateinit var cutoutLast: AppCompatImageButton
    private lateinit var cutoutNext: AppCompatImageButton
    private lateinit var cutoutCancel: AppCompatImageButton
    private lateinit var cutoutOk: AppCompatImageButton
    private var dialog: ConfirmDialog? = null
    /**
     * History state code reported by the cutout view after undo, redo or a step change;
     * updateNavButtons maps it to button states. It starts at 3, so undo and redo both begin
     * disabled.
     */
    private var toolMode = 3
    /**
     * Brush size, always derived as seek bar progress plus 3, so progress 0 gives a size of 3. The
     * constant start value is replaced in initEditorState.
     */
    private var paintSize = PAINT_SIZE
    /**
     * Logs any failure in loadData. When loadCutoutData throws, showLoadedData never runs, so the
     * progress bar stays visible and no bitmap is shown.
     */
    private val exceptionHandler: CoroutineExceptionHandler =
        CoroutineExceptionHandler { _, throwable ->
            Log.e(tag, "loadData: " + throwable.message)
        }
    /**
     * Passed unchanged to cutoutView. The "SaveType" argument overrides the default of 4.
     */
    private var saveType = 4
    private var saveName = "editorCutout"
    /**
     * Taken from the host EditorView2's backgroundPanel. DEFAULT keeps the layout's own colours;
     * any other value makes applyTheme, tintRadioButton and onStart recolour the screen.
     */
    private var typeStyle: EditorView2.BackgroundType = EditorView2.BackgroundType.DEFAULT
    /**
     * These four colours change from their defaults only when typeStyle is WHITE; other
     * non-DEFAULT styles recolour with black text on white.
     */
    private var textColor: Int = Color.BLACK
    private var backgroundColor: Int = Color.WHITE
    private var thumbColor: Int = Color.BLACK
    private var progressColor: Int = Color.BLACK
    /**
     * Set only when the hosting activity is an EditorView2. Otherwise typeStyle stays DEFAULT.
     */
    private var controller: EditorView2? = null

    /**
     * Delegates to scope, so coroutines launched on this fragment as a CoroutineScope are
     * cancelled together with loadData's work.
     */
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs in onCreate so that typeStyle and the colours are settled before findViews calls
        // applyTheme.
        val activity: Activity? = activity
        if (activity is EditorView2) {
            controller = activity
        }
        if (controller != null) {
            typeStyle = controller!!.backgroundPanel
        }
        if (typeStyle == EditorView2.BackgroundType.WHITE) {
            textColor = ContextCompat.getColor(requireContext(), R.color.color_dark_text)
            backgroundColor = ContextCompat.getColor(requireContext(), R.color.color_white)
            thumbColor = ContextCompat.getColor(requireContext(), R.color.color_dark_seekbar_thumb)
            progressColor = ContextCompat.getColor(requireContext(), R.color.color_dark_seekbar_progress)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.editor_fragment_cutout2, container, false)
    }

    /**
     * The order matters. readArguments sets saveType and operateMode before initEditorState reads
     * them, and findViews fills every lateinit view before setupRecyclerViews touches them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        readArguments()
        findViews()
        setupRecyclerViews()
    }

    /**
     * Binds all views and registers this fragment as their listener. applyTheme must come last
     * because it writes to the views bound here.
     */
    private fun findViews() {
        val view = requireView()
        cutoutMain = view.findViewById(R.id.editor_cutout_main)
        cutoutView = view.findViewById(R.id.editor_cutout_view)
        cutoutBar = view.findViewById(R.id.editor_cutout_bar)
        cutoutShapeView = view.findViewById(R.id.editor_cutout_shape_view)
        cutoutLast = view.findViewById(R.id.editor_cutout_last)
        cutoutNext = view.findViewById(R.id.editor_cutout_next)
        cutoutBgSwitch = view.findViewById(R.id.editor_cutout_bg_switch)
        cutoutOperate = view.findViewById(R.id.editor_cutout_operate)
        cutoutAdjust = view.findViewById(R.id.editor_cutout_adjust)
        tvCutoutSize = view.findViewById(R.id.editor_cutout_size)
        cutoutSeekBar = view.findViewById(R.id.editor_cutout_seekBar)
        tvPaintSize = view.findViewById(R.id.editor_paint_size)
        llCutoutDegree = view.findViewById(R.id.editor_cutout_degree)
        tvCutoutDegree = view.findViewById(R.id.editor_cutout_degree_size)
        ivCutoutDegreeMore = view.findViewById(R.id.editor_cutout_degree_more)
        cutoutDegreeSeekBar = view.findViewById(R.id.editor_cutout_degree_seekBar)
        tvDegreeSize = view.findViewById(R.id.editor_degree_size)
        llCutoutOffset = view.findViewById(R.id.editor_cutout_offset)
        tvCutoutOffsetSize = view.findViewById(R.id.editor_cutout_offset_size)
        ivCutoutOffsetMore = view.findViewById(R.id.editor_cutout_offset_more)
        cutoutOffsetSeekBar = view.findViewById(R.id.editor_cutout_offset_seekBar)
        tvOffsetSize = view.findViewById(R.id.editor_offset_size)
        cutoutShut = view.findViewById(R.id.editor_cutout_shut)
        cutoutEraser = view.findViewById(R.id.editor_cutout_eraser)
        cutoutRepair = view.findViewById(R.id.editor_cutout_repair)
        cutoutShape = view.findViewById(R.id.editor_cutout_shape)
        cutoutCancel = view.findViewById(R.id.editor_cutout_cancel)
        cutoutReset = view.findViewById(R.id.editor_cutout_reset)
        cutoutOk = view.findViewById(R.id.editor_cutout_ok)
        cutoutRecycler = view.findViewById(R.id.editor_cutout_recycler)
        cutoutRecyclerTitle = view.findViewById(R.id.editor_cutout_recycler_title)
        llCutoutShape = view.findViewById(R.id.ll_cutout_shape)
        cutoutBgView = view.findViewById(R.id.editor_cutout_bg_view)
        cutoutBottom = view.findViewById(R.id.editor_cutout_bottom)
        llRadioGroup = view.findViewById(R.id.cutout_radio_group)
        cutoutLast.setOnClickListener(this)
        cutoutNext.setOnClickListener(this)
        cutoutBgSwitch.setOnClickListener(this)
        cutoutShut.setOnClickListener(this)
        cutoutEraser.setOnClickListener(this)
        cutoutRepair.setOnClickListener(this)
        cutoutShape.setOnClickListener(this)
        cutoutCancel.setOnClickListener(this)
        cutoutReset.setOnClickListener(this)
        cutoutOk.setOnClickListener(this)
        cutoutBgView.setOnClickListener(this)
        cutoutView.setCutoutViewListener(this)
        tvCutoutOffsetSize.setOnClickListener(this)
        tvCutoutDegree.setOnClickListener(this)
        cutoutShapeView.setShapeViewListener(this)
        cutoutSeekBar.setOnSeekBarChangeListener(this)
        cutoutOffsetSeekBar.setOnSeekBarChangeListener(this)
        cutoutDegreeSeekBar.setOnSeekBarChangeListener(this)
        applyTheme()
    }

    /**
     * With no arguments bundle, or with a missing key, the current field values stay as defaults.
     */
    fun readArguments() {
        arguments?.let { bundle ->
            saveType = bundle.getInt("SaveType", 4)
            saveName = bundle.getString("SaveName", saveName)
            operateMode = bundle.getInt(
                "key_operate_mode",
                operateMode
            )
        }
    }

    /**
     * Besides the two lists, this sets up the back key, preferences, screen metrics, initial
     * editor state and the data load, so it must run after findViews.
     */
    fun setupRecyclerViews() {
        // The listener receives both the down and the up event of the back key. The isShowing
        // check in showExitDialog stops the second event from opening another dialog. Returning
        // true keeps back from closing the fragment directly.
        getDialog()!!.setOnKeyListener { _, keyCode: Int, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                showExitDialog()
                return@setOnKeyListener true
            }
            false
        }
        defaultSharePrefs = PreferenceManager.getDefaultSharedPreferences(activity)
        isFirstLoad = defaultSharePrefs.getBoolean(
            "key_is_first_load",
            true
        )
        statusBarHeight = ViewUtils.getStatusBarHeight(activity)
        // Shape thumbnails are centre-cropped, then given 20-pixel rounded corners, through one
        // Glide request builder shared by the adapter.
        val options = RequestOptions()
            .transform(MultiTransformation(CenterCrop(), RoundedCorners(20)))
        cutoutAdapter = CutoutShapeAdapter(
            activity,
            Glide.with(this).asDrawable().apply(options)
        )
        val linearLayoutManager =
            LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        cutoutRecycler.layoutManager = linearLayoutManager
        cutoutRecycler.adapter = cutoutAdapter
        cutoutAdapter!!.setOnShapeClickListener(this)
        // Once scrolling changes state, this finds the group holding the first visible item and
        // highlights its title, keeping the tabs in step with the list.
        cutoutRecycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val layoutManager = recyclerView.layoutManager
                if (layoutManager is LinearLayoutManager) {
                    if (shapeGroups == null) {
                        return
                    }
                    val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                    // Starts at group 1 and picks group i-1 at the first group whose start is at
                    // or after the first visible item. Example: starts [0, 10, 25] and first
                    // visible 12; i=1 fails since 12 > 10, i=2 matches, so shapeIndex becomes 1.
                    // With fewer than two groups the loop never runs and shapeIndex keeps its
                    // value.
                    for (i in 1 until shapeGroups!!.size) {
                        val shapeGroup: ShapeGroup = shapeGroups!![i]
                        val index: Int = shapeGroup.startPosition
                        if (isScrollingRight) {
                            if (firstVisibleItemPosition <= index) {
                                shapeIndex = i - 1
                                titleAdapter!!.setSelectedPosition(shapeIndex)
                                break
                            } else {
                                // While scrolling right, a first visible item past every checked
                                // start only updates the index at group 5. Scrolling left, each
                                // passed group is assigned, so going past all starts leaves the
                                // last index.
                                if (firstVisibleItemPosition > index && i == 5) {
                                    shapeIndex = i
                                    titleAdapter!!.setSelectedPosition(shapeIndex)
                                }
                            }
                        } else {
                            if (firstVisibleItemPosition <= index) {
                                shapeIndex = i - 1
                                titleAdapter!!.setSelectedPosition(shapeIndex)
                                break
                            } else {
                                shapeIndex = i
                                titleAdapter!!.setSelectedPosition(shapeIndex)
                            }
                        }
                    }
                    // Tells the cutout view the settled group index, even when the loop left it
                    // unchanged.
                    cutoutView.setShapeTitlePosition(shapeIndex)
                }
            }

            // Records only the direction; the group lookup waits for the state change above.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                isScrollingRight = dx > 0
            }
        })
        titleAdapter = ShapeTitleAdapter(activity)
        val linearLayoutManager2 =
            LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        cutoutRecyclerTitle.layoutManager = linearLayoutManager2
        cutoutRecyclerTitle.adapter = titleAdapter
        titleAdapter!!.setOnTitleClickListener(this)
        // "window" is the WINDOW_SERVICE name. The display size is read once here into screenWidth
        // and screenHeight.
        val windowManager = requireActivity().getSystemService("window") as WindowManager
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        screenWidth = displayMetrics.widthPixels
        screenHeight = displayMetrics.heightPixels
        // initEditorState runs before loadData so the tools, paint size and visible progress bar
        // are set before the bitmap arrives.
        initEditorState()
        loadData()
        adjustBottomMargin(requireActivity())
    }

    /**
     * Sets the editor's starting state from the arguments and current widgets, and shows the
     * progress bar that showBitmap later hides.
     */
    private fun initEditorState() {
        cutoutView.setSaveType(saveType)
        cutoutView.setSaveName(saveName)
        cutoutShapeView.setSaveName(saveName)
        // Uses the layout's initial bar progress, so a progress of 10 gives a paint size of 13.
        paintSize = (cutoutSeekBar.progress + 3).toFloat()
        tvPaintSize.text = paintSize.toInt().toString()
        cutoutView.setPaintSize(paintSize)
        cutoutView.setDrawMode(true)
        cutoutView.invalidate()
        // Non-DEFAULT themes start on the white checker background with the switch unselected,
        // matching what the switch click shows for that state.
        if (typeStyle == EditorView2.BackgroundType.DEFAULT) {
            cutoutBgSwitch.isSelected = true
        } else {
            cutoutBgSwitch.isSelected = false
            switchBackground(true)
        }
        cutoutAdjust.visibility = View.INVISIBLE
        updateNavButtons()
        applyToolMode(operateMode)
        cutoutView.setOperateMode(operateMode)
        cutoutBar.visibility = View.VISIBLE
    }
    /**
     * Filling the lists happens off the main thread. Showing the bitmap comes back to the main
     * thread only after both lists are filled, so the adapter never receives a partial list.
     */
    private fun loadData() {
        scope.launch(exceptionHandler) {
            withContext(Dispatchers.IO) {
                loadCutoutData()
            }
            withContext(Dispatchers.Main) {
                showLoadedData()
            }
        }
    }
    /**
     * Appends rather than replaces, so the lists hold whatever ShapeDataManager returns added to
     * their current contents.
     */
    private fun loadCutoutData() {
        shapeList?.addAll(ShapeDataManager.getInstance().getShapeList(activity))
        shapeGroups?.addAll(ShapeDataManager.getInstance().getShapeGroups(activity))
    }
    /**
     * With no source bitmap this returns early, leaving the progress bar visible and both editing
     * views empty.
     */
    private fun showLoadedData() {
        if (sourceBitmap == null) {
            return
        }
        showBitmap(sourceBitmap)
    }
    /**
     * Gives the adapter its shape list, gives the same bitmap to both editing views and hides the
     * progress bar. The one-time restore must follow setBitmap so the parameter applies to a view
     * that already holds the image.
     */
    private fun showBitmap(bitmap: Bitmap?) {
        if (shapeList != null) {
            cutoutAdapter!!.setShapeList(shapeList!!)
        }
        cutoutView.setBitmap(bitmap)
        cutoutShapeView.setBitmap(bitmap)
        cutoutBar.visibility = View.GONE
        if (needsParamRestore) {
            cutoutView.setCutoutParameter(cutoutParameter)
            restoreCutoutState()
            needsParamRestore = false
        }
    }
    /**
     * Adds a 20 dp bottom margin to the bottom bar only on devices without a navigation bar.
     * Otherwise the layout margin is kept.
     */
    private fun adjustBottomMargin(activity: Activity) {
        if (!ImmersionBar.hasNavigationBar(activity)) {
            val params =
                cutoutBottom.layoutParams as ConstraintLayout.LayoutParams
            params.bottomMargin = DisplayUtils.dp2px(requireContext(), 20f)
            cutoutBottom.layoutParams = params
        }
    }
    /**
     * During a drag, only the touched bar is applied. Any other change, such as a programmatic
     * setProgress, re-applies all three bars from their current progress. fromUser is not
     * consulted.
     */
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        if (isTracking) {
            // Brush bar: size is progress plus 3, so progress 22 gives 25. The point preview is
            // shown while dragging.
            if (seekBar!!.id == R.id.editor_cutout_seekBar) {
                cutoutView.setShowPoint(true)
                paintSize = (progress + 3).toFloat()
                cutoutView.setPaintSize(paintSize)
                cutoutView.refreshPaint()
                tvPaintSize.text = paintSize.toInt().toString()
            } else if (seekBar.id == R.id.editor_cutout_offset_seekBar) {
                cutoutView.setShowPoint(true)
                // The offset is the bar's progress passed through dp2px with the sign negated, so
                // a larger progress gives a larger negative offset.
                cutoutView.setOffset(DisplayUtils.dp2px(activity, -seekBar.progress.toFloat()).toFloat())
                tvOffsetSize.text = "" + seekBar.progress
            } else if (seekBar.id == R.id.editor_cutout_degree_seekBar) {
                // Integer division: progress 10 gives a gradient width of 3, and progress 0 to 2
                // gives 0.
                cutoutView.setGradientWidth(progress / 3)
                tvDegreeSize.text = progress.toString()
            }
        } else {
            paintSize = (cutoutSeekBar.progress + 3).toFloat()
            cutoutView.setPaintSize(paintSize)
            tvPaintSize.text = paintSize.toInt().toString()
            cutoutView.setOffset(
                -DisplayUtils.dp2px(
                    activity,
                    cutoutOffsetSeekBar.progress.toFloat()
                ).toFloat()
            )
            tvOffsetSize.text = "" + cutoutOffsetSeekBar.progress
            cutoutView.setGradientWidth(cutoutDegreeSeekBar.progress / 3)
            tvDegreeSize.text = "" + cutoutDegreeSeekBar.progress
            cutoutView.refreshPaint()
        }
    }
    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        isTracking = true
    }
    /**
     * Ends the drag, hides the point preview for the brush and offset bars, and re-applies the
     * final value. The offset branch also checks activity, because dp2px takes it as the context.
     */
    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        isTracking = false
        if (seekBar!!.id == R.id.editor_cutout_offset_seekBar && activity != null) {
            cutoutView.setShowPoint(false)
            cutoutView.setOffset(DisplayUtils.dp2px(activity, -seekBar.progress.toFloat()).toFloat())
            tvOffsetSize.text = "" + seekBar.progress
        } else if (seekBar.id == R.id.editor_cutout_seekBar) {
            cutoutView.setShowPoint(false)
            cutoutView.refreshPaint()
        } else if (seekBar.id == R.id.editor_cutout_degree_seekBar) {
            cutoutView.setGradientWidth(seekBar.progress / 3)
            tvDegreeSize.text = seekBar.progress.toString()
        }
    }
    override fun onClick(v: View?) {
        if (v!!.id == R.id.editor_cutout_last) {
            // Undo and redo are ignored until the cutout view reports it is ready. The returned
            // code refreshes the button states through toolMode.
            if (!cutoutView.isReady()) {
                return
            }
            toolMode = cutoutView.undo()
            updateNavButtons()
            cutoutView.setDrawMode(true)
        } else if (v.id == R.id.editor_cutout_next) {
            if (!cutoutView.isReady()) {
                return
            }
            toolMode = cutoutView.redo()
            updateNavButtons()
            cutoutView.setDrawMode(true)
            cutoutView.invalidate()
        } else if (v.id == R.id.editor_cutout_bg_switch) {
            val bitmap: Bitmap?
            if (cutoutBgSwitch.isSelected) {
                cutoutBgSwitch.isSelected = false
                bitmap = BitmapFactory.decodeResource(resources, R.drawable.editor_cutout_bg_white)
            } else {
                cutoutBgSwitch.isSelected = true
                bitmap = BitmapFactory.decodeResource(resources, R.drawable.editor_cutout_bg)
            }
            cutoutBgView.setCutoutBackgroundBitmap(bitmap)
            cutoutView.updateCutoutBackground(bitmap, !cutoutBgSwitch.isSelected)
        } else if (v.id == R.id.editor_cutout_shut) {
            if (!cutoutView.isReady()) {
                return
            }
            cutoutOperate.visibility = View.VISIBLE
            llCutoutShape.visibility = View.GONE
            operateMode = MODE_SHUT
            cutoutSeekBar.isEnabled = false
            cutoutView.setDrawMode(true)
            cutoutView.invalidate()
            cutoutView.setOperateMode(operateMode)
            cutoutBgSwitch.visibility = View.VISIBLE
            cutoutShapeView.visibility = View.GONE
            cutoutView.visibility = View.VISIBLE
            applyToolMode(operateMode)
        } else if (v.id == R.id.editor_cutout_eraser) {
            if (!cutoutView.isReady()) {
                return
            }
            cutoutOperate.visibility = View.VISIBLE
            operateMode = MODE_ERASER
            llCutoutShape.visibility = View.GONE
            cutoutSeekBar.isEnabled = true
            cutoutView.setDrawMode(true)
            cutoutView.invalidate()
            cutoutView.setOperateMode(operateMode)
            cutoutBgSwitch.visibility = View.VISIBLE
            cutoutShapeView.visibility = View.GONE
            cutoutView.visibility = View.VISIBLE
            applyToolMode(operateMode)
        } else if (v.id == R.id.editor_cutout_repair) {
            if (!cutoutView.isReady()) {
                return
            }
            cutoutOperate.visibility = View.VISIBLE
            operateMode = MODE_REPAIR
            llCutoutShape.visibility = View.GONE
            cutoutSeekBar.isEnabled = true
            cutoutView.setDrawMode(true)
            cutoutView.invalidate()
            cutoutBgSwitch.visibility = View.VISIBLE
            cutoutView.setOperateMode(operateMode)
            cutoutShapeView.visibility = View.GONE
            cutoutView.visibility = View.VISIBLE
            applyToolMode(operateMode)
        } else if (v.id == R.id.editor_cutout_shape) {
            if (!cutoutView.isReady()) {
                return
            }
            cutoutOperate.visibility = View.INVISIBLE
            operateMode = MODE_SHAPE
            llCutoutShape.visibility = View.VISIBLE
            cutoutBgSwitch.visibility = View.GONE
            cutoutView.setOperateMode(operateMode)
            if (shapeGroups != null && shapeIndex < shapeGroups!!.size) {
                val shapeConfs: List<ShapeItem>? = shapeList
                if (shapeConfs != null && selectedPathIndex < shapeConfs.size) {
                    cutoutShapeView.setShapePath(shapeConfs[selectedPathIndex].path)
                }
            }
            cutoutAdapter!!.setSelectedPosition(selectedPathIndex)
            applyToolMode(operateMode)
            cutoutShapeView.visibility = View.VISIBLE
            cutoutView.visibility = View.INVISIBLE
        } else if (v.id == R.id.editor_cutout_cancel) {
            // canSave is false while a save is in flight, so cancel does nothing until a save
            // callback restores it.
            if (!canSave!!) {
                return
            }
            showExitDialog()
        } else if (v.id == R.id.editor_cutout_reset) {
            resetCutout()
        } else if (v.id == R.id.editor_cutout_ok) {
            // OK is ignored while the view is not ready, while a save runs, or while the progress
            // bar is up for loading or saving. A 500 ms click guard then drops repeated taps.
            if (!cutoutView.isReady() || !canSave!! || cutoutBar.visibility == View.VISIBLE) {
                return
            }
            if (!ViewUtils.isValidClick(500)) {
                return
            }
            // Results reach the callback only when isSaving is set. canSave stays false until a
            // save callback sets it back to true.
            isSaving = true
            canSave = false
            cutoutBar.visibility = View.VISIBLE
            cutoutView.setSave(true)
            // The branch must match the visible view: shape mode saves through ShapeView and
            // reports to onShapeSaved or onShapeSaveFailed, and the other modes report to
            // onCutoutSaved or onCutoutSaveFailed.
            if (operateMode == MODE_SHAPE) {
                cutoutShapeView.save()
            } else {
                cutoutView.save(true)
            }
        } else if (v.id == R.id.editor_cutout_offset_size) {
            isOffsetMode = false
            llCutoutDegree.visibility = View.VISIBLE
            llCutoutOffset.visibility = View.GONE
        } else if (v.id == R.id.editor_cutout_degree_size) {
            isOffsetMode = true
            llCutoutDegree.visibility = View.GONE
            llCutoutOffset.visibility = View.VISIBLE
        }
    }

    /**
     * Mirrors the mode in button selection, tints and the visibility of the history and adjust
     * controls. Index 1 in the tint calls is the top compound drawable.
     */
    private fun applyToolMode(mode: Int) {
        when (mode) {
            MODE_SHUT -> {
                cutoutShut.isSelected = true
                cutoutEraser.isSelected = false
                cutoutRepair.isSelected = false
                cutoutShape.isSelected = false
                cutoutLast.visibility = View.VISIBLE
                cutoutNext.visibility = View.VISIBLE
                cutoutReset.visibility = View.VISIBLE
                cutoutAdjust.visibility = View.GONE
                // Shut mode shows both value rows but disables their labels and hides the arrows,
                // so the offset/degree toggle cannot be used.
                llCutoutOffset.visibility = View.VISIBLE
                llCutoutDegree.visibility = View.VISIBLE
                tvDegreeSize.isEnabled = false
                tvCutoutOffsetSize.isEnabled = false
                ivCutoutOffsetMore.visibility = View.GONE
                ivCutoutDegreeMore.visibility = View.GONE
                tintRadioButton(cutoutShut, true, false, 1)
                tintRadioButton(cutoutEraser, false, false, 1)
                tintRadioButton(cutoutShape, false, false, 1)
                tintRadioButton(cutoutRepair, false, false, 1)
            }
            MODE_ERASER -> {
                cutoutShut.isSelected = false
                cutoutEraser.isSelected = true
                cutoutRepair.isSelected = false
                cutoutShape.isSelected = false
                cutoutLast.visibility = View.VISIBLE
                cutoutNext.visibility = View.VISIBLE
                cutoutReset.visibility = View.VISIBLE
                tvDegreeSize.isEnabled = true
                tvCutoutOffsetSize.isEnabled = true
                ivCutoutOffsetMore.visibility = View.VISIBLE
                ivCutoutDegreeMore.visibility = View.VISIBLE
                cutoutAdjust.visibility = View.VISIBLE
                if (isOffsetMode) {
                    llCutoutOffset.visibility = View.VISIBLE
                    llCutoutDegree.visibility = View.GONE
                } else {
                    llCutoutOffset.visibility = View.GONE
                    llCutoutDegree.visibility = View.VISIBLE
                }
                tintRadioButton(cutoutShut, false, false, 1)
                tintRadioButton(cutoutEraser, true, false, 1)
                tintRadioButton(cutoutShape, false, false, 1)
                tintRadioButton(cutoutRepair, false, false, 1)
            }
            MODE_REPAIR -> {
                cutoutShut.isSelected = false
                cutoutEraser.isSelected = false
                cutoutRepair.isSelected = true
                cutoutShape.isSelected = false
                cutoutLast.visibility = View.VISIBLE
                cutoutNext.visibility = View.VISIBLE
                cutoutReset.visibility = View.VISIBLE
                cutoutAdjust.visibility = View.VISIBLE
                tvDegreeSize.isEnabled = true
                tvCutoutOffsetSize.isEnabled = true
                ivCutoutDegreeMore.visibility = View.VISIBLE
                ivCutoutOffsetMore.visibility = View.VISIBLE
                if (isOffsetMode) {
                    llCutoutOffset.visibility = View.VISIBLE
                    llCutoutDegree.visibility = View.GONE
                } else {
                    llCutoutOffset.visibility = View.GONE
                    llCutoutDegree.visibility = View.VISIBLE
                }
                tintRadioButton(cutoutShut, false, false, 1)
                tintRadioButton(cutoutEraser, false, false, 1)
                tintRadioButton(cutoutShape, false, false, 1)
                tintRadioButton(cutoutRepair, true, false, 1)
            }
            // Shape mode hides undo, redo, reset and the degree row. Other controls keep the
            // visibility left by the previous mode.
            MODE_SHAPE -> {
                cutoutShut.isSelected = false
                cutoutEraser.isSelected = false
                cutoutRepair.isSelected = false
                cutoutShape.isSelected = true
                cutoutLast.visibility = View.GONE
                cutoutNext.visibility = View.GONE
                cutoutReset.visibility = View.GONE
                llCutoutDegree.visibility = View.GONE
                tintRadioButton(cutoutShut, false, false, 1)
                tintRadioButton(cutoutEraser, false, false, 1)
                tintRadioButton(cutoutShape, true, false, 1)
                tintRadioButton(cutoutRepair, false, false, 1)
            }
        }
    }
    /**
     * Fired by the cutout view after each edit. Marking reset as selected shows there is something
     * to reset, and toolMode refreshes undo and redo.
     */
    override fun onStepChanged(lastToolMode: Int, currentToolMode: Int, drawModeCount: Int) {
        super.onStepChanged(lastToolMode, currentToolMode, drawModeCount)
        toolMode = lastToolMode
        cutoutReset.isSelected = true
        updateNavButtons()
    }

    /**
     * Both failure callbacks hide the progress bar and re-enable saving; isSaving is left as it
     * was.
     */
    override fun onCutoutSaveFailed(isSave: Boolean) {
        super.onCutoutSaveFailed(isSave)
        cutoutBar.visibility = View.GONE
        canSave = true
        if (activity == null || requireActivity().isFinishing || requireActivity().isDestroyed) {
        }
    }

    override fun onShapeSaveFailed() {
        cutoutBar.visibility = View.GONE
        canSave = true
        if (activity == null || requireActivity().isFinishing || requireActivity().isDestroyed) {
        }
    }

    /**
     * Passing -1 clears the highlighted shape in the list.
     */
    override fun onShapeCleared(size: Int) {
        super.onShapeCleared(size)
        if (cutoutAdapter != null) {
            cutoutAdapter!!.setSelectedPosition(-1)
        }
    }

    /**
     * Reports a shape save to the host only when it came from OK. The parameter is built with no
     * path, then tagged with the shape style and a shape flag; a null parameter is still passed
     * on.
     */
    override fun onShapeSaved(
        bitmap: Bitmap?,
        path: String?,
        shapeInfo: ShapeInfo?
    ) {
        cutoutBar.visibility = View.GONE
        canSave = true
        if (isSaving) {
            if (callback != null) {
                val parameter: CutoutParameter? =
                    cutoutView.createCutoutParameter(null, null, false, !cutoutBgSwitch.isSelected)
                if (parameter != null) {
                    parameter.setStyle(shapeInfo)
                    parameter.setShapeCutout(true)
                }
                callback!!.onShapeResult(bitmap, path, parameter)
            }
        }
    }

    /**
     * Like onShapeSaved but for painted cutouts; the parameter records the saved path and the
     * background choice.
     */
    override fun onCutoutSaved(
        bitmap: Bitmap?,
        path: String?
    ) {
        super.onCutoutSaved(bitmap, path)
        cutoutBar.visibility = View.GONE
        canSave = true
        if (isSaving) {
            if (callback != null) {
                callback!!.onCutoutResult(
                    bitmap,
                    path,
                    cutoutView.createCutoutParameter(path, null, false, !cutoutBgSwitch.isSelected)
                )
            }
        }
    }

    /**
     * index is a position in the flat shapeList. Both the group index and the item index go to the
     * cutout view so they can be stored with the result.
     */
    override fun onShapeClick(index: Int) {
        selectedPathIndex = index
        if (shapeList != null) {
            cutoutView.setShapeTitlePosition(shapeIndex)
            cutoutView.setShapePosition(selectedPathIndex)
            cutoutShapeView.setShapePath(shapeList!![index].path)
        }
    }

    /**
     * Forward jumps target startPosition plus 5, because a forward smooth scroll stops once the
     * target appears at the trailing edge. Example: moving from tab 0 to a group starting at 10
     * scrolls to 15. Backward jumps target the start itself.
     */
    override fun onTitleClick(position: Int) {
        val isMoved: Boolean
        isMoved = position >= shapeIndex
        shapeIndex = position
        selectedPathIndex = 0
        if (shapeList != null) {
            val index: Int = shapeGroups!![position].startPosition
            if (isMoved) cutoutRecycler.smoothScrollToPosition(index + 5) else cutoutRecycler.smoothScrollToPosition(index)
        }
    }
    /**
     * Must be called before loading finishes. shouldRecycle hands ownership of the bitmap to this
     * fragment.
     */
    fun setSourceBitmap(sourceBitmap: Bitmap?, shouldRecycle: Boolean) {
        this.sourceBitmap = sourceBitmap
        shouldRecycleBitmap = shouldRecycle
    }
    fun setCallback(callback: CutoutCallback) {
        this.callback = callback
    }
    /**
     * Runs on every view teardown, including after a successful save, so onCutoutClosed always
     * follows the result callbacks. The load is cancelled first, so it cannot reach released
     * views.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        scope.coroutineContext.cancelChildren()
        if (cutoutView != null) {
            cutoutView.release()
        }
        if (callback != null) {
            callback!!.onCutoutClosed()
        }
        if (shouldRecycleBitmap && sourceBitmap != null && !sourceBitmap!!.isRecycled) {
            sourceBitmap!!.recycle()
            sourceBitmap = null
        }
    }
    /**
     * Clears the reset highlight, disables undo and redo, turns AI off and asks the view to reset
     * its edits. toolMode itself is not changed here.
     */
    private fun resetCutout() {
        tintRadioButton(cutoutReset, false, false, 1)
        cutoutReset.isSelected = false
        cutoutLast.isEnabled = false
        cutoutNext.isEnabled = false
        cutoutView.invalidate()
        cutoutView.setDrawMode(true)
        cutoutView.setUseAi(false)
        cutoutView.reset()
    }
    /**
     * DEFAULT only paints the status and navigation bars. Other styles recolour text, icons, seek
     * bars and panel backgrounds and switch undo/redo to the light icons. The reset tint uses
     * index 0, its left drawable.
     */
    private fun applyTheme() {
        if (typeStyle == EditorView2.BackgroundType.DEFAULT) {
            setSystemBarColor(
                requireActivity(), ContextCompat.getColor(
                    requireActivity(),
                    R.color.bg_editor_color
                )
            )
        } else {
            tvCutoutSize.setTextColor(textColor)
            tintSeekBar(cutoutSeekBar)
            tintSeekBar(cutoutOffsetSeekBar)
            tintSeekBar(cutoutDegreeSeekBar)
            tvPaintSize.setTextColor(textColor)
            tvCutoutOffsetSize.setTextColor(textColor)
            ivCutoutOffsetMore.setColorFilter(textColor)
            tvOffsetSize.setTextColor(textColor)
            cutoutCancel.setColorFilter(textColor)
            cutoutReset.setTextColor(textColor)
            cutoutOk.setColorFilter(textColor)
            tvCutoutDegree.setTextColor(textColor)
            tvDegreeSize.setTextColor(textColor)
            llCutoutShape.setBackgroundColor(backgroundColor)
            ivCutoutDegreeMore.setColorFilter(textColor)
            cutoutMain.setBackgroundColor(backgroundColor)
            cutoutBottom.setBackgroundColor(backgroundColor)
            llRadioGroup.setBackgroundColor(backgroundColor)
            cutoutOperate.setBackgroundColor(backgroundColor)
            tintRadioButton(cutoutReset, false, false, 0)
            cutoutNext.setImageResource(R.drawable.editor_next_light)
            cutoutLast.setImageResource(R.drawable.editor_last_light)
        }
    }
    private fun setSystemBarColor(activity: Activity, color: Int) {
        val window: Window = activity.window
        window.statusBarColor = color
        window.navigationBarColor = color
    }
    /**
     * Restores from the stored parameter, which packs fields: isFlipped sets the background,
     * maskWidth the mode, offsetX the shape item and offsetY the group. Reset is marked when the
     * parameter is visible or has recorded data.
     */
    private fun restoreCutoutState() {
        val parameter: CutoutParameter? = cutoutParameter ?: return
        switchBackground(parameter!!.isFlipped)
        operateMode = parameter.maskWidth
        selectedPathIndex = parameter.offsetX
        shapeIndex = parameter.offsetY
        val dataList = parameter.dataList
        if (parameter.isVisible || dataList.size > 0) {
            cutoutReset.isSelected = true
        }
        // The offset comes from the current offset bar, not from the parameter.
        cutoutView.setOffset(
            DisplayUtils.dp2px(
                activity,
                -cutoutOffsetSeekBar.progress.toFloat()
            ).toFloat()
        )
        // Repeats the shape-button steps, but restores the saved shape style, scrolls to the
        // stored item and hides the cutout view with GONE.
        if (operateMode == MODE_SHAPE) {
            cutoutOperate.visibility = View.INVISIBLE
            llCutoutShape.visibility = View.VISIBLE
            cutoutBgSwitch.visibility = View.GONE
            cutoutView.setOperateMode(operateMode)
            if (shapeGroups != null && shapeIndex < shapeGroups!!.size) {
                cutoutShapeView.restoreShape(parameter.style)
            }
            cutoutAdapter!!.setSelectedPosition(selectedPathIndex)
            titleAdapter!!.setSelectedPosition(shapeIndex)
            cutoutRecycler.smoothScrollToPosition(selectedPathIndex)
            applyToolMode(operateMode)
            cutoutShapeView.visibility = View.VISIBLE
            cutoutView.visibility = View.GONE
        } else {
            applyToolMode(operateMode)
        }
    }
    /**
     * true selects the white background and leaves the switch unselected. Unlike the switch click,
     * only the background view changes; updateCutoutBackground is not called.
     */
    private fun switchBackground(isFlipped: Boolean) {
        val bitmap: Bitmap?
        if (isFlipped) {
            cutoutBgSwitch.isSelected = false
            bitmap = BitmapFactory.decodeResource(resources, R.drawable.editor_cutout_bg_white)
        } else {
            cutoutBgSwitch.isSelected = true
            bitmap = BitmapFactory.decodeResource(resources, R.drawable.editor_cutout_bg)
        }
        cutoutBgView.setCutoutBackgroundBitmap(bitmap)
    }
    /**
     * For non-DEFAULT styles, tints both the text and the compound drawable at index (0 left, 1
     * top). When unselected, recolor set to true clears the drawable tint instead. The DEFAULT
     * style changes text colour only.
     */
    private fun tintRadioButton(
        button: AppCompatRadioButton,
        selected: Boolean,
        recolor: Boolean,
        index: Int
    ) {
        if (typeStyle != EditorView2.BackgroundType.DEFAULT) {
            val drawable: Drawable? = button.compoundDrawables[index]
            if (drawable != null) {
                if (selected) {
                    val selectedTextColor: Int =
                        ContextCompat.getColor(requireContext(), R.color.selected_text_color)
                    button.setTextColor(selectedTextColor)
                    drawable.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.selected_text_color
                        ), BlendModeCompat.SRC_ATOP
                    )
                } else {
                    button.setTextColor(textColor)
                    if (recolor) {
                        drawable.clearColorFilter()
                    } else {
                        drawable.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                            textColor,
                            BlendModeCompat.SRC_ATOP
                        )
                    }
                }
            }
        } else {
            if (selected) {
                button.setTextColor(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.selected_text_color1
                    )
                )
            } else {
                button.setTextColor(ContextCompat.getColor(requireActivity(), R.color.color_white))
            }
        }
    }
    /**
     * Tints the thumb and progress drawables with SRC_ATOP, so their shape stays and only the
     * colour changes.
     */
    private fun tintSeekBar(seekBar: SeekBar) {
        seekBar.thumb.setColorFilter(
            BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                thumbColor,
                BlendModeCompat.SRC_ATOP
            )
        )
        seekBar.progressDrawable.setColorFilter(
            BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                progressColor,
                BlendModeCompat.SRC_ATOP
            )
        )
    }
    // Enables the undo/redo buttons according to the history state reported by the cutout view
    private fun updateNavButtons() {
        // 1 allows only redo, 2 allows only undo, 3 disables both, and any other code enables
        // both.
        when (toolMode) {
            1 -> {
                cutoutNext.isEnabled = true
                cutoutLast.isEnabled = false
            }
            2 -> {
                cutoutNext.isEnabled = false
                cutoutLast.isEnabled = true
            }
            3 -> {
                cutoutLast.isEnabled = false
                cutoutNext.isEnabled = false
            }
            else -> {
                cutoutLast.isEnabled = true
                cutoutNext.isEnabled = true
            }
        }
    }
    /**
     * Sizes the dialog window to the full display, anchors it to the bottom and uses the
     * input-method animation; removing the decor padding lets content reach the edges. Non-DEFAULT
     * styles also drop the dim and recolour the system bars.
     */
    override fun onStart() {
        super.onStart()
        val window: Window? = getDialog()!!.window
        if (window != null) {
            window.decorView.setPadding(0, 0, 0, 0)
            if (typeStyle == EditorView2.BackgroundType.DEFAULT) {
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                val param: WindowManager.LayoutParams = window.attributes
                val outMetrics = DisplayMetrics()
                window.windowManager.defaultDisplay.getMetrics(outMetrics)
                param.width = outMetrics.widthPixels
                param.height = outMetrics.heightPixels
                param.gravity = Gravity.BOTTOM
                param.windowAnimations = android.R.style.Animation_InputMethod
                window.attributes = param
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                val param: WindowManager.LayoutParams = window.attributes
                val outMetrics = DisplayMetrics()
                window.windowManager.defaultDisplay.getMetrics(outMetrics)
                param.width = outMetrics.widthPixels
                param.height = outMetrics.heightPixels
                param.gravity = Gravity.BOTTOM
                param.windowAnimations = android.R.style.Animation_InputMethod
                window.attributes = param
                setSystemBarColor(
                    requireActivity(), ContextCompat.getColor(
                        requireActivity(),
                        R.color.navigation_color
                    )
                )
            }
        }
    }
    /**
     * A new confirm dialog is built only when none exists or the last one is not showing.
     * Confirming dismisses this fragment first, then the dialog.
     */
    private fun showExitDialog() {
        if (dialog == null
            || activity != null && dialog != null && !dialog!!.isShowing
        ) {
            dialog = ConfirmDialog(requireActivity(), typeStyle)
            dialog!!.setOnConfirmListener {
                this@CutoutFragment2.dismiss()
                dialog!!.dismiss()
            }
            dialog!!.show()
        }

    }

    /**
     * Any IllegalStateException from the check or the dismissal is logged instead of being thrown
     * to the caller.
     */
    override fun dismissAllowingStateLoss() {
        try {
            if (childFragmentManager == null) {
                Log.e("TAG", "dismiss: " + this + " not associated with a fragment manager.")
            } else {
                super.dismissAllowingStateLoss()
            }
        } catch (e: IllegalStateException) {
            Log.e("tag", "dismissAllowingStateLoss e =" + e.message)
        }
    }

    /**
     * The dialog uses the editor's full-screen theme; the window is sized further in onStart.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(requireContext(), R.style.EditorFullDialogTheme)
    }

    /**
     * Only one of the two result methods is called per save, and only for saves started by OK.
     * onCutoutClosed follows every view teardown.
     */
    interface CutoutCallback {
        fun onShapeResult(bitmap: Bitmap?, path: String?, parameter: CutoutParameter?)
        fun onCutoutResult(bitmap: Bitmap?, path: String?, parameter: CutoutParameter?)
        fun onCutoutClosed()
    }
    /**
     * The mode values are what the "key_operate_mode" argument and a restored parameter's
     * maskWidth must hold. PAINT_SIZE is only the starting paint size.
     */
    companion object {
        private const val MODE_SHUT = 0
        private const val MODE_ERASER = 1
        private const val MODE_SHAPE = 2
        private const val MODE_REPAIR = 3
        private const val PAINT_SIZE = 25f
    }
}
