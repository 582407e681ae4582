package com.fenvaro.photos.gallery.data.bean

import androidx.room.Entity
import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import java.io.File
import app.util.Logger

@Entity(tableName = "CacheVideoItem", ignoredColumns = ["dayText", "timeText", "dateText", "dateTimeText", "date"])
class CacheVideoItem(itemType: Int) : VideoItem(itemType) {
    override fun getDisplayUri(): Uri? {
        return path?.let { Uri.fromFile(File(it)) }
    }

    /**
     * Unlike the cached image, sharing uses a plain file URI with no FileProvider.
     */
    override fun getShareUri(context: Context?): Uri? {
        return path?.let { Uri.fromFile(File(it)) }
    }

    /**
     * A missing file counts as deleted. A null path returns false.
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
