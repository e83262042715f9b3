/*
 * Draws one category tab: its title, plus a circle and white text when it is the selected tab.
 * initView finds the views, hooks up the click and applies the theme title color. bindData sizes
 * the text by name length and compares the holder's position with the adapter's selectedPosition.
 * A click reports the tab's position to the listener.
 */
package com.dalroria.android.Classify.adapter;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.dalroria.android.Adapter.BaseHolder;
import com.dalroria.android.Adapter.BaseItemInfo;
import com.dalroria.android.CustomUI.ScaleLayout;
import com.dalroria.android.R;
import com.dalroria.android.DalroRiaApplication;
import com.dalroria.android.theme.ThemeColorJsonBean;
import com.dalroria.android.theme.ThemeUtil;
import com.dalroria.android.vo.NodeVo;

import java.util.List;

public class ClassifyTabHolder extends BaseHolder<NodeVo> implements View.OnClickListener {
    TextView titleView;
    ScaleLayout circleView;
    private OnTabClickListener clickListener;
    private ClassifyTabAdapter adapter;

    /**
     * Views are set up in initView, not in the constructor.
     */
    public ClassifyTabHolder(View itemView, OnTabClickListener onTabClickListener, ClassifyTabAdapter adapter) {
        super(itemView);
        this.clickListener = onTabClickListener;
        this.adapter = adapter;
    }


    @Override
    public String getContentId() {
        return null;
    }

    @Override
    public List<BaseItemInfo> getDataList() {
        return null;
    }

    @Override
    public void initView() {
        titleView = (TextView) itemView.findViewById(R.id.classify_tab_title);
        circleView = (ScaleLayout) itemView.findViewById(R.id.classify_tab_circle);
        itemView.setOnClickListener(this);

        ThemeColorJsonBean.ThemeFontColor fontColor = DalroRiaApplication.themeFontColor;
        if(fontColor != null) {
          if(fontColor.sort_title != null) {
              ThemeUtil.setThemeFontColor(fontColor.sort_title.color,titleView);
          }
        }
    }

    @Override
    public void bindData(NodeVo nodeVo) {
        if (nodeVo != null && nodeVo.name != null) {
            // Names of three or more characters get the smaller size, so a three-character name
            // draws at 17.67sp and a two-character name at 21sp.
            if (nodeVo.name.length() >= 3) {
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.67f);
            } else {
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 21f);
            }
            titleView.setText(nodeVo.name);
        }

        // Selection is read from the adapter, so the tab's look changes only when the adapter
        // rebinds this item.
        if (getAdapterPosition() == adapter.selectedPosition) {
            titleView.setTextColor(DalroRiaApplication.mApp.getResources().getColor(R.color.white));
            circleView.setVisiable(true);
        } else {
            titleView.setTextColor(DalroRiaApplication.mApp.getResources().getColor(R.color.cartoon_star_title));
            circleView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks are ignored while the activity is finishing or when no listener was given.
        if (!isActivityFinishing() && clickListener != null) {
            clickListener.onTabClick(getAdapterPosition());
        }
    }

}
