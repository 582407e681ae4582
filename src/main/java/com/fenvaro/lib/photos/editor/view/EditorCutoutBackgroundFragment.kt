/*
 * Builds a dialog that places a cut-out picture on a colour or gradient background with an
 * optional outline, previews the result and writes it to a cache file. onViewCreated sets up three
 * horizontal lists; one coroutine then loads the data and decodes the picture off the main thread
 * before applying it and showing the local stencils. Tapping a tab refilters the stencils, tapping
 * a stencil or outline redraws the preview through compose, and OK saves that same composition.
 * Stencils pass from allStencils through filtered into shownStencils, which the stencil list
 * reads. All coroutines run in the fragment's own main scope, which onDestroy cancels.
 */
package com.fenvaro.lib.photos.editor.view

import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenvaro.lib.photos.editor.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import model.StencilGroup
import model.StrokeStyle
import stencil.StencilInfo
import java.io.File
import java.io.FileOutputStream

/**
 * Puts a cut-out shape (argument imagePath) on a new background: a stencil of the chosen tab and
 * an outline style; OK writes the composed picture and the listener hears it, cancel closes
 * without a change. Its loading steps are loadCutoutData, applyCutoutData and updateStencil, and
 * CutoutExceptionHandler logs their failures.
 */
class EditorCutoutBackgroundFragment : DialogFragment(), CoroutineScope {
    /** Which list a value of the panel refers to; STROKE's value is also the outline selected first (none). */
    enum class PanelState(val value: Int) { STROKE(0), STENCIL(1) }

    /**
     * Cancel reaches onCutoutCancel; OK reaches onCutoutBackgroundChanged with the saved file, the
     * outline width and the saved picture's size.
     */
    interface CutoutListener {
        fun onCutoutBackgroundChanged(uri: Uri?, padding: Float, imageWidth: Int, imageHeight: Int)

        fun onCutoutCancel()
    }

    val fragmentTag = "EditorCutoutBackgroundFragment"
    val stencilGroups: MutableList<StencilGroup> = ArrayList()
    val strokeStyles: MutableList<StrokeStyle> = ArrayList()
    val titles = intArrayOf(0, 1)
    val titleTypes = intArrayOf(StencilInfo.TYPE_COLOR, StencilInfo.TYPE_GRADIENT)
    var titleAdapter: TitleAdapter? = null
    var strokeAdapter: StrokeAdapter? = null
    var stencilAdapter: StencilAdapter? = null
    /** The stencil the picture stands on; null keeps the background transparent. */
    var cutoutFileName: String? = null
    /**
     * The full list stored by applyStencilList; pickTitle refilters from it and compose looks
     * backgrounds up in it.
     */
    private var allStencils: List<StencilInfo> = emptyList()
    /**
     * The result of filterStencilsFor, copied into shownStencils by reloadStencils.
     */
    private var filtered: List<StencilInfo> = emptyList()
    /**
     * What the stencil list shows; pickStencil and findPositionOf use positions in this list.
     */
    private val shownStencils = ArrayList<StencilInfo>()
    private var selectedGroup: StencilGroup? = null
    /**
     * The decoded picture. It stays null until loading ends, and also when no path or an
     * unreadable file was given; compose then returns null.
     */
    private var cutout: Bitmap? = null
    private var listener: CutoutListener? = null
    private lateinit var preview: ImageView
    /**
     * MainScope runs launched blocks on the main thread. Using its context as this fragment's
     * makes every launch here part of the one job that onDestroy cancels.
     */
    private val scope = MainScope()
    override val coroutineContext = scope.coroutineContext

