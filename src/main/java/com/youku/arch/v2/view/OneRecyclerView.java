/*
 * A RecyclerView that gates scroll listeners by a performance mode. Compat mode accepts every
 * listener, while strict mode accepts only listeners whose class name, cut at the first '$', or
 * whose INameable name is in a whitelist. The first setPerfMode call locks both the mode and the
 * whitelist, so the whitelist must be set before the mode. The custom scrolled and idle listeners
 * are served by one internal OnScrollListener, created lazily on first registration, which reads
 * the visible range once per event and passes it to each listener. In strict mode a rejected
 * listener is reported to analytics, and in debuggable builds it is also thrown as an
 * IllegalStateException.
 */
package com.youku.arch.v2.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.youku.arch.util.Preconditions;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.middlewareservice.provider.youku.analytics.AnalyticsProviderProxy;
import com.youku.resource.utils.ResourceSwitch;
import com.youku.widget.YKRecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 带性能模式（兼容/严格）和滚动监听白名单的 RecyclerView
 */
public class OneRecyclerView extends YKRecyclerView {

    private static final String TAG = "OneRecyclerView";

    /**
     * 兼容模式
     */
    public static final int PERF_MODE_COMPAT = 1;
    /**
     * 严格模式
     */
    public static final int PERF_MODE_STRICT = 2;
    /**
     * Stays compat until setPerfMode is called.
     */
    private int mPerfMode = PERF_MODE_COMPAT;

    /**
     * Set by the first setPerfMode call and not cleared anywhere in this class; it blocks both
     * later setPerfMode and setOnScrollWhiteList calls.
     */
    private boolean mStrictConfigLocked = false;
    private Set<String> mOnScrollWhiteList;
    /**
     * The class's own dispatcher; addOnScrollListener lets it through without a whitelist check.
     */
    private RecyclerView.OnScrollListener mMainScrollListener;
    private List<OnScrolledListener> mOnScrolledListeners;
    private List<OnScrollIdleListener> mOnScrollIdleListeners;

    public OneRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public OneRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OneRecyclerView(Context context) {
        this(context, null, 0);
    }

    /**
     * 设置一次后即锁定，后面将不能再修改
     *
     * @param mode 性能模式
     */
    public void setPerfMode(int mode) {
        Log.i(TAG, "setPerfMode: mode=" + mode + "; locked=" + mStrictConfigLocked);
        // Once locked, the call only runs the Preconditions check and leaves mode and whitelist
        // unchanged.
        if (mStrictConfigLocked) {
            Preconditions.checkStateWithMessage(AppInfoProvider2.isDebuggable(), "性能设置已锁定，不能再修改性能模式。");
            return;
        }
        // Any value other than PERF_MODE_STRICT, for example 0 or 5, selects compat mode.
        if (mode == PERF_MODE_STRICT) {
            mPerfMode = PERF_MODE_STRICT;
        } else {
            mPerfMode = PERF_MODE_COMPAT;
        }
        mStrictConfigLocked = true;
    }

    public int getPerfMode() {
        return mPerfMode;
    }

    /**
     * Null or empty input returns null and drops the previous set; otherwise the old set is
     * cleared and refilled, or a new HashSet sized to the input is made, and duplicate names
     * collapse.
     */
    private Set<String> setStringList(Collection<String> list, Set<String> toList) {
        if (list == null || list.size() == 0) {
            return null;
        }
        if (toList == null) {
            toList = new HashSet<>(list.size());
        } else {
            toList.clear();
        }
        toList.addAll(list);

        return toList;
    }

    /**
     * 清空上一次的设置，没有则置null
     *
     * @param list 白名单
     */
    public void setOnScrollWhiteList(Collection<String> list) {
        if (mStrictConfigLocked) {
            Preconditions.checkStateWithMessage(AppInfoProvider2.isDebuggable(), "性能设置已锁定，不能再修改白名单。");
            return;
        }
        // Passing an empty collection nulls the whitelist, after which strict mode rejects every
        // outside listener.
        mOnScrollWhiteList = setStringList(list, mOnScrollWhiteList);
    }

    public List<String> getOnScrollWhiteList() {
        // Returns a new list each time, in HashSet order, so callers cannot change the whitelist
        // through it.
        return mOnScrollWhiteList == null ? new ArrayList<>() : new ArrayList<>(mOnScrollWhiteList);
    }

