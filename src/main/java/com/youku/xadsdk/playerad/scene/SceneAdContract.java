/*
 * Contract linking the scene ad's data layer, view and presenter; the data layer holds a presenter
 * and uses the current play time to decide when to request an ad and when to show it.
 */
package com.youku.xadsdk.playerad.scene;

import com.youku.xadsdk.playerad.base.IDao;
import com.youku.xadsdk.playerad.base.IPresenter;
import com.youku.xadsdk.playerad.base.IView;

public interface SceneAdContract {

    interface Dao extends IDao<Presenter> {

        boolean canSendRequest(int playTime);

        boolean canShow(int playTime);

        void sendRequest(int position,int playTime);

        void setClosed(boolean closed);

        boolean enableMultiScreenRequest();

    }

    interface View extends IView {

        boolean isInteracting();

        void startInteraction();
    }

    interface Presenter extends IPresenter {

        boolean canShowScene();

        void onChanged();

        void onShow();

        void onClick();

        void onClose();

        void onLoadFailed(int errorCode);
    }
}
