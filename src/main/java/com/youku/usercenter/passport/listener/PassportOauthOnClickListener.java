package com.youku.usercenter.passport.listener;

import android.view.View;

import com.taobao.android.sns4android.SNSPlatform;

/**
 * Told when a third-party login button is tapped.
 */
public interface PassportOauthOnClickListener {

    void onClick(View view, SNSPlatform platform);
}
