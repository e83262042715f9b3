/*
 * Plays short sounds by a caller-chosen name through one SoundPool limited to a single stream. The
 * first request for a name only starts a load, and the load-complete listener plays the sample
 * once decoding succeeds. Later requests for a loaded name replay its sample id without loading
 * again. audioIds, pendingIds and loadedIds are shared by both play methods and the listener, and
 * the callback only ever reports failure.
 */
package com.dalroria.android.resource;

import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import com.yc.foundation.util.FileUtils2;
import com.yc.foundation.util.Logger2;
import com.yc.sdk.business.service.IResourceService;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class AudioPlayer {

    public static final String TAG = "a";

    private final HashMap<String, Integer> audioIds;
    private final Set<Integer>             loadedIds;
    private final Set<Integer>             pendingIds;

    private SoundPool                          soundPool;
    private SoundPool.OnLoadCompleteListener   loadListener;

    /**
     * The holder class is initialized on the first call, so the JVM's class initialization creates
     * the shared instance lazily and exactly once.
     */
    public static AudioPlayer getInstance() {
        return InstanceHolder.instance;
    }

    private static final class InstanceHolder {
        private static final AudioPlayer instance = new AudioPlayer();
    }

    public AudioPlayer() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            SoundPool.Builder builder = new SoundPool.Builder();
            // With only one stream, starting a new sound can stop one that is still playing.
            builder.setMaxStreams(1);
            builder.setAudioAttributes(new AudioAttributes
                    .Builder()
                    .setLegacyStreamType(AudioManager.STREAM_MUSIC)
                    .build());
            soundPool = builder.build();
        } else {
            soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        }

        audioIds = new HashMap<>();
        loadedIds = new HashSet<>();
        pendingIds = new HashSet<>();

        loadListener = new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool pool, int sampleId, int status) {
                // The id leaves pending whatever the status, so a failed load (non-zero status) is
                // in neither set and the next request for that name loads again.
                pendingIds.remove(sampleId);
                if (status == 0) {
                    loadedIds.add(sampleId);
                    // Full volume on both channels, priority 1, no loop and normal rate; this play
                    // is what makes the first request for a name audible.
                    pool.play(sampleId, 1, 1, 1, 0, 1.0f);
                    Logger2.debug(TAG,"play audio audioId:" + sampleId);
                }
            }
        };
        soundPool.setOnLoadCompleteListener(loadListener);
    }

    /**
     * Example: the first call with "tap" finds no id, loads (say) id 3 and records pending {3}.
     * When that load finishes, loadedIds becomes {3}, so the next "tap" plays id 3 directly.
     */
    public void playAsset(AssetFileDescriptor asset, String name, IResourceService.ResourceCallbackAdapter callback) {
        if (soundPool == null || asset == null) {
            callback.onFindRemoteResourceFail();
            return;
        }

        Integer id = audioIds.get(name);
        // A name whose load is still pending is not in loadedIds. A second call then waits for that
        // load, which plays when it finishes.
        if (id != null && loadedIds.contains(id)) {
            try {
                Logger2.debug(TAG,"play audio:" + name + " use loaded audioId:" + id);
                soundPool.play(id, 1, 1, 1, 0, 1.0f);
            } catch (Exception e) {
                // If playing throws, the name is pointed at a fresh load, which the listener plays
                // when it finishes, and the caller is told of the failure.
                audioIds.put(name, soundPool.load(asset, 1));
                callback.onFindRemoteResourceFail();
                Logger2.debug(e.getMessage());
            }
        } else if (id == null || !pendingIds.contains(id)) {
            id = soundPool.load(asset, 1);
            pendingIds.add(id);
            audioIds.put(name, id);
        }

    }

    public void playFile(String path, String name, IResourceService.ResourceCallbackAdapter callback) {
        // Same flow as playAsset, but the sample loads from a file path, and a path that does not
        // exist fails at once.
        if (soundPool == null || !FileUtils2.isFileExist(path)) {
            callback.onFindRemoteResourceFail();
            return;
        }

        Integer id = audioIds.get(name);
        if (id != null && loadedIds.contains(id)) {
            try {

                Logger2.debug(TAG,"play audio:" + name + " use loaded audioId:" + id);
                soundPool.play(id, 1, 1, 1, 0, 1.0f);
            } catch (Exception e) {
                audioIds.put(name, soundPool.load(path, 1));
                callback.onFindRemoteResourceFail();
                Logger2.debug(e.getMessage());
            }
        } else if (id == null || !pendingIds.contains(id)) {
            id = soundPool.load(path, 1);
            pendingIds.add(id);
            audioIds.put(name, id);
        }

    }
}
