/*
 * Runs HTTP requests one at a time on its own background thread and reports each stage to a
 * listener. startDownload either starts the thread, whose onLooperPrepared posts the first task,
 * or posts MESSAGE_EXECUTE_TASK to the existing handler. The handler calls performTask, which
 * calls executeTask to connect, send any POST body, read the status and then download the body or
 * record a redirect. performTask returns a next task: the same task for a redirect, or whatever
 * onNetDownloadComplete returns. That task is posted again, so tasks chain until one is null, at
 * which point the engine recycles and goes idle. mLock guards the flags and handler shared by
 * caller threads and the looper thread; stopDownload posts a stop message instead of acting
 * directly.
 */
package com.youku.usercenter.passport.net;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * Package code checks isRecycle, and calls allocate and recycle, to reuse engines: recycle marks
 * an engine whose task chain has ended and drops its listener, and allocate clears the mark.
 */
public class NetEngine extends HandlerThread {

	private static final String LOG_TAG = NetEngine.class.getSimpleName(); 
    private static final boolean DEBUG = false;

    /**
     * Result codes of executeTask. performTask maps SUCCESS to onNetDownloadComplete(true),
     * REDIRECT to running the same task again, and ERROR to onNetDownloadComplete(false).
     */
    public static final int EXECUTE_TASK_SUCCESS = 1;
	public static final int EXECUTE_TASK_REDIRECT = 2;
    public static final int EXECUTE_TASK_ERROR = 3;

    public static final String URI_PROXY_CMWAP = "10.0.0.172";
    public static final String URI_PROXY_CTWAP = "10.0.0.200";
    public static final int DEFAULT_PROXY_PORT = 80;

    /**
     * Gives each engine thread a distinct name: the first engine's thread is "NetEngine0", the
     * next "NetEngine1".
     */
    private static int sNid = 0;
    private boolean mIsCmwap;
    private String mProxyUrl;
    private int mProxyPort;
    /**
     * False once a stop has been handled; each phase of a running task checks it, so an in-flight
     * request winds down early.
     */
    private volatile boolean mIsRunning;
    private volatile boolean mIsRecycle;
    /**
     * True from the moment a task is accepted until a task chain ends; startDownload uses it to
     * refuse a second task.
     */
    private volatile boolean mIsWorking;
    private final Object mLock = new Object();
    private NetTask mNetTask;
    private Handler mPrivateHandler;
    private INetEngineListener mListener;
    /**
     * Connection of the current attempt, kept in a field so stopDownloadInner can disconnect it
     * from the looper thread.
     */
    private HttpURLConnection mConnection;

    public static final int MESSAGE_EXECUTE_TASK = 1;
    public static final int MESSAGE_STOP_ENGINE = 2;

    /**
     * 加载文件的回调
     */
    public interface INetEngineListener {
        public void onNetDownloadStart(NetEngine downloader, NetTask task);

        public void onNetStateChanged(NetEngine downloader, NetTask task, Net.NetState state, int data);

        public void onNetResponseCode(NetEngine downloader, NetTask task, int code);

        /**
         * Returning true makes the engine follow a 3xx response by re-running the task against the
         * Location URL.
         */
        public boolean onNetRedirect(NetEngine downloader, NetTask task, int code);

        public void onNetReceiveHeaders(NetEngine downloader, NetTask task);

        public void onNetReceiveData(NetEngine downloader, NetTask task, byte[] data, int len);

        public void onNetUploadData(NetEngine downloader, NetTask task, int len, int total);

        public void onNetDownloadError(NetEngine downloader, NetTask task, Net.NetError error, int code);

        public void onNetUploadComplete(NetEngine downloader, NetTask task);

        /**
         * The returned task is executed next on the same thread; returning null ends the chain and
         * recycles the engine.
         */
        public NetTask onNetDownloadComplete(NetEngine downloader, NetTask task, boolean succeed);
    }

    public NetEngine() {
        super(LOG_TAG + nidPP());
    }

    public void setCmwap(boolean cmwap) {
        mIsCmwap = cmwap;
    }

    public void setProxyUrl(String proUrl) {
    	mProxyUrl = proUrl;
    }

