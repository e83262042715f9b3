/*
 * Wraps one MTOP API call: builder-style setters collect the API name, version, parameters,
 * response type and callback, then start() builds an MtopBusiness request and sends it
 * asynchronously, or requestSync() sends it on the calling thread. Calls to start() made before
 * onMtopReady() are queued in the shared pendingTasks list and replayed once it runs. The async
 * listener stores the raw response text, parses it with fastjson into responseType, lets the
 * callback post-process it, records an MtopTaskResult for monitoring, and posts onFinish to the
 * main looper. status moves from 0 to 1 when the request is sent, then to 2, 3 or 4 on success,
 * failure or cancel.
 */
package com.yc.foundation.framework.network;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;
import com.yc.foundation.framework.ITimeCallback;
import com.yc.foundation.framework.interfaces.IMtop;
import com.yc.foundation.framework.network.dto.BaseMtopPojo;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.Logger2;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

/**
 * 对MTOP请求的描述封装。
 * 
 * <pre>
 *  MTOP api名称
 *  参数
 *       v    ： API version
 *       data : API 业务参数
 *  callback ： MTOP 返回回调
 * 	异常回调
 * 
 * 
 * </pre>
 * 
 */
public class MtopTask<T extends BaseMtopPojo> {

    protected static final String TAG = "EduMtop";
    /**
     * Written under the pendingTasks lock by onMtopReady and checked under the same lock by start,
     * so a task is either queued before the flag flips or runs directly.
     */
    public static volatile boolean mtopReady = false;
    /**
     * Holds start() runnables waiting for onMtopReady(); the list's own monitor is the lock for
     * mtopReady.
     */
    public static CopyOnWriteArrayList<Runnable> pendingTasks = new CopyOnWriteArrayList<Runnable>();

    private static int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * Pool sized to the processor count, e.g. 8 threads on an 8-core device; handed out through
     * getExecutor().
     */
    private static final ExecutorService executor = Executors.newFixedThreadPool(CPU_COUNT);
    /**
     * Single background looper handed to requests started on the main thread; started lazily in
     * buildBusiness.
     */
    private static HandlerThread handlerThread = new HandlerThread("AsyncRequest");
    /**
     * Together with isAlive(), keeps buildBusiness from calling start() on the thread a second
     * time, which Thread rejects with an exception.
     */
    private static AtomicBoolean handlerStarted = new AtomicBoolean(false);

    JSONObject mData;
    String mApi;
    String mVersion = "1.0";
    Type responseType;
    IMtopCallback callback;
    IResultCheck resultCheck;
    private JSONObject extraData;
    /**
     * Set only when a resultCheck is configured; MtopTaskResult.onSuccess reads its success flag
     * to choose between success and a business mismatch.
     */
    ApiResult checkResult;
    // 任务处理状态
    private int status = 0;
    
    /**
     * Static, so it switches callback exception handling for every task in the process at once.
     */
    private static boolean directCallback;
    /**
     * 设置直接回调，不进行异常捕获
     * @param directCallback
     */
    public static void setDirectCallback(boolean directCallback) {
        MtopTask.directCallback = directCallback;
    }

    /**
     * 缓存功能
     */
    boolean cacheEnabled;


    /**
     * POST 功能
     */
    boolean postEnabled;

    /**
     * 是否需要ecode
     */
    boolean needEcode;
    

    /**
     * 请求方式，默认POST
     */
    private MethodEnum method = MethodEnum.POST;

    /**
     * Null until start's runnable or requestSync builds it, so a task still waiting in
     * pendingTasks has none and cancel() only logs a warning.
     */
    private MtopBusiness business;

    // 请求上下文
    Object reqContext;

    protected long startTime = 0;
    protected long endTime = 0;

    // 结果
    /**
     * 请求结果(业务层的返回结果---请求结果在 MtopResponse 中 ）
     */
    protected String resultString;
    /**
     * One instance per task; its error field is replaced on each outcome before being reported.
     */
    private MtopTaskResult result = new MtopTaskResult();

