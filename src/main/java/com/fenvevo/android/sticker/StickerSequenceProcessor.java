/*
 * Plays a sticker made of numbered image files as a looping sequence: a background task decodes
 * each frame's bitmaps for every valid item into a bounded queue, and the render side takes the
 * entry whose index matches the requested time and uploads its bitmaps as textures. Timing comes
 * from the item with the lowest frame rate, and the frame index wraps at that item's frame count.
 * The call order is loadFrame (which needs a non-empty directory and moves the shared counter to
 * 1), then start, which launches the loader. seekTo, stop and release steer the loader through the
 * queue, the pause lock and the counter.
 */
package com.fenvevo.android.sticker;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.fenvevo.android.base.MediaRuntimeException;
import com.fenvevo.android.base.Size;
import com.fenvevo.android.base.TextureFrame;
import com.fenvevo.android.model.GraphicsDataCallback;
import com.fenvevo.android.opengl.GlContext;
import com.fenvevo.android.opengl.GlUtils;
import com.fenvevo.android.processor.TextureInputProcessor;
import com.fenvevo.android.util.ExecutorUtils2;
import com.fenvevo.android.util.LogUtils2;
import com.fenvevo.android.util.MediaUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class StickerSequenceProcessor extends TextureInputProcessor {
    private String fileDirPath;
    protected GlContext glContext;
    /**
     * Holds at most 10 decoded entries; the loader blocks in put when it is full, and the render
     * side blocks in take when it is empty.
     */
    protected LinkedBlockingQueue<FrameEntry> entryQueue;
    private ArrayList<StickerResItemDetail> details = new ArrayList<>(3);
    /**
     * Keeps the latest texture per item. Entries are overwritten only for items that got a new
     * bitmap, so an item reusing its last bitmap keeps its previous texture here.
     */
    private HashMap<StickerResItemDetail, TextureFrame> frameCache = new HashMap<StickerResItemDetail, TextureFrame>();
    private int frameRate;
    private int totalFrames;
    private long startTime;
    private long frameIntervalUs;
    private Future loadFuture;
    private FrameEntry currentEntry;
    private volatile boolean pause;
    private final Object seekLock;
    /**
     * Written by seekTo and read by the loader, both under seekLock; seekPending marks that the
     * loader must jump to this index on its next pass.
     */
    private volatile int seekIndex;
    private volatile boolean seekPending;
    private final Object pauseLock;

    public StickerSequenceProcessor(String dirPath, long startTime, ArrayList<StickerResItemInfo> items) {
        this.fileDirPath = dirPath;
        this.startTime = startTime;
        for (StickerResItemInfo info : items) {
            if (info.isValid()) {
                details.add(info.item);
            }
        }

        // Sorting ascending by frame rate puts the slowest item first, and its rate and frame
        // count drive all timing. That rate must be nonzero, or the division below throws
        // ArithmeticException. With no valid item, the interval and frame count stay 0 and
        // frameIndexAt always returns -1.
        if (details.size() > 0) {
            Collections.sort(details, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareByFrameRate((StickerResItemDetail) o1, (StickerResItemDetail) o2);
                }

                public int compareByFrameRate(StickerResItemDetail info1, StickerResItemDetail info2) {
                    return info1.frameRate - info2.frameRate;
                }
            });
            frameRate = details.get(0).frameRate;
            totalFrames = details.get(0).totalFrames;
            // At 25 fps the interval is 1000000 / 25 = 40000 microseconds.
            frameIntervalUs = 1000000 / frameRate;
        }
        seekLock = new Object();
        pauseLock = new Object();
        entryQueue = new LinkedBlockingQueue<>(10);
    }

    @Override
    public void loadFrame(GlContext context, Size size, boolean render, GraphicsDataCallback outputProcessor) {
        if (TextUtils.isEmpty(fileDirPath)) {
            throw new MediaRuntimeException("fileDirPath is empty");
        }
        glContext = context;
        // State 1 is what start requires before it launches the loader; the GL context is kept for
        // the texture creation in loadTextures.
        counter.set(1);
    }

    @Override
    public TextureFrame getFrameByPts(long pts) {
        takeFrameBitmaps(pts);
        return null;
    }

    /**
     * Each bitmap of the matching entry goes into a new texture holding one reference, stored per
     * item in frameCache. With no entry, the cache is returned unchanged.
     */
    public HashMap<StickerResItemDetail, TextureFrame> loadTextures(long timeUs) {
        HashMap<StickerResItemDetail, Bitmap> bitmaps = takeFrameBitmaps(timeUs);
        if (bitmaps != null && bitmaps.size() > 0) {
            for (Map.Entry<StickerResItemDetail, Bitmap> entry : bitmaps.entrySet()) {
                TextureFrame frame = new TextureFrame(glContext.getKey(),
                        new Size(entry.getValue().getWidth(), entry.getValue().getHeight()));
                frame.increment();
                GlUtils.uploadBitmap(entry.getValue(), frame.getTextureId(), false);
                frameCache.put(entry.getKey(), frame);
            }
        }
        return frameCache;
    }

    /**
     * Returns null outside state 2 or when the time maps to no index. Repeated calls for the same
     * index return the held entry without touching the queue.
     */
    public HashMap<StickerResItemDetail, Bitmap> takeFrameBitmaps(long timeUs) {
        if (counter.get() != 2) {
            return null;
        }
        int index = frameIndexAt(timeUs);
        if (index == -1) {
            return null;
        }
        if (currentEntry != null) {
            if (currentEntry.index == index) {
                return currentEntry.bitmaps;
            } else {
                currentEntry = null;
            }
        }

        // Drop loaded entries until the one for the requested frame index arrives
        while (true) {
            FrameEntry entry = null;
            try {
                // take blocks until the loader queues an entry; an interrupt leaves entry null,
                // and the method then returns null.
                entry = entryQueue.take();
            } catch (InterruptedException e) {
                if (LogUtils2.DEBUG) {
                    e.printStackTrace();
                }
            }
            if (entry == null) {
                return null;
            }
            if (entry.index == index) {
                currentEntry = entry;
                return currentEntry.bitmaps;
            }
        }
    }

    @Override
    public void start() {
        // A loader that is still running is left alone, so repeated start calls do not launch a
        // second one. State 0 and state 4 (set by release) never start it.
        if (loadFuture != null && !loadFuture.isDone()) {
            return;
        }
        if (counter.get() != 0 && counter.get() != 4) {
            counter.set(2);
            loadFuture = ExecutorUtils2.submitFixed(new Runnable() {
                @Override
                public void run() {
                    Thread.currentThread().setName("image_list_load");
                    StickerSequenceProcessor.this.run();
                }
            });
        }
    }

    @Override
    public void seekTo(long timeUs) {
        // The seek index is stored under seekLock and picked up by the loader at the top of its
        // next pass, after resumeLoop wakes it if it is waiting on pauseLock.
        pauseLoop();
        reset();
        synchronized (seekLock) {
            seekIndex = frameIndexAt(timeUs);
            seekPending = true;
        }
        resumeLoop();
    }

    @Override
    public void stop() {
        // Moving to state 3 makes the loader loop exit at its next check.
        counter.set(3);
        if (loadFuture != null && !loadFuture.isDone()) {
            try {
                // Free a slot so a loader blocked in put() can finish
                if (entryQueue.size() == 10) {
                    entryQueue.take();
                }
                // Waits up to 30 ms for the loader to finish. On timeout, interrupt or loader
                // failure, the task is cancelled with interruption.
                loadFuture.get(30, TimeUnit.MILLISECONDS);
            } catch (TimeoutException e) {
                loadFuture.cancel(true);
            } catch (InterruptedException e) {
                loadFuture.cancel(true);
            } catch (ExecutionException e) {
                loadFuture.cancel(true);
            }
            if (loadFuture.isDone()) {
                loadFuture = null;
            }
            reset();
        }
    }

    @Override
    public void release() {
        // State 4 keeps start from launching a loader again and ends a running loader at its next
        // check.
        counter.set(4);
        entryQueue.clear();
    }

    /**
     * Divides the time elapsed since startTime by the interval and wraps at totalFrames. With
     * startTime 0, a 40000 µs interval and 20 frames, timeUs 1000000 gives 25, which wraps to 5.
     */
    private int frameIndexAt(long timeUs) {
        if (frameIntervalUs == 0 || totalFrames == 0) {
            return -1;
        }
        return (int) ((timeUs - startTime) / frameIntervalUs) % totalFrames;
    }

    @Override
    public long preStartOffset() {
        return 0;
    }

    /**
     * Empties the queue and drops the held entry, so the next takeFrameBitmaps waits for freshly
     * loaded frames. take runs only when the queue is non-empty, and the rest is drained with
     * poll.
     */
    private void reset() {
        if (entryQueue != null && entryQueue.size() > 0) {
            FrameEntry entry = null;
            try {
                entry = entryQueue.take();
            } catch (InterruptedException ie) {
                if (LogUtils2.DEBUG) {
                    ie.printStackTrace();
                }
                entry = entryQueue.poll();
            }
            while (entry != null) {
                entry = entryQueue.poll();
            }
        }
        if (currentEntry != null) {
            currentEntry = null;
        }
    }

    private void resumeLoop() {
        synchronized (pauseLock) {
            pause = false;
            pauseLock.notify();
        }
    }

    private void pauseLoop() {
        synchronized (pauseLock) {
            pause = true;
        }
    }

    /**
     * Runs on the executor thread while the state stays 2. Each pass honours a pause, applies a
     * pending seek, decodes the bitmaps for the current index and queues them.
     */
    private void run() {
        int index = 0;
        while (counter.get() == 2) {
            synchronized (pauseLock) {
                if (pause) {
                    try {
                        // Waits until resumeLoop notifies; if the state changed while paused, the
                        // loop ends here.
                        pauseLock.wait();
                    } catch (InterruptedException e) {
                        if (LogUtils2.DEBUG) {
                            e.printStackTrace();
                        }
                        return;
                    }
                    if (counter.get() != 2) {
                        return;
                    }
                }
            }
            synchronized (seekLock) {
                if (seekPending) {
                    index = seekIndex;
                    seekPending = false;
                }
            }
            HashMap<StickerResItemDetail, Bitmap> bitmaps = new HashMap(5);
            int detailSize = details.size();
            if (detailSize > 0) {
                bitmaps.clear();
                for (int i = 0; i < detailSize; ++i) {
                    StickerResItemDetail detail = details.get(i);
                    // Items for which canUseLastBitmap returns true get no bitmap on this pass, so
                    // an entry can carry a partial or empty map.
                    if (!detail.canUseLastBitmap(index, frameRate)) {
                        Bitmap bitmap = MediaUtils.getScaledBitmap(detail.getFilePath(fileDirPath, index), ImageView.ScaleType.CENTER_CROP, detail.getSize());
                        if (bitmap != null) {
                            bitmaps.put(detail, bitmap);
                        }
                    }
                }
                try {
                    // The map is copied into the entry. index keeps counting past totalFrames and
                    // is wrapped only here, matching frameIndexAt.
                    entryQueue.put(new FrameEntry(new HashMap<>(bitmaps), index % totalFrames));
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                ++index;
            } else {
                break;
            }
        }
    }

    /**
     * Decoded bitmaps of one frame, keyed by item and tagged with the wrapped frame index.
     */
    class FrameEntry {
        public FrameEntry(HashMap<StickerResItemDetail, Bitmap> bitmap, int index) {
            this.bitmaps = bitmap;
            this.index = index;
        }

        public HashMap<StickerResItemDetail, Bitmap> bitmaps;
        public int index;
    }
}
