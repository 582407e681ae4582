package feature

import app.gallery.dao.MediaDao

/**
 * Built by DataSourceSync beside its other sources; nothing calls it yet.
 */
class FavoriteSource(dao: MediaDao)
