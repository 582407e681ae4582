/*
 * Models an album as a grouped media object with a type, a name, a folder path and separate image
 * and video counters. An album can be built from a cover item, copied, or restored from a parcel,
 * and it writes its own fields after the GroupItem fields. Ordering falls back to the album type
 * after the base comparison, while equality and hashing depend on the type and the total count.
 * The shown name is picked from string resources by type and folder path, with the stored name as
 * the fallback.
 */
package com.fenvaro.photos.gallery.data.bean

import album.AlbumInfo
import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.fenvaro.photos.gallery.data.GalleryStrings
import java.io.File
import java.util.concurrent.atomic.AtomicInteger
import app.util.StoragePaths

class AlbumItem : GroupItem, AlbumInfo {
    var albumType = 0
        private set

    var name: String? = null

    var folderPath: String? = null
        private set

    /**
     * Only the no-arg constructor leaves these counters null, and every method that reads or
     * raises them requires them to be set.
     */
    private var imageCount: AtomicInteger? = null
    private var videoCount: AtomicInteger? = null

    var isSelected = false

    /** A folder's album is typed by its bucket id (AlbumItem(cover)). */
    val bucketId: Long
        get() = albumType.toLong()

    constructor() : super()

    constructor(
        albumType: Int,
        name: String?,
        folderPath: String?,
        imageCount: AtomicInteger,
        videoCount: AtomicInteger
    ) : this() {
        this.albumType = albumType
        this.name = name
        this.folderPath = folderPath
        this.imageCount = imageCount
        this.videoCount = videoCount
    }

    /**
     * The copy gets new counters that hold the source's current values, so counting on one album
     * does not change the other. The cover is shared through the base copy.
     */
    constructor(other: AlbumItem) : super(other) {
        this.albumType = other.albumType
        this.name = other.name
        this.folderPath = other.folderPath
        this.imageCount = AtomicInteger(other.imageCount!!.toInt())
        this.videoCount = AtomicInteger(other.videoCount!!.toInt())
    }

    /**
     * The type comes from the cover's bucket id and the folder is the parent of its path, so
     * /x/y/z.jpg gives /x/y. Both counters start at zero.
     */
    constructor(cover: MediaItem) : super(cover) {
        this.albumType = cover.bucketId
        this.name = cover.bucketDisplayName
        this.folderPath = cover.path?.let { File(it).parent }
        this.imageCount = AtomicInteger(0)
        this.videoCount = AtomicInteger(0)
    }

    /**
     * Reads the fields in the order writeToParcel writes them, after the GroupItem part that the
     * base constructor has already read.
     */
    constructor(parcel: Parcel) : super(parcel) {
        albumType = parcel.readInt()
        name = parcel.readString()
        folderPath = parcel.readString()
        imageCount = AtomicInteger(parcel.readInt())
        videoCount = AtomicInteger(parcel.readInt())
        isSelected = parcel.readInt() == 1
    }

    /**
     * Example: when the base comparison ties, albums of types 3 and 7 give -4, so type 3 sorts
     * first. A tie with an object that is not an album gives 1.
     */
    override fun compareTo(other: MediaObject): Int {
        val super2 = super.compareTo(other)
        return when {
            super2 != 0 -> super2
            other !is AlbumItem -> 1
            else -> albumType - other.albumType
        }
    }

    // Trash albums (type 5) never compare equal
    override fun equals(other: Any?) = when {
        other !is AlbumItem -> false
        other.albumType == 5 -> false
        else -> other.albumType == albumType && other.getTotalCount() == getTotalCount()
    }

    /**
     * Equal albums always share a type, so hashing by type alone stays consistent with equals.
     */
    override fun hashCode(): Int {
        return albumType
    }

    override fun clone(): AlbumItem {
        return AlbumItem(this)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeInt(albumType)
        parcel.writeString(name)
        parcel.writeString(folderPath)
        parcel.writeInt(imageCount!!.toInt())
        parcel.writeInt(videoCount!!.toInt())
        parcel.writeByte(if (isSelected) 1.toByte() else 0.toByte())
    }

    override val bucketName: String?
        get() = name

    /**
     * Sum of both counters, so 3 images and 2 videos give 5. Equals depends on this total, so
     * changing a count changes equality.
     */
    override fun getTotalCount(): Int {
        return imageCount!!.get() + videoCount!!.get()
    }

    fun incrementImageCount() {
        imageCount!!.incrementAndGet()
    }

    fun increaseVideoCount() {
        videoCount!!.incrementAndGet()
    }

    val parentPath: String?
        get() = folderPath

    /**
     * Fixed types 1, 3 and 4 (AlbumDataProcessor's favourites and recycle bin) win first. Screenshot
     * and camera folder paths are checked before types 2, 6 and 8. An album of one of those types in
     * such a folder shows the folder label; the "more" entry (type 5) shows its name.
     */
    fun getLocalizedName(context: Context): String? {

        // Example: a type 2 album in the camera folder shows the camera label, because the folder
        // checks come before the type checks in the else branch.
        val name = when (albumType) {
            1 -> {
                context.resources.getString(GalleryStrings.RECENT)
            }
            3 -> {
                context.resources.getString(GalleryStrings.FAVORITES)
            }
            4 -> {
                context.resources.getString(GalleryStrings.TRASH)
            }
            else -> {
                if (folderPath == StoragePaths.screenshotsDir) {
                    context.resources.getString(GalleryStrings.SCREENSHOTS)
                } else if (folderPath == StoragePaths.cameraDir) {
                    context.resources.getString(GalleryStrings.CAMERA)
                } else if (albumType == 2) {
                    context.resources.getString(GalleryStrings.VIDEOS)
                } else if (albumType == 6) {
                    context.resources.getString(GalleryStrings.PEOPLE)
                } else if (albumType == 8) {
                    context.resources.getString(GalleryStrings.PRIVATE)
                } else if (TextUtils.equals(
                        folderPath,
                        "/storage/emulated/0"
                    )
                ) {
                    context.resources.getString(GalleryStrings.INTERNAL_STORAGE)
                } else if (albumType == 18) {
                    // For type 18, the literal text "null" is replaced by a resource label and any
                    // other name is returned as it is.
                    if (TextUtils.equals("null", name)) context.resources.getString(GalleryStrings.NULL_NAME) else name
                } else {
                    name
                }
            }
        }
        return name
    }

    /**
     * Named CREATOR so that Android's Parcelable machinery finds it as the class's static CREATOR
     * field.
     */
    companion object CREATOR : Parcelable.Creator<AlbumItem> {
        override fun createFromParcel(parcel: Parcel): AlbumItem {
            return AlbumItem(parcel)
        }

        override fun newArray(size: Int): Array<AlbumItem?> {
            return arrayOfNulls(size)
        }
    }
}
