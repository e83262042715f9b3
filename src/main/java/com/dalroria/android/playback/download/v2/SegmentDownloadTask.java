/*
 * Downloads one video segment into a temporary file next to its target, writes an encryption
 * header at the start of that file, and renames the file into place once its length equals the
 * header plus the segment size. run may take a shared permit, and execute resolves the segment
 * URL, checks its size with a HEAD request, then prepares or resumes the temp file before handing
 * over to the retrying base request. The base request calls back into onDataChunk, the shouldRetry
 * methods, onRedirect, dispatchHeader and onFinished, which write data and turn failures into
 * typed errors for the listener. URL fixers, fresh URL resolution and a switch to chunked
 * concurrent connections on slow transfers give the request further chances. The segment's curPos,
 * the output stream and the MD5 resume state are shared across these callbacks, so setup must run
 * before any data arrives.
 */
package com.dalroria.android.playback.download.v2;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.util.AppInfo2;
import com.yc.foundation.util.DeviceUtil;
import com.yc.foundation.util.Logger2;
import com.yc.sdk.SdkServiceLocator;
import com.youku.uplayer.EncryptHeaderInfo;
import com.youku.uplayer.UEncrypt;
import com.dalroria.android.playback.download.DownloadConfig;
import com.dalroria.android.playback.download.interfaces.DownloadInfo;
import com.dalroria.android.playback.download.interfaces.DownloadInfo.SegInfo;
import com.dalroria.android.playback.download.interfaces.Errors;
import com.dalroria.android.playback.download.interfaces.Errors.DiskFullException;
import com.dalroria.android.playback.download.interfaces.Errors.HijackedNetwork;
import com.dalroria.android.playback.download.interfaces.Errors.Http403Forbidden;
import com.dalroria.android.playback.download.interfaces.Errors.Http404NotFound;
import com.dalroria.android.playback.download.interfaces.Errors.Http5xxServerError;
import com.dalroria.android.playback.download.interfaces.Errors.MismatchedFileMD5;
import com.dalroria.android.playback.download.interfaces.Errors.MismatchedFileSize;
import com.dalroria.android.playback.download.interfaces.Errors.NetworkUnreachable;
import com.dalroria.android.playback.download.interfaces.Errors.NoNetwork;
import com.dalroria.android.playback.download.interfaces.Errors.PublicNetwork;
import com.dalroria.android.playback.download.interfaces.Errors.UnableToCreateFile;
import com.dalroria.android.playback.download.interfaces.Errors.UnableToReadSocket;
import com.dalroria.android.playback.download.interfaces.Errors.UnableToRenameFile;
import com.dalroria.android.playback.download.interfaces.Errors.UnableToWriteFile;
import com.dalroria.android.playback.download.interfaces.Errors.UnacceptedResponseCode;
import com.dalroria.android.playback.download.interfaces.Errors.UserPaused;
import com.dalroria.android.playback.download.util.DownloadUtils;
import com.dalroria.android.vip.api.VipStatusUtil;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.regex.Pattern;

public class SegmentDownloadTask extends RetryableDownloadRequest {
    /**
     * One permit shared by every task in the process, so at most one task holds it at a time; run
     * releases it only if this task took it.
     */
    private static final Semaphore downloadSemaphore;
    private static final String TAG;
    /**
     * When AndroidInstantRuntime.support reports a handler for a method's id, that method forwards
     * its call to $ipChange and skips its own body.
     */
    private static transient IpChange $ipChange;
    private DownloadInfo downloadInfo;
    /**
     * Filled once in the constructor; header_len bytes of header_buf open every new temp file, and
     * header_len is part of all file-length arithmetic below.
     */
    private EncryptHeaderInfo headerInfo;
    private boolean holdsSlot;
    private DownloadListener listener;
    private String mVid;
    private MessageDigest md5Digest;

