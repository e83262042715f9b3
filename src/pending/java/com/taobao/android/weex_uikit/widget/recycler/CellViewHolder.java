/*
 * Renders one list item per holder through its own MUSInstance, built from the item's template
 * bytes. The first bind creates the instance and renders; later binds refresh it with new data.
 * Items bound while a render is in flight wait in a single pending slot. The success callbacks
 * size the dynamic container to the measured height, re-add the render root, clear the in-flight
 * flag and then replay the pending item. When visibilityEnabled, appear messages are delayed,
 * deduplicated per bound position and gated on being both on screen and in foreground; otherwise
 * attach and detach send appear and disappear directly.
 */
package com.taobao.android.weex_uikit.widget.recycler;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.weex_framework.IMUSRenderListener;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.MUSInstance;
import com.taobao.android.weex_framework.MUSInstanceConfig;
import com.taobao.android.weex_framework.MUSInstanceFactory;
import com.taobao.android.weex_framework.util.RunnableEx;
import com.dalroria.android.R;

public class CellViewHolder extends RecyclerView.ViewHolder implements IMUSRenderListener {

    private static final String TAG = "CellViewHolder";
    private MUSInstance mInstance;
    /**
     * True once mInstance exists and render has started; from then on renderItem calls refresh
     * instead of creating another instance.
     */
    private boolean mPrepared = false;
    /**
     * Set by fatal render, refresh or JS callbacks; renderItem then ignores every later bind for
     * this holder.
     */
    private boolean renderFatal = false;
    /**
     * True from starting a render or refresh until its success callback; binds arriving meanwhile
     * are queued, and appear scheduling waits.
     */
    private boolean refreshing = false;
    private boolean destroyed = false;
    private boolean attached;
    private CellBean currentItem = null;
    /**
     * Holds only the newest item bound during a render, so intermediate items are dropped rather
     * than rendered in turn.
     */
    private CellBean pendingItem = null;
    /**
     * Fixed by the first bound item, because the instance is initialised from those bytes; items
     * carrying a different template object are rejected.
     */
    private RecyclerAdapter.Template template = null;

    private View dynamicContainer;

    protected ViewGroup mParent;
    protected Context mContext;
    protected TemplateLoader templateLoader;
    private String bundleUrl;
    protected boolean visibilityEnabled = false;
    private boolean onScreen = false;
    private boolean inForeground = false;
    private int appearPosition = RecyclerView.NO_POSITION;
    /**
     * -1 before any visibility event, 0 once an appear has been scheduled, 1 after disappear;
     * appearPosition pairs with state 0 to suppress repeat appears.
     */
    private int visibilityState = -1;

    protected int pendingPosition = RecyclerView.NO_POSITION;
    protected int boundPosition = RecyclerView.NO_POSITION;
    private int adapterPosition = RecyclerView.NO_POSITION;


    /**
     * Milliseconds before appear is sent; a disappear inside this window removes the queued
     * runnable.
     */
    private static final int VISIBILITY_DELAY = 100;
    private RunnableEx appearRunnable = new RunnableEx() {
        @Override
        public void safeRun() {
            sendAppear();
        }
    };

    public CellViewHolder(ViewGroup parent, TemplateLoader templateLoader,String bundleUrl) {
        // Inflation is static because the item view must exist before super() runs.
        super(inflateItemView(parent.getContext(), parent));
        this.mParent = parent;
        this.bundleUrl = bundleUrl;
        mContext = parent.getContext();
        dynamicContainer = itemView.findViewById(R.id.mus_dynamic_container);
        this.templateLoader = templateLoader;
    }

