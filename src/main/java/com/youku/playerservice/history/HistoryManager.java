/*
 * Keeps one process-wide record of played videos and moves each video's cached file into a history
 * directory, doing all disk work on one background HandlerThread. The constructor reads a size
 * limit from config, then queues a load of stored records from the private file play_history and,
 * 15 seconds later, a cleanup that trims the history directory to that limit. addHistory posts a
 * copy of the caller's HistoryInfo; saveHistory then renames the file to history/<vid>, stores the
 * record in historyMap and writes it as JSON to play_history. Loads and saves run only on that
 * thread, so historyMap needs no locking.
 */
package com.youku.playerservice.history;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.player.util.OrangeConfigProxy;
import com.youku.player.util.PlayerLog;
import com.youku.playerservice.util.FileWriteUtil;
import com.youku.uplayer.NetCacheSource;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;

public class HistoryManager {
    /**
     * When AndroidInstantRuntime.support accepts this object for a method's id, the method passes
     * its arguments to ipc$dispatch and skips its own body; the nested classes repeat this
     * pattern.
     */
    private static transient IpChange $ipChange;
    /**
     * Byte limit for the history directory: 100 * 1024 * 1024 = 104,857,600 unless the constructor
     * reads a positive config value.
     */
    private int cacheSizeLimit = 100 * 1024 * 1024;
    private Context mContext;
    private HandlerThread mHandlerThread;
    private Handler mHandler;
    /**
     * Records keyed by vid, so a later record for the same vid replaces the earlier one.
     */
    private HashMap<String,HistoryInfo> historyMap = new HashMap();

    private static HistoryManager instance;

