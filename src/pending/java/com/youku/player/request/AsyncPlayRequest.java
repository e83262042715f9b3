/*
 * Runs the video-info request and the advertising request for one play request side by side, and
 * reports to the listener once both have answered. Every callback of either request counts down a
 * shared latch of two. A helper thread waits on the latch, then posts to the main thread. There
 * the listener receives the URL info and ad info, but only if video info succeeded and the request
 * was not canceled. An ad failure leaves advInfo null without stopping success.
 */
package com.youku.player.request;

import com.draralor.utils.Logger;
import com.youku.uplayer.LogTag;
import com.youku.player.goplay.GoplayException;
import com.youku.player.goplay.IGetAdvCallBack;
import com.youku.player.goplay.IVideoInfoCallBack;
import com.youku.player.goplay.VideoAdvInfo;
import com.youku.player.module.PlayVideoInfo;
import com.youku.player.module.VideoUrlInfo;
import com.youku.player.util.MainThreadExecutor;

import java.util.concurrent.CountDownLatch;

public class AsyncPlayRequest extends PlayRequest {
    private VideoRequest videoRequest;
    private VideoUrlInfo urlInfo;
    private VideoAdvInfo advInfo;
    /**
     * Set only by the video-info success callback; the ad callbacks never change it.
     */
    private boolean requestSucceeded;

    // released once both the video info and the adv info requests have finished
    private CountDownLatch doneLatch = new CountDownLatch(2);

    public AsyncPlayRequest(PlayVideoInfo playVideoInfo, VideoRequest videoRequest) {
        super(playVideoInfo);
        this.videoRequest = videoRequest;
    }

    @Override
    public void request(final OnRequestDoneListener listener) {
        videoRequest.requestVideoInfo(this, playVideoInfo, new IVideoInfoCallBack() {

            @Override
            public void onSuccess(VideoUrlInfo urlInfoParam) {
                // These writes may happen on another thread, but because they come before
                // countDown they are visible after await returns on the helper thread.
                requestSucceeded = true;
                urlInfo = urlInfoParam;
                doneLatch.countDown();
            }

            @Override
            public void onFailed(GoplayException ex) {
                doneLatch.countDown();
            }
        });
        videoRequest.requestAdvInfo(this, playVideoInfo, null, new IGetAdvCallBack() {

            @Override
            public void onSuccess(VideoAdvInfo videoAdvInfo) {
                advInfo = videoAdvInfo;
                doneLatch.countDown();
            }

            @Override
            public void onFailure(GoplayException ex) {
                doneLatch.countDown();
            }
        });
        // The blocking wait runs on its own thread, so the thread that called request never waits
        // here.
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    doneLatch.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                MainThreadExecutor mainThreadExecutor = new MainThreadExecutor();
                mainThreadExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        Logger.d(LogTag.TAG_PLAYER, "playRequest done,success:" + requestSucceeded + "  isCanceled:"
                                + isCanceled() + "");
                        // Example: video info succeeds and ads fail, so onSuccess gets urlInfo and
                        // a null advInfo. If video info fails, the listener is not called at all.
                        if (requestSucceeded && !isCanceled()) {
                            listener.onSuccess(urlInfo, advInfo);
                        }
                    }
                });
            }
        }).start();
    }
}