    @Override
    public void addOnScrollListener(@NonNull RecyclerView.OnScrollListener listener) {
        // A listener passes in compat mode, or in strict mode if whitelisted, or if it is the
        // internal dispatcher.
        if (mPerfMode == PERF_MODE_COMPAT
                || (mPerfMode == PERF_MODE_STRICT && isListenerInWhiteList(listener))
                || listener == mMainScrollListener) {
            super.addOnScrollListener(listener);
        } else {
            // In non-debuggable builds the listener is dropped without being registered.
            onBadListenerInStrictMode(listener);
        }
    }

    private void onBadListenerInStrictMode(Object listener) {
        boolean whiteList = isListenerInWhiteList(listener);
        // Reporting happens only in strict mode; the label is the INameable name if there is one,
        // else the class's toString.
        if (mPerfMode == PERF_MODE_STRICT && !whiteList) {
            // 严格模式下不在白名单中的监听器，上报埋点
            AnalyticsProviderProxy.utSamplingCustomEvent(TAG, 19999,
                    "STRICT_MODE_WHITELIST", "NOT_IN_WHITELIST",
                    listener instanceof INameable ?
                            ((INameable) listener).getName() : listener.getClass().toString(),
                    null);
        }

        // In debuggable builds the exception is logged and then thrown, so the caller's add call
        // fails.
        if (AppInfoProvider2.isDebuggable()) {
            IllegalStateException e = new IllegalStateException("当前不能添加 " + listener + "; mode="
                    + mPerfMode + "; white=" + whiteList + "; 请联系业务开发加白名单");
            Log.w(TAG, "onBadListenerInStrictMode: " + e.getMessage(), e);
            throw e;
        }
    }

    /**
     * With a null whitelist this always returns false. Otherwise, for example, "a.b.Holder$1$2" is
     * cut to "a.b.Holder" before lookup, and an INameable that misses by class name gets a second
     * lookup by getName.
     */
    private boolean isListenerInWhiteList(@NonNull Object listener) {
        String listenerClassName = listener.getClass().getName();

        if (!TextUtils.isEmpty(listenerClassName) && mOnScrollWhiteList != null) {
            // 内部类兼容，如 childViewHolder$1 的第一个 $ 后的字符串都截掉
            int index = listenerClassName.indexOf('$');
            if (index > -1) {
                listenerClassName = listenerClassName.substring(0, index);
            }

            boolean ret = mOnScrollWhiteList.contains(listenerClassName);

            if (!ret && listener instanceof INameable) {
                // 用字符串名字兼容
                listenerClassName = ((INameable) listener).getName();
                return mOnScrollWhiteList.contains(listenerClassName);
            }
            return ret;
        }
        return false;
    }

