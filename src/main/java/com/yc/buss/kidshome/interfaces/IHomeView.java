/*
 * Gives the presenter the home screen's user info, avatar image view and IVR layout view.
 */
package com.yc.buss.kidshome.interfaces;

import android.view.View;

import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.yc.buss.kidshome.HomeUserInfo;

public interface IHomeView {
    HomeUserInfo getHomeUserInfo();

    TUrlImageView getAvatarImageView();

    View getIVRLayout();
}
