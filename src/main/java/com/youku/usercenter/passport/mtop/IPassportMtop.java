package com.youku.usercenter.passport.mtop;

import android.content.Context;

/**
 * Where the passport puts the session of the signed-in user so that gateway requests carry it.
 */
public interface IPassportMtop {

    void registerSessionInfo(Context context, String sToken, String ytid);

    void logout(Context context);
}
