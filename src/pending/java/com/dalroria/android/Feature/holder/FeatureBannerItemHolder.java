/*
 * Binds one banner item to a single image view whose tap opens the item's trimmed URL. initView
 * injects the annotated view from rootView. bindData sets the image and tap only when the image
 * URL is non-empty.
 */
package com.dalroria.android.Feature.holder;

import com.dalroria.android.R;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.draralor.service.YoukuService;
import com.draralor.service.jump.IJump;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dalroria.android.Adapter.BaseHolder;
import com.dalroria.android.Adapter.BaseItemInfo;
import com.dalroria.android.Feature.netBean.FeatureResult;

import java.util.List;

public class FeatureBannerItemHolder extends BaseHolder<FeatureResult.Result.Modules.Infos> {

	protected FeatureBannerItemHolder() {
		super(null);
	}

	@InjectView(R.id.simpleDraweeView)
	public SimpleDraweeView simpleDraweeView;

	@Override
	public List<BaseItemInfo> getDataList() {
		return null;
	}

	@Override
	public String getContentId() {
		return null;
	}

	@Override
	public void initView() {
		ButterKnife.inject(this, rootView);
	}

	@Override
	public void bindData(final FeatureResult.Result.Modules.Infos info) {

		// A null item leaves the image and click listener from the previous bind in place.
		if (info == null) {
			return;
		}

		if (!TextUtils.isEmpty(info.img_for_aphone)) {
			simpleDraweeView.setImageURI(info.img_for_aphone);

			simpleDraweeView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
                    if (info.url == null) {
                        return;
                    }
                    YoukuService.getService(IJump.class).jumpToUri(getActivity(), Uri.parse(info.url.trim()));
				}
			});
		}else{
			// Clearing the listener stops a reused view from still opening an earlier item's URL.
			simpleDraweeView.setOnClickListener(null);
		}

	}
}
