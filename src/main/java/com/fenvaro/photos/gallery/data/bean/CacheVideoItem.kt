/*
 * Stores a cached video in the CacheVideoItem table, keeping duration but leaving out the
 * formatted date columns. Display, share and delete all work on the file path, and a null path
 * gives null URIs.
 */
package com.fenvaro.photos.gallery.data.bean

import androidx.room.Entity
import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File
import app.util.Logger

@Entity(tableName = "CacheVideoItem", ignoredColumns = ["dayText", "timeText", "dateText", "dateTimeText", "date"])
class CacheVideoItem(itemType: Int) : VideoItem(itemType) {
    override fun getDisplayUri(): Uri? {
        return path?.let { Uri.fromFile(File(it)) }
    }

    /**
     * As for the cached image, sharing goes through the FileProvider. When path is set, context
     * must be non-null or this throws.
     */
    override fun getShareUri(context: Context?): Uri? {
        return path?.let { FileProvider.getUriForFile(context!!, context.packageName + ".fileprovider", File(it)) }
    }

    /**
     * This follows the same rule as cached images: it returns false on a null path or a failed
     * delete, and true when the file is missing or has been removed.
     */
    override fun delete(resolver: ContentResolver): Boolean {
        return path?.let {
            val file = File(it)
            if (file.exists() && !file.delete()) {
                Logger.logDebug(TAG, "File.delete failed : $path")
                return false
            }
            return true
        } ?: false
    }

    companion object {
        private const val TAG = "ImageItem"
    }
}
