package app.gallery.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fenvaro.photos.gallery.data.bean.CacheImageItem;
import com.fenvaro.photos.gallery.data.bean.CacheVideoItem;
import com.fenvaro.photos.gallery.data.bean.FeaturedImageItem;
import com.fenvaro.photos.gallery.data.bean.FeaturedVideoItem;
import com.fenvaro.photos.gallery.data.bean.ImageItem;
import com.fenvaro.photos.gallery.data.bean.VideoItem;

/*
 * Media data access object. The constructor sets up the insert, delete, update and
 * shared statement helpers used to read and write image and video rows.
 */
public final class MediaDaoImpl implements MediaDao {
    /**
     * The one database that every adapter and statement below is built against for the DAO's
     * lifetime.
     */
    private final RoomDatabase __db;

    /**
     * Insert adapters use REPLACE for ImageItem, VideoItem and the two featured tables, and ABORT
     * for the two cache tables.
     */
    private final EntityInsertionAdapter<ImageItem> __insertionAdapterOfImageItem;

    private final EntityInsertionAdapter<VideoItem> __insertionAdapterOfVideoItem;

    private final EntityInsertionAdapter<FeaturedImageItem> __insertionAdapterOfFeaturedImageItem;

    private final EntityInsertionAdapter<FeaturedVideoItem> __insertionAdapterOfFeaturedVideoItem;

    private final EntityInsertionAdapter<CacheImageItem> __insertionAdapterOfCacheImageItem;

    private final EntityInsertionAdapter<CacheVideoItem> __insertionAdapterOfCacheVideoItem;

    /**
     * Deletion adapters match rows on `_id` only.
     */
    private final EntityDeletionOrUpdateAdapter<ImageItem> __deletionAdapterOfImageItem;

    private final EntityDeletionOrUpdateAdapter<VideoItem> __deletionAdapterOfVideoItem;

    private final EntityDeletionOrUpdateAdapter<FeaturedImageItem> __deletionAdapterOfFeaturedImageItem;

    private final EntityDeletionOrUpdateAdapter<FeaturedVideoItem> __deletionAdapterOfFeaturedVideoItem;

    private final EntityDeletionOrUpdateAdapter<CacheImageItem> __deletionAdapterOfCacheImageItem;

    private final EntityDeletionOrUpdateAdapter<CacheVideoItem> __deletionAdapterOfCacheVideoItem;

    /**
     * Update adapters rewrite a full row found by `_id`.
     */
    private final EntityDeletionOrUpdateAdapter<ImageItem> __updateAdapterOfImageItem;

    private final EntityDeletionOrUpdateAdapter<VideoItem> __updateAdapterOfVideoItem;

    private final EntityDeletionOrUpdateAdapter<FeaturedImageItem> __updateAdapterOfFeaturedImageItem;

    private final EntityDeletionOrUpdateAdapter<FeaturedVideoItem> __updateAdapterOfFeaturedVideoItem;

    /**
     * Statements that take no entity object. Those with a parameter expect the `_id` at index 1.
     */
    private final SharedSQLiteStatement __preparedStmtOfClearImageClickTimes;

    private final SharedSQLiteStatement __preparedStmtOfClearVideoClickTimes;

    private final SharedSQLiteStatement __preparedStmtOfSetImageFavorite;

    private final SharedSQLiteStatement __preparedStmtOfClearImageFavorite;

    private final SharedSQLiteStatement __preparedStmtOfSetVideoFavorite;

    private final SharedSQLiteStatement __preparedStmtOfClearVideoFavorite;

