/*
 * Horizontal row of selectable text options for one filter parameter, with a nine-patch highlight
 * that slides between them. setParamsInfo stores the type and list, then adds one option per entry
 * with thin separators between and the first one selected. A click on an unselected option swaps
 * the selection, broadcasts the new value, tweens the highlight from the old option's bounds to
 * the new one, and scrolls a HorizontalScrollView grandparent when the option ends past the
 * screen's right edge. dispatchDraw paints the highlight under the children, moving it while the
 * tween runs and pinning it to the selected option afterwards; clicks are also reported to the
 * tracking service.
 */
package com.dalroria.android.filter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.sdk.base.activity.ChildBaseActivity;
import com.yc.sdk.business.service.IUTBase;
import com.yc.sdk.widget.ChildTextView;
import com.dalroria.android.R;
import com.dalroria.android.f.TweenRunner;
import com.dalroria.android.f.TweenSource;
import com.dalroria.android.f.ValueTween;

import java.util.HashMap;
import java.util.List;

public class FilterGroupItemView extends LinearLayout{
	private String paramType;
	private List<FilterParamTranslateDTO> paramList;
	/**
	 * Loaded in init from each constructor; the cast needs the drawable resource to be a
	 * nine-patch.
	 */
	private NinePatchDrawable focusDrawable;

	/**
	 * Reused buffer for getLocationOnScreen, so a click allocates no new array.
	 */
	private int[] location = new int[2];

	/**
	 * Bounds of the old and new option in this view's coordinates, set on click and read by
	 * drawFocus while the tween runs.
	 */
	private Rect fromRect = new Rect();
	private Rect toRect = new Rect();
	/**
	 * Runs from 0 to 1 over 150. The same runner drives drawFocus and the click guard, so a click
	 * during the slide is ignored.
	 */
	private TweenSource tweenSource = new ValueTween.TweenValues(0.0f, 1.0f, 150);
	private TweenRunner tweenRunner = new TweenRunner(tweenSource);

	public FilterGroupItemView(Context context) {
		super(context);
		init();
	}

