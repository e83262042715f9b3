package com.youku.android.ykgodviewtracker;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import com.youku.android.ykgodviewtracker.constants.ModuleConfig;
import com.youku.android.ykgodviewtracker.track.IDataCommit;

import java.util.Map;

/**
 * 统计接口
 */
public interface IYKTrackerManager {

    /**
     * 初始化 通常放在Application
     *
     * @param application Application
     * @param isDebug     是否调试模式
     */
    void init(final Application application, boolean isDebug);

    /**
     * 按模块名设置模块配置，并上报该模块已缓存的延迟数据
     */
    void setModuleConfig(final String moduleName, final ModuleConfig config);

    /**
     * 标记参数 会自动判断setModuleConfig的配置是立即上报，还是延迟上报
     *
     * @param view       view
     * @param params     埋点参数，须包含 spm
     * @param moduleName 模块名
     */
    void setTrackerTagParam(final View view, final Map<String, String> params, String moduleName);

    /**
     * 将SpmId 的 spm 值加上index参数,做为spmId标记
     *
     * @param view       view
     * @param index      追加在 spm 后的序号
     * @param params     埋点参数，须包含 spm
     * @param moduleName 模块名
     */
    void setTrackerTagParamWithIndex(final View view, final String index,
                                     final Map<String, String> params,
                                     String moduleName);

    /**
     * 对 Activity 开启曝光跟踪
     *
     * @param activity Activity
     * @return 返回true设置成功，false设置失败
     */
    boolean addToTrack(Activity activity);

    /**
     * 手动刷新曝光数据
     */
    void refreshExposureData();

    /**
     * 按 eventId 刷新曝光数据
     *
     * @param eventId event id
     */
    void refreshExposureData(String eventId);

    /**
     * 按 ViewId 刷新曝光数据
     *
     * @param buttonViewRefId 业务唯一ID
     * @param parentViewId    唯一ID
     */
    void refreshExposureDataByViewId(final String buttonViewRefId, final String parentViewId);

    /**
     * 设置该VIEW，不被曝光跟踪
     */
    void setIgnoreTagForExposureView(View view);

    /**
     * 清除该VIEW的曝光忽略标记
     */
    void clearIgnoreTagForExposureView(View view);

    /**
     * 提交曝光数据
     */
    void commitExposureData();

    /**
     * 某个模块立即上报
     */
    void setCommitImmediatelyExposureBlock(String block);

    /**
     * addScanParamPlugin
     * 用于动态添加拦截器
     *
     * @hide
     */
    void addScanParamPlugin(IScanStaticsParamPlugin plugin);

    /**
     * removeScanParamPlugin
     * 用于动态去除拦截器
     *
     * @hide
     */
    void removeScanParamPlugin(IScanStaticsParamPlugin plugin);

    /**
     * 注入
     *
     * @hide
     */
    void setCommitImpl(IDataCommit commitImpl);

    /**
     * 获取 IDataCommit
     *
     * @return IDataCommit
     */
    IDataCommit getCommitImpl();
}
