/*
 * Loads the player's native libraries through a lazily built singleton: loadSo runs the archive
 * extraction step first, then loads three libraries in a fixed order, through ReLinker when a
 * context is given and System.loadLibrary otherwise.
 */
package com.dalroria.android.playback.soloader;

import android.content.Context;
import android.util.Log;

import com.getkeepsafe.relinker.MissingLibraryException;
import com.getkeepsafe.relinker.ReLinker;

public class NativeSoLoadManager {
    private static String TAG = "NativeSoLoadManager";
    private boolean loaded;
    private Context mContext;

    public void loadSo(Context context) {
        mContext = context;
        // The context is stored even when already loaded, and loaded is set only after all three
        // loads succeed, so a failed call is retried in full next time.
        if (loaded) {
            return;
        }

        Log.d(TAG, "loadSo() >>");
        //第一步，解压缩
        SoUncompressor.uncompressAliPlayerSo(context);

        //第二步，加载so
        try {
            if (mContext != null) {
                //使用 ReLinker 动态加载 so 库
                ReLinker.loadLibrary(mContext,"c++_shared");
                ReLinker.loadLibrary(mContext,"dnautils");
                // force() makes ReLinker extract this library again even when a copy is already on
                // disk.
                ReLinker.force().loadLibrary(mContext,"YouKuABR");
            } else {
                //使用 System.loadLibrary 系统方法加载 so 库
                System.loadLibrary("c++_shared");
                System.loadLibrary("dnautils");
                System.loadLibrary("YouKuABR");
            }
            loaded = true;
        } catch (Error | MissingLibraryException e) {
            // ReLinker reports a library missing from the APK with MissingLibraryException.
            Log.e(TAG, e.getMessage());
        }

        Log.d(TAG, "loadSo() <<");
    }

    public static NativeSoLoadManager getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private static final NativeSoLoadManager instance = new NativeSoLoadManager();
    }
}
