package com.youku.onepage.service.detail.action;

import androidx.annotation.Keep;

import com.youku.onepage.core.IPageService;
import com.youku.onepage.service.detail.action.bean.ActionBean;

/**
 * 动作、交互、事件服务
 *
 */
@Keep
public interface DetailActionService extends IPageService {

    /**
     * 执行动作
     */
    void doAction(ActionBean actionBean);
}
