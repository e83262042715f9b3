/*
 * Computes the view size for a video from the view mode, the video's aspect ratio and the layout
 * size, then reports a resize type, width and height once to OnResizerListener. A videoOrientation
 * of 1 or 2 inverts the ratio first. NONE fits the ratio inside the layout and the EXTEND modes
 * size from the inverted ratio. Any other mode keeps the layout size and reports 1 if the video is
 * relatively wider, else 2.
 */
package com.youku.player2.plugin.resize;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.player.PlayerConstants;
import com.youku.player.util.PlayerLog;

public class DefaultResizer {
    private static transient IpChange $ipChange;

    private OnResizerListener listener;
    /**
     * Defaults to 0, so the ratio is not inverted until setVideoOrientation stores 1 or 2.
     */
    private int videoOrientation;

    public DefaultResizer(OnResizerListener listener) {
        this.listener = listener;
    }

    public void setVideoOrientation(int videoOrientation) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29643")) {
            change.ipc$dispatch("29643", new Object[]{this, videoOrientation});
            return;
        }
        this.videoOrientation = videoOrientation;
    }

    public void resizeView(int viewMode, float aspectRatio, int layoutWidth, int layoutHeight, boolean smartResize) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29639")) {
            change.ipc$dispatch("29639", new Object[]{this, viewMode, aspectRatio, layoutWidth, layoutHeight, smartResize});
            return;
        }
        // 视频方向为 1 或 2 时取比例的倒数
        if (0 != aspectRatio
                && (videoOrientation == 1
                || videoOrientation == 2)) {
            aspectRatio = 1 / aspectRatio;
        }

        int layoutResizeMode = 0;
        int finalLayoutWidht = layoutWidth;
        int finalLayoutHeight = layoutHeight;
        // This is width over height, e.g. 1920x1080 gives 1.778. A zero height yields Infinity or
        // NaN rather than an exception.
        float heightTimesWidth = (float) layoutWidth / (float) layoutHeight;
        // Positive means the video is wider than the layout. Ratio 2.0 in 1920x1080 gives 0.125,
        // so the height becomes 1920/2 = 960. Ratio 1.333 gives -0.25, so the width becomes
        // 1080*1.333 = 1440.
        float deviationFromTarget = aspectRatio / heightTimesWidth - 1;

        // do/while(false) lets each mode break out to the shared log and callback.
        do {
            if (viewMode == Resizer.VIEW_CUT_MODE_NONE) {// 原比例
                // With smartResize, NONE keeps the full layout size and only evens it.
                if (!smartResize) {
                    // 根据长宽比调整宽高
                    if (0 != aspectRatio) {
                        if (deviationFromTarget > 0) {
                            finalLayoutHeight = Math.round(layoutWidth / aspectRatio);
                        } else {
                            finalLayoutWidht = Math.round(layoutHeight * aspectRatio);
                        }
                    }
                }
                // 宽高取偶数
                finalLayoutWidht = finalLayoutWidht % 2 == 1 ? finalLayoutWidht - 1 : finalLayoutWidht;
                finalLayoutHeight = finalLayoutHeight % 2 == 1 ? finalLayoutHeight - 1 : finalLayoutHeight;
                break;
            }
            if (viewMode == Resizer.VIEW_CUT_MODE_EXTEND_BLACK || viewMode == Resizer.VIEW_CUT_MODE_EXTEND_FULL) {
                if (0 != aspectRatio) {
                    // 修改比例
                    aspectRatio = 1 / aspectRatio;
                    deviationFromTarget = aspectRatio / heightTimesWidth - 1;
                    if (deviationFromTarget > 0 && viewMode == Resizer.VIEW_CUT_MODE_EXTEND_BLACK) {
                        finalLayoutHeight = Math.round(layoutWidth / aspectRatio);
                    }
                    // Width is the height divided by the inverted ratio, so EXTEND_FULL with
                    // height 1920 and ratio 16:9 gives 3413, evened to 3412. Only EXTEND_BLACK
                    // first shrinks the height, when the inverted ratio is wider than the layout.
                    finalLayoutWidht = Math.round(finalLayoutHeight / aspectRatio);
                }

                finalLayoutWidht = finalLayoutWidht % 2 == 1 ? finalLayoutWidht - 1 : finalLayoutWidht;
                finalLayoutHeight = finalLayoutHeight % 2 == 1 ? finalLayoutHeight - 1 : finalLayoutHeight;
                break;
            }

            deviationFromTarget = aspectRatio / heightTimesWidth - 1;
            // The resize type stays 0 for NONE and EXTEND. Here equal ratios count as 2, and width
            // and height keep the layout values without evening.
            layoutResizeMode = deviationFromTarget > 0 ? 1 : 2;
        } while (false);

        PlayerLog.d(PlayerConstants.TAG_PLAYER, "mViewCutMode ："
                + viewMode
                + " / viewAspectRatio: "
                + heightTimesWidth
                + " / targetAspectRatio: "
                + aspectRatio
                + " / aspectDeformation: "
                + deviationFromTarget);

        listener.onResize(layoutResizeMode, finalLayoutWidht, finalLayoutHeight);

    }

    public interface OnResizerListener {
        void onResize(int cutType, int layoutWidth, int layoutHeight);
    }

}
