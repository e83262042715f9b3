/*
 * Defines how the bottom floating ad's presenter, view and data holder talk: the view reports
 * show, click and load failure to the presenter, and the data holder decides from playback time
 * whether the ad may appear.
 */
package com.youku.xadsdk.playerad.bottom;

import com.alimm.xadsdk.base.model.AdInfo;
import com.alimm.xadsdk.base.model.point.FloatAdLocInfo;
import com.youku.xadsdk.playerad.base.IDao;
import com.youku.xadsdk.playerad.base.IPresenter;
import com.youku.xadsdk.playerad.base.IView;

public interface BottomFloatingAdContract {

    interface Presenter extends IPresenter {

        void onShow();

        void onClick();

        void onLoadFailed(int errorCode);
    }

    interface View extends IView {

    }

    interface Dao extends IDao<Presenter> {

        /**
         * True only while the given playback position lies inside the ad's display window.
         */
        boolean canShow(int currentTime);

        void setData(AdInfo adInfo, FloatAdLocInfo adLocInfo);
    }
}
