/*
 * Declares the two callback interfaces the relay classes use to report a relay number result as a
 * boolean and a relay connect attempt's error code.
 */
package com.yunos.tvhelper.support.biz.relay;

import com.yunos.tvhelper.support.api.RelayPublic;

class RelayDef {
    public interface IRelayNumberBizListener {
        void onRelayNumberResult(boolean succOrFailure);
    }

    public interface IRelayConnectBizListener {
        void onRelayConnectBizResult(RelayPublic.RelayConnectErrCode errCode);
    }
}
