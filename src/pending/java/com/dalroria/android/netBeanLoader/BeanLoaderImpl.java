/*
 * Loads a bean's data from a cache file on disk and over HTTP, and delivers each result to one
 * ILoadCallback on the main thread. loadCache starts a LoadCacheThread that reads the file, asks
 * the bean to parse it and posts a message to LoadHandler. loadHttp hands the bean to
 * OkHttpRequestImpl with HttpRequestCall as the callback; that callback parses the response, posts
 * a message and, on success, rewrites the cache file. Beans are kept in mNetBeans under a tag that
 * is always 0, so a newer bean replaces the one the background threads will look up. If the
 * Context is null, no handler is made and no callback is ever invoked.
 */
package com.dalroria.android.netBeanLoader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.draralor.utils.Logger;
import com.dalroria.android.netBeanLoader.baseNetBean.INetBean;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BeanLoaderImpl implements IBeanLoader{
    /**
     * Time in milliseconds of the last successful HTTP result. LoadHandler sets it only when a
     * callback is registered, and loadData compares against it.
     */
    private long sLastLoadHttpTime = 0;
    private Context mContext;
    private static final int MSG_FLAGS_CACHE_COMPLETE_SUCCESS = 1;
    private static final int MSG_FLAGS_HTTP_COMPLETE_SUCCESS = 2;
    private static final int MSG_FLAGS_HTTP_COMPLETE_FAIL = 3;
    private static final int MSG_FLAGS_CACHE_COMPLETE_FAIL = 4;
    /**
     * With 0, loadData's check passes whenever at least 1 ms has passed since sLastLoadHttpTime.
     * For example, an elapsed time of 0 ms skips the HTTP load, and 1 ms allows it.
     */
    public static final long REPATE_LOAD_TIME = 0;
    private ILoadCallback mCallback;
    /**
     * Static, so cache reads and writes from every BeanLoaderImpl instance are serialized against
     * each other.
     */
    private static final Object LOCK = new Object();
    private LoadHandler mHandler;
    /**
     * While true, successful HTTP results are not written to the cache file.
     */
    private boolean bLoadMore = false;

    /**
     * Lets the worker threads and HttpRequestCall find the bean for the tag carried in their
     * messages.
     */
    private Map<Integer, INetBean> mNetBeans = new HashMap<>();

    /**
     * Keeps the application context. The handler runs on that context's main looper, so
     * LoadHandler delivers every callback on the UI thread.
     */
    public BeanLoaderImpl(Context context){
        if(context != null){
            mContext = context.getApplicationContext();
            mHandler = new LoadHandler(mContext.getMainLooper());
        }
    }

    @Override
    public void setCallback(ILoadCallback callback) {
        mCallback = callback;
    }

    @Override
    public void loadCache(INetBean bean) {
        if(bean != null){
            // Both parts are needed because the cache file is their plain concatenation; if either
            // is empty, nothing is loaded and no callback fires.
            if(TextUtils.isEmpty(bean.getCachePath()) || TextUtils.isEmpty(bean.getCacheFileName())){
                return;
            }else{
                Logger.d("Child","cachePath:"+bean.getCachePath()+bean.getCacheFileName());
                // Every request uses tag 0, so only one bean per loader can be tracked at a time.
                int tag = 0;

                mNetBeans.put(tag, bean);
                LoadCacheThread thread = new LoadCacheThread(tag);
                thread.start();
            }

        }
    }

    class LoadCacheThread extends Thread{
        private int mTag = 0;

        LoadCacheThread(int tag){
            mTag = tag;
        }

        @Override
        public void run() {
            // Without a handler, no result can be delivered, so the file is not even read.
            if(mHandler == null){
                return;
            }
            if(mNetBeans != null){
                // The bean is looked up when the thread runs, so it may be a later bean stored by
                // loadCache or loadHttp.
                INetBean netBean = mNetBeans.get(mTag);
                if(TextUtils.isEmpty(netBean.getCachePath()) || TextUtils.isEmpty(netBean.getCacheFileName())){
                    return;
                }else{
                    // No separator is inserted: "a/b" plus "c.json" gives "a/bc.json", so
                    // cachePath needs a trailing separator.
                    String mFilePath = netBean.getCachePath()+netBean.getCacheFileName();
                    try {
                        // A missing file or a directory yields null, which is passed to parseJson
                        // as is.
                        String json = readJsonCache(mFilePath);
                        Logger.d("Child","getChacheJson:"+json);
                        if(netBean.parseJson(json)){
                            Message msg = mHandler.obtainMessage();
                            msg.arg1 = mTag;
                            msg.obj = netBean.getResult();
                            msg.what = MSG_FLAGS_CACHE_COMPLETE_SUCCESS;
                            mHandler.sendMessage(msg);
                        }else{
                            Message msg = mHandler.obtainMessage();
                            msg.arg1 = mTag;
                            msg.what = MSG_FLAGS_CACHE_COMPLETE_FAIL;
                            mHandler.sendMessage(msg);
                        }
                    } catch (IOException e) {
                        Message msg = mHandler.obtainMessage();
                        msg.arg1 = mTag;
                        msg.what = MSG_FLAGS_CACHE_COMPLETE_FAIL;
                        mHandler.sendMessage(msg);
                    }
                }
            }else{
                return;
            }
        }

        /**
         * Joins the file's lines without line separators and returns null when the path is not an
         * existing regular file. It holds LOCK so it never overlaps writeJsonCache.
         */
        public String readJsonCache(String filePath) throws IOException {
            synchronized (LOCK) {
                String jsonCache = null;
                File file = new File(filePath);
                if (file.exists() && !file.isDirectory()) {
                    BufferedReader br = null;
                    StringBuffer sb = new StringBuffer();
                    try {
                        br = new BufferedReader(new FileReader(file));
                        String temp = br.readLine();
                        while (temp != null) {
                            sb.append(temp);
                            temp = br.readLine();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        // The error is rethrown as a new IOException with the same message, and
                        // the finally block still closes the reader.
                        throw new IOException(e.getMessage());
                    } finally {
                        if (br != null) {
                            try {
                                br.close();
                                br = null;
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    jsonCache = sb.toString();
                }
                return jsonCache;
            }
        }
    }

    @Override
    public void loadHttp(INetBean bean) {
        if(bean != null){
            int tag = 0;

            mNetBeans.put(tag, bean);
            // A new request object is built for each load, and its background thread reports back
            // to HttpRequestCall with the same tag.
            OkHttpRequestImpl impl = new OkHttpRequestImpl(mContext);
            // The request is a POST only when getHttpMethod equals "POST" exactly; any other value
            // sends a GET.
            impl.startRequest(bean.getUrl(), bean.getParams(), new HttpRequestCall(), bean
                    .getHttpMethod().equals("POST"), tag, bean.saveCookie(), bean.setCookie(), bean.getUploadFile());
        }
    }

    @Override
    public void loadData(INetBean bean) {
        if(bean != null){
            // The cache load and the HTTP load both start, and their callbacks may arrive in
            // either order. If the cache path is empty, only the HTTP result arrives.
            loadCache(bean);
            // For example, with the last success at 1000 ms and the clock now at 1000 ms, 0 is not
            // greater than 0, so HTTP is skipped.
            if(System.currentTimeMillis() - sLastLoadHttpTime > REPATE_LOAD_TIME){
                loadHttp(bean);
            }
        }
    }

    /**
     * Replaces the cache file with result, encoded in the platform default charset. It holds LOCK
     * so a concurrent readJsonCache never sees a half-written file. Empty names or write errors
     * return without any signal to the caller.
     */
    public void writeJsonCache(String result, String filePath, String fileName){
        synchronized (LOCK){
            if(TextUtils.isEmpty(filePath) || TextUtils.isEmpty(fileName)){
                return;
            }
            File file = new File(filePath+fileName);
            File fileDir = file.getParentFile();
            // The parent is null when the combined path has no directory part, such as "ab.json";
            // nothing is written then.
            if(fileDir == null){
                return;
            }
            if(!fileDir.exists()){
                fileDir.mkdirs();
            }
            if(file.exists()){
                // The old file is deleted first, so opening in append mode on the new file writes
                // result from the start.
                file.delete();
            }
            FileOutputStream out = null;
            try {
                file.createNewFile();
                out = new FileOutputStream(file, true);
                out.write(result.getBytes());
                Logger.d("Child", "writeJsonCache success");
                return;
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }finally{
                if(out != null){
                    try {
                        out.close();
                        out = null;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }

    class HttpRequestCall implements IHttpRequestCallback{

        @Override
        public List<DalroRiaValuePair> reloadParams(int tag) {
            INetBean netbean = mNetBeans.get(tag);
            return netbean.getParams();
        }

        @Override
        public void onRequsetComplete(boolean bSuccess, int errorCode, String json, int tag) {
            if(mHandler == null){
                return;
            }
            if(bSuccess) {
                INetBean netbean = mNetBeans.get(tag);
                // If no bean is stored for the tag, no message is sent and the callback never
                // hears of this response.
                if(netbean != null) {
                    try {
                        boolean success = netbean.parseJson(json);
                        Message msg = mHandler.obtainMessage();
                        msg.arg1 = tag;
                        msg.obj = netbean.getResult();
                        // The result object is attached even when parsing fails, but LoadHandler
                        // passes null for every HTTP failure.
                        int what = success ? MSG_FLAGS_HTTP_COMPLETE_SUCCESS : MSG_FLAGS_HTTP_COMPLETE_FAIL;
                        msg.what = what;
                        mHandler.sendMessage(msg);
                        // The message is sent before the cache is written, so the callback may run
                        // before the file is updated. Only non-empty, parsed results are stored.
                        if(success && !TextUtils.isEmpty(json) && !bLoadMore){
                            writeJsonCache(json, netbean.getCachePath(), netbean.getCacheFileName());
                        }
                    } catch(com.alibaba.fastjson.JSONException e){
                        Message msg = mHandler.obtainMessage();
                        msg.arg1 = tag;
                        msg.what = MSG_FLAGS_HTTP_COMPLETE_FAIL;
                        mHandler.sendMessage(msg);
                    }
                }
            }else{
                Message msg = mHandler.obtainMessage();
                msg.arg1 = tag;
                msg.what = MSG_FLAGS_HTTP_COMPLETE_FAIL;
                mHandler.sendMessage(msg);
            }

        }
    }

    class LoadHandler extends Handler{
        public LoadHandler(Looper looper){
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch(msg.what){
                case MSG_FLAGS_CACHE_COMPLETE_SUCCESS:
                    if(mCallback != null){
                        mCallback.onCacheComplete(LOAD_SUCCESS, msg.obj);
                    }
                    break;
                case MSG_FLAGS_CACHE_COMPLETE_FAIL:

                    if(mCallback != null){
                        // msg.obj is null for every cache-fail message the worker thread sends.
                        mCallback.onCacheComplete(LOAD_FAIL, msg.obj);
                    }
                    break;
                case MSG_FLAGS_HTTP_COMPLETE_SUCCESS:
                    if(mCallback != null){
                        mCallback.onHttpComplete(LOAD_SUCCESS, msg.obj);
                        // Updated only after a successful HTTP result reaches a registered
                        // callback, so loadData's throttle never starts without one.
                        sLastLoadHttpTime = System.currentTimeMillis();
                    }
                    break;
                case MSG_FLAGS_HTTP_COMPLETE_FAIL:
                    if(mCallback != null){
                        mCallback.onHttpComplete(LOAD_FAIL, null);
                    }
                    break;
            }
        }
    }
}
