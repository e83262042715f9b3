/*
 * Decodes ad images and shrinks any bitmap whose memory footprint reaches 100 MiB. decodeBitmap
 * and compressDrawable both feed compressIfTooBig. That method measures the bitmap with
 * getBitmapSize and asks the ad config whether shrinking is enabled for this ad. It scales the
 * bitmap down only when shrinking is enabled, but reports every oversized image through
 * AdReportUtils either way.
 */
package com.youku.oneadsdk.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.youku.oneadsdk.base.config.AdConfigManager;
import com.youku.oneadsdk.model.IDataFilter;

import java.util.HashMap;
import java.util.Map;

/**
 * 图片相关的辅助类
 */
public class BitmapUtils {

    /**
     * @param filter 用于检测是否需要采样
     * @param path   根据文件内容，变成 原文件 或 采样压缩文件
     * @return bitmap
     */
    public static Bitmap decodeBitmap(IDataFilter filter, String path) {
        Bitmap seesawSmallBmp = null;
        try {
            // decodeFile gives null for a missing or unreadable file, and compressIfTooBig passes
            // that null straight back.
            seesawSmallBmp = BitmapFactory.decodeFile(path);
            seesawSmallBmp = compressIfTooBig(filter, seesawSmallBmp);
        } catch (Exception e) {
            e.printStackTrace();
            seesawSmallBmp = null;
        }
        return seesawSmallBmp;
    }

    /**
     * 针对超大图片进行压缩
     * 压缩是可以配置的
     */
    public static Bitmap compressIfTooBig(IDataFilter filter, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        try {
            // When the image is under the limit or shrinking is off, the original bitmap object is
            // returned untouched.
            Bitmap result = bitmap;
            //1.是否使能压缩策略
            final boolean bitmapCompressEnable = AdConfigManager.getInstance().isBitmapCompressEnabled(filter);
            //2.是否超大图
            final int bitmapSize = getBitmapSize(result);
            // The limit is 100 * 1024 * 1024 = 104,857,600 bytes of allocated pixel memory.
            if ((float) bitmapSize >= 100f * 1024 * 1024) {
                Map<String, String> reportMap = new HashMap<>(4);
                reportMap.put("bitmapSize", String.valueOf(bitmapSize));

                //3.是否做压缩
                if (bitmapCompressEnable) {
                    int width = result.getWidth();
                    int height = result.getHeight();

                    //4.提取出图片的缩放比例
                    float scaleSize;
                    //4.1 按照current size 与 maxSize 的比例，确定缩放比例
                    scaleSize = Math.round(bitmapSize / (100f * 1024 * 1024));

                    //5.通过 maxSize 限制，考虑 不需要压缩的场景
                    if ((float) bitmapSize >= 100f * 1024 * 1024 && scaleSize > 1) {
                        //6.配置压缩的比例
                        Matrix matrix = new Matrix();
                        // With a ratio of 3, width and height are each scaled by 1/3, so pixel
                        // memory drops to about a ninth.
                        matrix.setScale(1 / scaleSize, 1 / scaleSize);

                        //7.压缩转换图片
                        result = Bitmap.createBitmap(result, 0, 0, width, height, matrix, false);
                    }
                }
                //8.上报大图
                AdReportUtils.track2("oad_show_error", "image_too_big", "", reportMap, filter);
            }
            //9.返回处理后的图像
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // Drawable 转 Bitmap
    public static Bitmap drawableToBitmap(Drawable drawable, int dwidth, int dheight) {
        // Drawables that are not fully opaque get a bitmap with alpha; opaque ones use RGB_565,
        // half the bytes per pixel.
        Bitmap.Config config =
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                        : Bitmap.Config.RGB_565;
        Bitmap bm = Bitmap.createBitmap(dwidth, dheight, config);
        Canvas canvas = new Canvas(bm);
        drawable.setBounds(0, 0, dwidth, dheight);
        drawable.draw(canvas);
        return bm;
    }

    public static Drawable compressDrawable(IDataFilter oneAdItem, Drawable drawable) {
        if (drawable == null) {
            return drawable;
        } else {
            // The drawable is first rasterised at its intrinsic size, so its memory cost is
            // measured on this fresh bitmap.
            Bitmap newBitmap = drawableToBitmap(drawable, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            Bitmap newBitmapAfterScale = compressIfTooBig(oneAdItem, newBitmap);
            if (newBitmapAfterScale == null) {
                return drawable;
            }
            return new BitmapDrawable(newBitmapAfterScale);
        }
    }

    /**
     * 获取图片实际所占内存大小，兼容各个版本
     */
    public static int getBitmapSize(Bitmap resizedBitmap) {
        if (resizedBitmap == null) {
            return 0;
        }
        // From KitKat on, the full allocation is counted, which can exceed the visible pixels for
        // a reused bitmap. Earlier versions use row bytes times height; for example a 1000 x 1000
        // ARGB_8888 image gives 4000 * 1000 = 4,000,000.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return resizedBitmap.getAllocationByteCount();
        } else {
            return resizedBitmap.getRowBytes() * resizedBitmap.getHeight();
        }
    }
}
