/*
 * Wraps an mtop request builder so that, just before each async send, the attached recover
 * listener is told whether fallback may run for this API. startRequest picks the recover listener
 * from the registered listeners and flags it from the API switch and the config state. The request
 * is sent even when startRequest returns early.
 */
package com.youku.mtop.downgrade;

import android.text.TextUtils;

import com.youku.mtop.downgrade.config.DowngradeDataManager;
import com.youku.mtop.downgrade.config.DowngradeSwitches;
import com.youku.mtop.downgrade.util.MtopLog;

import mtopsdk.mtop.common.ApiID;
import mtopsdk.mtop.common.MtopListener;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.MtopBuilder;

/**
 * Downgrade version of MtopBuilder
 * You should use MtopRecoverBuilderFactory to create a instance.
 * MtopBuilder.asyncRequest will be overide to do downgrade related work
 */
public class MtopRecoverBuilder extends MtopBuilder {

    private MtopRecoverListener mtopRecoverListener;

    public MtopRecoverBuilder(Mtop mtop, MtopRequest request, String ttid) {
        super(mtop, request, ttid);
    }

    private void startRequest() {
        String apiName = (request == null) ? null : request.getApiName();
        if (MtopLog.isEnable()) {
            MtopLog.logDebug("MtopRecoverBuilder", "apiName:" + apiName);
        }

        if (TextUtils.isEmpty(apiName)) {
            if (MtopLog.isEnable()) {
                MtopLog.logError("MtopRecoverBuilder", "apiName is null!");
            }
            return;
        }

        // When several registered listeners are recover listeners, the last one in iteration order
        // is kept.
        for (MtopListener listener : listeners) {
            if (listener instanceof MtopRecoverListener) {
                mtopRecoverListener = (MtopRecoverListener) listener;
            }
        }

        if (mtopRecoverListener == null) {
            if (MtopLog.isEnable()) {
                MtopLog.logError("MtopRecoverBuilder", "mtopRecoverListener is null!");
            }
            return;
        }

        MtopRecoverListener recoverListener = getMtopRecoverListener();
        // Downgrade is turned on only when the API passes the switch and the downgrade config has
        // been parsed; only then does the listener get a reference to this builder.
        if (DowngradeSwitches.isApiAllowed(apiName)) {
            boolean isConfigParseDataOK = DowngradeDataManager.getInstance().isConfigReady();
            recoverListener.setMtopRecoverBuilder(this);
            recoverListener.setApiDowngradeEnable(isConfigParseDataOK);
            if (MtopLog.isEnable()) {
                MtopLog.logDebug("MtopRecoverBuilder", "isConfigParseDataOK:" + isConfigParseDataOK);
            }
        } else {
            recoverListener.setApiDowngradeEnable(false);
        }
    }

    @Override
    public ApiID asyncRequest() {
        // Runs before the send so the listener's flags are set before any finish callback can
        // fire.
        startRequest();
        return super.asyncRequest();
    }

    public MtopRecoverListener getMtopRecoverListener() {
        return mtopRecoverListener;
    }

}
