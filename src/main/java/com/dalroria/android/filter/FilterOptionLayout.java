/*
 * Container that lays filter groups out in two rows, found by id, building one FilterGroupItemView
 * per parameter type. It later reads back each group's selected option. Groups of type "category"
 * go in the second row and all others in the first. setOptions needs the children with ids
 * filter_row_1 and filter_row_2 to exist, and getFilterParamsValues collects the current
 * selections keyed by parameter type.
 */
package com.dalroria.android.filter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.dalroria.android.R;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FilterOptionLayout extends LinearLayout{
	public FilterOptionLayout(Context context) {
		super(context);
	}

	public FilterOptionLayout(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public FilterOptionLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * Options are built only while both rows are empty. Later calls keep the existing views and ignore
	 * the new list.
	 */
	public void setOptions(List<FilterParamDTO> paramTypes){
		LinearLayout contentLayout1 = (LinearLayout) findViewById(R.id.filter_row_1);
		LinearLayout contentLayout2 = (LinearLayout) findViewById(R.id.filter_row_2);
		if(contentLayout1.getChildCount() == 0 && contentLayout2.getChildCount() == 0){
			for (FilterParamDTO paramType : paramTypes) {
				LinearLayout contentLayout;
				// Only "category" goes to row 2; every other type, including unknown ones, goes to
				// row 1.
				if("category".equals(paramType.paramType)){
					contentLayout = contentLayout2;
				}else {
					contentLayout = contentLayout1;
				}
				FilterGroupItemView filterItem = new FilterGroupItemView(getContext());
				filterItem.setOrientation(LinearLayout.HORIZONTAL);
				filterItem.setParamsInfo(paramType.paramType, paramType.paramList);
				LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				// Each group after the first in a row gets a dp36 left margin to space the groups
				// apart.
				if(contentLayout.getChildCount() != 0){
					layoutParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.child_normal_dp36);
				}
				contentLayout.addView(filterItem, layoutParams);
			}
		}
	}


	/**
	 * Row 1 entries come first in LinkedHashMap order. A type found in both rows keeps its row 1
	 * position but takes the row 2 value, and a group with no selection maps to null.
	 */
	public Map<String, FilterParamTranslateDTO> getFilterParamsValues(){
		Map<String, FilterParamTranslateDTO> filterValues = new LinkedHashMap<>();
		LinearLayout contentLayout1 = (LinearLayout) findViewById(R.id.filter_row_1);
		LinearLayout contentLayout2 = (LinearLayout) findViewById(R.id.filter_row_2);
			for (int i = 0; i < contentLayout1.getChildCount(); i++) {
			View child = contentLayout1.getChildAt(i);
			if(child instanceof FilterGroupItemView){
				FilterGroupItemView filterItem = (FilterGroupItemView) child;
				filterValues.put(filterItem.getParamType(), filterItem.getSelectedParamValue());
			}
		}
			for (int i = 0; i < contentLayout2.getChildCount(); i++) {
			View child = contentLayout2.getChildAt(i);
			if(child instanceof FilterGroupItemView){
				FilterGroupItemView filterItem = (FilterGroupItemView) child;
				filterValues.put(filterItem.getParamType(), filterItem.getSelectedParamValue());
			}
		}
		return filterValues;
	}
}
