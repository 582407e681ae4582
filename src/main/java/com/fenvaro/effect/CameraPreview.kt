/*
 * Shows camera frames on a SurfaceView after they pass through a GPU effect process. Setup in init
 * starts a consumer thread, builds the effect process with SurfaceOutput as its output, and binds
 * that output's surface converter to the process texture. When the surface is created, it is added
 * to that converter as an on-screen target. An ExtTextureConverter is also created once and
 * exposes its SurfaceTexture through the external listener. Each frame it reports is posted to the
 * consumer thread and handed to the effect process. Frames delivered to SurfaceOutput are drawn
 * onto the registered surfaces. Everything is torn down in onDetachedFromWindow.
 */
package com.fenvaro.effect

import android.content.Context
import android.graphics.SurfaceTexture
import android.os.Handler
import android.os.HandlerThread
import android.util.AttributeSet
import android.util.Log
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.TextureView
import com.fenvaro.media.matrix.proc.ImageProcess
import com.fenvaro.media.matrix.proc.glutils.ExtTextureConverter
import com.fenvaro.media.matrix.proc.glutils.TextureFrame
import com.fenvaro.media.matrix.proc.glutils.TextureToSurfaceConverter
import com.fenvaro.media.matrix.proc.output.TextureDataOutput

/**
 * Camera preview surface view
 *
 */
class CameraPreview @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    SurfaceView(context, attrs),
    SurfaceHolder.Callback {
    //for converter
    private var surfaceTexture: SurfaceTexture? = null
    /**
     * Told when the converter's SurfaceTexture becomes available, when a surface is created while
     * that texture exists, and when the texture is destroyed.
     */
    private var surfaceTextureListener: TextureView.SurfaceTextureListener? = null
    private var converter: ExtTextureConverter? = null
    /**
     * Every frame from the converter is passed to the effect process on this thread's looper.
     */
    private var consumerThread: HandlerThread? = null
    private var consumerHandler: Handler? = null

    //for output
    private val output = SurfaceOutput()
    private var effectProcess: CameraEffectProcess? = null
    //preview size
    private var aspectWidth: Int = 0
    private var aspectHeight: Int = 0

    private var surfaceReady = false

    init {
        consumerThread = HandlerThread("ExtTextureConverterConsumer").apply {
            start()
        }
        // The looper only exists after start(), so the thread must be started before this Handler
        // is built.
        consumerHandler = Handler(consumerThread!!.looper)

        holder.addCallback(this)
        effectProcess = CameraEffectProcess(
            ImageProcess.Builder(0, "CameraPreview_gpuImageProcess", output, true, false)
                .build()
        )
        // The surface converter draws from the same texture id as the effect process.
        output.init(effectProcess!!.getTextureId())
    }

    fun getCameraEffectProcess(): CameraEffectProcess? {
        return effectProcess
    }


    /**
     * The size is stored so a converter created later in surfaceCreated can get it; an existing
     * converter is updated at once.
     */
    fun setAspectRatio(width: Int, height: Int) {
        Log.e("CameraPreview", " setAspectRatio $width : $height")
        aspectWidth = width
        aspectHeight = height

        converter?.updateAspectRatio(aspectWidth, aspectHeight)

    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // Nulling the handler first stops new frames being posted. quitSafely lets queued frames
        // finish, and join waits for them, so onFrame cannot run on a released effect process.
        consumerHandler = null
        consumerThread?.quitSafely()
        consumerThread?.join()
        consumerThread = null

        converter?.destroy()
        converter = null

        output.release()

        effectProcess?.release()
        effectProcess = null
        holder.removeCallback(this)

    }


    fun setSurfaceTextureListener(listener: TextureView.SurfaceTextureListener?) {
        surfaceTextureListener = listener
    }


    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        holder.setFixedSize(width, height)
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        Log.d(TAG, "surfaceCreated")

        // Paired with removeSurface in surfaceDestroyed, so a recreated surface is registered
        // again.
        output.getSurfaceConverter()
            ?.addSurface(holder.surface, TextureToSurfaceConverter.SurfaceType.SURFACE_TYPE_ON_SCREEN)

        // The converter is built only once per view, so a recreated surface reuses it and its
        // SurfaceTexture.
        if(converter == null){
           converter = effectProcess?.let { process ->
                ExtTextureConverter(process.getTextureId(), frameCallback, name = "ExtTextureConverter")
            }
            converter?.setEnabled(true)
            // The initial 0 values are skipped; only a size set by setAspectRatio is applied.
            if (aspectWidth > 0 && aspectHeight > 0) {
                converter?.updateAspectRatio(aspectWidth, aspectHeight)
            }
        }
        surfaceReady = true

        // On a recreated surface the texture already exists, so the listener is signalled again.
        if (surfaceTexture != null) {
            surfaceTextureListener?.onSurfaceTextureUpdated(surfaceTexture!!)
        }
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        Log.d(TAG, "surfaceDestroyed")

        output.getSurfaceConverter()?.removeSurface(holder.surface)

        surfaceReady = false
    }

    private val frameCallback = object : ExtTextureConverter.Callback {

        override fun onSurfaceTextureCreated(surfaceTexture: SurfaceTexture) {
            Log.d(TAG, "onSurfaceTextureCreated")
            // Width and height are reported as 0.
            surfaceTextureListener?.onSurfaceTextureAvailable(surfaceTexture, 0, 0)
            this@CameraPreview.surfaceTexture = surfaceTexture
        }


        override fun onFrameAvailable(frame: TextureFrame) {
            // After detach the handler is null and the frame is dropped.
            consumerHandler?.post {
                effectProcess?.onFrame(frame)
            }
        }

        override fun onSurfaceTextureDestroyed(texture: SurfaceTexture?) {
            Log.d(TAG, "onSurfaceTextureDestroy")
            surfaceTexture = null
            // The double-bang operator throws if the converter passes a null texture.
            surfaceTextureListener?.onSurfaceTextureDestroyed(texture!!)
        }
    }

    class SurfaceOutput : TextureDataOutput() {
        private var surfaceConverter: TextureToSurfaceConverter? = null

        fun init(textureId: Long) {
            surfaceConverter = TextureToSurfaceConverter(textureId, "TextureToSurfaceConverter").apply {
                setActive(true)
            }

        }

        fun getSurfaceConverter(): TextureToSurfaceConverter? {
            return surfaceConverter
        }

        override fun onOutputFrame(frame: TextureFrame) {
            surfaceConverter?.drawFrame(frame)
        }

        /**
         * The reference is cleared so later getSurfaceConverter calls return null.
         */
        fun release() {
            surfaceConverter?.dispose()
            surfaceConverter = null
        }
    }

    companion object {
        private val TAG: String = CameraPreview::class.java.simpleName
    }

}
