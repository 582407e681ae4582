package com.fenvaro.lib.photos.editor.view

internal fun applyCutoutData(fragment: EditorCutoutBackgroundFragment) {
    // Guards an empty list; otherwise the first group is selected.
    if (fragment.stencilGroups.size > 0) {
        fragment.setSelectedGroup(fragment.stencilGroups[0])
    }
    fragment.titleAdapter!!.setTitleList(fragment.stencilGroups)
    // The first title, the group selected above, is highlighted.
    fragment.titleAdapter!!.setSelectPosition(0)
    fragment.strokeAdapter!!.setStrokeList(fragment.strokeStyles)
}
