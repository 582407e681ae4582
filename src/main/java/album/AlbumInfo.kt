package album

/**
 * What an album shows of itself: its folder's name and how many items it holds.
 */
interface AlbumInfo {
    val bucketName: String?

    fun getTotalCount(): Int
}
