package com.fenvaro.photos.gallery.simple.ext

import android.app.Activity
import android.content.Intent
import android.provider.Settings
import android.view.ContextThemeWrapper
import androidx.fragment.app.Fragment
import app.dialog2.DetailDialog
import com.fenvaro.photos.gallery.data.bean.MediaItem
import gallery.R

/** The system's auto-rotate setting: 1 when the screen follows the sensor, 0 when it is locked. */
fun Activity.getAccelerometerRotation(): Int =
    Settings.System.getInt(contentResolver, Settings.System.ACCELEROMETER_ROTATION, 0)

/** Whether the viewer offers the details of a photo; always, as nothing turns it off. */
fun Fragment.isImageInfoEnabled(): Boolean = true

/** Whether the viewer offers the details of a video; always, as nothing turns it off. */
fun Fragment.isVideoInfoEnabled(): Boolean = true

/** The activity's context under its own theme, for popups that take the screen's look. */
fun Activity.toThemeWrapper(): ContextThemeWrapper = ContextThemeWrapper(this, theme)

/** Shows the item's details (name, size, date, place) over the viewer. */
fun Fragment.showDetailInfo(item: MediaItem) =
    DetailDialog.newInstance(item).show(childFragmentManager, DetailDialog::class.simpleName)

/** Offers the apps that take the item, e.g. as wallpaper or a contact's photo. */
fun Fragment.setAs(activity: Activity, item: MediaItem) = activity.startActivity(
    Intent.createChooser(
        Intent(Intent.ACTION_ATTACH_DATA).setDataAndType(item.displayUri, item.mimeType)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION), getString(R.string.set_as)
    )
)
