package app.dialog2

import android.media.ExifInterface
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

import app.R
import app.support.DisplayUtils
import app.util.DateUtils

import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem

import java.io.File

/**
 * Takes its MediaItem from arguments under "media_item", so the item is restored from the
 * arguments Bundle if the fragment is recreated.
 */
class DetailDialog : DialogFragment() {
    companion object Factory {
        fun newInstance(mediaItem: MediaItem) = DetailDialog().apply {
            arguments = Bundle().apply {
                putParcelable("media_item", mediaItem)
            }
        }
    }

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

    private lateinit var resolutionLayout: LinearLayout
    private lateinit var deviceLayout: LinearLayout
    private lateinit var locationLayout: LinearLayout
    private lateinit var focalLengthLayout: LinearLayout
    private lateinit var apertureLayout: LinearLayout
    private lateinit var durationLayout: LinearLayout

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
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
        dialog?.window?.setGravity(Gravity.CENTER)
        // Width comes from the dialog_width dimension and height wraps the content. Nothing is set
        // while the fragment has no context.
        context?.let { dialog?.window?.setLayout(it.resources.getDimensionPixelSize(R.dimen.dialog_width), WindowManager.LayoutParams.WRAP_CONTENT) }
        // Clears the decor view background so only the inflated layout's own background shows.
        dialog?.window?.decorView?.setBackgroundResource(0)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        arguments?.let {
            // A missing item or null R0() returns early and leaves every row as the layout
            // inflated it.
            val mediaItem: MediaItem = it.getParcelable("media_item") ?: return
            val path = mediaItem.R0() ?: return
            val file = File(path)
            if (!file.exists()) {
                // With a context, the toast is shown and f1() is called. Without one, the method
                // just returns.
                context?.let {
                    Toast.makeText(it, R.string.file_not_exist, Toast.LENGTH_SHORT).show()
                    f1()
                    return
                }
                return
            }

            name.text = file.name
            time.text = DateUtils.formatFullDateTime(mediaItem.U())
            // EXIF data is only read for JPEG files
            var exifInterface: ExifInterface? = null
            if (TextUtils.equals(mediaItem.F0(), "image/jpeg")) {
                // A failed read leaves exifInterface null, so the resolution fallback and the
                // device, focal length and aperture rows all take their "absent" branches.
                try {
                    exifInterface = ExifInterface(path)
                } catch (e: Exception) {
                    Log.e("DetailDialog", "Exception  " + e.message)
                }
            }

            // Items that are neither ImageItem nor VideoItem keep the layout's default resolution
            // and duration rows.
            if (mediaItem is ImageItem) {
                // Images need both O0() and z0() non-zero before the stored values are used.
                if (mediaItem.O0() != 0 && mediaItem.z0() != 0) {
                    resolution.text = "${mediaItem.O0()} x ${mediaItem.z0()}"
                } else if (exifInterface != null) {
                    val width = exifInterface.getAttribute(ExifInterface.TAG_IMAGE_WIDTH)
                    val height = exifInterface.getAttribute(ExifInterface.TAG_IMAGE_LENGTH)
                    resolution.text = "$width x $height"
                } else {
                    resolution.visibility = View.GONE
                    resolutionLayout.visibility = View.GONE
                }
                durationLayout.visibility = View.GONE
            } else if (mediaItem is VideoItem) {
                // C1() wins over O0()/z0() and is shown through its toString().
                if (mediaItem.C1() != null) {
                    resolution.text = mediaItem.C1().toString()
                    resolutionLayout.visibility = View.VISIBLE
                } else if (mediaItem.O0() != 0 || mediaItem.z0() != 0) {
                    resolution.text = "${mediaItem.O0()} x ${mediaItem.z0()}"
                    resolutionLayout.visibility = View.VISIBLE
                } else {
                    resolutionLayout.visibility = View.GONE
                }
                durationLayout.visibility = View.VISIBLE
                val duration = mediaItem.B1()
                this.duration.text = DateUtils.formatDuration(duration)
            }
            // Fall back to the file length when no size is stored
            var sizeL = mediaItem.y0()
            // Only a negative y0() triggers the fallback; zero is shown as is. File.length() gives
            // 0 for a file that does not exist.
            if (sizeL < 0 && mediaItem.G0() != null) {
                sizeL = File(mediaItem.G0()!!).length()
            }
            size.text = DisplayUtils.formatFileSize(sizeL)

            // When H0() is true, the unknown string replaces G0().
            if (mediaItem.H0()) {
                this.path.setText(R.string.unknown)
            } else {
                this.path.text = mediaItem.G0()
            }

            // The device row needs both Make and Model. For example, "MakeA" and "ModelB" show as
            // "MakeA ModelB".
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
                device.text = getString(R.string.none)
            }

            // p0() alone decides whether the row is shown. Each non-null part after u0() is
            // prefixed with ", ". For example, u0() "A", q0() null and D0() "B" give "A, B".
            if (mediaItem.p0() != null) {
                val locationInfo = StringBuilder()
                mediaItem.u0()?.let(locationInfo::append)
                mediaItem.q0()?.let { locationInfo.append(", ").append(it) }
                mediaItem.D0()?.let { locationInfo.append(", ").append(it) }
                mediaItem.M0()?.let { locationInfo.append(", ").append(it) }
                locationLayout.visibility = View.VISIBLE
                location.text = locationInfo.toString()
            } else {
                locationLayout.visibility = View.GONE
                location.text = getString(R.string.none)
            }

            exifInterface?.let {
                // A missing focal length reads as 0.0 and hides the row. Double formatting keeps
                // the decimal, so 4.0 becomes "4.0mm".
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
                // The raw attribute string is placed after "f/" without reformatting.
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
