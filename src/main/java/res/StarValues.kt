package res

/** The rate dialog's mark for each star; no star animation ships, so each is the star's rating. */
object StarValues {
    const val oneStar = 1
    const val twoStars = 2
    const val threeStars = 3
    const val fourStars = 4
    const val fiveStars = 5
}
