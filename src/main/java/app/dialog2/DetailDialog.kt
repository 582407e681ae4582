/*
 * Shows the details of one media item in a dialog fragment. newInstance stores the item in the
 * fragment arguments, and onCreateView inflates the layout and binds every text view and row
 * container into lateinit fields. onViewCreated then reads the item back, checks that its file
 * exists, and reads EXIF only for JPEG files. It fills the name, time, size and path, and shows or
 * hides the resolution, duration, device, location, focal length and aperture rows depending on
 * what data is present. onStart centres the window and sizes it. showSetAs is a separate helper
 * that launches a "Set as" chooser and does not depend on the dialog.
 */
package app.dialog2

import android.content.Intent
import android.media.ExifInterface
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.Toast

import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment

import app.R
import util.DisplayUtils
import app.util.DateUtils

import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem

import java.io.File

class DetailDialog : DialogFragment() {
    companion object Factory {
        /**
         * The item is parcelled under "media_item". This must match the key onViewCreated reads,
         * or the dialog returns early and leaves every row unfilled.
         */
        fun newInstance(mediaItem: MediaItem) = DetailDialog().apply {
            arguments = Bundle().apply {
                putParcelable("media_item", mediaItem)
            }
        }

        /**
         * "Set as" for the file at path, on systems whose chooser takes the file itself; the
         * result comes back under requestCode (-1 asks for none), and finish closes the screen.
         */
        fun showSetAs(fragment: Fragment, path: String?, requestCode: Int, finish: Boolean) {
            // With a null path, no chooser is started and the activity is not finished either.
            if (path == null) return
            val intent = Intent(Intent.ACTION_ATTACH_DATA)
                .setDataAndType(Uri.fromFile(File(path)), "image/*")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            // Passing a null title to createChooser leaves the chooser heading to the system.
            // requestCode goes through unchanged to the fragment's result callback.
            fragment.startActivityForResult(Intent.createChooser(intent, null), requestCode)
            // The activity is finished only after the chooser is started. A fragment with no
            // attached activity finishes nothing.
            if (finish) fragment.activity?.finish()
        }
    }

    /**
     * Value views are assigned in onCreateView. Reading them before that throws, because they are
     * lateinit.
     */
    private lateinit var name: AppCompatTextView
    private lateinit var time: AppCompatTextView
    private lateinit var location: AppCompatTextView
    private lateinit var resolution: AppCompatTextView
    private lateinit var duration: AppCompatTextView
    private lateinit var size: AppCompatTextView
    private lateinit var path: AppCompatTextView
    private lateinit var device: AppCompatTextView
    private lateinit var focalLength: AppCompatTextView
    private lateinit var aperture: AppCompatTextView

    /**
     * Each row container is hidden or shown as a whole by onViewCreated. The matching text view
     * carries the value.
     */
    private lateinit var resolutionLayout: LinearLayout
    private lateinit var deviceLayout: LinearLayout
    private lateinit var locationLayout: LinearLayout
    private lateinit var focalLengthLayout: LinearLayout
    private lateinit var apertureLayout: LinearLayout
    private lateinit var durationLayout: LinearLayout

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // The views are bound here, which is before onViewCreated runs, so every lateinit field is
        // ready when the rows are filled.
        val view = View.inflate(
            context, R.layout.detail_dialog, container
        )
        name = view.findViewById(R.id.name)
        time = view.findViewById(R.id.time)
        location = view.findViewById(R.id.location)
        resolution = view.findViewById(R.id.resolution)
        duration = view.findViewById(R.id.duration)
        size = view.findViewById(R.id.size)
        path = view.findViewById(R.id.path)
        device = view.findViewById(R.id.device)
        focalLength = view.findViewById(R.id.focal_length)
        aperture = view.findViewById(R.id.aperture)
        resolutionLayout = view.findViewById(R.id.resolution_layout)
        deviceLayout = view.findViewById(R.id.device_layout)
        locationLayout = view.findViewById(R.id.location_layout)
        focalLengthLayout = view.findViewById(R.id.focal_length_layout)
        apertureLayout = view.findViewById(R.id.aperture_layout)
        durationLayout = view.findViewById(R.id.duration_layout)

