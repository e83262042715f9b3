/*
 * Resumes an interrupted download from its saved DownloadInfo. start() queues the task only while
 * the state is 1. run() refetches segment data if none is stored, corrects per-segment progress
 * from the files on disk, rebuilds the m3u8 playlist if it is missing, and then scans the playlist
 * for segment files to download again. Each re-download runs as a SegmentDownloadTask on a second
 * executor, sharing this task's listener and a resolver that fetches fresh segment URLs.
 */
package com.dalroria.android.playback.download.v2;

import android.util.Log;

import com.yc.foundation.util.DeviceUtil;
import com.yc.foundation.util.Logger2;
import com.dalroria.android.playback.download.interfaces.DownloadInfo;
import com.dalroria.android.playback.download.interfaces.Errors;
import com.dalroria.android.playback.download.util.DownloadUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DownloadRecoveryTask implements Runnable {

    /**
     * Each executor has one worker and an unbounded queue, so recoveries run one at a time, and so
     * do segment downloads, each on its own thread.
     */
    static final Executor recoveryExecutor = new ThreadPoolExecutor(1, 1, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

    static final Executor segmentExecutor = new ThreadPoolExecutor(1, 1, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

    DownloadListener listener = new DownloadListener() {
        @Override
        public void onRequestFinish(DownloadInfo.SegInfo segInfo) {
            File seg = new File(info.getSavePath(), segInfo.id +"");
            // A file of 34 bytes or fewer counts as no progress; a longer file records its length
            // minus 34 as curPos.
            if(seg.exists() && seg.length()>34) {
                segInfo.curPos = seg.length()-34;
            } else {
                segInfo.curPos = 0;
            }
            try {
                DownloadFiles.saveInfo(info);//recovery
            } catch (Exception ignored) {
            }
        }

        @Override
        public void onReceived(int segId, int size) {

        }

        @Override
        public void onException(DownloadInfo.SegInfo segInfo, Throwable e) {
        }

    };
    DownloadInfo info;

    public DownloadRecoveryTask(DownloadInfo info){
        this.info = info;
    }

    public void start(){
        if(info.getState()== 1 ){
            recoveryExecutor.execute(this);
        }
    }

    @Override
    public void run() {
        File m3u= new File(info.getSavePath(),"youku.m3u8");
        Thread.currentThread().setName(getClass().getSimpleName());
        if(info.segsSeconds==null || info.segsSeconds.length==0 || info.segInfos==null || info.segInfos.size()==0){
            try {
                // Without segment durations or a segment list there is nothing to compare against
                // disk, so data is fetched with argument 2; a false result or an exception ends
                // recovery.
                if(DownloadUtils.getDownloadData(info, 2)){
                    DownloadFiles.saveInfo(info); //recovery
                }else {
                    return;
                }
            } catch (Exception e) {
                ExceptionReporter.reportException("download/recovery", 2,e);
                //Track Exception
                return;
            }
        }
        // Runs before the playlist check, so progress is corrected even when recovery stops at a
        // missing playlist.
        syncProgress();
        if(!m3u.exists()){ //lost info
            Logger2.debug("Recovery missing m3u8: "+m3u);
            DownloadUtils.makeM3U8File(info);

        }
        if(!m3u.exists()) return; //recovery failed!
        recoverSegments(m3u);
    }

    void recoverSegments(File m3u) {
        List<File> missing = new ArrayList<File>();
        boolean makeM3u8 = true;
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(m3u));
            String line;
            while ((line = reader.readLine()) != null) {
                // Only absolute paths count as segment entries; tag lines and relative lines are
                // skipped.
                if (line.startsWith("#") || !line.startsWith("/")) {
                    continue;
                }
                makeM3u8 = false;
                if (shouldRecover(new File(line))) {
                    missing.add(new File(line));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
        // This is also true if reading failed before any path was seen, so an unreadable playlist
        // is rebuilt as well.
        if(makeM3u8){ //no segment paths found
            DownloadUtils.makeM3U8File(info);
        }
        SegmentDownloadTask.SegmentUrlResolver urlResolver = createUrlResolver();

        for (File f : missing) {
            // The per-file try keeps one failure from stopping the remaining files.
            try {
                for (DownloadInfo.SegInfo segInfo : info.segInfos) {
                    // A segment is queued only when its id equals the file name and Wi-Fi is up at
                    // that moment.
                    if (f.getName().equals("" + segInfo.id) && DeviceUtil.isWifi()) {
                        Logger2.debug("Recovery missing segment: " + f);
                        segmentExecutor.execute(new SegmentDownloadTask(f, info, segInfo, urlResolver, listener));
                    }
                }
            }catch (Exception e){
                Log.d(getClass().getSimpleName(),"Unable to create recover task: "+e);
            }
        }
    }

    void syncProgress() {
        boolean dirty = false;
        // Only running downloads (state 1) are adjusted.
        if(info.state!=1) return;
        for (DownloadInfo.SegInfo segInfo : info.segInfos) {
            File seg = new File(info.getSavePath(), segInfo.id +"");
            // An existing file is taken as complete, so curPos is raised to size. Only this change
            // sets dirty, so a reset to 0 for a missing file is saved only when another segment
            // also changed.
            if (seg.exists() && segInfo.curPos != segInfo.size) {
                segInfo.curPos = segInfo.size;
                dirty = true;
            }
            if(!seg.exists()){
                segInfo.curPos = 0;
            }
        }
        if (dirty) {
            try {
                DownloadFiles.saveInfo(info); //recovery
            } catch (Exception ignored) {
            }
        }
    }

    SegmentDownloadTask.SegmentUrlResolver createUrlResolver() {
        return new SegmentDownloadTask.SegmentUrlResolver(){

            @Override
            public String resolve(String url, int segment, boolean isP2p) throws Errors.UnableToFetchVideoInfo {
                // Download data is refetched before every lookup. The passed url and isP2p are not
                // used, and an unknown segment id returns null.
                DownloadUtils.getDownloadData(info, 2);
                for (DownloadInfo.SegInfo segInfo : info.segInfos) {
                    if (segInfo.id == segment) {
                        return segInfo.url;
                    }
                }
                return null;
            }

            @Override
            public String resolve(String url, int segment, boolean isP2p, boolean isFinalTry) throws Errors.UnableToFetchVideoInfo {
                // isFinalTry makes no difference here.
                return resolve(url,segment,isP2p);
            }
        };
    }

    /**
     * A file named "7", with segment 7 known, returns true only when the state is 1 and the file
     * is absent. A name that matches no segment id returns true, and an empty segment list returns
     * false.
     */
    boolean shouldRecover(File f) {
        boolean running = info.getState() == 1;
        if (info.segInfos == null || info.segInfos.size() == 0) {
            return false;
        }
        for (DownloadInfo.SegInfo segInfo : info.segInfos) {
            if (String.valueOf(segInfo.id).equals(f.getName())) {
                int compare = segInfo.size < segInfo.curPos ? -1 : (segInfo.size == segInfo.curPos ? 0 : 1);
                boolean exists = f.exists();
                return running && !exists;
            }
        }
        return true;
    }

}
