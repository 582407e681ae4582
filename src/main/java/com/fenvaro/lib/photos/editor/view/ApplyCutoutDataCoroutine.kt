package com.fenvaro.lib.photos.editor.view

internal fun applyCutoutData(fragment: EditorCutoutBackgroundFragment) {
    // Guards an empty list; otherwise the first group is selected.
    if (fragment.stencilGroups.size > 0) {
        fragment.setSelectedGroup(fragment.stencilGroups[0])
    }
    fragment.titleAdapter!!.setTitleList(fragment.stencilGroups)
    // -1 leaves no title highlighted.
    fragment.titleAdapter!!.setSelectPosition(-1)
    fragment.strokeAdapter!!.setStrokeList(fragment.strokeStyles)
}
