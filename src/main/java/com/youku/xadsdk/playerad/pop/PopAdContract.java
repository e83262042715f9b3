/*
 * Constants and three interfaces that tie the pop ad together: the Dao requests and validates an
 * ad and then calls Presenter.onDataReady. The Presenter builds and drives the View and handles
 * the click, close and error events that come back from it.
 */
package com.youku.xadsdk.playerad.pop;

import com.youku.xadsdk.playerad.base.IDao;
import com.youku.xadsdk.playerad.base.IPresenter;
import com.youku.xadsdk.playerad.base.IView;

public interface PopAdContract {

    String POP_TYPE_MAIN = "1";
    String POP_TYPE_SUB = "2";
    /**
     * Values for onAdError's what: 99 closes a visible pop, and 100 reports a bid loss whose
     * reason is picked from extra.
     */
    int KEY_ERROR_CLOSE_BY_DETAIL = 99;
    int KEY_ERROR_CREATE_FAIL = 100;
    String KEY_PRIORITY = "priority";
    /**
     * Loss reason codes passed to BidReporter.reportBidLoss: 120 when full screen blocks showing,
     * 121 or 122 chosen by onAdError's extra.
     */
    String AD_LOSS_FULL_SCREEN = "120";
    String AD_LOSS_LOW_PRIORITY = "121";
    String AD_LOSS_BY_USER = "122";
    String AD_LOSS_H5_FAILED = "202";


    interface View extends IView {

        void onVideoPositionChange(int currentPosition, int mAdvertDuration);


        boolean isMainPopShown();

        boolean isSubPopShown();

        void onPause();

        void onResume();
    }

    interface Dao extends IDao<Presenter> {

        void sendRequest();

        String getResPath();
    }

    interface Presenter extends IPresenter {

        void showAdView();

        void onLoadFailed(String failReason, String errorCode);

        void onAdError(int what, int extra);

        void onClose();

        void onDataReady();

        void onMainShowStart();

        void onClick(String pos);

        /**
         * @return 是否需要关闭pop ad
         */
        boolean checkIfNeedCloseAd();
    }

}
