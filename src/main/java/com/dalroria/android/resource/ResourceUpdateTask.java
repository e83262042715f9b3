/*
 * Runs one check-and-refresh cycle for the downloadable resource package. run asks NetApiService
 * for the current update info, and the callback passes a usable result to handleUpdateInfo. That
 * method compares it with the resourceInfo.json stored next to resource.apk. When either file is
 * missing or the info differs, it saves the new info, deletes the old package, starts a download
 * and stores the description in shared preferences. After a finished download, named drawables and
 * a raw file are read from the Resources that ResourceManager.createResources returns and written
 * to the fixed ResourcePaths locations; both outcomes are reported with the elapsed time.
 */
package com.dalroria.android.resource;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.downloader.request.DefaultDownloadListener;
import com.yc.foundation.framework.network.MtopException;
import com.yc.foundation.framework.network.MtopResultCallback;
import com.yc.foundation.framework.network.MtopTask;
import com.yc.foundation.framework.network.dto.HLWBaseMtopPojo;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.AppInfo2;
import com.yc.foundation.util.DeviceUtil;
import com.yc.foundation.util.FileUtils2;
import com.yc.foundation.util.Logger2;
import com.yc.sdk.base.IDevice;
import com.dalroria.android.NetApiService;
import com.dalroria.android.db.room.ResourceUpdateInfoDTO;

import java.io.InputStream;

public class ResourceUpdateTask implements Runnable {
    private static transient IpChange $ipChange = null;
    public static final String TAG = "d";

