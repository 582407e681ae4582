package operation

import android.content.ContentResolver
import app.gallery.dao.MediaDao

/**
 * Built by DataSourceSync beside its other sources; nothing calls it yet (RenameSource renames).
 */
class NameSource(dao: MediaDao, contentResolver: ContentResolver)
