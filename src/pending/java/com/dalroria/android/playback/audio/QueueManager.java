/*
 * Keeps the playback queue as a list of MediaSessionCompat.QueueItem plus a current index, and
 * reports queue changes through the MetadataUpdateListener given to the constructor. A queue comes
 * either from a whole VideoList (setVideoList) or from a single VideoUrlInfo (setQueueFromMusic);
 * the latter reuses the existing queue when the item belongs to the same show. Show ID, play
 * source and duration travel in each item's description extras, because updateMetadata rebuilds a
 * MediaMetadataCompat for the current item from those extras. setQueue resets the index to 0, so
 * any positioning by skipToMediaId or keepPlaying has to happen after it.
 */
package com.dalroria.android.playback.audio;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.text.TextUtils;

import com.draralor.utils.Logger;
import com.youku.player.module.VideoUrlInfo;
import com.dalroria.android.playback.vo.IPVideosData;
import com.dalroria.android.playback.vo.VideoList;

import java.util.ArrayList;
import java.util.List;

/**
 * 1.播放列表的创建，用于播放连续的多集视频
 * 2.播放列表的变化，上一个，下一个，skipToMediaId指定vid等
 */
public class QueueManager {
    private static final String TAG=QueueManager.class.getSimpleName();

    private ArrayList<MediaSessionCompat.QueueItem> queue;//当前的队列，包含全部视频条
    private int currentIndex;//当前正在播放的队列条目索引号
    /**
     * Receives queue, index, metadata and empty-queue notifications; setQueue, setQueueIndex and
     * updateMetadata call it without a null check, so it must be non-null.
     */
    private MetadataUpdateListener listener;
    private VideoList videoList;//当前剧集
    private IPVideosData videosData;

    public QueueManager(MetadataUpdateListener listener) {
        this.listener = listener;
    }

    /**
     * Rebuilds the queue from videoList unless it equals the list already held. Because setQueue
     * sets the index to 0, keepPlaying is applied afterwards by looking up currentVideoId's
     * position. That index change bypasses setQueueIndex, so onQueueIndexChanged is not fired for
     * it.
     */
    public void setVideoList(VideoList videoList, String currentVideoId, boolean keepPlaying) {
        Logger.d(TAG, "setVideoList title = " + videoList.mShowName + (" current = " + (videoList
                .getVideoByVideoId(currentVideoId)!=null?videoList.getVideoByVideoId(currentVideoId).mTitle:"null") + " keepPlaying = " + keepPlaying));
        if(this.videoList!=null&&this.videoList.equals(videoList)){
            Logger.d(TAG, "setVideoList mVideolist equals params, return...");
            return;
        }
        this.videoList = videoList;
        setQueueFromVideoList(videoList);
        if (keepPlaying) {
            // The value comes from VideoList and is not range-checked here; if it falls outside
            // the queue, getCurrentQueueItem returns null.
            currentIndex = videoList.getIndexByVideoId(currentVideoId);
        }
    }

    public void setVideosData(IPVideosData videosData) {
        this.videosData = videosData;
    }

    /**
     * Replaces the queue with one item per entry of the list's metadata, titled "Title".
     */
    private void setQueueFromVideoList(VideoList videoList) {
        Logger.d(TAG, "setQueueFromVideoList title = " + videoList.mShowName);
        if (videoList != null) {
            ArrayList<MediaSessionCompat.QueueItem> backupQueue=queue;
            setQueue("Title", buildQueueItems(videoList.getAllMediaMetaData()));
            if(backupQueue!=null&&backupQueue.size()==1){
            }
        }
    }

    /**
     * Makes videoUrlInfo the current item. If its show ID matches the album stored on the first
     * queue item and its vid is queued, only the index moves. Otherwise, when the info has no show
     * ID but its vid is already queued, the show ID is taken from the first item and the index
     * moves. Every other case, and any exception such as missing extras, makes the queue a single
     * item built from the info. The current item's metadata is then pushed to the listener.
     */
    public void setQueueFromMusic(VideoUrlInfo videoUrlInfo) {
        Logger.d(TAG, "setQueueFromMusic title = " + videoUrlInfo.getTitle());
        boolean canReuseQueue = false;
        if (isSameShow(videoUrlInfo)) {
            // pauseMusic false keeps skipToMediaId from calling updateMetadata, since it is called
            // once at the end.
            canReuseQueue = skipToMediaId(videoUrlInfo.getVid(), false);
            Logger.d(TAG, "setQueueFromMusic canReuseQueue = " + canReuseQueue);
        }
        if (!canReuseQueue) {
            try {
                if (TextUtils.isEmpty(videoUrlInfo.getShowId()) && containsMediaId(videoUrlInfo.getVid())) {
                    // Writes the queue's show ID back into the caller's object.
                    videoUrlInfo.setShowId(queue.get(0).getDescription().getExtras().getString(MediaMetadataCompat.METADATA_KEY_ALBUM));
                    skipToMediaId(videoUrlInfo.getVid(), false);
                } else {
                    setQueue(/*queueTitle*/"Title", buildQueueFromInfo(videoUrlInfo));
                }
            } catch (Exception e) {
                setQueue(/*queueTitle*/"Title", buildQueueFromInfo(videoUrlInfo));
            }
        }
        updateMetadata();
    }

