// Stand-in for the Alibaba login SDK's registration presenter (outside code, not served by any registry):
// registration is not part of this build, so every request fails and nobody gets an account or a session.
package com.ali.user.mobile.register.presenter;

import com.ali.user.mobile.register.model.OceanRegisterParam;
import com.ali.user.mobile.register.ui.RegisterFormView;

public class MobileRegisterPresenter {

    public static final int CODE_UNAVAILABLE = -1;

    private final RegisterFormView mView;

    public MobileRegisterPresenter(RegisterFormView view) {
        mView = view;
    }

    public void directRegister(OceanRegisterParam param, String token) {
        if (mView != null) {
            mView.onRegisterFail(CODE_UNAVAILABLE, "registration service unavailable");
        }
    }
}
