/*
 * Drives a GPU image processor that applies a chain of adjustments to a source bitmap and reports
 * results through a BitmapListener. Construction creates the processor with a FilterOutput
 * callback and, if asked, loads one adjustment per kind. Callers set the listener and source
 * bitmap, then push Adjustment values, which are matched to an AdjustmentType by kind and
 * sometimes scaled. Rendering is turned off while values change and back on after. Rendered bytes
 * arrive in FilterOutput, are copied into the held bitmap and passed to the listener; most calls
 * do nothing once the processor is released.
 */
package image.filter

import android.content.Context
import android.graphics.Bitmap
import com.fenvaro.media.matrix.proc.GpuImageProc
import com.fenvaro.media.matrix.proc.ProcConfig
import com.fenvaro.media.matrix.proc.algorithms.Algorithm
import com.fenvaro.media.matrix.proc.output.ImageDataOutput
import java.nio.ByteBuffer
import image.filter.AdjustmentType.AdjustmentKind
import adjustment.Adjustment
import adjustment.CurveParams

class FilterManager(
    private val context: Context,
    private val applyOnInit: Boolean
) {
    /**
     * Output pixels are copied into this same instance, so it must be mutable and match the
     * rendered size, since copyPixelsFromBuffer copies raw bytes without conversion.
     */
    private var bitmap: Bitmap? = null
    private var pixelBuffer: ByteBuffer? = null
    /**
     * Incremented on every output callback and zeroed on a successful copy, so it counts
     * consecutive skipped callbacks.
     */
    private var processedCount = 0
    /**
     * Incremented when updateProcess writes a value and on each grain, LUT, sketch or lens blur
     * application.
     */
    private var adjustCount = 0
    private val TAG = "EditorFilterManager"
    private var gpuProc: GpuImageProc? = null
    /**
     * Current pipeline; findProcess returns the first entry of a kind, and removeAlgorithms can
     * only detach algorithms still listed here.
     */
    private val processes: ArrayList<AdjustmentType> = ArrayList()
    private val availableTypes = ArrayList<AdjustmentKind>()

    private inner class FilterOutput : ImageDataOutput() {
        override fun onImageData(bs: ByteArray?, width: Int, height: Int) {
            processedCount++
            val bitmapListener = listener
            // The lateinit listener is read before this check, so setListener must run before any
            // output arrives or the callback throws.
            if (bs == null || bitmap == null || bitmap!!.isRecycled) return
            processedCount = 0
            // Rendered output is RGBA, 4 bytes per pixel
            pixelBuffer = ByteBuffer.allocate(width * height * 4)
            // A 100 by 50 output needs 20000 bytes. Rewinding before put writes from index 0, and
            // rewinding after lets copyPixelsFromBuffer read from the start.
            pixelBuffer!!.rewind()
            pixelBuffer!!.put(bs)
            pixelBuffer!!.rewind()
            bitmap!!.copyPixelsFromBuffer(pixelBuffer)
            bitmapListener.onBitmapReady(bitmap!!)
        }
    }

    /**
     * Creates the processor once per manager; with applyOnInit the full per-kind pipeline is
     * loaded and rendering is left enabled.
     */
    init {
        val imageDataOutput = FilterOutput()
        if (gpuProc == null) {
            val procConfig = createProcConfig(imageDataOutput)
            gpuProc = GpuImageProc(procConfig)
        }
        if (applyOnInit) {
            rebuildPipeline()
        }
    }

    /**
     * Adds each non-null algorithm in list order; entries without one are skipped.
     */
    private fun applyAlgorithms() {
        val proc = gpuProc
        if (proc == null || proc.isReleased()) return
        for (p in processes) {
            val algorithm: Algorithm? = p.algorithm
            if (algorithm != null) {
                proc.addAlgorithm(algorithm)
            }
        }
    }

    /**
     * Old algorithms must be removed before loadProcesses replaces the list, because removal walks
     * that list; afterwards they could no longer be detached.
     */
    private fun rebuildPipeline() {
        setPaused(false)
        removeAlgorithms()
        loadProcesses()
        applyAlgorithms()
        setPaused(true)
    }

    private fun replaceProcess(p: AdjustmentType) {
        processes.clear()
        processes.add(p)
    }

    private fun loadProcesses() {
        processes.clear()
        for (kind in AdjustmentType.kinds.all()) {
            processes.add(AdjustmentType(kind, context))
        }
    }

    private fun findProcess(kind: AdjustmentKind): AdjustmentType? {
        for (p in processes) {
            if (kind == p.kind) return p
        }
        return null
    }

    private fun createProcConfig(output: ImageDataOutput): ProcConfig {
        return ProcConfig.Builder(0L, "", output, false, false).build()
    }

    /**
     * z goes straight to setRenderEnabled, so setPaused(false) stops rendering and setPaused(true)
     * resumes it; callers wrap edits in that pair.
     */
    private fun setPaused(z: Boolean) {
        val proc = gpuProc
        if (proc == null || proc.isReleased()) return
        proc.setRenderEnabled(z)
    }

    /**
     * Narrows the pipeline to one adjustment, removing the current algorithms first so none stays
     * attached without a list entry.
     */
    fun setProcess(imageProcess: AdjustmentType) {
        val proc = gpuProc
        if (proc == null || proc.isReleased()) return
        removeAlgorithms()
        replaceProcess(imageProcess)
        val algorithm: Algorithm? = imageProcess.algorithm
        if (algorithm != null) {
            proc.addAlgorithm(algorithm)
        }
    }

    /**
     * Clears all values, applies one adjustment without forcing, so a value equal to the current
     * one is skipped, then processes the bitmap. Returns the same instance it was given, untouched
     * when the processor is missing or released.
     */
    fun applyToBitmap(parameter: Adjustment, bitmap: Bitmap): Bitmap {
        val proc = gpuProc
        if (proc == null || proc.isReleased()) return bitmap
        reset()
        setPaused(false)
        applyParameter(parameter, false)
        setPaused(true)
        proc.processBitmap(bitmap)
        return bitmap
    }

    /**
     * Forces every value, since reset may leave stored values equal to the new ones; an empty list
     * returns at once without resetting.
     */
    fun applyParametersToBitmap(list: List<Adjustment>, bitmap: Bitmap): Bitmap {
        val proc = gpuProc
        if (proc == null || list.isEmpty() || proc.isReleased()) return bitmap
        reset()
        setPaused(false)
        applyParameterList(list, true)
        setPaused(true)
        proc.processBitmap(bitmap)
        return bitmap
    }

    fun release() {
        val proc = gpuProc
        if (proc == null || proc.isReleased()) return
        proc.release()
    }

    /**
     * Only detaches algorithms from the processor; the list itself is kept.
     */
    fun removeAlgorithms() {
        for (p in processes) {
            val algorithm: Algorithm? = p.algorithm
            if (algorithm != null) {
                val proc = gpuProc
                if (proc == null || proc.isReleased()) continue
                proc.removeAlgorithm(algorithm)
            }
        }
    }

    // Puts every process back to its neutral value
    fun resetProcesses(z: Boolean) {
        val proc = gpuProc
        if (proc == null || proc.isReleased()) return
        // Held so it can be written again after rendering is re-enabled when z is true.
        var sharpen: AdjustmentType? = null
        for (c1 in processes) {
            proc.setRenderEnabled(false)
            when (c1.kind) {
                AdjustmentKind.BLUR, AdjustmentKind.BLACK_WHITE, AdjustmentKind.BRIGHTNESS,
                AdjustmentKind.CONTRAST, AdjustmentKind.EXPOSURE, AdjustmentKind.FOGGED,
                AdjustmentKind.HIGH_LIGHT_AND_SHADOW, AdjustmentKind.HUE, AdjustmentKind.LUT,
                AdjustmentKind.SATURATION, AdjustmentKind.SHADOWS, AdjustmentKind.SKIN_ROSY,
                AdjustmentKind.SKIN_SMOOTH, AdjustmentKind.SKIN_WHITEN, AdjustmentKind.TEMPERATURE,
                AdjustmentKind.VIVIDNESS -> {
                    // Already-zero values are not written again.
                    if (c1.value != 0.0f) {
                        c1.setValue(c1, 0.0f)
                    }
                }
                AdjustmentKind.CURVES -> c1.setCurves(null, null, null)
                AdjustmentKind.GRAIN -> c1.setGrain(0.0f, 0.0f)
                AdjustmentKind.LEN_BLUR -> c1.setLensBlur(0.0f, 0.0f, 0.0f, -1.0f, -1.0f)
                AdjustmentKind.MOSAIC -> c1.setMosaic(3.0f)
                AdjustmentKind.SHARPEN -> {
                    if (c1.value != 0.0f) {
                        c1.setValue(c1, 0.0f)
                    }
                    sharpen = c1
                }
                AdjustmentKind.SKETCH -> c1.setSketch(0.0f, false, false)
                AdjustmentKind.VIGNETTE -> c1.setVignette(0.5f, 0.0f)
                AdjustmentKind.W_BALANCE -> c1.setWhiteBalance(-1.0f, -1.0f)
                else -> {}
            }
        }
        // With z true, rendering is enabled before sharpen is set to 0 once more; in either case
        // rendering ends enabled.
        if (z) {
            proc.setRenderEnabled(true)
            if (sharpen != null) {
                sharpen.setValue(sharpen, 0.0f)
            }
        }
        proc.setRenderEnabled(true)
    }

    fun reset() {
        // The !! throws if no processor exists.
        if (!gpuProc!!.isReleased()) {
            resetProcesses(false)
        }
    }

    private lateinit var listener: BitmapListener

    fun setListener(listener: BitmapListener) {
        this.listener = listener
    }

    /**
     * Each adjustment is applied in list order between off and on rendering, so a later entry of
     * the same kind overwrites an earlier one.
     */
    fun applyParameterList(list: List<Adjustment>, z: Boolean) {
        for (b in list) {
            setPaused(false)
            applyParameter(b, z)
            setPaused(true)
        }
    }

    /**
     * Writes only on change or when forced: parameter 20 against a current 20.0 does nothing with
     * z false, while z true writes 20.0 and counts it.
     */
    fun updateProcess(parameter: Adjustment, it: AdjustmentType, z: Boolean) {
        if (parameter.value.toFloat() != it.value || z) {
            adjustCount++
            it.setValue(it, parameter.value.toFloat())
        }
    }

    /**
     * No matching process, for example after setProcess narrowed the list, means the parameter is
     * ignored. Only some kinds go through the change check; the others always write, and some are
     * scaled first: contrast 30 becomes 10.0, hue 70 becomes 10.0, exposure and temperature are
     * halved.
     */
    fun applyParameter(parameter: Adjustment, z: Boolean) {
        val kind = parameter.kind
        val p = findProcess(kind)
        if (p == null) return
        when (kind) {
            AdjustmentKind.SHARPEN -> updateProcess(parameter, p, z)
            AdjustmentKind.CONTRAST -> p.setValue(p, (parameter.value / 3).toFloat())
            AdjustmentKind.VIVIDNESS -> updateProcess(parameter, p, z)
            AdjustmentKind.BRIGHTNESS -> updateProcess(parameter, p, z)
            AdjustmentKind.SATURATION -> updateProcess(parameter, p, z)
            AdjustmentKind.SHADOWS -> {
                updateProcess(parameter, p, z)
            }
            AdjustmentKind.EXPOSURE -> p.setValue(p, (parameter.value / 2).toFloat())
            AdjustmentKind.HUE -> p.setValue(p, (parameter.value / 7).toFloat())
            AdjustmentKind.BLACK_WHITE -> updateProcess(parameter, p, z)
            AdjustmentKind.TEMPERATURE -> p.setValue(p, (parameter.value / 2).toFloat())
            AdjustmentKind.HIGH_LIGHT_AND_SHADOW -> updateProcess(parameter, p, z)
            AdjustmentKind.BLUR -> updateProcess(parameter, p, z)
            AdjustmentKind.GRAIN -> {
                adjustCount++
                p.setGrain(parameter.grainSize, parameter.grainRoughness)
            }
            AdjustmentKind.LUT -> {
                adjustCount++
                p.setLut(context.resources, parameter.lutId, true, parameter.value.toFloat())
            }
            AdjustmentKind.SKETCH -> {
                adjustCount++
                p.setSketch(parameter.value.toFloat(), parameter.sketchOn, parameter.sketchInvert)
            }
            AdjustmentKind.FOGGED -> updateProcess(parameter, p, z)
            AdjustmentKind.SKIN_SMOOTH -> updateProcess(parameter, p, z)
            AdjustmentKind.SKIN_ROSY -> p.setValue(p, parameter.value.toFloat())
            AdjustmentKind.SKIN_WHITEN -> updateProcess(parameter, p, z)
            AdjustmentKind.LEN_BLUR -> {
                adjustCount++
                p.setLensBlur(parameter.value.toFloat(), parameter.lensSize, parameter.lensFocus, parameter.lensOffsetX, parameter.lensOffsetY)
            }
            // Strength comes from value, and the second argument is half of lensSize.
            AdjustmentKind.VIGNETTE -> p.setVignette(parameter.value.toFloat(), parameter.lensSize / 2)
            AdjustmentKind.W_BALANCE -> p.setWhiteBalance(parameter.lensOffsetX, parameter.lensOffsetY)
            AdjustmentKind.CURVES -> {
                val curve: CurveParams = parameter.curveParams
                p.setCurves(curve.firstChannel, curve.secondChannel, curve.thirdChannel)
            }
            AdjustmentKind.MOSAIC -> p.setMosaic(parameter.mosaicSize)
            else -> {}
        }
    }

    /**
     * Keeps the bitmap as the output target and, unless released, sets it as the processor's
     * source; the !! throws if no processor exists.
     */
    fun setBitmap(b: Bitmap) {
        bitmap = b
        if (!gpuProc!!.isReleased()) {
            gpuProc!!.setSourceBitmap(bitmap!!)
        }
    }

    companion object
}
