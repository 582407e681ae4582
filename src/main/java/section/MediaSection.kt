package section

/**
 * One of the gallery's sections of media, by its type number: how many items it holds and the
 * parts of its title.
 */
class MediaSection(val type: Int) {
    var total = 0L
    var prefix = ""
    var suffix = ""
}
