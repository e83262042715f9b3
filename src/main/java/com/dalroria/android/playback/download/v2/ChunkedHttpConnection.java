/*
 * Presents one HTTP download as an HttpURLConnection whose body is fetched in parallel as 2 MiB
 * byte ranges and handed back in order. An initial connection answers the response code, headers
 * and length. getContentLength splits the length into chunks, deals them round-robin into one
 * queue per worker and starts the workers, so request headers must be set before it and it must be
 * called before reading from getInputStream. Each worker downloads one chunk into its own buffer,
 * then waits until ProxyInputStream has drained it and calls advance. A worker failure is stored
 * in error, all workers are cancelled, and the stream rethrows it.
 */
package com.dalroria.android.playback.download.v2;

import androidx.annotation.NonNull;

import com.yc.foundation.util.Logger2;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.Semaphore;

public class ChunkedHttpConnection extends HttpURLConnection {
    static class ChunkRange {
        public int index;
        public long start;
        public long size;

        public ChunkRange(int index, long start, long size) {
            this.index = index;
            this.start = start;
            this.size = size;
        }


        @Override
        public String toString() {
            return "Range{"
                + "start="
                + start
                + ", size="
                + size
                + '}';
        }
    }

    /**
     * Worker i owns queue i, and because chunks are dealt by index modulo the worker count it
     * serves chunks i, i+n, i+2n and so on. Its buffer equals the chunk size, so a whole chunk
     * fits without wrapping; this thread moves writePos and the reader moves readPos.
     */
    class RangeDownloadThread extends Thread {
        byte[] mBuffer = new byte[2 * 1024 * 1024];
        volatile int readPos = 0, writePos = 0;

        volatile Map<String, List<String>> responseHeaders;
        volatile int mHttpCode = 0;

        volatile boolean mStop = false;
        volatile boolean finished = false;

        /**
         * Released by advance or cancel; the worker blocks on it after each chunk so the buffer is
         * not overwritten before the reader has consumed it.
         */
        Semaphore advanceSignal = new Semaphore(0);

        int index;

        public RangeDownloadThread(String name, int index) {
            super(name);
            this.index = index;
        }

        @Override
        public void run() {
            while (!mStop) {
                // An empty queue ends the thread; the reader then sees a dead worker with no data
                // and reports end of stream.
                ChunkRange range = chunkQueues[index].poll();
                if (range != null) {
                    try {
                        if (fetchChunk(range)) {
                            advanceSignal.acquire();
                        } else {
                            return;
                        }

                        readPos = writePos = 0;

                    } catch (Exception e) {
                        // onFailure cancels every worker, which sets mStop and ends this loop.
                        onFailure(e);
                    }
                } else {
                    Logger2.d("Die " + this);
                    return;
                }
            }
        }

        void advance() {
            finished = false;
            readPos = writePos = 0;
            advanceSignal.release();
        }

        /**
         * Opens a fresh connection, replays the stored headers except any Range header, and
         * requests the chunk's inclusive range: start 0 and size 2097152 give bytes=0-2097151.
         * Returns false when cancelled, so run exits instead of waiting.
         */
        boolean fetchChunk(ChunkRange toFetch) throws IOException {
            finished = false;

            HttpURLConnection connection = connectionSource.openConnection();
            for (String key : mHeaders.keySet()) {
                if (key.toLowerCase().equals("range")) {
                    continue;
                }

                connection.setRequestProperty(key, mHeaders.get(key));
            }

            connection.setRequestProperty("Range", String.format("bytes=%d-%d", toFetch.start, toFetch.start + toFetch.size - 1));

            InputStream is = null;
            try {
                connection.connect();
                mHttpCode = connection.getResponseCode();
                responseHeaders = connection.getHeaderFields();
                // Only a partial-content reply is accepted, because the bytes must match this
                // chunk's offsets.
                if (206 != mHttpCode) {
                    throw new IOException("HTTP " + mHttpCode);
                }

                is = connection.getInputStream();
                int read;
                while (!mStop && (read = is.read(mBuffer, writePos, mBuffer.length - writePos)) > 0) {
                    writePos += read;
                    synchronized (this) {
                        notify();
                    }
                }

                Logger2.d(this + " chunk done. " + toFetch);
            } finally {
                if (is != null) {
                    is.close();
                }
                connection.disconnect();
            }
            finished = true;

            return !mStop;
        }

