package com.youku.network;

/**
 * Completion hook. onFinish receives the request's NetworkResponse.
 */
public interface Callback {
	void onFinish(NetworkResponse response);
}
