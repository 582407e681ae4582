package app.storage

/**
 * Names the hidden folder that holds the private album and the recycle bin; null or empty falls
 * back to the package name.
 */
interface RootProvider {
    fun getRoot(): String?
}