        /**
         * Waits in 10 ms steps while nothing is readable, the chunk is unfinished and the thread
         * is alive, up to mReadTimeout ms in total (20000 allows 2000 waits). Returns -1 when the
         * thread has died with no data and 0 when the chunk is fully drained. Otherwise it copies
         * at most the bytes written so far.
         */
        int read(byte[] buff, int offset, int len) throws InterruptedException, IOException {
            int elapse = 0;
            while (!complete() && readPos == writePos && this.isAlive() && elapse++ * 10 < mReadTimeout) {
                synchronized (this) {
                    this.wait(10);
                }
            }

            if (!this.isAlive() && readPos == writePos) {
                return -1;
            }

            int available = writePos - readPos;

            // done ?
            if (available == 0 && complete()) {
                return 0;
            }

            if (available == 0) {
                throw new IOException("timeout " + mReadTimeout);
            }

            if (len > available) {
                len = available;
            }

            System.arraycopy(mBuffer, readPos, buff, offset, len);
            readPos += len;

            return len;
        }

        boolean complete() {
            return writePos == readPos && finished;
        }

        /**
         * Releasing the semaphore wakes a worker that is blocked between chunks, so it can see
         * mStop and exit.
         */
        void cancel() {
            mStop = true;
            advanceSignal.release(); // just in case
        }
    }

    /**
     * Reads chunks in order: chunkIndex k is held by worker k modulo the worker count, matching
     * how dispatchChunks dealt them.
     */
    public class ProxyInputStream extends InputStream {
        int chunkIndex = 0;

        ProxyInputStream() {}

        public RangeDownloadThread getCurrentWorker() {
            return workers[chunkIndex % workers.length];
        }

        @Override
        public int read() throws IOException {
            throw new IOException(new UnsupportedOperationException("ProxyStream#read"));
        }

        @Override
        public int read(@NonNull byte[] b, int off, int len) throws IOException {
            RangeDownloadThread worker = getCurrentWorker();
            if (worker == null) {
                return -1;
            }

            try {
                int read = worker.read(b, off, len);

                // A failure in any worker surfaces here, even when this worker's read succeeded.
                if (error != null) {
                    throw new IOException(error);
                }

                // Once this chunk is drained, move to the next index and let this worker fetch its
                // next queued chunk.
                if (worker.complete()) {
                    ++chunkIndex;

                    // request next.
                    worker.advance();

                    Logger2.d(worker + " done, go next " + chunkIndex);
                }

                // A 0 means the chunk ended exactly at the previous read, so the next worker is
                // tried instead of returning 0 to the caller.
                return read == 0 ? read(b, off, len) : read;
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
        }

        @Override
        public int read(@NonNull byte[] b) throws IOException {
            return read(b, 0, b.length);
        }
    }

    HostRewriteConnector connectionSource;
    /**
     * Serves only the response code, headers and length; its body is never read.
     */
    HttpURLConnection connection;

    RangeDownloadThread[] workers;

    Queue<ChunkRange>[] chunkQueues;
    volatile Exception error;

    private int mReadTimeout = 20 * 1000;
    /**
     * Every request property set on this object, replayed on each chunk request.
     */
    private Map<String, String> mHeaders = new HashMap<>();

    public ChunkedHttpConnection(URL url, int maxThreads) throws IOException {
        super(url);

        connectionSource = new HostRewriteConnector(url);
        connection = connectionSource.openConnection();

        workers = new RangeDownloadThread[maxThreads];
        chunkQueues = new LinkedBlockingQueue[maxThreads];
    }

