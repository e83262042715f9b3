/*
 * Lays out navigation tiles built from a list of NaviVo entries. setData replaces the children
 * with up to six inflated square tiles. Each tile gets a NavigationItem that sets its title, color
 * and icon and handles clicks and press feedback. With six tiles, onMeasure spreads them across
 * the measured width by computing the gap; with fewer, a fixed gap is used and the row is
 * centered. Margins are reapplied on every measure.
 */
package com.dalroria.android.HomePage.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draralor.service.YoukuService;
import com.draralor.service.jump.IJump;
import com.draralor.utils.Logger;
import com.draralor.utils.StringUtil;
import com.draralor.utils.UTUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dalroria.android.R;
import com.dalroria.android.DalroRiaApplication;
import com.dalroria.android.vo.JumpActionInfo;
import com.dalroria.android.vo.home.NaviVo;

import java.util.HashMap;
import java.util.List;

/**
 * Top Navigation View
 */
public class HomeNavigationLayout extends LinearLayout {
    private Context context;

    private List<NaviVo> navItems;
    /**
     * Number of tiles actually added: 6 when there are six or more entries, otherwise the list
     * size.
     */
    int visibleCount = 0;
    /**
     * Static pixel defaults that each constructor overwrites from dimension resources, so the most
     * recently constructed instance's values apply to all instances.
     */
    private static int compactSpacing = 69;
    private static int itemSize = 216;
    private static int itemMargin = 21;

    /**
     * Right margin between tiles: computed in onMeasure for six tiles, otherwise compactSpacing.
     */
    int itemSpacing = 0;


    public HomeNavigationLayout(Context context) {
        this(context, null);
    }

    public HomeNavigationLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeNavigationLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        compactSpacing = (int) this.context.getResources().getDimension(R.dimen.x69);
        itemSize = (int) this.context.getResources().getDimension(R.dimen.x216);
        itemMargin = (int) this.context.getResources().getDimension(R.dimen.x21);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Logger.debug("onMeasure   getMeasuredWidth", getMeasuredWidth() + "");
        Logger.debug("onMeasure   getMeasuredHeight", getMeasuredHeight() + "");
        if (visibleCount == 6) {
            // Example: with a measured width of 1400 and itemSize 216, the gap is (1400 - 1296) /
            // 5 = 20 px; a width smaller than six tiles makes it negative.
            itemSpacing = (getMeasuredWidth() - itemSize * 6) / 5;

        }
        // The last child is skipped, so only the gaps between tiles get a right margin; with one
        // child or none, nothing changes.
        int endPosition = 0;
        if(getChildCount()>0){
            endPosition = getChildCount()-1;
        }
        setMargin(endPosition);
    }

    private void setMargin(int endPosition){
        for(int i = 0;i<endPosition;i++){
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) getChildAt(i).getLayoutParams();
            if(marginLayoutParams == null){
                Logger.warn("the marginLayoutParams is null");
            }else{
                // Also gives every tile except the last a bottom margin of itemMargin.
                marginLayoutParams.setMargins(0, 0, itemSpacing, itemMargin);
            }
        }
    }

    public void setData(List<NaviVo> navItems) {
        // A null or empty list is ignored, and the current tiles stay.
        if (navItems != null && navItems.size() > 0) {
            this.navItems = navItems;
            rebuildItems();
        }

    }

    private void rebuildItems() {
        if (context != null) {
            // Old tiles are removed first so that repeated setData calls do not accumulate
            // children.
            removeAllViews();
            addItemViews();
        }
    }

    private void addItemViews() {
        if (navItems == null || navItems.size() < 0) {
            return;
        }
        // Entries beyond the sixth are never shown.
        if (navItems.size() >= 6) {
            visibleCount = 6;
            setGravity(Gravity.NO_GRAVITY);
        } else {
            itemSpacing = compactSpacing;
            visibleCount = navItems.size();
            setGravity(Gravity.CENTER_HORIZONTAL);
        }
        for (int i = 0; i < visibleCount; i++) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_navi_item, null);
            addView(view, itemSize, itemSize);
            // The NavigationItem is not stored anywhere; it stays reachable through the listeners
            // it registers on the view.
            new NavigationItem(view, navItems.get(i), i);

        }


    }


    private class NavigationItem implements View.OnClickListener, View.OnTouchListener {
        public SimpleDraweeView iconView;
        public TextView titleView;
        private View itemView;

        private NaviVo navi;
        private int index;

        public NavigationItem(View view, NaviVo indexItem, int index) {
            this.itemView = view;
            this.index = index;
            titleView = (TextView) view.findViewById(R.id.homepage_navi_item_text);
            iconView = (SimpleDraweeView) view.findViewById(R.id.homepage_navi_item_icon);
            view.setOnClickListener(this);
            view.setOnTouchListener(this);
            bind(indexItem);
        }

        public void bind(NaviVo navi) {
            this.navi = navi;
            if (navi != null) {
                titleView.setText(navi.getName());
                if (!TextUtils.isEmpty(navi.getColor())) {
                    try {
                        String color = navi.getColor();
                        // Strips 0x and writes the cleaned value back; for example, 0xFF3366
                        // becomes FF3366 and is parsed as #FF3366.
                        if (color.contains("0x")) {
                            color = color.replace("0x", "");
                            navi.setColor(color);
                        }
                        if (!color.startsWith("#")) {
                            titleView.setTextColor(Color.parseColor('#' + color));
                        } else {
                            titleView.setTextColor(Color.parseColor(color));
                        }
                    } catch (Exception e) {
                        // Unparseable colors fall back to black.
                        titleView.setTextColor(Color.parseColor("#000000"));
                    }
                }
                String pic = navi.getPic();
                // An empty pic leaves the icon unchanged.
                if(!StringUtil.isEmpty(pic)){
                    iconView.setImageURI(pic);
                }
            }
        }

        @Override
        public void onClick(View v) {
            // The press sound plays even when the tile has no data.
            DalroRiaApplication.soundPlayer.loadSound(R.raw.press_object, 2);
            if (navi != null) {
                JumpActionInfo action = navi.getAction();
                HashMap<String, String> args = new HashMap<String, String>();
                args.put("name", navi.getName());
                if (action != null) {
                    args.put("actionType", action.getType());
                    args.put("extraValue", action.getExtra() != null ? action.getExtra().value : "");
                }
                // The tracking event is sent before the jump; extraValue is empty when the action
                // has no extra.
                UTUtils.sendControlHitWithProperties("page_xxykhome", "navigation" + index, "a2h19.8260350.navigation." + index, args);

                if(action != null){
                    YoukuService.getService(IJump.class).jumpToModule(context, action.getType(),
                            action.getExtra() != null ? action.getExtra().value : "", null);
                }

            }

        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Scales the tile to 90% while pressed and restores it on release or cancel; returning
            // false lets the click listener still fire.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    v.setScaleX(0.9f);
                    v.setScaleY(0.9f);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    v.setScaleX(1.0f);
                    v.setScaleY(1.0f);
                    break;
            }
            return false;
        }
    }


}
