/*
 * Asks the CommonSdkApiService found through ServiceManager for a scene recommendation and hands
 * the outcome to a caller-supplied callback. The scene and params are echoed back so one callback
 * can serve several requests. A single lazily created instance is shared.
 */
package com.yc.module.common.recommend;

import com.yc.foundation.framework.network.MtopException;
import com.yc.foundation.framework.network.MtopResultCallback;
import com.yc.foundation.framework.network.MtopTask;
import com.yc.foundation.framework.network.dto.HLWBaseMtopPojo;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.module.common.CommonSdkApiService;
import com.yc.module.common.dto.PlayLogQueryResDTO;
import com.yc.sdk.business.common.dto.base.BaseDTO;

public class RecommendHelper {
	public static final String TAG = "RecommendHelper";
	/**
	 * Volatile so that a thread which sees a non-null instance outside the lock also sees it fully
	 * constructed.
	 */
	private volatile static RecommendHelper instance;

	public static RecommendHelper getInstance() {
		if(instance == null) {
			synchronized (RecommendHelper.class) {
				if(instance == null) {
					instance = new RecommendHelper();
				}
			}
		}
		return instance;
	}

	/**
	 * 场景推荐
	 */
	public void fetchRecommend(final String scene, final String params, final IRecommendDataCallback callback) {
		ServiceManager.getService(CommonSdkApiService.class).sceneRecommend(scene, params).executeWithCallback(null, new MtopResultCallback<HLWBaseMtopPojo<PlayLogQueryResDTO>>() {
			@Override
			public void onFinish(boolean success, HLWBaseMtopPojo<PlayLogQueryResDTO> playLogQueryResDTO, MtopTask task, MtopException mtopException) {
				// Success needs the success flag, a non-null response and a non-null result. Any
				// other outcome, including an exception, goes to onRecommendFailure, so each
				// onFinish reaches exactly one callback method.
				if(success && playLogQueryResDTO != null && playLogQueryResDTO.getResult() != null) {
					callback.onRecommendSuccess(scene, params, playLogQueryResDTO.getResult());
				} else {
					callback.onRecommendFailure(scene, params);
				}
			}
		});
	}


	public interface IRecommendDataCallback {
		void onRecommendSuccess(String scene, String params, BaseDTO data);
		void onRecommendFailure(String scene, String params);
	}
}
