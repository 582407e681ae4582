/*
 * Fills the fragment's stencil groups and stroke styles from index-aligned arrays. The groups come
 * from the fragment's titles, title types and a string resource. The styles are cleared first,
 * then rebuilt with one entry per StrokeConfig color.
 */
package com.fenvaro.lib.photos.editor.view

import android.graphics.Color
import com.fenvaro.lib.photos.editor.R
import model.StencilGroup
import model.StrokeStyle
import stroke.StrokeConfig

internal suspend fun loadCutoutData(
    fragment: EditorCutoutBackgroundFragment,
) {
    val title = fragment.requireActivity().resources.getStringArray(R.array.editor_cutout_title)
    // The resource titles and titleTypes must have at least as many entries as titles, or this
    // loop throws IndexOutOfBoundsException.
    for (i in fragment.titles.indices) {
        val group = StencilGroup()
        group.titleId = fragment.titles[i]
        group.type = fragment.titleTypes[i]
        group.title = title[i]
        fragment.stencilGroups.add(group)
    }
    fragment.strokeStyles.clear()
    val names = fragment.resources.getStringArray(R.array.editorStrokeColor)
    val colors = fragment.resources.getIntArray(R.array.editorStrokePosition)
    val strokeColors = StrokeConfig.strokeColors()
    val strokeStyles = StrokeConfig.strokeStyles()
    val strokeWidths = StrokeConfig.strokeWidths()
    // The names, positions, paint styles and widths are read by the same index, so each needs at
    // least as many entries as strokeColors.
    for (i in strokeColors.indices) {
        val strokeStyle = StrokeStyle()
        strokeStyle.strokeColor = strokeColors[i]
        strokeStyle.defaultColor = Color.WHITE
        strokeStyle.paintStyle = strokeStyles[i]
        strokeStyle.index = i
        strokeStyle.colorString = names[i]
        strokeStyle.isChanged = false
        strokeStyle.strokeWidth = strokeWidths[i]
        strokeStyle.position = colors[i]
        // At most one style starts selected: the one whose index equals the STROKE value, and none
        // if that value is out of range.
        strokeStyle.isSelected = i == EditorCutoutBackgroundFragment.PanelState.STROKE.value
        fragment.strokeStyles.add(strokeStyle)
    }
}
