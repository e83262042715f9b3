/*
 * Gathers metadata for local image and video files into LocalFileDTO records ahead of upload.
 * createFileDTO or createFileDTOForced builds a record from filesystem attributes and a per-device
 * session string. readImageInfo then fills extraInfo from EXIF tags and decoded bounds, and
 * readVideoInfo does the same from MediaMetadataRetriever; each overwrites createTime when a
 * capture date parses. Both readers pass their raw dimensions through computeRotatedSize, so the
 * stored width and height describe the displayed orientation. The static block resolves the cache
 * directories once at class load, which requires the application from AppInfo2 to be available by
 * then.
 */
package com.yc.module.upload.file;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.oss.common.utils.BinaryUtil;
import com.ta.utdid2.device.DeviceInfo;
import com.yc.foundation.util.AppInfo2;
import com.yc.foundation.util.Logger2;
import com.yc.module.upload.constant.FileType;
import com.yc.module.upload.dto.LocalFileDTO;
import com.yc.sdk.SdkServiceLocator;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

public class FileUtil2 {
    private static List<File> fileList = new ArrayList<>();
    private static Set<String> fileHashes = new HashSet<>();
    private static Map<String, LocalFileDTO> fileCache = new HashMap<>();
    /**
     * 云盘上传目录, 是公共的图片存储目录
     */
    @Deprecated
    public static File dcimDir;

    public static File thumbnailDir;
    public static File videoShotDir;
    // 文件大小单位
    private static String[] sizeUnits;

