/*
 * Keeps one entry per key for a prefetched mtop request and hands its answer to listeners.
 * prefetch with a request bean starts a send when the key has no entry or refresh is set. A
 * listener given while the entry is pending waits in it; finish stores the result, copies and
 * clears the waiting list, and delivers to each listener outside the lock. A listener given after
 * the entry is done gets the stored result at once. No entry is ever removed, so a key keeps
 * answering its stored result until refreshed.
 */
package com.youku.arch.preload;

import androidx.core.util.Pair;

import com.alibaba.fastjson.JSON;
import com.draralor.utils.Profile;
import com.youku.arch.preload.bean.MtopRequestBean;
import com.youku.arch.preload.bean.MtopResponseBean;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

/**
 * Prefetches the mtop data of a page before the page asks for it. A navigation starts the request
 * (prefetch with a request bean) under a key of (base url or api, request key); the page then asks
 * with the same key and a listener, and gets the answer at once or when it arrives. A key that was
 * never prefetched answers onError(-1) with ret "NO_PREFETCH". refresh sends a prefetched key again.
 */
public class PrefetchManager {
    private static final PrefetchManager INSTANCE = new PrefetchManager();

    /**
     * Every read and write happens inside synchronized (this).
     */
    private final Map<Pair<String, String>, Entry> entries = new HashMap<>();

    /**
     * done stays false until finish runs; waiting holds the listeners that arrived before that.
     */
    private static class Entry {
        MtopResponseBean result;
        boolean success;
        int responseCode;
        boolean done;
        final List<IPrefetchNetworkListener> waiting = new ArrayList<>();
    }

    public static PrefetchManager getInstance() {
        return INSTANCE;
    }

    public void prefetch(Pair<String, String> key, boolean refresh, MtopRequestBean request, IPrefetchNetworkListener listener) {
        Entry entry;
        boolean send = false;
        synchronized (this) {
            entry = entries.get(key);
            // A send happens only for a new key or on refresh. With refresh the old entry is
            // replaced, so listeners still waiting in it are answered by the old request's finish,
            // not the new one.
            if (request != null && (entry == null || refresh)) {
                entry = new Entry();
                entries.put(key, entry);
                send = true;
            }
            // The listener is queued only while the entry is pending; nulling the local makes the
            // code after the lock skip it.
            if (listener != null && entry != null && !entry.done) {
                entry.waiting.add(listener);
                listener = null;
            }
        }
        // The mtop call is made after the lock is released, so it never runs while holding the
        // manager's monitor.
        if (send) {
            send(entry, request);
        }
        // Reached with no entry when the key was never prefetched and no request came, or with a
        // done entry whose stored result is delivered now.
        if (listener != null) {
            if (entry == null) {
                MtopResponseBean none = new MtopResponseBean();
                none.ret = new JSONArray().put("NO_PREFETCH");
                listener.onError(-1, none);
            } else {
                deliver(entry, listener);
            }
        }
    }

    private void send(final Entry entry, MtopRequestBean request) {
        MtopRequest mtopRequest = new MtopRequest();
        mtopRequest.setApiName(request.getApiName());
        mtopRequest.setVersion(request.getApiVersion());
        // Params go out as JSON text; a null map sends an empty object.
        mtopRequest.setData(request.getParamsMap() == null ? "{}" : JSON.toJSONString(request.getParamsMap()));
        Mtop mtop = Mtop.instance(Mtop.DEFAULT_INSTANCE_ID, AppInfoProvider2.getAppContext());
        mtop.build(mtopRequest, Profile.getTtid()).addListener(new MtopCallback.MtopFinishListener() {
            @Override
            public void onFinished(MtopFinishEvent event, Object context) {
                // A null event is finished as a failure with response code -1.
                finish(entry, event == null ? null : event.getMtopResponse());
            }
        }).asyncRequest();
    }

    private void finish(Entry entry, MtopResponse response) {
        MtopResponseBean bean = new MtopResponseBean();
        // Without a response the bean stays empty: api, v, ret and data are all null.
        if (response != null) {
            bean.api = response.getApi();
            bean.v = response.getV();
            bean.ret = new JSONArray();
            if (response.getRet() != null) {
                for (String ret : response.getRet()) {
                    bean.ret.put(ret);
                }
            }
            bean.data = response.getDataJsonObject();
        }
        List<IPrefetchNetworkListener> waiting;
        // The result is written under the lock together with done, so prefetch never sees done
        // while the result is missing.
        synchronized (this) {
            entry.result = bean;
            // Success needs both a response and API-level success; the HTTP code alone does not
            // decide it.
            entry.success = response != null && response.isApiSuccess();
            entry.responseCode = response == null ? -1 : response.getResponseCode();
            entry.done = true;
            // The copy lets the listeners run outside the lock; clearing drops the entry's
            // references to them.
            waiting = new ArrayList<>(entry.waiting);
            entry.waiting.clear();
        }
        for (IPrefetchNetworkListener listener : waiting) {
            deliver(entry, listener);
        }
    }

    /**
     * The callback is chosen by entry.success; onError also gets the bean, which may hold ret
     * codes and data.
     */
    private static void deliver(Entry entry, IPrefetchNetworkListener listener) {
        if (entry.success) {
            listener.onSuccess(entry.responseCode, entry.result);
        } else {
            listener.onError(entry.responseCode, entry.result);
        }
    }
}
