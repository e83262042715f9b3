package com.yunos.tvhelper.youku.remotechannel.api;

import com.yunos.tvhelper.youku.remotechannel.api.RchannelPublic.IRchannelFactory;
import com.yunos.tvhelper.youku.remotechannel.api.RinstallerPublic.IRinstaller;
import com.yunos.tvhelper.youku.remotechannel.api.RopenPublic.IRopen;

/**
 * What RchannelApiBu hands out: the install worker, the channel factory and the open worker.
 */
public interface IRchannelApi {
    IRinstaller installer();

    IRchannelFactory factory();

    IRopen open();
}
