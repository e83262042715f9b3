package com.youku.player2.plugin.tipsview.widget;

import android.content.Context;
import android.view.View;

import com.youku.player2.plugin.tipsview.BaseTipsUiConfig;

/**
 * tips presenter接口,负责tips逻辑
 */
public interface ITipsPresenter<T extends BaseTipsUiConfig> {

    /**
     * 创建 content view
     */
    View onCreateTipsView(Context context);

    /**
     * 配置undate
     */
    void setTipsUiConfig(T uiConfig);

    /**
     * 设置container
     */
    void setTipsView(ITipsContainerView containerView);

    /**
     * 如果没有隐藏，显示时会调用，比如显示了主tips，vip tips又来显示
     */
    void ignoredByHighLevel(int currTipsLevel, String currTipsKey);

    /**
     * 屏幕模式切换
     */
    boolean onScreenModeChanged(Integer screenMode, boolean isShow);

    /**
     * 控制条显示、隐藏发生变化
     * @param screenMode 切换后的屏幕模式
     * @param isShow 当前控制条的显示状态，显示true，隐藏false
     * @return true、拦截处理，false不拦截处理
     */
    boolean onControlShowChange(int screenMode, boolean isShow);

    /**
     * container展示时调用
     */
    void onTipsDidShow();

    /**
     * container隐藏时调用
     */
    void onTipsDidHide();

}