    /**
     * Hex MD5 of the last 512 bytes already on disk when resuming; while null, no resend check is
     * done.
     */
    private String md5;
    /**
     * How many of the resent bytes have been fed into md5Digest, counting up to 512.
     */
    private int md5BytesRead;
    private DownloadPerfTracker taskStats;
    private BufferedOutputStream outputStream;
    private int resolveAttempts;
    private DownloadInfo.SegInfo segInfo;
    private File targetFile;
    private File tempFile;

    /**
     * Set by onDataChunk when the transfer is too slow; execute then runs the request again and
     * openConnection2 uses ChunkedHttpConnection.
     */
    boolean concurrentMode;
    private String hijackedUrl;
    private boolean hijacked;
    long startTime;
    long totalBytesReceived;
    private boolean turbo;
    boolean concurrentDetectionEnabled;
    double minSpeedKBps;
    /**
     * 0 until 256 KiB have arrived, then 1 if other segments are still pending or 2 if none are;
     * it never changes after leaving 0.
     */
    int concurrentState;
    /**
     * Consulted in list order; each fixer is dropped from the list after it produces a URL.
     */
    List<IUrlFixer> urlFixers;
    /**
     * Set from the content-type header; onFinished reports PublicNetwork for an incomplete file
     * when it is true.
     */
    private boolean publicNetwork;
    private SegmentUrlResolver urlResolver;
    private Pattern ipUrlPattern;

    /**
     * Names recorded on the tracker through addFeature; Concurrent is added whenever
     * openConnection2 opens a chunked connection.
     */
    interface Features {
        String AntiHijack = "AntiHijack";
        String Concurrent = "Concurrent";
        String FixP2P = "FixP2P";
        String TryVali = "TryVali";
    }

    static {
        downloadSemaphore = new Semaphore(1);
        TAG = SegmentDownloadTask.class.getSimpleName();
    }

    /**
     * Only passed to ExceptionReporter, never thrown; the message joins vid, file id, expected
     * size and probed size with "|".
     */
    static class IncorrectFileSize extends Exception {
        public IncorrectFileSize(String vid, String fileId, int size, int len) {
            super(vid + "|" + fileId + "|" + size + "|" + len);
        }
    }

    /**
     * Returns a segment URL; forceRefresh is true only on the 403/404 retry in shouldRetryStatus,
     * which also passes the turbo flag.
     */
    public interface SegmentUrlResolver {
        String resolve(String vid, int segmentId, boolean forceRefresh) throws Errors.UnableToFetchVideoInfo;

        String resolve(String vid, int segmentId, boolean forceRefresh, boolean turbo) throws Errors.UnableToFetchVideoInfo;
    }

    public SegmentDownloadTask(File targetFile, DownloadInfo info, SegInfo segInfo, SegmentUrlResolver resolver, DownloadListener listener) throws UnableToCreateFile, UnableToWriteFile {
        super(null);
        this.holdsSlot = false;
        this.headerInfo = new EncryptHeaderInfo();
        this.turbo = false;
        this.concurrentMode = false;
        this.ipUrlPattern = Pattern.compile("^http://(\\d+\\.){3,3}\\d+:\\d+/.*");
        this.hijacked = false;
        this.hijackedUrl = "";
        this.md5BytesRead = 0;
        this.totalBytesReceived = 0;
        this.startTime = System.currentTimeMillis();
        this.concurrentDetectionEnabled = true;
        this.minSpeedKBps = 300.0d;
        this.concurrentState = 0;
        this.urlFixers = new ArrayList();
        this.publicNetwork = false;
        this.resolveAttempts = 0;
        this.downloadInfo = info;
        this.segInfo = segInfo;
        this.mVid = info.videoid;
        this.targetFile = targetFile;
        // Data lands in a sibling file named after the target plus ".download" and is renamed to
        // targetFile only when complete.
        this.tempFile = new File(targetFile.getParent(), targetFile.getName() + ".download");
        this.urlResolver = resolver;
        this.listener = listener;
        // Fetching and freeing the header under the class lock keeps the calls of two tasks from
        // interleaving.
        synchronized (UEncrypt.class) {
            UEncrypt.getEncryptHeaderInfo(this.headerInfo, 1, 1);
            UEncrypt.freeHeader();
        }
        this.taskStats = new DownloadPerfTracker();
        if (this.downloadInfo != null) {
            this.taskStats.setDefinition(DownloadUtils.getFormatName(info.format));
            this.taskStats.setSegmentId("" + segInfo.id);
            this.taskStats.setTaskId(info.taskId);
            this.taskStats.setVid(info.videoid);
            this.taskStats.setLogin(SdkServiceLocator.isLogin());
            this.taskStats.setVipType(VipStatusUtil.isVip() ? "100006" : "0");
        }
        setTracker(this.taskStats);
        // P2pUrlFixer is always first and the optional fixers follow in this order, which is the
        // order tryUrlFixers tries them.
        this.urlFixers.add(new P2pUrlFixer());
        if (DownloadConfig.isAntiHijack(AppInfo2.getApplication())) {
            this.urlFixers.add(new AntiHijackUrlFixer());
        }
        if (DownloadConfig.isTryValidation(AppInfo2.getApplication())) {
            this.urlFixers.add(new ValiUrlFixer());
        }
        // Config values replace the field defaults assigned above.
        this.concurrentDetectionEnabled = DownloadConfig.isUsingConcurrent(AppInfo2.getApplication());
        this.minSpeedKBps =  DownloadConfig.getConcurrentThreshold(AppInfo2.getApplication(),300);
    }

