/*
 * A section adapter for vlayout's DelegateAdapter. It owns one LayoutHelper and an item count, and
 * reads its items from the parent ChildDelegateAdapter's shared data list instead of holding its
 * own. The RecyclerView callbacks forward to bindHolder, bindHolderWithOffset, createHolder and
 * recycleHolder. Holders come from an ICmsSubAdapterHelper service chosen by the layout manager's
 * orientation, and view types come from the public typeResolver. typeResolver must be set and
 * setTempStartPosition called with the section's first shared index before types are requested.
 * The fragment passed to the helper is whatever setFragment last stored.
 */
package com.yc.module.cms.view;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.Logger2;
import com.yc.module.cms.ChildDelegateAdapter;
import com.yc.module.cms.activity.ChildCMSActivity;
import com.yc.module.cms.dos.ComponentDO;
import com.yc.module.cms.util.CmsHelper;
import com.yc.module.cms.view.area.ViewTypeResolver;
import com.yc.sdk.base.adapter.BaseAdapterItem;
import com.yc.sdk.base.adapter.IRecyclerViewRecycled;
import com.yc.sdk.base.adapter.RecyclerViewHolder;
import com.yc.sdk.base.fragment.ChildOneFragment;
import com.yc.sdk.business.common.dto.base.BaseDTO;
import com.yc.sdk.business.service.ICmsSubAdapterHelperForH;
import com.yc.sdk.business.service.ICmsSubAdapterHelperForV;
import com.yc.sdk.business.service.ISubAdapter;

public class SubAdapter extends DelegateAdapter.Adapter implements ITempPosition {
    private static transient IpChange $ipChange;
    public ChildDelegateAdapter delegateAdapter;
    private ChildOneFragment fragment;
    private LayoutHelper mLayoutHelper;
    public Context context;
    public ComponentDO componentDO;
    /**
     * Number of rows this section reports; setItemCount only stores it and sends no change
     * notification.
     */
    private int mItemCount;
    /**
     * Offset of this section's first item in delegateAdapter's data, added to local positions in
     * getItemViewType; it stays 0 until set.
     */
    private int tempStartPosition;
    /**
     * Must be assigned before the first layout, because getItemViewType dereferences it.
     */
    public ViewTypeResolver typeResolver;

    /**
     * Each callback casts to RecyclerViewHolder, so every holder this adapter receives must be
     * one; createHolder supplies them.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((RecyclerViewHolder) holder, position);
    }

    /**
     * DelegateAdapter passes both the local offset and the position in the whole list; binding
     * uses the latter.
     */
    @Override
    protected void onBindViewHolderWithOffset(RecyclerView.ViewHolder holder, int offset, int offsetTotal) {
        bindHolderWithOffset((RecyclerViewHolder) holder, offset, offsetTotal);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        return createHolder(parent, type);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        recycleHolder((RecyclerViewHolder) holder);
    }

    public void setItemCount(int mItemCount) {
        if (AndroidInstantRuntime.support($ipChange, "16558")) {
            $ipChange.ipc$dispatch("16558", new Object[]{this, Integer.valueOf(mItemCount)});
        } else {
            this.mItemCount = mItemCount;
        }
    }

    public void setFragment(ChildOneFragment fragment) {
        if (AndroidInstantRuntime.support($ipChange, "16555")) {
            $ipChange.ipc$dispatch("16555", new Object[]{this, fragment});
        } else {
            this.fragment = fragment;
        }
    }

    public SubAdapter(LayoutHelper layoutHelper, int mItemCount, Context context, ChildDelegateAdapter delegateAdapter) {
        this.mLayoutHelper = layoutHelper;
        this.mItemCount = mItemCount;
        this.context = context;
        this.delegateAdapter = delegateAdapter;
    }

    /**
     * Returns the helper given to the constructor, the same instance on every call.
     */
    public LayoutHelper onCreateLayoutHelper() {
        if (AndroidInstantRuntime.support($ipChange, "16544")) {
            return (LayoutHelper) $ipChange.ipc$dispatch("16544", new Object[]{this});
        }
        return this.mLayoutHelper;
    }

    public void bindHolder(RecyclerViewHolder holder, int position) {
        if (AndroidInstantRuntime.support($ipChange, "16536")) {
            $ipChange.ipc$dispatch("16536", new Object[]{this, holder, Integer.valueOf(position)});
        }
    }