    /**
     * The first call builds the manager from the given context; later calls return that instance
     * and ignore their argument.
     */
    public static HistoryManager getInstance(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12641")) {
            return (HistoryManager) change.ipc$dispatch("12641", new Object[]{context});
        } else {
            if (instance == null) {
                synchronized(HistoryManager.class) {
                    if(instance == null) {
                        instance = new HistoryManager(context);
                    }
                }
            }

            return instance;
        }
    }

    private HistoryManager(Context context) {
        // Only the application context is kept, so the long-lived singleton does not keep the
        // caller's possibly shorter-lived context alive.
        mContext = context.getApplicationContext();
        mHandlerThread = new HandlerThread("HistoryManager");

        try {
            String sizeConfig = OrangeConfigProxy.getInstance().getConfig("youku_player_config","history_cache_size","100");
            int sizeInMb = Integer.parseInt(sizeConfig);
            // Zero, negative or unparsable values keep the default; the multiply is done in long
            // and capped, so 4096 gives 4,294,967,296, which becomes 2,147,483,647 instead of
            // overflowing the int.
            if(sizeInMb > 0) {
                cacheSizeLimit = (int) Math.min((long) sizeInMb * 1024 * 1024, Integer.MAX_VALUE);
            }
        } catch (Exception e) {
            PlayerLog.d("HistoryManager","get config exception:" + e);
        }

        // The thread must be started before its looper is used below; HandlerThread.getLooper
        // waits until that looper exists.
        mHandlerThread.start();
        mHandler = new Handler(this.mHandlerThread.getLooper()) {
            private static transient IpChange $ipChange;

            @Override
            public void handleMessage(Message message) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "12600")) {
                    change.ipc$dispatch("12600", new Object[]{this, message});
                } else {
                    internalHandleMessage(message);
                }
            }
        };
        // Loading is queued first, and addHistory can only post once the constructor has returned,
        // so stored records reach historyMap before any new save runs.
        mHandler.sendEmptyMessage(1);
        // Cleanup runs once, 15,000 ms after creation; nothing schedules it again.
        mHandler.sendEmptyMessageDelayed(3, 15000L);
    }

    private void internalHandleMessage(Message message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12684")) {
            change.ipc$dispatch("12684", new Object[]{this, message});
        } else {
            // Codes: 1 loads, 2 saves the HistoryInfo in message.obj, 3 trims the cache; other
            // codes are ignored.
            switch(message.what) {
                case 1:
                    loadHistory(mContext, historyMap);
                    break;
                case 2:
                    saveHistory((HistoryInfo)message.obj);
                    break;
                case 3:
                    cleanCache();
            }

        }
    }

    private void saveHistory(HistoryInfo info) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12789")) {
            change.ipc$dispatch("12789", new Object[]{this, info});
        } else {
            try {
                // A record is kept only with a positive start position and non-empty url and vid;
                // otherwise the message is dropped without a log.
                if(info.startPosition > 0 && !TextUtils.isEmpty(info.url) && !TextUtils.isEmpty(info.vid)) {
                    long startTime = System.currentTimeMillis();
                    File historyDir = new File(NetCacheSource.getInitPath() + "/history/");
                    if(!historyDir.exists()) {
                        // mkdir creates only the last directory level; if it fails, the check
                        // below skips the move but the record is still stored.
                        historyDir.mkdir();
                    }

                    if(historyDir.exists()) {
                        File targetFile = new File(historyDir + "/" + info.vid);
                        // info.url is treated as a local file path; url changes to the new path
                        // only when the rename succeeded, so a failed move keeps the old path in
                        // the record.
                        boolean renamed = (new File(info.url)).renameTo(targetFile);
                        if(renamed && targetFile.exists()) {
                            info.url = targetFile.getAbsolutePath();
                        }
                    }

                    this.historyMap.put(info.vid,info);
                    // loadHistory reads this file back line by line, parsing each line as one
                    // HistoryInfo.
                    FileWriteUtil.writeFile(this.mContext,"play_history", JSON.toJSONString(info),32768);
                    PlayerLog.d("HistoryManager","save history " + JSON.toJSONString(info) + " use time " + (System.currentTimeMillis() - startTime));
                }
            } catch (Exception e) {
                PlayerLog.d("HistoryManager","save history exception:" + e);
            }

        }
    }

    private void cleanCache() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12607")) {
            change.ipc$dispatch("12607", new Object[]{this});
        } else {
            try {
                File historyDir = new File(NetCacheSource.getInitPath() + "/history/");
                // listFiles gives null when the path is not a directory or cannot be listed, and
                // then nothing is trimmed.
                File[] files = historyDir.listFiles();
                if(files != null) {
                    PlayerLog.d("HistoryManager","history file num " + files.length);
                    // oldest files first
                    Arrays.sort(files, new Comparator<File>() {
                        private static transient IpChange $ipChange;

                        @Override
                        public int compare(File first, File second) {
                            IpChange change = $ipChange;
                            if (AndroidInstantRuntime.support(change, "12603")) {
                                return (Integer) change.ipc$dispatch("12603", new Object[]{this, first, second});
                            }
                            // Taking the sign of the long difference avoids an int cast: a gap of
                            // 4,294,967,296 ms would cast to 0 and wrongly tie the files.
                            long diff = first.lastModified() - second.lastModified();
                            return diff > 0L?1:(diff == 0L?0:-1);
                        }
                    });
                    long totalSize = 0L;
                    File[] fileList = files;
                    int count = files.length;

                    int index;
                    File file;
                    for(index = 0; index < count; ++index) {
                        file = fileList[index];
                        PlayerLog.d("HistoryManager","file time " + file.lastModified());
                        totalSize += file.length();
                    }

                    PlayerLog.d("HistoryManager","cache files size " + totalSize);
                    fileList = files;
                    count = files.length;

                    // Deletes oldest first until the total fits: with a 100 MiB limit and files of
                    // 60, 50 and 40 MiB in age order, 150 drops to 90 after one delete and the
                    // loop stops.
                    for(index = 0; index < count; ++index) {
                        file = fileList[index];
                        if(totalSize <= (long)this.cacheSizeLimit) {
                            break;
                        }

                        totalSize -= file.length();
                        file.delete();
                        PlayerLog.d("HistoryManager","delete old file " + file.getAbsolutePath());
                    }
                }
            } catch (Exception e) {
                PlayerLog.d("HistoryManager","clear cache exception:" + e);
            }

        }
    }

    /**
     * A line that fails to parse is logged and skipped, and a later line with the same vid
     * replaces an earlier one.
     */
    private void loadHistory(Context context, HashMap<String,HistoryInfo> map) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12691")) {
            change.ipc$dispatch("12691", new Object[]{this, context, map});
        } else {
            FileInputStream stream = null;

            try {
                // A missing file throws here and is caught by the outer handler, leaving the map
                // empty.
                stream = context.openFileInput("play_history");
                BufferedReader reader = new BufferedReader(new InputStreamReader(stream));

                while(true) {
                    String line = reader.readLine();
                    if(line == null) {
                        // Returning at end of file still runs the finally block, which closes the
                        // stream.
                        return;
                    }

                    try {
                        PlayerLog.d("HistoryManager","load history " + line);
                        HistoryInfo info = (HistoryInfo)JSON.parseObject(line,HistoryInfo.class);
                        map.put(info.vid,info);
                    } catch (Exception e) {
                        PlayerLog.d("HistoryManager","load history exception:" + e);
                    }
                }
            } catch (Exception e) {
                PlayerLog.d("HistoryManager","load history exception1:" + e);
            } finally {
                if(stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                        PlayerLog.d("HistoryManager","load history close stream exception:" + e);
                    }
                }

            }
        }
    }

    /**
     * Callable from any thread; requires a non-empty fileId and queues a new HistoryInfo, so
     * saveHistory's url update never reaches the caller's object.
     */
    public void addHistory(HistoryInfo info) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12782")) {
            change.ipc$dispatch("12782", new Object[]{this, info});
        } else {
            if(!TextUtils.isEmpty(info.fileId)) {
                HistoryInfo copy = new HistoryInfo(info);
                mHandler.sendMessage(Message.obtain(mHandler, 2, copy));
            }

        }
    }
}