    /**
     * Changes the chunk count in openConnection2, the progress channel in onDataChunk and the
     * turbo flag passed on URL refresh.
     */
    public void setTurbo(boolean turbo) {
        if (AndroidInstantRuntime.support($ipChange, "19195")) {
            $ipChange.ipc$dispatch("19195", new Object[]{this, turbo});
        } else {
            this.turbo = turbo;
        }
    }

    @Override
    protected HttpURLConnection openConnection2(URL url) throws IOException {
        if (AndroidInstantRuntime.support($ipChange, "19174")) {
            return (HttpURLConnection) $ipChange.ipc$dispatch("19174", new Object[]{this, url});
        }

        // Restarting the timer here makes the slow-transfer check in onDataChunk measure from the
        // latest connection.
        startTime = System.currentTimeMillis();

        String host = url.getHost();
        // Loopback URLs and normal mode use the base connection; otherwise ChunkedHttpConnection
        // is given 4, or 2 when turbo is set.
        if (host.equals("127.0.0.1") || !concurrentMode) {
            return super.openConnection2(url);
        }
        taskStats.addFeature(Features.Concurrent);
        ChunkedHttpConnection conn = new ChunkedHttpConnection(url, !turbo ? 4 : 2);
        return conn;
    }

    @Override
    public boolean shouldRetryStatus(int statusCode) {
        if (AndroidInstantRuntime.support($ipChange, "19155")) {
            return ((Boolean) $ipChange.ipc$dispatch("19155", new Object[]{this, Integer.valueOf(statusCode)})).booleanValue();
        } else if (super.shouldRetryStatus(statusCode)) {
            return true;
        } else {
            // A 416 means the Range built from the temp file length was rejected; the stream is
            // closed and the mismatch reported, and a URL fixer may still trigger a retry below.
            if (statusCode == 416) {
                DownloadFiles.closeQuietly(this.outputStream);
                int[] currentRange = getRange();
                this.listener.onException(this.segInfo, new MismatchedFileSize(String.format("HTTP 416 Range:%d - %d", new Object[]{Integer.valueOf(currentRange[0]), Integer.valueOf(currentRange[1])})));
            }
            // 403 and 404 skip the URL fixers and resolve with forceRefresh; the first refreshed
            // URL returns true, while a second one is set but resolveAttempts reaches 2 and the
            // request stops.
            if (statusCode == 404 || statusCode == 403) {
                // Ask for a fresh segment URL, at most twice
                try {
                    String newUrl = this.urlResolver.resolve(this.mVid, this.segInfo.id, true, this.turbo);
                    if (newUrl != null) {
                        setUrl(newUrl);
                        int i = this.resolveAttempts + 1;
                        this.resolveAttempts = i;
                        if (i < 2) {
                            return true;
                        }
                    }
                } catch (Errors.UnableToFetchVideoInfo e) {
                    this.listener.onException(this.segInfo, e);
                }
            } else if (tryUrlFixers(this.mUrl)) {
                return true;
            }
            // Fallback for statuses without a dedicated type; for example, 410 gives
            // UnacceptedResponseCode("410").
            Exception error = new UnacceptedResponseCode("" + statusCode);
            switch (statusCode) {
                case 403:
                    error = new Http403Forbidden();
                    break;
                case 404:
                    error = new Http404NotFound();
                    break;
                case 500:
                case 502:
                case 503:
                case 504:
                    error = new Http5xxServerError("" + statusCode);
                    break;
            }
            this.listener.onException(this.segInfo, error);
            return false;
        }
    }

