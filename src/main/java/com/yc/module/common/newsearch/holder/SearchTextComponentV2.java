/*
 * Rotates hot search words through a TextView, setting each as the hint of an EditText or as the
 * text of any other TextView. The constructor asks GlobalHotWords for a word list and a start
 * index; its callback stores both and shows the first word. Each updateHit call shows one word,
 * advances hintIndex and reposts mUpdateRunnable on the handler 10000 ms later, and that runnable
 * calls updateHit again. As a LifecycleObserver it restarts the delay on resume, cancels it on
 * pause and clears all pending messages on destroy.
 */
package com.yc.module.common.newsearch.holder;

import android.app.Activity;
import android.os.Handler;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.util.ListUtil;
import com.yc.module.common.config.GlobalHotWords;

import java.util.List;

public class SearchTextComponentV2 implements LifecycleObserver {
    /**
     * This is the delay in milliseconds between words. updateHit and onResume pass the literal
     * 10000 instead of this constant, so any change here must be made in both places too.
     */
    public static final int INTERVAL = 10000;
    private static transient IpChange $ipChange;
    private Activity activity;
    /**
     * The handler is built with the no-argument Handler constructor, so it uses the Looper of the
     * thread that runs this constructor, and mUpdateRunnable runs on that thread.
     */
    private Handler handler;
    /**
     * Holds the index of the next word to show. It can reach or pass the list size, and updateHit
     * then wraps it back to 0.
     */
    private int hintIndex;
    /**
     * Once hintList is set from hotWordsList it is never replaced. A later callback with a new
     * list therefore only changes the index, not the words shown.
     */
    private List<String> hintList;
    List<String> hotWordsList;

    private Runnable mUpdateRunnable = new Runnable() {
        private static transient IpChange $ipChange;

        @Override
        public void run() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "20503")) {
                ipChange.ipc$dispatch("20503", new Object[]{this});
                return;
            }
            SearchTextComponentV2.this.updateHit();
        }
    };
    private TextView textView;

    public SearchTextComponentV2(Activity activity, TextView textView) {
        this.activity = activity;
        this.textView = textView;
        this.handler = new Handler();
        GlobalHotWords.getInstance().fetchHotWordsWithIndex(new GlobalHotWords.IndexCallback() {
            private static transient IpChange $ipChange;

            @Override
            public void onData(List<String> list, int i) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "20511")) {
                    ipChange.ipc$dispatch("20511", new Object[]{this, list, Integer.valueOf(i)});
                    return;
                }
                SearchTextComponentV2.this.hintIndex = i;
                SearchTextComponentV2.this.hotWordsList = list;
                SearchTextComponentV2.this.updateHit();
            }
        });
    }

    private void updateHit() {
        int i;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20544")) {
            ipChange.ipc$dispatch("20544", new Object[]{this});
            return;
        }
        if (this.hintList == null && ListUtil.isNotEmpty(this.hotWordsList)) {
            this.hintList = this.hotWordsList;
        }
        List<String> list = this.hintList;
        // If there is no list or the activity is finishing, nothing is reposted. The runnable
        // chain then stops until onResume posts again.
        if (list != null && !list.isEmpty() && !this.activity.isFinishing()) {
            // For example, with the list [a, b, c] and hintIndex 5: 5 is not below 3, so a (index
            // 0) is shown and hintIndex becomes 1. With hintIndex 2, c is shown and hintIndex
            // becomes 3.
            if (this.hintIndex < this.hintList.size()) {
                i = this.hintIndex;
            } else {
                i = 0;
            }
            String word = this.hintList.get(i);
            this.hintIndex = i + 1;
            TextView textView = this.textView;
            // EditText extends TextView. Setting the hint on an EditText leaves whatever the user
            // has typed untouched.
            if (textView instanceof EditText) {
                textView.setHint(word);
            } else {
                textView.setText(word);
            }
            // Removing the runnable before posting keeps at most one pending, whether updateHit
            // was reached from the callback, the runnable or a post made by onResume.
            this.handler.removeCallbacks(this.mUpdateRunnable);
            this.handler.postDelayed(this.mUpdateRunnable, 10000);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20538")) {
            ipChange.ipc$dispatch("20538", new Object[]{this});
            return;
        }
        // This posts rather than calling updateHit directly, so the next word appears 10000 ms
        // after resume. If no list has arrived by then, the runnable finds it empty and does not
        // repost.
        this.handler.removeCallbacks(this.mUpdateRunnable);
        this.handler.postDelayed(this.mUpdateRunnable, 10000);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20532")) {
            ipChange.ipc$dispatch("20532", new Object[]{this});
            return;
        }
        this.handler.removeCallbacks(this.mUpdateRunnable);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20528")) {
            ipChange.ipc$dispatch("20528", new Object[]{this});
            return;
        }
        // A null token removes every callback and message on this handler, including
        // mUpdateRunnable.
        this.handler.removeCallbacksAndMessages(null);
    }
}
