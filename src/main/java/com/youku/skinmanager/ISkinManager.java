/*
 * Declares the skin-switching operations: downloading a skin by id, installing one from a local
 * path with its config, restoring the default, and reading the current path, config and overdraw
 * flag; every listener parameter may be null.
 */
package com.youku.skinmanager;

import android.content.Context;

import androidx.annotation.Nullable;

import com.youku.skinmanager.download.IDownloadListener;
import com.youku.skinmanager.entity.SkinDTO;

/**
 * 换肤的统一入口. 外部请用<code>
 * {@link com.youku.skinmanager.SkinManagerProvider#getSkinManager()}</code>获取
 */
public interface ISkinManager {

    void init(Context context);

    /**
     * 下载皮肤资源
     */
    void loadSkinById(String skinId, @Nullable IDownloadListener listener);

    /**
     * 安装皮肤资源
     *
     * @param skinPath 皮肤资源的路径
     */
    void loadSkin(SkinDTO skinDTO, String skinPath, @Nullable ILoadSkinListener listener);


    /**
     * 恢复到默认皮肤
     */
    void restoreDefault(@Nullable ILoadSkinListener listener);

    /**
     * 是否开启了皮肤过渡绘制
     */
    boolean isOverdraw();

    /**
     * 皮肤资源的路径, 可能为null
     */
    @Nullable
    String getSkinPath();

    /**
     * 当前皮肤的配置
     */
    @Nullable
    SkinDTO getCurrentSkinConfig();
}
