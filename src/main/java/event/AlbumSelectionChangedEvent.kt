package event

/** Posted when the albums selected change: how many, and whether that is all of them. */
class AlbumSelectionChangedEvent(val selectedCount: Int, val isAllSelected: Boolean)
