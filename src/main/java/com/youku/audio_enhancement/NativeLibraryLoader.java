/*
 * Loads the audio_enhancement native library. In a debuggable app with external storage mounted
 * and the library file present at the storage root, it copies that file into the app's private
 * libs directory and loads the copy. Otherwise, or if copying or loading throws, it loads the
 * library packaged with the app by name.
 */
package com.youku.audio_enhancement;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;

public class NativeLibraryLoader {

    public static void load(Context context) {
        boolean sdcardMounted = Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED);
        File libFile = new File(Environment.getExternalStorageDirectory(),
                "libaudio_enhancement.so");
        boolean debuggable = (context.getApplicationInfo().flags
                & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        if (debuggable && sdcardMounted && libFile.exists()) {
            Log.d("AudioEnhancement", "load from sdcard!");
            File cacheDir = context.getDir("libs",
                    Context.MODE_PRIVATE);

            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            FileChannel in = null;
            FileChannel out = null;
            try {
                File distFile = new File(cacheDir, "libaudio_enhancement.so");
                in = new FileInputStream(libFile).getChannel();
                out = (new FileOutputStream(distFile)).getChannel();
                // Copies the whole source, from position 0 for in.size() bytes, into the private
                // copy, which is then loaded by absolute path.
                out.transferFrom(in, 0, in.size());
                System.load(distFile.getAbsolutePath());
            } catch (Exception e) {
                e.printStackTrace();
                System.loadLibrary("audio_enhancement");
            } finally {
                // Runs after either load attempt; a failure while closing is only printed and does
                // not affect which library was loaded.
                try {
                    if (in != null) {
                        in.close();
                    }
                    if (out != null) {
                        out.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            Log.d("AudioEnhancement", "load from apk!");
            System.loadLibrary("audio_enhancement");
        }
    }
}