    public void setProxyPort(int proPort) {
    	mProxyPort = proPort;
    }

    /**
     * 设置下载的回调（回调可空）
     * @param listener
     */
    public void setEventListener(INetEngineListener listener) {
        // Every callback site checks for null, so passing null silences all events.
        mListener = listener;
    }

    /**
     * start download task, throw IllegalThreadStateException when running if you try to start a new thread
     * @param task
     */
    public void startDownload(NetTask task) {
        // The whole check-and-set runs under mLock, so it cannot interleave with onLooperPrepared
        // or with the handler's end-of-chain block.
        synchronized (mLock) {
            if (task == null) {
                throw new NullPointerException();
            }

            // First use: the state is set before start() so that onLooperPrepared, running on the
            // new thread, sees mIsWorking and posts mNetTask.
            if (!isAlive()) {
                mIsRunning = true;
                mIsWorking = true;
                mNetTask = task;
                try {
                    start();
                } catch (IllegalThreadStateException e) {
                    mIsRunning = false;
                    mIsWorking = false;
                    mNetTask = null;
                    throw e;
                }
            } else {
                // mPrivateHandler is non-null past these checks: while the thread is alive but its
                // looper is not yet prepared, mIsWorking is still true from the first call, so a
                // throw happens first.
                if (!mIsRunning) {
                    throw new IllegalThreadStateException("NetEngine is stopped!");
                }
                if (mIsWorking) {
                    throw new IllegalThreadStateException("NetEngine is working!");
                }
                mIsWorking = true;
                mNetTask = task;
                mPrivateHandler.obtainMessage(MESSAGE_EXECUTE_TASK, mNetTask).sendToTarget();
            }
        }
    }

    public void stopDownload() {
        synchronized (mLock) {
            if (mPrivateHandler != null) {
                // Stopping is asynchronous. The message queues behind the task the looper is
                // running, so that task finishes before the stop takes effect. Before the looper
                // is prepared there is no handler, and the call does nothing.
                mPrivateHandler.obtainMessage(MESSAGE_STOP_ENGINE).sendToTarget();
            }
        }
    }

    /**
     * Runs on the looper thread. Queued tasks are dropped, the current task and connection are
     * stopped, and the looper quits. mIsWorking is left as it is, so later startDownload calls
     * throw: "stopped" while the thread is alive, and start() fails once it has ended.
     */
    private void stopDownloadInner() {
        synchronized (mLock) {
            mIsRunning = false;
            if (mPrivateHandler != null) {
                mPrivateHandler.removeMessages(MESSAGE_EXECUTE_TASK);
            }
            if (mNetTask != null) {
                mNetTask.stop();
            }
            if (mConnection != null) {
                mConnection.disconnect();
            }
            quit();
        }
    }

    public boolean isWorking() {
        return mIsWorking;
    }

    /***********************************************************************
     *                    管理
     ***********************************************************************/

    private static int nidPP() {
        return sNid++;
    }

    boolean isRecycle() {
        return mIsRecycle;
    }

    void allocate() {
        mIsRecycle = false;
    }

    void recycle() {
        // Dropping the listener here means no further callbacks reach the previous owner.
        mIsRecycle = true;
        mListener = null;
    }

    /***********************************************************************
     *                 私有的
     ***********************************************************************/

