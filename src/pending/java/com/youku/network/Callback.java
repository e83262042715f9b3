package com.youku.network;

/**
 * Completion hook. onFinish receives the request's MtopErrorInfo.
 */
public interface Callback {
	void onFinish(MtopErrorInfo errorInfo);
}
