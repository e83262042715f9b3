/*
 * Loads a bean's JSON either from a cache file or over HTTP, and reports the parsed result to one
 * callback on the main thread. Each load stores the bean in the beans map under key 0 and starts a
 * worker: a LoadCacheThread, or an OkHttpRequestImpl request thread. The worker posts a Message to
 * LoadHandler with arg1 as the key, obj as the parsed result and what as the outcome code.
 * LoadHandler turns those codes into onCacheResult or onNetworkResult calls, with status 1 for
 * success and 2 for failure. A parsed network response is also written back to the bean's cache
 * file, and one static lock keeps cache reads and writes apart.
 */
package com.draralor.netBeanLoader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.draralor.netBeanLoader.baseNetBean.BaseNetBean;
import com.draralor.netBeanLoader.baseNetBean.INetBean;
import com.draralor.utils.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BeanLoaderImpl implements IBeanLoader {

    /**
     * Holds the application context, so the loader keeps no reference to a shorter-lived context
     * such as an Activity.
     */
    protected Context context;
    /**
     * Time in milliseconds of the last successful network result; it is set only when a callback
     * was there to receive it.
     */
    private long lastLoadTime = 0L;
    /**
     * 为true，则不存储
     */
    protected boolean cacheDisabled = false;

    protected ILoadCallback callback;

    /**
     * Beans keyed by request tag. Both load methods use tag 0, so a new load replaces the previous
     * bean, and a late reply is parsed by whichever bean holds key 0 at that moment.
     */
    protected Map<Integer, INetBean> beans = new HashMap<Integer, INetBean>();

    /**
     * Stays null when the constructor got a null context; the cache thread and HttpRequestCall
     * then return without reporting anything.
     */
    public LoadHandler handler;

    public BeanLoaderImpl(Context context) {
        if (context != null) {
            this.context = context.getApplicationContext();
            // Bound to the main looper, so every callback method runs on the main thread whichever
            // worker thread posted the message.
            this.handler = new LoadHandler(Looper.getMainLooper());
        }
    }

    public static IBeanLoader create(Context context) {
        return new BeanLoaderImpl(context);
    }

    @Override
    public void setCallback(ILoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void loadFromCache(BaseNetBean bean) {
        // Without a bean, cache path or file name the call returns silently, and no callback is
        // made.
        if (bean == null || TextUtils.isEmpty(bean.getCachePath())
                || TextUtils.isEmpty(bean.getCacheFileName())) {
            return;
        }
        Logger.debug("Child", "cachePath:" + bean.getCachePath()
                + bean.getCacheFileName());
        beans.put(0, bean);
        LoadCacheThread thread = new LoadCacheThread(0);
        thread.start();
    }

    @Override
    public void loadFromNetwork(BaseNetBean bean) {
        if (bean == null) {
            return;
        }
        beans.put(0, bean);
        // A new request object is made per call; request id 0 matches the key used above, so
        // HttpRequestCall finds this bean again.
        OkHttpRequestImpl HttpRequest = new OkHttpRequestImpl(context);
        // The method must equal "POST" exactly for a POST; any other value, such as "post" or
        // "GET", produces a GET request.
        HttpRequest.execute2(bean.getUrl(), bean.getParams(),
                new HttpRequestCall(), bean.getHttpMethod().equals("POST"), 0,
                bean.saveCookie(), bean.setCookie(), bean.getUploadFile(),
                bean);
    }

    /**
     * 缓存文件读写锁
     */
    private static final Object lock = new Object();

    /**
     * Reads the cache file off the main thread, parses it into the bean stored under mTag and
     * posts the outcome to the handler.
     */
    class LoadCacheThread extends Thread {

        private int mTag;

        LoadCacheThread(int tag) {
            mTag = tag;
        }

        @Override
        public void run() {
            if (beans == null || handler == null) {
                return;
            }
            INetBean bean = beans.get(mTag);
            if (TextUtils.isEmpty(bean.getCachePath())
                    || TextUtils.isEmpty(bean.getCacheFileName())) {
                return;
            }
            // The path is plain concatenation, e.g. "/data/x/" and "a.json" give "/data/x/a.json";
            // without the trailing slash, the name is joined onto the last folder name.
            String cachePath = bean.getCachePath() + bean.getCacheFileName();
            try {
                // Returns null when the file is missing or is a directory, and that null is passed
                // on to parseJson.
                String cacheJson = readJsonCache(cachePath);
                Logger.debug("Child", "getChacheJson:" + cacheJson);

                // parseJson decides the outcome: true posts the bean's result as obj, false posts
                // a failure with obj unset.
                if (bean.parseJson(cacheJson)) {
                    Message msg = handler.obtainMessage();
                    msg.arg1 = mTag;
                    msg.obj = bean.getResult();
                    msg.what = LoadHandler.WHAT_CACHE_SUCCEED;
                    handler.sendMessage(msg);
                } else {
                    Message msg = handler.obtainMessage();
                    msg.arg1 = mTag;
                    msg.what = LoadHandler.WHAT_CACHE_FAILED;
                    handler.sendMessage(msg);
                }
            } catch (IOException e) {
                Message msg = handler.obtainMessage();
                msg.arg1 = mTag;
                msg.what = LoadHandler.WHAT_CACHE_FAILED;
                handler.sendMessage(msg);
            } catch (JSONException e) {
                // A parse error reports failure with msg.obj left null.
                Message msg = handler.obtainMessage();
                msg.arg1 = mTag;
                msg.what = LoadHandler.WHAT_CACHE_FAILED;
                handler.sendMessage(msg);
            }
        }

        // 终端读取文件
        public String readJsonCache(String cachePath) throws IOException {
            String string = null;
            // Shares the static lock with saveJsonCache, so a read never overlaps a write of any
            // cache file.
            synchronized (lock) {
                BufferedReader bufferedReader = null;
                File file = new File(cachePath);
                if (!file.exists() || file.isDirectory()) {
                    return string;
                }
                StringBuffer cache = new StringBuffer();
                try {
                    bufferedReader = new BufferedReader(new FileReader(file));
                    // Lines are appended without separators, so line breaks are dropped:
                    // "{\n\"a\":1}" is read as "{\"a\":1}".
                    String line = bufferedReader.readLine();
                    while (line != null) {
                        cache.append(line);
                        line = bufferedReader.readLine();
                    }
                    return cache.toString();
                } catch (IOException e) {
                    e.printStackTrace();
                    // 异常情况下简单rethrow--中断此次执行
                    throw new IOException(e.getMessage());
                } finally {
                    if (bufferedReader != null) {
                        try {
                            bufferedReader.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

    }

    /**
     * Runs on the main looper and maps each message code to one callback call.
     */
    public class LoadHandler extends Handler {

        /**
         * msg.what 的取值; msg.arg1: tag; msg.obj: 解析结果
         */
        public static final int WHAT_ONLINE_SUCCEED = 2;
        public static final int WHAT_ONLINE_FAILED = 3;
        public static final int WHAT_CACHE_SUCCEED = 1;
        public static final int WHAT_CACHE_FAILED = 4;
        public static final int WHAT_NOTIFY = 5;

        public LoadHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Network results use status 1 for success, 2 for failure and 3 for WHAT_NOTIFY; cache
            // results use 1 and 2. The callback is looked up when the message is handled, not when
            // it is sent.
            switch (msg.what) {
                case WHAT_ONLINE_SUCCEED:
                    if (callback != null) {
                        callback.onNetworkResult(1, msg.obj);
                        // Recorded only after a callback was actually invoked.
                        lastLoadTime = System.currentTimeMillis();
                    }
                    break;
                case WHAT_ONLINE_FAILED:
                    if (callback != null) {
                        callback.onNetworkResult(2, null);
                    }
                    break;
                case WHAT_CACHE_SUCCEED:
                    if (callback != null) {
                        callback.onCacheResult(1, msg.obj);
                    }
                    break;
                case WHAT_CACHE_FAILED:
                    if (callback != null) {
                        // The senders in this class leave obj unset on cache failure, so this
                        // passes null.
                        callback.onCacheResult(2, msg.obj);
                    }
                    break;
                case WHAT_NOTIFY:
                    if (callback != null) {
                        callback.onNetworkResult(3, null);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Receives the HTTP outcome on the request thread, parses it into the bean and forwards it to
     * the handler.
     */
    class HttpRequestCall implements IHttpRequestCallback {

        @Override
        public void onResponse(boolean isSuccessful, int type, String result,
                               int requestId) {
            if (handler == null) {
                return;
            }

            // A failed request is reported without touching the bean, whatever the status code.
            if (!isSuccessful) {
                Message msg = handler.obtainMessage();
                msg.arg1 = requestId;
                msg.what = LoadHandler.WHAT_ONLINE_FAILED;
                handler.sendMessage(msg);
                return;
            }

            // If the key has no bean, no message is sent at all.
            INetBean bean = beans.get(requestId);
            if (bean == null) {
                return;
            }
            try {
                boolean parsed = bean.parseJson(result);
                Message msg = handler.obtainMessage();
                msg.arg1 = requestId;
                msg.obj = bean.getResult();
                // Exactly one message is sent, and the parse result picks its code; for failures,
                // LoadHandler passes null rather than obj.
                msg.what = parsed ? LoadHandler.WHAT_ONLINE_SUCCEED : LoadHandler.WHAT_ONLINE_FAILED;
                handler.sendMessage(msg);

                // The raw response is cached only when it parsed, is non-empty and caching is
                // enabled. The write runs on the request thread after posting, so the main thread
                // may deliver the result while the file is still being written.
                if (parsed && !TextUtils.isEmpty(result) && !cacheDisabled) {
                    saveJsonCache(result, bean.getCachePath(), bean.getCacheFileName());
                }
            } catch (JSONException e) {
                Message msg = handler.obtainMessage();
                msg.arg1 = requestId;
                msg.what = LoadHandler.WHAT_ONLINE_FAILED;
                handler.sendMessage(msg);
                return;
            }
        }

        @Override
        public List<NameValuePair> getParams2(int requestId) {
            // The request thread calls this after a 410 reply, to rebuild the parameters from the
            // bean currently stored under the id.
            return beans.get(requestId).getParams();
        }
    }

    /**
     * Replaces the cache file with json. Missing parent folders are created, a path without a
     * parent writes nothing, and write errors are only printed. The lock keeps this from
     * overlapping readJsonCache.
     */
    public void saveJsonCache(String json, String cachePath, String fileName) {
        synchronized (lock) {
            if (TextUtils.isEmpty(cachePath) || TextUtils.isEmpty(fileName)) {
                return;
            }

            File file = new File(cachePath + fileName);
            FileOutputStream fos = null;
            File parentFile = file.getParentFile();
            if (parentFile != null) {
                if (!parentFile.exists()) {
                    parentFile.mkdirs();
                }
                if (file.exists()) {
                    // The old file is deleted first, so the append-mode stream below writes into
                    // an empty file and the result holds only the new json.
                    file.delete();
                }
            } else {
                return;
            }
            try {
                file.createNewFile();
                fos = new FileOutputStream(file, true);
                // getBytes uses the platform default charset, and FileReader in readJsonCache
                // decodes with the same default.
                fos.write(json.getBytes());
                Logger.debug("Child", "writeJsonCache success");
            } catch (IOException ex) {
                ex.printStackTrace();
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

}