    private void setup() throws UnableToCreateFile, UnableToWriteFile {
        if (AndroidInstantRuntime.support($ipChange, "19200")) {
            $ipChange.ipc$dispatch("19200", new Object[]{this});
            return;
        }
        // Resume only with more than the header plus 512 bytes on disk; a shorter temp file is
        // deleted and curPos restarts at 0.
        if (this.tempFile.length() > ((long) (this.headerInfo.header_len + 512))) {
            // Remember the MD5 of the last 512 bytes; they are downloaded again and checked on resume
            try {
                FileInputStream in = new FileInputStream(this.tempFile);
                FileChannel channel = in.getChannel();
                // Maps the file's final 512 bytes; a 10,612-byte file gives the window from byte
                // 10,100 to 10,611.
                MappedByteBuffer map = channel.map(FileChannel.MapMode.READ_ONLY, this.tempFile.length() - 512, 512);
                this.md5Digest = MessageDigest.getInstance("MD5");
                this.md5Digest.update(map);
                this.md5 = new BigInteger(1, this.md5Digest.digest()).toString(16);
                DownloadFiles.closeQuietly((Closeable) in);
            } catch (Exception e) {
            } finally {
                // Leaves md5Digest empty so that updateMd5 hashes the resent bytes from scratch.
                this.md5Digest.reset();
            }
        } else if (this.tempFile.exists()) {
            this.tempFile.delete();
            this.segInfo.curPos = 0;
        }
        if (this.tempFile.exists()) {
            Logger2.debug("Download recovered from " + this.tempFile);
            Logger2.debug(String.format("Set range(%s), fileSize=%d, headerSize=%d", new Object[]{this.tempFile.getAbsolutePath(), Long.valueOf(this.tempFile.length()), Integer.valueOf(this.headerInfo.header_len)}));
            // The range start counts body bytes only. With a 100-byte header and a 10,612-byte
            // file, it is 10,512 without md5 and 10,000 with md5, so the server sends the hashed
            // 512 bytes again.
            if (this.md5 == null) {
                setRange(((int) this.tempFile.length()) - this.headerInfo.header_len, -1);
            } else {
                setRange((((int) this.tempFile.length()) - this.headerInfo.header_len) - 512, -1);
            }
        } else {
            try {
                if (!this.tempFile.createNewFile()) {
                    throw new UnableToCreateFile("fail to create file " + this.tempFile.getAbsolutePath());
                }
            } catch (IOException e2) {
                throw new UnableToCreateFile(e2);
            }
        }
        try {
            // Append mode keeps resumed content, and the header is written only when the file is
            // new and empty.
            this.outputStream = new BufferedOutputStream(new FileOutputStream(this.tempFile, true));
            if (this.tempFile.length() == 0) {
                this.outputStream.write(this.headerInfo.header_buf, 0, this.headerInfo.header_len);
            }
        } catch (IOException e3) {
            throw new UnableToWriteFile(e3);
        }
    }

