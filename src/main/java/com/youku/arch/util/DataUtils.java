/*
 * Static helpers that format exception stack frames into a string, split strings on a literal
 * separator, write a List to a file with Java serialization and read it back, and check a view
 * type. The two file methods form a pair: serializeListToFile stores a single object, and
 * deserializeListFromFile reads it back and returns it only when it is a List.
 */
package com.youku.arch.util;

import android.os.Environment;
import android.text.TextUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

public final class DataUtils {

    private static final String TAG = "OneArch.DataUtils";

    /**
     * Resolved once when the class loads, from the external storage directory at that moment.
     */
    public static final String URLCacheDataPath = Environment.getExternalStorageDirectory().getPath()
            + "/youku/cacheData/";//存放离线缓存数据的文件

    // 预加载的开关
    public static boolean isChannelPagePreLoad = true;

    // 把Exception转换成字符串，方便Log记录
    public static String getErrorInfoFromException(Exception e) {
        // Only the stack frames are written, each wrapped in CRLF pairs, and the exception's
        // message is not included. Any exception during formatting yields the fixed fallback
        // string.
        try {
            // The builder comes from a shared pool and is handed back after its text has been
            // copied out.
            StringBuilder sb = SynchronizedPoolHelper2.acquireStringBuilder();
            StackTraceElement[] st = e.getStackTrace();
            for (int i = 0; i < st.length; i++) {
                sb.append("\r\n");
                sb.append(st[i].toString());
                sb.append("\r\n");
            }
            String stackTrace = sb.toString();
            SynchronizedPoolHelper2.releaseStringBuilder(sb);
            return stackTrace;
        } catch (Exception e2) {
            return "bad getErrorInfoFromException";
        }
    }

    /**
     * 分割字符串
     *
     * @param src    原始字符串
     * @param target 分割符
     * @return 列表
     */
    public static List<String> split(String src, String target) {

        List<String> list = new ArrayList<>(11);
        // Null or empty input gives an empty list, not a list holding one empty string.
        if (TextUtils.isEmpty(src)) {
            return list;
        }
        int start = 0;
        int index = src.indexOf("" + target, start);
        // Separators are matched literally, not as a regex, and adjacent or trailing separators
        // give empty pieces: "a,,b" split on "," yields [a, , b], and "a," yields [a, ].
        while (index != -1) {
            list.add(src.substring(start, index));
            start = index + Math.max(1, ("" + target).length());
            index = src.indexOf("" + target, start);
        }
        list.add(src.substring(start));
        return list;
    }

    private static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }

        // Close failures are swallowed so that cleanup in finally blocks cannot replace the
        // method's result or its exception.
        try {
            closeable.close();
        } catch (IOException e) {
            // 忽略关闭异常
        }
    }
    /**
     * 将列表中的对象实体顺序写入到文件
     *
     * @param file          目标文件
     * @param targetList    对象实体列表, 需要实现 java.io.Serializable 接口
     * @return              序列化结果 true成功/false失败
     */
    public static boolean serializeListToFile(File file, List targetList) throws IOException {

        ObjectOutputStream oos = null;
        FileOutputStream fos = null;
        try {
            File parent = file.getParentFile();
            // A missing directory or file is created first. If creation fails, the failure is
            // logged and reported as false, while errors during the write still propagate as
            // IOException.
            if (!parent.exists() && !parent.mkdirs()) {
                LogUtils2.logError("DataUtils", "serializeListToFile: can not create dir " + parent);
                return false;
            }
            if (!file.exists() && !file.createNewFile()) {
                LogUtils2.logError("DataUtils", "serializeListToFile: can not create file " + file);
                return false;
            }
            fos = new FileOutputStream(file);
            oos = new ObjectOutputStream(fos);
            oos.writeObject(targetList);
            return true;
        } finally {
            // The object stream is closed before the file stream it wraps.
            close(oos);
            close(fos);
        }
    }

    /**
     * 从文件中读取对象实体列表
     *
     * @param file  目标文件
     * @return      对象实体列表
     */
    public static List deserializeListFromFile(File file) throws IOException, ClassNotFoundException {
        ObjectInputStream ois = null;
        FileInputStream fis = null;

        try {
            // A missing file and a stored object that is not a List both return null, and the
            // list's element types are not checked.
            if (!file.exists()) {
                LogUtils2.logError("DataUtils", "deserializeListFromFile: file " + file + " does not exist.");
                return null;
            }
            fis = new FileInputStream(file);
            ois = new ObjectInputStream(fis);
            Object o = ois.readObject();
            if (!(o instanceof List)) {
                return null;
            }
            List targetList = (List) o;
            return targetList;
        } finally {
            close(ois);
            close(fis);
        }
    }

    public static boolean isStaggeredFeedModule(int viewType) {
        return viewType == 15009
                || viewType == 15010;
    }
}