    /**
     * Builds every adapter and shared statement against the one database; nothing is executed
     * here. Each adapter's column list and bind indexes must match the table layout the database
     * creates, or writes fail or land in the wrong columns.
     */
    public MediaDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfImageItem = new EntityInsertionAdapter<ImageItem>(__db) {
            @Override
            public String createQuery() {
                // REPLACE means that storing an item whose `_id` is already present removes the
                // old row and writes this one in full. Every column takes the object's value,
                // including favorite, clickTimes and the recycle fields, so writing a stale object
                // here overwrites newer flags. The 29 column names must stay in the same order as
                // the bind indexes below.
                return "INSERT OR REPLACE INTO `ImageItem` (`orientation`,`_id`,`title`,`_display_name`,`mime_type`,`width`,`height`,`_size`,`_data`,`bucket_id`,`bucket_display_name`,`latitude`,`longitude`,`favorite`,`private`,`privatePath`,`recycled`,`recycledDate`,`recycleBinPath`,`address`,`admin`,`locality`,`thoroughfare`,`countryName`,`clickTimes`,`label`,`datetaken`,`date_added`,`date_modified`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, final ImageItem value) {
                // Bind indexes are 1-based and follow the column list in createQuery exactly:
                // orientation is 1, `_id` is 2, title is 3, and so on up to date_modified at 29.
                // Adding or moving a column means renumbering every bind after it.
                statement.bindLong(1, value.getOrientation());
                statement.bindLong(2, value.getId());
                // Android's statement binding does not accept a null String. Each nullable text
                // field is therefore bound with bindNull when empty, which stores SQL NULL in that
                // column.
                if (value.getTitle() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getTitle());
                }
                if (value.getDisplayName() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getDisplayName());
                }
                if (value.getMimeType() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getMimeType());
                }
                // Numeric fields have no null branch, so these columns always receive a number and
                // never NULL.
                statement.bindLong(6, value.getWidth());
                statement.bindLong(7, value.getHeight());
                statement.bindLong(8, value.getSize());
                if (value.getData() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, value.getData());
                }
                statement.bindLong(10, value.getBucketId());
                if (value.getBucketDisplayName() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, value.getBucketDisplayName());
                }
                // Latitude and longitude are stored as REAL through bindDouble. There is no null
                // branch, so an item without a location is written with whatever number the getter
                // returns.
                statement.bindDouble(12, value.getLatitude());
                statement.bindDouble(13, value.getLongitude());
                final int _tmp;
                // SQLite has no boolean type, so favorite is stored as 1 for true and 0 for false.
                // The favorite statements at the end write the same 1 and 0, and anything that
                // reads the column must compare against those two values.
                _tmp = value.isFavorite() ? 1 : 0;
                statement.bindLong(14, _tmp);
                final int _tmp_1;
                // The private flag uses the same 1/0 encoding as favorite.
                _tmp_1 = value.isPrivate() ? 1 : 0;
                statement.bindLong(15, _tmp_1);
                if (value.getPrivatePath() == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindString(16, value.getPrivatePath());
                }
                final int _tmp_2;
                // The recycled flag uses the same 1/0 encoding. recycledDate, bound next, is
                // stored as a plain long whatever the flag is, so it is not cleared when recycled
                // is false.
                _tmp_2 = value.isRecycled() ? 1 : 0;
                statement.bindLong(17, _tmp_2);
                statement.bindLong(18, value.getRecycledDate());
                if (value.getRecycleBinPath() == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindString(19, value.getRecycleBinPath());
                }
                if (value.getAddress() == null) {
                    statement.bindNull(20);
                } else {
                    statement.bindString(20, value.getAddress());
                }
                if (value.getAdmin() == null) {
                    statement.bindNull(21);
                } else {
                    statement.bindString(21, value.getAdmin());
                }
                if (value.getLocality() == null) {
                    statement.bindNull(22);
                } else {
                    statement.bindString(22, value.getLocality());
                }
                if (value.getThoroughfare() == null) {
                    statement.bindNull(23);
                } else {
                    statement.bindString(23, value.getThoroughfare());
                }
                if (value.getCountryName() == null) {
                    statement.bindNull(24);
                } else {
                    statement.bindString(24, value.getCountryName());
                }
                // clickTimes is stored as the object's count. The clear statements reset it to 0
                // across a whole table.
                statement.bindLong(25, value.getClickTimes());
                if (value.getLabel() == null) {
                    statement.bindNull(26);
                } else {
                    statement.bindString(26, value.getLabel());
                }
                // The three date fields are stored as plain longs with no unit conversion, so they
                // keep whatever unit the getters use.
                statement.bindLong(27, value.getDatetaken());
                statement.bindLong(28, value.getDateAdded());
                statement.bindLong(29, value.getDateModified());
            }
        };
        // VideoItem's column list starts with duration and resolution, so every shared column sits
        // one place later than in ImageItem: `_id` is 3 here, not 2, and date_modified is 30 of
        // 30. Copying bind code between the two adapters without renumbering puts values into the
        // wrong columns.
        this.__insertionAdapterOfVideoItem = new EntityInsertionAdapter<VideoItem>(__db) {
            @Override
            public String createQuery() {
                // Also INSERT OR REPLACE, with 30 placeholders for 30 columns. The two counts must
                // stay equal, or SQLite rejects the statement when it is prepared.
                return "INSERT OR REPLACE INTO `VideoItem` (`duration`,`resolution`,`_id`,`title`,`_display_name`,`mime_type`,`width`,`height`,`_size`,`_data`,`bucket_id`,`bucket_display_name`,`latitude`,`longitude`,`favorite`,`private`,`privatePath`,`recycled`,`recycledDate`,`recycleBinPath`,`address`,`admin`,`locality`,`thoroughfare`,`countryName`,`clickTimes`,`label`,`datetaken`,`date_added`,`date_modified`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, final VideoItem value) {
                statement.bindLong(1, value.getDuration());
                if (value.getResolution() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getResolution());
                }
                statement.bindLong(3, value.getId());
                if (value.getTitle() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getTitle());
                }
                if (value.getDisplayName() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getDisplayName());
                }
                if (value.getMimeType() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.getMimeType());
                }
                statement.bindLong(7, value.getWidth());
                statement.bindLong(8, value.getHeight());
                statement.bindLong(9, value.getSize());
                if (value.getData() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, value.getData());
                }
                statement.bindLong(11, value.getBucketId());
                if (value.getBucketDisplayName() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, value.getBucketDisplayName());
                }
                statement.bindDouble(13, value.getLatitude());
                statement.bindDouble(14, value.getLongitude());
                final int _tmp;
                _tmp = value.isFavorite() ? 1 : 0;
                statement.bindLong(15, _tmp);
                final int _tmp_1;
                _tmp_1 = value.isPrivate() ? 1 : 0;
                statement.bindLong(16, _tmp_1);
                if (value.getPrivatePath() == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindString(17, value.getPrivatePath());
                }
                final int _tmp_2;
                _tmp_2 = value.isRecycled() ? 1 : 0;
                statement.bindLong(18, _tmp_2);
                statement.bindLong(19, value.getRecycledDate());
                if (value.getRecycleBinPath() == null) {
                    statement.bindNull(20);
                } else {
                    statement.bindString(20, value.getRecycleBinPath());
                }
                if (value.getAddress() == null) {
                    statement.bindNull(21);
                } else {
                    statement.bindString(21, value.getAddress());
                }
                if (value.getAdmin() == null) {
                    statement.bindNull(22);
                } else {
                    statement.bindString(22, value.getAdmin());
                }
                if (value.getLocality() == null) {
                    statement.bindNull(23);
                } else {
                    statement.bindString(23, value.getLocality());
                }
                if (value.getThoroughfare() == null) {
                    statement.bindNull(24);
                } else {
                    statement.bindString(24, value.getThoroughfare());
                }
                if (value.getCountryName() == null) {
                    statement.bindNull(25);
                } else {
                    statement.bindString(25, value.getCountryName());
                }
                statement.bindLong(26, value.getClickTimes());
                if (value.getLabel() == null) {
                    statement.bindNull(27);
                } else {
                    statement.bindString(27, value.getLabel());
                }
                statement.bindLong(28, value.getDatetaken());
                statement.bindLong(29, value.getDateAdded());
                statement.bindLong(30, value.getDateModified());
            }
        };
        // featuredYear is column 1 and is stored as text. This shifts the shared columns by one
        // against ImageItem: orientation is 2, `_id` is 3, and date_modified is 30.
        this.__insertionAdapterOfFeaturedImageItem = new EntityInsertionAdapter<FeaturedImageItem>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `FeaturedImageItem` (`featuredYear`,`orientation`,`_id`,`title`,`_display_name`,`mime_type`,`width`,`height`,`_size`,`_data`,`bucket_id`,`bucket_display_name`,`latitude`,`longitude`,`favorite`,`private`,`privatePath`,`recycled`,`recycledDate`,`recycleBinPath`,`address`,`admin`,`locality`,`thoroughfare`,`countryName`,`clickTimes`,`label`,`datetaken`,`date_added`,`date_modified`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, final FeaturedImageItem value) {
                // featuredYear is bound as text when present and as NULL when absent. It is never
                // stored as a number.
                if (value.getFeaturedYear() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getFeaturedYear());
                }
                statement.bindLong(2, value.getOrientation());
                statement.bindLong(3, value.getId());
                if (value.getTitle() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getTitle());
                }
                if (value.getDisplayName() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getDisplayName());
                }
                if (value.getMimeType() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.getMimeType());
                }
                statement.bindLong(7, value.getWidth());
                statement.bindLong(8, value.getHeight());
                statement.bindLong(9, value.getSize());
                if (value.getData() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, value.getData());
                }
                statement.bindLong(11, value.getBucketId());
                if (value.getBucketDisplayName() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, value.getBucketDisplayName());
                }
                statement.bindDouble(13, value.getLatitude());
                statement.bindDouble(14, value.getLongitude());
                final int _tmp;
                _tmp = value.isFavorite() ? 1 : 0;
                statement.bindLong(15, _tmp);
                final int _tmp_1;
                _tmp_1 = value.isPrivate() ? 1 : 0;
                statement.bindLong(16, _tmp_1);
                if (value.getPrivatePath() == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindString(17, value.getPrivatePath());
                }
                final int _tmp_2;
                _tmp_2 = value.isRecycled() ? 1 : 0;
                statement.bindLong(18, _tmp_2);
                statement.bindLong(19, value.getRecycledDate());
                if (value.getRecycleBinPath() == null) {
                    statement.bindNull(20);
                } else {
                    statement.bindString(20, value.getRecycleBinPath());
                }
                if (value.getAddress() == null) {
                    statement.bindNull(21);
                } else {
                    statement.bindString(21, value.getAddress());
                }
                if (value.getAdmin() == null) {
                    statement.bindNull(22);
                } else {
                    statement.bindString(22, value.getAdmin());
                }
                if (value.getLocality() == null) {
                    statement.bindNull(23);
                } else {
                    statement.bindString(23, value.getLocality());
                }
                if (value.getThoroughfare() == null) {
                    statement.bindNull(24);
                } else {
                    statement.bindString(24, value.getThoroughfare());
                }
                if (value.getCountryName() == null) {
                    statement.bindNull(25);
                } else {
                    statement.bindString(25, value.getCountryName());
                }
                statement.bindLong(26, value.getClickTimes());
                if (value.getLabel() == null) {
                    statement.bindNull(27);
                } else {
                    statement.bindString(27, value.getLabel());
                }
                statement.bindLong(28, value.getDatetaken());
                statement.bindLong(29, value.getDateAdded());
                statement.bindLong(30, value.getDateModified());
            }
        };
        // FeaturedVideoItem carries both prefixes: featuredYear at 1, duration at 2 and resolution
        // at 3. That puts `_id` at 4 and date_modified at 31 of 31, the longest insert in this
        // class.
        this.__insertionAdapterOfFeaturedVideoItem = new EntityInsertionAdapter<FeaturedVideoItem>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `FeaturedVideoItem` (`featuredYear`,`duration`,`resolution`,`_id`,`title`,`_display_name`,`mime_type`,`width`,`height`,`_size`,`_data`,`bucket_id`,`bucket_display_name`,`latitude`,`longitude`,`favorite`,`private`,`privatePath`,`recycled`,`recycledDate`,`recycleBinPath`,`address`,`admin`,`locality`,`thoroughfare`,`countryName`,`clickTimes`,`label`,`datetaken`,`date_added`,`date_modified`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, final FeaturedVideoItem value) {
                if (value.getFeaturedYear() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getFeaturedYear());
                }
                statement.bindLong(2, value.getDuration());
                if (value.getResolution() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getResolution());
                }
                statement.bindLong(4, value.getId());
                if (value.getTitle() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getTitle());
                }
                if (value.getDisplayName() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.getDisplayName());
                }
                if (value.getMimeType() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, value.getMimeType());
                }
                statement.bindLong(8, value.getWidth());
                statement.bindLong(9, value.getHeight());
                statement.bindLong(10, value.getSize());
                if (value.getData() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, value.getData());
                }
                statement.bindLong(12, value.getBucketId());
                if (value.getBucketDisplayName() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, value.getBucketDisplayName());
                }
                statement.bindDouble(14, value.getLatitude());
                statement.bindDouble(15, value.getLongitude());
                final int _tmp;
                _tmp = value.isFavorite() ? 1 : 0;
                statement.bindLong(16, _tmp);
                final int _tmp_1;
                _tmp_1 = value.isPrivate() ? 1 : 0;
                statement.bindLong(17, _tmp_1);
                if (value.getPrivatePath() == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindString(18, value.getPrivatePath());
                }
                final int _tmp_2;
                _tmp_2 = value.isRecycled() ? 1 : 0;
                statement.bindLong(19, _tmp_2);
                statement.bindLong(20, value.getRecycledDate());
                if (value.getRecycleBinPath() == null) {
                    statement.bindNull(21);
                } else {
                    statement.bindString(21, value.getRecycleBinPath());
                }
                if (value.getAddress() == null) {
                    statement.bindNull(22);
                } else {
                    statement.bindString(22, value.getAddress());
                }
                if (value.getAdmin() == null) {
                    statement.bindNull(23);
                } else {
                    statement.bindString(23, value.getAdmin());
                }
                if (value.getLocality() == null) {
                    statement.bindNull(24);
                } else {
                    statement.bindString(24, value.getLocality());
                }
                if (value.getThoroughfare() == null) {
                    statement.bindNull(25);
                } else {
                    statement.bindString(25, value.getThoroughfare());
                }
                if (value.getCountryName() == null) {
                    statement.bindNull(26);
                } else {
                    statement.bindString(26, value.getCountryName());
                }
                statement.bindLong(27, value.getClickTimes());
                if (value.getLabel() == null) {
                    statement.bindNull(28);
                } else {
                    statement.bindString(28, value.getLabel());
                }
                statement.bindLong(29, value.getDatetaken());
                statement.bindLong(30, value.getDateAdded());
                statement.bindLong(31, value.getDateModified());
            }
        };
        // CacheImageItem has the same 29 columns in the same order as ImageItem, so its bind
        // indexes match ImageItem's one for one. Only the conflict rule differs.
        this.__insertionAdapterOfCacheImageItem = new EntityInsertionAdapter<CacheImageItem>(__db) {
            @Override
            public String createQuery() {
                // Cache tables use INSERT OR ABORT, unlike the REPLACE used for the other four
                // tables. Inserting an item whose `_id` is already in CacheImageItem fails with a
                // constraint error, and the stored row stays as it was. A refill of the cache has
                // to remove the old rows first or be ready for that failure.
                return "INSERT OR ABORT INTO `CacheImageItem` (`orientation`,`_id`,`title`,`_display_name`,`mime_type`,`width`,`height`,`_size`,`_data`,`bucket_id`,`bucket_display_name`,`latitude`,`longitude`,`favorite`,`private`,`privatePath`,`recycled`,`recycledDate`,`recycleBinPath`,`address`,`admin`,`locality`,`thoroughfare`,`countryName`,`clickTimes`,`label`,`datetaken`,`date_added`,`date_modified`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, final CacheImageItem value) {
                statement.bindLong(1, value.getOrientation());
                statement.bindLong(2, value.getId());
                if (value.getTitle() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getTitle());
                }
                if (value.getDisplayName() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getDisplayName());
                }
                if (value.getMimeType() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getMimeType());
                }
                statement.bindLong(6, value.getWidth());
                statement.bindLong(7, value.getHeight());
                statement.bindLong(8, value.getSize());
                if (value.getData() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, value.getData());
                }
                statement.bindLong(10, value.getBucketId());
                if (value.getBucketDisplayName() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, value.getBucketDisplayName());
                }
                statement.bindDouble(12, value.getLatitude());
                statement.bindDouble(13, value.getLongitude());
                final int _tmp;
                _tmp = value.isFavorite() ? 1 : 0;
                statement.bindLong(14, _tmp);
                final int _tmp_1;
                _tmp_1 = value.isPrivate() ? 1 : 0;
                statement.bindLong(15, _tmp_1);
                if (value.getPrivatePath() == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindString(16, value.getPrivatePath());
                }
                final int _tmp_2;
                _tmp_2 = value.isRecycled() ? 1 : 0;
                statement.bindLong(17, _tmp_2);
                statement.bindLong(18, value.getRecycledDate());
                if (value.getRecycleBinPath() == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindString(19, value.getRecycleBinPath());
                }
                if (value.getAddress() == null) {
                    statement.bindNull(20);
                } else {
                    statement.bindString(20, value.getAddress());
                }
                if (value.getAdmin() == null) {
                    statement.bindNull(21);
                } else {
                    statement.bindString(21, value.getAdmin());
                }
                if (value.getLocality() == null) {
                    statement.bindNull(22);
                } else {
                    statement.bindString(22, value.getLocality());
                }
                if (value.getThoroughfare() == null) {
                    statement.bindNull(23);
                } else {
                    statement.bindString(23, value.getThoroughfare());
                }
                if (value.getCountryName() == null) {
                    statement.bindNull(24);
                } else {
                    statement.bindString(24, value.getCountryName());
                }
                statement.bindLong(25, value.getClickTimes());
                if (value.getLabel() == null) {
                    statement.bindNull(26);
                } else {
                    statement.bindString(26, value.getLabel());
                }
                statement.bindLong(27, value.getDatetaken());
                statement.bindLong(28, value.getDateAdded());
                statement.bindLong(29, value.getDateModified());
            }
        };
        // CacheVideoItem mirrors VideoItem's 30 columns and indexes. A duplicate key aborts here
        // instead of replacing the stored row.
        this.__insertionAdapterOfCacheVideoItem = new EntityInsertionAdapter<CacheVideoItem>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `CacheVideoItem` (`duration`,`resolution`,`_id`,`title`,`_display_name`,`mime_type`,`width`,`height`,`_size`,`_data`,`bucket_id`,`bucket_display_name`,`latitude`,`longitude`,`favorite`,`private`,`privatePath`,`recycled`,`recycledDate`,`recycleBinPath`,`address`,`admin`,`locality`,`thoroughfare`,`countryName`,`clickTimes`,`label`,`datetaken`,`date_added`,`date_modified`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, final CacheVideoItem value) {
                statement.bindLong(1, value.getDuration());
                if (value.getResolution() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getResolution());
                }
                statement.bindLong(3, value.getId());
                if (value.getTitle() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getTitle());
                }
                if (value.getDisplayName() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getDisplayName());
                }
                if (value.getMimeType() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.getMimeType());
                }
                statement.bindLong(7, value.getWidth());
                statement.bindLong(8, value.getHeight());
                statement.bindLong(9, value.getSize());
                if (value.getData() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, value.getData());
                }
                statement.bindLong(11, value.getBucketId());
                if (value.getBucketDisplayName() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, value.getBucketDisplayName());
                }
                statement.bindDouble(13, value.getLatitude());
                statement.bindDouble(14, value.getLongitude());
                final int _tmp;
                _tmp = value.isFavorite() ? 1 : 0;
                statement.bindLong(15, _tmp);
                final int _tmp_1;
                _tmp_1 = value.isPrivate() ? 1 : 0;
                statement.bindLong(16, _tmp_1);
                if (value.getPrivatePath() == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindString(17, value.getPrivatePath());
                }
                final int _tmp_2;
                _tmp_2 = value.isRecycled() ? 1 : 0;
                statement.bindLong(18, _tmp_2);
                statement.bindLong(19, value.getRecycledDate());
                if (value.getRecycleBinPath() == null) {
                    statement.bindNull(20);
                } else {
                    statement.bindString(20, value.getRecycleBinPath());
                }
                if (value.getAddress() == null) {
                    statement.bindNull(21);
                } else {
                    statement.bindString(21, value.getAddress());
                }
                if (value.getAdmin() == null) {
                    statement.bindNull(22);
                } else {
                    statement.bindString(22, value.getAdmin());
                }
                if (value.getLocality() == null) {
                    statement.bindNull(23);
                } else {
                    statement.bindString(23, value.getLocality());
                }
                if (value.getThoroughfare() == null) {
                    statement.bindNull(24);
                } else {
                    statement.bindString(24, value.getThoroughfare());
                }
                if (value.getCountryName() == null) {
                    statement.bindNull(25);
                } else {
                    statement.bindString(25, value.getCountryName());
                }
                statement.bindLong(26, value.getClickTimes());
                if (value.getLabel() == null) {
                    statement.bindNull(27);
                } else {
                    statement.bindString(27, value.getLabel());
                }
                statement.bindLong(28, value.getDatetaken());
                statement.bindLong(29, value.getDateAdded());
                statement.bindLong(30, value.getDateModified());
            }
        };
        // Deletion matches on `_id` only and ignores every other field of the object. An object
        // that carries just the right id therefore removes the whole row. An id that matches
        // nothing deletes nothing and raises no error.
        this.__deletionAdapterOfImageItem = new EntityDeletionOrUpdateAdapter<ImageItem>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `ImageItem` WHERE `_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, final ImageItem value) {
                // The id is the only value the delete reads from the object.
                statement.bindLong(1, value.getId());
            }
        };
        // Same id-only delete for VideoItem.
        this.__deletionAdapterOfVideoItem = new EntityDeletionOrUpdateAdapter<VideoItem>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `VideoItem` WHERE `_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, final VideoItem value) {
                statement.bindLong(1, value.getId());
            }
        };
        this.__deletionAdapterOfFeaturedImageItem = new EntityDeletionOrUpdateAdapter<FeaturedImageItem>(__db) {
            @Override
            public String createQuery() {
                // Featured rows are matched on `_id` alone, with featuredYear playing no part. The
                // same image therefore cannot be held twice under different years; a second insert
                // with the same id replaces the first.
                return "DELETE FROM `FeaturedImageItem` WHERE `_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, final FeaturedImageItem value) {
                statement.bindLong(1, value.getId());
            }
        };
        // FeaturedVideoItem rows are likewise removed by `_id` alone, whatever their featuredYear.
        this.__deletionAdapterOfFeaturedVideoItem = new EntityDeletionOrUpdateAdapter<FeaturedVideoItem>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `FeaturedVideoItem` WHERE `_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, final FeaturedVideoItem value) {
                statement.bindLong(1, value.getId());
            }
        };
        this.__deletionAdapterOfCacheImageItem = new EntityDeletionOrUpdateAdapter<CacheImageItem>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `CacheImageItem` WHERE `_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, final CacheImageItem value) {
                statement.bindLong(1, value.getId());
            }
        };
        // Removes a cached video by `_id`. Since cache inserts abort on a duplicate key, this
        // delete is what lets the same id be inserted again.
        this.__deletionAdapterOfCacheVideoItem = new EntityDeletionOrUpdateAdapter<CacheVideoItem>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `CacheVideoItem` WHERE `_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, final CacheVideoItem value) {
                statement.bindLong(1, value.getId());
            }
        };
        // The update writes every column from the object, not only the ones that changed. UPDATE
        // OR ABORT means a constraint failure stops the statement and leaves the row as it was.
        this.__updateAdapterOfImageItem = new EntityDeletionOrUpdateAdapter<ImageItem>(__db) {
            @Override
            public String createQuery() {
                // The SET list includes `_id` itself, so the id is bound twice: once among the new
                // values and once for the WHERE clause at the end. Both come from getId(), so the
                // row keeps its key, and this adapter can never move a row to a different id. An
                // id that matches no row changes nothing and raises no error.
                return "UPDATE OR ABORT `ImageItem` SET `orientation` = ?,`_id` = ?,`title` = ?,`_display_name` = ?,`mime_type` = ?,`width` = ?,`height` = ?,`_size` = ?,`_data` = ?,`bucket_id` = ?,`bucket_display_name` = ?,`latitude` = ?,`longitude` = ?,`favorite` = ?,`private` = ?,`privatePath` = ?,`recycled` = ?,`recycledDate` = ?,`recycleBinPath` = ?,`address` = ?,`admin` = ?,`locality` = ?,`thoroughfare` = ?,`countryName` = ?,`clickTimes` = ?,`label` = ?,`datetaken` = ?,`date_added` = ?,`date_modified` = ? WHERE `_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, final ImageItem value) {
                statement.bindLong(1, value.getOrientation());
                // This writes `_id` back to its own value. The key that actually selects the row
                // is bound again at index 30.
                statement.bindLong(2, value.getId());
                if (value.getTitle() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getTitle());
                }
                if (value.getDisplayName() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getDisplayName());
                }
                if (value.getMimeType() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getMimeType());
                }
                statement.bindLong(6, value.getWidth());
                statement.bindLong(7, value.getHeight());
                statement.bindLong(8, value.getSize());
                if (value.getData() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, value.getData());
                }
                statement.bindLong(10, value.getBucketId());
                if (value.getBucketDisplayName() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, value.getBucketDisplayName());
                }
                statement.bindDouble(12, value.getLatitude());
                statement.bindDouble(13, value.getLongitude());
                final int _tmp;
                _tmp = value.isFavorite() ? 1 : 0;
                statement.bindLong(14, _tmp);
                final int _tmp_1;
                _tmp_1 = value.isPrivate() ? 1 : 0;
                statement.bindLong(15, _tmp_1);
                if (value.getPrivatePath() == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindString(16, value.getPrivatePath());
                }
                final int _tmp_2;
                _tmp_2 = value.isRecycled() ? 1 : 0;
                statement.bindLong(17, _tmp_2);
                statement.bindLong(18, value.getRecycledDate());
                if (value.getRecycleBinPath() == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindString(19, value.getRecycleBinPath());
                }
                if (value.getAddress() == null) {
                    statement.bindNull(20);
                } else {
                    statement.bindString(20, value.getAddress());
                }
                if (value.getAdmin() == null) {
                    statement.bindNull(21);
                } else {
                    statement.bindString(21, value.getAdmin());
                }
                if (value.getLocality() == null) {
                    statement.bindNull(22);
                } else {
                    statement.bindString(22, value.getLocality());
                }
                if (value.getThoroughfare() == null) {
                    statement.bindNull(23);
                } else {
                    statement.bindString(23, value.getThoroughfare());
                }
                if (value.getCountryName() == null) {
                    statement.bindNull(24);
                } else {
                    statement.bindString(24, value.getCountryName());
                }
                statement.bindLong(25, value.getClickTimes());
                if (value.getLabel() == null) {
                    statement.bindNull(26);
                } else {
                    statement.bindString(26, value.getLabel());
                }
                statement.bindLong(27, value.getDatetaken());
                statement.bindLong(28, value.getDateAdded());
                statement.bindLong(29, value.getDateModified());
                // Index 30 is the WHERE `_id` placeholder, one past the 29 SET columns. This
                // second binding of the id is what selects the row. Dropping it, or renumbering
                // the columns before it without moving it, leaves the WHERE clause without the
                // row's key.
                statement.bindLong(30, value.getId());
            }
        };
        // VideoItem update: 30 SET columns plus the WHERE key at index 31. `_id` is bound at both
        // 3 and 31.
        this.__updateAdapterOfVideoItem = new EntityDeletionOrUpdateAdapter<VideoItem>(__db) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `VideoItem` SET `duration` = ?,`resolution` = ?,`_id` = ?,`title` = ?,`_display_name` = ?,`mime_type` = ?,`width` = ?,`height` = ?,`_size` = ?,`_data` = ?,`bucket_id` = ?,`bucket_display_name` = ?,`latitude` = ?,`longitude` = ?,`favorite` = ?,`private` = ?,`privatePath` = ?,`recycled` = ?,`recycledDate` = ?,`recycleBinPath` = ?,`address` = ?,`admin` = ?,`locality` = ?,`thoroughfare` = ?,`countryName` = ?,`clickTimes` = ?,`label` = ?,`datetaken` = ?,`date_added` = ?,`date_modified` = ? WHERE `_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, final VideoItem value) {
                statement.bindLong(1, value.getDuration());
                if (value.getResolution() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getResolution());
                }
                statement.bindLong(3, value.getId());
                if (value.getTitle() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getTitle());
                }
                if (value.getDisplayName() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getDisplayName());
                }
                if (value.getMimeType() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.getMimeType());
                }
                statement.bindLong(7, value.getWidth());
                statement.bindLong(8, value.getHeight());
                statement.bindLong(9, value.getSize());
                if (value.getData() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, value.getData());
                }
                statement.bindLong(11, value.getBucketId());
                if (value.getBucketDisplayName() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, value.getBucketDisplayName());
                }
                statement.bindDouble(13, value.getLatitude());
                statement.bindDouble(14, value.getLongitude());
                final int _tmp;
                _tmp = value.isFavorite() ? 1 : 0;
                statement.bindLong(15, _tmp);
                final int _tmp_1;
                _tmp_1 = value.isPrivate() ? 1 : 0;
                statement.bindLong(16, _tmp_1);
                if (value.getPrivatePath() == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindString(17, value.getPrivatePath());
                }
                final int _tmp_2;
                _tmp_2 = value.isRecycled() ? 1 : 0;
                statement.bindLong(18, _tmp_2);
                statement.bindLong(19, value.getRecycledDate());
                if (value.getRecycleBinPath() == null) {
                    statement.bindNull(20);
                } else {
                    statement.bindString(20, value.getRecycleBinPath());
                }
                if (value.getAddress() == null) {
                    statement.bindNull(21);
                } else {
                    statement.bindString(21, value.getAddress());
                }
                if (value.getAdmin() == null) {
                    statement.bindNull(22);
                } else {
                    statement.bindString(22, value.getAdmin());
                }
                if (value.getLocality() == null) {
                    statement.bindNull(23);
                } else {
                    statement.bindString(23, value.getLocality());
                }
                if (value.getThoroughfare() == null) {
                    statement.bindNull(24);
                } else {
                    statement.bindString(24, value.getThoroughfare());
                }
                if (value.getCountryName() == null) {
                    statement.bindNull(25);
                } else {
                    statement.bindString(25, value.getCountryName());
                }
                statement.bindLong(26, value.getClickTimes());
                if (value.getLabel() == null) {
                    statement.bindNull(27);
                } else {
                    statement.bindString(27, value.getLabel());
                }
                statement.bindLong(28, value.getDatetaken());
                statement.bindLong(29, value.getDateAdded());
                statement.bindLong(30, value.getDateModified());
                // Index 31 is the WHERE `_id`, one past date_modified at 30.
                statement.bindLong(31, value.getId());
            }
        };
        // FeaturedImageItem update: featuredYear comes first, so `_id` is bound at 3 and again at
        // 31 for the WHERE clause.
        this.__updateAdapterOfFeaturedImageItem = new EntityDeletionOrUpdateAdapter<FeaturedImageItem>(__db) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `FeaturedImageItem` SET `featuredYear` = ?,`orientation` = ?,`_id` = ?,`title` = ?,`_display_name` = ?,`mime_type` = ?,`width` = ?,`height` = ?,`_size` = ?,`_data` = ?,`bucket_id` = ?,`bucket_display_name` = ?,`latitude` = ?,`longitude` = ?,`favorite` = ?,`private` = ?,`privatePath` = ?,`recycled` = ?,`recycledDate` = ?,`recycleBinPath` = ?,`address` = ?,`admin` = ?,`locality` = ?,`thoroughfare` = ?,`countryName` = ?,`clickTimes` = ?,`label` = ?,`datetaken` = ?,`date_added` = ?,`date_modified` = ? WHERE `_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, final FeaturedImageItem value) {
                if (value.getFeaturedYear() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getFeaturedYear());
                }
                statement.bindLong(2, value.getOrientation());
                statement.bindLong(3, value.getId());
                if (value.getTitle() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getTitle());
                }
                if (value.getDisplayName() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getDisplayName());
                }
                if (value.getMimeType() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.getMimeType());
                }
                statement.bindLong(7, value.getWidth());
                statement.bindLong(8, value.getHeight());
                statement.bindLong(9, value.getSize());
                if (value.getData() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, value.getData());
                }
                statement.bindLong(11, value.getBucketId());
                if (value.getBucketDisplayName() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, value.getBucketDisplayName());
                }
                statement.bindDouble(13, value.getLatitude());
                statement.bindDouble(14, value.getLongitude());
                final int _tmp;
                _tmp = value.isFavorite() ? 1 : 0;
                statement.bindLong(15, _tmp);
                final int _tmp_1;
                _tmp_1 = value.isPrivate() ? 1 : 0;
                statement.bindLong(16, _tmp_1);
                if (value.getPrivatePath() == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindString(17, value.getPrivatePath());
                }
                final int _tmp_2;
                _tmp_2 = value.isRecycled() ? 1 : 0;
                statement.bindLong(18, _tmp_2);
                statement.bindLong(19, value.getRecycledDate());
                if (value.getRecycleBinPath() == null) {
                    statement.bindNull(20);
                } else {
                    statement.bindString(20, value.getRecycleBinPath());
                }
                if (value.getAddress() == null) {
                    statement.bindNull(21);
                } else {
                    statement.bindString(21, value.getAddress());
                }
                if (value.getAdmin() == null) {
                    statement.bindNull(22);
                } else {
                    statement.bindString(22, value.getAdmin());
                }
                if (value.getLocality() == null) {
                    statement.bindNull(23);
                } else {
                    statement.bindString(23, value.getLocality());
                }
                if (value.getThoroughfare() == null) {
                    statement.bindNull(24);
                } else {
                    statement.bindString(24, value.getThoroughfare());
                }
                if (value.getCountryName() == null) {
                    statement.bindNull(25);
                } else {
                    statement.bindString(25, value.getCountryName());
                }
                statement.bindLong(26, value.getClickTimes());
                if (value.getLabel() == null) {
                    statement.bindNull(27);
                } else {
                    statement.bindString(27, value.getLabel());
                }
                statement.bindLong(28, value.getDatetaken());
                statement.bindLong(29, value.getDateAdded());
                statement.bindLong(30, value.getDateModified());
                // The WHERE key sits at 30 SET columns + 1 = 31.
                statement.bindLong(31, value.getId());
            }
        };
        // FeaturedVideoItem update has the longest list: 31 SET columns, with `_id` at 4 and the
        // WHERE key at 32.
        this.__updateAdapterOfFeaturedVideoItem = new EntityDeletionOrUpdateAdapter<FeaturedVideoItem>(__db) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `FeaturedVideoItem` SET `featuredYear` = ?,`duration` = ?,`resolution` = ?,`_id` = ?,`title` = ?,`_display_name` = ?,`mime_type` = ?,`width` = ?,`height` = ?,`_size` = ?,`_data` = ?,`bucket_id` = ?,`bucket_display_name` = ?,`latitude` = ?,`longitude` = ?,`favorite` = ?,`private` = ?,`privatePath` = ?,`recycled` = ?,`recycledDate` = ?,`recycleBinPath` = ?,`address` = ?,`admin` = ?,`locality` = ?,`thoroughfare` = ?,`countryName` = ?,`clickTimes` = ?,`label` = ?,`datetaken` = ?,`date_added` = ?,`date_modified` = ? WHERE `_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, final FeaturedVideoItem value) {
                if (value.getFeaturedYear() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getFeaturedYear());
                }
                statement.bindLong(2, value.getDuration());
                if (value.getResolution() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getResolution());
                }
                statement.bindLong(4, value.getId());
                if (value.getTitle() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getTitle());
                }
                if (value.getDisplayName() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.getDisplayName());
                }
                if (value.getMimeType() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, value.getMimeType());
                }
                statement.bindLong(8, value.getWidth());
                statement.bindLong(9, value.getHeight());
                statement.bindLong(10, value.getSize());
                if (value.getData() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, value.getData());
                }
                statement.bindLong(12, value.getBucketId());
                if (value.getBucketDisplayName() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, value.getBucketDisplayName());
                }
                statement.bindDouble(14, value.getLatitude());
                statement.bindDouble(15, value.getLongitude());
                final int _tmp;
                _tmp = value.isFavorite() ? 1 : 0;
                statement.bindLong(16, _tmp);
                final int _tmp_1;
                _tmp_1 = value.isPrivate() ? 1 : 0;
                statement.bindLong(17, _tmp_1);
                if (value.getPrivatePath() == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindString(18, value.getPrivatePath());
                }
                final int _tmp_2;
                _tmp_2 = value.isRecycled() ? 1 : 0;
                statement.bindLong(19, _tmp_2);
                statement.bindLong(20, value.getRecycledDate());
                if (value.getRecycleBinPath() == null) {
                    statement.bindNull(21);
                } else {
                    statement.bindString(21, value.getRecycleBinPath());
                }
                if (value.getAddress() == null) {
                    statement.bindNull(22);
                } else {
                    statement.bindString(22, value.getAddress());
                }
                if (value.getAdmin() == null) {
                    statement.bindNull(23);
                } else {
                    statement.bindString(23, value.getAdmin());
                }
                if (value.getLocality() == null) {
                    statement.bindNull(24);
                } else {
                    statement.bindString(24, value.getLocality());
                }
                if (value.getThoroughfare() == null) {
                    statement.bindNull(25);
                } else {
                    statement.bindString(25, value.getThoroughfare());
                }
                if (value.getCountryName() == null) {
                    statement.bindNull(26);
                } else {
                    statement.bindString(26, value.getCountryName());
                }
                statement.bindLong(27, value.getClickTimes());
                if (value.getLabel() == null) {
                    statement.bindNull(28);
                } else {
                    statement.bindString(28, value.getLabel());
                }
                statement.bindLong(29, value.getDatetaken());
                statement.bindLong(30, value.getDateAdded());
                statement.bindLong(31, value.getDateModified());
                // Index 32 is the 31 SET columns plus the WHERE key.
                statement.bindLong(32, value.getId());
            }
        };
        // Each shared statement is compiled from this text and reused across calls rather than
        // rebuilt every time. This one has no WHERE clause, so it resets clickTimes on every
        // ImageItem row, including private and recycled ones.
        this.__preparedStmtOfClearImageClickTimes = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE ImageItem SET clickTimes = 0";
            }
        };
        // The same full-table reset for VideoItem. Rows in CacheVideoItem and FeaturedVideoItem
        // are not touched.
        this.__preparedStmtOfClearVideoClickTimes = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE VideoItem SET clickTimes = 0";
            }
        };
        // Sets favorite to 1 only for the row whose `_id` is bound at index 1, using the same 1/0
        // encoding as the insert adapters. Only the ImageItem table changes. A row with the same
        // `_id` in FeaturedImageItem or CacheImageItem keeps its own favorite value, and an
        // unknown id changes nothing.
        this.__preparedStmtOfSetImageFavorite = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE ImageItem SET favorite = 1 WHERE _id =?";
            }
        };
        // Clearing writes 0, the false value. The statement's one parameter is the `_id`.
        this.__preparedStmtOfClearImageFavorite = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE ImageItem SET favorite = 0 WHERE _id=? ";
            }
        };
        // Video counterpart of setting favorite. Only the VideoItem table is changed.
        this.__preparedStmtOfSetVideoFavorite = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE VideoItem SET favorite = 1 WHERE _id =?";
            }
        };
        // Video counterpart of clearing favorite, with the `_id` bound at index 1.
        this.__preparedStmtOfClearVideoFavorite = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE VideoItem SET favorite = 0 WHERE _id=?";
            }
        };
    }
}
