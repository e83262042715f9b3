/*
 * Static helpers for picking videos to upload. queryVideos reads the MediaStore video table into
 * VideoMediaDTO objects and reports the outcome through MediaGetCallBack. updateVideoSize fills in
 * display width and height from file metadata, and the thumbnail helpers load or fall back to a
 * placeholder image. getFrameTimes computes preview timestamps in milliseconds, and extractFrame
 * turns one timestamp into a bitmap through VideoFrameCallBack. No mutable state is shared;
 * everything runs on the caller's thread.
 */
package com.yc.module.upload.file;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.provider.MediaStore;

import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.Logger2;
import com.yc.module.common.R;
import com.yc.module.upload.callback.MediaGetCallBack;
import com.yc.module.upload.callback.VideoFrameCallBack;
import com.yc.module.upload.dto.VideoMediaDTO;
import com.yc.sdk.business.service.IResourceService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VideoMediaHelper {
        private static final String TAG = "b";

        /**
         * queryVideos reads these columns by array position, so reordering them changes which
         * field gets which column. DATA appears at both index 4 and index 8, so path and albumPath
         * read the same column.
         */
        public static final String[] videoProjection = new String[]{
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.TITLE,
                MediaStore.Video.Media.MIME_TYPE,
                MediaStore.Video.Media.DATE_ADDED,
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.WIDTH,
                MediaStore.Video.Media.HEIGHT,
                MediaStore.Video.Media.DATA};

        /**
         * Calls exactly one of onMediaGetFail, onMediaGetSuccess or onMediaGetEmpty. The exception
         * is when the query or cursor throws something other than IllegalArgumentException; that
         * propagates and no callback runs.
         */
        public static void queryVideos(final MediaGetCallBack mediaGetCallBack, final Context tempActivity) {
            final ArrayList<VideoMediaDTO> mediaDTOs = new ArrayList<>();
            if (tempActivity == null){
                Logger2.e(TAG, "context is null");
                mediaGetCallBack.onMediaGetFail();
                return;
            }
            // The sort by DATE_ADDED is ascending; the list is reversed later so the newest video
            // comes first.
            final Cursor cursor = tempActivity.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videoProjection, null, null, MediaStore.Video.Media.DATE_ADDED);
            if (cursor != null) {
                try {
                    while (cursor.moveToNext()) {
                        VideoMediaDTO mediaDTO = new VideoMediaDTO();
                        // getColumnIndexOrThrow throws IllegalArgumentException for a missing
                        // column, which the catch below turns into onMediaGetFail.
                        mediaDTO.id = cursor.getInt(cursor.getColumnIndexOrThrow(videoProjection[0]));
                        mediaDTO.title = cursor.getString(cursor.getColumnIndexOrThrow(videoProjection[1]));
                        mediaDTO.dateAdded = cursor.getLong(cursor.getColumnIndexOrThrow(videoProjection[3]));
                        mediaDTO.path = cursor.getString(cursor.getColumnIndexOrThrow(videoProjection[4]));
                        mediaDTO.duration = cursor.getLong(cursor.getColumnIndexOrThrow(videoProjection[5]));
                        // getColumnIndex returns -1 instead of throwing when the column is
                        // missing.
                        mediaDTO.albumPath = cursor.getString(cursor.getColumnIndex(videoProjection[8]));
                        //过滤时长小于2秒的
                        if (mediaDTO.duration / 1000 < 2) {
                            // Duration is in milliseconds and integer division truncates it, so
                            // 1999 ms gives 1 and is skipped, while 2000 ms gives 2 and is kept.
                            continue;
                        }
                        mediaDTOs.add(mediaDTO);
                    }
                } catch (IllegalArgumentException exception) {
                    // Rows read so far are discarded, and the finally block still closes the
                    // cursor before the return.
                    mediaGetCallBack.onMediaGetFail();
                    Logger2.e(TAG, "getMediaVideos exception " + exception.getMessage());
                    return;
                } finally {
                    cursor.close();
                }
                if (mediaDTOs.size() > 0) {
                    // Reverses the ascending DATE_ADDED order so the newest video is first.
                    Collections.reverse(mediaDTOs);
                    mediaGetCallBack.onMediaGetSuccess(mediaDTOs);
                } else {
                    mediaGetCallBack.onMediaGetEmpty();
                }
            } else {
                Logger2.e(TAG, "getMediaVideos exception  cursor is null");
                mediaGetCallBack.onMediaGetFail();
            }
        }

        /**
         * Swaps width and height for 90 or 270 degree rotation so they match how the video
         * displays; for example, 1920x1080 with rotation 90 becomes width 1080 and height 1920.
         * Missing metadata makes parseInt throw and is only logged. A failure on the height leaves
         * the new width already set, while a failure on the rotation leaves both fields unchanged.
         */
        public static void updateVideoSize(final VideoMediaDTO bean) {
            int angle = 0;
            try {
                final MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
                try {
                metadataRetriever.setDataSource(bean.path);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    angle = Integer.parseInt(metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
                }
                bean.width = Integer.parseInt(metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                bean.height = Integer.parseInt(metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                if (angle == 90 || angle == 270) {
                    int temp = bean.width;
                    bean.width = bean.height;
                    bean.height = temp;
                }
                } finally {
                    // Releases the native retriever whether the reads succeed or throw.
                    metadataRetriever.release();
                }
            } catch (Exception e) {
                Logger2.e(TAG, "update video width fail");
            }
        }

        /**
         * Loads the MINI_KIND thumbnail by MediaStore id; the result may be null.
         */
        public static Bitmap getVideoThumbnail(final Context context, final VideoMediaDTO mediaDTO) {
            return MediaStore.Video.Thumbnails.getThumbnail(context.getContentResolver(), mediaDTO.id, MediaStore.Images.Thumbnails.MINI_KIND, null);
        }

        public static void showVideoThumbnail(final TUrlImageView tmImageView, final Context context, final VideoMediaDTO mediaDTO) {
            final Bitmap bitmap = getVideoThumbnail(context, mediaDTO);
            if (bitmap != null) {
                tmImageView.setImageBitmap(bitmap);
            } else {
                // When no thumbnail bitmap is available, shows the error placeholder drawable from
                // IResourceService.
                tmImageView.setImageDrawable(
                        ServiceManager.getService(IResourceService.class).getDrawableById(R.drawable.child_ip_error_no_content, context.getResources()));

            }
        }

        /*
         * 秒数转化为 mm:ss 格式
         */
        public static String formatTime2(final double ms) {

            // Despite its name, the value is treated as seconds and the cast drops the fraction;
            // for example, 125.7 becomes 125, which formats as "02:05".
            final long second = (long) ms;
            try {
                // Prefixing "00" and keeping the last two characters pads the seconds, so 5 gives
                // "005" and then "05". Minutes are not capped, so 3725 seconds gives "62:05".
                String ss = "00" + second % 60;
                String mm = String.valueOf(second / 60);
                if (mm.length() == 1) {
                    mm = "0" + mm;
                }

                return mm + ":" + ss.substring(ss.length() - 2, ss.length());
            }catch (final Exception e){
                Logger2.e("ERROR formatTime() e=" + e.toString());
            }
            return "";

        }

        /**
         * Returns previewTimes evenly spaced millisecond timestamps from startTime. previewTimes
         * must be at least 2, because a value of 1 divides by zero in the interval step, which
         * sits outside the try. For example, 0 to 10000 with 5 previews gives an interval of 2500
         * and the times 0, 2500, 5000, 7500 and 9200.
         */
        public static List<Long> getFrameTimes(final int startTime, final int endTime, final int previewTimes) {
            final List<Long> previewList = new ArrayList<>();
            int times = previewTimes;
            // Integer division drops the remainder; for example, 0 to 10 with 4 previews gives an
            // interval of 3.
            final int interval = (endTime - startTime) / (previewTimes - 1);
            int loop = 0;

            try {
                while (loop < times) {
                    final int seekTime = loop * interval + startTime;
                    if (loop == previewTimes - 1) {
                        // When samples are more than a second apart, the last one is taken 800 ms
                        // before endTime; otherwise endTime itself is used.
                        if (interval > 1000) {
                            previewList.add((long) endTime - 800L);
                        } else {
                            previewList.add((long) endTime);
                        }

                    } else {
                        previewList.add((long) seekTime);
                    }
                    ++loop;
                }
            } catch (final Exception ex) {
                ex.printStackTrace();
            }
            return previewList;
        }

        /**
         * Reports a bitmap or a failure through the callback. A success may still carry a null
         * bitmap, because getFrameAtTime can return null.
         */
        public static void extractFrame(final VideoFrameCallBack videoFrameCallBack, final String videoPath, final long timeMs) {
            try {
                final MediaMetadataRetriever media = new MediaMetadataRetriever();
                Bitmap bitmap = null;
                try {
                    media.setDataSource(videoPath);
                    // Converts milliseconds to the microseconds that getFrameAtTime expects.
                    // OPTION_CLOSEST_SYNC returns the nearest sync frame, so the frame may come
                    // from near timeMs rather than exactly at it.
                    bitmap = media.getFrameAtTime(timeMs * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                } catch (final Error error) {
                    // Errors such as running out of memory are caught here. Exceptions, for
                    // example from setDataSource on a bad path, reach the outer catch after the
                    // finally block releases the retriever.
                    videoFrameCallBack.onGetFrameBitmapFail();
                    return;
                } finally {
                    media.release();
                }
                videoFrameCallBack.onGetFrameBitmapSuccess(bitmap);
            } catch (final Exception e) {
                videoFrameCallBack.onGetFrameBitmapFail();
            }
        }

    }
