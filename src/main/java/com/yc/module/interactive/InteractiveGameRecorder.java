/*
 * Records an interactive game video from the front camera. It first downloads 3D resources,
 * stickers and templates from zip URLs, caching each in a folder named by the short MD5 of its URL
 * under app storage. It then builds a two-track media pipeline: a camera track with sticker,
 * frame-animation, whitening and smoothing stages, and a game-texture track. It adds the
 * template's audio layers and transcodes the result to an mp4. Fields pass state between steps:
 * downloadGameRes sets gameResDir for startPipeline, prepareTemplate sets templateDTO for start,
 * and startPipeline creates the stickerPlugin that loadSticker feeds. release stops everything,
 * cancels downloads and purges week-old files on a background thread.
 */
package com.yc.module.interactive;

import android.os.Build;
import android.text.TextUtils;
import android.view.SurfaceView;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.fenvevo.android.OscarConfig;
import com.fenvevo.android.audio.AudioConfig;
import com.fenvevo.android.audio.AudioDecodeDataProcessor;
import com.fenvevo.android.base.Size;
import com.fenvevo.android.camera.CameraConfiguration;
import com.fenvevo.android.media.OnTranscodeListener;
import com.fenvevo.android.model.AudioLayer;
import com.fenvevo.android.model.AudioScene;
import com.fenvevo.android.model.MediaPipeline;
import com.fenvevo.android.model.VideoScene;
import com.fenvevo.android.msg.MessageDispatcher;
import com.fenvevo.android.processor.SmoothFilterProcessor;
import com.fenvevo.android.processor.WhitenFilterProcessor;
import com.fenvevo.android.sticker.StickerProcessor;
import com.fenvevo.android.sticker.StickerResInfo;
import com.fenvevo.android.util.AppHolder;
import com.fenvevo.android.util.LogUtils2;
import com.fenvevo.android.util.MediaUtils;
import com.fenvevo.android.util.OscarFileUtils;
import com.fenvevo.android.video.CameraInputProcessor;
import com.fenvevo.android.video.VideoConfig;
import com.taobao.downloader.Downloader;
import com.taobao.downloader.request.DownloadListener;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.framework.thread.ThreadPools;
import com.yc.foundation.util.AppInfo2;
import com.yc.foundation.util.DeviceUtil;
import com.yc.foundation.util.FileUtils2;
import com.yc.foundation.util.Logger2;
import com.yc.module.dub.edit.DownloadHelper;
import com.yc.module.interactive.dto.CoProductionGameMaterialDTO;
import com.yc.module.interactive.dto.ProjectMediaLayerDTO;
import com.yc.module.interactive.dto.ProjectTemplateDTO;
import com.yc.module.interactive.frame_action.FrameActionProcessor;
import com.yc.module.interactive.resload.ResLoaderManager;
import com.yc.module.interactive.texture.GameTextureProcessor;
import com.yc.sdk.business.service.IUTBase;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 人机交互类型视频录制器
 */
public class InteractiveGameRecorder {
    /**
     * Checked first in each method except the constructor: when AndroidInstantRuntime.support
     * returns true for the method's id string, ipc$dispatch receives the receiver (for instance
     * methods) and the arguments, and the body below does not run.
     */
    private static transient IpChange $ipChange;

    /**
     * Parsed sticker metadata keyed by sticker group id, so later loadSticker calls for a known
     * group skip reading meta.json again.
     */
    private HashMap<Long ,StickerResInfo> stickerInfoCache;
    private GameTextureProcessor aiProcessor;
    /**
     * Created in startPipeline as the camera track's effect; it stays null until then, which is
     * why loadSticker checks it before posting.
     */
    private StickerProcessor stickerPlugin;


    private MediaPipeline oscarProject;
    private String workDir;
    private String stickerDir;
    private String ax3dResDir;
    /**
     * Set only by downloadGameRes, and set even when the download is still pending; startPipeline
     * and getNewHandGuidePath read it.
     */
    private String gameResDir;
    private String templateDir;
    /**
     * Filled by prepareTemplate from template.json; start returns early while it is null.
     */
    private ProjectTemplateDTO templateDTO;

    private IGLContextReadyListener glContextReadyListener;