    private void setMainScrollListener() {
        // The dispatcher is created only when the layout manager is a LinearLayoutManager at this
        // moment; if not, the field stays null and the next add call tries again.
        if (mMainScrollListener == null && getLayoutManager() instanceof LinearLayoutManager) {
            mMainScrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    // Fires only when scrolling settles to idle, and only if idle listeners exist.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE
                            && mOnScrollIdleListeners != null
                            && !mOnScrollIdleListeners.isEmpty()) {
                        int start = ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition();
                        int end = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
                        // Iterates over a copy, so a listener may add or remove listeners during
                        // its callback without disturbing the loop.
                        for (OnScrollIdleListener listener : new ArrayList<>(mOnScrollIdleListeners)) {
                            listener.onScrollIdle(OneRecyclerView.this, start, end);
                        }
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (mOnScrolledListeners != null && !mOnScrolledListeners.isEmpty()) {
                        // First and last visible positions are read once per event and shared by
                        // all listeners; each is -1 when no item is visible.
                        int start = ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition();
                        int end = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
                        for (OnScrolledListener listener : new ArrayList<>(mOnScrolledListeners)) {
                            listener.onScrolled(OneRecyclerView.this, dx, dy, start, end);
                        }
                        if (AppInfoProvider2.isDebuggable()) {
                            Log.i(TAG, "onScrolled start = " + start);
                        }
                    }
                }
            };
            // 自己给自己加的不受黑白名单的限制
            addOnScrollListener(mMainScrollListener);
        }
    }

    /**
     * 用自定义的接口代替系统的OnScrollListener
     *
     * @param listener 监听器
     */
    public void addScrolledListener(OnScrolledListener listener) {
        if (listener == null) {
            return;
        }
        // Uses the same gate as addOnScrollListener, but without the dispatcher exemption.
        if (mPerfMode == PERF_MODE_COMPAT
                || (mPerfMode == PERF_MODE_STRICT && isListenerInWhiteList(listener))) {
            setMainScrollListener();
            if (mOnScrolledListeners == null) {
                // The list is wrapped with Collections.synchronizedList, so add, remove and the
                // toArray used when copying for dispatch each run under the list's lock.
                mOnScrolledListeners = Collections.synchronizedList(new ArrayList<>());
            }
            // Duplicates are kept: a listener added twice is called twice per event, and one
            // remove drops one copy.
            mOnScrolledListeners.add(listener);
        } else {
            Log.w(TAG, "addScrolledListener: " + "当前不能添加 " + listener);
            onBadListenerInStrictMode(listener);
        }
    }

    /**
     * 用自定义的接口代替系统的OnScrollListener
     *
     * @param listener 监听器
     */
    public void removeScrolledListener(OnScrolledListener listener) {
        // Does nothing if no scrolled listener was ever added.
        if (mOnScrolledListeners != null && listener != null) {
            mOnScrolledListeners.remove(listener);
        }
    }

    /**
     * 用自定义的接口代替系统的OnScrollListener
     *
     * @param listener 监听器
     */
    public void addScrollIdleListener(OnScrollIdleListener listener) {
        if (listener == null) {
            return;
        }
        if (mPerfMode == PERF_MODE_COMPAT
                || (mPerfMode == PERF_MODE_STRICT && isListenerInWhiteList(listener))) {
            setMainScrollListener();
            if (mOnScrollIdleListeners == null) {
                mOnScrollIdleListeners = Collections.synchronizedList(new ArrayList<>());
            }
            // Same duplicate rule as the scrolled list.
            mOnScrollIdleListeners.add(listener);
        } else {
            Log.w(TAG, "addScrollIdleListener: " + "当前不能添加 " + listener);
            onBadListenerInStrictMode(listener);
        }
    }

    /**
     * 用自定义的接口代替系统的OnScrollListener
     *
     * @param listener 监听器
     */
    public void removeScrollIdleListener(OnScrollIdleListener listener) {
        if (mOnScrollIdleListeners != null && listener != null) {
            mOnScrollIdleListeners.remove(listener);
        }
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        if (ResourceSwitch.isFlingSlowdownEnabled()) {
            // Only vertical speed is cut, to about two thirds; for example 3000 becomes 2010, and
            // the compound assignment truncates the double back to int.
            velocityY *= 0.67;
        }
        return super.fling(velocityX, velocityY);
    }

    @Override
    public void setItemAnimator(ItemAnimator animator) {
        super.setItemAnimator(animator);
    }

    /**
     * RecyclerView中的名称，兼容非类名的情况
     */
    public interface INameable {
        /**
         * The name is the fallback whitelist key and the label sent to analytics.
         */
        String getName();
    }

    /**
     * 滚动过程中的监听器
     */
    public interface OnScrolledListener {

        /**
         * @param recyclerView   ref
         * @param dx             从上次滑动后到现在的位移，为正则右滑（x轴正方向），为负则左滑（x轴负方向）
         * @param dy             从上次滑动后到现在的位移，为正则下滑（y轴正方向），为负则上滑（y轴负方向）
         * @param firstVisiblePentId 第一个可见的card的位置，-1表示没有
         * @param lastVisiblePentId  最后一个可见的card的位置，-1表示没有
         */
        void onScrolled(RecyclerView recyclerView, int dx, int dy,
                        int firstVisiblePentId, int lastVisiblePentId);
    }

    /**
     * 当滚动结束时执行一次
     */
    public interface OnScrollIdleListener {
        /**
         * Positions come from findFirstVisibleItemPosition and findLastVisibleItemPosition, so
         * both are -1 when nothing is visible.
         */
        void onScrollIdle(RecyclerView recyclerView, int firstVisiblePentId, int lastVisiblePentId);
    }
}
