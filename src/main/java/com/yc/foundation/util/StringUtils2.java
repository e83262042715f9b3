/*
 * Gathers static string helpers that build comma-separated text, test for blank or equal strings,
 * and parse number arrays. They also read a stream into text, Base64-encode strings and assemble a
 * JSON object string from a map. Each method stands alone with no shared state, apart from the
 * constant line separator used when reading streams. Null handling differs per method, so check
 * each one: some return null, some return "", and some require non-null input.
 */
package com.yc.foundation.util;

import android.text.TextUtils;
import android.util.Base64;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mtopsdk.common.util.TBSdkLog;

/**
 * 字符串处理相关
 */
public class StringUtils2 {


    /**
     * The list must be non-null, as the two-argument overload calls size() on it.
     */
    public static String join(List<String> list) {
        return join(list, ",");
    }

    /**
     * Returns true for null, "", and strings made only of Character.isWhitespace characters, such
     * as " \t\n".
     */
    public static boolean isBlank(String str) {
        int strLen;
        if (str == null || (strLen = str.length()) == 0) {
            return true;
        }
        for (int i = 0; i < strLen; i++) {
            if ((!Character.isWhitespace(str.charAt(i)))) {
                return false;
            }
        }
        return true;
    }

    public static List<String> splitToList(String s) {
        // Empty or null input gives null, not an empty list. String.split drops trailing empty
        // parts, so "a,b,," gives [a, b], while ",a" gives ["", a]. The result is copied into an
        // ArrayList so callers can add or remove items.
        if (TextUtils.isEmpty(s)) return null;
        return new ArrayList<>(Arrays.asList(s.split(",")));
    }

    /**
     * This is a null-safe equality test: two nulls count as equal, and null never equals a
     * non-null string.
     */
    public static boolean isEqual(String str1, String str2) {
        if (str1 == null) {
            return str2 == null;
        }
        return str1.equals(str2);
    }

    /**
     * A null array gives "". The separator goes only between items, so {1, 2, 3} gives "1,2,3",
     * and null elements appear as "null".
     */
    public static String join(Object[] array) {
        if (array == null) {
            return "";
        }

        StringBuffer buf = new StringBuffer();

        for (int i = 0, length = array.length; i < length; i++) {
            buf.append(array[i]);
            if (i != length - 1) {
                buf.append(",");
            }
        }

        return buf.toString();
    }

    public static String join(int[] array) {
        if (array == null) {
            return "";
        }

        StringBuffer buf = new StringBuffer();

        for (int i = 0, length = array.length; i < length; i++) {
            buf.append(array[i]);
            if (i != length - 1) {
                buf.append(",");
            }
        }

        return buf.toString();
    }

    public static String join(long[] array) {
        if (array == null) {
            return "";
        }

        StringBuffer buf = new StringBuffer();

        for (int i = 0, length = array.length; i < length; i++) {
            buf.append(array[i]);
            if (i != length - 1) {
                buf.append(",");
            }
        }

        return buf.toString();
    }

    public static String join(List<String> list, String split) {
        StringBuilder sb = new StringBuilder();
        int lens = list.size();
        for (int i = 0; i < lens; i++) {
            // String.valueOf writes null items as "null" instead of throwing.
            String id = String.valueOf(list.get(i));
            sb.append(id);
            if (i < (lens - 1)) {
                sb.append(split);
            }
        }
        return sb.toString();
    }

    /**
     * Parsing stops at the first entry that is not an int, and every slot from there on stays 0,
     * so ["1", "x", "3"] gives [1, 0, 0]. The input array must be non-null.
     */
    public static int[] toIntArray(final String[] input) {
        final int len = input.length;
        final int out[] = new int[len];
        for (int i = 0; i < len; i++) {
            try {
                out[i] = Integer.parseInt(input[i]);
            } catch (NumberFormatException e) {
                break;
            }
        }
        return out;
    }

    /**
     * This follows the same rule as toIntArray: after the first unparsable entry, the remaining
     * slots stay 0.
     */
    public static long[] toLongArray(final String[] input) {
        final int len = input.length;
        final long out[] = new long[len];
        for (int i = 0; i < len; i++) {
            try {
                out[i] = Long.parseLong(input[i]);
            } catch (NumberFormatException e) {
                break;
            }
        }
        return out;
    }

    // 系统默认换行符
    private static final String LINE_SEPARATOR = System.getProperty("line.separator");

