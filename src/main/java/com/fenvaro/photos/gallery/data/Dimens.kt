package com.fenvaro.photos.gallery.data

import com.android.camera.R

/**
 * The gallery grid's dimensions.
 */
object Dimens {
    val gridSpacing = R.dimen.gallery_grid_spacing
}
