// Stand-in for the UIKit widget library (outside code, not served by any registry).
package com.taobao.uikit.extend.component.activity.album.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/** The album grid: square thumbnails, decoded in the background for the visible positions. */
public class PhotoAdapter extends BaseAdapter {
    private final Context context;
    private final List<String> paths;
    private final int thumbSize;
    private final LruCache<String, Bitmap> cache = new LruCache<>(64);
    private final ExecutorService loader = Executors.newSingleThreadExecutor();
    private final Handler main = new Handler(Looper.getMainLooper());
    private Future<?> running;

    public PhotoAdapter(Context context, List<String> paths, int thumbSize) {
        this.context = context;
        this.paths = paths;
        this.thumbSize = thumbSize;
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public Object getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView iv = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        iv.setLayoutParams(new AbsListView.LayoutParams(thumbSize, thumbSize));
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        iv.setImageBitmap(cache.get(paths.get(position)));
        return iv;
    }

    /** Decodes the thumbnails of these positions, then refreshes the grid. */
    public synchronized void loadImages(final List<Integer> positions) {
        cancelLoading();
        running = loader.submit(new Runnable() {
            @Override
            public void run() {
                for (Integer p : positions) {
                    if (Thread.currentThread().isInterrupted() || p == null || p < 0 || p >= paths.size()) {
                        continue;
                    }
                    String path = paths.get(p);
                    if (cache.get(path) == null) {
                        Bitmap b = decode(path);
                        if (b != null) {
                            cache.put(path, b);
                        }
                    }
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        notifyDataSetChanged();
                    }
                });
            }
        });
    }

    public synchronized void cancelLoading() {
        if (running != null) {
            running.cancel(true);
            running = null;
        }
    }

    private Bitmap decode(String path) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        int sample = 1;
        while (o.outWidth / (sample * 2) >= thumbSize && o.outHeight / (sample * 2) >= thumbSize) {
            sample *= 2;
        }
        o.inJustDecodeBounds = false;
        o.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, o);
    }
}