    static {
        if (Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) != null){
            dcimDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath()
                    + File.separator + "clouddisk" + File.separator);
        } else {
            dcimDir = null;
        }

        // The external cache directory is preferred and the internal cache is the fallback; if
        // both are null, thumbnailDir and videoShotDir stay null.
        File cacheDir = AppInfo2.getApplication().getExternalCacheDir();
        if (cacheDir != null) {
            thumbnailDir = new File(cacheDir + File.separator + "clouddisk/thumbnail/");
            videoShotDir = new File(cacheDir + File.separator + "clouddisk/viddeoshot/");

        } else if (AppInfo2.getApplication().getCacheDir() != null){
            thumbnailDir = new File(AppInfo2.getApplication().getCacheDir() + File.separator + "clouddisk/thumbnail/");
            videoShotDir = new File(AppInfo2.getApplication().getCacheDir() + File.separator + "clouddisk/viddeoshot/");
        }
        sizeUnits = new String[]{"B", "KB", "MB", "GB", "TB"};
    }

    /**
     * 得到文件的md5值（文件全路径）
     */
    public static String getFileMd5(String path)
            throws IOException, NoSuchAlgorithmException {
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(path);
            byte[] buffer = new byte[1024];
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // Reads in 1 KB chunks until read returns -1; a zero-length read adds nothing to the
            // digest.
            for (int numRead = 0; numRead != -1; ) {
                numRead = fis.read(buffer);
                if (numRead > 0)
                    md5.update(buffer, 0, numRead);
            }
            return convertHashToString(md5.digest());
        } catch (Exception e) {
            throw e;
        } finally {
            try {
                fis.close();
            } catch (Exception e) {}
        }
    }

    /**
     * Each byte is masked to 0..255 and offset by 0x100 so that its hex form always has three
     * digits, and dropping the first digit leaves a zero-padded pair. For example, byte 0x0A
     * becomes 266, which is "10a" in hex, then "0a". A 16-byte MD5 digest therefore yields 32
     * characters.
     */
    private static String convertHashToString(byte[] md5Bytes) {
        String returnVal = "";
        for (int i = 0; i < md5Bytes.length; i++) {
            returnVal += Integer
                    .toString((md5Bytes[i] & 0xff) + 0x100, 16)
                    .substring(1);
        }
        return returnVal.toLowerCase();
    }

    /**
     * Writes latitude, longitude, width and height into extraInfo, and replaces createTime with
     * the EXIF capture time when that time parses to a positive value. If the EXIF data cannot be
     * opened, the error is logged and only the unrotated size is recorded.
     */
    public static void readImageInfo(LocalFileDTO fileDTO) {
        if (fileDTO == null) {
            return;
        }
        long startTime = System.currentTimeMillis();
        if (fileDTO.extraInfo == null) {
            fileDTO.extraInfo = new JSONObject();
        }
        ExifInterface exifInterface = null;
        try {
            exifInterface = new ExifInterface(fileDTO.path);
        } catch (IOException e) {
            Logger2.e("FileUtil", "ExifInterface error:" + e);
            e.printStackTrace();
        }
        int degree = 0;
        if (exifInterface != null) {
            String picLatitude = exifInterface
                    .getAttribute(ExifInterface.TAG_GPS_LATITUDE);
            String picLongitude = exifInterface
                    .getAttribute(ExifInterface.TAG_GPS_LONGITUDE);
            String latitudeRef = exifInterface.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF);
            String longitudeRef = exifInterface.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF);
            String dateTime = exifInterface.getAttribute(ExifInterface.TAG_DATETIME);
            int oritation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Only the three pure rotation values change degree; mirrored, transposed or missing
            // orientation leaves it at 0.
            switch (oritation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }

            Logger2.d("FileUtil", "readImageInfo:" + "latValue=" + picLatitude + " lngValue=" + picLongitude
                    + " dateTime=" + dateTime + "  rotation=" + degree);

            long timestamp = 0;
            if (!TextUtils.isEmpty(dateTime)) {
                try {
                    // EXIF DateTime carries no zone, so it is parsed in the device's default time
                    // zone; a parse failure leaves timestamp at 0 and createTime untouched.
                    DateFormat format = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss");
                    Date date = format.parse(dateTime);
                    Logger2.d("FileUtil", "read image taken time:" + date);
                    timestamp = date.getTime();
                } catch (ParseException e) {
                }
            }

            if (timestamp > 0) {
                fileDTO.createTime = timestamp;
            }
            double lat = UploadUtil.parseGpsCoordinate(picLatitude, latitudeRef);
            double lng = UploadUtil.parseGpsCoordinate(picLongitude, longitudeRef);

            // parseGpsCoordinate returns 0 when the tag is absent, and that zero is stored as the
            // string "0" rather than as a number.
            fileDTO.extraInfo.put("latitude", lat == 0 ? "0" : lat );
            fileDTO.extraInfo.put("longitude", lng == 0 ? "0" : lng);
        }

        BitmapFactory.Options ops = new BitmapFactory.Options();
        // inJustDecodeBounds fills outWidth and outHeight without allocating pixels, so decodeFile
        // returns no bitmap in this mode.
        ops.inJustDecodeBounds = true;
        Bitmap result = BitmapFactory.decodeFile(fileDTO.path, ops);
        // A 4000x3000 photo tagged ROTATE_90 is stored as width 3000 and height 4000.
        int[] widthAndHeight = FileUtil2.computeRotatedSize(ops.outWidth, ops.outHeight, degree);
        fileDTO.extraInfo.put("width", widthAndHeight[0]);
        fileDTO.extraInfo.put("height", widthAndHeight[1]);

        if (result != null && !result.isRecycled()) {
            result.recycle();
        }

        if (Logger2.DEBUG) {
            Logger2.d("FileUtil", "readImageInfo finish:" + fileDTO.extraInfo);
            Logger2.d("FileUtil", "readImageInfo timeCosts:" + (System.currentTimeMillis() - startTime));
        }
    }

    /**
     * Throws IOException only when the data source cannot be set, and releases the retriever
     * first; later parse failures are logged and leave defaults in place.
     */
    public static void readVideoInfo(LocalFileDTO fileDTO) throws IOException {
        if (fileDTO == null || TextUtils.isEmpty(fileDTO.path)) {
            return;
        }
        long startTime = System.currentTimeMillis();
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(fileDTO.path);
        } catch (Exception e) {
            Logger2.e("FileUtil", e.toString());
            retriever.release();
            throw new IOException(e);
        }
        String duration = retriever
                .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION); // 播放时长单位为毫秒
        retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
        String rotationStr = retriever
                .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
        String widthStr = retriever
                .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        String heightStr = retriever
                .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        String dateStr = retriever
                .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DATE);
        String location = retriever
                .extractMetadata(MediaMetadataRetriever.METADATA_KEY_LOCATION);
        // The retriever is released here because every needed value is already held as a string.
        retriever.release();
        int width = 0;
        int height = 0;
        int rotation = 0;
        // The three parses share one try block. A missing width therefore leaves height and
        // rotation at 0, while a missing rotation still keeps the parsed width and height.
        try{
            width = Integer.parseInt(widthStr);
            height = Integer.parseInt(heightStr);
            rotation = Integer.parseInt(rotationStr);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        int[] widthAndHeight = FileUtil2.computeRotatedSize(width, height, rotation);
        width = widthAndHeight[0];
        height = widthAndHeight[1];

        Logger2.d("FileUtil", "readVideoInfo:" + "width=" + width + " height=" + height + " date=" + dateStr + " duration=" + duration
               + " location=" + location);

        long timestamp = 0;
        try {
            if (!TextUtils.isEmpty(dateStr)) {
                // Expects dates like "20190501T123000.000Z"; the Z is matched as a literal, so the
                // value is read in UTC explicitly.
                DateFormat format = new SimpleDateFormat("yyyyMMdd'T'HHmmss.SSS'Z'");
                format.setTimeZone(TimeZone.getTimeZone("UTC"));
                Date date = format.parse(dateStr);
                Logger2.d("FileUtil", "read video taken time:" + date);
                timestamp = date.getTime();
                if (timestamp > 0) {
                    // The parsed epoch milliseconds pass through TimeUtil.toHours before becoming
                    // createTime, whereas readImageInfo stores its parsed milliseconds directly.
                    timestamp = TimeUtil.toHours(timestamp);
                }
            }
        } catch (Exception e) {
            Logger2.w("FileUtil", "read video taken time error:" + dateStr);
            timestamp = 0;
        }

        if (timestamp > 0) {
            fileDTO.createTime = timestamp;
        }
        if (fileDTO.extraInfo == null) {
            fileDTO.extraInfo = new JSONObject();
        }
        fileDTO.extraInfo.put("duration", duration);
        fileDTO.extraInfo.put("width", width);
        fileDTO.extraInfo.put("height", height);

        if (!TextUtils.isEmpty(location)) {
            // Strips the trailing slash from values such as "+37.5090-122.2560/".
            location = location.replace("/", "");
            String latitude = null;
            String longitude = null;
            char[] chars = location.toCharArray();
            // 第二个正负号处把位置拆成纬度和经度
            for (int i = 0; i < chars.length; i++) {
                if (chars[i] == '+' || chars[i] == '-') {
                    // A sign at index 0 belongs to the latitude, so only a later sign splits the
                    // string: "+37.5090-122.2560" gives "+37.5090" and "-122.2560".
                    if (i > 0) {
                        latitude = location.substring(0, i);
                        longitude = location.substring(i, chars.length);
                        break;
                    }
                }
            }

            try {
                double latitude1 = Double.parseDouble(latitude);
                double longitude1 = Double.parseDouble(longitude);
                // A zero coordinate is left out here, unlike readImageInfo, which writes "0".
                if (latitude1 != 0) {
                    fileDTO.extraInfo.put("latitude", latitude1);
                }
                if (longitude1 != 0) {
                    fileDTO.extraInfo.put("longitude", longitude1);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        Logger2.d("FileUtil", "readVideoInfo finish:" + fileDTO.extraInfo);
        Logger2.d("FileUtil", "readVideoInfo timeCosts:" + (System.currentTimeMillis() - startTime));
    }

    public static LocalFileDTO createFileDTO(File child, FileType fileType) {
        return createFileDTOForced(child, fileType, false);
    }

    private static String cachedSession;
    private static String cachedUtdid;

    /**
     * createAnyway skips the existence and directory checks, but the fields are still read from
     * child. createTime starts as lastModified and is overwritten later by readImageInfo or
     * readVideoInfo when a capture date is found.
     */
    public static LocalFileDTO createFileDTOForced(File child, FileType fileType, boolean createAnyway) {
        if (createAnyway || (child != null && child.exists() && !child.isDirectory())) {
            LocalFileDTO file = new LocalFileDTO();
            file.createTime = child.lastModified();
            file.modifyTime = child.lastModified();
            file.path = child.getAbsolutePath();
            file.name = child.getName();
            file.size = child.length();
            // fileFormat keeps the leading dot, so "photo.JPG" gives ".JPG"; a name without a dot
            // gets an empty format.
            int pos = child.getName().lastIndexOf(".");
            if (pos == -1) {
                file.fileFormat = "";
                Logger2.w("FileUtil", "createLocalFileDTOByFile: get fileFormat fail");
            } else {
                file.fileFormat = child.getName().substring(pos);
            }
            file.fileType = fileType.value();
            file.fileSession = getFileSession();
            return file;
        } else {
            return null;
        }
    }

    /**
     * The session is the Base64 of "deviceId+utdid". It is kept in cachedSession and rebuilt only
     * when the utdid differs from cachedUtdid. A null or empty utdid is treated as "user", so it
     * still produces a stable session.
     */
    public static String getFileSession() {
        String utdid;
        if (SdkServiceLocator.getUtdid() != null) {
            utdid = SdkServiceLocator.getUtdid();
        } else {
            utdid = "user";
        }
        utdid = TextUtils.isEmpty(utdid) ? "user" : utdid;

        if (cachedSession == null || !TextUtils.equals(utdid, cachedUtdid)) {
            Logger2.d("FileUtil", "start generate file session");
            // getBytes uses the platform default charset for the deviceId+utdid string.
            final String fileSession = BinaryUtil.toBase64String(new StringBuffer().append(
                    DeviceInfo.getDevice(AppInfo2.getApplication()).getDeviceId()).append("+")
                    .append(utdid)
                    .toString().getBytes());

            cachedSession = fileSession;
            cachedUtdid = utdid;
        }
        return cachedSession;
    }

    /**
     * Swaps the pair only when rotation mod 180 is 90, as for 90 and 270; 0 and 180 keep the
     * order. For example, 1920x1080 at 90 returns {1080, 1920}.
     */
    public static int[] computeRotatedSize(int videoWidth, int videoHeight, int rotation) {
        int[] re = new int[2];
        if (rotation % 180 == 90) {
            re[0] = videoHeight;
            re[1] = videoWidth;
        } else {
            re[0] = videoWidth;
            re[1] = videoHeight;
        }
        return re;
    }
}
