package com.fenvaro.photos.gallery.data

import gallery.R

/** The gallery grid's dimension resources. */
object Dimens {
    val gridSpacing = R.dimen.gallery_grid_spacing
}
