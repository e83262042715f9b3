package com.yc.module.player.plugin.tipsview.widget;

import android.content.Context;
import android.view.View;

import com.yc.module.player.plugin.tipsview.BaseTipsUiConfig;

/**
 *  逻辑部分，不对视图做直接操作
 *  参数为屏幕模式以及控制层是否可见
 */
public interface ITipsPresenter<T extends BaseTipsUiConfig> {
    /**
     * 控制层显示状态变化
     *
     * @param screenMode  当前全屏状态
     * @param isControlShow 控制层显隐性
     * @return 是否处理此事件
     */
     boolean onControlShowChange(int screenMode, boolean isControlShow);

    /**
     * 全屏模式就发生变化
     *
     * @param newScreenMode     新全屏
     * @param isControlShowing 控制层是否显示
     * @return 是否处理此事件
     */
    boolean onScreenModeChanged(Integer newScreenMode, boolean isControlShowing);

    /**
     * 在高优先级控制时，被忽略
     *
     * @param currTipsLevel 当前显示的 tips 的优先级
     * @param currTipsId    当前显示的 tips 的 id
     */
    void ignoredByHighLevel(int currTipsLevel, String currTipsId);

    /**
     * 设置 tipsUI构建参数(配置)
     *
     * @param config tipsUi
     */
    void setTipsUiConfig(T config);

    /**
     * 关联容器视图
     *
     * @param view ITipsContainerView实例
     */
    void setTipsView(ITipsContainerView view);

    /**
     * 创建容器视图
     *
     * @param context 上下文
     * @return 容器视图
     */
    View onCreateTipsView(Context context);

    /**
     * tips显示时回调
     */
    void onTipsDidShow();

    /**
     * tips隐藏后回调
     */
    void onTipsDidHide();

    /**
     * 停止任务
     */
    public void stopRunnable();


}
