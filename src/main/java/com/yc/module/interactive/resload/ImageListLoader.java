/*
 * Plays a numbered image sequence from one directory. The constructor counts the files whose names
 * start with the directory name and takes the shared prefix and extension from one of them.
 * start() launches a DecodeThread that decodes the files in order into a bounded queue of Frames.
 * getBitmapByIndex drains that queue up to the requested index, keeps one Frame as the displayed
 * one and recycles every Frame it passes over. seekTo redirects the decoder through its pause and
 * seek locks, and stop() halts the thread and recycles every bitmap still held.
 */
package com.yc.module.interactive.resload;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.util.Log;

import com.fenvevo.android.util.MediaUtils;
import com.taobao.pexode.PexodeOptions;
import com.taobao.pexode.PexodeResult;
import com.yc.foundation.framework.Debugger;
import com.yc.foundation.util.AppInfo2;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FilenameFilter;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class ImageListLoader implements ResLoader {

    /**
     * 用于以图片序列播放成用于预加载的bitmap的列表
     */
    protected LinkedBlockingQueue<Frame> frameQueue = new LinkedBlockingQueue<>(5);
    /**
     * 当前显示的图片
     */
    private Frame currentFrame;

    /**
     * Number of entries whose names start with the directory name. It must be above zero for the
     * decoder, which reduces indices modulo it.
     */
    private int imgCount;

    private String path;
    private String extension;
    private int mWidth;
    private int mHeight;
    private DecodeThread decodeThread;
    /**
     * Set by stop() and cleared by start(); getBitmapByIndex checks it first and hands out nothing
     * while it is set.
     */
    private volatile boolean isStop;
    private String mPrefix; //图片的前缀

    public ImageListLoader(String path, int width, int height) {
        this.path = path;
        this.mWidth = width;
        this.mHeight = height;

        File dir = new File(path);
        File[] fileArray = null;
        if (dir.exists() && dir.isDirectory()) {
            // The filter receives the directory as its first argument, so it keeps only entries
            // whose names begin with the directory's own name; e.g. in directory "anim",
            // "anim00001.png" passes and "cover.png" does not.
            fileArray = dir.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File pFile, String pS) {
                    if (pS.startsWith(pFile.getName())) {
                        return true;
                    }
                    return false;
                }
            });
        }

        // The count is assigned inside the condition. If the directory is missing or holds no
        // matching file, imgCount stays 0 and the prefix and extension stay null.
        if (null != fileArray && (imgCount = fileArray.length) > 0) {
            String name = null;
            // 找到第一张以目录名开头的图片
            for (File fileItem : dir.listFiles()) {
                if (fileItem.getName().startsWith(fileItem.getParentFile().getName())) {
                    name = fileItem.getName();
                    break;
                }
            }
            if (TextUtils.isEmpty(name)) {
                Log.e("ImageListLoader", "file name is null");
                return;
            }
            // The name is split on every dot. The last piece becomes the extension, and the first
            // piece minus its last five characters becomes the prefix, matching the five-digit
            // counter the decoder appends. E.g. "anim00001.png" gives "png" and "anim"; a first
            // piece of five or fewer characters gives an empty prefix, and a name without a dot
            // leaves both unset.
            String[] id_split = name.split("\\.");
            if (id_split.length >= 2) {
                extension = id_split[id_split.length - 1];
                int indexLen = id_split[0].length();
                if (id_split[0].length() > 5) {
                    mPrefix = id_split[0].substring(0, indexLen - 5);
                } else {
                    mPrefix = "";
                }
            }
        }
    }

    @Override
    public Bitmap getBitmapByIndex(int index) {
        if (isStop) {
            return null;
        }
        // -1 means "no frame" and leaves the queue untouched.
        if (index == -1) {
            return null;
        }
        // Repeated requests for the shown frame return it without draining the queue.
        if (currentFrame != null && currentFrame.index == index) {
            return currentFrame.bitmap;
        }
        Frame lastFrame = currentFrame;
        while (true) {
            Frame nextFrame = frameQueue.poll();
            if (nextFrame == null) {
                // Reached only when no Frame matched. If any Frame was dequeued, it replaces the
                // old current one, whose bitmap is recycled.
                if (lastFrame != currentFrame) {
                    if (currentFrame != null) {
                        currentFrame.bitmap.recycle();
                    }
                    currentFrame = lastFrame;
                }
                // Null when nothing was dequeued and there was no current frame, or when the kept
                // bitmap is already recycled.
                return (lastFrame == null || lastFrame.bitmap.isRecycled()) ? null : lastFrame.bitmap;
            }
            if (lastFrame != null) {
                lastFrame.bitmap.recycle();
            }
            if (nextFrame.index == index) {
                currentFrame = nextFrame;
                return currentFrame.bitmap;
            }
            lastFrame = nextFrame;
        }
    }

    @Override
    public void start() {
        // The thread copies path, extension and imgCount as they stand now, so the constructor
        // must already have found the sequence. Each call builds and starts a new thread.
        decodeThread = new DecodeThread(path, extension, imgCount);
        decodeThread.start();
        isStop = false;
    }

    @Override
    public void stop() {
        isStop = true;
        // The decoder is stopped, then every queued bitmap is recycled.
        if (decodeThread != null) {
            decodeThread.stopDecoding();
        }
        // With frames still queued, the decoder is paused and the head Frame is taken; the queue
        // was non-empty when checked, so take() normally has one ready. The thread is stopped
        // again before the rest is drained with poll() and every bitmap recycled.
        if (null != frameQueue && frameQueue.size() > 0) {
            Frame frame = null;
            try {
                if (decodeThread != null) {
                    decodeThread.pauseDecoding();
                }
                frame = frameQueue.take();
                if (decodeThread != null) {
                    decodeThread.stopDecoding();
                }
            } catch (InterruptedException e) {
                if (Debugger.INSTANCE.isDebug()) e.printStackTrace();
                frame = frameQueue.poll();
            }
            while (frame != null) {
                frame.bitmap.recycle();
                frame = frameQueue.poll();
            }
        }
        // The displayed frame is recycled and cleared as well, so no Frame survives stop().
        if (currentFrame != null) {
            currentFrame.bitmap.recycle();
            currentFrame = null;
        }
    }

    @Override
    public void seekTo(int index) {
        // Requires start() to have created the decode thread. The target goes through seekLock,
        // and the loop drops queued frames and jumps on its next pass.
        decodeThread.pauseDecoding();
        decodeThread.seekTo(index);
        decodeThread.resumeDecoding();
    }

    @Override
    public int getImgCount() {
        return imgCount;
    }

    /**
     * Producer for frameQueue. Each pass honours a pause, then a pending seek, then decodes one
     * file named prefix + five-digit 1-based number + extension. It queues the result as a Frame
     * with a 0-based index. put() blocks once five Frames wait, so decoding runs at most that far
     * ahead of getBitmapByIndex.
     */
    public class DecodeThread extends Thread {

        private volatile boolean stopped = false;
        private String dir, extension;
        private volatile int seekTarget;
        private int mCount;

        public DecodeThread(String dir, String extension, int count) {
            this.dir = dir;
            this.extension = extension;
            this.mCount = count;
            this.seekLock = new Object();
            this.pauseLock = new Object();
        }

        // marks a seek that the decode loop has not handled yet
        private volatile boolean seekPending;
        private final Object seekLock;

        public void seekTo(int target) {
            synchronized (seekLock) {
                seekTarget = target;
                seekPending = true;
            }
        }

        private volatile boolean paused;
        private final Object pauseLock;

        /**
         * Sets stopped, wakes the thread if paused, and interrupts any blocking wait, poll or put.
         * It then waits at most 30 ms for the thread to end, so the thread may still be running
         * when this returns.
         */
        private void stopDecoding() {
            Log.d("Decode", "Start to stop webp Decode thread");
            stopped = true;
            resumeDecoding();
            interrupt();
            try {
                join(30);
            } catch (InterruptedException e) {
                if (Debugger.INSTANCE.isDebug()) e.printStackTrace();
            }
            Log.d("Decode", "webp Decode thread stopping finish");
        }

        /**
         * notify is enough because only run() waits on pauseLock.
         */
        private void resumeDecoding() {
            synchronized (pauseLock) {
                paused = false;
                pauseLock.notify();
            }
        }

        /**
         * Only sets the flag. The loop blocks at the top of its next pass, so a decode already
         * under way still finishes and queues its frame.
         */
        private void pauseDecoding() {
            synchronized (pauseLock) {
                paused = true;
            }
        }

        @Override
        public void run() {
            if (TextUtils.isEmpty(dir)) {
                return;
            }
            int index = 0;
            while (!stopped) {
                synchronized (pauseLock) {
                    // An interrupt while waiting ends the loop, and being woken with stopped set
                    // ends the thread without decoding.
                    if (paused) {
                        try {
                            pauseLock.wait();
                        } catch (InterruptedException e) {
                            if (Debugger.INSTANCE.isDebug()) e.printStackTrace();
                            break;
                        }
                        if (stopped) {
                            return;
                        }
                    }
                }
                synchronized (seekLock) {
                    // Held under seekLock, so seekTo cannot change the target mid-update. Frames
                    // from the old position are drained, each poll waiting up to 5 ms, and
                    // recycled.
                    if (seekPending) {
                        if (null != frameQueue && frameQueue.size() > 0) {
                            Frame frame = null;
                            try {
                                frame = frameQueue.poll(5, TimeUnit.MILLISECONDS);
                            } catch (InterruptedException e) {
                                if (Debugger.INSTANCE.isDebug()) e.printStackTrace();
                                frame = frameQueue.poll();
                            }
                            while (frame != null) {
                                frame.bitmap.recycle();
                                try {
                                    frame = frameQueue.poll(5, TimeUnit.MILLISECONDS);
                                } catch (InterruptedException e) {
                                    // do nothing
                                }
                            }
                        }
                        // E.g. seekTarget 12 with mCount 10 gives index 2, so the next file is
                        // number 00003 and its Frame index is 2.
                        index = seekTarget % mCount;
                        seekPending = false;
                    }
                }
                // index is pre-incremented, so file numbers start at 00001 while Frame indices
                // (index - 1) start at 0; e.g. prefix "anim", index 0 and extension "png" give
                // dir/anim00001.png.
                String path = dir + "/" + mPrefix + String.format("%05d", ++index) + (TextUtils.isEmpty(extension) ? "" : ("." + extension));

                PexodeOptions options = new PexodeOptions();
                options.allowDegrade2System = true;
                // Bounds-only pass; its outWidth and outHeight feed the sample size below.
                options.justDecodeBounds = true;
                options.forceStaticIfAnimation = true;
                options.outMimeType = com.taobao.pexode.mimetype.a_2.e;

                try {
                    MediaUtils.decodeImage(AppInfo2.getApplication(), path, options);
                } catch (Exception e) {
                    // Any exception in this pass ends the thread without queuing further frames.
                    return;
                }

                int[] newImgSize = null;
                int scale = 1;

                // calculate scale
                if (mWidth != 0 && mHeight != 0) {
                    newImgSize = new int[]{mWidth, mHeight};
                    int widthScale = options.outWidth / newImgSize[0];
                    int heightScale = options.outHeight / newImgSize[1];
                    scale = widthScale == 0 ? 1 : widthScale;
                }

                options.justDecodeBounds = false;
                options.sampleSize = scale;
                // second decode
                Bitmap bitmap = null;
                PexodeResult pexodeResult = null;

                try {
                    pexodeResult = MediaUtils.decodeImage(AppInfo2.getApplication(), path, options);
                    if (pexodeResult != null && pexodeResult.bitmap != null) {
                        // Both axes are scaled by mWidth over the sampled width, so the result is
                        // mWidth wide and keeps its aspect ratio; e.g. 360x640 for a target of 300
                        // gives sx 0.833 and about 300x533.
                        Matrix m = new Matrix();
                        float sx = 1.0f * mWidth / pexodeResult.bitmap.getWidth();
                        float sy = sx;
                        m.setScale(sx, sy);
                        bitmap = Bitmap.createBitmap(pexodeResult.bitmap, 0, 0,
                                pexodeResult.bitmap.getWidth(),
                                pexodeResult.bitmap.getHeight(), m, true);
                        // createBitmap can return the source itself, which must then stay
                        // unrecycled.
                        if (bitmap != pexodeResult.bitmap) {
                            pexodeResult.bitmap.recycle();
                        }
                    }
                } catch (Exception e) {

                    // Fallback after any failure of the scaled decode. A content URI is read
                    // through a file descriptor and anything else as a plain file, both at full
                    // size without the width scaling.
                    if (path.startsWith("content://")) {
                        ParcelFileDescriptor parcelFD = null;
                        try {
                            parcelFD = MediaUtils.openUriDescriptor(AppInfo2.getApplication(), Uri.parse(path), "r");
                            FileDescriptor fd = parcelFD.getFileDescriptor();
                            bitmap = BitmapFactory.decodeFileDescriptor(fd);
                        } catch (Exception inner) {
                            inner.printStackTrace();
                        } finally {
                            if (parcelFD != null) {
                                try {
                                    parcelFD.close();
                                } catch (Exception inner) {
                                }
                            }
                        }

                    } else {
                        bitmap = BitmapFactory.decodeFile(path);
                    }
                }
                // If no bitmap came out, the file is skipped and the index still advances. If an
                // interrupt from stopDecoding hits the blocking put, the bitmap that could not be
                // queued is recycled.
                if (bitmap != null) {
                    try {
                        Frame frame = new Frame(bitmap, index - 1);
                        frameQueue.put(frame);
                    } catch (InterruptedException e) {
                        if (Debugger.INSTANCE.isDebug()) e.printStackTrace();
                        bitmap.recycle();
                    }
                }
                // loop back to the first image after the last one
                index = index % mCount;
            }
        }
    }

    /**
     * Pairs a decoded bitmap with its 0-based position. Every path that removes a Frame from
     * frameQueue later either recycles its bitmap or keeps it as currentFrame.
     */
    public class Frame {
        public Bitmap bitmap;
        public int index;

        public Frame(Bitmap bitmap, int index) {
            this.bitmap = bitmap;
            this.index = index;
        }
    }
}