    public InteractiveGameRecorder() {
        stickerInfoCache = new HashMap<>();
        AppHolder.setApplication(AppInfo2.getApplication());
        // Every subfolder path below ends with a separator, so callers can append a hashed file
        // name directly without adding one.
        String interactiveDir = OscarFileUtils.getStorageDir(AppInfo2.getApplication()) + File.separator + "interactive" + File.separator;
        stickerDir = interactiveDir + "sticker" + File.separator;
        ax3dResDir = interactiveDir + "ax3dRes" + File.separator;
        templateDir = interactiveDir + "ip_template" + File.separator;
        workDir = interactiveDir + "work" + File.separator;
    }

    /**
     * A value of -1 means no download of that kind was started; each download method stores the id
     * returned by DownloadHelper.downloadFile, and release cancels every id that is not -1.
     */
    private int resTaskId = -1;
    private int materialTaskId = -1;
    private int stickerTaskId = -1;
    /**
     * Creates the folder only when it is missing and returns the same string, so callers can write
     * ensureDirectory(dir) + name in one expression.
     */
    public String ensureDirectory(String path) {
        if (AndroidInstantRuntime.support($ipChange, "25894")) {
            return (String) $ipChange.ipc$dispatch("25894", new Object[]{this, path});
        }
        if (!OscarFileUtils.exists(path)) {
            FileUtils2.createDirectory(path);
        }
        return path;
    }

    public void setGLContextReadyListener(IGLContextReadyListener glContextReadyListener) {
        if (AndroidInstantRuntime.support($ipChange, "25917")) {
            $ipChange.ipc$dispatch("25917", new Object[]{this, glContextReadyListener});
        } else {
            this.glContextReadyListener = glContextReadyListener;
        }
    }

    /**
     * 下载3D资源包
     *
     * @param zipUrl 3D资源包链接
     */
    public void downloadGameRes(String zipUrl, DownloadListener process) {
        if (AndroidInstantRuntime.support($ipChange, "25889")) {
            $ipChange.ipc$dispatch("25889", new Object[]{this, zipUrl, process});
            return;
        }
        // On an empty URL the listener, if present, gets onFinish(false) right away, and no folder
        // or download is touched.
        if (TextUtils.isEmpty(zipUrl)) {
            if (process != null) {
                Logger2.error("dto | " + "zipUrl is NULL");
                process.onFinish(false);
            }
            return;
        }
        // The target is ax3dResDir plus the URL's short MD5, so the same URL always maps to the
        // same folder; the field is assigned before the existence check.
        gameResDir = ensureDirectory(ax3dResDir) + DeviceUtil.getShortMd5(zipUrl);
        // An existing folder counts as a finished download and is reported as success without
        // contacting the network.
        if(OscarFileUtils.exists(gameResDir)){
            if(process!=null){
                process.onFinish(true);
            }
            return;
        }
        // Unlike downloadSticker, an earlier resource download is not cancelled here; only the
        // newest id is kept for release.
        resTaskId = DownloadHelper.downloadFile(zipUrl, gameResDir, null, true, process);
    }

    /**
     * 下载贴纸
     *
     * @param zipUrl   贴纸下载链接
     */
    public void downloadSticker(String zipUrl, DownloadListener process) {
        if (AndroidInstantRuntime.support($ipChange, "25886")) {
            $ipChange.ipc$dispatch("25886", new Object[]{this, zipUrl, process});
            return;
        }
        if (TextUtils.isEmpty(zipUrl)) {
            if (process != null) {
                Logger2.error("zipUrl is NULL");
                process.onFinish(false);
            }
            return;
        }
        // The sticker folder is stickerDir plus the short MD5 of the URL, which is the same
        // derivation isStickerDownloaded and loadSticker use, so all three agree on one location.
        String md5Url = ensureDirectory(stickerDir) + DeviceUtil.getShortMd5(zipUrl);
        if(OscarFileUtils.exists(md5Url)){
            if(process != null){
                process.onFinish(true);
            }
            return;
        }

        // Only one sticker download runs at a time: starting a new one cancels the previous task
        // id first.
        if (stickerTaskId != -1) {
            Downloader.getInstance().cancel(stickerTaskId);
        }
        stickerTaskId = DownloadHelper.downloadFile(zipUrl, md5Url, null, true, process);
    }

