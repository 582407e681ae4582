package files

import java.io.File

/**
 * Names taken from a file path.
 */
object FileNameUtils {
    /** The last path segment, e.g. "a.jpg" for "/DCIM/Gallery/a.jpg". */
    fun getFileName(path: String): String = File(path).name

    /** The file name without its extension, e.g. "a" for "/DCIM/Gallery/a.jpg". */
    fun getTitle(path: String): String = File(path).name.substringBeforeLast('.')

    /** The folder holding the file, or null for a bare name. */
    fun getParentPath(path: String?): String? = path?.let { File(it).parent }

    /** The extension without its dot, e.g. "jpg" for "a.jpg", or null when there is none. */
    fun getExtension(path: String): String? = File(path).name.substringAfterLast('.', "").ifEmpty { null }
}