    @Override // java.lang.Runnable
    public void run() {
        IpChange ipChange$iv = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$iv, "12220")) {
            ipChange$iv.ipc$dispatch("12220", new Object[]{this});
            return;
        }
        // All further work happens in the callback passed here; run itself neither compares nor
        // downloads anything.
        ServiceManager.getService(NetApiService.class).getResourceUpdateInfo().executeWithCallback(null, new MtopResultCallback() {
            private static transient IpChange $ipChange;

            @Override
            public void onFinish(boolean mtopSuccess, Object response, MtopTask mtopTask, MtopException mtopException) {
                // onFinish has no IpChange check of its own; it casts the untyped response and
                // relies on handleResult for that check and for null handling.
                handleResult(mtopSuccess, (HLWBaseMtopPojo) response, mtopTask, mtopException);
            }

            public void handleResult(boolean mtopSuccess, HLWBaseMtopPojo<ResourceUpdateInfoDTO> response, MtopTask mtopTask, MtopException mtopException) {
                IpChange ipChange$iv = $ipChange;
                if (AndroidInstantRuntime.support(ipChange$iv, "12480")) {
                    ipChange$iv.ipc$dispatch("12480", new Object[]{this, Boolean.valueOf(mtopSuccess), response, mtopTask, mtopException});
                } else if (mtopSuccess && response != null && response.getResult() != null) {
                    ResourceUpdateInfoDTO resourceInfoDTO = response.getResult();
                    ResourceUpdateTask.this.handleUpdateInfo(resourceInfoDTO);
                }
            }
        });
    }

    private void handleUpdateInfo(ResourceUpdateInfoDTO resourceInfoDTO) {
        IpChange ipChange$iv = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$iv, "12157")) {
            ipChange$iv.ipc$dispatch("12157", new Object[]{this, resourceInfoDTO});
            return;
        }
        // A comparison needs both files; if either is missing the remote info is treated as new,
        // and isExist tells the download step to delete a stale package first, e.g. package
        // present but info missing gives true.
        boolean isExist = FileUtils2.isFileExist(ResourcePaths.getResourceApkPath());
        boolean isInfoExist = FileUtils2.isFileExist(ResourcePaths.getResourceInfoPath());
        if (!isExist || !isInfoExist) {
            saveInfoAndDownload(resourceInfoDTO, isExist);
            return;
        }
        String localUpdateInfo = FileUtils2.readFileToString(ResourcePaths.getResourceInfoPath());
        try {
            // Content that parses to null is treated like a missing file and triggers a fresh
            // download; an exception thrown while parsing, comparing or starting the download is
            // only logged.
            ResourceUpdateInfoDTO localResourceInfoDTO = JSONObject.parseObject(localUpdateInfo, ResourceUpdateInfoDTO.class);
            if (localResourceInfoDTO != null) {
                boolean isSameResource = isSameResource(resourceInfoDTO, localResourceInfoDTO);
                // Matching info means the local package is current and nothing is written.
                if (!isSameResource) {
                    saveInfoAndDownload(resourceInfoDTO, isExist);
                }
            } else {
                saveInfoAndDownload(resourceInfoDTO, isExist);
            }
        } catch (Exception e) {
            Logger2.error(e.getMessage());
        }
    }

    private void saveInfoAndDownload(ResourceUpdateInfoDTO resourceInfoDTO, boolean resourceFileExist) {
        IpChange ipChange$iv = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$iv, "12198")) {
            ipChange$iv.ipc$dispatch("12198", new Object[]{this, resourceInfoDTO, Boolean.valueOf(resourceFileExist)});
            return;
        }
        // The info file is written before the download starts, so it already describes the new
        // package while the download runs; saveResourceDesc runs after download2 returns, whatever
        // outcome the listener later reports.
        ResourceFileUtil.saveResourceInfo(JSONObject.toJSONString(resourceInfoDTO));
        downloadResources(resourceInfoDTO, resourceFileExist);
        saveResourceDesc(resourceInfoDTO.desc);
    }

    private void saveResourceDesc(String resourceDesc) {
        IpChange ipChange$iv = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$iv, "12181")) {
            ipChange$iv.ipc$dispatch("12181", new Object[]{this, resourceDesc});
        } else if (!TextUtils.isEmpty(resourceDesc)) {
            // Mode 0 is private mode; apply updates the in-memory preferences at once and writes
            // to disk in the background.
            SharedPreferences.Editor editor = AppInfo2.getApplication().getSharedPreferences("FlutterSharedPreferences", 0).edit();
            editor.putString("flutter.resourceDesc", resourceDesc);
            editor.apply();
        }
    }

    private void downloadResources(final ResourceUpdateInfoDTO resourceInfoDTO, boolean resourceFileExist) {
        IpChange ipChange$iv = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$iv, "12164")) {
            ipChange$iv.ipc$dispatch("12164", new Object[]{this, resourceInfoDTO, Boolean.valueOf(resourceFileExist)});
            return;
        }
        // Removes the old package, since the new one is written to the same directory and file
        // name.
        if (resourceFileExist) {
            FileUtils2.deleteFile(ResourcePaths.getResourceApkPath());
        }
        final String resourceDownloadDir = ResourcePaths.getResourceDir();
        final String resourceFileName = ResourcePaths.getResourceApkName();
        // Captured before download2 so both listener methods report milliseconds since the request
        // was issued.
        final long startDownload = System.currentTimeMillis();
        ResourceFileUtil.download2(resourceInfoDTO.resourceUrl, resourceDownloadDir, resourceFileName, new DefaultDownloadListener() {
            private static transient IpChange $ipChange;

            @Override // com.taobao.downloader.request.DefaultDownloadListener
            public void onDownloadFinish(String infoUrl, String aFilePath) {
                IpChange ipChange$iv = $ipChange;
                if (AndroidInstantRuntime.support(ipChange$iv, "12060")) {
                    ipChange$iv.ipc$dispatch("12060", new Object[]{this, infoUrl, aFilePath});
                    return;
                }
                Logger2.debug(ResourceUpdateTask.TAG, "onDownloadFinish url:" + infoUrl + " aFilePath:" + aFilePath);
                // Extraction runs before the success report, so the reported duration also covers
                // writing the extracted files.
                ResourceUpdateTask.this.updateFlutterResources();
                ResourceFileUtil.reportDownloadResult(resourceInfoDTO, true, System.currentTimeMillis() - startDownload, "0", "");
            }

            @Override // com.taobao.downloader.request.DefaultDownloadListener
            public void onDownloadError(String infoUrl, int errorCode, String errorDescription) {
                IpChange ipChange$iv = $ipChange;
                if (AndroidInstantRuntime.support(ipChange$iv, "12056")) {
                    ipChange$iv.ipc$dispatch("12056", new Object[]{this, infoUrl, Integer.valueOf(errorCode), errorDescription});
                    return;
                }
                Logger2.debug(ResourceUpdateTask.TAG, "onDownloadError: " + infoUrl + "  " + errorDescription + " " + errorCode);
                // The path passed is the whole resource directory, the same one that holds
                // resourceInfo.json, not only the package file.
                FileUtils2.deleteFile(resourceDownloadDir);
                // The numeric error code is reported as a string; success reports "0" with an
                // empty description.
                ResourceFileUtil.reportDownloadResult(resourceInfoDTO, false, System.currentTimeMillis() - startDownload, String.valueOf(errorCode), errorDescription);
            }
        });
    }

    private void updateFlutterResources() {
        IpChange ipChange$iv = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$iv, "12230")) {
            ipChange$iv.ipc$dispatch("12230", new Object[]{this});
            return;
        }
        Logger2.debug(TAG, "updateFlutterResource");
        // Each image has a fixed format, PNG for the blow image and WEBP for the no-result image,
        // written to ResourcePaths locations that carry no extension.
        updateFlutterDrawable("child_ip_blow", ResourcePaths.getBlowImagePath(), Bitmap.CompressFormat.PNG);
        updateFlutterDrawable("child_ip_search_no_result", ResourcePaths.getNoResultImagePath(), Bitmap.CompressFormat.WEBP);
        // The loading file is extracted only on devices that are not low, the same condition under
        // which setLoadingViewDrawable looks up the named resource.
        if (!ServiceManager.getService(IDevice.class).isLow()) {
            updateFlutterRawResource("child_ip_loading", ResourcePaths.getLoadingImagePath());
        }
    }

    private void updateFlutterDrawable(String sourceName, String targetPath, Bitmap.CompressFormat saveFormat) {
        IpChange ipChange$iv = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$iv, "12223")) {
            ipChange$iv.ipc$dispatch("12223", new Object[]{this, sourceName, targetPath, saveFormat});
            return;
        }
        Resources resources = ResourceManager.getInstance().createResources();
        String resourcePackageName = ResourcePaths.getPackageName();
        Logger2.debug(TAG, "updateFlutterDrawableResource,sourceName:" + sourceName + ",sourcePath:" + targetPath);
        // A null Resources skips this file, leaving only the debug line above in the log.
        if (resources != null) {
            try {
                // getIdentifier returns 0 for a name not among the package's drawables, and
                // getDrawable(0) then throws Resources.NotFoundException; catching it lets the
                // remaining files still be written.
                int resId = resources.getIdentifier(sourceName, "drawable", resourcePackageName);
                Drawable blowDrawable = resources.getDrawable(resId);
                ResourceFileUtil.saveDrawableToFile(blowDrawable, targetPath, saveFormat);
            } catch (Resources.NotFoundException e) {
                Logger2.error(e.getMessage());
            }
        }
    }

    private void updateFlutterRawResource(String sourceName, String targetPath) {
        IpChange ipChange$iv = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$iv, "12226")) {
            ipChange$iv.ipc$dispatch("12226", new Object[]{this, sourceName, targetPath});
            return;
        }
        Resources resources = ResourceManager.getInstance().createResources();
        String resourcePackageName = ResourcePaths.getPackageName();
        Logger2.debug(TAG, "updateFlutterRawResource,sourceName:" + sourceName + ",sourcePath:" + targetPath);
        if (resources != null) {
            try {
                // Same lookup in the raw type; the bytes are copied without re-encoding, and a
                // missing entry reaches the catch below.
                InputStream inputStream = resources.openRawResource(resources.getIdentifier(sourceName, "raw", resourcePackageName));
                ResourceFileUtil.writeStreamToFile(inputStream, targetPath);
            } catch (Resources.NotFoundException e) {
                Logger2.error(e.getMessage());
            }
        }
    }

    private boolean isSameResource(ResourceUpdateInfoDTO remoteInfo, ResourceUpdateInfoDTO localInfo) {
        IpChange ipChange$iv = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$iv, "12214")) {
            return ((Boolean) ipChange$iv.ipc$dispatch("12214", new Object[]{this, remoteInfo, localInfo})).booleanValue();
        }
        // A null on either side counts as the same, so this check alone never triggers a download.
        if (remoteInfo == null || localInfo == null) {
            return true;
        }
        String md5Url = DeviceUtil.getShortMd5(remoteInfo.resourceUrl);
        String localMd5Url = DeviceUtil.getShortMd5(localInfo.resourceUrl);
        // Id, version and the DeviceUtil.getShortMd5 digest of the URL must all match; e.g. equal
        // id and version with a new URL gives differing digests, so the result is false and
        // handleUpdateInfo downloads again.
        return localInfo.id == remoteInfo.id && localInfo.version.equals(remoteInfo.version) && md5Url.equals(localMd5Url);
    }
}
