/*
 * Builds a horizontal tab bar from a list of BitStreamInfo items, plus a pull-down popup grid
 * showing the same items, and keeps the tab views, the items' selected flags and the scroll
 * position in step. setList builds one ElevatorText per item and either stretches the tabs to fill
 * the screen or shows the pull button when they overflow. selectTab marks one item and scrolls to
 * centre it. Pressing the pull button opens the popup and dismissing it closes it, each with a
 * rotation animation. Nearly every state change calls IWATabHeaderChanged.changed, so a host can
 * re-measure or redraw the header.
 */
package com.alibaba.aliweex.adapter.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.taobao.weex.ui.view.WXHorizontalScrollView;
import com.taobao.weex.utils.WXViewUtils;
import com.dalroria.android.R;

import java.util.ArrayList;
import java.util.List;

public class Elevator {

    /**
     * Colour strings are passed to the tabs and the adapter; setSelectedColor and setNormalColor
     * replace the defaults set in the constructor.
     */
    private Context context;
    private String selectedColor;
    private String normalColor;

    private TextView downText;
    private GridView gridView;
    private ImageView pullImage;
    private Animation firstRotateAnimation;
    private Animation backRotateAnimation;
    private PopupWindow popupWindow;

    private ViewGroup pullButton;
    private FrameLayout itemBar;
    private WXHorizontalScrollView scrollView;
    private LinearLayout textContainer;
    private LinearLayout backgroundLayout;
    private ViewGroup mRootView;

    /**
     * Receives the item behind a tapped tab, from either the bar or the popup grid.
     */
    public interface ElevatorOnClicklistener {
        public void OnClick(BitStreamInfo bitStreamInfo);
    }

    /**
     * Fired after scrolling, tab selection, popup open or close, and each end of a rotation
     * animation, so one gesture can trigger it several times.
     */
    public interface IWATabHeaderChanged {
        public void changed();
    }


    /**
     * Zero or less means tabs fill the bar's height; setItemHeight must run before setList,
     * because setList reads it when building layout params.
     */
    private int itemHeight;
    private ElevatorAdapter adapter;//下拉展开的选项的adapter.
    private ElevatorOnClicklistener clickListener;//点击单个tab的listener.
    private IWATabHeaderChanged tabHeaderListener;//tab栏变化的监听.

    int trailingWidth = 0;//选中的tab及后面的所有的tab占的长度.
    int leadingWidth = 0;//选中的tab前面的所有的tab占的长度.
    private int itemsWidth; //所有的tab占的长度
    private int itemBarWidth;//能容纳tab的容器的长度.
    /**
     * The two lists are parallel: textViews.get(i) is the tab for itemList.get(i). setList
     * rebuilds both together, and selectTab and the colour setters rely on matching indexes.
     */
    private List<ElevatorText> textViews = new ArrayList<ElevatorText>();
    private List<BitStreamInfo> itemList = new ArrayList<BitStreamInfo>();

