/*
 * Writes debug traces to logcat and appends them to a per-day text file under the app's external
 * files directory. init must run to pick that directory. Until then, or when external storage is
 * not mounted, the path is empty and only logcat output happens.
 */
package com.youku.privacymanager.log;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TraceLogger {

    /**
     * 日期格式
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * log存放路径
     */
    private static String filePath = "";

    public static void init(Context context) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // getExternalFilesDir may return null, which also maps to an empty path.
            File file = context.getExternalFilesDir(null);
            filePath = file != null ? file.getPath() : "";
        } else {
            filePath = "";
        }
    }

    public static void d(String tag, String msg,Throwable t){
        Log.d(tag,msg,t);
        writeTrace(msg,t);
    }

    /**
     * The two SimpleDateFormat instances are shared and not thread-safe; synchronizing here lets
     * one thread at a time use them and the log file.
     */
    private static synchronized void writeTrace(String traceMsg, Throwable e) {

        //没有可用的存放路径时不写日志
        if (filePath.equals("")) {
            return;
        }
        //Get the date today
        Date date = new Date();

        String logFileName = dateFormat.format(date);
        String traceTime = dateTimeFormat.format(date);
        String tracePath = filePath;
        if (tracePath != null) {
            File traceFolder = new File(tracePath, "SensitiveApiTrace");//存放的目录

            if (!traceFolder.exists()) {
                traceFolder.mkdirs();//创建目录
            }
            String pathCode = traceFolder.toString();

            // One file per day, named from the yyyy-MM-dd date plus PrivacyManagerLog.txt, under a
            // SensitiveApiTrace folder.
            File traceLogFile = new File(pathCode, logFileName + "PrivacyManagerLog.txt");//文件名称

            //If log file does not exist, create a log file
            if (!traceLogFile.exists()) {
                try {
                    traceLogFile.createNewFile();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            //insert a line into log file
            try {
                // Opened in append mode. Each entry is the stack trace first, then a time:message
                // line and a blank line. Closing the buffered writer flushes what the PrintWriter
                // wrote into it.
                FileWriter fw = new FileWriter(traceLogFile, true);
                BufferedWriter buf = new BufferedWriter(fw);
                PrintWriter xin = new PrintWriter(buf);
                e.printStackTrace(xin);
                buf.append(traceTime + ":" + traceMsg);
                buf.newLine();
                buf.newLine();
                buf.close();
                fw.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

}
