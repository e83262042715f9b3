/*
 * Holds one page of the rotating banner. The card is sized to 336 by 160 dp with a placeholder
 * image, and binding loads the item's image and sets click and long-click handlers.
 */
package com.yc.module.cms.view.holder;

import android.view.View;

import com.yc.module.cms.dos.ItemDO;
import com.yc.module.common.R;
import com.yc.sdk.base.adapter.CommonAdapter;
import com.yc.sdk.module.route.RouteParams;
import com.yc.sdk.module.route.RouterUtils;

public class BannerCardVH extends CmsCardVH {

	@Override
	public void afterViewCreated() {
		super.afterViewCreated();
		cardView.setCardMode(0);
		cardView.updateViewSize(dp2px(336), dp2px(160));
		cardView.setPlaceHoldImageResId(R.drawable.child_ip_card_normal);
	}

	@Override
	protected void bindView(final ItemDO ido, CommonAdapter adapter) {
		// A null item returns before any listener or image is set, so a reused holder keeps what
		// it had.
		if (ido == null) {
			return;
		}
		// A click reports first and builds the route params from the item at once. The route is
		// launched only when the click animation runs its Runnable.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				reportClick();
				final RouteParams params = ido.clickAction(BannerCardVH.this, false);
				playClickAnimation(new Runnable() {
					@Override
					public void run() {
						RouterUtils.launchRoute(params);
					}
				}, view);
			}
		});
		view.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// The item's own result decides whether the long click is consumed.
				return ido.longClickAction(BannerCardVH.this);
			}
		});
		cardView.setImgUrl(ido.getCDImgUrl());
	}

}