    fun setCutoutListener(listener: CutoutListener?) {
        this.listener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(requireContext(), R.style.EditorFullDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.editor_fragment_cutout_background, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        preview = view.findViewById(R.id.cutout_bg_preview)
        titleAdapter = TitleAdapter()
        stencilAdapter = StencilAdapter()
        strokeAdapter = StrokeAdapter()
        // The !! cannot fail here, because the adapters were assigned on the lines above.
        bind(view.findViewById(R.id.cutout_bg_titles), titleAdapter!!)
        bind(view.findViewById(R.id.cutout_bg_stencils), stencilAdapter!!)
        bind(view.findViewById(R.id.cutout_bg_strokes), strokeAdapter!!)
        view.findViewById<View>(R.id.cutout_bg_cancel).setOnClickListener {
            listener?.onCutoutCancel()
            // Allowing state loss lets the dialog close even after the host has saved its state.
            dismissAllowingStateLoss()
        }
        view.findViewById<View>(R.id.cutout_bg_ok).setOnClickListener { save() }
        val path = arguments?.getString("imagePath")
        // The handler belongs to this launch only; a failure in any step stops the steps after it.
        launch(CutoutExceptionHandler(this)) {
            // Loading data and decoding the file run on the IO pool; the steps after this block
            // run back on the main thread, where views and adapters may be touched.
            withContext(Dispatchers.IO) {
                loadCutoutData(this@EditorCutoutBackgroundFragment)
                cutout = if (path == null) null else BitmapFactory.decodeFile(path)
            }
            applyCutoutData(this@EditorCutoutBackgroundFragment)
            // The first stencils shown are the built-in ones rather than a loaded list.
            updateStencil(this@EditorCutoutBackgroundFragment, localStencils())
            refresh()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the scope stops any load or refilter still running once the fragment is gone.
        scope.cancel()
    }

    private fun bind(list: RecyclerView, adapter: RecyclerView.Adapter<*>) {
        list.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        list.adapter = adapter
    }

    /** The plain backgrounds this build has: colours, then gradients. */
    private fun localStencils(): List<StencilInfo> = listOf(
        StencilInfo("white", StencilInfo.TYPE_COLOR, 0xFFFFFFFF.toInt(), 0xFFFFFFFF.toInt()),
        StencilInfo("black", StencilInfo.TYPE_COLOR, 0xFF000000.toInt(), 0xFF000000.toInt()),
        StencilInfo("green", StencilInfo.TYPE_COLOR, 0xFF00C853.toInt(), 0xFF00C853.toInt()),
        StencilInfo("yellow", StencilInfo.TYPE_COLOR, 0xFFFFD600.toInt(), 0xFFFFD600.toInt()),
        StencilInfo("sky", StencilInfo.TYPE_GRADIENT, 0xFF40C4FF.toInt(), 0xFFFFFFFF.toInt()),
        StencilInfo("sunset", StencilInfo.TYPE_GRADIENT, 0xFFFF6D00.toInt(), 0xFF6200EA.toInt()),
    )

    fun setSelectedGroup(group: StencilGroup) {
        selectedGroup = group
    }

    fun applyStencilList(stencils: List<StencilInfo>) {
        allStencils = ArrayList(stencils)
    }

    /** The stencils of the selected tab's type. */
    fun filterStencilsFor(stencils: List<StencilInfo>) {
        val type = selectedGroup?.type
        // With no tab selected every stencil passes; otherwise only stencils whose type equals the
        // tab's type pass.
        filtered = stencils.filter { type == null || it.type == type }
    }

    fun reloadStencils() {
        // Cleared and refilled in place, so the adapter keeps reading the same list object.
        shownStencils.clear()
        shownStencils.addAll(filtered)
        stencilAdapter?.notifyDataSetChanged()
    }

    /**
     * Returns -1 when no shown stencil has that name.
     */
    fun findPositionOf(fileName: String?): Int = shownStencils.indexOfFirst { it.fileName == fileName }

    private fun pickTitle(position: Int) {
        // The tab position indexes stencilGroups directly, so that list must be filled in the same
        // order as the titles the adapter shows.
        setSelectedGroup(stencilGroups[position])
        titleAdapter?.setSelectPosition(position)
        // Refilters from the full list rather than the current filtered one, so switching tabs
        // brings back stencils the previous tab hid.
        launch(CutoutExceptionHandler(this)) { updateStencil(this@EditorCutoutBackgroundFragment, allStencils) }
    }

    private fun pickStencil(position: Int) {
        // Only the name is kept; compose finds the colours again in allStencils.
        cutoutFileName = shownStencils[position].fileName
        stencilAdapter?.setSelectPosition(position)
        refresh()
    }

    private fun pickStroke(position: Int) {
        // Every style whose index equals the tapped position becomes selected, and the style at
        // that list position is marked changed.
        strokeStyles.forEach { it.isSelected = it.index == position }
        strokeStyles[position].isChanged = true
        strokeAdapter?.notifyDataSetChanged()
        refresh()
    }

    private fun refresh() {
        // With no picture yet, the preview keeps what it already showed.
        compose()?.let { preview.setImageBitmap(it) }
    }

    /**
     * The cut-out picture on the stencil, with the selected outline around its opaque part; the
     * outline's width is added on every side.
     */
    fun compose(): Bitmap? {
        val source = cutout ?: return null
        val stroke = strokeStyles.firstOrNull { it.isSelected }
        // The outline width is truncated to whole pixels: a width of 6.5 on a 200 × 100 picture
        // gives pad 6 and a 212 × 112 result.
        val pad = stroke?.strokeWidth?.toInt() ?: 0
        val result = Bitmap.createBitmap(source.width + 2 * pad, source.height + 2 * pad, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        // With no matching stencil nothing is drawn here and the background stays transparent. A
        // colour stencil has equal start and end colours, so its vertical gradient fills flat.
        allStencils.firstOrNull { it.fileName == cutoutFileName }?.let {
            val paint = Paint()
            paint.shader = LinearGradient(0f, 0f, 0f, result.height.toFloat(), it.startColor, it.endColor, Shader.TileMode.CLAMP)
            canvas.drawRect(0f, 0f, result.width.toFloat(), result.height.toFloat(), paint)
        }
        if (stroke != null && pad > 0) {
            // The outline is the picture's alpha mask stamped in the stroke colour at 24 points,
            // every 15 degrees, on a circle of radius pad around the picture's place. With pad 6,
            // angle 0 puts a copy at (12, 6) and angle 90 puts one at (6, 12).
            val alpha = source.extractAlpha()
            val paint = Paint(Paint.ANTI_ALIAS_FLAG)
            paint.color = stroke.strokeColor
            paint.style = stroke.paintStyle
            for (angle in 0 until 360 step 15) {
                val radians = Math.toRadians(angle.toDouble())
                canvas.drawBitmap(alpha, pad + (pad * Math.cos(radians)).toFloat(), pad + (pad * Math.sin(radians)).toFloat(), paint)
            }
        }
        // The picture is drawn last, at (pad, pad), so it covers the inside of the stamped masks
        // and only their rim shows.
        canvas.drawBitmap(source, pad.toFloat(), pad.toFloat(), null)
        return result
    }

    /** Writes the composed picture beside the cut-out one and hands it to the listener; nothing to compose, nothing happens. */
    private fun save() {
        // Returns before any file is created when there is no picture.
        val result = compose() ?: return
        // createTempFile gives each save a new unique name in the cache directory.
        val file = File.createTempFile("cutout_background", ".png", requireContext().cacheDir)
        FileOutputStream(file).use { result.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The listener gets the stroke width as given, such as 6.5, while the picture grew by the
        // truncated 6 on each side.
        val pad = strokeStyles.firstOrNull { it.isSelected }?.strokeWidth ?: 0f
        listener?.onCutoutBackgroundChanged(Uri.fromFile(file), pad, result.width, result.height)
        dismissAllowingStateLoss()
    }

    /** A row of words: the one at the selected position is marked. */
    abstract class ChoiceAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * -1 means no item is marked.
         */
        protected var selected = -1

        fun setSelectPosition(position: Int) {
            selected = position
            notifyDataSetChanged()
        }

        abstract fun bind(view: TextView, position: Int)

        abstract fun pick(position: Int)

        /**
         * The minimum width and the padding are raw pixels, not dp.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = TextView(parent.context)
            view.gravity = Gravity.CENTER
            view.minWidth = 160
            view.setPadding(24, 8, 24, 8)
            view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
            return object : RecyclerView.ViewHolder(view) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val view = holder.itemView as TextView
            // The mark comes from selected; subclasses may override it in bind, which runs after
            // this.
            view.isSelected = position == selected
            view.setTextColor(if (view.isSelected) 0xFFFFD600.toInt() else 0xFFFFFFFF.toInt())
            bind(view, position)
            // The position is read at tap time, so a tap after the list has shifted uses the
            // item's current place.
            view.setOnClickListener { pick(holder.bindingAdapterPosition) }
        }
    }

    inner class TitleAdapter : ChoiceAdapter() {
        private var groups: List<StencilGroup> = emptyList()

        fun setTitleList(list: List<StencilGroup>) {
            groups = list
            notifyDataSetChanged()
        }

        override fun getItemCount() = groups.size

        override fun bind(view: TextView, position: Int) {
            view.text = groups[position].title
        }

        override fun pick(position: Int) = pickTitle(position)
    }

    inner class StencilAdapter : ChoiceAdapter() {
        override fun getItemCount() = shownStencils.size

        override fun bind(view: TextView, position: Int) {
            val stencil = shownStencils[position]
            view.text = stencil.fileName
            view.background = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(stencil.startColor, stencil.endColor))
            // Replaces the base colours with red text for the marked stencil and grey for the
            // others, over the stencil's own gradient.
            view.setTextColor(if (view.isSelected) 0xFFFF1744.toInt() else 0xFF808080.toInt())
        }

        override fun pick(position: Int) = pickStencil(position)
    }

    inner class StrokeAdapter : ChoiceAdapter() {
        private var styles: List<StrokeStyle> = emptyList()

        fun setStrokeList(list: List<StrokeStyle>) {
            styles = list
            notifyDataSetChanged()
        }

        override fun getItemCount() = styles.size

        override fun bind(view: TextView, position: Int) {
            view.text = styles[position].colorString
            // The outline list marks items from each style's isSelected flag rather than from
            // selected, so pickStroke only needs to update the styles.
            view.isSelected = styles[position].isSelected
            view.setTextColor(if (view.isSelected) 0xFFFFD600.toInt() else 0xFFFFFFFF.toInt())
        }

        override fun pick(position: Int) = pickStroke(position)
    }
}