    public Elevator(Context context) {

        this.context = context;
        selectedColor = "#EE0A3B";//默认选中颜色红色
        normalColor = "#333333";//默认未选中颜色深灰色
        //展开和收起时的两个旋转动画.
        firstRotateAnimation = AnimationUtils.loadAnimation(context, R.anim.huichang_elevator_first_rotate);
        backRotateAnimation = AnimationUtils.loadAnimation(context, R.anim.huichang_elevator_back_rotate);
        //线性插值器.
        LinearInterpolator interpolator = new LinearInterpolator();
        firstRotateAnimation.setInterpolator(interpolator);
        backRotateAnimation.setInterpolator(interpolator);
        //动画结束后保持最终状态.
        firstRotateAnimation.setFillAfter(true);
        backRotateAnimation.setFillAfter(true);

        // Inflated with no parent; getRootView hands this tree to the caller to attach.
        mRootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.huichang_elevator_layout, null);
        textContainer = (LinearLayout) mRootView.findViewById(R.id.linear);
        textContainer.setGravity(Gravity.CENTER_VERTICAL);
        backgroundLayout = (LinearLayout) mRootView.findViewById(R.id.linear_bg);
        itemBar = (FrameLayout) mRootView.findViewById(R.id.itembar);
        scrollView = (WXHorizontalScrollView) mRootView.findViewById(R.id.horizontalscroll);
        gridView = (GridView) mRootView.findViewById(R.id.gridView);
        pullButton = (ViewGroup) mRootView.findViewById(R.id.pullButton);
        pullButton.setVisibility(View.INVISIBLE);
        pullImage = (ImageView) mRootView.findViewById(R.id.pullImage);
        downText = (TextView) mRootView.findViewById(R.id.downText);
        // UNSPECIFIED specs measure the bar at its natural size, independent of any parent.
        itemBar.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        itemBarWidth = itemBar.getMeasuredWidth();
        // The adapter is backed by itemList itself, so setList's clear and addAll change the
        // grid's data in place before notifyDataSetChanged.
        adapter = new ElevatorAdapter(context, R.layout.huichang_tbelevatortext_layout, itemList);
        View popupView = LayoutInflater.from(context).inflate(R.layout.downpop_window, null);
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Every close of the popup, whether from a touch, the dim layer, a grid tap or the pull
        // button, goes through here: it swaps the hint text back for the tabs and plays the
        // reverse rotation, undoing showPopup.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                downText.setVisibility(View.INVISIBLE);
                textContainer.setVisibility(View.VISIBLE);
                pullButton.startAnimation(backRotateAnimation);

            }
        });
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        firstRotateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (tabHeaderListener != null) {
                    tabHeaderListener.changed();
                }
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        backRotateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (tabHeaderListener != null) {
                    tabHeaderListener.changed();
                }
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // Any touch on the popup content closes it; returning true consumes the event. Focus is
        // dropped before dismissing, and the pull button's click handler turns it back on before
        // the next show.
        popupWindow.getContentView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                popupWindow.setFocusable(false);
                dismissPopup();
                if (tabHeaderListener != null) {
                    tabHeaderListener.changed();
                }
                return true;
            }
        });
        LinearLayout downLayout = (LinearLayout) popupView.findViewById(R.id.downMongolia);
        //水平滚动的scrollView的滚动监听.
        scrollView.setScrollViewListener(new WXHorizontalScrollView.ScrollViewListener() {

            @Override
            public void onScrollChanged(WXHorizontalScrollView scrollView,
                                        int x, int y, int oldx, int oldy) {

                if (tabHeaderListener != null) {
                    tabHeaderListener.changed();
                }

            }

        });
        downLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //退出Popup.
                dismissPopup();
                if (tabHeaderListener != null) {
                    tabHeaderListener.changed();
                }
            }
        });
        // This replaces the gridView reference taken from mRootView, so the adapter, the item
        // clicks and setBackgroundColor all act on the grid inside the popup.
        gridView = (GridView) popupView.findViewById(R.id.gridView);
        gridView.setAdapter(adapter);
        //点击下拉div的tab
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes itemList directly, since the adapter shows that same list.
                if (clickListener != null) {
                    clickListener.OnClick(itemList.get(position));
                }
                dismissPopup();
            }
        });
        // Filled with the button's screen coordinates on each click; the API 24 branch uses its
        // own window-relative array instead.
        final int[] location = new int[2];
        pullButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                popupWindow.setFocusable(true);
                //得到elevator在屏幕中的坐标.
                v.getLocationOnScreen(location);
                if (popupWindow.isShowing()) {
                    dismissPopup();
                } else {
                    //获取当前屏幕 rect.
                    int[] abs = new int[2];
                    v.getLocationOnScreen(abs);
                    Rect rect = new Rect();
                    v.getWindowVisibleDisplayFrame(rect);

                    // Vertical position derived from the button's screen y, half the item height
                    // and a fixed 46.5dp. Example, taking 46.5dp as 140px: y 100 and itemHeight
                    // 120 give 100 - 60 - 140 = -100.
                    int yoff =  abs[1] - itemHeight / 2 - WXViewUtils.dip2px(46.5f);
                    //API 24及以上用showAtLocation定位下拉框
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                        int[] location = new int[2];
                        v.getLocationInWindow(location);
                        // In that example -100 becomes 100 + window y + button height, so the
                        // popup sits lower by the overshoot. A non-negative value is dropped, and
                        // the popup opens just under the button.
                        if (yoff < 0){
                           yoff = -yoff + location[1] + v.getHeight();
                        }else {
                            yoff = location[1] + v.getHeight();
                        }
                        popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, 0,yoff);
                    }else {
                        popupWindow.showAsDropDown(v, 0, 0);
                    }
                    // Runs only on the opening path, after the popup is shown, so the tab swap and
                    // forward rotation pair with the reverse ones in onDismiss.
                    showPopup();
                }
                if (tabHeaderListener != null) {
                    tabHeaderListener.changed();
                }
            }
        });
    }

    public ViewGroup getRootView(){
        return mRootView;
    }

    /**
     * The list must be non-empty: index 0 of both lists is read without a check. The items are
     * copied into itemList, and each BitStreamInfo is changed in place (width, id, selected and
     * highlighted flags).
     */
    public void setList(List<BitStreamInfo> list) {
        itemList.clear();
        itemList.addAll(list);
        textContainer.removeAllViews();
        textViews.clear();
        adapter.notifyDataSetChanged();
        int length = itemList.size();
        int id = 0;
        for (int i = 0; i < length; i++) {
            final BitStreamInfo item = itemList.get(i);
            ElevatorText text = new ElevatorText(context);
            int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            text.setText(item.getName());
            text.setSelectedColor(selectedColor);
            text.setNormalColor(normalColor);
            text.measure(widthMeasureSpec, heightMeasureSpec);
            // Each item first gets its tab's natural text width. The fit check below uses these
            // widths, and the fit branch may overwrite them.
            item.setWidth(text.getMeasuredWidth());
            item.setId(id);
            //textLayoutParams设置ElevatorText的高度和margin属性.
            LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight <= 0 ? ViewGroup.LayoutParams.MATCH_PARENT : itemHeight);
            textLayoutParams.setMargins(WXViewUtils.dip2px(6), 0, 0, 0);
            text.setLayoutParams(textLayoutParams);
            textViews.add(text);
            // The tag carries the item, so the shared click handler reads it from the view rather
            // than capturing a loop index.
            text.setTag(item);
            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BitStreamInfo item = (BitStreamInfo) v.getTag();
                    if (clickListener != null) {
                        clickListener.OnClick(item);
                    }
                }
            });
            textContainer.addView(text);
            id++;
        }
        // All tabs start hidden, then index 0 is shown, matching the first item being marked
        // selected at the end of the method.
        int textViewlength = textViews.size();
        for (int i = 0; i < textViewlength; i++) {
            textViews.get(i).hide();
        }

        textViews.get(0).show();

        // Sum of natural widths only; the 6dp left margin of each tab is added separately in the
        // fit check.
        itemsWidth = 0;
        for (int i = 0; i < length; i++) {
            final BitStreamInfo item = itemList.get(i);
            item.setSelected(false);
            item.setHighlighted(false);
            itemsWidth = itemsWidth + item.getWidth();
        }

        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        //减去24dp的边距.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,24f, context.getResources().getDisplayMetrics());
        int effectWidth = screenWidth - padding;

        // Fits when widths plus one 6dp margin per tab stay within the screen minus 24dp. Example
        // at 3x density on a 1080px screen: tabs of 150, 150, 150 and 300 give 750 + 4 × 18 = 822,
        // which is within 1008.
        if(itemsWidth+WXViewUtils.dip2px(6)*textViews.size()<=effectWidth){
            //没超过一屏的情况.
            int xx = (screenWidth - WXViewUtils.dip2px(6) * textViews.size()) / textViews.size();
            List<Integer> overXList = new ArrayList<Integer>();
            //特宽的item的总宽度.
            int overWidthSum = 0;
            for (int i = 0; i < itemList.size(); i++) {
                BitStreamInfo bitStreamInfo = itemList.get(i);
                if(bitStreamInfo.getWidth() > xx){
                    overWidthSum += bitStreamInfo.getWidth();
                    overXList.add(i);
                }
            }
            //存在非特宽item时,剩余宽度由这些item平分.
            if (textViews.size() > overXList.size()) {
                int cc = (screenWidth - WXViewUtils.dip2px(6)*textViews.size() - overWidthSum) / (textViews.size() - overXList.size());
                for (int i = 0; i < itemList.size(); i++) {
                    boolean contain = false;
                    for (int j = 0; j < overXList.size(); j++) {
                        // The Integer index is unboxed for the comparison, so this checks values,
                        // not object identity.
                        if (overXList.get(j) == i){
                            contain = true;
                            break;
                        }
                    }
                    if (contain == false) {
                        BitStreamInfo bitStreamInfo = itemList.get(i);
                        bitStreamInfo.setWidth(cc);
                    }
                }
            }

            // The computed widths are copied into the tabs' layout params, so the item widths and
            // the on-screen widths match in this branch.
            for (int j = 0; j < textViews.size(); j++) {
                ElevatorText textChild = textViews.get(j);
                ViewGroup.LayoutParams textLayoutParams = textChild.getLayoutParams();
                if(textLayoutParams != null){
                    textLayoutParams.width = itemList.get(j).getWidth();
                    textChild.setLayoutParams(textLayoutParams);
                }
            }
            // GONE frees the space when everything fits; in the overflow case the button is made
            // visible, replacing the INVISIBLE set in the constructor.
            pullButton.setVisibility(View.GONE);
        }else{
            pullButton.setVisibility(View.VISIBLE);
        }
        BitStreamInfo first = itemList.get(0);
        first.setSelected(true);
        first.setHighlighted(true);
        // Called a second time so the grid shows the selection state set just above.
        adapter.notifyDataSetChanged();

    }

    public void setClickListener(ElevatorOnClicklistener listener) {
        this.clickListener = listener;
    }

    /**
     * Besides storing the colour, this pushes it to every existing tab and the adapter. Each tab
     * is then shown or hidden again by its item's isSelected flag, and the index guard skips any
     * tab with no matching item.
     */
    public void setSelectedColor(String color) {
        this.selectedColor = color;
        if (textViews != null) {
            for (int i = 0; i < textViews.size(); i++) {
                ElevatorText text = textViews.get(i);
                text.setSelectedColor(color);
                if (i < itemList.size()) {
                    BitStreamInfo item = itemList.get(i);
                    if (item.isSelected()) {
                        text.show();
                    } else {
                        text.hide();
                    }
                }
            }
        }
        adapter.setSelectedColor(color);
    }

    public void setNormalColor(String color) {
        this.normalColor = color;
        if (textViews != null) {
            for (int i = 0; i < textViews.size(); i++) {
                ElevatorText text = textViews.get(i);
                text.setNormalColor(color);
                if (i < itemList.size()) {
                    BitStreamInfo item = itemList.get(i);
                    if (item.isSelected()) {
                        text.show();
                    } else {
                        text.hide();
                    }
                }
            }
        }
        adapter.setNormalColor(color);
    }

    /**
     * Color.parseColor throws IllegalArgumentException for a string it cannot parse. The bar's
     * background layout and the popup grid get the same colour.
     */
    public void setBackgroundColor(String color) {
        backgroundLayout.setBackgroundColor(Color.parseColor(color));
        if(popupWindow.getContentView() != null)
            gridView.setBackgroundColor(Color.parseColor(color));

    }

    /**
     * An index outside the tab range does nothing, with no listener call. Otherwise exactly one
     * item ends up selected and highlighted and its tab is the only one shown.
     */
    public void selectTab(int index) {
        int xx = textViews.size();
        if (index >= 0 && index < xx) {
            for (ElevatorText textView : textViews) {
                textView.hide();
            }
            ElevatorText selectTextView = textViews.get(index);
            selectTextView.show();

            for(BitStreamInfo item : itemList){
                item.setSelected(false);
                item.setHighlighted(false);
            }

            itemList.get(index).setSelected(true);
            itemList.get(index).setHighlighted(true);

            trailingWidth = 0;
            leadingWidth = 0;
            // trailingWidth sums tab widths without margins, while leadingWidth below adds 6dp per
            // preceding tab, since each tab's margin is on its left.
            for(int i = index; i < itemList.size(); i++){
                trailingWidth += itemList.get(i).getWidth();
            }
            for(int i = 0; i < index; i++){
                leadingWidth += (itemList.get(i).getWidth() + WXViewUtils.dip2px(6));
            }
            int offset = 0;
            // Index 0 keeps a zero offset, so selecting the first tab scrolls back to x = 0.
            if (index > 0){
                int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
                // The centering offset uses the width of the selected tab. For example, index 2
                // with 200px tabs and 18px margins gives a
                // leading width of 436 and an offset of 540 - 100 = 440, so the target x is -4.
                offset = screenWidth / 2 - itemList.get(index).getWidth() / 2;
            }
            // The target is the left edge of the selected tab minus the centring offset, so the
            // tab's centre lands at the middle of the screen.
            scrollView.smoothScrollTo(leadingWidth-offset, 0);
            if (tabHeaderListener != null)
                tabHeaderListener.changed();
            adapter.notifyDataSetChanged();
        }
    }

    public void setItemHeight(int height) {
        this.itemHeight = height;
    }

    public void setTabHeaderListener(IWATabHeaderChanged listener) {
        this.tabHeaderListener = listener;
    }

    /**
     * Restores the pull-down drawable on the pull button's image.
     */
    public void resetPullIcon(){
        pullImage.setImageResource(R.drawable.huichang_elevator_pulldown);
    }

    /**
     * Closing goes through the popup's own dismiss, so the view restoring and reverse animation in
     * onDismiss always follow.
     */
    private void dismissPopup() {
        popupWindow.dismiss();
    }

    /**
     * Swaps the tab row for the hint text while the grid is open. INVISIBLE instead of GONE keeps
     * the row's space so the bar height does not change. The forward rotation's end then notifies
     * tabHeaderListener.
     */
    private void showPopup() {
        downText.setVisibility(View.VISIBLE);
        textContainer.setVisibility(View.INVISIBLE);
        pullButton.startAnimation(firstRotateAnimation);
    }
}
