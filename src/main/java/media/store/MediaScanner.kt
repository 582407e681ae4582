/*
 * Holds the scanner's state: an item list, the public Pictures, DCIM and Downloads paths,
 * screenshot and screen-recorder folders beneath Pictures and DCIM, five sections numbered 1 to 5,
 * and an Int-keyed multimap of items. All paths are resolved once, when the object is built.
 */
package media.store

import android.content.ContentResolver
import android.os.Environment
import com.fenvaro.photos.gallery.data.bean.MediaItem
import app.gallery.dao.MediaDao
import java.io.File
import org.apache.commons.collections4.multimap.ArrayListValuedHashMap
import section.MediaSection

/**
 * Holds the storage directories and section headers used to classify gallery media.
 */
class MediaScanner(
    private val mediaDao: MediaDao,
    private val contentResolver: ContentResolver
) {

    companion object

    // ── Storage directories ───────────────────────────────────────────────

    private val mediaItems = mutableListOf<MediaItem>()

    /**
     * getExternalStoragePublicDirectory returns a File, which is turned into its path string so it
     * can be concatenated below.
     */
    private val picturesDir = Environment.getExternalStoragePublicDirectory(
        Environment.DIRECTORY_PICTURES
    ).toString()
    private val dcimDir = Environment.getExternalStoragePublicDirectory(
        Environment.DIRECTORY_DCIM
    ).toString()
    private val downloadsDir = Environment.getExternalStoragePublicDirectory(
        Environment.DIRECTORY_DOWNLOADS
    ).toString()

    /**
     * The subfolder paths are joined with File.separator onto the parent paths computed above,
     * which therefore must be initialized first.
     */
    private var screenshotsDir: String = picturesDir + File.separator + "Screenshots"
    private var screenRecorderDir: String = picturesDir + File.separator + "ScreenRecorder"
    private var dcimScreenshotsDir: String = dcimDir + File.separator + "Screenshots"
    private var dcimScreenRecorderDir: String = dcimDir + File.separator + "ScreenRecorder"

    // ── Sections ──────────────────────────────────────────────────────────

    var sectionOne: MediaSection = MediaSection(1)
        /**
         * Other code can read sectionOne, but only this class can replace it.
         */
        private set
    private var sectionTwo: MediaSection = MediaSection(2)
    private var sectionFour: MediaSection = MediaSection(4)
    private var sectionFive: MediaSection = MediaSection(5)
    private var sectionThree: MediaSection = MediaSection(3)

    /**
     * ArrayListValuedHashMap keeps every item added under a key, including duplicates, in
     * insertion order.
     */
    private val mediaMultimap = ArrayListValuedHashMap<Int, MediaItem>()
}
