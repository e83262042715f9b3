// Stand-in for the Alibaba login SDK's image download task (outside code, not served by any registry): it
// downloads the image at the given URL, scales it down to the given size, keeps it in ImageUtil's memory
// cache (keyed by the MD5 of the URL) and shows it in the view or hands it to the listener.
package com.ali.user.mobile.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

public class LoadImageTask extends AsyncTask<String, Void, Bitmap> {

    public interface ILoadListener {
        void onLoadFinished(Bitmap bitmap);
    }

    private final Context mContext;
    private final WeakReference<ImageView> mView;
    private final String mCacheName;
    private final int mMaxSize;
    private final ILoadListener mListener;

    public LoadImageTask(Context context, ImageView view, String cacheName, int maxSize) {
        mContext = context;
        mView = new WeakReference<>(view);
        mCacheName = cacheName;
        mMaxSize = maxSize;
        mListener = null;
    }

    public LoadImageTask(Context context, String cacheName, int maxSize, ILoadListener listener) {
        mContext = context;
        mView = new WeakReference<>(null);
        mCacheName = cacheName;
        mMaxSize = maxSize;
        mListener = listener;
    }

    @Override
    protected Bitmap doInBackground(String... urls) {
        if (urls == null || urls.length == 0 || TextUtils.isEmpty(urls[0])) {
            return null;
        }
        String key = MD5Util.getMD5(urls[0]);
        Bitmap cached = ImageUtil.getBitmapFromMemoryCache(key);
        if (cached != null) {
            return cached;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(urls[0]).openConnection();
            InputStream in = connection.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            if (bitmap != null && mMaxSize > 0 && Math.max(bitmap.getWidth(), bitmap.getHeight()) > mMaxSize) {
                float scale = (float) mMaxSize / Math.max(bitmap.getWidth(), bitmap.getHeight());
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                        Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            }
            ImageUtil.addBitmapToMemoryCache(key, bitmap);
            return bitmap;
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        ImageView view = mView.get();
        if (view != null && bitmap != null) {
            view.setImageBitmap(bitmap);
        }
        if (mListener != null) {
            mListener.onLoadFinished(bitmap);
        }
    }
}
