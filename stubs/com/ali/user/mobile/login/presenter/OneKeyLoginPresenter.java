// Stand-in for the Alibaba login SDK's one-tap (SIM number) sign-in presenter (outside code, not served by any
// registry): sign-in is not part of this build, so login() tells the page the service is unavailable.
package com.ali.user.mobile.login.presenter;

import com.ali.user.mobile.login.ui.BaseLoginView;
import com.ali.user.mobile.model.LoginParam;

public class OneKeyLoginPresenter extends BaseLoginPresenter {

    public OneKeyLoginPresenter(BaseLoginView viewer, LoginParam loginParam) {
        super(viewer, loginParam);
    }
}
