/*
 * A Lottie animation view that renders in hardware mode, takes image frames from a local folder
 * and loads its composition JSON from a local file. setImageFolder installs a delegate that
 * decodes each image asset from that folder. setLottieJson opens the file and hands the stream to
 * LottieComposition.Factory. When loading finishes, it closes the stream and forwards the
 * composition, or null if opening failed.
 */
package com.youku.xadsdk.ui.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieImageAsset;
import com.airbnb.lottie.OnCompositionLoadedListener;
import com.airbnb.lottie.RenderMode;
import com.alimm.xadsdk.base.utils.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class AdLottieView extends LottieAnimationView {

    private static final String TAG = "AdLottieView";

    public AdLottieView(Context context) {
        this(context, null);
    }

    public AdLottieView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set in the two-argument constructor, which the one-argument one chains to, so every
        // instance renders in hardware mode.
        setRenderMode(RenderMode.HARDWARE);
    }

    /**
     * 设置序列帧资源所在的目录位置
     * @param imageFolder 目录位置
     */
    public void setImageFolder(final String imageFolder) {
        // An empty or nonexistent folder returns without touching the delegate, so any delegate
        // set earlier stays in place.
        if (TextUtils.isEmpty(imageFolder)) {
            return;
        }
        if (!new File(imageFolder).exists()) {
            return;
        }
        setImageAssetDelegate(new ImageAssetDelegate() {
            @Override
            public Bitmap fetchBitmap(LottieImageAsset asset) {
                // Stays null when decoding fails or throws, and Lottie then gets no bitmap for
                // that asset.
                Bitmap bitmap = null;
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inScaled = true;
                try {
                    // The path is the folder joined with the asset's file name, e.g. folder frames
                    // and asset img_0.png give frames/img_0.png.
                    bitmap = BitmapFactory.decodeFile(imageFolder + File.separator + asset.getFileName(), options);
                } catch (Exception e) {
                    LogUtils.e(TAG, "setImageFolder", e);
                }
                return bitmap;
            }
        });
    }

    /**
     * 加载Json资源文件，异步方式
     * @param filePath 文件路径，目前仅支持指定本地存储中的文件
     * @param listener 结果监听器
     */
    public void setLottieJson(@NonNull String filePath, @NonNull OnCompositionLoadedListener listener) {
        try {
            File file = new File(filePath);
            // The stream outlives this method and is closed only in the loaded callback below.
            final FileInputStream inputStream = new FileInputStream(file);
            LottieComposition.Factory.fromInputStream(inputStream, new OnCompositionLoadedListener() {
                @Override
                public void onCompositionLoaded(@Nullable LottieComposition composition) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        LogUtils.e(TAG, "fromInputStream", e);
                    }
                    // Called after the close attempt, even if closing threw.
                    listener.onCompositionLoaded(composition);
                }
            });
        } catch (Exception e) {
            // Any exception while opening, such as a missing file, is reported synchronously to
            // the same listener as a null composition.
            listener.onCompositionLoaded(null);
        }
    }
}
