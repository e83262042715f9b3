/*
 * Reads text files into a string and writes strings to files, both using the platform default
 * charset. Reading passes open and read failures to the caller, while writing and closing swallow
 * theirs.
 */
package com.youku.playerservice.axp.utils;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;

/**
 * desc: 文件工具类
 */
public class FileUtils2 {

    /**
     * 方法描述：读取文件内容
     *
     * @param buffer   保存文件内容的容器
     * @param fullPath 文件的完整路径
     * @throws IOException IO异常
     */
    public static void readFileInto(StringBuffer buffer, String fullPath)
            throws IOException {
        FileInputStream fileInputStream = null;
        BufferedReader bufferedReader = null;
        try {
            // Reads line by line and appends "\n" after each line, so "\r\n" endings become "\n"
            // and a non-empty file always ends with a newline in the buffer; an empty file appends
            // nothing.
            fileInputStream = new FileInputStream(fullPath);
            bufferedReader = new BufferedReader(new InputStreamReader(fileInputStream));
            String line = bufferedReader.readLine();
            while (line != null) {
                buffer.append(line);
                buffer.append("\n");
                line = bufferedReader.readLine();
            }
        } finally {
            // The reader is closed before the underlying stream, and close failures are only
            // printed, so an exception from opening or reading still reaches the caller.
            if (bufferedReader != null)
                try {
                    bufferedReader.close();
                } catch (IOException exception) {
                    exception.printStackTrace();
                }
            if (fileInputStream != null)
                try {
                    fileInputStream.close();
                } catch (IOException exception) {
                    exception.printStackTrace();
                }
        }
    }

    public static String readFileToString(String fullPath) throws IOException {
        StringBuffer buffer = new StringBuffer();
        readFileInto(buffer, fullPath);
        return buffer.toString();
    }


    /**
     * 方法描述：写文件
     *
     * @param content 文件内容
     * @param path    文件路径（带文件名）
     */
    public static void write(String content, String path) {
        OutputStream outputStream = null;
        try {
            // Opening truncates any existing file; every failure here, including null content, is
            // dropped without a trace, so callers cannot tell whether the write happened.
            outputStream = new FileOutputStream(path);
            outputStream.write(content.getBytes());
            outputStream.flush();
        } catch (Exception e) {
            // write failures are ignored
        } finally {
            close(outputStream);
        }
    }

    private static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable e) {
            }
        }
    }
}
