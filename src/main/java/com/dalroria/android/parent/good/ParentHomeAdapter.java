/*
 * Maps parent-channel DTOs to row holder classes and view types for the shared adapter. The static
 * table keys holder classes by the type string of a ParentHomeDataDTO. resolveHolderClassByDto
 * looks that key up, and getDtoViewType turns the same key into an int, so each type string gets
 * one holder class and one view type. DTOs of any other class, or with a key missing from the
 * table, fall back to EmptyViewHolder.
 */
package com.dalroria.android.parent.good;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.sdk.base.adapter.BaseAdapterItem;
import com.yc.sdk.base.adapter.DtoTypeMapper;
import com.yc.sdk.business.common.dto.base.BaseDTO;
import com.dalroria.android.home.holder.EmptyViewHolder;
import com.dalroria.android.parent.dto.ParentHomeDataDTO;
import com.dalroria.android.parent.good.vh.AccountVH;
import com.dalroria.android.parent.good.vh.LearnBannerVH;
import com.dalroria.android.parent.good.vh.LearnVipMemberVH;
import com.dalroria.android.parent.good.vh.ParentBabyVH;
import com.dalroria.android.parent.good.vh.ParentManagerVH;
import com.dalroria.android.parent.good.vh.VipMemberVH;

import java.util.HashMap;
import java.util.Map;

/**
 * 家长频道提供数据转view
 */
public class ParentHomeAdapter extends DtoTypeMapper {

    private static transient IpChange $ipChange;
    /**
     * Shared mutable registry filled once in the static block; a new row type needs an entry here
     * as well as its holder class.
     */
    public static Map<String, Class<? extends BaseAdapterItem>> viewHolderClasses = new HashMap<>();

    static {
        viewHolderClasses.put("account", AccountVH.class);
        viewHolderClasses.put("member_guide", VipMemberVH.class);
        viewHolderClasses.put("learn_member_guide", LearnVipMemberVH.class);
        viewHolderClasses.put("parent_baby", ParentBabyVH.class);
        viewHolderClasses.put("parent_manager", ParentManagerVH.class);
        viewHolderClasses.put("banner", LearnBannerVH.class);
    }

    @Override
    public Class resolveHolderClass(Object dto) {
        // The untyped overrides cast to BaseDTO and delegate, so the adapter must pass BaseDTO
        // instances or the cast throws ClassCastException.
        return resolveHolderClassByDto((BaseDTO) dto);
    }

    @Override
    public int getItemViewType(Object dto) {
        return getDtoViewType((BaseDTO) dto);
    }

    @Override
    public Class<? extends BaseAdapterItem> resolveHolderClassByDto(BaseDTO baseDTO) {
        IpChange ipChange = $ipChange;
        // When the instant runtime reports support for this method id, the call is forwarded to
        // the IpChange dispatcher and its result is returned instead of running the body below.
        if (AndroidInstantRuntime.support(ipChange, "29290")) {
            return (Class) ipChange.ipc$dispatch("29290", new Object[]{this, baseDTO});
        } else if (baseDTO instanceof ParentHomeDataDTO) {
            Class<? extends BaseAdapterItem> cls = viewHolderClasses.get(((ParentHomeDataDTO) baseDTO).type);
            if (cls != null) {
                return cls;
            }
            return EmptyViewHolder.class;
        } else {
            return EmptyViewHolder.class;
        }
    }

    @Override
    public int getDtoViewType(BaseDTO baseDTO) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29294")) {
            return ((Integer) ipChange.ipc$dispatch("29294", new Object[]{this, baseDTO})).intValue();
        } else if (baseDTO instanceof ParentHomeDataDTO) {
            // The type string's hashCode is the view type, so every "banner" row shares one int,
            // matching the single LearnBannerVH returned for that key.
            return ((ParentHomeDataDTO) baseDTO).type.hashCode();
        } else {
            return super.getDtoViewType(baseDTO);
        }
    }

}
