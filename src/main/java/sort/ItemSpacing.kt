package sort

/**
 * How the album list is ordered: sortType 1 by name, 2 by accumulated size, 3 by date, 4 by
 * name length; sortOrder 2 reverses the order.
 */
class ItemSpacing {
    var sortType = 0
    var sortOrder = 0
}
