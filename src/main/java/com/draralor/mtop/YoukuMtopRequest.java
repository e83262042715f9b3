/*
 * Base for a single Mtop call that sends subclass-supplied parameters plus device info, hands the
 * JSON reply to the subclass's parseJson, and reports back through an IMtopRequestCallBack on the
 * main thread. startRequest builds and sends the request, and every SDK outcome funnels into
 * handleMtopResponse, which posts one of four message codes to LoadHandler. On failure with
 * readCache set, LoadCacheThread reads the JSON stored under getCacheKey from shared preferences
 * and runs it through parseJson instead. With writeCache set, each successfully parsed reply is
 * stored under that key.
 */
package com.draralor.mtop;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.draralor.storage.DefaultSharedPreference;
import com.draralor.utils.Profile;
import com.draralor.utils.Util;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class YoukuMtopRequest extends MtopRequest {
    /**
     * Nothing here assigns mResult except the start-failure path, so a subclass's parseJson must
     * store its parsed value here for the callback to receive it.
     */
    protected Object mResult;
    Context context;

    public YoukuMtopRequest(Context context) {
        this(context,false,false);
    }

    public YoukuMtopRequest(Context context, boolean writeCache, boolean readCache) {
        this.context = context;
        // The handler runs on the main looper, so every onResult call arrives on the UI thread
        // whichever thread the SDK or the cache thread replies from.
        mHandler = new LoadHandler(context.getMainLooper());
        mWriteCache = writeCache;
        mReadCache = readCache;
    }

    public final void startRequest(IMtopRequestCallBack mtopRequestCallBack) {
        // With no callback there is nothing to report to, so no request is built or sent.
        if(mtopRequestCallBack==null) return;
        mCallback = mtopRequestCallBack;
        setApiName(getMtopApiName());
        setVersion(getMtopVersion());
        setNeedEcode(getNeedECode());
        JSONObject jsonObject = getJsonObj();
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        try {
            // Device info goes in as a JSON string under system_info, not as a nested object, and
            // replaces any value the subclass put under that key.
            jsonObject.put("system_info", new SystemInfo(context).toString());
            // Only debug builds send the debug field, as 1 or 0 from the stored switch.
            if(Util.getVersionName(context).contains("_debug")){
                boolean switcher = DefaultSharedPreference.getInstance(context).getBoolean("debug_for_mtop_switch",false);
                if(switcher){
                    jsonObject.put("debug",1);
                }
                else {
                    jsonObject.put("debug",0);
                }
            }
        } catch (JSONException e) {
        }
        setData(jsonObject.toString());
        try {
            MtopBusiness mtopBusiness = MtopBusiness.build(getMtopInstance(), this, Profile.getTtid());
            // All three SDK outcomes go to one method, which decides success from isApiSuccess and
            // parseJson rather than from which listener method was called.
            mtopBusiness.registerListener(new IRemoteBaseListener() {
                @Override
                public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                    handleMtopResponse(mtopResponse, o);
                }

                @Override
                public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                    handleMtopResponse(mtopResponse, o);
                }

                @Override
                public void onError(int i, MtopResponse mtopResponse, Object o) {
                    handleMtopResponse(mtopResponse, o);
                }
            });
            mtopBusiness.startRequest();
        } catch (Exception e) {
            e.printStackTrace();
            // An exception while building or starting the call becomes a synthetic response with
            // ret code FAIL_START_REQUEST, passed through the same handling as a server reply.
            MtopResponse response = new MtopResponse();
            mResult = new Object();
            response.setRetCode("FAIL_START_REQUEST");
            handleMtopResponse(response, null);
        }
    }

    private void handleMtopResponse(MtopResponse mtopResponse, Object o) {
        if (mtopResponse.isApiSuccess()) {
            String json = mtopResponse.getDataJsonObject().toString();
            if (!TextUtils.isEmpty(json)) {
                try {
                    // A reply counts as success only when the API succeeded, the data string is
                    // non-empty and parseJson returns true; a false return or any exception from
                    // parseJson falls through to the failure message.
                    if (parseJson(json)) {
                        Message msg = mHandler.obtainMessage();
                        msg.obj = mtopResponse;
                        msg.what = MSG_FLAGS_HTTP_COMPLETE_SUCCESS;
                        mHandler.sendMessage(msg);
                        // The cache is written after the success message is posted, on the thread
                        // that delivered the reply, so the callback may run before the write
                        // finishes.
                        if (mWriteCache) {
                            if (!TextUtils.isEmpty(json)) {
                                writeJsonCache(json, getCacheKey());
                            }
                        }
                        return ;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            Message msg = mHandler.obtainMessage();
            msg.obj = mtopResponse;
            msg.what = MSG_FLAGS_HTTP_COMPLETE_FAIL;
            mHandler.sendMessage(msg);
        } else {
            Message msg = mHandler.obtainMessage();
            msg.obj = mtopResponse;
            msg.what = MSG_FLAGS_HTTP_COMPLETE_FAIL;
            mHandler.sendMessage(msg);
        }
    }

    public abstract boolean getNeedECode();

    public abstract boolean parseJson(@NonNull String json) throws Exception;

    public abstract Mtop getMtopInstance();

    public abstract String getMtopApiName();

    public abstract String getMtopVersion();

    public abstract JSONObject getJsonObj();

    /**
     * Replaced on each startRequest and read by LoadHandler only when a message arrives, so
     * replies go to the most recent callback.
     */
    private IMtopRequestCallBack mCallback = null;
    private boolean mWriteCache = false;

    public void loadCache() {
        // With the default null cache key this does nothing, so a request built with
        // readCache=true reports an HTTP failure only if the subclass overrides getCacheKey.
        if (!TextUtils.isEmpty(getCacheKey())) {
            new LoadCacheThread(0).start();
        }
    }

    /**
     * Subclasses override this to enable caching; the same key is used both for storing replies
     * and for reading them back.
     */
    protected String getCacheKey() {
        return null;
    }

    private boolean mReadCache = false;
    LoadHandler mHandler = null;

    class LoadHandler extends Handler {

        public LoadHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                // Cache outcomes report codes 1 and 2 instead of a network response code, so the
                // callback can tell cached data from a live reply.
                case MSG_FLAGS_CACHE_COMPLETE_SUCCESS:
                    if (mCallback != null) {
                        mCallback.onResult(true, mResult, LOAD_CACHE_SUCCESS_CODE);
                    }
                    break;
                case MSG_FLAGS_CACHE_COMPLETE_FAIL:
                    if (mCallback != null) {
                        mCallback.onResult(false, mResult, LOAD_CACHE_ERROR_CODE);
                    }
                    break;
                case MSG_FLAGS_HTTP_COMPLETE_SUCCESS:
                    if (msg.obj != null) {
                        try {
                            MtopResponse mtopResponse = (MtopResponse) msg.obj;
                            if (mCallback != null) {
                                mCallback.onResult(mtopResponse.isApiSuccess(), mResult, mtopResponse.getResponseCode());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case MSG_FLAGS_HTTP_COMPLETE_FAIL:
                    // With readCache set, a failed call is answered from the cache instead, and
                    // this response's own code is not reported.
                    if (mReadCache) {
                        loadCache();
                    } else {
                        if (msg.obj != null) {
                            try {
                                MtopResponse mtopResponse = (MtopResponse) msg.obj;
                                if (mCallback != null) {
                                    mCallback.onResult(mtopResponse.isApiSuccess(), mResult, mtopResponse.getResponseCode());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
            }
        }

    }

    private static final int MSG_FLAGS_CACHE_COMPLETE_SUCCESS = 500;
    private static final int MSG_FLAGS_CACHE_COMPLETE_FAIL = 501;
    private static final int MSG_FLAGS_HTTP_COMPLETE_SUCCESS = 502;
    private static final int MSG_FLAGS_HTTP_COMPLETE_FAIL = 503;
    private static final int LOAD_CACHE_SUCCESS_CODE = 1;
    private static final int LOAD_CACHE_ERROR_CODE = 2;
    /**
     * Reads and parses the cached JSON off the main thread, then posts a cache success or failure
     * back to LoadHandler.
     */
    class LoadCacheThread extends Thread {
        private int mTag;

        LoadCacheThread(int tag) {
            mTag = tag;
        }

        @Override
        public void run() {
            if (!TextUtils.isEmpty(getCacheKey())) {
                String key = getCacheKey();
                try {
                    String json = readJsonCache(key);
                    Log.d("Child", "getChacheJson:" + json);
                    // An empty stored string, including the "" default for a missing key, counts
                    // as a cache miss.
                    if (!TextUtils.isEmpty(json) && !json.isEmpty()) {
                        if (parseJson(json)) {
                            Message msg = mHandler.obtainMessage();
                            msg.arg1 = mTag;
                            msg.obj = mResult;
                            msg.what = MSG_FLAGS_CACHE_COMPLETE_SUCCESS;
                            mHandler.sendMessage(msg);
                        } else {
                            Message msg = mHandler.obtainMessage();
                            msg.arg1 = mTag;
                            msg.what = MSG_FLAGS_CACHE_COMPLETE_FAIL;
                            mHandler.sendMessage(msg);
                        }
                    } else {
                        Message msg = mHandler.obtainMessage();
                        msg.arg1 = mTag;
                        msg.what = MSG_FLAGS_CACHE_COMPLETE_FAIL;
                        mHandler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Message msg = mHandler.obtainMessage();
                    msg.arg1 = mTag;
                    msg.what = MSG_FLAGS_CACHE_COMPLETE_FAIL;
                    mHandler.sendMessage(msg);
                }
            }
        }

        public String readJsonCache(String key) throws Exception {
            // Reads and writes lock on the same per-instance object, so they exclude each other
            // only within one request object.
            synchronized (LOCK) {
                String json = "";
                if (TextUtils.isEmpty(key)) {
                    return json;
                }
                return DefaultSharedPreference.getInstance(context).getString(key, "");
            }
        }
    }

    private Object LOCK = new Object();
    public void writeJsonCache(String response, String address) {
        synchronized (LOCK) {
            // Empty keys and empty replies are not stored.
            if (!TextUtils.isEmpty(address) && !TextUtils.isEmpty(response)) {
                DefaultSharedPreference.getInstance(context).putString2(address, response);
            }
        }
    }
}
