/*
 * Callback that hands over a target directory and the list of ad files to download into it.
 */
package com.youku.xadsdk.playerad.interfaces;

import com.youku.xadsdk.playerad.model.AdFileModel;

import java.io.File;
import java.util.List;

/**
 * 负责广告文件下载的回调
 */
public interface AdFileCallback {
    void downloadFiles(File fileDir, List<AdFileModel> adFileModels);
}
