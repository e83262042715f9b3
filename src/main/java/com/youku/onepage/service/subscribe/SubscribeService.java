package com.youku.onepage.service.subscribe;

import android.content.Context;
import android.view.View;

import androidx.annotation.Keep;

import com.youku.middlewareservice.provider.youku.subscribe.SubscribeProvider;
import com.youku.onepage.core.IPageService;

import java.util.Map;

/**
 *
 * 提供订阅功能
 *
 */
@Keep
public interface SubscribeService extends IPageService {

    /**
     * 带View 的subscribeId
     */
    class SubscribeSource {
    }

    /**
     * Event key for the outcome of a subscribe request. Listeners register on this exact string,
     * so changing its value disconnects them without any error.
     */
    public static final String EVENT_SUBSCRIBE_RESULT_NOTIFY = "kubus://subscribe/result/notify";
    /**
     * Event key for subscribe state changes, kept separate from the result key above. The same
     * rule applies: senders and listeners must use the identical string.
     */
    public static final String EVENT_SUBSCRIBE_CHANGE_NOTIFY = "kubus://subscribe/change/notify";

    /**
     * 查询我的订阅列表中是否存在,
     * @param subscribeId
     * @return true订阅了, false未订阅, null未知
     */
    public Boolean getSubcribeState(String subscribeId);

    /**
     * 更新我的订阅列表
     * @param subscribeId
     * @param isSubcribe true添加订阅, false取消订阅
     */
    public void updateSubcribeState(String subscribeId, boolean isSubcribe);

    /**
     * 绑定订阅源，包括订阅的View和对应的targetId 和targetType
     * @param context
     * @param view
     * @param source
     */
    public SubscribeProvider.InstanceWrapper bindSubscribeSource(Context context, View view, SubscribeSource source);

    /**
     * 设置订阅参数，包括目标id targetId,目标类型 targetType
     * @param targetId
     * @param targetType
     * @param subcribed  是否订阅
     * @param changeImmediate 订阅结果是否立即更新，主要针对手动订阅
     *
     * @param needCallback 是否需要result callback
     * @param extraInfo 额外信息
     */
    public void setSubscribeTargetInfo(SubscribeProvider.InstanceWrapper subscribeInstanceWrapper, String targetId, int targetType, boolean subcribed, boolean changeImmediate, boolean needCallback, Map<String, String> extraInfo);

    /**
     * 改变订阅状态
     * 改变订阅状态,如果是立即改变，则需要调用
     * @param subscribeSource
     */
    public void changeSubscribeStatus(SubscribeProvider.InstanceWrapper subscribeInstanceWrapper, SubscribeService.SubscribeSource subscribeSource);
}
