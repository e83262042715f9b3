/*
 * Base RecyclerView view holder that binds item data to views and handles long presses. bind
 * stores an activity reference, passes the item's data to bindData and turns on long-press
 * handling. A long press checks the network and, for an item with a content id, runs the
 * IForbidden check and reports the outcome to onForbiddenResult. The activity is held only weakly,
 * and the helpers treat a cleared reference as gone.
 */
package com.dalroria.android.Adapter;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.draralor.service.YoukuService;
import com.draralor.service.forbidden.IForbidden;
import com.dalroria.android.R;
import com.dalroria.android.User.Utils.Util;
import com.dalroria.android.Utils.AudioUtils;
import com.dalroria.android.Utils.Utils;

import java.lang.ref.WeakReference;
import java.util.List;

public abstract class BaseHolder<T> extends RecyclerView.ViewHolder implements View.OnLongClickListener {
    protected View rootView;
    protected Context context;
    protected WeakReference<Activity> activityRef;

    public BaseHolder(View root) {
        super(root);
        rootView = root;
        // Runs inside this constructor, before any subclass field initializers, so subclass fields
        // assigned in their declarations are not yet set when initView runs.
        initView();
    }

    public View findChildView(int id) {
        return rootView.findViewById(id);
    }

    public void bind(BaseItemInfo info, WeakReference<Activity> ref) {
        if (ref != null) {
            Activity act = ref.get();
            if (act != null) {
                // Without a live activity, context keeps the value from an earlier bind, or null
                // on the first bind.
                context = act.getApplicationContext();
            }
        }
        activityRef = ref;
        if (info != null) {
            // info's data must be a T; the cast is unchecked, so a mismatch only shows up inside
            // bindData.
            bindData((T) info.getData());
            if (this.itemView != null) {
                this.itemView.setOnLongClickListener(this);
            }
        }
    }

    public abstract void initView();

    public abstract void bindData(T data);

    public abstract String getContentId();

    public abstract List<BaseItemInfo> getDataList();

    @Override
    public boolean onLongClick(final View v) {
        if (!Util.isNetworkAvailable()) {
            Utils.showToastRes(R.string.none_network);
            AudioUtils.playResource(getActivity(), R.raw.audio_no_internet, (MediaPlayer.OnCompletionListener) null);
            return true;
        } else {
            // An empty content id falls through to return false, leaving the long press
            // unconsumed.
            if (!TextUtils.isEmpty(getContentId())) {
                YoukuService.getService(IForbidden.class).checkForbidden(v.getContext(), getContentId(), true, new IForbidden.OnForbiddenCallBack() {
                    @Override
                    public void onSuccess(String s) {
                        if (getDataList() != null && getDataList().size() > 0) {
                        }
                        // Both outcomes go to onForbiddenResult, true on success, along with the
                        // message string from the service.
                        onForbiddenResult(true, s);
                    }

                    @Override
                    public void onFailure(String s) {
                        onForbiddenResult(false, s);
                    }
                });
                return true;
            }
        }
        return false;
    }

    /**
     * Hook for subclasses; does nothing by default.
     */
    public void onForbiddenResult(boolean success, String message) {

    }

    public Activity getActivity() {
        if (activityRef != null) {
            return activityRef.get();
        } else {
            return null;
        }
    }

    public boolean isActivityFinishing() {
        // A missing or cleared reference counts as finishing, so callers skip work when there is
        // no activity.
        if (this.activityRef == null) {
            return true;
        }
        Activity act = this.activityRef.get();
        if (act != null) {
            return act.isFinishing();
        }
        return true;
    }
}
