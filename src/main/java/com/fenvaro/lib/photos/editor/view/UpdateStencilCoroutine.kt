/*
 * Applies and filters the given stencils on the IO dispatcher, then reloads them and restores the
 * selection on Main, where the adapter and views may be touched.
 */
package com.fenvaro.lib.photos.editor.view

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import stencil.StencilInfo

internal suspend fun updateStencil(
    fragment: EditorCutoutBackgroundFragment,
    stencils: List<StencilInfo>,
) {
    withContext(Dispatchers.IO) {
        fragment.applyStencilList(stencils)
        fragment.filterStencilsFor(stencils)
    }
    withContext(Dispatchers.Main) {
        fragment.reloadStencils()
        // The stencil for cutoutFileName is looked up only after reloading, so the position
        // matches the new list.
        fragment.stencilAdapter!!.setSelectPosition(fragment.findPositionOf(fragment.cutoutFileName))
    }
}
