/*
 * Reads, writes and summarizes the record file. The file begins with a version byte of 1, followed
 * by one 5-byte `NetInfoRecord` block for each record. `parse` reads it into a list, `write`
 * replaces the file with a list, and `computeStats` turns a list into `NetInfoStats`. I/O errors
 * are printed and swallowed, so callers always get a list back or see no exception.
 */
package com.youku.arch.network.netinfo.data;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public class NetInfoStorage {
    /**
     * Returns an empty list for an empty path, a missing file, a first byte other than 1, or an
     * error before the first record.
     */
    public static List<NetInfoRecord> parse(String filePath) {
        List<NetInfoRecord> list = new LinkedList<NetInfoRecord>();
        if (TextUtils.isEmpty(filePath)) {
            return list;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            return list;
        }
        FileInputStream input = null;
        try {
            input = new FileInputStream(file);
            byte[] buffer = new byte[5];
            if (input.read(buffer, 0, 1) == 1 && buffer[0] == 1) {
                // read version 1 data
                while ((input.read(buffer, 0, 5)) > 0) {
                    list.add(new NetInfoRecord(buffer));
                }
            }
        }catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return list;
    }

    public static void write(String filePath, List<NetInfoRecord> saveList) {
        // A null or empty list writes nothing and leaves any existing file unchanged.
        if (saveList == null || saveList.isEmpty()) {
            return;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            File dir = file.getParentFile();
            if (!dir.exists()) {
                dir.mkdirs();
            }
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        FileOutputStream out = null;
        byte[] buffer = new byte[5];
        buffer[0] = 1;
        try {
            // Opening the stream truncates the file, so its contents always reflect only
            // `saveList`.
            out = new FileOutputStream(file);
            out.write(buffer, 0, 1);
            for (NetInfoRecord record : saveList) {
                record.writeTo(buffer);
                out.write(buffer, 0, 5);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Sorts two copies of the list from highest to lowest, one by speed and one by delay, and
     * reads values at fixed positions; the input list's order is not changed.
     */
    public static NetInfoStats computeStats(List<NetInfoRecord> list) {
        NetInfoStats stats = new NetInfoStats();
        if (list == null || list.isEmpty()) {
            return stats;
        }

        // 按速度降序排序,取中位和前20%位置的值
        List<NetInfoRecord> speedList = new LinkedList<NetInfoRecord>(list);
        Collections.sort(speedList, new Comparator<NetInfoRecord>() {

            @Override
            public int compare(NetInfoRecord arg0, NetInfoRecord arg1) {
                if (arg0.speed < arg1.speed) {
                    return 1;
                } else if (arg0.speed > arg1.speed) {
                    return -1;
                }
                return 0;
            }
        });
        // Example with 10 records: the median is read at index 5 and the fast value at index 2,
        // the third highest. With 1 record, both indexes are 0.
        stats.medianSpeed = speedList.get(speedList.size() / 2).speed;
        stats.fastSpeed = speedList.get(speedList.size() / 5).speed;

        // 按延迟降序排序,取中位和前20%位置的值
        List<NetInfoRecord> delayList = new LinkedList<NetInfoRecord>(list);
        Collections.sort(delayList, new Comparator<NetInfoRecord>() {

            @Override
            public int compare(NetInfoRecord arg0, NetInfoRecord arg1) {
                if (arg0.delay < arg1.delay) {
                    return 1;
                } else if (arg0.delay > arg1.delay) {
                    return -1;
                }
                return 0;
            }
        });
        stats.medianDelay = delayList.get(delayList.size() / 2).delay;
        stats.fastDelay = delayList.get(delayList.size() / 5).delay;


        int goodCount = 0;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).quality == 3) {
                goodCount++;
            }
        }
        // Integer division rounds down: 7 good records out of 9 give 77.
        stats.goodPercent = goodCount * 100 / list.size();

        return stats;
    }
}
