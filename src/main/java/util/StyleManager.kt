package util

/** The gallery's grid style: how many columns a media grid starts with. */
class StyleManager private constructor() {
    private val columnCount = 4

    fun getColumnCount(): Int = columnCount

    companion object {
        private val instance = StyleManager()

        fun getInstance(): StyleManager = instance
    }
}
