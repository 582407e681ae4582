package message

/** Posted when the search page's years and places have loaded: isEmpty when both lists are empty. */
class TimeLocationEmptyEvent(val isEmpty: Boolean)
