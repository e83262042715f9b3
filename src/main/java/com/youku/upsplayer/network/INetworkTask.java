/*
 * Contract for running a request described by RequestData and returning its NetworkResponse.
 */
package com.youku.upsplayer.network;

import com.youku.upsplayer.data.NetworkResponse;
import com.youku.upsplayer.data.RequestData;

/**
 * 网络请求任务接口.
 */
public interface INetworkTask {
    NetworkResponse getData(RequestData requestData);
}
