/*
 * List row that inflates the recommendation title layout and loads a fixed remote image into it.
 * The bound DownloadRecommendTitleDTO is not read, so every such row looks the same.
 */
package com.yc.module.common.usercenter.viewholder;

import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.yc.module.common.R;
import com.yc.module.common.usercenter.dto.DownloadRecommendTitleDTO;
import com.yc.sdk.base.adapter.BaseAdapterItem;
import com.yc.sdk.base.adapter.CommonAdapter;

public class DownloadRecommendTitleVH extends BaseAdapterItem<DownloadRecommendTitleDTO> {
	private TUrlImageView titleImg;

	@Override
	protected int itemViewId() {
		return R.layout.download_recommend_title;
	}

	@Override
	protected void afterViewCreated() {
		// The view found under this id is cast to TUrlImageView, so the layout must declare that
		// view type there.
		titleImg = (TUrlImageView) findById(R.id.tvRecommendTitle);
	}

	@Override
	protected void bindView(DownloadRecommendTitleDTO data, CommonAdapter adapter) {
		titleImg.setImageUrl("https://images.example/imgextra/recommend-title-105-642.png");
	}
}
