/*
 * Shows the first two items of a module as two equal tiles, each with an image, a title and a tap
 * that opens the item's URL. A module with one item keeps the second tile invisible. A null or
 * empty module leaves both tiles untouched.
 */
package com.dalroria.android.Feature.holder;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.draralor.service.YoukuService;
import com.draralor.service.jump.IJump;
import com.draralor.utils.Util;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dalroria.android.Adapter.BaseItemInfo;
import com.dalroria.android.Feature.netBean.FeatureResult;
import com.dalroria.android.Feature.utils.FeatureManager;
import com.dalroria.android.R;

import java.util.List;

public class FeatureAdvsHolder extends FeatureBaseHolder {

	@InjectView(R.id.advs_1)
	public View advs1;

	@InjectView(R.id.advs_2)
	public View advs2;

	public FeatureAdvsHolder(View rootView) {
		super(rootView);
	}

	@Override
	public List<BaseItemInfo> getDataList() {
		return null;
	}

	@Override
	public String getContentId() {
		return null;
	}

	@Override
	protected void renderModules(final FeatureResult.Result.Modules modules) {

		if (modules == null || modules.infos == null || modules.infos.size() == 0) {
			return;
		}

		FeatureResult.Result.Modules.Infos info = modules.infos.size() > 0 ? modules.infos.get(0) : null;
		bindAdv(advs1, info, 1);

		info = modules.infos.size() > 1 ? modules.infos.get(1) : null;
		bindAdv(advs2, info, 2);
	}

	private void bindAdv(View adv, final FeatureResult.Result.Modules.Infos info, int index) {
		// Subtracts twice dip2px(62) and one dip2px(16) from the longer screen side, halves the
		// rest, then applies a 750 to 297 ratio for the height. At density 2 on a 1920 px side,
		// this gives (1920 - 248 - 32) / 2 = 820 wide and 820 * 297 / 750 = 324 high.
		final int containerWidth = (FeatureManager.getMaxScreenSide() - Util.dip2px(62) * 2 - Util.dip2px(16)) / 2;
		final int containerHeight = containerWidth * 297 / 750;


		// The tile's parent must be a RelativeLayout, or this cast fails.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) adv.getLayoutParams();
		layoutParams.width = containerWidth;
		layoutParams.height = containerHeight;
		adv.setLayoutParams(layoutParams);

		if (info == null) {
			// INVISIBLE, unlike GONE, keeps the tile's space in the layout.
			adv.setVisibility(View.INVISIBLE);
		} else {
			adv.setVisibility(View.VISIBLE);

			SimpleDraweeView image = (SimpleDraweeView) adv.findViewById(R.id.image);
			String img_for_aphone = info.img_for_aphone;
			// An empty URL passes a null Uri instead of parsing an empty string.
			image.setImageURI(TextUtils.isEmpty(img_for_aphone) ? null : Uri.parse(img_for_aphone));

			TextView title = (TextView) adv.findViewById(R.id.title);
			String t = info.title;
			// An empty title clears the view, so no text from an earlier item remains.
			title.setText(TextUtils.isEmpty(t) ? "" : t);

			// A new listener is set on each bind and captures the current info.
			adv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Jumps only when checkNoNetwork returns false and info.url is non-null.
					if(!checkNoNetwork() && info.url != null){
						YoukuService.getService(IJump.class).jumpToUri(getActivity(), Uri.parse(info.url.trim()));
					}
				}
			});
		}
	}
}
