/*
 * Teaches Glide to turn a Thumbnail into a Bitmap. The register function adds the Factory to
 * Glide's registry, the Factory makes loaders, and each load is handed a FrameFetcher. The fetcher
 * reads the frame synchronously with MediaMetadataRetriever, delivers it or a failure, and
 * releases the retriever in every case.
 */
package com.fenvaro.photos.gallery.simple.widget.video.frame

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.signature.ObjectKey
import java.io.IOException
import kotlin.math.roundToInt

/**
 * Lets Glide load a [Thumbnail]: the frame of the video at mPath nearest to position (in
 * microseconds), scaled down until it just covers the thumbnail's width and height.
 */
class ThumbnailModelLoader : ModelLoader<Thumbnail, Bitmap> {

    /**
     * The width and height Glide asks for are not used, since the fetcher sizes by the thumbnail's
     * own. Requests for the same path and position share one key.
     */
    override fun buildLoadData(model: Thumbnail, width: Int, height: Int, options: Options) =
        ModelLoader.LoadData(ObjectKey("${model.mPath}_${model.position}"), FrameFetcher(model))

    /**
     * Every Thumbnail is accepted.
     */
    override fun handles(model: Thumbnail) = true

    class Factory : ModelLoaderFactory<Thumbnail, Bitmap> {
        override fun build(multiFactory: MultiModelLoaderFactory) = ThumbnailModelLoader()

        override fun teardown() {}
    }

    private class FrameFetcher(private val thumbnail: Thumbnail) : DataFetcher<Bitmap> {

        override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in Bitmap>) {
            val retriever = MediaMetadataRetriever()
            try {
                retriever.setDataSource(thumbnail.mPath)
                // OPTION_CLOSEST decodes the frame nearest the time, not just the nearest sync
                // frame, which is slower but exact.
                val frame = retriever.getFrameAtTime(thumbnail.position, MediaMetadataRetriever.OPTION_CLOSEST)
                if (frame == null) {
                    callback.onLoadFailed(IOException("No frame at ${thumbnail.position} us in ${thumbnail.mPath}"))
                    return
                }
                // Example: a 1920x1080 frame for a 200x200 thumbnail gives max(0.104, 0.185) =
                // 0.185, hence 356x200. A frame no larger than the thumbnail in width or in height
                // gets a scale of 1 or more and is passed on unscaled.
                val scale = maxOf(thumbnail.width.toFloat() / frame.width, thumbnail.height.toFloat() / frame.height)
                callback.onDataReady(
                    if (scale >= 1f) frame
                    else Bitmap.createScaledBitmap(frame, (frame.width * scale).roundToInt(), (frame.height * scale).roundToInt(), true)
                )
            } catch (e: RuntimeException) {
                // Only runtime exceptions are caught, such as the IllegalArgumentException that
                // setDataSource throws for a path it cannot open.
                callback.onLoadFailed(e)
            } finally {
                retriever.release()
            }
        }

        override fun cleanup() {}

        override fun cancel() {}

        override fun getDataClass() = Bitmap::class.java

        override fun getDataSource() = DataSource.LOCAL
    }

    companion object {
        private var registered = false

        /** Glide has no module here that registers loaders, so the strip registers this one once. */
        @Synchronized
        fun register(context: Context) {
            // The @Synchronized check stops two concurrent callers from appending the factory
            // twice.
            if (!registered) {
                Glide.get(context).registry.append(Thumbnail::class.java, Bitmap::class.java, Factory())
                registered = true
            }
        }
    }
}
