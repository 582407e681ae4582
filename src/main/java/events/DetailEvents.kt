package events

/** Posted when a viewer closes; fromFragment names the screen that opened it, if any. */
class DetailDestroyedEvent(val fromFragment: String?)

/** Posted when a viewer goes to the background. */
class DetailPausedEvent

/** Posted when a viewer comes back from the background. */
class DetailRestartedEvent

/** Posted when the lists shown need reloading: albums were picked, or the gallery's data in memory changed. */
class AlbumSelectDoneEvent
