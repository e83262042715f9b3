package com.yc.buss.kidshome;

import android.widget.ImageView;

import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.yc.sdk.widget.ChildTextView;

/**
 * The user info views on the home navigation bar, and whether the user shown there is logged in.
 */
public class HomeUserInfo {
    public TUrlImageView avatarView;
    public ChildTextView aliasView;
    public ChildTextView ageView;
    public ImageView ageGoView;
    public boolean loggedIn;
}
