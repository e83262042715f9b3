package com.youku.onepage.service.detail.behavior;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.youku.onepage.core.IPageService;

/**
 * 记录行为 服务，可用于记录 ut 行为等或其他
 * 例如用于记录点击、 曝光
 *
 */
@Keep
public interface BehaviorRecordService extends IPageService {

    /**
     * 记录行为
     * @param biz 业务标识
     * @param behavior  行为
     */
    void recordBehavior(@NonNull String biz, @NonNull String behavior);

    /**
     * 是否记录过 行为
     * @param biz 业务标识
     * @param behavior 行为
     */
    boolean hasBehavior(@NonNull String biz, @NonNull String behavior);

    /**
     * 上报日志
     * @param biz 业务标识
     */
    void reportBehaviors(@NonNull String biz);

    /**
     * The implementation sends the caller's stack trace with any behaviors still recorded for biz,
     * and those behaviors are removed.
     */
    void reportStackTrace(@NonNull String biz);
}