    /**
     * There is one static permit for all tasks, and tryAcquire never blocks. Only when P2P is
     * enabled, the device is on Wi-Fi and the permit is free does this set holdsSlot. The URL
     * always comes back unchanged.
     */
    private String acquireSlot(String url) {
        if (AndroidInstantRuntime.support($ipChange, "19181")) {
            return (String) $ipChange.ipc$dispatch("19181", new Object[]{this, url});
        }
        if (!DownloadConfig.isUsingP2p(AppInfo2.getApplication())) {
            return url;
        }
        if (!DeviceUtil.isWifi()) {
            return url;
        }
        if (!downloadSemaphore.tryAcquire()) {
            return url;
        }
        this.holdsSlot = true;
        return url;
    }

    @Override
    public void run() {
        if (AndroidInstantRuntime.support($ipChange, "19190")) {
            $ipChange.ipc$dispatch("19190", new Object[]{this});
            return;
        }
        if (VideoDownloadManager.getInstance(AppInfo2.getApplication()).canUse3GDownload()) {
            setHeader("X-Data-Allowed", "true");
        }
        super.run();
        // The permit is released after the whole base run, and only by the task that took it in
        // acquireSlot.
        if (this.holdsSlot) {
            downloadSemaphore.release();
        }
    }

    @Override
    protected void execute() {
        if (AndroidInstantRuntime.support($ipChange, "19033")) {
            $ipChange.ipc$dispatch("19033", new Object[]{this});
            return;
        }
        // startSegmentDownload returns when the first transfer ends; if onDataChunk switched on
        // concurrentMode, the base request runs once more in chunked mode without calling setup
        // again.
        startSegmentDownload();
        if (this.concurrentMode) {
            Logger2.debug("Switching to concurrent mode.");
            super.execute();
        }
    }

    void verifyFileSize(String url) {
        if (AndroidInstantRuntime.support($ipChange, "19055")) {
            $ipChange.ipc$dispatch("19055", new Object[]{this, url});
        } else if (DownloadConfig.isFixIncorrectFileSize(AppInfo2.getApplication())) {
            int fileSize = probeContentLength(url);
            if (fileSize > 0 && this.segInfo.size != ((long) fileSize)) {
                // The first mismatch for a video stores a marker under vid + ".ccode" and fails
                // the segment; once the marker exists, later mismatches take the server size. With
                // a segment of 1,000 and a server size of 1,200, downloadInfo.size grows by 200.
                if (DownloadStore.getString(this.mVid + ".ccode") == null) {
                    DownloadStore.setString(this.mVid + ".ccode", "01010101");
                    ExceptionReporter.reportException("download/incorrect-file-size-1", 2, new IncorrectFileSize(this.downloadInfo.videoid, this.segInfo.fileid, (int) this.segInfo.size, fileSize));
                    // The method declares no throws clause, so MismatchedFileSize is unchecked;
                    // startSegmentDownload catches it and passes it to the listener.
                    throw new MismatchedFileSize(String.format("SegSize: %d, FileSize: %d, HeaderLen: %d", new Object[]{Long.valueOf(this.segInfo.size), Integer.valueOf(fileSize), Integer.valueOf(34)}));
                }
                int oldSize = (int) this.segInfo.size;
                DownloadInfo downloadInfo2 = this.downloadInfo;
                downloadInfo2.size += ((long) fileSize) - this.segInfo.size;
                this.segInfo.size = (long) fileSize;
                ExceptionReporter.reportException("download/incorrect-file-size-2", 2, new IncorrectFileSize(this.downloadInfo.videoid, this.segInfo.fileid, oldSize, fileSize));
            }
        }
    }

    void startSegmentDownload() {
        if (AndroidInstantRuntime.support($ipChange, "19038")) {
            $ipChange.ipc$dispatch("19038", new Object[]{this});
            return;
        }
        try {
            // Resolves without forced refresh; refresh is used only by shouldRetryStatus on
            // 403/404.
            String newUrl = this.urlResolver.resolve(this.mVid, this.segInfo.id, false);
            verifyFileSize(newUrl);
            setUrl(acquireSlot(newUrl));
            setup();
            super.execute();
        } catch (Exception e) {
            this.listener.onException(this.segInfo, e);
        } finally {
            // A cancelled download is also reported as UserPaused when the device has internet,
            // otherwise as NoNetwork, on top of any exception reported above.
            if (isCanceled()) {
                DownloadListener downloadListener = this.listener;
                DownloadInfo.SegInfo segInfo2 = this.segInfo;
                downloadListener.onException(segInfo2, NetworkPolicy.hasInternet() ? new UserPaused() : new NoNetwork());
            }
        }
    }

