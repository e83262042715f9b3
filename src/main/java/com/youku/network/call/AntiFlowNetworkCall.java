/*
 * Sends a NetworkRequest2 through a degradable network layer, with an anti-flow manager that can
 * refuse a call before it is sent. prepareRequest must run first: it builds the manager from the
 * request's URL, cache and SSL flags, hands it to the response converter and converts the request
 * once into request2. Each call path asks beforeCall first and, on true, produces a local 420
 * response instead of sending. Asynchronous sends keep their Future so cancel can interrupt them.
 */
package com.youku.network.call;

import anetwork.channel.Network;
import anetwork.channel.Request;
import anetwork.channel.Response;
import anetwork.channel.degrade.DegradableNetwork;

import com.youku.android.antiflow.AntiFlowManagerImpl;
import com.youku.android.antiflow.IAntiFlowManager;
import com.youku.httpcommunication.HttpCommunication;
import com.youku.network.Callback;
import com.youku.network.NetworkRequest2;
import com.youku.network.NetworkResponse;
import com.youku.network.converter.ResponseConverter;

import java.util.concurrent.Future;

public class AntiFlowNetworkCall extends BaseCall {

    private IAntiFlowManager antiFlowManager;
    private Network network;
    private Request request2;
    private Future<Response> future;

    @Override
    public void prepareRequest(NetworkRequest2 request) {
        this.request = request;
        antiFlowManager = new AntiFlowManagerImpl(HttpCommunication.mContext, request.getUrl(), request.isCacheEnabled(), request.isSslVerify());
        network = new DegradableNetwork(HttpCommunication.mContext);
        converter = new ResponseConverter<>(antiFlowManager);
        request2 = ((ResponseConverter) converter).requestConvert(request);
    }

    @Override
    public NetworkResponse syncCall() {
        // Call rejected by the anti-flow manager: answer with status 420
        if (antiFlowManager.beforeCall()) {
            NetworkResponse networkResponse = NetworkResponse.newInstance();
            networkResponse.setResponseCode(420);
            return networkResponse;
        }

        Response response = network.syncSend(request2, null);
        return converter.responseConvert(response);
    }

    @Override
    public void asyncCall(Callback callback) {
        if (antiFlowManager.beforeCall()) {
            NetworkResponse networkResponse = NetworkResponse.newInstance();
            networkResponse.setResponseCode(420);
            // A refused call still reaches the callback through deliverResult, and future stays
            // unset, so cancel has nothing to stop.
            deliverResult(null, callback, networkResponse);
            return;
        }

        future = network.asyncSend(request2, null, null,
                new NetworkResponseHandler(callback, antiFlowManager));
    }

    @Override
    public void asyncUICall(Callback callback) {
        if (antiFlowManager.beforeCall()) {
            NetworkResponse networkResponse = NetworkResponse.newInstance();
            networkResponse.setResponseCode(420);
            // The same refusal path, but it is delivered through the inherited handler, which the
            // send below also passes along.
            deliverResult(handler, callback,
                    networkResponse);
            return;
        }

        future = network.asyncSend(request2, null, null,
                new NetworkResponseHandler(handler, callback, antiFlowManager));
    }

    @Override
    public void cancel() {
        // Reading the field once keeps the null check and cancel on the same Future; before any
        // async send it is null and nothing happens.
        Future<Response> future = this.future;
        if (future != null) {
            future.cancel(true);
        }
    }
}