    private ITimeCallback timeCallback;

    /**
     * 创建自定义的异步任务
     */
    public MtopTask() {

    }

    /**
     * Reads the api, v, data and ecode keys; a missing v leaves mVersion null, which buildBusiness
     * turns back into "1.0". A null object keeps the defaults.
     */
    public MtopTask(JSONObject obj) {
        if (obj != null) {
            mApi = obj.getString("api");
            mVersion = obj.getString("v");
            mData = obj.getJSONObject("data");
            needEcode = obj.getBooleanValue("ecode");
        }
    }

    /**
     * 请求一个MTOP接口
     * 
     * @param api
     *            MTOP接口名称
     */
    public MtopTask(String api) {
        mApi = api;

    }

    /**
     * 对任务结果的封装得到具体MTOP处理的具体结果
     * 
     * @return
     */
    public MtopTaskResult getResult2() {
        return result;
    }

    /**
     * 设置api
     * 
     * @param api
     * @return
     */
    public MtopTask setApi(String api) {
        this.mApi = api;
        return this;
    }

    /**
     * 设置版本号，
     */
    public MtopTask setVersion(String v) {
        this.mVersion = v;
        return this;
    }

    /**
     * Merges into mData, with incoming keys overwriting existing ones; a null map is ignored.
     */
    public MtopTask putParams(Map<String, Object> params) {
        if (params == null) {
            return this;
        }
        if (mData == null) {
            mData = new JSONObject();
        }
        mData.putAll(params);
        return this;
    }

    /**
     * Creates mData lazily; a JSONException from put is logged and swallowed so the builder chain
     * continues.
     */
    public MtopTask putParam(String key, Object value) {
        if (mData == null) {
            mData = new JSONObject();
        }
        try {
            mData.put(key, value);
        } catch (JSONException e) {
            Log.d(TAG, "add params fail:" + key + "," + value);
            e.printStackTrace();
        }
        return this;
    }

    /**
     * Kept apart from mData and merged after it in buildDataString, so an extra key wins over a
     * parameter of the same name.
     */
    public MtopTask addExtraData(String key, Object value) {
        if (extraData == null) {
            extraData = new JSONObject();
        }
        extraData.put(key, value);
        return this;
    }

    /**
     * 设置回调
     * 
     * @param callback
     * @return
     */
    public MtopTask setCallback(IMtopCallback callback) {
        // A null callback is ignored, so a callback set earlier cannot be cleared through this
        // method.
        if (callback != null) {
            this.callback = callback;
        }
        return this;
    }


    /**
     * 设置返回开呢傲型,
     * 若为T 如果想要 fastjson对 T的解析 必须在RESPONSE类中 T 的类名 前部正确导入 T 的引用---否则无法正确解析
     * 
     * @param type（String /T）
     * @return
     */
    public MtopTask setResponseType(Type type) {
        this.responseType = type;
        return this;
    }

    /**
     * 用户登录状态下api是否需要ecode
     * 
     * @param needEcode
     * @return
     */
    public MtopTask setNeedEcode(boolean needEcode) {
        this.needEcode = needEcode;
        return this;
    }


