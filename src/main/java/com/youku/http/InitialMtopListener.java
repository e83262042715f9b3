/*
 * Base Mtop finish listener that splits a response into success or one of three failure kinds. On
 * success it sets SwitchConfig.initial.status to "success" and hands the data JSON to the
 * subclass's onDataReceived. Session, network-type and all other failures each call loadLocal with
 * a short reason, which by default only logs.
 */
package com.youku.http;

import com.youku.config.SwitchConfig;
import com.youku.helper.Logger2;

import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONObject;

public abstract class InitialMtopListener implements MtopCallback.MtopFinishListener {
	@Override
	public void onFinished(MtopFinishEvent event, Object object) {
		MtopResponse mtopResponse = event.getMtopResponse();
		if (mtopResponse.isApiSuccess()) {
			Logger2.error("InitalMtopListener", "mTop api success!");
			SwitchConfig.initial.status = "success";
			final JSONObject data = mtopResponse.getDataJsonObject();

			onDataReceived(data);
		} else if (mtopResponse.isSessionInvalid()) {
			Logger2.error("InitalMtopListener", "session error");
			loadLocal("session error");
		} else if (mtopResponse.isSystemError() || mtopResponse.isNetworkError() || mtopResponse.isExpiredRequest()
				|| mtopResponse.is41XResult() || mtopResponse.isApiLockedResult() || mtopResponse.isMtopSdkError()) {
			Logger2.error("InitalMtopListener", "mTop network error");
			// The failure branches differ only in the message passed to loadLocal; a subclass
			// overrides loadLocal to handle failure.
			loadLocal("mTop network error");
		} else {
			Logger2.error("InitalMtopListener", "other error");
			loadLocal("other error:" + mtopResponse.getRetMsg());
		}
	}

	protected void loadLocal(String msg) {
		Logger2.debug("InitalMtopListener", "localLoad");
	}

	protected abstract void onDataReceived(JSONObject data);
}
