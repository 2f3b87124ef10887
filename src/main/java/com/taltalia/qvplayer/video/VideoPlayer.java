/*
 * Static setters that write the snapshot, recording and thumbnail folder paths into shared
 * SDKVariates fields. Each call overwrites the earlier value, and the path is stored without any
 * check.
 */
package com.taltalia.qvplayer.video;

import com.taltalia.publico.common.SDKVariates;

/**
 * Folders where the player keeps snapshots, recordings and thumbnails, set once by QvCore; the
 * player core and the album read them from SDKVariates.
 */
public class VideoPlayer {
    public static void setAlbumPath(String albumPath) {
        SDKVariates.ALBUM_PATH = albumPath;
    }

    public static void setVideoPath(String videoPath) {
        SDKVariates.VIDEO_PATH = videoPath;
    }

    public static void setThumbnailPath(String thumbnailPath) {
        SDKVariates.THUMBNAIL_PATH = thumbnailPath;
    }
}
