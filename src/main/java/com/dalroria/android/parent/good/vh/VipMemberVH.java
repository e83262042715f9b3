/*
 * Binds the membership banner on the parent home page: a single image whose tap opens a paid
 * membership page for logged-in users and starts login for everyone else. bindView reads a
 * MemberGuideDTO from data.item, hides the banner when it has no target URL, loads its image,
 * records a tracking event named by login state and installs a click listener. The listener picks
 * the URL and hands it to gotoPayView, which sends it to a web view, the cashier or the router
 * depending on its prefix.
 */
package com.dalroria.android.parent.good.vh;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.sdk.base.ChildConfig;
import com.yc.sdk.base.adapter.CommonAdapter;
import com.yc.sdk.base.card.UtBaseVH;
import com.yc.sdk.business.cashier.ICashier;
import com.yc.sdk.business.user.UserManager;
import com.yc.sdk.module.route.RouterUtils;
import com.dalroria.android.R;
import com.dalroria.android.parent.ParentManager;
import com.dalroria.android.parent.dto.MemberGuideDTO;
import com.dalroria.android.parent.dto.ParentHomeDataDTO;
import com.dalroria.android.utils.WebViewLauncher;

public class VipMemberVH extends UtBaseVH<ParentHomeDataDTO> {
    private static transient IpChange $ipChange;
    TUrlImageView imageView;

    /**
     * As in every method here, a supported key forwards the call to $ipChange and skips the body.
     */
    protected int itemViewId() {
        return AndroidInstantRuntime.support($ipChange, "29426") ? ((Integer) $ipChange.ipc$dispatch("29426", new Object[]{this})).intValue() : R.layout.item_parent_member;
    }

    protected void afterViewCreated() {
        if (AndroidInstantRuntime.support($ipChange, "29420")) {
            $ipChange.ipc$dispatch("29420", new Object[]{this});
            return;
        }
        this.imageView = (TUrlImageView) findById(R.id.parent_member_ad);
    }

    protected void bindView(ParentHomeDataDTO data, CommonAdapter adapter) {
        if (AndroidInstantRuntime.support($ipChange, "29421")) {
            $ipChange.ipc$dispatch("29421", new Object[]{this, data, adapter});
        } else if (data != null && (data.item instanceof MemberGuideDTO)) {
            final MemberGuideDTO guide = (MemberGuideDTO) data.item;
            // The banner is shown only when at least one URL exists, which also keeps the URL
            // chosen on tap non-empty: newCrmJumpUrl wins when set, and otherwise jumpUrl must be
            // set.
            if (TextUtils.isEmpty(guide.jumpUrl) && TextUtils.isEmpty(guide.newCrmJumpUrl)) {
                this.imageView.setVisibility(View.GONE);
                return;
            }
            this.imageView.setVisibility(View.VISIBLE);
            // Clears the drawable the reused view held so the previous image is not shown while
            // the new URL loads.
            this.imageView.setImageDrawable(null);
            this.imageView.setImageUrl(guide.backImg);
            // Login state is read here for tracking and read again at tap time to choose the
            // action, so the two can differ if the user logs in meanwhile.
            if (UserManager.getInstance().isLogin()) {
                ParentManager.trackPageClick("vip_banner", new String[]{"vip_banner", "button"});
            } else {
                ParentManager.trackPageClick("login_banner", new String[]{"login_banner", "button"});
            }
            this.imageView.setOnClickListener(new View.OnClickListener() {
                private static transient IpChange $ipChange;

                public void onClick(View view) {
                    if (AndroidInstantRuntime.support($ipChange, "29462")) {
                        $ipChange.ipc$dispatch("29462", new Object[]{this, view});
                    } else if (UserManager.getInstance().isLogin()) {
                        Bundle args = new Bundle();
                        args.putString("orientation", "portrait");
                        // Special devices get the title bar forced hidden while others ask for it
                        // shown; the page always opens in portrait.
                        if (ChildConfig.isSpecialDevice()) {
                            args.putBoolean("forceHidetitlebar", true);
                        } else {
                            args.putBoolean("titlebar", true);
                        }
                        VipMemberVH vipMemberVH = VipMemberVH.this;
                        // 1001 is passed on as the request code to whichever target gotoPayView
                        // picks.
                        vipMemberVH.gotoPayView(vipMemberVH.getContext(), !TextUtils.isEmpty(guide.newCrmJumpUrl) ? guide.newCrmJumpUrl : guide.jumpUrl, guide.jumpWeexUrl, 1001, args);
                        ParentManager.trackPageExposure("vip_banner", new String[]{"vip_banner", "enter"});
                    } else {
                        UserManager.getInstance().goLogin(VipMemberVH.this.getContext());
                        ParentManager.trackPageExposure("login_banner", new String[]{"login_banner", "enter"});
                    }
                }
            });
        }
    }

    private void gotoPayView(Context activity, String jumpUrl, String weexUrl, int requestCode, Bundle args) {
        if (AndroidInstantRuntime.support($ipChange, "29423")) {
            $ipChange.ipc$dispatch("29423", new Object[]{this, activity, jumpUrl, weexUrl, Integer.valueOf(requestCode), args});
            return;
        }
        String jumpValue = jumpUrl;
        // The Weex URL replaces jumpUrl only when the cashier service reports Weex mode and that
        // URL is non-empty.
        if (ServiceManager.getService(ICashier.class).isWeexCashier() && !TextUtils.isEmpty(weexUrl)) {
            jumpValue = weexUrl;
        }
        // Prefix order matters: any value beginning with "http", "https" included, opens in a web
        // view; only the payment scheme goes to the cashier, without args; every other value goes
        // through the router with args.
        if (jumpValue.startsWith("http")) {
            WebViewLauncher.goWebView(getContext(), jumpValue, requestCode, args);
        } else if (jumpValue.startsWith("youkukids://vipcenter/payment")) {
            ServiceManager.getService(ICashier.class).pullCashier(activity, jumpValue, requestCode);
        } else {
            RouterUtils.routeWithFlow(activity, jumpValue, requestCode, args, false);
        }
    }
}
