/*
 * Refreshes a telecom user's subscription by IMSI through one shared instance: refresh logs the
 * request and hands the IMSI to RequestRelatedShipByImsiTask with the TELECOM carrier and false.
 */
package com.youku.phone.freeflow.telecom;

import com.youku.phone.freeflow.model.CarrierType;
import com.youku.phone.freeflow.request.RequestRelatedShipByImsiTask;
import com.youku.phone.freeflow.utils.FreeFlowLog;

/** Refreshes a telecom user's subscription, asked by the IMSI. */
public class TelecomFlowRefresher {
    public static final TelecomFlowRefresher INSTANCE = new TelecomFlowRefresher();

    private TelecomFlowRefresher() {
    }

    public void refresh(String imsi) {
        FreeFlowLog.logDebug("电信刷新", "按Imsi刷新");
        RequestRelatedShipByImsiTask.requestRelatedShip(imsi, CarrierType.TELECOM, false);
    }
}
