/*
 * Defines the pre-roll ad contract: the presenter adds nothing to the paster presenter, and the
 * data side accepts an ad to show.
 */
package com.youku.xadsdk.playerad.paster.pre;

import com.alimm.xadsdk.base.model.AdInfo;
import com.youku.xadsdk.playerad.base.IDao;
import com.youku.xadsdk.playerad.paster.IPasterAdPresenter;

public interface PreAdContract {
    interface Presenter extends IPasterAdPresenter {
    }

    interface Dao extends IDao<Presenter> {
        /**
         * 设置要显示的广告信息
         */
        void setData(AdInfo adInfo);
    }
}
