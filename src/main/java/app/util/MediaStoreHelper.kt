/*
 * Copies image and video files into the shared media collections through a ContentResolver, and
 * maps file paths to the relative paths those collections expect. Each insert checks the source
 * file, inserts a row, streams the bytes into it with copyStream, and deletes the row again if the
 * copy does not succeed. getRelativePath and isInMediaDir climb a file's parent directories,
 * comparing them with the folders recorded in StoragePaths, so initPaths must already have run for
 * camera and screenshot folders to be recognised.
 */
package app.util

import android.annotation.TargetApi
import android.content.ContentResolver
import android.content.ContentValues
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.InputStream
import java.io.OutputStream

object MediaStoreHelper {

    @TargetApi(Build.VERSION_CODES.R)
    fun insertImage(contentResolver: ContentResolver, sourcePath: String, dstPath: String, contentValues: ContentValues): Uri? {
        // Removes _ID and BUCKET_ID from the caller's values, changing them in place, so the new
        // row does not take those columns from them; RELATIVE_PATH places the file under dstPath.
        contentValues.remove(MediaStore.Images.Media._ID)
        contentValues.remove(MediaStore.Images.Media.BUCKET_ID)
        contentValues.put(MediaStore.Images.Media.RELATIVE_PATH, dstPath)

        val file = File(sourcePath)
        // Returning before the insert avoids creating a row with no file behind it.
        if (!file.exists()) {
            return null
        }

        val uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)

        try {
            // The stream is opened inside the try because the file can vanish after the exists
            // check; copyStream closes it and returns false when insert gave a null Uri.
            if (copyStream(contentResolver, uri, FileInputStream(file))) return uri
        } catch (e: FileNotFoundException) {
            Logger.logDebug("insertImage2MediaStore", "FileNotFoundException  " + e.message)
        }
        // A failed copy removes the half-written row, so the collection keeps no empty entry.
        uri?.let { contentResolver.delete(it, null, null) }
        return null
    }

    @TargetApi(Build.VERSION_CODES.R)
    fun insertVideo(contentResolver: ContentResolver, sourcePath: String, dstPath: String, contentValues: ContentValues): Uri? {
        contentValues.remove(MediaStore.Video.Media._ID)
        contentValues.remove(MediaStore.Video.Media.BUCKET_ID)
        contentValues.put(MediaStore.Video.Media.RELATIVE_PATH, dstPath)

        val file = File(sourcePath)
        if (!file.exists()) {
            return null
        }

        val uri = contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues)

        try {
            if (copyStream(contentResolver, uri, FileInputStream(file))) return uri
        } catch (e: FileNotFoundException) {
            Logger.logDebug("insertVideo2MediaStore", "FileNotFoundException  " + e.message)
        }
        uri?.let { contentResolver.delete(it, null, null) }
        return null
    }

    fun getRelativePath(file: File, subDir: String = ""): String? {
        return when (val parentPath = file.parent) {
            StoragePaths.dcimDir -> {
                Environment.DIRECTORY_DCIM + subDir
            }

            StoragePaths.cameraDir -> {
                Environment.DIRECTORY_DCIM + "/Camera" + subDir
            }

            StoragePaths.screenshotsDir -> {
                Environment.DIRECTORY_DCIM + "/Screenshots" + subDir
            }

            StoragePaths.picturesDir -> {
                Environment.DIRECTORY_PICTURES + subDir

            }

            StoragePaths.moviesDir -> {
                Environment.DIRECTORY_MOVIES + subDir
            }

            else -> {
                // Prepends the parent's last path segment, leading separator included, to subDir
                // and retries one level up: for .../Pictures/Trips/a.jpg the parent
                // .../Pictures/Trips matches nothing, so the call repeats with that folder and
                // subDir "/Trips", whose parent matches picturesDir and yields "Pictures/Trips".
                // The result is null once a file has no parent.
                file.parent?.let { parent ->
                    getRelativePath(
                        File(parent),
                        parent.substring(parent.lastIndexOf(File.separator)) + subDir
                    )
                }
            }
        }
    }

    /**
     * Unlike getRelativePath it tests the given path itself before its ancestors, so a public
     * folder counts as inside itself; Movies counts only when canBeMovies is true, and reaching a
     * path with no parent gives false.
     */
    fun isInMediaDir(file: File, canBeMovies: Boolean, subDir: String = ""): Boolean {
        return when (file.path) {
            StoragePaths.dcimDir, StoragePaths.cameraDir, StoragePaths.screenshotsDir, StoragePaths.picturesDir -> {
                true
            }

            StoragePaths.moviesDir -> {
                canBeMovies
            }

            else -> {
                file.parent?.let { parent ->
                    isInMediaDir(
                        File(parent),
                        canBeMovies,
                        subDir
                    )
                } ?: false
            }
        }
    }

    /**
     * Takes ownership of inputStream, which is closed on every path, including the early return
     * for a null Uri or stream.
     */
    fun copyStream(contentResolver: ContentResolver, uri: Uri?, inputStream: InputStream?): Boolean {
        if (uri == null || inputStream == null) {
            closeQuietly(inputStream)
            return false
        }

        var success = false
        var os: OutputStream? = null

        try {
            os = contentResolver.openOutputStream(uri)

            // A null output stream leaves success false; true needs the whole input copied without
            // an exception.
            if (os != null) {
                // Copies in 1024-byte chunks until read returns -1 at the end of input.
                val buffer = ByteArray(1024)
                var count: Int
                do {
                    count = inputStream.read(buffer)
                    if (count != -1) {
                        os.write(buffer, 0, count)
                    }
                } while (count != -1)
                success = true
            }
        } catch (e: Exception) {
            // Any exception while opening, reading or writing is printed and reported as false,
            // not thrown.
            e.printStackTrace()
        } finally {
            closeQuietly(inputStream)
            closeQuietly(os)
        }

        return success
    }

    /**
     * Close errors are swallowed so they cannot replace the copy result or stop the second stream
     * from being closed.
     */
    private fun closeQuietly(closeable: Closeable?) {
        try {
            closeable?.close()
        } catch (ignored: Exception) {
        }
    }
}