    private static View inflateItemView(Context context, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.mus_item_view, parent, false);
    }

    public void onResumeVisible() {
        if (!visibilityEnabled) return;
        inForeground = true;
        updateAppearState();
    }

    public void onPauseVisible() {
        if (!visibilityEnabled) return;
        inForeground = false;
        updateDisappearState();
    }


    /**
     * Records the adapter position, renders, then reports the cell as shown so the visibility
     * logic can schedule appear.
     */
    public void bindItem(int position, CellBean item) {
        this.adapterPosition = position;
        renderItem(position, item);
        onShown();
    }

    private void renderItem(int position, CellBean item) {
       // Assigned before the early returns, so visibility tracking follows the latest bind even
       // when rendering is skipped.
       boundPosition = position;
        if (renderFatal || destroyed) {
            Log.e(TAG, "bind on Fatal/Destroy: " + item + " at " + getAdapterPosition());
            return;
        }
        if (template == null) {
            template = item.template;
        } else if (template != item.template) {
            Log.e(TAG, "template invalid: " + item + " at " + getAdapterPosition());
            return;
        }
        // loadFromCache may fill bytes in place; the second check catches a template that is still
        // unavailable.
        if (template.bytes == null) {
            templateLoader.loadFromCache(template);
        }
        if (template.bytes == null) {
            Log.e(TAG, "模板下载失败: " + item + " at " + getAdapterPosition());
            return;
        }
        // Same object as last rendered, so no refresh is issued.
        if (currentItem == item) {
            Log.i(TAG, "Skip: " + item + " at " + getAdapterPosition());
            return;
        }
        // Example: bind A, then B and C before A finishes; C overwrites B here, and after A's
        // success callback only C is rendered.
        if (refreshing) {
            Log.i(TAG, "去重: " + item + " at " + getAdapterPosition());
            pendingItem = item;
            pendingPosition = position;
            return;
        }
        refreshing = true;
        currentItem = item;
        if (mPrepared) {
            Log.i(TAG, "Refresh: " + item + " at " + getAdapterPosition());
            // The render root is detached before refresh so the success callback can add it back;
            // addView rejects a view that still has a parent.
            View renderRoot = mInstance.getRenderRoot();
            if (renderRoot != null && renderRoot.getParent() != null) {
                ((ViewGroup) renderRoot.getParent()).removeView(renderRoot);
            }
            applyHeight(item);
            mInstance.refresh(item.data, null);
        } else {
            applyHeight(item);
            MUSInstanceConfig config = new MUSInstanceConfig();
            config.setInRecycler(true);
            mInstance = MUSInstanceFactory.getInstance().createInstance(mContext, config);
            mInstance.registerRenderListener(this);
            // TextUtils.isEmpty also covers null, so Uri.parse always receives a non-null string.
            final String dummyUrl = TextUtils.isEmpty(bundleUrl) ? "" : bundleUrl;
            mInstance.initWithData(template.bytes, Uri.parse(dummyUrl));
            mInstance.render(item.data, null);
            Log.i(TAG, "Render: " + item + " at " + getAdapterPosition());
            mPrepared = true;
        }
    }


    private void onShown() {
        if (!visibilityEnabled) return;
        onScreen = true;
        updateAppearState();
    }

    private void onHidden() {
        if (!visibilityEnabled) return;
        onScreen = false;
        inForeground = false;
        updateDisappearState();
    }

    /**
     * Native visibility state is updated whenever an instance exists, but the appear message is
     * only scheduled when on screen, in foreground and not mid-render. Example: position 3 already
     * scheduled (state 0, appearPosition 3) and rebinding 3 does nothing; binding 5 reschedules.
     */
    private void updateAppearState() {
        if (mInstance != null) {
            mInstance.updateNativeState("visibility", "appear");
        }
        if (!onScreen || !inForeground) {
            return;
        }
        if (refreshing) {
            return;
        }
        if (appearPosition == boundPosition && visibilityState == 0) {
            return;
        }
        // Removing first keeps at most one appear runnable queued.
        itemView.removeCallbacks(appearRunnable);
        itemView.postDelayed(appearRunnable, VISIBILITY_DELAY);
        visibilityState = 0;
        appearPosition = boundPosition;
    }

    private void updateDisappearState() {
        if (mInstance != null) {
            mInstance.updateNativeState("visibility", "disappear");
        }
        itemView.removeCallbacks(appearRunnable);
        // Disappear is only sent if an appear was scheduled since the last disappear, so repeated
        // hides send it once.
        if (visibilityState == 0) {
            sendDisappear();
        }
        visibilityState = 1;
        appearPosition = RecyclerView.NO_POSITION;
    }

    public void sendAppear() {
        if (mInstance != null) {
            mInstance.sendInstanceMessage("appear", null);
        }
    }

    public void sendDisappear() {
        if (mInstance != null) {
            mInstance.sendInstanceMessage("disappear", null);
        }
    }

    /**
     * With visibility disabled, onHidden returns early and disappear is sent here on every detach.
     * With it enabled, onHidden has already run updateDisappearState, so this second call finds
     * state 1 and sends no duplicate message.
     */
    public void onDetachedFromWindow() {
        attached = false;
        onHidden();
        if (!visibilityEnabled) {
            if (mInstance != null) {
                mInstance.updateNativeState("visibility", "disappear");
            }
            sendDisappear();
        } else {
            updateDisappearState();
        }
    }

    protected void onAttachedToWindow() {
        attached = true;
        // Without visibility tracking, every attach sends appear; with it, onShown decides.
        if (!visibilityEnabled) {
            if (mInstance != null) {
                mInstance.updateNativeState("visibility", "appear");
            }
            sendAppear();
        }
        onShown();
    }

    protected void applyHeight(CellBean item) {
        // A null item falls back to 600; a non-positive height leaves the container's current
        // height untouched.
        int targetHeight = item != null ? item.getHeight() : 600;
        if (targetHeight > 0) {
            if (dynamicContainer != null && dynamicContainer.getLayoutParams() != null) {
                dynamicContainer.getLayoutParams().height = targetHeight;
            }
        }
    }


    @Override
    public void onPrepareSuccess(MUSInstance instance) {

    }

    @Override
    public void onRenderSuccess(MUSInstance instance) {
        // Stores the measured height in currentItem before it is copied to the container. Example:
        // root height 240 gives item height 240 and a 240 px container; a negative root height
        // falls back to itemView's current height.
        syncRootHeight();
        if (dynamicContainer.getLayoutParams() != null) {
            if (dynamicContainer.getLayoutParams().height != currentItem.height) {
                dynamicContainer.getLayoutParams().height = currentItem.height;
            }
            View view = mInstance.getRenderRoot();
            if (view != null && view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            ((ViewGroup) dynamicContainer).addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            itemView.requestLayout();
        }
        // Cleared before the appear logic, which would otherwise return early, and before
        // flushPendingItem so the queued item is not queued again.
        refreshing = false;
        if (!visibilityEnabled) {
            if (attached) {
                if (mInstance != null) {
                    mInstance.updateNativeState("visibility", "appear");
                }
                sendAppear();
            }
        } else {
            updateAppearState();
        }
        flushPendingItem();
    }

    private void syncRootHeight() {
        if (currentItem != null) {
            int musH = mInstance.getRootHeight();
            int realH = musH < 0 ? itemView.getHeight() : musH;
            currentItem.setHeight(realH);
        }
    }

    @Override
    public void onRenderFailed(MUSInstance instance, int errorCode, String errorMsg, boolean fatal) {
        Log.e(TAG, "Exception At Render: " + currentItem + ":" + errorCode + " -- " + errorMsg);
        if (fatal) {
            // A fatal failure makes renderItem drop all later binds for this holder.
            renderFatal = true;
        }
    }

    @Override
    public void onRefreshSuccess(MUSInstance instance) {
        syncRootHeight();
        if (dynamicContainer.getLayoutParams() != null) {
            if (dynamicContainer.getLayoutParams().height != currentItem.height) {
                dynamicContainer.getLayoutParams().height = currentItem.height;
            }
            View view = mInstance.getRenderRoot();
            if (view != null && view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            ((ViewGroup) dynamicContainer).addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            itemView.requestLayout();
        }
        refreshing = false;
        flushPendingItem();
    }

    /**
     * Pending fields are cleared before rendering, so a bind arriving during this render is stored
     * instead of being wiped.
     */
    private void flushPendingItem() {
        CellBean item = pendingItem;
        if (item != null) {
            int position = pendingPosition;
            pendingItem = null;
            pendingPosition = RecyclerView.NO_POSITION;
            renderItem(position, item);
        }
    }

    @Override
    public void onRefreshFailed(MUSInstance instance, int errorCode, String errorMsg, boolean fatal) {
        Log.e(TAG, "Exception At Refresh: " + currentItem + ":" + errorCode + " -- " + errorMsg);
        if (fatal) {
            renderFatal = true;
        }
    }

    @Override
    public void onJSException(MUSInstance instance, int errno, String msg) {
        Log.e(TAG, "JSException: " + currentItem + ":" + errno + " -- " + msg);
    }

    @Override
    public void onFatalException(MUSInstance instance, int errno, String msg) {
        Log.e(TAG, "JSFatal: " + currentItem + ":" + errno + " -- " + msg);
        renderFatal = true;
    }

    @Override
    public void onForeground(MUSInstance instance) {

    }

    @Override
    public void onDestroyed(MUSDKInstance instance) {

    }

    /**
     * Setting destroyed first makes any later bindItem return before touching the released
     * instance.
     */
    public void destroy() {
        destroyed = true;
        if (mInstance != null) {
            mInstance.destroy();
            ((ViewGroup) itemView).removeAllViews();
            mInstance = null;
        }
    }
}