    @Override
    public void disconnect() {
        for (int i = 0; i < workers.length; ++i) {
            if (workers[i] != null) {
                workers[i].cancel();
            }
        }

        connection.disconnect();
    }

    @Override
    public void setReadTimeout(int timeout) {
        mReadTimeout = timeout;
    }

    @Override
    public void connect() throws IOException {
        connection.connect();
    }

    /**
     * Records the error for ProxyInputStream to rethrow and stops all workers; an exception while
     * disconnecting is ignored.
     */
    void onFailure(Exception e) {
        error = e;
        try {
            disconnect();
        } catch (Exception ex) {
        }

        Logger2.d("Terminated due to " + e);
    }

    /**
     * Parses the start offset from a header such as bytes=1000-, which gives 1000. The exact key
     * Range is tried first, then any casing; without the header chunks start at 0.
     */
    int getRangeStart() {
        if (mHeaders == null) {
            return 0;
        }

        String v = mHeaders.get("Range");
        if (v == null) {
            for (String key : mHeaders.keySet()) {
                if (key.equalsIgnoreCase("range")) {
                    v = mHeaders.get(key);
                }
            }
        }

        if (v == null) {
            return 0;
        }

        v = v.split("=")[1].split("-")[0]; // will not null
        return Integer.parseInt(v);
    }

    /**
     * Splits len bytes after the range start into 2 MiB chunks, with a shorter last chunk. For len
     * 5242880, start 0 and two workers, [0,2097152) and [4194304,5242880) go to queue 0 and
     * [2097152,4194304) to queue 1. Queues fill from index 0, so the first missing queue ends the
     * loop that starts workers.
     */
    void dispatchChunks(long len) {
        int chunkIndex = 0;

        int start = getRangeStart();

        while (true) {
            long from = start + 2 * 1024 * 1024 * chunkIndex;
            long to = from + 2 * 1024 * 1024;

            len -= (2 * 1024 * 1024);
            if (len < 0) {
                to += len;
            }

            int key = chunkIndex % chunkQueues.length;
            Queue<ChunkRange> queue = chunkQueues[key];
            if (queue == null) {
                queue = new LinkedBlockingQueue<ChunkRange>();
                chunkQueues[key] = queue;
            }

            ChunkRange toFetch = new ChunkRange(chunkIndex, from, to - from);
            queue.add(toFetch);

            if (len <= 0) {
                Logger2.d((1 + chunkIndex) + " chunks forked.");
                break;
            } else {
                ++chunkIndex;
            }
        }

        for (int i = 0; i < workers.length; ++i) {
            if (chunkQueues[i] != null) {
                workers[i] = new RangeDownloadThread("MagicThread-" + Thread.currentThread().getId() + "/" + i, i);
                workers[i].start();
            } else {
                break;
            }
        }
    }

    @Override
    public int getResponseCode() throws IOException {
        return connection.getResponseCode();
    }

    @Override
    public Map<String, List<String>> getHeaderFields() {
        return connection.getHeaderFields();
    }

    @Override
    public void setRequestProperty(String field, String newValue) {
        mHeaders.put(field, newValue);
        connection.setRequestProperty(field, newValue);
    }

    @Override
    public int getContentLength() {
        int len = connection.getContentLength();

        if (len > 0) {
            // Chunks are dispatched and workers started here, so the length must be read before
            // the stream.
            dispatchChunks(len);
        }

        return len;
    }

    @Override
    public InputStream getInputStream() throws IOException {
        // The body comes from the workers, so the initial connection is closed here.
        connection.disconnect(); // dispose useless connection.

        ProxyInputStream magicInputStream = new ProxyInputStream();
        return magicInputStream;
    }

    @Override
    public boolean usingProxy() {
        return false;
    }
}