    @SuppressLint("HandlerLeak")
    @Override
    protected void onLooperPrepared() {
        // Runs on the new thread before its loop starts. Creating the handler under mLock lets
        // startDownload rely on mPrivateHandler existing whenever it posts.
        synchronized (mLock) {
            if (mPrivateHandler == null) {
                mPrivateHandler = new Handler(getLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        switch (msg.what) {

                            case MESSAGE_EXECUTE_TASK:
                                mIsWorking = true;
                                // The network work runs outside mLock, so callers of startDownload
                                // and stopDownload hold the lock only briefly and are never
                                // blocked behind a request.
                                mNetTask = performTask((NetTask) msg.obj);
                                synchronized (mLock) {
                                    if (mNetTask == null) {
                                        recycle();
                                        // Cleared under the lock, and only when the chain ends, so
                                        // startDownload sees a consistent idle state.
                                        mIsWorking = false;
                                    } else {
                                        // The re-posted task goes to the back of the queue, so a
                                        // stop message already queued is handled first and removes
                                        // it.
                                        mPrivateHandler.obtainMessage(MESSAGE_EXECUTE_TASK, mNetTask).sendToTarget();
                                    }
                                }
                                break;

                            case MESSAGE_STOP_ENGINE:
                                stopDownloadInner();
                                break;

                            default:
                                break;
                        }
                    }
                };
            }

            // Picks up the task that startDownload stored before calling start().
            if (mIsWorking) {
                mPrivateHandler.obtainMessage(MESSAGE_EXECUTE_TASK, mNetTask).sendToTarget();
            }
        }
    }

    /**
     * Returns the next task to run on this thread, or null to end the chain.
     */
    public NetTask performTask(NetTask task) {
        try {
            if (mListener != null) {
                mListener.onNetDownloadStart(this, task);
            }

            int executeCode = executeTask(task);
            // The engine was stopped during execution: the chain ends with no completion callback.
            // ERROR_RUN_STOP is sent only when executeTask did not already return an error, which
            // avoids a second error report.
            if (!mIsRunning) {
                if (mListener != null && executeCode != EXECUTE_TASK_ERROR) {
                    mListener.onNetDownloadError(this, task, Net.NetError.ERROR_RUN_STOP, 0);
                }
                return null;
            }

            if (executeCode == EXECUTE_TASK_SUCCESS) {
                if (mListener != null) {
                    return mListener.onNetDownloadComplete(this, task, true);
                }
                return null;
            } else if (executeCode == EXECUTE_TASK_REDIRECT) {
                // redirect() has already stored the resolved Location on the task, so the same
                // task runs again against that URL.
                return task;
            } else if (executeCode == EXECUTE_TASK_ERROR) {
                if (mListener != null) {
                    return mListener.onNetDownloadComplete(this, task, false);
                }
                return null;
            }
        } catch (Exception e) {
            try {
                if (mListener != null) {
                    mListener.onNetDownloadError(this, task, Net.NetError.ERROR_RUN_EXCEPTION, 0);
                }
            } catch (Exception e1) {
            }
            return null;
        }
        return null;
    }

    @SuppressWarnings("resource")
	private int executeTask(NetTask task) {
        try {
            try {
                // 创建连接
                URL url = null;
                // A task marked as redirected is fetched from its redirect URL rather than its
                // original URL.
                if (!task.isRedirect()) {
                    url = new URL(task.getUrl());
                } else {
                    url = new URL(task.getRedirectUrl());
                }
                // Assigned before any other step so that a stop arriving from stopDownloadInner
                // can disconnect it.
                mConnection = openConnection(url);

                // 设置SSL属性
                if (mConnection instanceof HttpsURLConnection) {
                    try {
                        ((HttpsURLConnection) mConnection)
                            .setSSLSocketFactory((SSLSocketFactory) SSLSocketFactory.getDefault());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // 设置基本属性
                mConnection.setConnectTimeout(task.getConnectionTimeOut());
                mConnection.setReadTimeout(task.getReadTimeOut());
                // With automatic following on, HttpURLConnection handles 3xx responses itself, so
                // the redirect branch below is usually not reached.
                mConnection.setInstanceFollowRedirects(task.isFollowRedirects());

                // 设置Task属性
                if (mIsRunning && !task.isStop()) {
                	task.setConnection(mConnection);
                    if (task.getMethod() == Net.HttpMethod.METHOD_HEAD) {
                    	mConnection.setUseCaches(false);
                    	// An empty Accept-Encoding and Connection: close apply only to HEAD
                    	// requests.
                    	mConnection.setRequestProperty("Accept-Encoding", "");
                    	mConnection.setRequestProperty("Connection", "close");
                    	mConnection.setRequestMethod("HEAD");
                    }
                    if (task.getMethod() == Net.HttpMethod.METHOD_POST) {
                        // A POST needs non-null content. A null body fails on content.length, and
                        // the general Exception handler reports it as ERROR_UNKNOWN. For a
                        // 120-byte body, Content-length is "120".
                        byte[] content = task.getContent();
                        mConnection.setDoOutput(true);
                        mConnection.setDoInput(true);
                        mConnection.setUseCaches(false);
                        mConnection.setRequestMethod("POST");
                        mConnection.setRequestProperty("Content-length", String.valueOf(content.length));
                    }
                    // Headers must be added before connect(), because HttpURLConnection rejects
                    // request properties after it connects.
                    addHeaders(task);
                    if (mListener != null) {
                        mListener.onNetStateChanged(this, task, Net.NetState.STATE_CONNECT_START, 0);
                    }
                    mConnection.connect();
                }

                // Task开始执行
                if (mIsRunning && !task.isStop()) {
                    if (mListener != null) {
                        mListener.onNetStateChanged(this, task, Net.NetState.STATE_CONNECT_SETUP, 0);
                    }
                    if (task.getMethod() == Net.HttpMethod.METHOD_POST) {
                        if (!upload(task)) {
                            return EXECUTE_TASK_ERROR;
                        }
                    }
                }

                // 获取基本信息
                int ret = EXECUTE_TASK_SUCCESS;
                if (mIsRunning && !task.isStop()) {
                    // getResponseCode can block until the status line arrives, so the stop flags
                    // are checked again afterward.
                    int responseCode = mConnection.getResponseCode();
                    if (mIsRunning && !task.isStop()) {
                        if (mListener != null) {
                            mListener.onNetResponseCode(this, task, responseCode);
                        }
                        switch (responseCode) {
                            // 200 and 206 deliver headers and then stream the body; a HEAD request
                            // stops after the headers.
                            case HttpURLConnection.HTTP_OK:
                            case HttpURLConnection.HTTP_PARTIAL:
                                if (mListener != null) {
                                    mListener.onNetReceiveHeaders(this, task);
                                }
                                if (task.getMethod() != Net.HttpMethod.METHOD_HEAD) {
                                    if (!download(task)) {
                                        return EXECUTE_TASK_ERROR;
                                    }
                                }
                                break;
                            case HttpURLConnection.HTTP_NOT_MODIFIED:
                                ret = EXECUTE_TASK_SUCCESS;
                                if (mListener != null) {
                                    mListener.onNetReceiveHeaders(this, task);
                                }
                                break;
                            // Whether to follow is left to the listener. With no listener, or a
                            // false answer, the result is SUCCESS and no body is read. For
                            // example, a 302 approved by the listener with a valid Location gives
                            // REDIRECT, and the same task is posted again.
                            case HttpURLConnection.HTTP_MOVED_PERM:
                            case HttpURLConnection.HTTP_MOVED_TEMP:
                            case HttpURLConnection.HTTP_SEE_OTHER:
                            case HttpURLConnection.HTTP_MULT_CHOICE:
                            case 307:// TEMP_REDIRECT
                                ret = EXECUTE_TASK_SUCCESS;
                                if (mListener != null && mListener.onNetRedirect(this, task, responseCode)) {
                                    ret = EXECUTE_TASK_REDIRECT;
                                    if (!redirect(task)) {
                                        ret = EXECUTE_TASK_ERROR;
                                        mListener.onNetDownloadError(this, task, Net.NetError.ERROR_REDIRECT, responseCode);
                                    }
                                }
                                break;
                            // These codes produce an ERROR_HTTP callback, but ret stays SUCCESS,
                            // so a 404 is followed by onNetDownloadComplete(true).
                            case HttpURLConnection.HTTP_NOT_FOUND:
                            case HttpURLConnection.HTTP_BAD_GATEWAY:
                            case HttpURLConnection.HTTP_INTERNAL_ERROR:
                            case HttpURLConnection.HTTP_UNAVAILABLE: {
                                ret = EXECUTE_TASK_SUCCESS;
                                if (mListener != null) {
                                    mListener.onNetDownloadError(this, task, Net.NetError.ERROR_HTTP, responseCode);
                                }
                                break;
                            }
                            // Other codes, such as 401 or 403, are passed on as STATE_UNKNOWN with
                            // the code, and the result is still SUCCESS.
                            default:
                                ret = EXECUTE_TASK_SUCCESS;
                                if (mListener != null) {
                                    mListener.onNetStateChanged(this, task, Net.NetState.STATE_UNKNOWN, responseCode);
                                }
                                break;
                        }
                    }
                }
                return ret;
            } catch (MalformedURLException e) {
                if (mListener != null) {
                    mListener.onNetDownloadError(this, task, Net.NetError.ERROR_MALFORMEDURL, 0);
                }
                return EXECUTE_TASK_ERROR;
            } catch (SocketTimeoutException e) {
                if (mListener != null) {
                    mListener.onNetDownloadError(this, task, Net.NetError.ERROR_CONNECT_TIMEOUT, 0);
                }
                return EXECUTE_TASK_ERROR;
            } catch (IOException e) {
                if (mListener != null) {
                    mListener.onNetDownloadError(this, task, Net.NetError.ERROR_IO, 0);
                }
                return EXECUTE_TASK_ERROR;
            } catch (AssertionError e) {
                if (mListener != null) {
                    mListener.onNetDownloadError(this, task, Net.NetError.ERROR_UNKNOWN, 0);
                }
                return EXECUTE_TASK_ERROR;
            } catch (Exception e) {
                if (mListener != null) {
                    mListener.onNetDownloadError(this, task, Net.NetError.ERROR_UNKNOWN, 0);
                }
                return EXECUTE_TASK_ERROR;
            } catch (Throwable e) {
                if (mListener != null) {
                    mListener.onNetDownloadError(this, task, Net.NetError.ERROR_UNKNOWN, 0);
                }
                return EXECUTE_TASK_ERROR;
            }
        } finally {
            // Runs for every attempt, including each redirect hop and the error returns above. The
            // error callback is sent first, then STATE_DISCONNECT.
            if (mConnection != null) {
            	mConnection.disconnect();
            }
            if (mListener != null) {
                mListener.onNetStateChanged(this, task, Net.NetState.STATE_DISCONNECT, 0);
            }
        }
    }

    private URL convertToCmwapUrl(URL url) {
        try {
            StringBuffer buf = new StringBuffer();
            buf.append("http://");
            buf.append(URI_PROXY_CMWAP);
            String value = url.getFile();
            if (!TextUtils.isEmpty(value)) {
                buf.append(value);
            }
            value = url.getRef();
            if (!TextUtils.isEmpty(value)) {
                buf.append("#");
                buf.append(value);
            }
            return new URL(buf.toString());
        } catch (Exception e) {
            try {
                return new URL("http://" + URI_PROXY_CMWAP);
            } catch (Exception e1) {
            }
            return url;
        } catch (Throwable t) {
            try {
                new URL("http://" + URI_PROXY_CMWAP);
            } catch (Exception e1) {
            }
            throw t;
        }
   }

    /**
     * A URL whose connection is not an HttpURLConnection fails the cast; executeTask reports that
     * as ERROR_UNKNOWN.
     */
    private static HttpURLConnection openConnection(final URL url) throws IOException {
        return (HttpURLConnection) url.openConnection();
    }

    private static HttpURLConnection openConnection(final URL url, final Proxy proxy) throws IOException {
        return (HttpURLConnection) url.openConnection(proxy);
    }

    private void addHeaders(NetTask task) {
        // addRequestProperty appends, so a key that is also set elsewhere gets multiple values
        // rather than being replaced.
        for (Map.Entry<String, String> m : task.getHeaders().entrySet()) {
            String key = m.getKey();
            String value = m.getValue();
            mConnection.addRequestProperty(key, value);
        }
        StringBuffer buf = new StringBuffer();
        for (Map.Entry<String, String> m : task.getCookies().entrySet()) {
            String key = m.getKey();
            String value = m.getValue();
            // Keys and values are trimmed and joined: {a=" 1", b="2"} gives "a=1;b=2;", and the
            // final semicolon is removed below. A null key or value fails at trim().
            buf.append(key.trim()).append("=").append(value.trim()).append(";");
        }
        // An empty cookie map adds no Cookie header at all.
        if (buf.length() > 0) {
            buf.setLength(buf.length() - 1);
            String value = buf.toString();
            mConnection.addRequestProperty("Cookie", value);
        }
        String refer = task.getRefer();
        if (refer != null) {
            mConnection.addRequestProperty("Referer", refer);
        }
    }

    private boolean upload(NetTask task) {
        boolean result = false;
        DataOutputStream dos = null;

        try {
            byte[] content = task.getContent();
            // The whole body is written in one call, so progress is reported once, as total of
            // total, only after the write succeeds.
            dos = new DataOutputStream(mConnection.getOutputStream());
        	dos.write(content);
        	dos.flush();
        	dos.close();

            if (mIsRunning && !task.isStop()) {
            	if (mListener != null) {
                    mListener.onNetUploadData(this, task, content.length, content.length);
                    mListener.onNetUploadComplete(this, task);
                }
            }
        	result = true;
        } catch (IOException e) {
            if (mListener != null) {
                mListener.onNetDownloadError(this, task, Net.NetError.ERROR_IO, 0);
            }
        } finally {
            if (dos != null) {
            	try {
            		dos.close();
                } catch (IOException e) {
                }
            }
        }

        return result;
    }

	/**
	 * Streams the body to the listener in chunks of up to 4 KB. Returns false only on an
	 * IOException, which it has already reported; stopping mid-stream still returns true.
	 */
	@SuppressWarnings("unused")
	private boolean download(NetTask task) {
        boolean result = true;
        InputStream fis = null;
        InputStream gzis = null;
        try {
            fis = mConnection.getInputStream();
            if (fis != null) {
            	if (mIsRunning && !task.isStop()) {
                	byte[] buffer = new byte[1024 * 4];
                	boolean isGZipped = false;
                	String cencoding = mConnection.getHeaderField("Content-Encoding");
                    // Decompression depends only on the Content-Encoding header containing "gzip";
                    // any other value is passed through unchanged.
                    if (cencoding != null && cencoding.contains("gzip")) {
                    	isGZipped = true;
                    }
                    if (!isGZipped) {
                        int count = 0;
                        while ((count = fis.read(buffer)) != -1) {
                            // The stop check comes after each read, so the chunk read when a stop
                            // is seen is dropped rather than delivered.
                            if (!mIsRunning || task.isStop()) {
                                break;
                            }
                            if (mListener != null) {
                                // The same buffer is reused for every read, and only its first
                                // count bytes are valid. A listener must copy them before
                                // returning.
                                mListener.onNetReceiveData(this, task, buffer, count);
                            }
                        }
                    } else {
                    	gzis = new GZIPInputStream(fis);
                        int count = 0;
                        while ((count = gzis.read(buffer)) != -1) {
                            if (!mIsRunning || task.isStop()) {
                                break;
                            }
                            if (mListener != null) {
                                mListener.onNetReceiveData(this, task, buffer, count);
                            }
                        }
                    	gzis.close();
                    	gzis = null;
                    }
                }
                fis.close();
            }
        } catch (IOException e) {
            result = false;
            if (mListener != null) {
                mListener.onNetDownloadError(this, task, Net.NetError.ERROR_IO, 0);
            }
        } finally {
            if (gzis != null) {
            	try {
            		gzis.close();
                } catch (IOException e) {
                }
            }
            if (fis != null) {
            	try {
            		fis.close();
                } catch (IOException e) {
                }
            }
        }
        return result;
    }

    /**
     * Records the Location target on the task and returns false when the header is missing or
     * cannot form a URL.
     */
    private boolean redirect(NetTask task) {
        String location = mConnection.getHeaderField("location");
        if (location != null) {
            try {
                location = new URL(mConnection.getURL(), location).toString();
            } catch (MalformedURLException e) {
                return false;
            }
            // A single Set-Cookie value is handed to the task raw, so the next hop can send it.
            String setCookie = mConnection.getHeaderField("set-cookie");
            if (setCookie != null) {
                task.addCookies(setCookie);
            }
            task.setRedirect(true);
            task.setRedirectUrl(location);
            return true;
        }
        return false;
    }
}
