/*
 * Drives word-by-word highlighting of a text view in step with audio playback, doing all state
 * changes on the main thread through one Handler. updatePage records the page and audio id and
 * runs highlightCheckTask, which asks the page for the passage at the current playback position.
 * startHighlight then finds the matching CustomTextView and starts a runnable that polls every 100
 * ms, moving the highlight to the segment under the playback position. When a passage ends or
 * playback stops, the poller removes the highlight and, if audio is still playing, hands back to
 * highlightCheckTask. When nothing matches, highlightCheckTask waits until the next passage is
 * due, and clear cancels the checker and resets the shared state.
 */
package com.youku.pbplayer.core.helper;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.util.Logger2;
import com.youku.pbplayer.core.data.PageInfo;
import com.youku.pbplayer.core.data.PbNode;
import com.youku.pbplayer.core.data.highlight.HighlightDes;
import com.youku.pbplayer.core.ui.CustomTextView;

public class HighlightHelper {
    private static transient IpChange $ipChange;
    private final static String TAG = "b";
    private PageInfo pageInfo;
    private String currentAudioId;
    private HighlightDes highlightDes;
    /**
     * Segment index last shown; findDetailIndex resumes its search from here, and -1 means the
     * position is before the passage's first segment.
     */
    private int currentDetailIndex;
    private ViewGroup container;
    private PlaybackController playbackController;
    /**
     * Bound to the main looper, so posted runnables run on the UI thread whichever thread calls
     * updatePage or clear.
     */
    private Handler mUIHandler;

    public HighlightHelper(ViewGroup container, PlaybackController playbackController) {
        if (container == null || playbackController == null) {
            throw new IllegalArgumentException("HighlightHelper constructor has illegal params!");
        }
        this.container = container;
        this.playbackController = playbackController;
        this.mUIHandler = new Handler(Looper.getMainLooper());
    }

