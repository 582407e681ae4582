/*
 * Copies a cached image into a shared-storage folder, registers it with MediaStore and reports the
 * outcome to an optional LoadCallback. saveMediaItem picks the folder, clears isSaveSuccess,
 * dispatches on the item type and then reads the flag. It calls onEnd after a successful save and
 * onStart otherwise. Images are decoded first to get their size. When
 * StoragePaths.isScopedStorage() is true, the image goes through a pending MediaStore insert under
 * a DCIM relative path; otherwise it is written to a file and inserted with its DATA column. JPEGs
 * are re-encoded from the bitmap with a date-time EXIF tag, and other types get the original bytes
 * copied.
 */
package app.save

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import app.util.StoragePaths
import com.fenvaro.photos.gallery.data.LoadCallback
import com.fenvaro.photos.gallery.data.bean.CacheImageItem
import com.fenvaro.photos.gallery.data.bean.CacheVideoItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import exif.ExifWriter
import files.FileNameUtils
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.TimeZone

class MediaSaver(
    private val mContext: Context,
    private val mContentResolver: ContentResolver,
    private val listener: LoadCallback?
) {

    companion object {
        /**
         * Only this MIME type is re-encoded with EXIF; all others are copied byte for byte.
         */
        private const val IMAGE_MIME_TYPE = "image/jpeg"
    }

    /**
     * Cleared as each saveMediaItem call starts and set once its image save completes.
     * saveMediaItem reads it to choose which callback to fire.
     */
    private var isSaveSuccess: Boolean = false

    /**
     * Both save paths use this. It sets width and height from the decoded bitmap, sets DATA only
     * outside scoped storage and sets the MIME type only when it is known.
     */
    private fun getContentValues(
        bitmap: Bitmap,
        filePath: String,
        mimeType: String?
    ): ContentValues {
        return ContentValues().apply {
            put(MediaStore.MediaColumns.WIDTH, bitmap.width)
            put(MediaStore.MediaColumns.HEIGHT, bitmap.height)
            put(MediaStore.MediaColumns.DISPLAY_NAME, FileNameUtils.getFileName(filePath))
            put(MediaStore.MediaColumns.TITLE, FileNameUtils.getTitle(filePath))
            if (!StoragePaths.isScopedStorage()) {
                put(MediaStore.MediaColumns.DATA, filePath)
            }
            mimeType?.let {
                put(MediaStore.MediaColumns.MIME_TYPE, it)
            }
        }
    }

    /**
     * A null path or missing file returns early with the flag still false.
     */
    private fun saveImageItem(item: CacheImageItem, targetParentFolder: String) {
        val originalPath = item.path ?: return
        val file = File(originalPath)
        if (!file.exists()) return

        // The first stream is used up by decoding, so the file is opened again to give the
        // byte-copy branch a stream from the start.
        var inputStream = file.inputStream()
        val bitmap = BitmapFactory.decodeStream(inputStream)
        inputStream.close()
        // A file that does not decode is not saved, and the save is reported as failed.
        if (bitmap == null) return
        inputStream = file.inputStream()
        val filename = FileNameUtils.getFileName(originalPath)
        val filePath = targetParentFolder + File.separator + filename
        try {
            val uri = if (StoragePaths.isScopedStorage()) {
                saveViaMediaStore(
                    filePath, item.mimeType, bitmap, inputStream
                )
            } else {
                saveToFile(
                    filePath, item.mimeType, bitmap, inputStream
                )
            }
            // A null uri means no MediaStore row was made, so the path goes to the media scanner
            // instead. The flag is still set to true.
            if (uri == null) {
                MediaScannerConnection.scanFile(
                    mContext, arrayOf(filePath), arrayOf(item.mimeType), null
                )
            }
            isSaveSuccess = true
        } catch (e: IOException) {
        } catch (e: IllegalArgumentException) {
        }
        inputStream.close()
    }

    @Throws(IOException::class)
    private fun saveToFile(
        filePath: String,
        mimeType: String?,
        bitmap: Bitmap,
        input: InputStream
    ): Uri? {
        // Creates a missing file, making its parent first if needed. mkdir creates only the last
        // directory, and if either step fails, null is returned and nothing is written. An
        // existing file is written over.
        val file = File(filePath)
        var result = true
        if (!file.exists()) {
            val parentFile = file.parentFile
            val parentReady = if (parentFile != null && !parentFile.exists()) parentFile.mkdir() else true
            if (parentReady) {
                result = file.createNewFile()
            }
        }
        if (!result) {
            return null
        }
        val outputStream: OutputStream = file.outputStream()
        if (TextUtils.equals(mimeType, IMAGE_MIME_TYPE)) {
            val exif = ExifWriter().apply {
                addDateTimeTag(ExifWriter.TAG_DATE_TIME, System.currentTimeMillis(), TimeZone.getDefault())
            }
            exif.writeBitmap(bitmap, outputStream)
        } else {
            input.copyTo(outputStream)
            outputStream.flush()
        }
        outputStream.close()
        val values = getContentValues(bitmap, filePath, mimeType)
        return mContentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
    }

    @Throws(IOException::class)
    private fun saveViaMediaStore(
        filePath: String,
        mimeType: String?,
        bitmap: Bitmap,
        input: InputStream
    ): Uri? {
        // IS_PENDING set to 1 keeps the row pending until the bytes are written; it is reset to 0
        // below.
        val values = getContentValues(bitmap, filePath, mimeType).apply {
            put(MediaStore.MediaColumns.IS_PENDING, 1)
        }
        val dcimPath = Environment.DIRECTORY_DCIM
        // Only the target's last folder name is kept. For example, a target of
        // ".../Pictures/Saved/x.jpg" gives the relative path "DCIM/Saved", and with no parent it
        // is just DCIM.
        val relativePath = File(filePath).parentFile?.let { parentFile ->
            dcimPath + File.separator + parentFile.name
        } ?: dcimPath
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, relativePath)
        val uri = mContentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
        uri?.let {
            // A null descriptor throws IOException, which saveImageItem catches and reports as
            // failure.
            val descriptor = mContentResolver.openFileDescriptor(it, "w", null)
                ?: throw IOException("OpenFileDescriptor failed")
            val stream = FileOutputStream(descriptor.fileDescriptor)
            if (TextUtils.equals(mimeType, IMAGE_MIME_TYPE)) {
                val exif = ExifWriter().apply {
                    addDateTimeTag(ExifWriter.TAG_DATE_TIME, System.currentTimeMillis(), TimeZone.getDefault())
                }
                exif.writeBitmap(bitmap, stream)
            } else {
                input.copyTo(stream)
            }
            stream.close()
            descriptor.close()
            // The values are cleared so that the update changes only IS_PENDING.
            values.clear()
            values.put(MediaStore.MediaColumns.IS_PENDING, 0)
            mContentResolver.update(it, values, null, null)
        }
        return uri
    }

    private fun saveVideoItem(item: CacheVideoItem, targetParentFolder: String) {
        // Videos are not saved.
    }

    /**
     * A null folder falls back to a Gallery folder under the public DCIM directory. Item types
     * other than the two cache types save nothing, so they end in onStart.
     */
    fun saveMediaItem(mediaItem: MediaItem, targetParentFolder: String?) {
        val defaultFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString() + File.separator + "Gallery"
        val folderPath = targetParentFolder ?: defaultFolder
        isSaveSuccess = false
        if (mediaItem is CacheImageItem) {
            saveImageItem(mediaItem, folderPath)
        } else if (mediaItem is CacheVideoItem) {
            saveVideoItem(mediaItem, folderPath)
        }
        if (isSaveSuccess) {
            listener?.onEnd()
        } else {
            listener?.onStart()
        }
    }
}
