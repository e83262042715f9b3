package com.youku.usercenter.passport.mtop;

import android.content.Context;

import mtopsdk.mtop.intf.Mtop;

/**
 * Registers the session with the default Mtop instance and clears it there on logout.
 */
public class PassportMtop implements IPassportMtop {

    @Override
    public void registerSessionInfo(Context context, String sToken, String ytid) {
        Mtop.instance(context).registerSessionInfo(sToken, ytid);
    }

    @Override
    public void logout(Context context) {
        Mtop.instance(context).logout();
    }
}
