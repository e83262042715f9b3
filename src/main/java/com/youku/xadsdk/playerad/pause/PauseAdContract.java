/*
 * Groups the three roles of the pause-ad feature. The Presenter receives request, load, show,
 * click, close and inventory events. The Dao sends ad and inventory requests and exposes the
 * creative path. The View renders a bid with that path and follows pause, resume and release, and
 * FullView adds dismissAd.
 */
package com.youku.xadsdk.playerad.pause;

import androidx.annotation.NonNull;

import com.alimm.xadsdk.base.model.BidInfo;
import com.youku.xadsdk.playerad.base.IDao;
import com.youku.xadsdk.playerad.base.IPresenter;
import com.youku.xadsdk.playerad.base.IView;

public interface PauseAdContract {

    interface Presenter extends IPresenter {
        boolean checkIfNeedCloseAd();
        void onResponse();
        void onLoadFailed(int retry);
        void onRequestFailed();
        void onClick();
        void onShowStart();
        void onShowEnd();
        void onClose();
        void onSendInventoryComplete();
        void onGestureInteractionEnd(BidInfo bidInfo);
    }

    interface Dao extends IDao<Presenter> {
        void sendRequest(int index, boolean visible, boolean autoPlaying);
        String getResPath();
        void sendInventory(int index);
    }

    interface View extends IView{
        void updateView(@NonNull final BidInfo bidInfo, @NonNull final String resPath);
        boolean isInteracting();
        void onPause();
        void onResume();
        void release(int flag);
        android.view.View getRenderViw();
        void handlePreventAccidentalTouch();
    }

    interface FullView extends View {
        void dismissAd();
    }

}
