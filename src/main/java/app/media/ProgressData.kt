package app.media

/**
 * progress starts at 0. isCompleted and isCanceled are independent flags, both initially false.
 */
data class ProgressData(val totalCount: Int) {

    var progress = 0

    var isCompleted = false

    var isCanceled = false

}