        return view
    }

    override fun onStart() {
        super.onStart()
        // This runs in onStart because the dialog window exists by then. It has no effect if the
        // fragment is shown without a dialog.
        dialog?.window?.setGravity(Gravity.CENTER)
        // The width comes from the dialog_width dimension and the height wraps the content.
        // Without a context, the window keeps its default layout.
        context?.let { dialog?.window?.setLayout(it.resources.getDimensionPixelSize(R.dimen.dialog_width), WindowManager.LayoutParams.WRAP_CONTENT) }
        dialog?.window?.decorView?.setBackgroundResource(0)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        arguments?.let {
            // A missing item or null path returns early and leaves every row as the layout
            // inflated it.
            val mediaItem: MediaItem = it.getParcelable("media_item") ?: return
            val path = mediaItem.path ?: return
            val file = File(path)
            if (!file.exists()) {
                // With a context, the toast is shown and dismiss() is called. Without one, the method
                // just returns.
                context?.let {
                    Toast.makeText(it, R.string.file_not_exist, Toast.LENGTH_SHORT).show()
                    dismiss()
                    return
                }
                return
            }

            name.text = file.name
            time.text = DateUtils.formatFullDateTime(mediaItem.dateTaken)
            // EXIF data is only read for JPEG files
            var exifInterface: ExifInterface? = null
            // TextUtils.equals returns false for a null mimeType, so such items get no EXIF and
            // every EXIF-based row is hidden.
            if (TextUtils.equals(mediaItem.mimeType, "image/jpeg")) {
                try {
                    // Opening EXIF can throw. The exception is logged, exifInterface stays null,
                    // and the dialog continues with stored values only.
                    exifInterface = ExifInterface(path)
                } catch (e: Exception) {
                    Log.e("DetailDialog", "Exception  " + e.message)
                }
            }

            if (mediaItem is ImageItem) {
                // Images need both width and height non-zero before the stored values are used.
                if (mediaItem.width != 0 && mediaItem.height != 0) {
                    resolution.text = "${mediaItem.width} x ${mediaItem.height}"
                } else if (exifInterface != null) {
                    // The EXIF width and length are shown as their raw attribute strings, not
                    // parsed numbers.
                    val width = exifInterface.getAttribute(ExifInterface.TAG_IMAGE_WIDTH)
                    val height = exifInterface.getAttribute(ExifInterface.TAG_IMAGE_LENGTH)
                    resolution.text = "$width x $height"
                } else {
                    // Both the value and its row are hidden, so the image branch leaves no empty
                    // resolution line.
                    resolution.visibility = View.GONE
                    resolutionLayout.visibility = View.GONE
                }
                // Images never show a duration row.
                durationLayout.visibility = View.GONE
            } else if (mediaItem is VideoItem) {
                // resolution wins over width/height and is shown through its toString().
                if (mediaItem.resolution != null) {
                    resolution.text = mediaItem.resolution.toString()
                    resolutionLayout.visibility = View.VISIBLE
                } else if (mediaItem.width != 0 || mediaItem.height != 0) {
                    resolution.text = "${mediaItem.width} x ${mediaItem.height}"
                    resolutionLayout.visibility = View.VISIBLE
                } else {
                    resolutionLayout.visibility = View.GONE
                }
                durationLayout.visibility = View.VISIBLE
                val duration = mediaItem.duration
                // The stored duration is turned into display text by DateUtils.formatDuration. An
                // item that is neither an image nor a video skips both the resolution and the
                // duration handling.
                this.duration.text = DateUtils.formatDuration(duration)
            }
            // Fall back to the file length when no size is stored
            var sizeL = mediaItem.size
            // Only a negative size triggers the fallback; zero is shown as is. File.length() gives
            // 0 for a file that does not exist.
            if (sizeL < 0 && mediaItem.path != null) {
                sizeL = File(mediaItem.path!!).length()
            }
            // sizeL is the stored size, or the file length when the stored size is negative. That
            // value goes to DisplayUtils.formatFileSize.
            size.text = DisplayUtils.formatFileSize(sizeL)

            // When isPrivate is true, the unknown string replaces path.
            if (mediaItem.isPrivate) {
                this.path.setText(R.string.unknown)
            } else {
                this.path.text = mediaItem.path
            }

            // The literal EXIF tag names "Make" and "Model" are read, and both must be present.
            // For example, make "X" and model "Y" give "X Y".
            val make = exifInterface?.getAttribute("Make")
            val model = exifInterface?.getAttribute("Model")
            if (make != null && model != null) {
                val deviceInfo = StringBuilder()
                    .append(make)
                    .append(" ")
                    .append(model)
                    .toString()
                deviceLayout.visibility = View.VISIBLE
                device.text = deviceInfo
            } else {
                deviceLayout.visibility = View.GONE
                // The "none" text is set even though its row is hidden.
                device.text = getString(R.string.none)
            }

            // address alone decides whether the row is shown. Each non-null part after thoroughfare is
            // prefixed with ", ". For example, thoroughfare "A", locality null and admin "B" give "A, B".
            if (mediaItem.address != null) {
                val locationInfo = StringBuilder()
                mediaItem.thoroughfare?.let(locationInfo::append)
                mediaItem.locality?.let { locationInfo.append(", ").append(it) }
                mediaItem.admin?.let { locationInfo.append(", ").append(it) }
                mediaItem.countryName?.let { locationInfo.append(", ").append(it) }
                locationLayout.visibility = View.VISIBLE
                location.text = locationInfo.toString()
            } else {
                locationLayout.visibility = View.GONE
                location.text = getString(R.string.none)
            }

            exifInterface?.let {
                // A missing or unreadable focal length returns the 0.0 default, which hides the
                // row. For example, 4.25 is shown as "4.25mm".
                val focalLength = it.getAttributeDouble(ExifInterface.TAG_FOCAL_LENGTH, 0.0)
                if (focalLength != 0.0) {
                    val focalLengthInfo = StringBuilder()
                        .append(focalLength)
                        .append("mm")
                        .toString()
                    focalLengthLayout.visibility = View.VISIBLE
                    this.focalLength.text = focalLengthInfo
                } else {
                    focalLengthLayout.visibility = View.GONE
                }
            } ?: run {
                focalLengthLayout.visibility = View.GONE
            }

            exifInterface?.let {
                // The f-number is shown as its raw attribute string with a prefix. For example,
                // "2.8" becomes "f/2.8".
                val fNumber = it.getAttribute(ExifInterface.TAG_F_NUMBER)
                if (fNumber != null) {
                    val focalLengthInfo = StringBuilder()
                        .append("f/")
                        .append(fNumber)
                        .toString()
                    apertureLayout.visibility = View.VISIBLE
                    this.aperture.text = focalLengthInfo
                } else {
                    apertureLayout.visibility = View.GONE
                    this.aperture.text = getString(R.string.none)
                }
            } ?: run {
                apertureLayout.visibility = View.GONE
            }
        }
    }
}