	public FilterGroupItemView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public FilterGroupItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		focusDrawable = (NinePatchDrawable) getResources().getDrawable(R.drawable.child_search_tag_blue_small);
	}

	/**
	 * Each call adds views and never removes earlier ones, so it is meant to be set once per view.
	 */
	public void setParamsInfo(String paramType, List<FilterParamTranslateDTO> paramList){
		this.paramType = paramType;
		this.paramList = paramList;
		addOptionViews();
	}

	/**
	 * paramList must not be null. An empty list adds nothing and leaves no option selected.
	 */
	public void addOptionViews(){
		int index = 0;
		for (FilterParamTranslateDTO param : paramList) {
			// A separator goes before every option but the first, so 3 options make 5 children.
			if(index != 0){
				View separatorLine = new View(getContext());
				LayoutParams layoutParams = new LayoutParams(getResources().getDimensionPixelSize(R.dimen.child_normal_dp1), getResources().getDimensionPixelSize(R.dimen.child_normal_dp6));
				layoutParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.child_normal_dp4);
				layoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.child_normal_dp4);
				layoutParams.gravity = Gravity.CENTER_VERTICAL;
				separatorLine.setBackgroundColor(getResources().getColor(R.color.filter_option_separator_line_color));
				addView(separatorLine, layoutParams);
			}
			// Inflating with this view as root attaches the new item, so it is read back as the
			// last child; the item layout's root must be a ChildTextView.
			LayoutInflater.from(getContext()).inflate(R.layout.filter_text_item, this);
			ChildTextView optionView = (ChildTextView) getChildAt(getChildCount() - 1);
			optionView.setText(param.showText);
			optionView.setTag(param);
			optionView.setOnClickListener(optionClickListener);
			// The first option starts selected, which is where the highlight sits before any
			// click.
			if(index == 0){
				optionView.setSelected(true);
			}
			index ++;
		}
	}

	private View.OnClickListener optionClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Clicks on the current option or during a slide return here, so fromRect and toRect
			// never change mid-animation and no tracking fires.
			if(v.isSelected() || tweenRunner.isRunning()){
				return;
			}
			View selectView = null;
			View deselectView = null;
			for (int i=0; i<getChildCount(); i++) {
				View optionView = getChildAt(i);
				if (optionView instanceof ChildTextView) {
					if (v == optionView) {
						selectView = optionView;
					}else if (optionView.isSelected()) {
						deselectView = optionView;
					}
				}
			}
			// With no previously selected option nothing changes here, but the click is still
			// tracked below.
			if(deselectView != null && selectView != null){
				deselectView.setSelected(false);
				selectView.setSelected(true);
				// Sent after the swap, so getSelectedParamValue already returns the new option.
				sendFilterChangedBroadcast(paramType, getSelectedParamValue());

				// Child bounds are relative to this view, the same frame drawFocus paints in.
				fromRect.set(deselectView.getLeft(), deselectView.getTop(), deselectView.getRight(), deselectView.getBottom());
				toRect.set(selectView.getLeft(), selectView.getTop(), selectView.getRight(), selectView.getBottom());

				tweenRunner.reset();
				tweenRunner.start();

				selectView.getLocationOnScreen(location);
				if(getParent() != null && getParent().getParent() instanceof HorizontalScrollView){
					HorizontalScrollView filterScrollView = (HorizontalScrollView) getParent().getParent();
					// scroll so that a selected option cut off on the right becomes visible
					if(location[0] + selectView.getWidth() > getResources().getDisplayMetrics().widthPixels){
						// Scrolls to the row's left plus the option's right edge, minus the scroll
						// view's width, plus a dp10 margin. For example, left 0, right 900, width
						// 720 and margin 20 give scrollTo(200).
						filterScrollView.scrollTo(getLeft() + selectView.getRight() - filterScrollView.getWidth() + getResources().getDimensionPixelSize(R.dimen.child_normal_dp10), 0);
					}
				}
				invalidate();
			}
			// Runs for every click that passes the guard, even when the selection did not change.
			trackClick(v);
		}
	};

	/**
	 * Receivers get the action "dalroria.filter.options.changed" with extras type, value
	 * (translateText) and title (showText). filterParam must not be null.
	 */
	private void sendFilterChangedBroadcast(String paramType, FilterParamTranslateDTO filterParam) {
		Intent intent = new Intent();
		intent.setAction("dalroria.filter.options.changed");
		intent.putExtra("type", paramType);
		intent.putExtra("value", filterParam.translateText);
		intent.putExtra("title", filterParam.showText);
		LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
	}
	private void drawFocus(Canvas canvas) {
		// While computeCurrent reports the tween as active, the highlight is drawn between
		// fromRect and toRect and invalidate() asks for the next frame; after that it sits on the
		// selected option.
		if (tweenRunner.computeCurrent()) {
			if (focusDrawable != null) {
				float current = tweenRunner.getCurrent();
				// Left edge and width are both interpolated, while top and bottom come from
				// fromRect. From left 10 and width 60 to left 100 and width 80, current 0.5 gives
				// left 55 and right 55 + 60 + 10 = 125.
				int drawLeft = fromRect.left + (int) ((toRect.left - fromRect.left)*current);
				int drawRight = drawLeft + fromRect.width() + (int) (current * (toRect.width() - fromRect.width()));
				focusDrawable.setBounds(drawLeft, fromRect.top, drawRight, fromRect.bottom);
				Rect rect = new Rect(drawLeft, fromRect.top, drawRight, fromRect.bottom);
				String msg = "focusBounds:";
				msg += rect;
				focusDrawable.draw(canvas);
			}
			invalidate();
		} else {
			// With no selected option, nothing is drawn.
			ChildTextView selectedView = getSelectedTextView();
			if (selectedView != null) {
				focusDrawable.setBounds(selectedView.getLeft(), selectedView.getTop(), selectedView.getRight(), selectedView.getBottom());
				focusDrawable.draw(canvas);
			}
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// The highlight is drawn before the children, so the option text appears on top of it.
		drawFocus(canvas);
		super.dispatchDraw(canvas);
	}

	public String getParamType(){
		return paramType;
	}

	/**
	 * Null when no option is selected; otherwise it is the DTO stored as the view's tag in
	 * addOptionViews.
	 */
	public FilterParamTranslateDTO getSelectedParamValue(){
		ChildTextView selectedView = getSelectedTextView();
		return selectedView != null? (FilterParamTranslateDTO) selectedView.getTag():null;
	}

	/**
	 * Returns the first selected ChildTextView; separators are plain Views and are skipped.
	 */
	private ChildTextView getSelectedTextView() {
		ChildTextView selectedView = null;
		for (int i = 0; i < getChildCount(); i++) {
			View childView = getChildAt(i);
			if(childView instanceof ChildTextView){
				if(childView.isSelected()){
					selectedView = (ChildTextView) childView;
					break;
				}
			}
		}
		return selectedView;
	}

	private JSONObject buildTrackInfo(FilterParamTranslateDTO filterOption){
		JSONObject jsonObj = new JSONObject();
		jsonObj.put("paramtype", paramType);
		jsonObj.put("translatetext", filterOption.translateText);
		jsonObj.put("showtext", filterOption.showText);
		return jsonObj;
	}

	private void trackClick(View v){
		if(v != null && (v.getTag() instanceof FilterParamTranslateDTO)){
			FilterParamTranslateDTO filterOption = (FilterParamTranslateDTO) v.getTag();
			// The context must be a ChildBaseActivity, or this cast throws ClassCastException.
			String spmB = ((ChildBaseActivity)getContext()).getUTPageSPM();
			String pageName = ((ChildBaseActivity)getContext()).getUTPageName();
			// Example: page "filter" and type "age" give the control "click_filter_age" and spm
			// "<page spm>.age".
			String controlName = "click_" + pageName + "_" + paramType;
			HashMap<String, String> utCustomMap = new HashMap<>();
			utCustomMap.put("spm", spmB + "." +paramType);

			JSONObject ytTrackInfo = buildTrackInfo(filterOption);
			if(ytTrackInfo != null){
				utCustomMap.put("track_info",ytTrackInfo.toJSONString());
			}
			ServiceManager.getService(IUTBase.class).utControlClick(pageName, controlName, utCustomMap);
		}
	}
}