    /**
     * 该贴纸资源包是否已经下载
     *
     * @param zipUrl 贴纸链接
     */
    public boolean isStickerDownloaded(String zipUrl) {
        // True when the hashed sticker folder exists; this is also the test downloadSticker uses
        // to skip a download.
        if (AndroidInstantRuntime.support($ipChange, "25880")) {
            return ((Boolean) $ipChange.ipc$dispatch("25880", new Object[]{this, zipUrl})).booleanValue();
        }
        String stickerRootDir = ensureDirectory(stickerDir);
        String stickerZipPath = stickerRootDir + DeviceUtil.getShortMd5(zipUrl);
        if(OscarFileUtils.exists(stickerZipPath)){
            return true;
        }
        return false;
    }

    /**
     * Posts sticker info for a group to the sticker processor. It takes the info from the cache or
     * parses meta.json inside the downloaded sticker folder. An empty URL or unreadable metadata
     * posts null.
     */
    public void loadSticker(Long stickerGroupId, String stickerZipUrl) {
        if (AndroidInstantRuntime.support($ipChange, "25915")) {
            $ipChange.ipc$dispatch("25915", new Object[]{this, stickerGroupId, stickerZipUrl});
            return;
        }
        if (TextUtils.isEmpty(stickerZipUrl)) {
            stickerPlugin.postStickerInfo((StickerResInfo) null);
            return;
        }
        // The cache is keyed by group id alone, so a second call with the same id but another URL
        // still posts the cached info.
        if (stickerInfoCache.get(stickerGroupId) != null) {//直接映射

            if(stickerPlugin!=null) {
                stickerPlugin.postStickerInfo(stickerInfoCache.get(stickerGroupId));
            }

            return;
        }
        String stickerRootDir = ensureDirectory(stickerDir);
        String stickerZipPath = stickerRootDir + DeviceUtil.getShortMd5(stickerZipUrl);
        String stickerMetaJsonPath = stickerZipPath + "/meta.json";
        // The archive is expected to be unpacked in the hashed folder, with meta.json at its top
        // level.
        String content = FileUtils2.readFileToString(stickerMetaJsonPath);
        StickerResInfo info = JSON.parseObject(content, StickerResInfo.class);
        if (info != null) {
            // Records the unpacked folder on the parsed info before caching it, so the info posted
            // to the processor carries its own folder path.
            info.dirPath = stickerZipPath;
            stickerInfoCache.put(stickerGroupId, info);
            if(stickerPlugin!=null) {
                stickerPlugin.postStickerInfo(stickerInfoCache.get(stickerGroupId));
            }
        } else {
            // When the JSON parse yields no object, null is posted and nothing is cached, so the
            // next call tries the file again.
            stickerPlugin.postStickerInfo((StickerResInfo) null);
        }

    }

    public void downloadMaterial(CoProductionGameMaterialDTO dto,DownloadListener process) {
        if (AndroidInstantRuntime.support($ipChange, "25892")) {
            $ipChange.ipc$dispatch("25892", new Object[]{this, dto,process});
            return;
        }
        // Handles a null dto and an empty materialZipUrl the same way: failure is reported only if
        // a listener exists.
        if (dto == null || TextUtils.isEmpty(dto.materialZipUrl) ) {
            if (process != null) {
                Logger2.error("dto | " + "zipUrl is NULL");
                process.onFinish(false);
            }
            return;
        }

        // The download target is the same hashed folder that prepareTemplate inspects, so a
        // finished download is found there on the next call.
        String templateTo = ensureDirectory(templateDir) + DeviceUtil.getShortMd5(dto.materialZipUrl);
        // prepareTemplate also loads and registers the template as a side effect, so a cached
        // template is ready for start before the listener fires.
        if (prepareTemplate(dto)) {//模板准备好，直接回调
            if (process != null) {
                process.onFinish(true);
            }
            return;
        }
        materialTaskId= DownloadHelper.downloadFile(dto.materialZipUrl, templateTo, null, true, process);
    }