    @Override
    public boolean onRedirect(String newUrl) {
        if (AndroidInstantRuntime.support($ipChange, "19149")) {
            return ((Boolean) $ipChange.ipc$dispatch("19149", new Object[]{this, newUrl})).booleanValue();
        }
        // The |= keeps hijacked true once any redirect has matched, after which hijackedUrl
        // follows every later redirect.
        this.hijacked |= this.ipUrlPattern.matcher(newUrl).matches();
        if (this.hijacked) {
            this.hijackedUrl = newUrl;
        }
        return super.onRedirect(newUrl);
    }

    private int updateMd5(byte[] data, int len) {
        if (AndroidInstantRuntime.support($ipChange, "19249")) {
            return ((Integer) $ipChange.ipc$dispatch("19249", new Object[]{this, data, Integer.valueOf(len)})).intValue();
        }
        int remainder = 0;
        // remainder is how many of the 512 resent bytes still need hashing.
        if (this.md5BytesRead < 512) {
            remainder = 512 - this.md5BytesRead;
        }
        if (this.md5 == null || remainder <= 0) {
            return 0;
        }
        // Starting from 0, a 300-byte chunk gives delta 300 and nothing is written. A following
        // 400-byte chunk gives delta 212, completes the digest, compares it, and onDataChunk
        // writes the remaining 188 bytes.
        int delta = remainder < len ? remainder : len;
        this.md5Digest.update(data, 0, delta);
        this.md5BytesRead += delta;
        // The comparison happens only when the 512th byte arrives; a mismatch throws
        // MismatchedFileMD5 into onDataChunk.
        if (delta == remainder && !new BigInteger(1, this.md5Digest.digest()).toString(16).equals(this.md5)) {
            throw new MismatchedFileMD5();
        }
        return delta;
    }

    void updateConcurrentMode() {
        if (AndroidInstantRuntime.support($ipChange, "19023")) {
            $ipChange.ipc$dispatch("19023", new Object[]{this});
        } else if (this.concurrentState == 0) {
            // Decided once 262,144 bytes have arrived; another segment counts as pending when it
            // is not an ad and its curPos has not reached its size.
            if(this.totalBytesReceived >= 1024 * 256) {
                int activeCount = 0;
                for (SegInfo info : this.downloadInfo.segInfos) {
                    if (info.id != this.segInfo.id && !info.isAd && info.size != info.curPos) {
                        activeCount++;
                    }
                }
                if (activeCount == 0) {
                    this.concurrentState = 2;
                } else {
                    this.concurrentState = 1;
                }
            }
        }
    }

