/*
 * Lets a fragment be passed as a Boolean function that forwards select-mode changes to
 * onSelectModeChanged.
 */
package com.fenvaro.photos.gallery.common.lib.ui.base

internal class BooleanCallback(
    private val fragment: BaseGalleryFragment
) : (Boolean) -> Unit {
    override fun invoke(isSelectMode: Boolean) = fragment.onSelectModeChanged(isSelectMode)
}