    /**
     * 准备模板
     */
    public boolean prepareTemplate(CoProductionGameMaterialDTO templateDTO) {
        // Returns true only when the hashed folder exists and holds template.json. A missing
        // folder is created and gives false, and so does a folder without that file; either way
        // downloadMaterial then downloads into that folder.
        if (AndroidInstantRuntime.support($ipChange, "25878")) {
            return ((Boolean) $ipChange.ipc$dispatch("25878", new Object[]{this, templateDTO})).booleanValue();
        }
        String templateDir = ensureDirectory(this.templateDir) + DeviceUtil.getShortMd5(templateDTO.materialZipUrl);
        if(!OscarFileUtils.exists(templateDir)){
            FileUtils2.createDirectory(templateDir);
        }else{
            String templateJsonFilePath = templateDir + File.separator + "template.json";
            if (FileUtils2.isFileExist(templateJsonFilePath)) {
                String json = FileUtils2.readFileToString(templateJsonFilePath);
                // Parses template.json into templateDTO, gives it its folder path, and calls
                // prepare on it before registering it with the shared ResLoaderManager, so the
                // loader receives a template that is already prepared.
                this.templateDTO = JSON.parseObject(json, ProjectTemplateDTO.class);
                this.templateDTO.setTemplateDirPath(templateDir);
                this.templateDTO.prepare();//准备模板
                // 给单例资源加载器增加本地模板
                ResLoaderManager.getInstance().setTemplate(this.templateDTO);
                return true;
            }
        }
        return false;
    }

