/*
 * Creates the installer singleton when the bundle is created and frees it when the bundle is
 * destroyed. Between those points a static api object hands that singleton out. The factory and
 * open accessors of this api return null.
 */
package com.yunos.tvhelper.youku.remotechannel.api;

import com.yunos.lego.LegoApiBundle;
import com.yunos.tvhelper.youku.remotechannel.api.RchannelPublic.IRchannelFactory;
import com.yunos.tvhelper.youku.remotechannel.api.RinstallerPublic.IRinstaller;
import com.yunos.tvhelper.youku.remotechannel.api.RopenPublic.IRopen;
import com.yunos.tvhelper.youku.remotechannel.biz.Rinstaller;

public class RchannelApiBu extends LegoApiBundle {

    @Override
    protected void onBundleCreate() {
        Rinstaller.createInst();
    }

    @Override
    protected void onBundleDestroy() {
        Rinstaller.freeInstIf();
    }

    private static IRchannelApi api = new IRchannelApi() {
        @Override
        public IRinstaller installer() {
            // Looked up on each call rather than cached, so it follows whatever instance is
            // current at call time.
            return Rinstaller.getInstance();
        }

        @Override
        public IRchannelFactory factory() {
            return null;
        }

        @Override
        public IRopen open() {
            return null;
        }
    };

    public static IRchannelApi getApi() {
        return api;
    }
}
