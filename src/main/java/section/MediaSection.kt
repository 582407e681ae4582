package section

/**
 * One of the gallery's sections of media, by its type number.
 */
class MediaSection(val type: Int)
