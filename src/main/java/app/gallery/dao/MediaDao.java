/*
 * Declares the gallery's database operations for images and videos, split by kind: ordinary
 * ImageItem and VideoItem rows, plus their featured and cache counterparts. Reads come as counts,
 * as lists filtered by private, favourite, recycled or location state, and as lookups by int or
 * long id. Writes come as insert, update and delete, mostly in both a single-item and a list form.
 */
package app.gallery.dao;

import com.fenvaro.photos.gallery.data.bean.CacheImageItem;
import com.fenvaro.photos.gallery.data.bean.CacheVideoItem;
import com.fenvaro.photos.gallery.data.bean.FeaturedImageItem;
import com.fenvaro.photos.gallery.data.bean.FeaturedVideoItem;
import com.fenvaro.photos.gallery.data.bean.ImageItem;
import com.fenvaro.photos.gallery.data.bean.VideoItem;

import java.util.List;

/**
 * The gallery's access to the cgallery-db tables; MediaDaoImpl implements it. Private and recycled
 * rows are kept out of the visible and favourite lists; the recycle bin is read by recycledDate.
 */
public interface MediaDao {
    /**
     * Returns a count without loading rows; getPrivateImages returns the rows themselves.
     */
    int countPrivateImages();

    int countPrivateVideos();

    /** Recycled images whose recycledDate is after the given time. */
    int countRecycledSince(long since);

    /** Recycled videos whose recycledDate is after the given time. */
    int countRecycledVideosAfter(long recycledDate);

    List<ImageItem> getFavoriteImages();

    List<VideoItem> getFavoriteVideos();

    List<ImageItem> getPrivateImages();

    List<VideoItem> getPrivateVideos();

    List<ImageItem> getVisibleImages();

    List<VideoItem> getVisibleVideos();

    List<ImageItem> getRecycledImages(long time);

    List<ImageItem> getRecycledImagesAfter(long dateThreshold);

    /**
     * Together with getRecycledVideosBefore, this splits the recycled videos at one time
     * threshold.
     */
    List<VideoItem> getRecycledVideosAfter(long dateThreshold);

    List<VideoItem> getRecycledVideosBefore(long dateThreshold);

    List<ImageItem> getGeotaggedImages();

    List<ImageItem> getImagesWithoutAddress();

    List<ImageItem> getLocatedImages();

    List<VideoItem> getLocatedVideos();

    List<VideoItem> getUnlocatedVideos();

    List<VideoItem> getVisibleLocatedVideos();

    ImageItem getImageById(int id);

    ImageItem getImageByLongId(long id);

    VideoItem findVideoById(int id);

    VideoItem findVideoByLongId(long id);

    FeaturedImageItem getFeaturedImageById(int id);

    FeaturedVideoItem getFeaturedVideoById(int id);

    /**
     * Cache rows are read only per bucket id; no other filter for them is declared.
     */
    List<CacheImageItem> getCacheImagesByBucketId(int bucketId);

    List<CacheVideoItem> getCacheVideosByBucketId(int bucketId);

    void insertImageItem(ImageItem image);

    /**
     * The ? extends bound lets a list of an ImageItem subtype pass without copying it into a
     * List<ImageItem>.
     */
    void insertImages(List<? extends ImageItem> imageItems);

    void insertVideo2(VideoItem videoItem);

    void insertVideos(List<? extends VideoItem> videoItems);

    /**
     * Featured lists are typed exactly List<FeaturedImageItem>, so unlike the ImageItem methods, a
     * list of a subtype does not compile here.
     */
    void insertFeaturedImages(List<FeaturedImageItem> featuredImageItems);

    void insertFeaturedVideo(FeaturedVideoItem featuredVideoItem);

    void insertFeaturedVideos(List<FeaturedVideoItem> featuredVideoItems);

    void updateImage(ImageItem imageItem);

    void updateImages(List<? extends ImageItem> imageItemList);

    void updateImageItems(List<? extends ImageItem> list);

    void updateVideo(VideoItem videoItem);

    void updateVideos(List<? extends VideoItem> list);

    void updateVideoBatch(List<? extends VideoItem> list);

    void updateFeaturedImage(FeaturedImageItem featuredImageItem);

    void updateFeaturedImages(List<FeaturedImageItem> itemList);

    void updateFeaturedVideo(FeaturedVideoItem video);

    void updateFeaturedVideos(List<FeaturedVideoItem> videos);

    void updateCacheImageItems(List<CacheImageItem> list);

    void deleteImage(ImageItem imageItem);

    void deleteImages(List<? extends ImageItem> imageItems);

    void deleteVideo(VideoItem videoItem);

    void deleteVideos(List<? extends VideoItem> videoItems);

    /**
     * Cache rows can be updated and deleted here, but no insert for them is declared.
     */
    void deleteCacheImages(List<CacheImageItem> cacheImageItems);

    void deleteCacheVideos(List<CacheVideoItem> cacheVideoItems);

    void deleteFeaturedImage(FeaturedImageItem item);

    void deleteFeaturedImage2(FeaturedImageItem featuredImage);

    void deleteFeaturedImages(List<FeaturedImageItem> featuredImageItem);

    void deleteFeaturedVideo(FeaturedVideoItem featuredVideo);

    void deleteFeaturedVideos(List<FeaturedVideoItem> videos);
}
