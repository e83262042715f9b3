/*
 * Adapter view holder that inflates filter_option_layout and hands each entity's list of filter
 * parameters to it.
 */
package com.dalroria.android.filter;

import com.yc.module.common.newsearch.dto.SearchComponentEntity;
import com.yc.sdk.base.adapter.ChildBaseViewHolder;
import com.yc.sdk.base.adapter.CommonAdapter;
import com.dalroria.android.R;

import java.util.List;

public class FilterOptionsViewHolder extends ChildBaseViewHolder<SearchComponentEntity<List<FilterParamDTO>>> {


	@Override
	public int itemViewId() {
		return R.layout.filter_option_layout;
	}

	@Override
	public void afterViewCreated() {

	}

	@Override
	public void bindView(SearchComponentEntity<List<FilterParamDTO>> entity, CommonAdapter adapter) {
		// Binding is skipped if the layout root is not a FilterOptionLayout. setOptions builds
		// only into empty rows, so a recycled view keeps its first options.
		if(view instanceof FilterOptionLayout){
			FilterOptionLayout contentLayout = (FilterOptionLayout)view;
			contentLayout.setOptions(entity.data);
		}

	}
}