    /**
     * 是否启用缓存
     */
    public MtopTask setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
        return this;
    }

    /**
     * 接口是否支持开启post
     * 
     * @param postEnabled
     * @return
     */
    public MtopTask setPostEnabled(boolean postEnabled) {
        this.postEnabled = postEnabled;
        return this;
    }

    /**
     * 设置对业务返回结果检测的方法
     * 
     */
    public MtopTask setResultCheck(Class resultChecker) {
        // Instantiated by reflection through the no-argument constructor; a class that does not
        // implement IResultCheck, or cannot be instantiated, leaves resultCheck unchanged.
        if (IResultCheck.class.isAssignableFrom(resultChecker)) {

            try {
                this.resultCheck = (IResultCheck) resultChecker.newInstance();
            } catch (InstantiationException e) {
                // 无法实例化时忽略
            } catch (IllegalAccessException e) {
                // 无法实例化时忽略
            }
        }
        return this;
    }

    /**
     * 设置请求类型（GET／POST／HEAD……）
     * 
     * @param method
     * @return
     */
    public MtopTask setMethod(MethodEnum method) {
        this.method = method;
        return this;
    }

    /**
     * 返回原始结果（未转义）
     * 
     * @return
     */
    public String getResultString() {
        return resultString;
    }

    /**
     * 请求任务执行状态：0 初始化状态 1执行中，2 成功，3 失败，4主动取消。
     * 
     * @return 任务状态
     */
    public int getStatus() {
        return status;
    }

    /**
     * 任务是否结束（不一定已有结果通知callback,有可能被主动取消）
     * 
     * @return status 为 2、3 或 4 时返回 true
     */
    public boolean isDone() {
        return status == 2 || status == 3 || status == 4;
    }

    /**
     * Copies both maps into a fresh object so building a request never changes mData or extraData;
     * with neither set the data is an empty JSON object.
     */
    private String buildDataString() {
        JSONObject data = new JSONObject();
        if (mData != null) {
            data.putAll(mData);
        }
        if (extraData != null) {
            data.putAll(extraData);
        }
        String dataJson = data.toString();
        return dataJson;
    }

    private MtopBusiness buildBusiness(boolean syncMethod) {
        MtopRequest request = new MtopRequest();
        request.setApiName(mApi);
        // A null or empty version falls back to "1.0".
        request.setVersion(TextUtils.isEmpty(mVersion) ? "1.0" : mVersion);
        String dataJson = buildDataString();
        request.setData(dataJson);
        request.setNeedEcode(needEcode);
        // True only when called on the main thread; the request is then given a Handler on the
        // AsyncRequest thread instead.
        boolean handleInBg = Looper.getMainLooper() == Looper.myLooper();
        if (handleInBg && !handlerStarted.get() && !handlerThread.isAlive()) {
            handlerStarted.set(true);
            handlerThread.start();
        }

        Mtop mtop1 = null;
        String ttid = null;
        // The service or its Mtop instance may be absent; the request is still built with a null
        // instance and only an error is logged.
        IMtop mtop = (IMtop) ServiceManager.getService(IMtop.class);
        if (mtop != null) {
            mtop1 = mtop.getMtopInstance();
            ttid = mtop.getTtid();
        }

        if (mtop1 == null) {
            Log.e(TAG, "mtop is null api=" + mApi);
        }
        Log.e(TAG, "EduMtop api=" + mApi);
        MtopBusiness business = MtopBusiness.build(mtop1, request).ttid(ttid).reqContext(reqContext)
                .reqMethod(method);
        // Sync requests skip the listener because requestSync reads the MtopResponse directly.
        if (!syncMethod) {
            business.registerListener(remoteListener);
        }

        if (handleInBg) {
            business.handler(new Handler(handlerThread.getLooper()));
        }
        return business;
    }

    /**
     * 执行请求
     * 
     * @return
     */
    public MtopTask start() {
        // Runs either immediately on the calling thread or later on whichever thread calls
        // onMtopReady.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                status = 1;
                startTime = System.currentTimeMillis();
                business = buildBusiness(false);
                business.startRequest();

            }
        };
        // The check and the enqueue share the lock with onMtopReady's flag write, so no task can
        // be added once the flag is true.
        synchronized (pendingTasks) {
            if (!mtopReady) {
                pendingTasks.add(runnable);
                return this;
            }
        }
        runnable.run();

        return this;
    }

    /**
     * Sets the flag under the lock, then runs each queued task on the caller's thread in insertion
     * order and empties the queue; the copy-on-write list allows iteration while other threads
     * read it.
     */
    public static void onMtopReady() {
        Logger2.e(TAG, "mtopReady runnables.size=" + pendingTasks.size());
        synchronized (pendingTasks) {
            mtopReady = true;
        }
        for (int i = 0; i < pendingTasks.size(); i++) {
            pendingTasks.get(i).run();
        }
        pendingTasks.clear();
    }

    /**
     * 执行同步请求
     * 
     * @return
     * @throws MtopException
     */
    protected <T> T requestSync() throws MtopException {
        // Blocks the caller until syncRequest returns, notifying timeCallback after the network
        // call, after storing the raw text and after parsing. A parse failure is recorded as
        // PARSE_JSON_ERROR, reported, then rethrown; an API failure is reported and null is
        // returned without throwing.
        startTime = System.currentTimeMillis();
        business = buildBusiness(true);
        MtopResponse response = business.syncRequest();
        if (timeCallback != null) {
            timeCallback.onSyncRequestBack();
        }
        Object object = null;
        MtopException exception = null;
        if (response.isApiSuccess()) {
            storeResult(response);
            if (timeCallback != null) {
                timeCallback.onGetResultStr();
            }
            try {
                object = parseResponse(response);
                if (timeCallback != null) {
                    timeCallback.onParseObjext();
                }
                if (resultCheck != null) {
                    checkResult = resultCheck.check(object);
                }
                result.onSuccess(this);
            } catch (MtopException e) {
                exception = e;
                result.error = MtopErrorInfo.clientError(this, "PARSE_JSON_ERROR", response.getRetCode(),
                        response.getRetMsg());
            }
        } else {
            result.onError(this, response);
        }

        endTime = System.currentTimeMillis();
        // Every branch above assigns result.error, so the duration can be written before
        // reporting.
        result.error.duration = getDuration();
        result.reportResult();
        if (exception != null) {

            throw exception;
        }
        return (T) object;
    }

    /**
     * 处理MTOP返回结果
     * 
     */
    protected <T> T parseResponse(MtopResponse response) throws MtopException {
        // Parses the stored resultString rather than the response argument, so storeResult must
        // run first.
        Logger2.debug("handlerResponse", resultString);
        Object object = parseJson(resultString);
        return (T) object;
    }

    /**
     * 将MTOP返回的结果解析成JSON对象或是具体的业务对象
     */
    protected <T> T parseJson(String json) throws MtopException {
        // Without a response type, or with String, the raw text is returned unchanged; otherwise
        // fastjson maps it onto responseType and any exception becomes a PARSE_JSON_ERROR
        // MtopException.
        if (this.responseType != null && this.responseType != String.class) {
            try {
                return (T) JSON.parseObject(json, responseType);
            } catch (Exception e) {
                throw new MtopException(mApi, "PARSE_JSON_ERROR", "", e);
            }
        }
        return (T) json;
    }

    /**
     * 取消正在执行的任务
     */
    public void cancel() {
        // Only a task with status 1 is cancelled; onCancel runs synchronously on the caller's
        // thread before status becomes 4.
        if (business == null) {
            Log.w(TAG, "business is null, task is not created!");
        } else {
            if (status == 1) {
                business.cancelRequest();
                if (callback != null) {
                    callback.onCancel(this);
                }
                status = 4;
            } else {
                Log.w(TAG, "task is not running,status:" + status);
            }
        }

    }

    /**
     * Registered only for async requests; each of its three paths stores the raw text, sets
     * result.error and ends in dispatchResult.
     */
    private IRemoteBaseListener remoteListener = new IRemoteBaseListener() {

        @Override
        public void onSystemError(int code, MtopResponse response, Object pair) {
            Logger2.debug(TAG, "onSystemError api=" + mApi);
            storeResult(response);
            MtopException exception = new MtopException(mApi, response.getRetCode(), response.getRetMsg());

            // Network failures are reported as a plain failure, other system errors as
            // MTOP_SYSTEM_ERROR client errors; the API name and parameters also go to the IMtop
            // monitor.
            if (response.isNetworkError()) {
                result.error = MtopErrorInfo.failure(mApi, mVersion);
            } else {
                result.error = MtopErrorInfo.clientError(MtopTask.this, "MTOP_SYSTEM_ERROR", response.getRetCode(),
                        response.getRetMsg());
            }
            if (ServiceManager.getService(IMtop.class) != null) {
                ((IMtop) ServiceManager.getService(IMtop.class)).monitor("onSystemError",
                        "api=" + mApi + " mData=" + mData);
            }
            dispatchResult(false, null, exception);
        }

        @Override
        public void onSuccess(int code, MtopResponse response, BaseOutDo bos, Object p4) {
            storeResult(response);
            MtopException error = null;
            Object data = null;
            try {
                // processResultOnBackground may replace the parsed object, and the result check
                // then sees the replaced value; with no callback the check is skipped.
                data = parseResponse(response);
                // 返回结果处理
                if (callback != null) {
                    data = callback.processResultOnBackground(MtopTask.this, data);
                    if (resultCheck != null) {
                        checkResult = resultCheck.check(data);
                    }
                }

            } catch (MtopException e) {
                error = e;
            }

            // A parse failure is reported with the exception's own code; otherwise
            // MtopTaskResult.onSuccess decides between success and BIZ_NOT_MATCH_ERROR from
            // checkResult.
            if (error != null) {
                result.error = MtopErrorInfo.clientError(MtopTask.this, error.getCode(), response.getRetCode(),
                        response.getRetMsg());
            } else {
                result.onSuccess(MtopTask.this);
            }
            dispatchResult(error != null ? false : true, data, error);

        }

        @Override
        public void onError(int code, final MtopResponse response, Object p4) {
            Logger2.debug(TAG, "onError api=" + mApi);
            storeResult(response);
            MtopException exception = new MtopException(mApi, response.getRetCode(), response.getRetMsg());

            // Classification into network, known server or client error is left to
            // MtopTaskResult.onError.
            result.onError(MtopTask.this, response);
            dispatchResult(false, null, exception);
        }
    };

    /**
     * 保存结果
     * 
     * @param response
     */
    private void storeResult(MtopResponse response) {

        // A null body leaves the previous resultString in place; the bytes are decoded with the
        // default charset.
        if (response.getBytedata() != null) {
            resultString = new String(response.getBytedata());
        }

    }

    /**
     * 分发返回结果到UI线程
     * 
     * @param success
     * @param data
     * @param error
     */
    protected void dispatchResult(final boolean success, final Object data, final MtopException error) {
        // Reports timing and outcome on the current thread, then posts the status change and
        // onFinish to the main looper, so status stays 1 until that post runs.
        endTime = System.currentTimeMillis();
        result.error.duration = getDuration();
        result.reportResult();

        getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    status = 2;
                } else {
                    status = 3;
                }
                if (callback != null) {
                    // With directCallback, an exception from onFinish propagates into the main
                    // looper; otherwise it triggers a second onFinish with a HANDLE_CALLBACK_ERROR
                    // failure, whose own exceptions are not caught.
                    if(directCallback){
                        // 此处有可能有异常
                        callback.onFinish(success, data, MtopTask.this, error);
                    } else {
                        try {
                            // 此处有可能有异常
                            callback.onFinish(success, data, MtopTask.this, error);
                        } catch (Exception e) {
                            // 处理 callback onFinish异常
                            callback.onFinish(false, null, MtopTask.this, new MtopException(mApi,
                                    "HANDLE_CALLBACK_ERROR", ""));
                        }
                    }
                    
                }

            }
        });
    }

    public final static ExecutorService getExecutor() {
        return executor;
    }

    private static Handler mainHandler;

    /**
     * Created on first use and bound to the main looper, so posts from any thread run there.
     */
    private static Handler getHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    /**
     * Zero before the request runs; afterwards endTime minus startTime in milliseconds, e.g. 1200
     * − 1000 = 200.
     */
    public long getDuration() {
        return endTime - startTime;
    }

    public String getApi() {
        return mApi;
    }
}
