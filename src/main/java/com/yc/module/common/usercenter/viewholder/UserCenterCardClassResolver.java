/*
 * Maps a data item to the view-holder class that renders it in the user-center list. Four child
 * DTO types all share the generic card holder, and every other item falls through to the parent
 * mapper's rules.
 */
package com.yc.module.common.usercenter.viewholder;

import com.yc.buss.picturebook.dto.ChildPurchasedPictureBookDTO;
import com.yc.buss.picturebook.dto.ChildShowPackageDTO;
import com.yc.module.common.dto.ChildBrandDTO;
import com.yc.module.common.usercenter.dto.ChildUserCenterShowDTO;
import com.yc.sdk.base.adapter.BaseAdapterItem;
import com.yc.sdk.base.adapter.DtoTypeMapper;
import com.yc.sdk.base.card.BaseCardVH;
import com.yc.sdk.business.common.dto.base.BaseDTO;

/**
 * 处理 卡片UI与对应数据的自动匹配
 * <p>
 * UserCenterShow
 */
public class UserCenterCardClassResolver extends DtoTypeMapper {
    @Override
    public Class resolveHolderClass(Object object) {
        // Any object that is not a BaseDTO fails this cast with a ClassCastException, so only DTOs
        // may reach this mapper.
        return resolveHolderClassByDto((BaseDTO) object);
    }

    @Override
    public Class<? extends BaseAdapterItem> resolveHolderClassByDto(BaseDTO pDto) {
        // A null DTO matches none of the instanceof checks and goes to the parent mapper.
        if (pDto instanceof ChildBrandDTO || pDto instanceof ChildPurchasedPictureBookDTO || pDto instanceof ChildShowPackageDTO || pDto instanceof ChildUserCenterShowDTO) {

            return BaseCardVH.class;

        } else {
            return super.resolveHolderClassByDto(pDto);
        }


    }

}