    /**
     * 初始化音视频处理构建链
     */
    public void startPipeline(SurfaceView holder) {
        if (AndroidInstantRuntime.support($ipChange, "25901")) {
            $ipChange.ipc$dispatch("25901", new Object[]{this, holder});
            return;
        }

        // (33 + 5) * 1000 * 1000L evaluates to 38,000,000, five million more than the
        // getCameraFrameTime value of 33,000,000 set next; the trailing L makes the last
        // multiplication long.
        Long createFrameTime = (33 + 5) * 1000 * 1000L;
        //帧间隔
        OscarConfig.setParam("createFrameTime", createFrameTime);
        OscarConfig.setParam("getCameraFrameTime", 33 * 1000 * 1000L);

        // Both tracks and the camera use the same 720 by 1280 size as this output configuration.
        VideoConfig videoConfiguration = new VideoConfig.VideoConfigBuilder()
                .setSize(720, 1280)
                .build();
        //建立时间轴
        oscarProject = new MediaPipeline(videoConfiguration, AudioConfig.createDefault(), 1);
        ///////////////---------track1----------///////////////
        {
            //建立一个时间片
            VideoScene clip = new VideoScene(0, Long.MAX_VALUE, 0, new Size(720, 1280));
            CameraConfiguration cameraConfig = new CameraConfiguration.Builder()
                    .setSize(720, 1280)
                    .setFrameRate(30)
                    .setFacing(CameraConfiguration.Facing.FRONT)
                    .build();
            // The chain below runs the camera frames through the StickerProcessor (named
            // "face_result", kept in stickerPlugin), then the frame-by-frame animation, then
            // whitening and smoothing. The whitening filter reads gameResDir + "/ar/res", so
            // downloadGameRes has to have run first for that path to point into the resource
            // folder.
            CameraInputProcessor cameraInput = new CameraInputProcessor(AppInfo2.getApplication(), false).setConfiguration(cameraConfig);
            //贴纸渲染
            clip.addLayer(clip.newLayerBuilder().setVideoProcessor(cameraInput))
                    .addEffect(stickerPlugin = new StickerProcessor("face_result"))
                    .addTransition(new FrameActionProcessor(AppInfo2.getApplication()))//逐帧动画
                    .addFilter(new WhitenFilterProcessor(this.gameResDir+"/ar/res"))//美白滤镜
                    .addFilter(new SmoothFilterProcessor());//磨皮滤镜
            oscarProject.addTrackSource(clip);
        }
        ///////////////---------track2----------///////////////
        {
            // The second track spans from 0 to Long.MAX_VALUE without looping and holds only the
            // game texture layer, whose processor is kept in aiProcessor.
            VideoScene textureClip = new VideoScene(0l, Long.MAX_VALUE, 0, new Size(720, 1280));
            textureClip.setLooping(false);
            textureClip.addLayer(textureClip.newLayerBuilder()
                    .setVideoProcessor(aiProcessor = new GameTextureProcessor()));
            oscarProject.addTrackSource(textureClip);
        }

        // prepare, attachView and start run in this order on the new pipeline; an IOException is
        // only printed, and oscarProject keeps the pipeline that failed.
        try {
            oscarProject.prepare();
            oscarProject.attachView(holder, null);
            oscarProject.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public MediaPipeline getOscarProject() {
        if (AndroidInstantRuntime.support($ipChange, "25900")) {
            return (MediaPipeline) $ipChange.ipc$dispatch("25900", new Object[]{this});
        }
        return oscarProject;
    }

    /**
     * Builds workDir + "interactive_" + a 14-digit yyyyMMddHHmmss timestamp + ".mp4", so two calls
     * in the same second return the same path. It returns null when the work folder cannot be
     * created.
     */
    public String createOutputPath() {
        if (AndroidInstantRuntime.support($ipChange, "25885")) {
            return (String) $ipChange.ipc$dispatch("25885", new Object[]{this});
        }
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        if (!OscarFileUtils.exists(workDir)) {
            if (!OscarFileUtils.mkdirs(workDir)) {
                return null;
            }
        }
        String videoPath = workDir + "interactive_" + simpleDateFormat.format(calendar.getTime()) + ".mp4";
        return videoPath;
    }

    public void start() {
        if (AndroidInstantRuntime.support($ipChange, "25919")) {
            $ipChange.ipc$dispatch("25919", new Object[]{this});
            return;
        }
        // Needs the template from prepareTemplate and the pipeline from startPipeline; with no
        // template it adds nothing.
        if (templateDTO == null) {
            return;
        }
        long duration;
        boolean loop;
        long start;
        long end;
        for (Map.Entry<String, ProjectMediaLayerDTO> item : templateDTO.getAudioLayerMap().entrySet()) {
            // Only the layer keyed "Background" loops. It gets an end of Long.MAX_VALUE and volume
            // 0.6; every other layer ends at the duration of its own source file.
            loop = TextUtils.equals(item.getKey(), "Background");
            if (!loop) {
                duration = MediaUtils.getTrackDuration(item.getValue().source, 0);
            } else {
                duration = Long.MAX_VALUE;
            }
            // The decoder runs from time 0 to the same duration used as the layer's end, so the
            // decoder and the layer cover the same span.
            AudioDecodeDataProcessor decodeDataProcessor = new AudioDecodeDataProcessor(item.getValue().source, (long) 0,
                    duration, loop);
            start = 0;
            end = loop ? Long.MAX_VALUE : duration;
            AudioLayer audioLayer = AudioScene.createLayer(item.getKey(), start, end)
                    .setProcessor(decodeDataProcessor);
            if (loop) {
                audioLayer.setVolume(0.6F);
            }
            // Every audio layer is added disabled, so none of them plays straight after start.
            audioLayer.setEnabled(false);
            oscarProject.addAudioClip(audioLayer);
        }
    }

    public void transcodeVideo(OnTranscodeListener callback) {
        if (AndroidInstantRuntime.support($ipChange, "25922")) {
            $ipChange.ipc$dispatch("25922", new Object[]{this, callback});
            return;
        }
        // Without a pipeline the callback gets failure with an empty path, and result "0" is
        // tracked.
        if (oscarProject == null) {
            if (callback != null) {
                callback.onTranscoderResult(false, "", "prepare has not called");
            }
            trackRecordResult("0", "prepare has not called");
            return;
        }
        // Result "-1" is tracked at the start of every attempt that has a pipeline; "0" marks a
        // failure and "1" a success.
        trackRecordResult("-1", null);
        String videoPath = createOutputPath();
        // A null path from createOutputPath ends the attempt here, before the pipeline is asked to
        // transcode.
        if(TextUtils.isEmpty(videoPath)){
            LogUtils2.logErrorMsg("videoPath is empty or videoPath file isNot exist");
            if (callback != null) {
                callback.onTranscoderResult(false, "", "videoPath is empty");
            }
            trackRecordResult("0", "videoPath is empty");
            return;
        }
        try {
            oscarProject.transcodeTo(videoPath, new OnTranscodeListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onTranscoderResult(boolean success, String videoPath, String errorMsg) {
                    if (AndroidInstantRuntime.support($ipChange, "25870")) {
                        $ipChange.ipc$dispatch("25870", new Object[]{this, Boolean.valueOf(success), videoPath, errorMsg});
                        return;
                    }
                    // Any non-empty errorMsg is tracked as "0" even when success is true. A
                    // failure with no message is not tracked, but the caller's callback receives
                    // every result unchanged.
                    if (!TextUtils.isEmpty(errorMsg)) {
                        LogUtils2.logErrorMsg("onTranscoderResult" +errorMsg);
                        trackRecordResult("0", errorMsg);
                    } else if (success) {
                        trackRecordResult("1", null);
                    }
                    if (callback != null) {
                        callback.onTranscoderResult(success, videoPath, errorMsg);
                    }
                }

                @Override
                public void onProgress(int progress) {
                    if (AndroidInstantRuntime.support($ipChange, "25869")) {
                        $ipChange.ipc$dispatch("25869", new Object[]{this, Integer.valueOf(progress)});
                    }
                }
            });
        } catch (IOException e) {
            // Synchronous IOExceptions from transcodeTo reach the callback as failure, with the
            // exception message as errorMsg.
            LogUtils2.logErrorMsg(""+e.getMessage());
            e.printStackTrace();
            if (callback != null) {
                callback.onTranscoderResult(false, "", "" + e.getMessage());
            }
            trackRecordResult("0", "" + e.getMessage());
        }
    }

    public void pause() {
        if (AndroidInstantRuntime.support($ipChange, "25906")) {
            $ipChange.ipc$dispatch("25906", new Object[]{this});
            return;
        }
        // The pause message goes out even when no pipeline exists; resume below follows the same
        // order.
        MessageDispatcher.getInstance().sendMessage("msg_activity_pause");
        if (oscarProject != null) {
            oscarProject.pause();
        }
    }

    public void resume() {
        if (AndroidInstantRuntime.support($ipChange, "25913")) {
            $ipChange.ipc$dispatch("25913", new Object[]{this});
            return;
        }
        MessageDispatcher.getInstance().sendMessage("msg_activity_resume");
        if (oscarProject != null) {
            oscarProject.resume();
        }
    }


    /**
     * Only removes the transcoder; the pipeline keeps running until release.
     */
    public void stopProject() {
        if (AndroidInstantRuntime.support($ipChange, "25926")) {
            $ipChange.ipc$dispatch("25926", new Object[]{this});
            return;
        }
        if (oscarProject != null) {
            oscarProject.removeTranscoder();
        }
    }

    /**
     * Passes s to the pipeline's setAudioPath, and does nothing before startPipeline has run.
     */
    public void setStickerPath(String s) {
        if (AndroidInstantRuntime.support($ipChange, "25907")) {
            $ipChange.ipc$dispatch("25907", new Object[]{this, s});
            return;
        }
        if (oscarProject != null) {
            oscarProject.setAudioPath(s);
        }
    }

    /**
     * Passes s to the pipeline's setAudioFallbackPath, and does nothing before startPipeline has
     * run.
     */
    public void setFilterPath(String s) {
        if (AndroidInstantRuntime.support($ipChange, "25924")) {
            $ipChange.ipc$dispatch("25924", new Object[]{this, s});
            return;
        }
        if (oscarProject != null) {
            oscarProject.setAudioFallbackPath(s);
        }
    }

    public void release() {
        if (AndroidInstantRuntime.support($ipChange, "25909")) {
            $ipChange.ipc$dispatch("25909", new Object[]{this});
            return;
        }
        // The pipeline is stopped before it is released. Neither field is reset afterwards, so
        // oscarProject still refers to the released pipeline.
        if (oscarProject != null) {
            oscarProject.stop();
            oscarProject.release();
        }
        // Each stored download id that is not -1 is cancelled; the ids keep their values after
        // this.
        if (stickerTaskId != -1) {
            Downloader.getInstance().cancel(stickerTaskId);
        }
        if (materialTaskId != -1) {
            Downloader.getInstance().cancel(materialTaskId);
        }
        if (resTaskId != -1) {
            Downloader.getInstance().cancel(resTaskId);
        }
        // The cleanup runs on the default thread pool, so release returns before any files are
        // deleted.
        ThreadPools.getDefaultThreadPoolExecutor().execute(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                if (AndroidInstantRuntime.support($ipChange, "25875")) {
                    $ipChange.ipc$dispatch("25875", new Object[]{this});
                    return;
                }
                // Cleans the "interactive" folder this class writes to and a sibling "Dubbing"
                // folder under the same storage root.
                String parent = OscarFileUtils.getStorageDir(AppInfo2.getApplication());
                String path = parent + File.separator + "interactive";
                deleteExpiredFiles(path);//删除过期文件
                String path1 = parent + File.separator + "Dubbing";
                deleteExpiredFiles(path1);//删除过期文件
            }
        });
    }

    /**
     * Checks only grandchildren of path, for example each entry inside interactive/sticker. Plain
     * files directly under path are never checked, and a grandchild directory is passed whole to
     * FileUtils2.deleteFile.
     */
    private void deleteExpiredFiles(String path) {
        if (AndroidInstantRuntime.support($ipChange, "25883")) {
            $ipChange.ipc$dispatch("25883", new Object[]{this, path});
            return;
        }
        File file = new File(path);
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (File childFile : files) {
                if (childFile.isDirectory()) {
                    File[] childFiles = childFile.listFiles();
                    for (File file1 : childFiles) {
                        // 7*24*60*60*1000L equals 604,800,000 ms, one week, so entries last
                        // modified more than seven days ago are deleted.
                        if(System.currentTimeMillis() - file1.lastModified() > 7*24*60*60*1000L){//删除一周过期的数据
                            FileUtils2.deleteFile(file1);
                        }
                    }
                }
            }
        }
    }

    public static boolean isBelowAndroidN() {
        if (AndroidInstantRuntime.support($ipChange, "25904")) {
            return ((Boolean) $ipChange.ipc$dispatch("25904", new Object[0])).booleanValue();
        }
        // True for API levels below Android N, that is SDK_INT below 24.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.N;
    }

    /**
     * Sends one custom analytics event on the page_video_take page with event id 19999. result
     * carries the stage code, and errorMsg is added only when msg is not empty.
     */
    public static void trackRecordResult(String result, String msg) {
        if (AndroidInstantRuntime.support($ipChange, "25911")) {
            $ipChange.ipc$dispatch("25911", new Object[]{result, msg});
            return;
        }
        HashMap<String, String> args = new HashMap<>();
        args.put("spm", IUTBase.SITE + "." + "page_video_take" + "." + "gameRecorder");
        args.put("result", result);
        if (!TextUtils.isEmpty(msg)) {
            args.put("errorMsg", msg);
        }
        ServiceManager.getService(IUTBase.class).utCustomEvent("page_video_take", 19999, "gameRecorder", null, args);
    }

    public String getNewHandGuidePath() {
        if (AndroidInstantRuntime.support($ipChange, "25895")) {
            return (String) $ipChange.ipc$dispatch("25895", new Object[]{this});
        }
        // Returns null until downloadGameRes has set gameResDir, and also when the gif is absent
        // from that folder.
        if (TextUtils.isEmpty(gameResDir)) {
            return null;
        }
        String newHandGuilePath = gameResDir + "/interactive_game_new_hand_guile.gif";
        if(FileUtils2.isFileExist(newHandGuilePath)){
            return newHandGuilePath;
        }
        return null;
    }

    /**
     * Compares year, day of year and era of both instants in the default time zone. Two times an
     * hour apart on either side of local midnight give false, while two times at the start and end
     * of the same local day give true.
     */
    public static boolean isSameDay(long timeA, long timeB) {
        if (AndroidInstantRuntime.support($ipChange, "25879")) {
            return ((Boolean) $ipChange.ipc$dispatch("25879", new Object[]{Long.valueOf(timeA), Long.valueOf(timeB)})).booleanValue();
        }
        Calendar calendarA = Calendar.getInstance();
        calendarA.setTimeInMillis(timeA);
        Calendar calendarB = Calendar.getInstance();
        calendarB.setTimeInMillis(timeB);
        return calendarA.get(Calendar.YEAR) == calendarB.get(Calendar.YEAR) &&
                calendarA.get(Calendar.DAY_OF_YEAR) == calendarB.get(Calendar.DAY_OF_YEAR) &&
                calendarA.get(Calendar.ERA) == calendarB.get(Calendar.ERA);
    }
}
