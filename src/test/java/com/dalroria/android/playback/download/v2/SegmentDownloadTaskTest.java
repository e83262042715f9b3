/*
 * Runs one segment download directly on the test thread against the local server, after setting
 * Wi-Fi, storage figures and the P2P switch. The resolver always returns one fixed URL, and the
 * listener only records exceptions, so the test checks that none arrived and that the file on disk
 * has the segment's declared size. Teardown clears the shared download manager, the servers and
 * the app process.
 */
package com.dalroria.android.playback.download.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dalroria.android.playback.download.interfaces.DownloadInfo;
import com.dalroria.android.start.AppProcess;
import com.dalroria.android.start.Servers;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * One segment of a cached video, fetched from the local server into the video's folder.
 */
@RunWith(RobolectricTestRunner.class)
public class SegmentDownloadTaskTest {

    @After
    public void endTheDownloadProcess() throws InterruptedException {
        // The download manager is a singleton made with this test's app: the next test's app makes its own.
        ReflectionHelpers.setStaticField(VideoDownloadManager.class, "instance", null);
        Servers.clear();
        AppProcess.end();
    }

    @Test
    public void aSegmentIsDownloadedOnWifiWithP2pOn() throws Exception {
        // The returned base address is the one the segment URL below is built on.
        String base = Servers.start();
        Application app = RuntimeEnvironment.getApplication();
        // On Wi-Fi with room on the phone, and P2P downloading switched on in the download config.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setActiveNetworkInfo(wifi);
        ShadowStatFs.registerStats("/", 1 << 20, 1 << 20, 1 << 20);
        // commit() writes synchronously, so the P2P flag is stored before the task is created and
        // run.
        app.getSharedPreferences("video_download_config", Context.MODE_PRIVATE).edit().putString("using_p2p", "true").commit();

        DownloadInfo info = new DownloadInfo();
        info.videoid = "v100103";
        DownloadInfo.SegInfo segment = new DownloadInfo.SegInfo();
        segment.id = 1;
        // 305 × 1880 gives 573,400 bytes, the length the last assertion expects of the written
        // file.
        segment.size = 305 * 1880;
        info.segInfos = new ArrayList<>();
        info.segInfos.add(segment);
        final String url = base + "/ups/ts?vid=v100103&type=";
        File target = new File(app.getFilesDir(), "v100103/1");
        // Creates the v100103 folder under the app's files directory, so the target file has an
        // existing parent.
        target.getParentFile().mkdirs();
        final List<Throwable> errors = new ArrayList<>();
        // Both resolver overloads ignore the segment id and the refresh and turbo flags, so any
        // retry or refresh is sent to the same URL.
        SegmentDownloadTask task = new SegmentDownloadTask(target, info, segment, new SegmentDownloadTask.SegmentUrlResolver() {
            @Override
            public String resolve(String vid, int segmentId, boolean forceRefresh) {
                return url;
            }

            @Override
            public String resolve(String vid, int segmentId, boolean forceRefresh, boolean turbo) {
                return url;
            }
        }, new DownloadListener() {
            @Override
            public void onRequestFinish(DownloadInfo.SegInfo segInfo) {
            }

            @Override
            public void onReceived(int currentReceived, int totalReceived) {
            }

            @Override
            public void onException(DownloadInfo.SegInfo segInfo, Throwable e) {
                errors.add(e);
            }
        });

        // The task is run on the calling thread, not handed to an executor, so the assertions
        // below run only after run() returns.
        task.run();

        // Comparing with an empty list puts any exception the listener received into the failure
        // message.
        assertEquals(new ArrayList<Throwable>(), errors);
        assertTrue(target.isFile());
        assertEquals(305 * 1880, target.length());
    }
}
