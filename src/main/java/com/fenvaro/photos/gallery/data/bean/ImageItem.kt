/*
 * Turns a MediaStore image row into an ImageItem and turns it back into MediaStore column values.
 * It also hands out display and share URIs that depend on whether the item is private, in the
 * recycle bin, or under scoped storage. fromCursor reads the current cursor row, fills a missing
 * modification date and size from the file on disk, derives dateTaken when it is absent, and swaps
 * width and height for rotated images. A Parcel round trip works only because writeToParcel and
 * the Parcel constructor handle the base fields first and then orientation, in the same order.
 */
package com.fenvaro.photos.gallery.data.bean

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.CursorIndexOutOfBoundsException
import android.net.Uri
import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import android.provider.MediaStore
import androidx.core.content.FileProvider
import androidx.room.Entity
import com.bumptech.glide.signature.MediaStoreSignature
import app.util.Logger
import app.util.StoragePaths
import java.io.File
import kotlin.math.abs
import kotlin.math.pow

/**
 * Room skips the listed properties, so they are not stored as columns of the ImageItem table.
 */
@Entity(tableName = "ImageItem", ignoredColumns = ["duration", "dayText", "timeText", "dateText", "dateTimeText", "date"])
open class ImageItem : MediaItem {

    /**
     * Rotation in degrees, read from the ORIENTATION column; equals, the Glide signature and the
     * Parcel data all include it.
     */
    var orientation = 0

    constructor(id: Int) : super(id)