    /**
     * Scans the whole queue for items whose media ID equals mediaId and moves the index to each
     * one. With duplicates the last match wins, and onQueueIndexChanged fires once per match.
     * Returns true when any item matched, and pushes metadata only when pauseMusic is also true. A
     * null queue returns false; an item with a null media ID throws.
     */
    public boolean skipToMediaId(String mediaId, boolean pauseMusic) {
        boolean result = false;
        if (queue != null) {
            int index = -1;
            for (int i = 0; i < queue.size(); ++i) {
                if (queue.get(i).getDescription().getMediaId().equals(mediaId)) {
                    setQueueIndex(i);
                    index = i;
                }
            }
            if (pauseMusic && index >= 0) {
                updateMetadata();
            }
            if (index >= 0) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Moves the index by amount with wrap-around. With 5 items, index 4 plus 1 gives 5 % 5 = 0,
     * and index 0 minus 1 gives -1, which becomes the last index 4. Any negative sum maps to the
     * last item, so index 1 minus 3 also gives 4, not 3. An empty queue fails the range check and
     * returns false. The listener is not notified here; metadata reaches it only through
     * updateMetadata.
     */
    public boolean moveQueueIndex(int amount) {
        if (queue == null) {
            return false;
        }
        int queueIndex = currentIndex + amount;
        if (queueIndex < 0) {
            queueIndex = queue.size() - 1;
        } else if (queue.size() > 0) {
            queueIndex %= queue.size();
        }
        if (!isValidIndex(queueIndex, queue)) {
            Logger.d(TAG, "Cannot increment queue index by " + amount + ". Current=" + currentIndex + " queue length=" + (queue !=null?queue.size():" null.."));
            return false;
        }
        currentIndex = queueIndex;
        return true;
    }

    /**
     * Compares the album string stored in the first queue item's extras with the incoming show ID.
     * A null or empty queue, or a null stored value, counts as a different show.
     */
    private boolean isSameShow(VideoUrlInfo videoUrlInfo) {
        String localShowId = null;
        boolean isSameShowId = false;
        if (queue != null) {
            if (queue != null && queue.size() > 0) {
                localShowId = queue.get(0).getDescription().getExtras().getString(MediaMetadataCompat.METADATA_KEY_ALBUM);
                if (localShowId != null && localShowId.equals(videoUrlInfo.getShowId())) {
                    isSameShowId = true;
                }
            }
        }
        Logger.d(TAG, "isSameShowId = " + isSameShowId + " localShowId = " + localShowId + " arrive = " + videoUrlInfo.getShowId());
        return isSameShowId;
    }

    /**
     * True when vid is non-empty and some queue item carries it as its media ID.
     */
    private boolean containsMediaId(String vid) {
        boolean contains = false;
        if (!TextUtils.isEmpty(vid)) {
            if (queue != null) {
                for (int i = 0; i < queue.size(); ++i) {
                    if (queue.get(i).getDescription().getMediaId().equals(vid)) {
                        contains = true;
                    }
                }
            }
        }
        return contains;
    }

    /**
     * Ignores out-of-range indexes; only a valid index updates currentIndex and notifies the
     * listener.
     */
    private void setQueueIndex(int index) {
        if (index >= 0 && index < queue.size()) {
            currentIndex = index;
            listener.onQueueIndexChanged(currentIndex);
        }
    }

    /**
     * Installs newQueue by reference and resets the index to 0 before telling the listener, so
     * callers that want another position move it afterwards.
     */
    protected void setQueue(String title, ArrayList<MediaSessionCompat.QueueItem> newQueue) {
        queue = newQueue;
        int startIndex = 0;
        currentIndex = Math.max(startIndex, 0);
        listener.onQueueChanged(title,newQueue);
    }

    /**
     * Returns null for a null queue or an index outside it, which updateMetadata turns into
     * onQueueEmpty.
     */
    public MediaSessionCompat.QueueItem getCurrentQueueItem() {
        if (!isValidIndex(currentIndex, queue)) {
            return null;
        }
        return queue.get(currentIndex);
    }

    public int getQueueSize() {
        return queue == null ? 0 : queue.size();
    }

    /**
     * A null queue, a negative index, or an index at or past the size is invalid.
     */
    public static boolean isValidIndex(int index, List<MediaSessionCompat.QueueItem> queue) {
        if (queue == null||index < 0 || index >= queue.size()) {
            return false;
        }
        return true;
    }

    /**
     * Copies PLAYFROM, album (the show ID) and duration into extras because MediaDescriptionCompat
     * has no fields for them; isSameShow and updateMetadata read them back from there. The icon
     * URI is parsed only when present and left null otherwise.
     */
    private static MediaDescriptionCompat buildDescription(MediaMetadataCompat metadata) {
        MediaDescriptionCompat.Builder builder = null;
        Bundle extras = new Bundle();
        extras.putString("PLAYFROM", metadata.getString("PLAYFROM"));
        extras.putString(MediaMetadataCompat.METADATA_KEY_ALBUM, metadata.getString(MediaMetadataCompat.METADATA_KEY_ALBUM));
        extras.putLong(MediaMetadataCompat.METADATA_KEY_DURATION,metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION));

        Logger.d(TAG, "buildDescription title = " + metadata.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE)
                + " duration = " + metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION));
        builder = new MediaDescriptionCompat.Builder()
        .setMediaId(metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID))
        .setTitle(metadata.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE))
        .setSubtitle(metadata.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE))
        .setIconUri(metadata.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI) != null ? Uri.parse(metadata.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI)) : null)
        .setExtras(extras);

        return builder.build();
    }

    /**
     * Gives each item a queue ID equal to its position, starting at 0; null input yields an empty
     * list.
     */
    private static ArrayList<MediaSessionCompat.QueueItem> buildQueueItems(ArrayList<MediaMetadataCompat> allMediaMetaData) {
        ArrayList<MediaSessionCompat.QueueItem> result = new ArrayList<>();
        if (allMediaMetaData != null) {
            int i = 0;
            for (MediaMetadataCompat metadata : allMediaMetaData) {
                result.add(new MediaSessionCompat.QueueItem(buildDescription(metadata), i++));
            }
        }
        return result;
    }

    /**
     * Wraps one VideoUrlInfo into a one-item queue. PLAYFROM is "CACHE" when the play type is
     * "local" and "NET" otherwise, and the show ID goes into the album key so isSameShow can match
     * it later.
     */
    private static ArrayList<MediaSessionCompat.QueueItem> buildQueueFromInfo(VideoUrlInfo videoUrlInfo) {
        ArrayList<MediaSessionCompat.QueueItem> queue = null;
        MediaMetadataCompat metadata = new MediaMetadataCompat.Builder()
                .putString("PLAYFROM", videoUrlInfo.getPlayType().equals("local") ? "CACHE" : "NET")
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, videoUrlInfo.getVid())
                .putString(MediaMetadataCompat.METADATA_KEY_ALBUM, videoUrlInfo.getShowId())
                .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, videoUrlInfo.getDurationMills())
                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, videoUrlInfo.getTitle())
                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, videoUrlInfo.getAlbumTitle())
                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI, videoUrlInfo.getimgUrl())
                .build();
        ArrayList<MediaMetadataCompat> list = new ArrayList<MediaMetadataCompat>();
        list.add(metadata);
        queue = buildQueueItems(list);
        return queue;
    }

    /**
     * Rebuilds full metadata for the current item from its description and extras, the reverse of
     * buildDescription, and hands it to the listener. With no current item the listener gets
     * onQueueEmpty instead. Title and subtitle are cast to String, so they must have been stored
     * as String.
     */
    public void updateMetadata() {
        Logger.d(TAG, "updateMetadata");
        MediaSessionCompat.QueueItem currentMusic = getCurrentQueueItem();
        if (currentMusic == null) {
            listener.onQueueEmpty();
            return;
        }
        MediaMetadataCompat mediaMetadata = new MediaMetadataCompat.Builder()
                .putString("PLAYFROM", currentMusic.getDescription().getExtras().getString("PLAYFROM"))
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, currentMusic.getDescription().getMediaId())
                .putString(MediaMetadataCompat.METADATA_KEY_ALBUM, currentMusic.getDescription().getExtras().getString(MediaMetadataCompat.METADATA_KEY_ALBUM))
                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, (String) currentMusic.getDescription().getTitle())
                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, (String) currentMusic.getDescription().getSubtitle())
                .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, currentMusic.getDescription().getExtras().getLong(MediaMetadataCompat.METADATA_KEY_DURATION))
                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI, currentMusic.getDescription().getIconUri() != null ? currentMusic.getDescription().getIconUri().toString() : null)
                .build();
        Logger.d(TAG, "updateMetadata title = " + (String) currentMusic.getDescription().getTitle()
                + " duration = " + currentMusic.getDescription().getExtras().getLong(MediaMetadataCompat.METADATA_KEY_DURATION)
        + " showid = "+currentMusic.getDescription().getExtras().getString(MediaMetadataCompat.METADATA_KEY_ALBUM));
        if (mediaMetadata == null) {
            throw new IllegalArgumentException("Invalid musicId " + currentMusic.getDescription().getMediaId());
        }
        listener.onMetadataChanged(mediaMetadata);
    }

    /**
     * Callbacks the queue owner implements; each is invoked synchronously by the method that
     * changed the state.
     */
    public interface MetadataUpdateListener {
        void onMetadataChanged(MediaMetadataCompat metadata);

        void onQueueChanged(String queueTitle, List<MediaSessionCompat.QueueItem> queue);

        void onQueueEmpty();

        void onQueueIndexChanged(int index);
    }

}
