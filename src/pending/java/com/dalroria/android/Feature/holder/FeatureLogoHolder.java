/*
 * Renders a module header in one of two styles. The text style shows a title and an optional
 * subtitle; the logo style adds an image. renderModules picks the style from the module's img and
 * passes the matching container to its bind method, which makes it visible and fills it. Both bind
 * methods look up children by the same logoTitle and logoSubTitle ids inside their own container,
 * so each layout must carry those ids.
 */
package com.dalroria.android.Feature.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dalroria.android.Adapter.BaseItemInfo;
import com.dalroria.android.Feature.netBean.FeatureResult;
import com.dalroria.android.R;

import java.util.List;

/**
 * ******************************************
 * 类描述: logo样式 和 文字样式
 */
public class FeatureLogoHolder extends FeatureBaseHolder {


    @InjectView(R.id.titleStyleView)
    public View titleStyleView;

    @InjectView(R.id.logoStyleInfo)
    public View logoStyleInfo;

    public FeatureLogoHolder(View itemView) {
        super(itemView);
    }


    @Override
    protected void renderModules(FeatureResult.Result.Modules modules) {
        // Both styles are hidden first so a recycled holder shows exactly one. An empty img picks
        // the text style, otherwise the logo style.
        if (modules != null) {
            titleStyleView.setVisibility(View.GONE);
            logoStyleInfo.setVisibility(View.GONE);
            if (TextUtils.isEmpty(modules.img)) {
                bindTitleStyle(titleStyleView, modules);
            } else {
                bindLogoStyle(logoStyleInfo, modules);
            }
        }

    }


    /**
     * The parameter named logoStyleView receives titleStyleView from renderModules; it is made
     * visible here because renderModules hid it.
     */
    private void bindTitleStyle(View logoStyleView,
                                FeatureResult.Result.Modules modules) {
        logoStyleView.setVisibility(View.VISIBLE);
        TextView logoTitle = (TextView) logoStyleView.findViewById(R.id.logoTitle);
        // A null title gives empty text; the title view is never hidden, unlike the subtitle.
        logoTitle.setText(modules.title);
        TextView logoSubTitle = (TextView) logoStyleView.findViewById(R.id.logoSubTitle);
        String subTitle = modules.sub_title;
        // The subtitle is hidden when empty so it takes no space.
        if (!TextUtils.isEmpty(subTitle)) {
            logoSubTitle.setText(subTitle);
            logoSubTitle.setVisibility(View.VISIBLE);
        } else {
            logoSubTitle.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the same title and subtitle rules as bindTitleStyle, with an icon loaded from img
     * added.
     */
    private void bindLogoStyle(View logoStyleView,
                               FeatureResult.Result.Modules modules) {
        logoStyleView.setVisibility(View.VISIBLE);
        SimpleDraweeView icon = (SimpleDraweeView) logoStyleView.findViewById(R.id.logoIcon);
        String logoUrl = modules.img;
        // img is always non-empty here, because this style is chosen only then.
        if (!TextUtils.isEmpty(logoUrl)) {
            icon.setImageURI(logoUrl);
        }
        TextView title = (TextView) logoStyleView.findViewById(R.id.logoTitle);
        title.setText(modules.title);
        TextView subTitle = (TextView) logoStyleView.findViewById(R.id.logoSubTitle);
        String subTitleStr = modules.sub_title;
        if (!TextUtils.isEmpty(subTitleStr)) {
            subTitle.setText(subTitleStr);
            subTitle.setVisibility(View.VISIBLE);
        } else {
            subTitle.setVisibility(View.GONE);
        }
    }


    /**
     * Neither getter carries data for this holder; both return null.
     */
    @Override
    public String getContentId() {
        return null;
    }

    @Override
    public List<BaseItemInfo> getDataList() {
        return null;
    }
}
