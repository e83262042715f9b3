/*
 * Renders a rounded image card and, when its card data is an ItemDTO, routes to that item's action
 * on click after a click animation. The route is resolved during bindViewInner and the listener
 * only launches it, so each bind replaces the target from the previous one. bindView is left empty
 * because all binding happens in bindViewInner.
 */
package com.yc.buss.kidshome.vh;

import android.view.View;

import com.yc.module.cms.dos.ItemDO;
import com.yc.module.cms.dto.ItemDTO;
import com.yc.module.common.R;
import com.yc.sdk.base.LayoutDimens;
import com.yc.sdk.base.adapter.BaseAdapterItem;
import com.yc.sdk.base.adapter.CommonAdapter;
import com.yc.sdk.business.common.dto.ActionDTO;
import com.yc.sdk.module.route.RouteParams;
import com.yc.sdk.module.route.RouterUtils;
import com.yc.sdk.widget.rounded.RoundedImageView;

public class BookMyAccountVH extends BaseAdapterItem<ItemDO> {

    private RoundedImageView ivCardBg;

    @Override
    protected int itemViewId() {
        return R.layout.child_book_my_account_card;
    }

    @Override
    protected void afterViewCreated() {
        ivCardBg = findById(R.id.ivCardBg);
    }

    @Override
    public void bindViewInner(ItemDO ido, Object regionDO) {
        super.bindViewInner(ido, regionDO);

        ivCardBg.setImageUrl(ido.getCDImgUrl());
        // The image and corner radius are set before the ItemDTO check, so they apply even when
        // the card ends up with no click action.
        ivCardBg.setRadius(LayoutDimens.gap8);

        ItemDTO itemDTO = null;
        // instanceof is false for null as well, so null card data takes the same cleared-listener
        // path as data of any other type.
        if (ido.iCardData instanceof ItemDTO) {
            itemDTO = (ItemDTO) ido.iCardData;
        }

        // Without an ItemDTO, the click listener is cleared so a recycled view drops any listener
        // from an earlier bind.
        if (itemDTO == null) {
            view.setOnClickListener(null);
            return;
        }

        ActionDTO actionDTO = itemDTO.action;
        // The route is resolved once per bind with the flag false, so a click launches the action
        // the item had when it was bound.
        final RouteParams routeParams = RouterUtils.routeByActionAndFlag(getContext(), actionDTO, false);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // The route launches inside the animation's runnable, so navigation waits for
                // playClickAnimation to run it.
                playClickAnimation(new Runnable() {
                    @Override
                    public void run() {
                        RouterUtils.launchRoute(routeParams);
                    }
                }, view);
            }
        });

    }

    @Override
    protected void bindView(ItemDO ido, CommonAdapter homeFeedAdapter) {

    }
}
