/*
 * Picks the view holder class for each item in the brand grid: brand, purchased picture book, show
 * package and show DTOs all use BaseCardVH, and every other type falls back to DtoTypeMapper's own
 * mapping.
 */
package com.dalroria.android.brand;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.buss.picturebook.dto.ChildPurchasedPictureBookDTO;
import com.yc.buss.picturebook.dto.ChildShowPackageDTO;
import com.yc.module.common.dto.ChildBrandDTO;
import com.yc.sdk.base.adapter.BaseAdapterItem;
import com.yc.sdk.base.adapter.DtoTypeMapper;
import com.yc.sdk.base.card.BaseCardVH;
import com.yc.sdk.business.common.dto.ChildShowDTO;
import com.yc.sdk.business.common.dto.base.BaseDTO;

public class BrandCardAdapter extends DtoTypeMapper {
    private static transient IpChange $ipChange;

    @Override
    public Class resolveHolderClass(Object object) {
        // An item that is not a BaseDTO throws ClassCastException here; this method has no support
        // check of its own and relies on the one in resolveHolderClassByDto.
        BaseDTO baseDTO = (BaseDTO) object;
        return resolveHolderClassByDto(baseDTO);
    }

    @Override
    public Class<? extends BaseAdapterItem> resolveHolderClassByDto(BaseDTO baseDTO) {
        if (!AndroidInstantRuntime.support($ipChange,"24619")) {
            // instanceof also matches subclasses, while a null DTO fails all four tests and goes
            // to the superclass.
            if (baseDTO instanceof ChildBrandDTO ||
                    baseDTO instanceof ChildPurchasedPictureBookDTO ||
                    baseDTO instanceof ChildShowPackageDTO ||
                    baseDTO instanceof ChildShowDTO) {
                return BaseCardVH.class;
            }
            return super.resolveHolderClassByDto(baseDTO);
        }else{
            return  (Class<? extends BaseAdapterItem>) $ipChange.ipc$dispatch("24619",new Object[]{this,baseDTO});
        }
    }
}
