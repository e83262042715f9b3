/*
 * Abstract RelativeLayout base for the pay banners, typed by the BannerBase subtype they show.
 * Every constructor chains to the three-argument one, which calls initView once. Subclasses
 * therefore build their views before their own constructor bodies and field initializers run.
 * updateView takes new data, and setBtnClickListener does nothing unless a subclass overrides it.
 */
package com.youku.android.paysdk.ui.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.youku.android.paysdk.business.banner.model.BannerBase;

import java.util.HashMap;

public abstract class VipPayBanner<T extends BannerBase> extends RelativeLayout implements View.OnClickListener{

    public VipPayBanner(Context context) {
        this(context, null);
    }

    public VipPayBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VipPayBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Package-private, so only subclasses in this package can implement it.
     */
    abstract void initView(Context context);

    public abstract void updateView(BannerBase btData);

    public void setBtnClickListener(BtnClickListener listener) {
    }

    public interface BtnClickListener {
        void onClick();
    }

    public interface VipPayBannerCallback {
        void onViewCreated(View view, HashMap<String, String> spmMap);
    }
}