    @Override
    public boolean onDataChunk(byte[] data, int len) {
        if (AndroidInstantRuntime.support($ipChange, "19141")) {
            return ((Boolean) $ipChange.ipc$dispatch("19141", new Object[]{this, data, Integer.valueOf(len)})).booleanValue();
        }
        // A false from the base stops the transfer before anything is counted or written.
        if (!super.onDataChunk(data, len)) {
            return false;
        }
        this.totalBytesReceived += (long) len;
        // Checked once, after more than 2,097,152 bytes; the time limit is 2048 KB at
        // minSpeedKBps, about 6,827 ms at 300 KB/s. A slower transfer sets concurrentMode and
        // returns false so execute restarts in chunked mode, while a faster one disables detection
        // for this task.
        if (this.concurrentDetectionEnabled && !this.concurrentMode && this.totalBytesReceived > 2097152) {
            double delayMs = (double) (System.currentTimeMillis() - this.startTime);
            if (delayMs > (2048.0d / this.minSpeedKBps) * 1000.0d) {
                this.concurrentMode = true;
                return false;
            }
            // Speed in KB/s is bytes*1000/1024/ms; for example, 2,200,000 bytes in 5,000 ms is
            // about 429.7 KB/s.
            Logger2.debug(String.format("concurrent mode detection: disabled, speed=%.1fKB/s", new Object[]{Double.valueOf((((double) this.totalBytesReceived) * 1000.0d) / 1024.0d / delayMs)}));
            this.concurrentDetectionEnabled = false;
        }
        try {
            // Bytes used for the resume MD5 check are already in the file and are skipped
            int offset = updateMd5(data, len);
            int count = len - offset;
            // count excludes bytes consumed by the MD5 check, so curPos and the listener see only
            // newly written data.
            this.outputStream.write(data, offset, count);
            this.outputStream.flush();
            updateConcurrentMode();
            SegInfo segInfo2 = this.segInfo;
            segInfo2.curPos += (long) count;
            // When no other segment is pending, progress is split between channels 1 and 2 by the
            // last digit of the byte total; a total ending in 3 with a 1,000-byte chunk gives 300
            // and 700.
            if (this.concurrentState == 2) {
                int received = count;
                int half = (int) (((((double) ((float) (this.totalBytesReceived % 10))) * 0.1d) * ((double) received)));
                this.listener.onReceived(half, 1);
                this.listener.onReceived(received - half, 2);
            } else {
                // Otherwise all bytes go to channel 1, or to channel 2 in turbo mode.
                this.listener.onReceived(count, !this.turbo ? 1 : 2);
            }
            // A true result from checkFreeSpace is turned into an ENOSPC IOException so the
            // disk-full branch below reports it.
            if (DiskSpaceGuard.getInstance().checkFreeSpace(count)) {
                Logger2.debug("Disk space almost full!");
                throw new IOException("ENOSPC");
            }
            return true;
        } catch (MismatchedFileMD5 e) {
            this.listener.onException(this.segInfo, e);
            return true;
        } catch (IOException e2) {
            // Disk-full errors become DiskFullException naming the target directory, and other
            // write errors become UnableToWriteFile; both stop the transfer.
            if (Errors.isDiskFull(e2)) {
                this.listener.onException(this.segInfo, new DiskFullException(this.targetFile.getParent()));
                return false;
            }
            this.listener.onException(this.segInfo, new UnableToWriteFile(e2));
            return false;
        }
    }

    int probeContentLength(String url) {
        if (AndroidInstantRuntime.support($ipChange, "19061")) {
            return ((Integer) $ipChange.ipc$dispatch("19061", new Object[]{this, url})).intValue();
        }
        try {
            // A separate HEAD request whose length counts only for status 200 with a video/
            // content type; any other outcome or exception yields -1.
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("HEAD");
            String contentType = connection.getHeaderField("content-type");
            if (connection.getResponseCode() == 200 && contentType != null && contentType.startsWith("video/")) {
                return connection.getContentLength();
            }
            return -1;
        } catch (Exception e) {
            return -1;
        }
    }

