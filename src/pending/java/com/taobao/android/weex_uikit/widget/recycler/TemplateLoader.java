/*
 * Makes sure every template in a list has its bytes before running a callback. On the main thread,
 * a template without bytes is filled from a disk cache if remote, or from the instance's
 * "fileBytes" tag otherwise. Any template still lacking bytes is downloaded on the AsyncTask
 * thread pool. Each finished download is written to the cache and then posts a shared countdown to
 * the main looper, which runs the callback after the last one, whether or not each download
 * succeeded.
 */
package com.taobao.android.weex_uikit.widget.recycler;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import anetwork.channel.Network;
import anetwork.channel.Request;
import anetwork.channel.Response;
import anetwork.channel.entity.RequestImpl;

import com.taobao.alivfssdk.cache.IAVFSCache;
import com.taobao.android.weex_framework.EnvironmentConfig;
import com.taobao.android.weex_framework.MUSDKInstance;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Provides async file loading feature.
 */

public class TemplateLoader {
    /**
     * Main-looper handler, so each countdown step and the final callback run on the main thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final FileCache cache = new FileCache();
    private Executor executor = AsyncTask.THREAD_POOL_EXECUTOR;

    @MainThread
    public void loadTemplates(MUSDKInstance instance, List<RecyclerAdapter.Template> list, Runnable callback){
        // Looked up once; the same array is shared by every non-remote template.
        byte[] fileBytes = (byte[]) instance.getTag("fileBytes");
        LinkedList<RecyclerAdapter.Template> templates = new LinkedList<>();
        for(RecyclerAdapter.Template template : list){
            if(template.bytes == null){
                if(template.isRemote()){
                    loadFromCache(template);
                }else{
                    template.bytes = fileBytes;
                }
            }
            if(template.bytes == null){
                templates.add(template);
            }
        }
        // Nothing to download, so the callback runs synchronously before this method returns.
        if(templates.isEmpty()){
            if(callback != null){
                callback.run();
            }
            return;
        }
        downloadTemplates(templates, callback);
    }

    private void downloadTemplates(LinkedList<RecyclerAdapter.Template> list, Runnable callback){
        // Counter sized to the download list; exactly one step is posted per template, success or
        // failure.
        CountdownRunnable countdown = new CountdownRunnable(list.size(), callback);
        for(final RecyclerAdapter.Template template : list){
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    byte[] bytes = FileDownloader2.download(template.url, template.md5);
                    // A failed download leaves template.bytes null and skips the cache write, yet
                    // still counts down.
                    if(bytes != null){
                        cache.put(template.getFileName(), bytes);
                        template.bytes = bytes;
                    }
                    mHandler.post(countdown);
                }
            });
        }
    }

    @MainThread
    public void loadFromCache(RecyclerAdapter.Template template){
        // Only fills an empty template; if the cache yields nothing, bytes stays null.
        if(template.bytes == null){
            byte[] bytes = cache.get(template.getFileName());
            template.bytes = bytes;
        }
    }

    public static class Md5Utils{
        private static final char[] HEX_CHARS = new char[] { '0', '1', '2', '3', '4', '5', '6', '7',
                '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

        public static String toHexString(byte[] raw) {
            StringBuilder sb = new StringBuilder(2 * raw.length);
            for (byte b : raw) {
                // Masking before the shift keeps signed bytes non-negative: -1 (0xFF) gives index
                // 15 twice, producing "ff", and 0x0A gives "0a".
                sb.append(HEX_CHARS[(b & 0xF0) >>> 4]).append(HEX_CHARS[b & 0x0F]); //$NON-NLS-1$
            }
            return sb.toString();
        }

        public static String getMd5Hex(byte[] raw) {
            byte[] md5 = getMd5(raw);
            // A null digest, from null input or a missing algorithm, yields the fixed fallback
            // string instead of throwing.
            return md5 != null ? toHexString(md5) : "0000000000000000";
        }

        public static byte[] getMd5(byte[] raw) {
            if (raw != null) {
                try {
                    MessageDigest m = MessageDigest.getInstance("MD5"); //$NON-NLS-1$
                    m.update(raw);
                    return m.digest();
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }
    }

    public static class FileDownloader2{
        /**
         * Blocking fetch. Returns null on a non-2xx status, an md5 mismatch or any exception.
         * The md5 check is skipped when md5 is empty. Otherwise it is an exact, case-sensitive
         * match against lowercase hex.
         */
        public static byte[] download(String url, String md5){
            System.currentTimeMillis();
            try {
                Network mNetwork = new anetwork.channel.http.a_2(EnvironmentConfig.applicationContext);



                Request request = new RequestImpl(url);
                // Twenty-second connect and read timeouts, with one retry set on the request.
                request.setConnectTimeout(20000);
                request.setReadTimeout(20000);
                request.setRetryTime(1);
                Response response = mNetwork.syncSend(request, null);
                // Only statuses 200 through 299 go on to read the body; others are logged and fall
                // through to the null return.
                if(response.getStatusCode() < 200 || response.getStatusCode() >= 300) {

                    Log.e("XSList.Template",
                            "Download file: " + url + "; error: " + response.getDesc());
                }else{
                    byte[] bytes = response.getBytedata();
                    if(!TextUtils.isEmpty(md5)){
                        String gotMd5 = Md5Utils.getMd5Hex(bytes);
                        if(!TextUtils.equals(gotMd5, md5)){

                            Log.e("XSList.Template",
                                    "Download file: " + url + "; md5 error, got: " + gotMd5 + ", expect: " + md5);
                            return null;
                        }
                    }

                    return bytes;
                }
            } catch (Exception e) {

                Log.e("XSList.Template",
                        "Download file: " + url + "; exception: ", e);
            }
            return null;
        }
    }

    public static class FileCache{
        /**
         * Volatile so the unlocked null checks in get and put see a cache assigned inside
         * ensureCache.
         */
        private volatile @Nullable IAVFSCache cache;
        /**
         * Synchronized lazy setup; if the store cannot be obtained it returns false and a later
         * get or put tries again.
         */
        public synchronized boolean ensureCache(){
            if(cache == null){
                com.taobao.alivfssdk.cache.b_2 cc = com.taobao.alivfssdk.cache.d_2.a().a("mus_xslist_templates", false);
                if(cc != null){
                    com.taobao.alivfssdk.cache.c_2 storeOptions = new com.taobao.alivfssdk.cache.c_2();
                    storeOptions.h = 10 * 1024 * 1024L;
                    cc.a(storeOptions);
                    cache = cc.a();
                }
            }
            return cache != null;
        }

        /**
         * Returns null for an empty name or when the cache cannot be set up.
         */
        public @Nullable byte[] get(@NonNull String name){
            if(TextUtils.isEmpty(name)){
                return null;
            }
            if(cache == null && !(ensureCache())){
                return null;
            }
            return (byte[]) cache.objectForKey(name);
        }

        /**
         * Rejects an empty key or null bytes with false; otherwise returns the store's own result.
         */
        public boolean put(String key, byte[] bytes){
            if(TextUtils.isEmpty(key)){
                return false;
            }
            if(bytes == null){
                return false;
            }
            if(cache == null && !(ensureCache())){
                return false;
            }

            return cache.setObjectForKey(key, bytes);
        }
    }

    /**
     * The count is not synchronized, so run must stay on one thread; downloadTemplates posts every
     * call to the main handler.
     */
    private static class CountdownRunnable implements  Runnable{
        private int count;
        private Runnable callback;

        public CountdownRunnable(int count, Runnable actual){
            this.count = count;
            callback = actual;
        }

        @Override
        public void run() {
            // Pre-decrement fires the callback once, on the call that takes the count from 1 to 0;
            // with three downloads it runs on the third post.
            if(--count == 0 && callback != null){
                callback.run();
            }
        }
    }
}