    /**
     * 格式化流为指定的字符串
     *
     * @param inputStream 待格式化的流
     * @return 返回格式化后的字符流
     */
    public static String convertStreamToString(InputStream inputStream) {
        // Bytes are decoded with the platform default charset. readLine strips line endings, and
        // each line, including the last, is then ended with the system separator. A read error
        // ends the loop and returns the text gathered so far. The stream is closed in every case.
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder sb = new StringBuilder();
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line).append(LINE_SEPARATOR);
            }
        } catch (IOException ioexception) {
        } finally {
            try {
                inputStream.close();
            } catch (IOException ignored) {
            }
        }
        return sb.toString();
    }

    public static String base64Encode(String original) {
        if (original == null) {
            return null;
        }
        try {
            // NO_WRAP keeps the output on one line; for example, "ab" encodes to "YWI=". The
            // method returns null for null input or if UTF-8 is unavailable.
            return Base64.encodeToString(original.getBytes("utf-8"), Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {

        }
        return null;
    }

    /**
     * convert map object to dataStr format JSON.
     */
    public static String convertMapToDataStr(Map<String, Object> dataParams) {
        // Entries with a null key or null value are skipped. Keys are always quoted by
        // JSON.toJSONString.
        StringBuilder dataStr = new StringBuilder(64);
        dataStr.append("{");
        if (dataParams != null && !dataParams.isEmpty()) {
            Set<Map.Entry<String, Object>> set = dataParams.entrySet();
            for (Map.Entry<String, Object> entry : set) {
                String key = entry.getKey();
                Object value = entry.getValue();
                if (key == null || value == null) {
                    continue;
                }
                try {
                    dataStr.append(JSON.toJSONString(key)).append(":");

                    // A value whose toString is empty is still serialized by JSON.toJSONString, so
                    // an empty String becomes "".
                    if (TextUtils.isEmpty(value.toString())) {
                        dataStr.append(JSON.toJSONString(value));  //""
                    } else {
                        // Any value whose text is all digits with no leading zero, even a String,
                        // is written unquoted as a number.
                        String text = value.toString();
                        // The leading-zero check keeps codes such as "007" quoted, while "0"
                        // itself, being one character, is written bare.
                        if (TextUtils.isDigitsOnly(text)
                                && !(text.length() > 1 && text.charAt(0) == '0')) { //1234
                            dataStr.append(value);
                        } else { //a-z 或 true false
                            // Booleans reach this branch because "true" and "false" are not
                            // digits, and they are written bare. Everything else, strings
                            // included, goes through JSON.toJSONString.
                            if (Boolean.TRUE.equals(value)) {
                                dataStr.append(true);
                            } else if (Boolean.FALSE.equals(value)) {
                                dataStr.append(false);
                            } else {
                                dataStr.append(JSON.toJSONString(value));
                            }
                        }
                    }
                    dataStr.append(",");
                } catch (Throwable e) {
                    TBSdkLog.e("mtopsdk.ReflectUtil", new StringBuilder(64).append("[converMapToDataStr] convert key=").append(key).
                            append(",value=").append(value).append(" to dataStr error.").toString(), e);
                }
            }
            // This removes the trailing comma left after the last written entry. If every entry
            // was skipped, only "{" is present, nothing is removed, and the result is "{}".
            int length = dataStr.length();
            if (length > 1) {
                dataStr.deleteCharAt(length - 1);
            }
        }
        dataStr.append("}");
        return dataStr.toString();
    }

    /**
     * Returns 0 for both null and "" instead of throwing.
     */
    public static int safeLength(String str) {
        if (TextUtils.isEmpty(str)) {
            return 0;
        }
        return str.length();
    }


    public static StringBuilder toStringBuilder(String str) {
        if (str == null) {
            return new StringBuilder();
        } else {
            return new StringBuilder(str);
        }
    }

    /**
     * 是否包含中文汉字
     *
     * @param str
     * @return
     */
    public static boolean containsChinese(String str) {
        // The pattern matches the basic CJK unified ideograph range, and a single matching
        // character is enough. The input must be non-null.
        Pattern pattern = Pattern.compile("[\u4e00-\u9fa5]");    //判断是否是汉字
        Matcher matcher = pattern.matcher(str);
        if (matcher.find()) {
            return true;  //包含中文汉字
        }
        return false;
    }

    public static boolean parseBoolean(String value) {
        // Only the exact spellings "true" and "TRUE" count, so "True" gives false.
        return "true".equals(value) || "TRUE".equals(value);
    }

    /**
     * 文字有长度限制
     *
     * @param textView
     * @param text
     * @param maxTextCount
     */
    public static void setTextLimitLength(TextView textView, String text, int maxTextCount) {
        // A null view or an empty text leaves the view unchanged. Longer text is cut to its first
        // maxTextCount chars, with no ellipsis added.
        if (textView != null && !TextUtils.isEmpty(text)) {
            textView.setText((text.length() > maxTextCount) ? text.substring(0, maxTextCount) : text);
        }
    }

}