    @Override
    public void onFinished(boolean error) {
        if (AndroidInstantRuntime.support($ipChange, "19066")) {
            $ipChange.ipc$dispatch("19066", new Object[]{this, Boolean.valueOf(error)});
            return;
        }
        super.onFinished(error);
        try {
            DownloadFiles.closeQuietly(this.outputStream);
        } catch (Exception e) {
        }
        try {
            Logger2.debug(String.format("segment completed: %d/%d, cancel=%s", new Object[]{Long.valueOf(this.segInfo.curPos), Long.valueOf(this.segInfo.size), Boolean.valueOf(isCanceled())}));
            // A complete file is exactly the header plus the segment size, and only then is it
            // renamed. Otherwise, when error is set, the mismatch is reported, replaced by
            // HijackedNetwork or PublicNetwork when a redirect or an HTML response was seen.
            if (this.headerInfo.header_len + this.segInfo.size != this.tempFile.length()) {
                if (error) {
                    Exception e2 = new MismatchedFileSize(String.format("SegSize: %d, FileSize: %d, HeaderLen: %d", new Object[]{Long.valueOf(this.segInfo.size), Long.valueOf(this.tempFile.length()), Integer.valueOf(this.headerInfo.header_len)}));
                    if (this.hijacked) {
                        e2 = new HijackedNetwork(this.hijackedUrl);
                    } else if (this.publicNetwork) {
                        e2 = new PublicNetwork();
                    }
                    this.listener.onException(this.segInfo, e2);
                }
            } else if (!this.tempFile.renameTo(this.targetFile)) {
                this.listener.onException(this.segInfo, new UnableToRenameFile("RenameAfterCompleted"));
            }
        } catch (Exception e3) {
            ExceptionReporter.reportException("download/complete", 2, e3);
        } finally {
            // onRequestFinish runs on every path, and a cancelled task first sends a zero progress
            // update.
            if (isCanceled()) {
                this.listener.onReceived(0, 0);
            }
            this.listener.onRequestFinish(this.segInfo);
        }
    }

    protected boolean tryUrlFixers(String url) {
        if (AndroidInstantRuntime.support($ipChange, "19244")) {
            return ((Boolean) $ipChange.ipc$dispatch("19244", new Object[]{this, url})).booleanValue();
        }
        // The first fixer returning a non-null URL wins, and later fixers are not tried on this
        // call.
        IUrlFixer fixerCandidate = null;
        Iterator it = this.urlFixers.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            IUrlFixer fixer = (IUrlFixer) it.next();
            String fixedUrl = fixer.fix(this.segInfo, url);
            if (fixedUrl != null) {
                setUrl(fixedUrl);
                this.taskStats.addFeature(fixer.name());
                fixerCandidate = fixer;
                break;
            }
        }
        if (fixerCandidate == null) {
            return false;
        }
        // Each fixer is tried only once
        this.urlFixers.remove(fixerCandidate);
        return true;
    }

    @Override
    public boolean shouldRetryConnect(IOException e) {
        if (AndroidInstantRuntime.support($ipChange, "19127")) {
            return ((Boolean) $ipChange.ipc$dispatch("19127", new Object[]{this, e})).booleanValue();
        }
        // An UnknownHostException bypasses the base retry policy and goes straight to the fixers;
        // NetworkUnreachable is reported only when neither gives a retry.
        if (((e instanceof UnknownHostException) || !super.shouldRetryConnect(e)) && !tryUrlFixers(this.mUrl)) {
            this.listener.onException(this.segInfo, new NetworkUnreachable(e));
            return false;
        }
        return true;
    }

    @Override
    public boolean shouldRetryRead(IOException e) {
        if (AndroidInstantRuntime.support($ipChange, "19137")) {
            return ((Boolean) $ipChange.ipc$dispatch("19137", new Object[]{this, e})).booleanValue();
        } else if (super.shouldRetryRead(e) || tryUrlFixers(this.mUrl)) {
            return true;
        } else {
            this.listener.onException(this.segInfo, new UnableToReadSocket(e));
            return false;
        }
    }

    @Override
    protected void dispatchHeader(String field, String value) {
        if (AndroidInstantRuntime.support($ipChange, "19133")) {
            $ipChange.ipc$dispatch("19133", new Object[]{this, field, value});
            return;
        }
        super.dispatchHeader(field, value);
        if (field.equalsIgnoreCase("content-type")) {
            // Evaluated on every content-type header, so the last one received decides.
            this.publicNetwork = value.toLowerCase().contains("text/html");
        }
    }

    @Override
    public void resume() {
        if (AndroidInstantRuntime.support($ipChange, "19186")) {
            $ipChange.ipc$dispatch("19186", new Object[]{this});
            return;
        }
        // Clearing md5 turns off the resend check, so updateMd5 returns 0 and every byte of the
        // resumed transfer is written.
        super.resume();
        this.md5 = null;
        this.md5BytesRead = 0;
    }
}