    public void updatePage(final String audioId, final PageInfo page) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6717")) {
            change.ipc$dispatch("6717", new Object[]{this, audioId, page});
            return;
        }
        // The same audio id with the identical page object means this page is already being
        // tracked, so nothing is rescheduled.
        if (page == null || TextUtils.isEmpty(audioId) || (audioId.equals(currentAudioId) && page == pageInfo)) {
            return;
        }
        if (page.children == null || page.highlightDeses == null) {
            return;
        }
        // Cancels every pending runnable of this helper, including a running poller and a delayed
        // highlightCheckTask for the previous page, before the new state is set.
        mUIHandler.removeCallbacksAndMessages(null);
        mUIHandler.post(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "6654")) {
                    change.ipc$dispatch("6654", new Object[]{this});
                    return;
                }
                pageInfo = page;
                currentAudioId = audioId;
                highlightCheckTask.run();
            }
        });
    }

    private boolean startHighlight(HighlightDes des) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6710")) {
            return (Boolean) change.ipc$dispatch("6710", new Object[]{this, des});
        }
        PbNode targetNode = null;
        // There is no break, so if several children share the id the last one wins.
        for (PbNode node : pageInfo.children) {
            if (des.showViewId.equals(node.id)) {
                targetNode = node;
            }
        }
        if (targetNode == null) {
            Logger2.d(TAG, "startHighlight cannot found matched node showing current reading content.");
            return false;
        }
        highlightDes = des;
        currentDetailIndex = 0;
        // The view is found by the PbNode set as its tag, and only a CustomTextView can show the
        // highlight; otherwise false is returned and highlightCheckTask waits for the next
        // passage.
        View targetView = container.findViewWithTag(targetNode);
        if (targetView != null && targetView instanceof CustomTextView) {
            final View view = targetView;
            mUIHandler.post(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "6666")) {
                        change.ipc$dispatch("6666", new Object[]{this});
                        return;
                    }
                    // clear sets highlightDes to null without removing this poller, so this check
                    // is what removes the highlight and stops the polling.
                    if (highlightDes == null) {
                        Logger2.d(TAG, "stopHighlight is called already. Reset to no highlight.");
                        ((CustomTextView) view).setHighlightPosition(-1);
                        return;
                    }
                    int currentPosition = playbackController.getCurrentPosition();
                    currentDetailIndex = findDetailIndex(currentPosition);
                    // A paused player or an index past the last segment ends this passage; the
                    // highlight is removed and, if audio is still playing, highlightCheckTask
                    // looks for the next passage after 100 ms.
                    if (!playbackController.isPlaying() || currentDetailIndex >= highlightDes.detailContents.length) {
                        Logger2.d(TAG, "set highlight position: -1...");
                        ((CustomTextView) view).setHighlightPosition(-1);
                        highlightDes = null;
                        if (playbackController.isPlaying()) {
                            mUIHandler.postDelayed(highlightCheckTask, 100);
                        }
                    } else {
                        Logger2.d(TAG, "set highlight position: " + currentDetailIndex + " for position: " + currentPosition);
                        ((CustomTextView) view).setHighlightPosition(currentDetailIndex);
                        // Reposts itself to read the position again in 100 ms; an index of -1,
                        // before the first segment, also lands here and shows no highlight while
                        // polling continues.
                        mUIHandler.postDelayed(this, 100);
                    }
                }
            });
            return true;
        }
        return false;
    }

    private Runnable highlightCheckTask = new Runnable() {
        private static transient IpChange $ipChange;

        @Override
        public void run() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "6658")) {
                change.ipc$dispatch("6658", new Object[]{this});
                return;
            }
            if (pageInfo == null || currentAudioId == null) {
                return;
            }
            int position = playbackController.getCurrentPosition();
            HighlightDes des = pageInfo.findHighlightDesByAudioPart(currentAudioId, position);
            Logger2.d(TAG, "found highlightDes is " + des + " by media position :" + position);
            // Reached when no passage covers the position or when its view could not be found.
            if (!(des != null && startHighlight(des))) {
                // 未能高亮时，等到下一段高亮内容开始再检查
                long mills = pageInfo.millToNextHighlightDes(currentAudioId, position);
                // A paused player, a Long.MAX_VALUE result or a non-positive delay schedules
                // nothing, and the check then runs again only on the next updatePage.
                if (playbackController.isPlaying() && mills != Long.MAX_VALUE && mills > 0) {
                    mUIHandler.postDelayed(this, mills);
                }
            }
        }
    };

    /**
     * 从当前下标开始查找播放位置所在的分段下标
     */
    private int findDetailIndex(int currentPosition) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6706")) {
            return (Integer) change.ipc$dispatch("6706", new Object[]{this, Integer.valueOf(currentPosition)});
        } else if (currentPosition < 0) {
            return -1;
        } else {
            // With segments [0,500] and [600,900] and a search starting at 0: position 300 returns
            // 0; 550 falls in the gap and returns 0, keeping the previous word lit; 700 returns 1;
            // 1000 matches nothing and returns 2, the length, which ends the passage.
            for (int i = currentDetailIndex; i < highlightDes.detailContents.length; i++) {
                // Skips a stored index of -1 so the array is never read at a negative index.
                if (i >= 0) {
                    if (currentPosition >= HighlightDes.parseStartMillseconds(highlightDes.detailContents[i]) && currentPosition <= HighlightDes.parseEndMillseconds(highlightDes.detailContents[i])) {
                        return i;
                    } else if (currentPosition < HighlightDes.parseStartMillseconds(highlightDes.detailContents[i])) {
                        return i - 1;
                    }
                }
            }
            return highlightDes.detailContents.length;
        }
    }

    public void clear() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6723")) {
            change.ipc$dispatch("6723", new Object[]{this});
            return;
        }
        // Only the checker is removed here; an active poller stops itself once it sees
        // highlightDes cleared.
        mUIHandler.removeCallbacks(highlightCheckTask);
        // The reset is posted rather than done directly, so it runs on the main thread after
        // anything already queued.
        mUIHandler.post(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "6697")) {
                    change.ipc$dispatch("6697", new Object[]{this});
                    return;
                }
                highlightDes = null;
                pageInfo = null;
                currentAudioId = null;
            }
        });
    }
}
