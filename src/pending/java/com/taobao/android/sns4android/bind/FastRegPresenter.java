/*
 * Starts a quick registration through the shared RegisterComponent and shows loading on its view
 * while the request is underway.
 */
package com.taobao.android.sns4android.bind;

import com.ali.user.mobile.base.BasePresenter;
import com.ali.user.mobile.data.RegisterComponent;
import com.ali.user.mobile.data.model.RegisterUserInfo;
import com.ali.user.mobile.register.model.OceanRegisterParam;

public class FastRegPresenter implements BasePresenter {
    protected FastRegView mViewer;

    public FastRegPresenter(FastRegView viewer) {
        mViewer = viewer;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onDestory() {

    }

    /**
     * Does nothing if the view is missing or inactive. Only the email is copied from regParam; it
     * is sent along with the check code and verify flag, and this presenter and the original param
     * are passed to the callback object.
     */
    public void fastReg(final OceanRegisterParam regParam, final String checkCode, boolean adjustVerify) {
        if (mViewer == null || !mViewer.isActive()) {
            return;
        }

        mViewer.showLoading();
        RegisterUserInfo registerUserInfo = new RegisterUserInfo();
        registerUserInfo.email = regParam.email;
        RegisterComponent.getInstance().fastRegister(checkCode,registerUserInfo, adjustVerify, new g(this, regParam));

    }
}
