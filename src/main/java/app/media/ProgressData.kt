package app.media

/**
 * progress starts at 0. completed and canceled are independent flags, both initially false.
 */
data class ProgressData(val totalCount: Int) {

    var progress = 0

    var completed = false

    var canceled = false

}
