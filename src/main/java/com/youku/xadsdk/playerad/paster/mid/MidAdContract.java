/*
 * Declares the two sides of the mid-ad flow: the presenter is told through onChange when the
 * active point switches, and the data object answers per-progress questions about requesting,
 * tipping, preparing and playing.
 */
package com.youku.xadsdk.playerad.paster.mid;

import com.youku.xadsdk.playerad.base.IDao;
import com.youku.xadsdk.playerad.paster.IPasterAdPresenter;

public interface MidAdContract {

  interface Presenter extends IPasterAdPresenter {

    void onChange();
  }


  interface Dao extends IDao<Presenter> {

    boolean canSendRequest(int videoProgress);

    void sendRequest(int videoProgress);

    boolean canShowTips(int videoProgress);

    boolean canPrepare(int videoProgress);

    boolean canPlay(int videoProgress);

    boolean hasPoint();

    boolean isInPointRange(int videoProgress);
  }
}
