package event

/** Posted to let the gallery home's pager be swiped, or not. */
class ViewPagerEnabledEvent(val isEnabled: Boolean)
