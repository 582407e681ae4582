package app.storage

/** Names the hidden folder that holds the private and recycle-bin folders (StoragePaths.initPaths). */
interface RootProvider {
    fun getRoot(): String?
}
