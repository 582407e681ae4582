package com.fenvaro.photos.gallery.simple

import com.android.camera.R

/** The texts of the gallery's media action dialogs. */
object Strings {
    val deleteConfirm = R.string.delete_confirm
    val renameTitle = R.string.rename
    val invalidName = R.string.invalid_name
    val fileExists = R.string.file_exists
}
