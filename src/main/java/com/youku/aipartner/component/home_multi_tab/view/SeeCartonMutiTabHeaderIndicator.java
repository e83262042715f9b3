/*
 * Shows a centered horizontal row of tab titles inside a RelativeLayout. updateChannelDTOs or
 * setTabsText rebuild the row, inflating one item view per tab and attaching tracker tags. The
 * selected tab gets the selected color, bold text and a visible pointer. A tap resolves its
 * position as the child index, ignores a tap on the current selection, notifies the OnTabItemClick
 * listener and restyles every tab. Touch interception returns false for moves that are more
 * vertical than horizontal.
 */
package com.youku.aipartner.component.home_multi_tab.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.youku.aipartner.utils.TrackUtils;
import com.youku.arch.pom.base.ReportExtend;
import com.youku.arch.report.ReportUtils;
import com.youku.arch.util.LogUtils2;
import com.youku.arch.util.ViewUtils;
import com.youku.arch.v2.dimen.StyleDimenResolver;
import com.youku.arch.v2.pom.property.Action;
import com.youku.basic.pom.property.TabItemDTO;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.middlewareservice.provider.youku.analytics.AnalyticsProviderProxy;
import com.youku.resource.utils.DimensionUtils;
import com.youku.style.StyleVisitor;
import com.dalroria.android.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SeeCartonMutiTabHeaderIndicator extends RelativeLayout {
    public static final String TAG = "SeeCartonMutiTabHeaderIndicator";
    /**
     * Holds only tab item views, so a child index counts only the tabs that were added; after a
     * skipped null entry it runs behind the list index.
     */
    private LinearLayout mContainer = null;
    private OnTabItemClick mOnTabItemClickListener;
    /**
     * Child index of the selected tab; starts at 0.
     */
    private int mClickedPosition = POSITION_ORIGIN;
    /**
     * Read only when a tab is added, so a change affects only tabs built afterwards.
     */
    private boolean mChildClickable = true;
    private int mTextColorDef;
    private int mTextColorSelected;
    /**
     * Both sizes are always assigned together, so selected and normal tabs share one text size and
     * differ only in weight, color and pointer.
     */
    private int normalTextSize;
    private int selectedTextSize;
    public static final int POSITION_ORIGIN = 0;
    protected StyleVisitor visitor;


    public void setPageName(String pageName) {

    }

    public void setPageSpm(String pageSpm) {

    }

    public interface OnTabItemClick {
        void onItemClick(int position);
    }

    public SeeCartonMutiTabHeaderIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        mTextColorDef = Color.parseColor("#666666");
        mTextColorSelected = Color.parseColor("#222222");

        mContainer = new LinearLayout(context);
        mContainer.setMinimumHeight(DimensionUtils.getDimensionPixelSize(R.dimen.resource_size_22));
        mContainer.setGravity(Gravity.CENTER);
        // Wrap-content width centered in the parent, so a short row sits in the middle.
        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        containerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        selectedTextSize = normalTextSize = DimensionUtils.getDimensionPixelSizeFor(getContext(), R.dimen.resource_size_16);

        addView(mContainer, containerParams);
        setHorizontalScrollBarEnabled(false);
    }

    public SeeCartonMutiTabHeaderIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Coordinates of the last accepted event, used to compute move deltas.
     */
    private int lastX;
    private int lastY;
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int x = (int) ev.getX();
        final int y = (int) ev.getY();
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_UP:
                break;


            case MotionEvent.ACTION_MOVE:


                // For example, a move from (100,200) to (103,220) gives xDiff 3 and yDiff 20, so
                // the parent gets the gesture.
                int xDiff = x - lastX;
                int yDiff = y - lastY;

                if (AppInfoProvider2.isDebuggable()) LogUtils2.logErrorTagged(TAG, "xDiff = " + Math.abs(xDiff) + ", yDiff = " + Math.abs(yDiff));

                // Leave mostly vertical moves to the parent
                if (Math.abs(xDiff) < Math.abs(yDiff)) {
                    return false;
                }

                break;
            default:
                break;
        }

        // Skipped when a vertical move returns early, so the next delta is measured from the last
        // event that was not rejected.
        lastX = x;
        lastY = y;


        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Inflates one item without attaching it to this view, then adds it to the row; i only selects
     * the tracking spm, with one value for index 0 and another for every other index.
     */
    private View addTab(final int i, final String title) {
        View container = LayoutInflater.from(getContext()).inflate(R.layout.see_cartoon_card_indicator_item, this, false);

        TextView textView = container.findViewById(R.id.title);
        // Sizes are in pixels, matching the pixel sizes held in normalTextSize and
        // selectedTextSize.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
        LinearLayout.LayoutParams childParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);

        HashMap<String, String> trackMap = new HashMap<>();
        trackMap.put("arg1", "a2h05.28793402");
        if(i == 0){
            trackMap.put("spm", "a2h05.28793402.kandonghua.latest");
        }else{
            trackMap.put("spm", "a2h05.28793402.kandonghua.zuixin");
        }
        TrackUtils.setTrackerTag(container, trackMap);

        textView.setText(title);
        textView.setGravity(Gravity.CENTER);
        textView.setIncludeFontPadding(false);
        textView.setTextColor(mTextColorDef);
        // Without a click listener a tab never reaches TabClickListener, so taps on it change
        // nothing.
        if (mChildClickable) {
            container.setOnClickListener(new TabClickListener());
        }

        mContainer.addView(container, childParams);

        return container;
    }

    public void clear() {
        mContainer.removeAllViews();
    }

    /**
     * Marks the child at mClickedPosition as selected and styles it, and resets every other child.
     */
    public void adjustTitleColor() {
        for (int i = 0; i < mContainer.getChildCount(); i++) {
            View v = mContainer.getChildAt(i);
            v.setSelected(i == mClickedPosition);
            setTextViewClicked(v, i == mClickedPosition ? true : false);
        }
    }

    public void setStyle(StyleVisitor styleVisitor) {
        this.visitor = styleVisitor;
        // Existing tabs keep their old size until they are restyled by a later rebuild or tap.
        selectedTextSize = normalTextSize = StyleDimenResolver.resolveDimen(styleVisitor, "module_headline");

    }


    /**
     * The item layout must contain title and pointer views.
     */
    private void setTextViewClicked(final View v, boolean select) {
        final TextView textView = v.findViewById(R.id.title);
        final View pointer = v.findViewById(R.id.pointer);
        if (select) {
            textView.setTextColor(mTextColorSelected);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, selectedTextSize);
            textView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            ViewUtils.showView(pointer);
        } else {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
            textView.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            textView.setTextColor(mTextColorDef);
            ViewUtils.hideView(pointer);
        }
    }


    /**
     * Rebuilds every tab with position preselected; a null list leaves no tabs. A null entry adds
     * no child.
     */
    public void updateChannelDTOs(List<TabItemDTO.Tab> tabs, int position) {
        mContainer.removeAllViews();
        // Stored without a range check; a position beyond the row leaves no tab selected.
        mClickedPosition = position;
        for (int i = 0; tabs != null && i < tabs.size(); i++) {
            TabItemDTO.Tab tab = tabs.get(i);
            if (tab != null) {
                View v = addTab(i, tab.title);
                v.setSelected(i == mClickedPosition);
                // The tracking index is one-based: list index 0 reports tab1.
                bindViewTracker(v, tab.action, i + 1);
            }
            if (tab != null && mContainer.getChildCount() != 0) {
                View v = mContainer.getChildAt(mContainer.getChildCount() - 1);
                setTextViewClicked(v, i == mClickedPosition ? true : false);

            }
        }
    }

    /**
     * Empty or null titles are skipped, and the first non-empty title is styled as selected. That
     * tab is child 0, which matches the reset mClickedPosition. addTab still receives the list
     * index, so for ["", "A"] the tab "A" gets the non-zero tracking value.
     */
    public void setTabsText(@NonNull List<String> texts) {
        mContainer.removeAllViews();
        mClickedPosition = 0;
        View chooseView = null;
        for (int i = 0; i < texts.size(); i++) {
            String title = texts.get(i);
            if (!TextUtils.isEmpty(title)) {
                if (chooseView == null) {
                    chooseView = addTab(i, title);
                } else {
                    addTab(i, title);
                }
            }
        }
        if (chooseView != null) {
            setTextViewClicked(chooseView, true);
        }
    }

    /**
     * Builds spm from the action's spmAB and spmC plus tabN, and scm from scmAB and scmC plus a
     * fixed suffix, then tags the view for analytics. Any failure, such as a null ReportExtend, is
     * caught and printed, so the tab still shows.
     */
    protected void bindViewTracker(View view, Action action, int index) {

        if (action != null) {
            try {

                String spmTab = "tab" + index;
                ReportExtend reportBean = action.getReportExtend();
                reportBean.spm = reportBean.spmAB + "." + reportBean.spmC + "." + spmTab;
                reportBean.scm = reportBean.scmAB + "." + reportBean.scmC + ".other_other";
                Map<String, String> properties = ReportUtils.createReportMap(reportBean);
                AnalyticsProviderProxy.setTrackerTagParam(view, properties, reportBean.pageName);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public void setOnTabItemClickListener(OnTabItemClick listener) {
        this.mOnTabItemClickListener = listener;
    }

    private class TabClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            if (AppInfoProvider2.isDebuggable()) {
                LogUtils2.logErrorTagged(TAG,
                        "position = " + mContainer.indexOfChild(v) + " is clicked");
            }
            // The child index is what both mClickedPosition and the listener receive.
            int position = mContainer.indexOfChild(v);

            // A tap on the selected tab sends no duplicate notification.
            if (position == mClickedPosition) {
                return;
            }

            mClickedPosition = position;
            if (mOnTabItemClickListener != null) {
                // The listener runs before the restyle, so the visual selection changes after it
                // returns.
                mOnTabItemClickListener.onItemClick(mClickedPosition);
            }

            adjustTitleColor();
        }
    }

    public void setChildClickable(boolean clickable) {
        // Takes effect only for tabs added later by a rebuild.
        mChildClickable = clickable;
    }
}
