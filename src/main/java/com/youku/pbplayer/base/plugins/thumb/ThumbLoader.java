/*
 * Loads page thumbnails into ImageViews by fetching bitmaps from the shared page cache on the
 * executor, then binding them on the main thread. Each page has at most one pending task, tracked
 * by its Future. Every load first cancels the previous request for that page and shows a default
 * image. The task binds only if the view's Integer tag still equals its page. When it finishes, it
 * removes its own Future from the map.
 */
package com.youku.pbplayer.base.plugins.thumb;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.yc.childpbplayer.R;
import com.yc.foundation.framework.thread.ThreadPools;
import com.youku.pbplayer.core.cache.PreRenderPageCache;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

public class ThumbLoader {


    private int thumbWidth;
    private int thumbHeight;

    private PreRenderPageCache pageCache;

    /**
     * Maps page number to the pending task's Future; entries leave via cancel, cancelAll or the
     * finishing task itself.
     */
    private Map<Integer, Future> futures = new HashMap<>();
    /**
     * Bound to the main looper, so setImageBitmap runs on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    public ThumbLoader(PreRenderPageCache pageCache, int thumbWidth, int thumbHeight){
        this.pageCache = pageCache;
        this.thumbWidth = thumbWidth;
        this.thumbHeight = thumbHeight;
    }

    private ExecutorService executor = ThreadPools.getRequestThreadPoolExecutor();


    public synchronized void loadThumb(int pageNo, ImageView imageView){
        // cancel(false) does not interrupt a task already running, which is why the task checks
        // the view's tag again before binding.
        cancel(pageNo);
        imageView.setImageResource(R.drawable.child_pic_book_thumb_default);
        ThumbTask task = new ThumbTask(imageView, pageNo);
        Future future = executor.submit(task);
        // Set under this lock before the put. The task's synchronized block cannot start until
        // loadThumb releases the lock, so it sees both the field and the map entry.
        task.future = future;
        futures.put(pageNo,future);
    }

    public synchronized void cancel(int pageNo){
        if(futures.containsKey(pageNo)){
            futures.get(pageNo).cancel(false);
            futures.remove(pageNo);
        }
    }

    public synchronized void cancelAll(){
        Set<Map.Entry<Integer, Future>> es = futures.entrySet();
        for(Map.Entry<Integer, Future> e : es){
            e.getValue().cancel(false);
        }
        futures.clear();
    }

    public synchronized void release(){
        cancelAll();
    }

    public class ThumbTask implements Runnable{
        /**
         * A weak reference, so a queued task does not keep a discarded view alive.
         */
        private WeakReference<ImageView> imageRef;
        private int pageNo;
        private Future future;
        public ThumbTask(ImageView imageView, int pageNo){
            imageRef = new WeakReference<>(imageView);
            this.pageNo = pageNo;
        }
        @Override
        public void run() {
            Bitmap bitmap = pageCache.getBitmapForPage(pageNo,thumbWidth, thumbHeight,false);
            if(imageRef != null){
                ImageView imageView = imageRef.get();
                if(imageView != null){
                    // The view may have been recycled for another page; only bind if the tag still matches
                    if(((Integer)imageView.getTag()).intValue() == pageNo && bitmap != null){
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Checked again on the main thread because the view can be rebound
                                // to another page between post and run.
                                if(((Integer)imageView.getTag()).intValue() == pageNo){
                                    imageView.setImageBitmap(bitmap);
                                }
                            }
                        });

                    }
                }
            }
            synchronized (ThumbLoader.this){
                // Identity check, so an older task finishing late does not remove the entry of a
                // newer request for the same page.
                if(futures.get(pageNo) == future){
                    futures.remove(pageNo);
                }
            }
        }
    }
}
