/*
 * Prepares and renders a dubbed video. init derives per-session folders under the app files
 * directory from the product. downloadResource and downloadBrandLogo fetch the dub resource
 * archive and an optional logo image, and setAudioPath collects one recording per subtitle index.
 * composeVideo stacks the background video, the logo and the recordings into a MediaPipeline that
 * writes an mp4. init must run first, and several methods return early, report failure or return
 * null otherwise. checkLocalResource loads profile.json into dubFile and fills its play paths,
 * which composeVideo and getPlayVideoPath then read, and release deletes the session recordings,
 * prunes old resource folders and cancels downloads.
 */
package com.yc.module.dub.edit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.fenvevo.android.OscarDeviceInfo;
import com.fenvevo.android.audio.AudioConfig;
import com.fenvevo.android.audio.AudioDecodeDataProcessor;
import com.fenvevo.android.base.Position;
import com.fenvevo.android.base.Size;
import com.fenvevo.android.media.OnTranscodeListener;
import com.fenvevo.android.model.MediaPipeline;
import com.fenvevo.android.model.VideoScene;
import com.fenvevo.android.processor.AnchorSizeProcessor;
import com.fenvevo.android.processor.bitmap.AsyncBitmapFrameSource;
import com.fenvevo.android.util.OscarFileUtils;
import com.fenvevo.android.video.VideoConfig;
import com.fenvevo.android.video.VideoFrameSource;
import com.taobao.downloader.Downloader;
import com.taobao.downloader.request.DownloadListener;
import com.yc.foundation.framework.Debugger;
import com.yc.foundation.util.AppInfo2;
import com.yc.foundation.util.DeviceUtil;
import com.yc.foundation.util.FileUtils2;
import com.yc.module.dub.dto.DubFileVO;
import com.yc.module.dub.dto.DubProductDTO;
import com.yc.module.dub.dto.SubtitleListVO;
import com.yc.module.dub.dto.SubtitleVO;
import com.yc.module.dub.recorder.util.DubRecorderTracker;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * 配音视频合成器
 *
 * 包括：
 * 1 配音资源及品牌图片的下载
 * 2 本地配音资源检查
 * 3 视频合成
 * 4 缓存清理
 */
public class DubVideoComposer {
    /**
     * Checked at the top of every method, including the anonymous listeners. When
     * AndroidInstantRuntime.support returns true for the method's id, the call is handed to
     * ipc$dispatch with this and the arguments, and the rest of the body is skipped.
     */
    private static transient IpChange $ipChange;

    /**
     * Set only as the last step of init. setAudioPath, composeVideo, getResourceDir and
     * downloadResource all bail out while it is false, and clearCache uses it to decide whether
     * any resource folder is kept.
     */
    private boolean isInit = false;
    /**
     * Built as dubVoiceId, then "_", then the current millis, so each init gets its own record
     * folder; for example id "v1" at millis 1000 gives "v1_1000".
     */
    private String recordSessionId;

    private String dubRootDir;//根目录
    private String recordDir;//录音文件
    /**
     * dubResDir, adDir and createDir end with a separator, while recordDir does not, so callers
     * append file names directly to the first three.
     */
    private String dubResDir;//配音资源文件目录
    private String adDir; //广告目录
    private String createDir; //拼接产品目录

    /**
     * With recording on, the canvas is RECORD_SIZE 1408x792. The 384x576 recording column sits at
     * (0,117) and the 1024x576 background at (384,117), since 384+1024=1408 and 117+576=693 fits
     * within 792. Without recording, the background uses DEFAULT_SIZE and fills the canvas.
     */
    public static final int[] SUBTITLE_SIZE = new int[]{384, 576};//录制画面尺寸
    public static final int[] RECORD_SIZE = new int[]{1408, 792};//录像模式合成尺寸
    public static final int[] BACKGROUND_SIZE = new int[]{1024, 576};//视频区尺寸
    public static final int[] DEFAULT_SIZE = new int[]{1280, 720};//默认尺寸

    private DubProductDTO dubProductDTO;
    private SubtitleListVO subtitleList;
    /**
     * Keyed by subtitle index. composeVideo reads keys 0 to n-1, or only 0 in paragraph mode;
     * putting the same index again replaces the earlier path.
     */
    private HashMap<Integer, String> audioPaths = new HashMap<>();

