/*
 * Full-width banner that fills the projection_screen_banner layout with the title, subtitle,
 * button text and badge text of a BannerData, and opens its link when the button is tapped. The
 * base constructor calls initView, which inflates the layout and routes the button's clicks to
 * this view. updateView copies the data and keeps the link. onClick navigates through Nav and then
 * notifies an optional BtnClickListener. The chained setters let callers change single texts
 * without a BannerData.
 */
package com.youku.android.paysdk.ui.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.android.nav.Nav;
import com.youku.android.paysdk.business.banner.model.BannerBase;
import com.youku.android.paysdk.business.banner.model.BannerData;
import com.dalroria.android.R;

public class ProjectionScreenBanner extends VipPayBanner<BannerData> {

    /**
     * These fields must stay without initializers. initView assigns them from inside the
     * superclass constructor, and a field initializer would run afterwards and overwrite those
     * values.
     */
    private TextView mTitle;
    private TextView mSubTitle;
    private TextView mButton;
    private TextView mPopup;
    private BtnClickListener btnClickListener;
    /**
     * Set only by updateView, from BannerData.link.
     */
    private String mActionUrl;

    public ProjectionScreenBanner(Context context) {
        super(context);
    }

    public ProjectionScreenBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProjectionScreenBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    void initView(Context context) {
        // With attachToRoot true, inflate returns this banner itself, so the lookups below search
        // its newly added children.
        View rootView = LayoutInflater.from(context).inflate(R.layout.projection_screen_banner, this, true);
        setBackgroundResource(R.drawable.project_screen_background);
        // Replaces any layout params from the parent with RelativeLayout MATCH_PARENT in both
        // directions.
        setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mTitle = rootView.findViewById(R.id.banner_title);
        mSubTitle = rootView.findViewById(R.id.banner_subtitle);
        mPopup = rootView.findViewById(R.id.popup_text);
        mButton = rootView.findViewById(R.id.banner_button);
        // Only the button routes its clicks to onClick.
        mButton.setOnClickListener(this);
    }

    @Override
    public void updateView(BannerBase bannerInfo) {
        // Any other BannerBase subtype is ignored, and the current texts stay.
        if (bannerInfo instanceof BannerData) {
            BannerData mainBanner = (BannerData) bannerInfo;
            mTitle.setText(mainBanner.title);
            mSubTitle.setText(mainBanner.subTitle);
            mButton.setText(mainBanner.buttonText);
            mPopup.setText(mainBanner.badgeText);
            mActionUrl = mainBanner.link;
        }
    }

    @Override
    public void setBtnClickListener(BtnClickListener listener) {
        this.btnClickListener = listener;
    }


    /**
     * Each setter returns this for chaining; a later updateView overwrites these texts.
     */
    public ProjectionScreenBanner setTitle(String title) {
        mTitle.setText(title);
        return this;
    }

    public ProjectionScreenBanner setSubTitle(String subtitle) {
        mSubTitle.setText(subtitle);
        return this;
    }

    public ProjectionScreenBanner setButtonText(String text) {
        mButton.setText(text);
        return this;
    }

    public ProjectionScreenBanner setPopupText(String text) {
        mPopup.setText(text);
        return this;
    }

    @Override
    public void onClick(View view) {
        // Because of the id check, only the button opens the link, while the listener below runs
        // for any click routed here.
        if (R.id.banner_button == view.getId()) {
            Nav.from(getContext())
                    .toUri(mActionUrl);
        }
        if (btnClickListener != null) {
            btnClickListener.onClick();
        }
    }
}