    public RecyclerViewHolder createHolder(ViewGroup parent, int type) {
        ISubAdapter adapterHelper;
        if (AndroidInstantRuntime.support($ipChange, "16550")) {
            return (RecyclerViewHolder) $ipChange.ipc$dispatch("16550", new Object[]{this, parent, Integer.valueOf(type)});
        }
        // Orientation 0 is horizontal and uses the H helper. Vertical lists use the V helper.
        if (this.delegateAdapter.getLayoutManager().getOrientation() == 0) {
            adapterHelper = ServiceManager.getService(ICmsSubAdapterHelperForH.class);
        } else if (this.context instanceof ChildCMSActivity) {
            adapterHelper = ServiceManager.getService(ICmsSubAdapterHelperForV.class);
        } else {
            adapterHelper = ServiceManager.getService(ICmsSubAdapterHelperForV.class);
        }
        // The current fragment is passed along, or null if setFragment was never called.
        RecyclerViewHolder holder = adapterHelper.getViewHolder(type, this.context, parent, this.fragment);
        Logger2.debug("SubAdapter", "onCreateViewHolder:  RecyclerViewHolder=" + holder);
        return holder;
    }

    public void recycleHolder(RecyclerViewHolder holder) {
        if (AndroidInstantRuntime.support($ipChange, "16553")) {
            $ipChange.ipc$dispatch("16553", new Object[]{this, holder});
            return;
        }
        // After the base handling, items that implement IRecyclerViewRecycled are told their view
        // was recycled.
        super.onViewRecycled(holder);
        if (holder.getItem() instanceof IRecyclerViewRecycled) {
            ((IRecyclerViewRecycled) holder.getItem()).onViewRecycled();
        }
    }

    protected void bindHolderWithOffset(RecyclerViewHolder holder, int offset, int offsetTotal) {
        if (AndroidInstantRuntime.support($ipChange, "16540")) {
            $ipChange.ipc$dispatch("16540", new Object[]{this, holder, Integer.valueOf(offset), Integer.valueOf(offsetTotal)});
            return;
        }
        super.onBindViewHolderWithOffset(holder, offset, offsetTotal);
        BaseAdapterItem v = holder.getItem();
        if (CmsHelper.debugEnabled) {
            Logger2.error("SubAdapter", "onBindViewHolderWithOffset1:  position=" + offset + " offsetTotal=" + offsetTotal + " adapte=" + this);
            Logger2.error("SubAdapter", "onBindViewHolderWithOffset2:  RecyclerViewHolder= " + holder);
        }
        // offsetTotal indexes the shared list: a section starting at 10 binding its third row gets
        // 12 and reads data item 12.
        Object data = this.delegateAdapter.getData().get(offsetTotal);
        if (CmsHelper.debugEnabled) {
            Logger2.error("SubAdapter", "onBindViewHolderWithOffset3:  data=" + data + " type=" + v);
        }
        // The item receives the global index, the raw data object and the parent adapter's tag.
        v.bindData(offsetTotal, data, this.delegateAdapter.getTag());
    }

    public int getItemCount() {
        if (AndroidInstantRuntime.support($ipChange, "16531")) {
            return ((Integer) $ipChange.ipc$dispatch("16531", new Object[]{this})).intValue();
        }
        return this.mItemCount;
    }

    public int getItemViewType(int position) {
        if (AndroidInstantRuntime.support($ipChange, "16533")) {
            return ((Integer) $ipChange.ipc$dispatch("16533", new Object[]{this, Integer.valueOf(position)})).intValue();
        }
        // Local position plus tempStartPosition selects the item: with start 10, position 2 reads
        // data item 12. The cast requires that element to be a BaseDTO.
        int ret = this.typeResolver.resolveViewType(position, (BaseDTO) this.delegateAdapter.getData().get(this.tempStartPosition + position));
        if (CmsHelper.debugEnabled) {
            Logger2.error("SubAdapter", "getItemViewType1: ret=" + ret + " subadapter=" + this);
        }
        // A resolved type of 0 is treated as unresolved and throws. The message uses toString,
        // which adds the component so the failing section is identifiable.
        if (ret == 0) {
            throw new IllegalArgumentException("ret ==0 subadapter=" + this);
        }
        return ret;
    }

    public String toString() {
        if (AndroidInstantRuntime.support($ipChange, "16564")) {
            return (String) $ipChange.ipc$dispatch("16564", new Object[]{this});
        }
        // When componentDO is set, it is appended after a double dash, so logs and exception
        // messages name the section's component.
        String ret = super.toString();
        if (this.componentDO != null) {
            return ret + "--" + this.componentDO;
        }
        return ret;
    }

    /**
     * Expected to be called with the section's starting index before getItemViewType runs.
     */
    public void setTempStartPosition(int tempStartPosition) {
        if (AndroidInstantRuntime.support($ipChange, "16562")) {
            $ipChange.ipc$dispatch("16562", new Object[]{this, Integer.valueOf(tempStartPosition)});
        } else {
            this.tempStartPosition = tempStartPosition;
        }
    }
}
