/*
 * Draws a line chart of daily minutes for the last 7 days (WEEK) or 31 days (MONTH), on a phone or
 * TV scale. Callers must call setValues before setPeriodAndDevice, because that method reads
 * dailyValues to choose each point's icon, and must call setDate before drawing to get x labels.
 * setPeriodAndDevice sets the point count, colours and minute limit, then rebuilds the child
 * ImageViews. onDraw paints the grid, the filled curve and the labels, and drawLastValue places
 * those children by their margins and makes them visible. Every y position comes from valueToY and
 * every x offset from getPointX.
 */
package com.dalroria.android.CustomUI;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.draralor.utils.Util;
import com.dalroria.android.R;
import com.dalroria.android.DalroRiaApplication;

import java.util.ArrayList;

public class WatchReportView extends FrameLayout{
	private Context context;
	/**
	 * Set by setPeriodAndDevice; chooses which slice of dailyValues is plotted and how the x
	 * labels are laid out.
	 */
	private TimeType timeType;
	/**
	 * Chooses the set of y-axis labels; the matching limit arrives through setStyle.
	 */
	private DeviceType deviceType;
	/**
	 * 31 for MONTH and 7 for WEEK; the x span is split into pointCount - 1 gaps.
	 */
	private int pointCount;
	/**
	 * Top of the y axis in minutes, 90 on phone and 240 on TV; values at or above it are clamped
	 * and marked in red.
	 */
	private int limitMinutes;
	/**
	 * Drawable used for ordinary past points.
	 */
	private int smallIconRes;
	/**
	 * Drawable used for the icon on the last point.
	 */
	private int todayIconRes;
	private int gridTop = Util.dpToPx(64f);					//图中最上面的网格的顶部坐标
	private int baseY = Util.dpToPx(151f);					//图中零坐标
	private int chartHeight = Util.dpToPx(87f);				//图中最上面的网格的顶部坐标到零坐标的竖直距离
	private int leftMargin = Util.dpToPx(65f);				//整个图表左边的padding
	private int labelX = Util.dpToPx(40f);					//纵向坐标标签的x坐标
	private int rightMargin = Util.dpToPx(68f);				//整个图表右边的padding
	private ImageView lastValueIcon;					//最后一个值的图标
	private String[] dateLabels;						//图表横坐标的日期标签集合
	private int[] dailyValues;							//图表每天的值
	private int[] previousValues;						//前面几天/周的值，未使用
	private ArrayList<SmallIconInfo> weekIcons = new ArrayList<SmallIconInfo>();		//周图表的小图标集合
	private ArrayList<SmallIconInfo> monthIcons = new ArrayList<SmallIconInfo>();	//月图表的小图标集合
	private ImageView monthTimeoutIcon;					//月图表中超时那天的图标
	private boolean iconsLocked = false;				//图标是否锁定
	private String axisColor = "#ff923a";				//轴的颜色
	private String normalTextColor = "#f87d19";			//普通文字的颜色
	private String lineColor = "#be13d0dd";				//曲线下方区域的颜色
	private String fillColor = "#80FFD156";				//填充区域的颜色
	public static enum TimeType{
		MONTH,WEEK
	}
	public static enum DeviceType{
		PHONE,TV
	}
	public WatchReportView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		lastValueIcon = new ImageView(this.context);
		LayoutParams ImgLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lastValueIcon.setLayoutParams(ImgLayoutParams);
		addView(lastValueIcon);
	}
	/**
	 * Index of the latest MONTH day at or above limitMinutes, or -1 when there is none; it is
	 * reset on each MONTH setup and can be set again by drawLastValue.
	 */
	int monthTimeoutIndex = -1;
	public void setPeriodAndDevice(TimeType timeType, DeviceType deviceType){
		this.timeType = timeType;
		this.deviceType = deviceType;
		if(timeType == TimeType.MONTH){
			pointCount = 31;
		} else {
			pointCount = 7;
		}
		// TV uses the green style with a 240-minute limit and phone uses orange with 90; WEEK and
		// MONTH differ only in the small icon.
		if(this.deviceType == DeviceType.TV){
			if(timeType == timeType.WEEK){
				setStyle("#2ec7ac", "#16a88e", R.drawable.watch_report_small_green_icon, R.drawable.watch_report_today_green_icon, "#9927d7db", 240);
			} else {
				setStyle("#2ec7ac", "#16a88e", R.drawable.watch_report_small_green_icon_month, R.drawable.watch_report_today_green_icon, "#9927d7db", 240);
			}
		}
		else{
			if(timeType == timeType.WEEK){
				setStyle("#ff923a", "#f87d19", R.drawable.watch_report_small_orange_icon, R.drawable.watch_report_today_orange_icon, "#99ffc22e", 90);
			} else {
				setStyle("#ff923a", "#f87d19", R.drawable.watch_report_small_orange_icon_month, R.drawable.watch_report_today_orange_icon, "#99ffc22e", 90);
			}
		}
		// Both icon lists and the month timeout icon are removed from the layout before
		// rebuilding, so switching period or calling this again does not leave stale child views
		// behind.
		if(timeType == TimeType.WEEK){
			for(int i = 0; i < weekIcons.size(); i++){
				removeView(weekIcons.get(i).imageView);
			}
			weekIcons.clear();
			for(int i = 0; i < monthIcons.size(); i++){
				removeView(monthIcons.get(i).imageView);
			}
			monthIcons.clear();
			if(monthTimeoutIcon != null) removeView(monthTimeoutIcon);
			for(int i = 0; i < pointCount; i++){
				ImageView imageView = new ImageView(context);
				// Icons start hidden; drawLastValue positions them and then shows them.
				imageView.setVisibility(View.GONE);
				FrameLayout.LayoutParams ImgLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
				imageView.setLayoutParams(ImgLayoutParams);
				// WEEK reads the last seven values: with 10 values, icon i maps to dailyValues[3 +
				// i], and fewer than seven values index out of bounds.
				if(dailyValues[dailyValues.length - 7 + i] < limitMinutes){
					imageView.setImageResource(smallIconRes);
				} else {
					imageView.setImageResource(R.drawable.watch_report_timeout_red_icon);
				}
				weekIcons.add(new SmallIconInfo(imageView, i));
				addView(imageView);
			}
		} else {
			for(int i = 0; i < monthIcons.size(); i++){
				removeView(monthIcons.get(i).imageView);
			}
			monthIcons.clear();
			for(int i = 0; i < weekIcons.size(); i++){
				removeView(weekIcons.get(i).imageView);
			}
			weekIcons.clear();
			if(monthTimeoutIcon != null) removeView(monthTimeoutIcon);
			monthTimeoutIndex = -1;
			for(int i = 0; i < pointCount; i++){
				// Later days overwrite earlier ones, so the index kept is the latest over-limit
				// day; for example, days 3 and 12 over the limit give 12. At least 31 values are
				// required.
				if(dailyValues[i] >= limitMinutes){
					monthTimeoutIndex = i;
				}

			}
			if(monthTimeoutIndex > -1){
				monthTimeoutIcon = new ImageView(context);
				monthTimeoutIcon.setImageResource(R.drawable.watch_report_timeout_red_icon);
				FrameLayout.LayoutParams ImgLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
				monthTimeoutIcon.setLayoutParams(ImgLayoutParams);
				monthTimeoutIcon.setVisibility(View.GONE);
				addView(monthTimeoutIcon);
			}
			for(int i = 0; i < pointCount; i++){
				ImageView imageView = new ImageView(context);
				imageView.setVisibility(View.GONE);
				FrameLayout.LayoutParams ImgLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
				imageView.setLayoutParams(ImgLayoutParams);
				if(dailyValues[i] >= limitMinutes){
					imageView.setImageResource(R.drawable.watch_report_timeout_red_icon);
				} else {
					imageView.setImageResource(smallIconRes);
				}
				monthIcons.add(new SmallIconInfo(imageView, i));
				addView(imageView);
			}
		}
		// Requests a redraw so the new style and icons are painted.
		invalidate();
	}
	public void setDate(String[] dates){
		this.dateLabels = dates;
	}

	/**
	 * Arrays are stored by reference, so later changes to them appear on the next draw.
	 */
	public void setValues(int[] values, int[] previousValues){
		this.dailyValues = values;
		this.previousValues = previousValues;
	}

	/**
	 * Only stores fields and neither redraws nor rebuilds icons, which is why setPeriodAndDevice
	 * calls it before creating icons that depend on limitMinutes and smallIconRes.
	 */
	public void setStyle(String axisColor, String textColor, int smallIconRes, int todayIconRes, String lineColor, int limit){
		this.axisColor = axisColor;
		this.normalTextColor = textColor;
		this.smallIconRes = smallIconRes;
		this.todayIconRes = todayIconRes;
		this.lineColor = lineColor;
		this.limitMinutes = limit;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// One Paint is shared by all draw steps: the FILL style and anti-aliasing set in drawGrid
		// also apply to the curve fill, and the typeface set in drawYLabels carries over to later
		// text.
		Paint paint = new Paint();
		drawGrid(canvas, paint);
		drawCurve(canvas, paint);
		drawYLabels(canvas, paint);
		drawXLabels(canvas, paint);
		drawLastValue(canvas, paint);
		paint.setColor(Color.parseColor(axisColor));
		paint.setTextSize(Util.dpToPx(14f));
		// Unit caption ("unit: minutes"), drawn in the axis colour at a fixed offset.
		canvas.drawText("单位：分钟", Util.dpToPx(33f), Util.dpToPx(35f), paint);
	}

	private void drawGrid(Canvas canvas, Paint paint){
		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true);
		paint.setColor(Color.parseColor("#f5dda4"));
		canvas.drawLine(leftMargin, gridTop, leftMargin + getXLineWidth(), gridTop, paint);
		canvas.drawLine(leftMargin, gridTop + Util.dpToPx(29f)*1, leftMargin + getXLineWidth(), gridTop + Util.dpToPx(29f), paint);
		canvas.drawLine(leftMargin, gridTop + Util.dpToPx(29f)*2, leftMargin + getXLineWidth(), gridTop + Util.dpToPx(29f)*2, paint);
		canvas.drawLine(leftMargin, gridTop + Util.dpToPx(29f)*3, leftMargin + getXLineWidth(), gridTop + Util.dpToPx(29f)*3, paint);
		// One vertical line per data point, from the top grid line down to the baseline.
		for(int i = 0 ; i < pointCount; i++){
			canvas.drawLine(leftMargin + Util.dpToPx(32f) + getPointX(i), gridTop, leftMargin + Util.dpToPx(32f) + getPointX(i), gridTop + Util.dpToPx(87f), paint);
		}
	}


	private void drawCurve(Canvas canvas, Paint paint){
		paint.setColor(Color.parseColor(lineColor));
		Path path = new Path();
		// The path starts on the baseline under the first point, passes through each point and
		// returns to the baseline under the last one, forming a closed area filled with lineColor.
		path.moveTo(leftMargin + Util.dpToPx(32f), baseY);
		for(int i = 0; i < pointCount; i++){
			
			// MONTH plots dailyValues[0..30]; WEEK plots the last seven values.
			if(timeType == TimeType.MONTH)
				path.lineTo(leftMargin + Util.dpToPx(32f) + getPointX(i), valueToY(dailyValues[i]));
			else 
				path.lineTo(leftMargin + Util.dpToPx(32f) + getPointX(i), valueToY(dailyValues[dailyValues.length - 7 + i]));
		}
		path.lineTo(leftMargin + Util.dpToPx(32f)+ getPointX(pointCount - 1), baseY);
		canvas.drawPath(path, paint);
	}

	private void drawYLabels(Canvas canvas, Paint paint){
		paint.setTypeface(DalroRiaApplication.getTypeface());
		paint.setColor(Color.parseColor(axisColor));
		paint.setTextSize(Util.dpToPx(10f));
		// Tick labels sit 29dp apart to match the grid and mark thirds of the limit: 90/60/30/0 on
		// phone and 240/160/80/0 on TV.
		if(deviceType == DeviceType.PHONE){
			canvas.drawText("90", labelX, gridTop + Util.dpToPx(4f), paint);
			canvas.drawText("60", labelX, gridTop + Util.dpToPx(33f), paint);
			canvas.drawText("30", labelX, gridTop + Util.dpToPx(62f), paint);
			canvas.drawText(" 0", labelX, gridTop + Util.dpToPx(91f), paint);
		} else {
			canvas.drawText("240", labelX, gridTop + Util.dpToPx(4f), paint);
			canvas.drawText("160", labelX, gridTop + Util.dpToPx(33f), paint);
			canvas.drawText(" 80", labelX, gridTop + Util.dpToPx(62f), paint);
			canvas.drawText("  0", labelX, gridTop + Util.dpToPx(91f), paint);
		}
	}
	private void drawXLabels(Canvas canvas, Paint paint){
		// Without dates no x labels are drawn, but the rest of the chart still is.
		if(dateLabels == null){
			return;
		}
		paint.setTextSize(Util.dpToPx(11f));
		paint.setColor(Color.parseColor(axisColor));
		if(timeType == TimeType.WEEK){
			// Each date label needs at least four characters: the first two and the next two are
			// joined by a slash, so a label starting 0315 shows 03/15. Labels come from the last
			// seven dates, and the final two points read yesterday and today instead.
			canvas.drawText(dateLabels[dateLabels.length - 7].substring(0, 2) + "/" + dateLabels[dateLabels.length - 7 + 0].substring(2, 4), leftMargin + Util.dpToPx(17f) + getPointX(0), baseY + Util.dpToPx(15f), paint);
			canvas.drawText(dateLabels[dateLabels.length - 7 + 1].substring(0, 2) + "/" + dateLabels[dateLabels.length - 7 + 1].substring(2, 4), leftMargin + Util.dpToPx(17f) + getPointX(1), baseY + Util.dpToPx(15f), paint);
			canvas.drawText(dateLabels[dateLabels.length - 7 + 2].substring(0, 2) + "/" + dateLabels[dateLabels.length - 7 + 2].substring(2, 4), leftMargin + Util.dpToPx(17f) + getPointX(2), baseY + Util.dpToPx(15f), paint);
			canvas.drawText(dateLabels[dateLabels.length - 7 + 3].substring(0, 2) + "/" + dateLabels[dateLabels.length - 7 + 3].substring(2, 4), leftMargin + Util.dpToPx(17f) + getPointX(3), baseY + Util.dpToPx(15f), paint);
			canvas.drawText(dateLabels[dateLabels.length - 7 + 4].substring(0, 2) + "/" + dateLabels[dateLabels.length - 7 + 4].substring(2, 4), leftMargin + Util.dpToPx(17f) + getPointX(4), baseY + Util.dpToPx(15f), paint);
			canvas.drawText("昨天", leftMargin + Util.dpToPx(18f) + getPointX(5), baseY + Util.dpToPx(15f), paint);
			canvas.drawText("今天", leftMargin + Util.dpToPx(18f) + getPointX(6), baseY + Util.dpToPx(15f), paint);
		} else {
			// MONTH labels every fifth day (indices 0, 5 … 25) and then today at index 30, so
			// dateLabels needs at least 26 entries.
			for(int i = 0 ; i < 6 ; i++){
				canvas.drawText((dateLabels[i*5].substring(0, 2) + "/" + dateLabels[i*5].substring(2, 4)), leftMargin + Util.dpToPx(17f) + getPointX(i*5), baseY + Util.dpToPx(15f), paint);
			}
			canvas.drawText("今天", leftMargin + Util.dpToPx(18f) + getPointX(30), baseY + Util.dpToPx(15f), paint);
		}
	}
	private void drawLastValue(Canvas canvas, Paint paint){
		if(dailyValues == null){
			return;
		}
		
		// MONTH takes index 30; WEEK takes the array's last element, which is the seventh plotted
		// point.
		int lastIndex = (timeType == TimeType.MONTH) ? pointCount - 1 : dailyValues.length - 1;
		// An over-limit last value is shown in red as ">" plus the limit, and in MONTH it also
		// becomes monthTimeoutIndex.
		if(dailyValues[lastIndex] >= limitMinutes){
			if(timeType == TimeType.MONTH){
				monthTimeoutIndex = lastIndex;
			}
			paint.setColor(Color.parseColor("#ff2727"));
			// The text sits 13dp left of the point and 8dp above it.
			canvas.drawText(">" + limitMinutes + "分钟", leftMargin + Util.dpToPx(32f) + getPointX(pointCount - 1) - Util.dpToPx(13f), valueToY(dailyValues[lastIndex]) - Util.dpToPx(8f), paint);
		} else {
			paint.setColor(Color.parseColor(normalTextColor));
			canvas.drawText(dailyValues[lastIndex] + "分钟", leftMargin + Util.dpToPx(32f) + getPointX(pointCount - 1) - Util.dpToPx(13f), valueToY(dailyValues[lastIndex]) - Util.dpToPx(8f), paint);
		}


		// The today icon is centred on the last point by setting its left and top margins to the
		// point minus half its measured size.
		lastValueIcon.setImageResource(todayIconRes);
		ImageView imageView = lastValueIcon;
		FrameLayout.LayoutParams LayoutParams = (FrameLayout.LayoutParams)imageView.getLayoutParams();
		LayoutParams.setMargins(leftMargin + Util.dpToPx(32f) + getPointX(pointCount - 1) - lastValueIcon.getMeasuredWidth() / 2, valueToY(dailyValues[lastIndex]) - lastValueIcon.getMeasuredHeight() / 2, 0, 0);
		imageView.setLayoutParams(LayoutParams);

		if(timeType == TimeType.WEEK){
			// Icons are placed only after setPeriodAndDevice has created them and only while
			// iconsLocked is false.
			if(weekIcons.size() != 0 && iconsLocked == false){
				// Only the first six week icons are placed, because the seventh point is covered
				// by lastValueIcon; over-limit points also get red limit text.
				for(int i = 0; i < pointCount - 1; i++){
					ImageView imgView = weekIcons.get(i).imageView;
					FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)imgView.getLayoutParams();
					layoutParams.setMargins(leftMargin + Util.dpToPx(32f) + getPointX(weekIcons.get(i).index) - weekIcons.get(i).imageView.getMeasuredWidth() / 2, valueToY(dailyValues[weekIcons.get(i).index + (dailyValues.length - 7)]) - weekIcons.get(i).imageView.getMeasuredHeight() / 2 - 1, 0, 0);
					if(dailyValues[dailyValues.length - 7 + i] >= limitMinutes){
						paint.setColor(Color.parseColor("#ff2727"));
						canvas.drawText(">" + limitMinutes + "分钟", leftMargin + Util.dpToPx(32f) + getPointX(weekIcons.get(i).index) - Util.dpToPx(12f), valueToY(dailyValues[weekIcons.get(i).index + (dailyValues.length - 7)]) - Util.dpToPx(8f), paint);
					}
					imgView.setLayoutParams(layoutParams);
					imgView.setVisibility(View.VISIBLE);
				}
			}
		} else {
			if(monthIcons.size() != 0 && iconsLocked == false){
				// The first 30 month icons are placed; the last day again uses lastValueIcon.
				for(int i = 0; i < monthIcons.size() - 1; i++){
					ImageView imgView = monthIcons.get(i).imageView;
					FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)imgView.getLayoutParams();
					layoutParams.setMargins(leftMargin + Util.dpToPx(32f) + getPointX(monthIcons.get(i).index) - monthIcons.get(i).imageView.getMeasuredWidth() / 2, valueToY(dailyValues[monthIcons.get(i).index]) - monthIcons.get(i).imageView.getMeasuredHeight() / 2 - 1, 0, 0);
					imgView.setLayoutParams(layoutParams);
					imgView.setVisibility(View.VISIBLE);
				}
				// The timeout icon is shown only for an index above zero that is not a multiple of
				// five; for example, 12 shows it, while 10, 0 or -1 do not.
				if(monthTimeoutIndex > 0 && monthTimeoutIndex % 5 != 0){
					FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)monthTimeoutIcon.getLayoutParams();
					layoutParams.setMargins(leftMargin + Util.dpToPx(32f) + getPointX(monthTimeoutIndex) - monthTimeoutIcon.getMeasuredWidth() / 2, valueToY(dailyValues[monthTimeoutIndex]) - monthTimeoutIcon.getMeasuredHeight() / 2 - 1, 0, 0);
					monthTimeoutIcon.setLayoutParams(layoutParams);
					monthTimeoutIcon.setVisibility(View.VISIBLE);
				}
			}
		}
	}
	/**
	 * Pairs an icon with its chart position, which is 0-based within the plotted points rather
	 * than within dailyValues.
	 */
	private class SmallIconInfo{
		ImageView imageView;
		int index;
		public SmallIconInfo(ImageView imageView, int index){
			this.imageView = imageView;
			this.index = index;
		}
	}
	private int getScreenWidth(Context context){
		return context.getResources().getDisplayMetrics().widthPixels;
	}
	

	/**
	 * Measured from the display width rather than the view's own width: screen width minus 66dp,
	 * leftMargin and labelX. Horizontal layout therefore assumes the chart spans the screen.
	 */
	private int getXLineWidth(){
		return getScreenWidth(context) - 2*Util.dpToPx(33f) - leftMargin - labelX ;
	}
	private int getYLineWidth(){
		// Same gap as between consecutive getPointX results, but rounded by integer division.
		return (getXLineWidth() - Util.dpToPx(32f) * 2) / (pointCount - 1);
	}
	private int getPointX(int pointIndex){
		// Offset of point i from the first point at leftMargin + 32dp: the x line width minus 32dp
		// of padding on each side, split into pointCount - 1 gaps. For example, a 700px span with
		// 7 points gives 116.67px per gap, so point 3 sits at 350.
		return (int) ((float)(getScreenWidth(context) - 2*Util.dpToPx(33f) - leftMargin - labelX - Util.dpToPx(32f) * 2) / (float)(pointCount - 1) * (float)pointIndex);
	}
	/**
	 * Clamps the value to 0..limitMinutes and scales it linearly over chartHeight. Phone example:
	 * with a limit of 90, a value of 45 rises half of chartHeight above baseY, and any value of 90
	 * or more sits at the top plus 6dp higher.
	 */
	private int valueToY(int value){
		if(value < 0){
			value = 0;
		}
		if(limitMinutes < value){
			value = limitMinutes;
		}
		if(value == limitMinutes){
			return (int) (baseY - value * (chartHeight / (float)limitMinutes) - Util.dpToPx(6f));
		}else{
			return (int) (baseY - value * (chartHeight / (float)limitMinutes));
		}
	}
}
