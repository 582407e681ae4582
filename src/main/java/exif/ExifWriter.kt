package exif

import android.graphics.Bitmap
import androidx.exifinterface.media.ExifInterface
import java.io.File
import java.io.OutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Writes a bitmap as a JPEG carrying the EXIF tags added to it.
 */
class ExifWriter {
    private val tags = LinkedHashMap<String, String>()

    /** Adds a date tag in EXIF's "yyyy:MM:dd HH:mm:ss" form, in the given time zone. */
    fun addDateTimeTag(tag: String, timeMillis: Long, timeZone: TimeZone) {
        val format = SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.US)
        format.timeZone = timeZone
        tags[tag] = format.format(Date(timeMillis))
    }

    /** Compresses the bitmap at full quality, adds the tags and writes the result to out. */
    fun writeBitmap(bitmap: Bitmap, out: OutputStream) {
        val temp = File.createTempFile("exif", ".jpg")
        try {
            temp.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
            if (tags.isNotEmpty()) {
                val exif = ExifInterface(temp.absolutePath)
                tags.forEach { (tag, value) -> exif.setAttribute(tag, value) }
                exif.saveAttributes()
            }
            temp.inputStream().use { it.copyTo(out) }
            out.flush()
        } finally {
            temp.delete()
        }
    }

    companion object {
        const val TAG_DATE_TIME = ExifInterface.TAG_DATETIME
    }
}
