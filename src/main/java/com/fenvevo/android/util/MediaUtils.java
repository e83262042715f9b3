package com.fenvevo.android.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.fenvevo.android.base.MediaData;
import com.fenvevo.android.base.Size;
import com.fenvevo.android.base.VideoMetadataReader;
import com.fenvevo.android.media.OnTranscodeListener;
import com.fenvevo.android.model.MediaPipeline;
import com.fenvevo.android.model.VideoScene;
import com.fenvevo.android.video.VideoConfig;
import com.fenvevo.android.video.VideoFrameSource;
import com.taobao.pexode.Pexode;
import com.taobao.pexode.PexodeOptions;
import com.taobao.pexode.exception.PexodeException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * Utilities relating to media.
 **/
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class MediaUtils {

    public static com.taobao.pexode.b_2 decodeImage(Context context, String path, PexodeOptions pexodeOptions) throws IOException, PexodeException {
        if (path == null) {
            throw new PexodeException("path is null");
        }
        if (path.startsWith("content://")) {
            // content uri 解码
            ParcelFileDescriptor pfd = MediaUtils.openUriDescriptor(context, Uri.parse(path), "r");
            com.taobao.pexode.b_2 result = Pexode.a(pfd.getFileDescriptor(), pexodeOptions);
            pfd.close();
            return result;
        } else {
            return Pexode.a(path, pexodeOptions);
        }
    }

    public static String getMimeType(MediaFormat format) {
        return format.getString(MediaFormat.KEY_MIME);
    }

    /**
     * Selects and returns the index of the first track whose MIME type starts with video/; with no
     * match it selects nothing and returns -1, and any later video tracks are ignored.
     */
    public static int selectVideoTrack(MediaExtractor extractor) {
        for (int i = 0; i < extractor.getTrackCount(); ++i) {
            MediaFormat format = extractor.getTrackFormat(i);
            if (MediaUtils.isVideoFormat(format)) {
                extractor.selectTrack(i);
                return i;
            }
        }
        return -1;
    }

    /**
     * Same scan as selectVideoTrack, but for the first audio/ track.
     */
    public static int selectAudioTrack(MediaExtractor extractor) {
        for (int i = 0; i < extractor.getTrackCount(); ++i) {
            MediaFormat format = extractor.getTrackFormat(i);
            if (MediaUtils.isAudioFormat(format)) {
                extractor.selectTrack(i);
                return i;
            }
        }
        return -1;
    }

    public static boolean isVideoFormat(MediaFormat format) {
        // Only the MIME prefix is checked, so any video codec type such as video/avc matches.
        return MediaUtils.getMimeType(format).startsWith("video/");
    }

    public static boolean isAudioFormat(MediaFormat format) {
        return MediaUtils.getMimeType(format).startsWith("audio/");
    }

    public static MediaExtractor createExtractor(Context context, String path) throws IOException {
        MediaExtractor extractor = new MediaExtractor();

        if (path.startsWith("content://")) {
            // content uri 解码
            ParcelFileDescriptor pfd = MediaUtils.openUriDescriptor(context, Uri.parse(path), "r");
            extractor.setDataSource(pfd.getFileDescriptor());
            pfd.close();
        } else {
            File inputFile = new File(path);
            // Check that the input file is readable before handing it to MediaExtractor.
            if (!inputFile.canRead()) {
                // An unreadable file fails here with FileNotFoundException before MediaExtractor
                // ever sees it.
                throw new FileNotFoundException("Unable to read " + inputFile);
            }
            extractor.setDataSource(inputFile.toString());
        }
        return extractor;
    }

    /**
     * Copies exactly the bytes a codec reported for one sample into a new heap buffer, so the copy
     * no longer depends on the codec's reused buffer. Example: offset 16 and size 100 set the src
     * window to bytes 16 to 116, 100 bytes are copied, and the new info has offset 0, size 100,
     * with the same timestamp and flags. src keeps the moved position and limit.
     */
    public static MediaData copySample(ByteBuffer src, MediaCodec.BufferInfo info) {
        ByteBuffer dst = ByteBuffer.allocate(info.size);
        ((Buffer) src).position(info.offset);
        ((Buffer) src).limit(info.offset + info.size);
        dst.put(src);
        ((Buffer) dst).flip();
        // Frame information
        MediaCodec.BufferInfo newInfo = new MediaCodec.BufferInfo();
        // Offset becomes 0 because the copied data starts at the beginning of dst.
        newInfo.set(0, info.size, info.presentationTimeUs, info.flags);

        MediaData mediaData = new MediaData();
        mediaData.buffer = dst;
        mediaData.bufferInfo = newInfo;
        return mediaData;
    }

    /**
     * Adds the requested rotation to the source's own rotation and swaps width and height when the
     * sum is a quarter turn. Example: a 1920x1080 source tagged 90 with 180 requested gives 270,
     * so 1080x1920; with 270 requested the sum is 0 and 1920x1080 is kept.
     */
    public static Size getRotatedSize(VideoMetadataReader videoMetadataReader, int rotation) {
        int sourceRotation = videoMetadataReader.getRotation();
        int tmpRotate = (rotation + sourceRotation) % 360;
        int outWidth;
        int outHeight;
        // Any sum other than 90 or 270, such as 45, keeps the unswapped size.
        if (tmpRotate == 90 || tmpRotate == 270) {
            outWidth = videoMetadataReader.getHeight();
            outHeight = videoMetadataReader.getWidth();
        } else {
            outWidth = videoMetadataReader.getWidth();
            outHeight = videoMetadataReader.getHeight();
        }
        Size size = new Size();
        size.width = outWidth;
        size.height = outHeight;
        LogUtils2.logDebug("getRealSize", "degree:" + sourceRotation + ", width:" + outWidth + ", height:" + outHeight + ", sourceWidth:" + videoMetadataReader.getWidth() + ", sourceheight:" + videoMetadataReader.getHeight());
        return size;
    }

    /**
     * Any mode other than CONFIGURE_FLAG_ENCODE gives a decoder; the codec is only created for the
     * format's MIME type, so callers still have to configure and start it.
     */
    public static MediaCodec createCodec(MediaFormat mediaFormat, int mode) throws IOException {
        String mimeType = getMimeType(mediaFormat);
        MediaCodec mediaCodec;
        if (mode == MediaCodec.CONFIGURE_FLAG_ENCODE) {
            mediaCodec = MediaCodec.createEncoderByType(mimeType);
        } else {
            mediaCodec = MediaCodec.createDecoderByType(mimeType);
        }
        return mediaCodec;
    }

    /**
     * Maps the EXIF orientation tag to 90, 180 or 270; a normal or missing tag, an empty uri and
     * any exception all give 0.
     */
    public static int getExifRotation(Context context, String uri) {
        ParcelFileDescriptor pfd = null;
        try {
            if (TextUtils.isEmpty(uri)) {
                return 0;
            }
            ExifInterface exif;
            if (uri.startsWith("content://")) {
                // ExifInterface accepts a FileDescriptor only from API 24, so older versions fall
                // back to the MediaStore DATA path looked up by getPathFromUri.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    pfd = openUriDescriptor(context, Uri.parse(uri), "r");
                    exif = new ExifInterface(pfd.getFileDescriptor());
                } else {
                    String path = MediaUtils.getPathFromUri(context, Uri.parse(uri));
                    exif = new ExifInterface(path);
                }
            } else {
                exif = new ExifInterface(uri);
            }
            // Flipped and transposed orientations have no case here and end up as 0.
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
            }
            return 0;
        } catch (Exception e) {
            if (LogUtils2.DEBUG) {
                e.printStackTrace();
            }
        } finally {
            // Runs on every exit, including the returns inside try, so an opened descriptor is
            // always closed.
            if (pfd != null) {
                try {
                    pfd.close();
                } catch (Exception e) {
                }
            }
        }
        return 0;
    }


    /**
     * Takes a frame with getFrameAtTime(), rotates it by the video's rotation metadata, then
     * scales and crops it to the requested size. If an exception occurs, the bitmap variable is
     * returned as it stands, null when the failure came before the frame was assigned.
     */
    public static Bitmap getVideoThumbnail(Context context, String path, int max_size_width, int max_size_height) {
        ParcelFileDescriptor pfd = null;
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (path.startsWith("content://")) {
                // content uri 解码
                pfd = openUriDescriptor(context, Uri.parse(path), "r");
                retriever.setDataSource(pfd.getFileDescriptor());
            } else {
                retriever.setDataSource(path);
            }
            Bitmap frame = retriever.getFrameAtTime();
            // 获取视频的方向
            int degree = 0;
            String mDegree = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            if (!TextUtils.isEmpty(mDegree)) {
                try {
                    // A rotation value that is not a number leaves degree at 0, so the frame is
                    // used unrotated.
                    degree = Integer.valueOf(mDegree);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            if (degree != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(degree);
                // Passing true as the filter smooths the rotated pixels; afterwards only the
                // rotated copy is kept.
                bitmap = Bitmap.createBitmap(frame, 0, 0, frame.getWidth(), frame.getHeight(), matrix, true);
                // Release image bitmap
                frame.recycle();
            } else {
                bitmap = frame;
            }
            // 缩放并裁剪为 max_size_width x max_size_height 的缩略图
            return ThumbnailUtils.extractThumbnail(bitmap, max_size_width, max_size_height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // The retriever and the descriptor are released on every path, including the
                // normal return from the try block.
                retriever.release();
            } catch (Exception ignore) {
            }
            if (pfd != null) {
                try {
                    pfd.close();
                } catch (Exception ignore) {
                }
            }
        }

        return bitmap;
    }

    /**
     * 通过Uri获取文件路径
     */
    public static String getPathFromUri(Context context, Uri uri) {
        // Null uri or context gives null without querying.
        if (uri == null || context == null) {
            return null;
        }
        Cursor cursor = null;
        try {
            // Queries only the MediaStore DATA column and returns the first row's value; if the
            // provider has no such column, getColumnIndexOrThrow throws, the exception is caught
            // and null is returned.
            String[] projection = new String[]{(MediaStore.Images.Media.DATA)};
            cursor = context.getContentResolver().query(uri, projection, null, null, null);
            if (cursor != null && cursor.moveToNext()) {
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                return cursor.getString(column_index);
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * The caller owns the returned descriptor and must close it; every caller in this class passes
     * mode "r".
     */
    public static ParcelFileDescriptor openUriDescriptor(Context context, @NonNull Uri uri, String mode) throws FileNotFoundException, SecurityException {
        return context.getContentResolver().openFileDescriptor(uri, mode);
    }

    /**
     * Rescales desSize in place from the data-to-destination ratios; dataSize is not changed.
     * Example: data 500x400 and des 1000x1000 give ratios 0.5 and 0.4; CENTER_CROP picks 0.5 and
     * des becomes 500x500, CENTER_INSIDE picks 0.4 and des becomes 400x400.
     */
    public static void scaleSize(ImageView.ScaleType scaleType, Size dataSize, Size desSize) {
        float scaleX = dataSize.width / (float) (desSize.width);
        float scaleY = dataSize.height / (float) (desSize.height);
        float scale = 1.0f;
        float maxScale;
        switch (scaleType) {
            case CENTER_CROP:
                maxScale = Math.max(scaleX, scaleY);
                // 不放大
                if (maxScale > 1.0f) {
                    // With data 2000x1000 and des 1000x1000 maxScale is 2, so scale stays 1 and
                    // des is not enlarged past its own size.
                    break;
                }
                scale = maxScale;
                break;
            case CENTER_INSIDE:
                scale = Math.min(scaleX, scaleY);
                break;
            // Any other scale type keeps scale at 1, leaving desSize unchanged.
            default:
                break;
        }
        // ceil rounds fractions up, for example 333 * 0.5 = 166.5 becomes 167.
        desSize.width = (int) Math.ceil(desSize.width * scale);
        desSize.height = (int) Math.ceil(desSize.height * scale);
    }

    /**
     * 获取音频或视频播放时长（微秒）
     * @param path 媒体路径
     * @param type 0 音频，1 视频
     * @return -1表示获取失败
     */
    public static long getTrackDuration(String path, int type) {
        MediaExtractor extractor = null;
        try {
            // A failed open is logged only in DEBUG mode, and the null extractor then yields -1.
            extractor = createExtractor(AppHolder.getApplication(), path);
        } catch (IOException e) {
            if (LogUtils2.DEBUG) {
                e.printStackTrace();
            }
        }
        if (extractor == null) {
            return -1;
        }
        int index = -1;
        // A type other than 0 or 1 leaves index at -1, so the result is -1.
        if (type == 0) {
            index = selectAudioTrack(extractor);
        } else if (type == 1) {
            index = selectVideoTrack(extractor);
        }
        if (index == -1) {
            return -1;
        }
        MediaFormat mediaFormat = extractor.getTrackFormat(index);
        // The duration comes from the track's format metadata, in microseconds, not from reading
        // samples.
        return mediaFormat.getLong(MediaFormat.KEY_DURATION);
    }

    /**
     * 获取缩放后的Bitmap
     * @param path 图片路径或 content uri
     * @param scaleType 缩放类型
     * @param desSize 希望的大小
     */
    public static Bitmap getScaledBitmap(String path, ImageView.ScaleType scaleType, Size desSize) {
        // 获取图片的原始大小
        PexodeOptions encodeOptions = new PexodeOptions();
        // First pass: justDecodeBounds reads only the source size into the options. The same
        // options object is reused for the second decode, so the other flags set here apply to
        // both passes.
        encodeOptions.allowDegrade2System = true;
        encodeOptions.justDecodeBounds = true;
        encodeOptions.forceStaticIfAnimation = true;
        encodeOptions.outMimeType = com.taobao.pexode.mimetype.a_2.e;
        try {
            MediaUtils.decodeImage(AppHolder.getApplication(), path, encodeOptions);
        } catch (Exception e) {
            if (LogUtils2.DEBUG) {
                e.printStackTrace();
            }
            return null;
        }

        // Integer division gives whole sample factors. Example: a 4000x3000 source into 1000x1000
        // gives 4 and 3; CENTER_INSIDE takes 3, every other type, FIT_XY included, takes 4.
        int scaleWidth = encodeOptions.outWidth / desSize.width;
        int scaleHeight = encodeOptions.outHeight / desSize.height;
        int scale = 0;
        switch (scaleType) {
            case CENTER_INSIDE:
                scale = Math.min(scaleWidth, scaleHeight);
                break;
            case FIT_XY:
                // FIT_XY先按最大scale处理
            default:
                scale = Math.max(scaleWidth, scaleHeight);
                break;
        }

        // A factor of 0, from a source smaller than desSize on the chosen side, becomes 1, meaning
        // no subsampling.
        if (scale == 0) {
            scale = 1;
        }

        // 按scale进行缩放
        encodeOptions.justDecodeBounds = false;
        // Second pass decodes real pixels with that sample size; the final scale below is computed
        // from the decoded bitmap's actual size, not from this factor.
        encodeOptions.sampleSize = scale;
        com.taobao.pexode.b_2 decodeRet = null;
        Matrix encodeMatrix = null;
        try {
            decodeRet = MediaUtils.decodeImage(AppHolder.getApplication(), path, encodeOptions);
        } catch (Exception e) {
            if (LogUtils2.DEBUG) {
                e.printStackTrace();
            }
            return null;
        }
        Bitmap desBitmap = null;
        if (decodeRet != null && decodeRet.bitmap != null) {
            // Rotation is put into the matrix first and preScale then prepends the scale, so the
            // bitmap is scaled along its unrotated axes and then rotated.
            float rotation = MediaUtils.getExifRotation(AppHolder.getApplication(), path);
            if (rotation != 0) {
                encodeMatrix = new Matrix();
                encodeMatrix.postRotate(rotation);
            }
            Bitmap bitmap = decodeRet.bitmap;
            // Example: a decoded 1000x750 bitmap with desSize 500x500 gives 0.5 and about 0.667;
            // CENTER_INSIDE uses 0.5 for 500x375, the default uses 0.667 for about 667x500, and
            // FIT_XY stretches to 500x500.
            float finalScaleX = (float) desSize.width / bitmap.getWidth();
            float finalScaleY = (float) desSize.height / bitmap.getHeight();
            float finalScale = 0;
            switch (scaleType) {
                // Each axis is scaled on its own, so the aspect ratio can change.
                case FIT_XY:
                    if (finalScaleX != 1F || finalScaleY != 1F) {
                        if (encodeMatrix == null) {
                            encodeMatrix = new Matrix();
                        }
                        encodeMatrix.preScale(finalScaleX, finalScaleY);
                    }
                    break;
                case CENTER_INSIDE:
                    finalScale = Math.min(finalScaleX, finalScaleY);
                    if (finalScale != 1F) {
                        if (encodeMatrix == null) {
                            encodeMatrix = new Matrix();
                        }
                        encodeMatrix.preScale(finalScale, finalScale);
                    }
                    break;
                // Covers CENTER_CROP and all other types: the image is scaled to cover desSize but
                // not cropped, so one side can be larger than requested.
                default:
                    finalScale = Math.max(finalScaleX, finalScaleY);
                    if (finalScale != 1F) {
                        if (encodeMatrix == null) {
                            encodeMatrix = new Matrix();
                        }
                        encodeMatrix.preScale(finalScale, finalScale);
                    }
                    break;
            }
            // A new bitmap is made only when a rotation or scale is needed, and then the decoded
            // one is recycled; otherwise the decoded bitmap is returned as is.
            if (encodeMatrix != null) {
                desBitmap = Bitmap.createBitmap(decodeRet.bitmap, 0, 0, decodeRet.bitmap.getWidth(), decodeRet.bitmap.getHeight(), encodeMatrix, true);
                decodeRet.bitmap.recycle();
            } else {
                desBitmap = decodeRet.bitmap;
            }
        }
        return desBitmap;
    }
    /**
     * 截取视频并压缩
     *
     * @param path        源视频路径
     * @param desPath     截取后的视频路径
     * @param length      截取时长（ms）
     * @param cropFromStart 是否从头开始截取
     * @param listener    状态回调
     * @return 转码管线，无需截取时返回 null
     */
    public static MediaPipeline transcodeClip(String path, String desPath, long length, boolean cropFromStart, OnTranscodeListener listener) {
        VideoMetadataReader sourceVideo = new VideoMetadataReader(path);
        // getDuration is compared directly to length and later multiplied by 1000 with it, so both
        // are in the same unit; a source no longer than the clip reports success with the original
        // path and returns null, which callers must handle.
        if (sourceVideo.getDuration() <= length) {
            if (listener != null) {
                listener.onTranscoderResult(true, path, null);
            }
            return null;
        }
        // Output keeps the source width and height, so no resizing happens here.
        VideoConfig config = new VideoConfig.VideoConfigBuilder().setSize(sourceVideo.getWidth(), sourceVideo.getHeight()).build();
        MediaPipeline pipeline = new MediaPipeline(config, 0);

        // The scene spans 0 to length * 1000 on the output timeline.
        VideoScene scene = new VideoScene(0L, length * 1000, 0, new Size(sourceVideo.getWidth(), sourceVideo.getHeight()));
        // Example: duration 10000 and length 3000 give a source window of 0 to 3,000,000 from the
        // start, otherwise 7,000,000 to 10,000,000, the last part of the video.
        long sourceStart = cropFromStart ? 0 : (sourceVideo.getDuration() - length) * 1000;
        VideoFrameSource.VideoFrameSourceConfig mediaTrackSourceConfig = new VideoFrameSource.VideoFrameSourceConfig(path, sourceStart, sourceStart + length * 1000);
        scene.addLayer(scene.newLayerBuilder().setVideoSource(mediaTrackSourceConfig, true));
        pipeline.addTrackSource(scene);
        // The pipeline is prepared, given its output path and listener, then started; an
        // IOException from any of these steps is sent to the listener as a failure, and the
        // pipeline is still returned.
        try {
            pipeline.prepare();
            pipeline.transcodeTo(desPath, listener);
            pipeline.start();
        } catch (IOException e) {
            if (LogUtils2.DEBUG) {
                e.printStackTrace();
            }
            if (listener != null) {
                // Appending "" turns a null message into the text "null".
                listener.onTranscoderResult(false, null, e.getLocalizedMessage() + "");
            }
        }
        return pipeline;
    }
}