    override fun getItemUri(): Uri {
        return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, getId().toString())
    }

    override fun getCollectionUri(): Uri {
        return MediaStore.Images.Media.EXTERNAL_CONTENT_URI
    }

    /**
     * Returns a file URI from the private path for private items, and null when that path is
     * missing. A recycled item gets a content URI under scoped storage and otherwise a file URI
     * from its recycle bin path. Any other item gets the content URI built from its id.
     */
    override fun getDisplayUri(): Uri? {
        val itemUri: Uri? = if (isPrivate()) {
            getPrivatePath()?.let {
                Uri.fromFile(File(it))
            } ?: return null
        } else if (isRecycled()) {
            if (StoragePaths.isScopedStorage()) {
                Uri.withAppendedPath(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    getId().toString()
                )
            } else {
                // Returns null when the item has no recycle bin path.
                return (if (isRecycled()) getRecycleBinPath() else getPrivatePath())?.let {
                    Uri.fromFile(File(it))
                } ?: return null
            }
        } else Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, getId().toString())
        return itemUri
    }

    /**
     * File URIs go through FileProvider with the authority packageName + ".fileprovider". On the
     * private branch and on the non-scoped recycled branch, context must not be null, or the !!
     * throws.
     */
    override fun getShareUri(context: Context?): Uri? {
        val itemUri: Uri? = if (isPrivate()) {
            val file = File(getPrivatePath())
            FileProvider.getUriForFile(context!!, context.packageName + ".fileprovider", file)
        } else {
            if (isRecycled()) {
                if (StoragePaths.isScopedStorage()) {
                    Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, getId().toString())
                } else {
                    return getRecycleBinPath()?.let {
                        val file = File(it)
                        FileProvider.getUriForFile(context!!, context.packageName + ".fileprovider", file)
                    }
                }
            } else {
                Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, getId().toString())
            }
        }
        return itemUri
    }

    override fun clone(): Any {
        return copy()
    }

    /**
     * Removes the MediaStore row by _ID and then deletes the file at the path. Resolver failures
     * are only logged and do not change the result. The method returns false only when there is no
     * path or File.delete fails, and a file that does not exist counts as success.
     */
    override fun delete(resolver: ContentResolver): Boolean {
        try {
            val deleteCount = resolver.delete(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                MediaStore.Images.Media._ID + "=?",
                arrayOf(getId().toString())
            )
            if (deleteCount == -1) {
                Logger.logDebug("ImageItem", "RemoteException 2 delete : " + getPath())
            }
        } catch (e: Exception) {
            Logger.logDebug("ImageItem", "An unknown exception occurred while deleting the image.")
            Logger.logDebug("ImageItem", e.message.toString())
            Logger.logDebug("ImageItem", "RemoteException 2 delete : " + getPath())
        }
        // Without a path the result is false, even if the MediaStore row was already removed.
        getPath() ?: return false
        val file = File(getPath()!!)
        if (file.exists()) {
            if (!file.delete()) {
                Logger.logDebug("ImageItem", "File.delete failed : " + getPath())
                return false
            }
        }
        return true
    }

    /**
     * Two items are equal only if the base comparison holds and, for ImageItem instances, the
     * orientations also match.
     */
    override fun equals(other: Any?): Boolean {
        var result = super.equals(other)
        if (result && other is ImageItem) {
            result = other.orientation == orientation
        }
        return result
    }

    override fun copy(): ImageItem {
        return ImageItem(this)
    }

    /**
     * When the bucket id is 0, BUCKET_ID is left out and the _ID already put is removed. For
     * example, an item with bucketId 0 produces values that have no _ID key.
     */
    override fun toContentValues(): ContentValues {
        val values = ContentValues()
        values.put(MediaStore.Images.Media._ID, getId())
        values.put(MediaStore.Images.Media.TITLE, getTitle())
        values.put(MediaStore.Images.Media.DISPLAY_NAME, getDisplayName())
        values.put(MediaStore.Images.Media.MIME_TYPE, getMimeType())
        if (abs(getBucketId()) > 0) {
            values.put(MediaStore.Images.Media.BUCKET_ID, getBucketId())
        } else {
            values.remove(MediaStore.Images.Media._ID)
        }
        values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, getBucketDisplayName())
        values.put(MediaStore.Images.Media.DATE_TAKEN, dateTaken)
        values.put(MediaStore.Images.Media.DATE_ADDED, getDateAdded())
        values.put(MediaStore.Images.Media.DATE_MODIFIED, getDateModified())
        values.put(MediaStore.Images.Media.WIDTH, getWidth())
        values.put(MediaStore.Images.Media.HEIGHT, getHeight())
        // Latitude and longitude are written only below Android Q, which matches the version check
        // that fromCursor uses to read them.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.Media.LATITUDE, getLatitude())
            values.put(MediaStore.Images.Media.LONGITUDE, getLongitude())
        }
        values.put(MediaStore.Images.Media.ORIENTATION, orientation)
        values.put(MediaStore.Images.Media.SIZE, size)
        values.put(MediaStore.Images.Media.DATA, getPath())
        return values
    }

    /**
     * Glide's cache key changes when the MIME type, modification date or orientation changes, so
     * an edited or rotated image is loaded again instead of served from the cache.
     */
    override fun getSignature(): MediaStoreSignature {
        return MediaStoreSignature(getMimeType(), getDateModified(), orientation)
    }

    constructor(other: ImageItem) : super(other) {
        orientation = other.orientation
    }

    /**
     * Must read the fields in the same order that writeToParcel writes them: the base fields
     * first, then orientation.
     */
    constructor(parcel: Parcel) : super(parcel) {
        orientation = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeInt(orientation)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Acts as the Parcelable creator and also holds the query projection and the cursor factory.
     */
    companion object CREATOR : Parcelable.Creator<ImageItem> {
        private val BASE_COLUMNS = arrayListOf(
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.TITLE,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.MIME_TYPE,
            MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.DATE_TAKEN,
            MediaStore.Images.Media.DATE_ADDED,
            MediaStore.Images.Media.DATE_MODIFIED,
            MediaStore.Images.Media.WIDTH,
            MediaStore.Images.Media.HEIGHT,
            MediaStore.Images.Media.ORIENTATION,
            MediaStore.Images.Media.SIZE,
            MediaStore.Images.Media.DATA
        )
        /**
         * Computed once when the companion is initialised, so BASE_COLUMNS gets its extra columns
         * appended only once. Under scoped storage the projection adds DATE_EXPIRES, and otherwise
         * it adds LATITUDE and LONGITUDE. Queries passed to fromCursor need these columns, because
         * fromCursor reads LATITUDE and LONGITUDE below Q and DATE_EXPIRES when isSecure is set.
         */
        val projection: Array<String> = if (StoragePaths.isScopedStorage()) {
            BASE_COLUMNS += MediaStore.Images.Media.DATE_EXPIRES
            BASE_COLUMNS.toTypedArray()
        } else {
            if (!StoragePaths.isScopedStorage()) {
                BASE_COLUMNS += MediaStore.Images.Media.LATITUDE
                BASE_COLUMNS += MediaStore.Images.Media.LONGITUDE
            }
            BASE_COLUMNS.toTypedArray()
        }

        override fun createFromParcel(parcel: Parcel) = ImageItem(parcel)

        override fun newArray(size: Int) = arrayOfNulls<ImageItem>(size)

        /**
         * Reads the row at the cursor's current position. Returns null and logs a message if
         * reading throws IllegalStateException, CursorIndexOutOfBoundsException or
         * NullPointerException. With isSecure the item is marked recycled and its expiry is read.
         */
        fun fromCursor(cursor: Cursor, isSecure: Boolean = false): ImageItem? {
            val id: Int
            val title: String?
            val displayName: String?
            val mimeType: String?
            val path: String?
            val bucketId: Int
            val bucketDisplayName: String?
            var dateTaken: Long
            val dateAdded: Long
            var dateModified: Long
            var size: Int
            // These columns are read before any fallback below, because the fallbacks need
            // dateModified, size and path.
            try {
                id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID))
                title = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.TITLE))
                displayName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME))
                mimeType = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE))
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA))
                bucketId = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID))
                bucketDisplayName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME))
                dateTaken = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN))
                dateAdded = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED))
                dateModified = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED))
                size = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.SIZE))
            } catch (e: IllegalStateException) {
                Logger.logDebug("ImageItem", "IllegalStateException " + e.message)
                return null
            } catch (e: CursorIndexOutOfBoundsException) {
                Logger.logDebug("ImageItem", "CursorIndexOutOfBoundsException  " + e.message)
                return null
            } catch (e: NullPointerException) {
                Logger.logDebug("ImageItem", "NullPointerException " + e.message)
                return null
            }
            try {
                if (path != null) {
                    val file = File(path)
                    // This only fills a zero dateModified from an existing file.
                    // File.lastModified() is in milliseconds, so it is converted to seconds to
                    // match the DATE_MODIFIED column.
                    if (dateModified == 0L && file.exists() && dateModified != file.lastModified()) {
                        // For example, a lastModified of 1234567890123 ms is stored as 1234567890.
                        dateModified = file.lastModified() / 1000L
                    }
                    // A size of zero or less is replaced by the file length. A file that does not
                    // exist reports length 0, so the size stays at 0.
                    if (size <= 0) {
                        size = file.length().toInt()
                    }
                }
                // Without a date taken, scale the modification date up to a 13-digit millisecond value
                if (dateTaken <= 0) {
                    // The number of digits decides the scale. For example, a dateModified of
                    // 1234567890 has 10 digits, so pwr is 3 and dateTaken becomes 1234567890000. A
                    // value with more than 13 digits gives a negative pwr and leaves dateTaken
                    // unchanged. A dateModified of 0 gives pwr 12 and a dateTaken of 0.
                    val pwr = 13 - dateModified.toString().length
                    if (pwr > 0) {
                        dateTaken = dateModified * 10.0.pow(pwr.toDouble()).toLong()
                    } else if (pwr == 0) {
                        dateTaken = dateModified
                    }
                }

                var width = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.WIDTH))
                var height = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.HEIGHT))
                val orientation = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.ORIENTATION))
                // Images rotated by 90 or 270 degrees have their dimensions swapped
                if ((orientation / 90) % 2 == 1) {
                    // For example, 270 / 90 is 3, which is odd, so the dimensions are swapped. 180
                    // / 90 is 2, so they are kept, and 45 / 90 is 0, so they are also kept.
                    val tmp = width
                    width = height
                    height = tmp
                }

                // On Q and above these stay at 0.0 and are never set on the item.
                var lat = 0.0
                var lon = 0.0
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    lat = cursor.getDouble(cursor.getColumnIndex(MediaStore.Images.Media.LATITUDE))
                    lon = cursor.getDouble(cursor.getColumnIndex(MediaStore.Images.Media.LONGITUDE))
                }

                // dateTaken and orientation are assigned through this, because inside apply the
                // bare names would refer to the local values of the same name.
                return ImageItem(id).apply {
                    setTitle(title)
                    setDisplayName(displayName)
                    setMimeType(mimeType)
                    setBucketId(bucketId)
                    setBucketDisplayName(bucketDisplayName)
                    this.dateTaken = dateTaken
                    setDateAdded(dateAdded)
                    setDateModified(dateModified)
                    setWidth(width)
                    setHeight(height)
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                        setLatitude(lat)
                        setLongitude(lon)
                    }
                    this.orientation = orientation
                    this.size = size.toLong()
                    setPath(path)
                    if (isSecure) {
                        setRecycled(true)
                        // This column is read only for secure items, so the cursor must include
                        // DATE_EXPIRES whenever isSecure is true.
                        setDateExpires(cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.DATE_EXPIRES)))
                        // date_expires is stored in seconds
                        setDateExpiresMillis(getDateExpires() * 1000L)
                    }
                }
            } catch (e: IllegalStateException) {
                // These handlers cover the reads in the second block: width, height, orientation,
                // location and expiry.
                Logger.logDebug("ImageItem", "IllegalStateException " + e.message)
                return null
            } catch (e: CursorIndexOutOfBoundsException) {
                Logger.logDebug("ImageItem", "CursorIndexOutOfBoundsException  " + e.message)
                return null
            } catch (e: NullPointerException) {
                Logger.logDebug("ImageItem", "NullPointerException " + e.message)
                return null
            }
        }
    }
}