    //配音资源描述
    private DubFileVO dubFile;
    //下载
    private int downloadTaskId = -1;
    /**
     * -1 means no download was started. release cancels any id other than -1, and the ids are
     * never reset.
     */
    private int brandLogoTaskId = -1;

    public void init(DubProductDTO dubProductDTO) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23909")) {
            Object[] objs = new Object[2];
            objs[0] = this;
            objs[1] = dubProductDTO;
            ipChange.ipc$dispatch("23909", objs);
            return;
        }
        // Keeps a reference to the product, because composeVideo may later write scoreStatus on
        // it.
        this.dubProductDTO = dubProductDTO;
        this.subtitleList = dubProductDTO.subtitles;
        // The flag stays true when the product does not support scoring, and also for an empty
        // subtitle list, so scoreStatus becomes 0. With scoring supported, it becomes 0 only if
        // every subtitle is mixed content.
        boolean compareScore = true;
        for (SubtitleVO subtitle : subtitleList.subtitles) {
            if(dubProductDTO.isSupportScore()){
                compareScore &= subtitle.isMixedContent();
            }
        }
        if(compareScore){
            this.dubProductDTO.scoreStatus = 0;
        }

        this.dubRootDir = OscarFileUtils.getAppFilesDirPath(AppInfo2.getApplication()) + File.separator + "Dubbing";

        // A fresh millis stamp per init means a second init on the same object points recordDir at
        // a new folder, and the previous one is no longer reached by clearCache.
        this.recordSessionId = this.dubProductDTO.dubVoiceId + "_" + System.currentTimeMillis();

        this.dubResDir = this.dubRootDir + File.separator + "dub_res" + File.separator;
        this.recordDir = this.dubRootDir + File.separator + "record" + File.separator + this.recordSessionId;
        this.adDir = this.dubRootDir + File.separator + "ad" + File.separator;
        this.createDir = this.dubRootDir + File.separator + "create" + File.separator;

        // Flipped last, so the guards in other methods see the directories already assigned.
        this.isInit = true;
    }

    public void setAudioPath(int index, String audioPath) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23925")) {
            Object[] objs = new Object[3];
            objs[0] = this;
            objs[1] = Integer.valueOf(index);
            objs[2] = audioPath;
            ipChange.ipc$dispatch("23925", objs);
            return;
        }
        // Paths given before init are dropped silently.
        if (!isInit) {
            return;
        }

        this.audioPaths.put(index, audioPath);
    }

    /**
     * 视频合成
     */
    public MediaPipeline composeVideo(Context context, OnTranscodeListener onTranscodeListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23910")) {
            return (MediaPipeline) ipChange.ipc$dispatch("23910", new Object[]{this, context, onTranscodeListener});
        }
        // Failures are reported through the listener as success=false with a message, and null is
        // returned instead of a pipeline.
        if (!isInit) {
            if (onTranscodeListener != null) {
                onTranscodeListener.onTranscoderResult(false, null, "未初始化");
            }
            return null;
        }

        // On success this also leaves dubFile non-null with playVideoPath and playAudioPath set,
        // which the sources built below read.
        boolean checkLocalResource = checkLocalResource(dubProductDTO.dubVoiceId, getResourceDir());
        if (!checkLocalResource) {
            if (onTranscodeListener != null) {
                onTranscodeListener.onTranscoderResult(false, null, "配音资源文件不存在");
            }
            return null;
        }

        // If the create folder cannot be made, null is returned without calling the listener.
        String createPath = createOutputPath();
        if (TextUtils.isEmpty(createPath)) {
            return null;
        }

        Size variableDubSize;
        if (DubProductDTO.hasRecordVideo) {
            variableDubSize = new Size(RECORD_SIZE[0], RECORD_SIZE[1]);
        } else {
            variableDubSize = new Size(DEFAULT_SIZE[0], DEFAULT_SIZE[1]);
        }

        // Set globally through OscarDeviceInfo before the pipeline is built.
        OscarDeviceInfo.setConfig("createFrameTime", 33000000L);

        VideoConfig videoConfig = new VideoConfig.VideoConfigBuilder()
                .setSize(variableDubSize.width, variableDubSize.height)
                .setFrameRate(30)
                .build();

        AudioConfig audioConfig = new AudioConfig.Builder()
                .build();
        MediaPipeline target = new MediaPipeline(videoConfig, audioConfig, 0);

        // Times are the summed subtitle durations scaled by 1000, the same scale the per-subtitle
        // scenes below use. For example, durations 2000 and 3000 give a background scene from 0 to
        // 5,000,000.
        VideoScene videoScene = new VideoScene(0, totalSceneDuration(subtitleList.subtitles) * 1000, 1,
                DubProductDTO.hasRecordVideo ?
                        new Size(BACKGROUND_SIZE[0], BACKGROUND_SIZE[1])
                        : variableDubSize,//设计尺寸
                DubProductDTO.hasRecordVideo ?
                        new Position(384, 117) : null,//位置
                null);

        // Both background sources are trimmed to the scene duration, and the background audio is
        // mixed at volume 0.6.
        VideoFrameSource.VideoFrameSourceConfig sourceConfig = new VideoFrameSource.VideoFrameSourceConfig(dubFile.playVideoPath, 0, videoScene.getDuration());
        VideoFrameSource videoFrameSource = new VideoFrameSource(sourceConfig);
        AudioDecodeDataProcessor videoAudioProcessor = new AudioDecodeDataProcessor(dubFile.playAudioPath, 0, videoScene.getDuration(), true);

        videoScene.addLayer(videoScene.newLayerBuilder()
                .setVideoProcessor(videoFrameSource)
                .setAudioProcessor(videoAudioProcessor)).getAudioTrack()
                .setVolume(0.6f);//设置背景音量

        target.addTrackSource(videoScene);

        // The logo is drawn only in recording mode, and only if downloadBrandLogo already saved
        // the file under the short MD5 of the URL. It covers the whole canvas, stretched with
        // FIT_XY.
        if(DubProductDTO.hasRecordVideo && !TextUtils.isEmpty(dubProductDTO.brandLogoUrl)){
            String brandLogoPath = adDir + DeviceUtil.getShortMd5(dubProductDTO.brandLogoUrl);
            if(FileUtils2.isFileExist(brandLogoPath)){
                VideoScene logoScene = new VideoScene(0, videoScene.getDuration(), 0, variableDubSize);//设计尺寸
                AsyncBitmapFrameSource version = new AsyncBitmapFrameSource(brandLogoPath, variableDubSize, ImageView.ScaleType.FIT_XY);
                logoScene.addLayer(logoScene.newLayerBuilder()
                        .setVideoProcessor(version));

                target.addTrackSource(logoScene);
            }
        }


        // Lays the recordings end to end. With durations 2000 and 3000, scene 0 spans 0 to
        // 2,000,000 and scene 1 spans 2,000,000 to 5,000,000, each reading audioPaths at its own
        // index.
        int index = 0;
        long startTime = 0;
        Size recordSize = new Size(SUBTITLE_SIZE[0], SUBTITLE_SIZE[1]);
        while (index < subtitleList.subtitles.size()) {
            long sceneDuration;
            // In paragraph mode the single recording spans the total duration, and the loop breaks
            // after the first pass, so only audioPaths index 0 is used.
            if (DubProductDTO.isRecordByParagraph) {
                sceneDuration = totalSceneDuration(subtitleList.subtitles);
            } else {
                sceneDuration = subtitleList.subtitles.get(index).sceneDuration;
            }

            long endTime = startTime + sceneDuration * 1000;
            VideoScene movieScene = new VideoScene(startTime, endTime,
                    1, recordSize,//设计尺寸
                    new Position(0, 117),//位置
                    null);

            if (DubProductDTO.hasRecordVideo) {
                // In recording mode, the file for this index is read as a video source, and
                // AnchorSizeProcessor fits it to the 384x576 column.
                VideoFrameSource.VideoFrameSourceConfig oscarAVSourceConfig = new VideoFrameSource.VideoFrameSourceConfig(audioPaths.get(index), 0, endTime - startTime);
                AnchorSizeProcessor anchorSizeProcessor = new AnchorSizeProcessor(recordSize);

                movieScene.addLayer(movieScene.newLayerBuilder()
                        .setVideoSource(oscarAVSourceConfig, true))
                        .addFilter(anchorSizeProcessor);
            }else{
                //非录像模式：仅使用录音音频
                AudioDecodeDataProcessor audioAudioProcessor = new AudioDecodeDataProcessor(audioPaths.get(index), 0, endTime - startTime, false);
                // Without recording, only the recorded audio is added, and the scene carries no
                // picture.
                movieScene.addLayer(movieScene.newLayerBuilder()
                        .setAudioProcessor(audioAudioProcessor));
            }

            target.addTrackSource(movieScene);
            if (DubProductDTO.isRecordByParagraph) {
                break;
            } else {
                index++;
                startTime = endTime;
            }
        }

        // prepare, transcodeTo and start run in this order. An IOException from any of them is
        // passed to the listener as a failure with its message, and null is returned.
        try {
            target.prepare();
            target.transcodeTo(createPath, onTranscodeListener);
            target.start();

            return target;
        } catch (IOException e) {
            e.printStackTrace();
            if (onTranscodeListener != null) {
                onTranscodeListener.onTranscoderResult(false, null, e.getMessage());
            }
        }

        return null;
    }

    public String createOutputPath() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23897")) {
            return (String) ipChange.ipc$dispatch("23897", new Object[]{this});
        }
        // The name has second precision, "dub_" followed by fourteen date-time digits, so two
        // calls within the same second produce the same path.
        Calendar now = Calendar.getInstance();
        @SuppressLint("SimpleDateFormat")
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        boolean result = true;
        if (!OscarFileUtils.isDirectoryExist(createDir)) {
            result = OscarFileUtils.createDirectory(createDir);
        }

        // Returns null only when the create folder was missing and could not be made.
        if (!result) {
            return null;
        }

        return createDir + "dub_" + format.format(now.getTime()) + ".mp4";
    }

    private int totalSceneDuration(List<SubtitleVO> subtitles) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23908")) {
            return ((Integer) ipChange.ipc$dispatch("23908", new Object[]{this, subtitles})).intValue();
        }
        int total = 0;
        // A null or empty list gives 0, which makes the background scene zero-length.
        if (subtitles != null && subtitles.size() > 0) {
            for (int i = 0; i < subtitles.size(); i++) {
                total += subtitles.get(i).sceneDuration;
            }
        }
        return total;
    }

    //录音文件目录
    public String getRecordDir() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23906")) {
            return (String) ipChange.ipc$dispatch("23906", new Object[]{this});
        }
        // Creates the folder on demand, so callers always get a path whose folder has been
        // attempted.
        if (!OscarFileUtils.isDirectoryExist(recordDir)) {
            FileUtils2.createDirectory(recordDir);
        }
        return recordDir;
    }

    public String getDubResDir() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23902")) {
            return (String) ipChange.ipc$dispatch("23902", new Object[]{this});
        }
        if (!OscarFileUtils.isDirectoryExist(dubResDir)) {
            FileUtils2.createDirectory(dubResDir);
        }
        return dubResDir;
    }

    private boolean checkLocalResource(String dubVoiceId, String resourceDir) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23888")) {
            return ((Boolean) ipChange.ipc$dispatch("23888", new Object[]{this, dubVoiceId, resourceDir})).booleanValue();
        }
        boolean match = false;

        // If the folder does not exist yet, it is created and false is returned, since there is
        // nothing to match.
        boolean resourceIsExit = OscarFileUtils.isDirectoryExist(resourceDir);
        if (!resourceIsExit) {
            FileUtils2.createDirectory(resourceDir);
        } else {
            // profile.json is parsed only while dubFile is null, so a cached value is reused
            // across calls until a mismatch clears it.
            if (this.dubFile == null) {
                String path = resourceDir + File.separator + "profile.json";
                if (FileUtils2.isFileExist(path)) {
                    String json = FileUtils2.readFileToString(path);
                    this.dubFile = JSON.parseObject(json, DubFileVO.class);
                }
            }

            // A match needs the same dubVoiceId, non-empty video and backgroundAudio names, and
            // both files present inside resourceDir. Only then are the play paths filled in.
            if (this.dubFile != null
                    && TextUtils.equals(dubVoiceId, this.dubFile.dubVoiceId)
                    && !TextUtils.isEmpty(this.dubFile.video)
                    && !TextUtils.isEmpty(this.dubFile.backgroundAudio)) {

                String audioFile = resourceDir + File.separator + dubFile.backgroundAudio;
                String videoFile = resourceDir + File.separator + dubFile.video;

                if (FileUtils2.isFileExist(videoFile)
                        && FileUtils2.isFileExist(audioFile)
                ) {
                    this.dubFile.playVideoPath = videoFile;
                    this.dubFile.playAudioPath = audioFile;
                    match = true;
                }
            }

            // On any mismatch or missing file, the cache is cleared and the folder is wiped and
            // recreated empty, ready for a fresh download.
            if (!match) {
                this.dubFile = null;
                //不匹配或有文件缺失时，重建目录
                FileUtils2.deleteFile(resourceDir);
                FileUtils2.createDirectory(resourceDir);
            }
        }

        return match;
    }

    private String getResourceDir() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23895")) {
            return (String) ipChange.ipc$dispatch("23895", new Object[]{this});
        }
        if (!isInit) {
            return null;
        }

        // dubResDir already ends with a separator; for example, id "v1" with code "c2" gives
        // dub_res/v1_c2 under the Dubbing root.
        return getDubResDir() + dubProductDTO.dubVoiceId + "_" + dubProductDTO.zipFileCode;
    }

    public void downloadResource(DownloadListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23900")) {
            ipChange.ipc$dispatch("23900", new Object[]{this, listener});
            return;
        }
        if (!isInit) {
            if (listener != null) {
                listener.onFinish(false);
            }
            return;
        }

        String fileDirPath = getResourceDir();
        // When the folder already holds matching resources, no download starts and the listener
        // gets true at once.
        boolean isFileExist = checkLocalResource(dubProductDTO.dubVoiceId, fileDirPath);

        if (isFileExist) {
            if (listener != null) {
                listener.onFinish(true);
            }
            return;
        }

        final long startDownload = System.currentTimeMillis();
        // The archive goes into the same folder that checkLocalResource inspects.
        downloadTaskId = DownloadHelper.downloadFile(dubProductDTO.zipFileUrl, fileDirPath, null, true, new SimpleDownloadListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onFinish(boolean success) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "23872")) {
                    ipChange.ipc$dispatch("23872", new Object[]{this, Boolean.valueOf(success)});
                    return;
                }
                if (success) {
                    DubRecorderTracker.trackDubResDownloadResult(dubProductDTO.dubVoiceId,
                            true,
                            true,
                            System.currentTimeMillis() - startDownload,
                            "0",
                            "");
                    // Re-checking after the download refills dubFile and its play paths. Its
                    // return value is not consulted, and the listener still receives the
                    // download's own success flag.
                    checkLocalResource(dubProductDTO.dubVoiceId, fileDirPath);
                }
                if (listener != null) {
                    listener.onFinish(success);
                }
            }

            @Override
            public void onDownloadError(String url, int errorCode, String errorMsg) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "23871")) {
                    ipChange.ipc$dispatch("23871", new Object[]{this, url, Integer.valueOf(errorCode), errorMsg});
                    return;
                }
                super.onDownloadError(url, errorCode, errorMsg);
                // Tracked with the resource flag true and success false, along with the elapsed
                // time and the error code and message.
                DubRecorderTracker.trackDubResDownloadResult(dubProductDTO.dubVoiceId,
                        true,
                        false,
                        System.currentTimeMillis() - startDownload,
                        String.valueOf(errorCode),
                        errorMsg);
            }
        });

    }

    //合成视频中，软广告图片下载
    public void downloadBrandLogo(DownloadListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23898")) {
            ipChange.ipc$dispatch("23898", new Object[]{this, listener});
            return;
        }
        // With no logo URL there is nothing to fetch, so the listener is told success. This method
        // does not check isInit.
        if (TextUtils.isEmpty(dubProductDTO.brandLogoUrl)) {
            if (listener != null) {
                listener.onFinish(true);
            }
            return;
        }

        if (!OscarFileUtils.isDirectoryExist(adDir)) {
            FileUtils2.createDirectory(adDir);
        }
        // The file name is the short MD5 of the URL, the same name composeVideo looks up under
        // adDir.
        String adPath = DeviceUtil.getShortMd5(dubProductDTO.brandLogoUrl);
        boolean isFileExist = FileUtils2.isFileExist(adDir + adPath);

        if (isFileExist) {
            if (listener != null) {
                listener.onFinish(true);
            }
            return;
        }

        final long startDownload = System.currentTimeMillis();
        brandLogoTaskId = DownloadHelper.downloadFile(dubProductDTO.brandLogoUrl, adDir, adPath, false, new SimpleDownloadListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onFinish(boolean success) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "23884")) {
                    ipChange.ipc$dispatch("23884", new Object[]{this, Boolean.valueOf(success)});
                    return;
                }
                super.onFinish(success);
                if (success) {
                    // The second argument, false, marks this as a logo download, as opposed to the
                    // true passed for the resource archive.
                    DubRecorderTracker.trackDubResDownloadResult(dubProductDTO.dubVoiceId,
                            false,
                            true,
                            System.currentTimeMillis() - startDownload,
                            "0",
                            "");
                }
                if (listener != null) {
                    listener.onFinish(success);
                }
            }

            @Override
            public void onDownloadError(String url, int errorCode, String errorMsg) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "23879")) {
                    ipChange.ipc$dispatch("23879", new Object[]{this, url, Integer.valueOf(errorCode), errorMsg});
                    return;
                }
                super.onDownloadError(url, errorCode, errorMsg);
                DubRecorderTracker.trackDubResDownloadResult(dubProductDTO.dubVoiceId,
                        false,
                        false,
                        System.currentTimeMillis() - startDownload,
                        String.valueOf(errorCode),
                        errorMsg);
            }
        });

    }

    public void release() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23923")) {
            ipChange.ipc$dispatch("23923", new Object[]{this});
            return;
        }
        // Cache cleanup errors are swallowed and printed only in debug builds, so the downloads
        // below are still cancelled.
        try {
            clearCache();
        } catch (Exception e) {
            if (Debugger.INSTANCE.isDebug()) {
                e.printStackTrace();
            }
        }

        // Dropping dubFile makes getPlayVideoPath return null, and it forces the next
        // checkLocalResource to read profile.json again.
        this.dubFile = null;

        if (downloadTaskId != -1) {
            Downloader.getInstance().cancel(downloadTaskId);
        }
        if (brandLogoTaskId != -1) {
            Downloader.getInstance().cancel(brandLogoTaskId);
        }
    }

    private void clearCache() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23893")) {
            ipChange.ipc$dispatch("23893", new Object[]{this});
            return;
        }
        //删除录音目录所有文件
        FileUtils2.deleteFile(getRecordDir());

        File resDir = new File(getDubResDir());
        if (!resDir.isDirectory()) {
            return;
        }
        //删除一周前修改过的、非当前配音的资源
        int week = 7 * 24 * 60 * 60 * 1000;
        for (File dubFile : resDir.listFiles()) {
            // The current product's folder (dubVoiceId_zipFileCode) is kept. Before init no name
            // is spared, and any folder modified more than a week ago is deleted.
            if (!isInit || !TextUtils.equals(dubFile.getName(), this.dubProductDTO.dubVoiceId + "_" + this.dubProductDTO.zipFileCode)) {
                if (System.currentTimeMillis() - dubFile.lastModified() > week) {
                    FileUtils2.deleteFile(dubFile);
                }
            }
        }
    }

    public String getPlayVideoPath(){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23904")) {
            return (String) ipChange.ipc$dispatch("23904", new Object[]{this});
        }
        // Returns a path only after a successful checkLocalResource, and only while that video
        // file still exists.
        if(dubFile != null && !TextUtils.isEmpty(dubFile.playVideoPath) && FileUtils2.isFileExist(dubFile.playVideoPath)){
            return dubFile.playVideoPath;
        }else{
            return null;
        }
    }
}
