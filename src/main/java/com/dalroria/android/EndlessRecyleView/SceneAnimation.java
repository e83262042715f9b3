/*
 * Plays a frame-by-frame background animation on an ImageView by posting one delayed runnable per
 * frame. Each run shows the current frame and schedules the next about 20 ms later, wrapping from
 * lastFrameIndex back to 0. When running is false, the next run shows frames[0] and ends the
 * chain.
 */
package com.dalroria.android.EndlessRecyleView;

import android.widget.ImageView;

import com.draralor.utils.Logger;

/**
 * 场景动画
 */
public class SceneAnimation {
    private boolean running;
    private int lastFrameIndex;
    private int[] frames;
    private ImageView imageView;
    /**
     * Static, so the logged frame interval is measured across all instances.
     */
    public static long lastFrameTime = 0;

    private void playFrame(final int frameNo) {
        imageView.postDelayed(new Runnable() {

            public void run() {
                if (!running) {
                    //  当前第一帧（静帧）
                    imageView.setBackgroundResource(frames[0]);
                    return;
                }

                Logger.debug("Test", System.currentTimeMillis() - lastFrameTime + "");
                lastFrameTime = System.currentTimeMillis();
                //  播放第frameNo帧
                imageView.setBackgroundResource(frames[frameNo]);
                //  如果是最后一帧的话，就重新播放
                if (frameNo == lastFrameIndex) {
                    playFrame(0);
                }else {
                    //  否则，继续播放下一帧
                    playFrame(frameNo + 1);
                }
            }
        }, 20L);
    }

}
