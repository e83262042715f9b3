/*
 * Static helpers for skin resources: decoding a PNG file into a drawable, parsing a color from a
 * fastjson object, reading a text file into one string, and building a selected/unselected
 * ColorStateList. The drawable and color helpers return null rather than throw on bad input;
 * getJson returns null only for a missing file, and a read failure after that gives an empty or
 * partial string.
 */
package com.youku.skinmanager.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class SkinUtils {

    /**
     * Create a drawable from file path name.
     */
    @Nullable
    public static Drawable createDrawableFromFile(Context context, String pathName) {
        // The suffix check is case-sensitive, so a file named "a.PNG" returns null without being
        // decoded.
        if (TextUtils.isEmpty(pathName) || !pathName.endsWith(".png")) {
            return null;
        }

        Bitmap bitmap = BitmapFactory.decodeFile(pathName);
        Drawable drawable;
        if (bitmap != null) {
            // Marking the bitmap as 320 dpi makes BitmapDrawable scale it to the screen density,
            // e.g. a 100 px image draws at 150 px on a 480 dpi screen.
            bitmap.setDensity(DisplayMetrics.DENSITY_XHIGH);
            drawable = new BitmapDrawable(context.getResources(), bitmap);
            return drawable;
        }
        return null;
    }

    /**
     * 从参数中解析出需要的颜色
     */
    @Nullable
    public static Integer parseColor(JSONObject jsonObject, String key) {
        if (jsonObject == null) {
            return null;
        } else {
            try {
                String colorStr = jsonObject.getString(key);
                if (!TextUtils.isEmpty(colorStr)) {
                    // Values may omit the hash, so "ff0000" becomes "#ff0000"; a missing key gives
                    // null, and an unparsable string throws inside parseColor and is caught below,
                    // also giving null.
                    if (!colorStr.startsWith("#")) {
                        colorStr = "#" + colorStr;
                    }
                    return Color.parseColor(colorStr);
                } else {
                    return null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    public static String getJson(String fileName) {
        StringBuilder stringBuilder = new StringBuilder();
        InputStream is = null;
        try {
            File file = new File(fileName);
            if (!file.exists()) {
                return null;
            }
            is = new BufferedInputStream(new FileInputStream(file));
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine drops line terminators, so lines are joined with no separator; the
                // reader uses the platform default charset.
                stringBuilder.append(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null) {
                    // Closing the underlying stream is enough, because the reader only wraps it.
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return stringBuilder.toString();
    }


    /**
     * 快速创建选中/未选中两种状态的颜色
     */
    public static ColorStateList createColorStateList(int selectedColor, int unSelectedColor) {
        // ColorStateList takes the first state set that matches, and the empty set matches every
        // state, so it must stay last as the unselected fallback.
        int[][] style = new int[][]{
                new int[]{
                        android.R.attr.state_selected
                }, new int[]{},
        };
        int[] color = new int[]{selectedColor, unSelectedColor};
        return new ColorStateList(style, color);
    }
}
