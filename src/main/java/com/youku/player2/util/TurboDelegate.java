/*
 * Watches a RecyclerView and, when scrolling settles, collects video ids tagged on the attached
 * item views and asks PreloadManager to preload them. The constructor adds a scroll listener only
 * when the recycler is non-null and the "ucenter" turbo switch is on. The listener passes the
 * adapter positions of the first and last attached children to parseItemVideoInfo. That method
 * skips a repeated range within one second, using a three-entry LruCache, and builds one
 * PreloadRequest per tagged item. minPreload forwards the list only for VIP users.
 */
package com.youku.player2.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.LruCache;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.helper.Logger2;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.player2.api.DataSourceLocator;
import com.youku.player2.multiups.PreloadManager;
import com.youku.player2.multiups.PreloadRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TurboDelegate implements Serializable {
    private static transient IpChange $ipChange = null;
    /**
     * Item views carry their video id as a view tag keyed by this string's hashCode, which is the
     * key parseItemVideoInfo reads.
     */
    public static final String SHORT_VIDEO_VID = "shortVideoVid";
    private static final String TAG = "CommonTurboDelegate";
    private boolean isFirstLoad;
    /**
     * Holds the last report time for each view-id-plus-range key. Only three keys are kept, so an
     * evicted range can be reported again at once.
     */
    private final LruCache<String, Long> mExposureHashMap = new LruCache(3);

    public TurboDelegate(RecyclerView recyclerView) {
        if (recyclerView != null) {
            if (isOpenTurbo()) {
                this.isFirstLoad = true;
                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    private static transient IpChange $ipChange = null;
                    // onScrolled reports only while this is true, that is, when the last state
                    // change was to idle.
                    boolean isIdle = true;

                    @Override
                    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                        if (!AndroidInstantRuntime.support($ipChange, "32313")) {
                            // 0 is RecyclerView.SCROLL_STATE_IDLE. Items are reported when
                            // scrolling settles, and only if the view is VISIBLE (also 0).
                            if (newState == 0) {
                                this.isIdle = true;
                                if (recyclerView.getVisibility() == 0) {
                                    reportVisibleItems(recyclerView);
                                }
                                return;
                            }
                            this.isIdle = false;
                        } else {
                            $ipChange.ipc$dispatch("32313", new Object[]{this, recyclerView, Integer.valueOf(newState)});
                        }
                    }

                    @Override
                    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                        if (!AndroidInstantRuntime.support($ipChange, "32314")) {
                            // RecyclerView dispatches onScrolled(0, 0) after a layout pass, so
                            // items shown by a layout without any user scroll are reported here
                            // too.
                            if (dx == dy && dx == 0 && this.isIdle && recyclerView.getVisibility() == 0) {
                                reportVisibleItems(recyclerView);
                            }
                        } else {
                            $ipChange.ipc$dispatch("32314", new Object[]{this, recyclerView, Integer.valueOf(dx), Integer.valueOf(dy)});
                        }
                    }

                    public void reportVisibleItems(RecyclerView recyclerView) {
                        if (!AndroidInstantRuntime.support($ipChange, "32315")) {
                            if (recyclerView != null) {
                                int childCount = recyclerView.getChildCount();
                                if (childCount > 0) {
                                    try {
                                        // getViewAdapterPosition returns -1 when a child's
                                        // position is unknown, and a -1 end makes
                                        // parseItemVideoInfo skip the pass. Any exception here,
                                        // such as a cast failure, is caught and ignored.
                                        TurboDelegate.this.parseItemVideoInfo(recyclerView, ((RecyclerView.LayoutParams) recyclerView.getChildAt(0).getLayoutParams()).getViewAdapterPosition(), ((RecyclerView.LayoutParams) recyclerView.getChildAt(childCount - 1).getLayoutParams()).getViewAdapterPosition());
                                    } catch (Exception e) {
                                    }
                                }
                            }
                        } else {
                            $ipChange.ipc$dispatch("32315", new Object[]{this, recyclerView});
                        }
                    }
                });
            }
        }
    }

    public void parseItemVideoInfo(RecyclerView recyclerView, int startItemPosition, int endItemPosition) {
        if (AndroidInstantRuntime.support($ipChange, "32318")) {
            $ipChange.ipc$dispatch("32318", new Object[]{this, recyclerView, Integer.valueOf(startItemPosition), Integer.valueOf(endItemPosition)});
        } else if (recyclerView != null) {
            long currentTime = System.currentTimeMillis();
            // The key joins the view id and both positions with no separator. For example, id 12
            // with range 3 to 10 gives "12310".
            String hashCode = String.valueOf(recyclerView.getId()) + startItemPosition + endItemPosition;
            long exposureTime;
            if (this.mExposureHashMap.get(hashCode) != null) {
                exposureTime = ((Long) this.mExposureHashMap.get(hashCode)).longValue();
            } else {
                exposureTime = 0;
            }
            // A key is processed at most once per 1000 ms. For example, after a run at t=5000 a
            // call at 5600 is skipped, while one at 6000 (difference 1000) runs.
            if (endItemPosition != -1 && currentTime - exposureTime >= 1000) {
                // The time is stored before the list is built, so a pass that finds no ids still
                // counts toward the throttle.
                this.mExposureHashMap.put(hashCode, currentTime);
                List<PreloadRequest> idList = new ArrayList();
                for (int i = startItemPosition; i <= endItemPosition; i++) {
                    RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(i);
                    if (!(holder == null || holder.itemView == null)) {
                        // Only non-empty String tags become requests; holders that are not
                        // attached, or have other tags, are skipped.
                        Object tag = holder.itemView.getTag("shortVideoVid".hashCode());
                        if (tag instanceof String) {
                            String id = (String) tag;
                            if (!TextUtils.isEmpty(id)) {
                                PreloadRequest preloadRequest = new PreloadRequest();
                                preloadRequest.vid = id;
                                // The spm is a fixed prefix plus the adapter position. For
                                // example, position 4 gives "a2h0a.8166713.1.4".
                                preloadRequest.spm = "a2h0a.8166713.1." + i;
                                if (AppInfoProvider2.isDebuggable()) {
                                    Logger2.debug("TurboDelegate", "VideoPreload addId: " + tag);
                                }
                                idList.add(preloadRequest);
                            }
                        }
                    }
                }
                minPreload(recyclerView.getContext(), idList);
            }
        }
    }

    /**
     * Calls PreloadManager only for VIP users with a non-empty list. The other two cases just log
     * an error.
     */
    private void minPreload(Context context, List<PreloadRequest> vidList) {
        if (!AndroidInstantRuntime.support($ipChange, "32317")) {
            if (DataSourceLocator.isVip()) {
                if (vidList == null || vidList.isEmpty()) {
                    Log.e(TAG, "[preload] vidList is null");
                } else {
                    PreloadManager.getInstance(context).preload(vidList);
                }
            } else {
                Log.e(TAG, "[preload] is not vip return");
            }
        } else {
            $ipChange.ipc$dispatch("32317", new Object[]{this, context, vidList});
        }
    }

    /**
     * Read once, in the constructor, so changing the switch later does not affect an existing
     * delegate.
     */
    private boolean isOpenTurbo() {
        if (AndroidInstantRuntime.support($ipChange, "32316")) {
            return ((Boolean) $ipChange.ipc$dispatch("32316", new Object[]{this})).booleanValue();
        }
        return TurboConfigUtils.isTurboEnabled("ucenter");
    }
}
