/*
 * Renders the parent page's membership card, which has one tab for the learn membership and one
 * for the normal child membership. currentState selects the tab, with 0 for learn and 1 for
 * normal. Tab clicks flip it and repaint through setToLeanVip or setToNormalVip, and bindView
 * repaints the stored LearnMemberGuideDTO in whatever state the holder is already in. The confirm
 * button sends a logged-in user to the current tab's jump URL through gotoPayView, and a
 * logged-out user to login. Every click handler reads the DTO stored by bindView, so bindView must
 * run before any tap.
 */
package com.dalroria.android.parent.good.vh;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.AppInfo2;
import com.yc.sdk.base.ChildConfig;
import com.yc.sdk.base.adapter.CommonAdapter;
import com.yc.sdk.base.card.UtBaseVH;
import com.yc.sdk.business.cashier.ICashier;
import com.yc.sdk.business.user.UserManager;
import com.yc.sdk.module.route.RouterUtils;
import com.youku.arch.util.UIUtils;
import com.youku.token.TokenUtils;
import com.dalroria.android.R;
import com.dalroria.android.parent.ParentManager;
import com.dalroria.android.parent.dto.LearnMemberGuideDTO;
import com.dalroria.android.parent.dto.ParentHomeDataDTO;
import com.dalroria.android.utils.WebViewLauncher;

/**
 * 乐学版会员
 */
public class LearnVipMemberVH extends UtBaseVH<ParentHomeDataDTO> {
    private static transient IpChange $ipChange;
    /**
     * Tab selector: 0 paints the learn tab, 1 the normal one. It starts at 0 and bindView never
     * resets it, so a recycled holder keeps the last chosen tab when it receives new data.
     */
    private int currentState = 0;

    private LearnMemberGuideDTO learnMemberGuideDTO;
    private View learnTitleLayout;
    private View vipTitleLayout;
    private TextView learnTitle;
    private TextView learnSubtitle;
    private TextView vipTitle;
    private TextView vipSubtitle;
    private TUrlImageView icon1, icon2, icon3, icon4;
    private TextView conFirmView;
    private View parentLayout;

    @Override
    protected void afterViewCreated() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29447")) {
            ipChange.ipc$dispatch("29447", new Object[]{this});
            return;
        }
        this.parentLayout = (View) findById(R.id.parent_learn_layout);
        // The card container's corners are rounded to 8dp, converted to pixels for the display.
        UIUtils.setViewRoundedCorner(this.parentLayout, TokenUtils.dip2px(AppInfo2.getApplication(), 8.0f));
        this.learnTitle = findById(R.id.lexue_title);
        this.learnSubtitle = findById(R.id.lexue_subtitle);
        this.vipTitle = findById(R.id.vip_title);
        this.vipSubtitle = findById(R.id.vip_subtitle);
        this.conFirmView = findById(R.id.vip_confirm);
        this.learnTitleLayout = findById(R.id.learn_title_layout);
        this.vipTitleLayout = findById(R.id.vip_title_layout);

        this.learnTitleLayout.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                if (AndroidInstantRuntime.support($ipChange, "29299")) {
                    $ipChange.ipc$dispatch("29299", new Object[]{this, v});
                } else if (currentState == 1) {
                    currentState = 0;
                    setToLeanVip(learnMemberGuideDTO);
                }
            }
        });
        this.vipTitleLayout.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                if (AndroidInstantRuntime.support($ipChange, "29492")) {
                    $ipChange.ipc$dispatch("29492", new Object[]{this, v});
                } else if (currentState == 0) {
                    currentState = 1;
                    setToNormalVip(learnMemberGuideDTO);
                
                }
            }
        });
        this.icon1 = findById(R.id.icon_1);
        this.icon2 = findById(R.id.icon_2);
        this.icon3 = findById(R.id.icon_3);
        this.icon4 = findById(R.id.icon_4);
        this.conFirmView.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                if (AndroidInstantRuntime.support($ipChange, "29495")) {
                    $ipChange.ipc$dispatch("29495", new Object[]{this, v});
                } else if (UserManager.getInstance().isLogin()) {
                    // Page parameters: portrait orientation, plus a flag that force-hides the
                    // title bar on special devices and enables it everywhere else.
                    Bundle bundle = new Bundle();
                    bundle.putString("orientation", "portrait");
                    if (ChildConfig.isSpecialDevice()) {
                        bundle.putBoolean("forceHidetitlebar", true);
                    } else {
                        bundle.putBoolean("titlebar", true);
                    }
                    // State 0 opens learnVipJumpUrl and state 1 opens childVipJumpUrl.
                    String jumpUrl = currentState == 0 ? learnMemberGuideDTO.learnVipJumpUrl : learnMemberGuideDTO.childVipJumpUrl;
                     // gotoPayView receives null as its id, so it navigates only when the cashier
                     // service is the Weex cashier and jumpUrl is non-empty; otherwise it returns
                     // without opening anything.
                     gotoPayView(getContext(), null, jumpUrl, 1001, bundle);
                    // Tracking after the jump: on the normal tab it records vip_banner enter; on
                    // the learn tab it records renew when the user already holds the learn
                    // membership, and setup otherwise.
                    if (currentState == 1) {
                        ParentManager.trackPageExposure("vip_banner", new String[]{"vip_banner", "enter"});
                    } else if (learnMemberGuideDTO.isLearnVip) {
                        ParentManager.trackPageExposure("vip_banner", new String[]{"lexue_vip_banner", "memberaccout_renew"});
                    } else {
                        ParentManager.trackPageExposure("vip_banner", new String[]{"lexue_vip_banner", "memberaccout_setup"});
                    }
                } else {
                    // Logged-out users are sent to login on either tab.
                    UserManager.getInstance().goLogin(getContext());
                    ParentManager.trackPageExposure("login_banner", new String[]{"login_banner", "enter"});
                }
            }
        });

    }

    /**
     * Paints the learn-selected state: the learn card background, a transparent learn tab, the tab
     * background on the normal tab, the four learn icons, and the learn button text and style.
     * Each subtitle shows the expiry time when the user holds that membership and the introduction
     * otherwise.
     */
    private void setToLeanVip(LearnMemberGuideDTO learnMemberGuideDTO) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29456")) {
            ipChange.ipc$dispatch("29456", new Object[]{this, learnMemberGuideDTO});
            return;
        }
        this.parentLayout.setBackgroundResource(R.drawable.bg_parent_child_lexue_vip);
        this.learnTitleLayout.setBackgroundResource(R.drawable.transparent);
        this.learnTitle.setText(learnMemberGuideDTO.learnVipTitle);
        // Titles use an opaque colour, and subtitles use the same RGB with a smaller alpha
        // component, both given as ARGB strings.
        this.learnTitle.setTextColor(Color.parseColor("#ff530300"));
        this.learnSubtitle.setTextColor(Color.parseColor("#cc530300"));
        if (learnMemberGuideDTO.isLearnVip) {
            this.learnSubtitle.setText(learnMemberGuideDTO.learnVipExpiredTime);
        } else {
            this.learnSubtitle.setText(learnMemberGuideDTO.learnVipIntroduce);
        }
        this.icon1.setImageUrl(learnMemberGuideDTO.learnVipIcon1);
        this.icon2.setImageUrl(learnMemberGuideDTO.learnVipIcon2);
        this.icon3.setImageUrl(learnMemberGuideDTO.learnVipIcon3);
        this.icon4.setImageUrl(learnMemberGuideDTO.learnVipIcon4);

        this.vipTitle.setTextColor(Color.parseColor("#ff530300"));
        this.vipSubtitle.setTextColor(Color.parseColor("#cc530300"));
        this.vipTitleLayout.setBackgroundResource(R.drawable.child_normal_vip_tab_bg);
        this.vipTitle.setText(learnMemberGuideDTO.childVipTitle);
        if (learnMemberGuideDTO.isChildVip) {
            this.vipSubtitle.setText(learnMemberGuideDTO.childVipExpiredTime);
        } else {
            this.vipSubtitle.setText(learnMemberGuideDTO.childVipIntroduce);
        }
        this.conFirmView.setText(learnMemberGuideDTO.learnVipButtonText);
        this.conFirmView.setTextColor(Color.parseColor("#ffFFC4B8"));
        this.conFirmView.setBackgroundResource(R.drawable.bg_parent_child_lexue_vip_confirm);
    }

    /**
     * Mirror of setToLeanVip for state 1: the two tab backgrounds swap, the icons switch to the
     * childVip set, and the button takes childVipButtonText with its own colour and background.
     * Title and subtitle texts follow the same rules in both methods, so only colours,
     * backgrounds, icons and button differ.
     */
    private void setToNormalVip(LearnMemberGuideDTO learnMemberGuideDTO) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29458")) {
            ipChange.ipc$dispatch("29458", new Object[]{this, learnMemberGuideDTO});
            return;
        }
        this.parentLayout.setBackgroundResource(R.drawable.bg_parent_child_normal_vip);
        this.learnTitleLayout.setBackgroundResource(R.drawable.child_lexue_vip_tab_bg);
        this.learnTitle.setText(learnMemberGuideDTO.learnVipTitle);
        this.learnTitle.setTextColor(Color.parseColor("#ffAE5C00"));
        this.learnSubtitle.setTextColor(Color.parseColor("#ccAE5C00"));
        if (learnMemberGuideDTO.isLearnVip) {
            this.learnSubtitle.setText(learnMemberGuideDTO.learnVipExpiredTime);
        } else {
            this.learnSubtitle.setText(learnMemberGuideDTO.learnVipIntroduce);
        }

        this.icon1.setImageUrl(learnMemberGuideDTO.childVipIcon1);
        this.icon2.setImageUrl(learnMemberGuideDTO.childVipIcon2);
        this.icon3.setImageUrl(learnMemberGuideDTO.childVipIcon3);
        this.icon4.setImageUrl(learnMemberGuideDTO.childVipIcon4);

        this.vipTitle.setTextColor(Color.parseColor("#ffAE5C00"));
        this.vipSubtitle.setTextColor(Color.parseColor("#ccAE5C00"));
        this.vipTitleLayout.setBackgroundResource(R.drawable.transparent);
        this.vipTitle.setText(learnMemberGuideDTO.childVipTitle);
        if (learnMemberGuideDTO.isChildVip) {
            this.vipSubtitle.setText(learnMemberGuideDTO.childVipExpiredTime);
        } else {
            this.vipSubtitle.setText(learnMemberGuideDTO.childVipIntroduce);
        }

        this.conFirmView.setTextColor(Color.parseColor("#ffFFE0A7"));
        this.conFirmView.setText(learnMemberGuideDTO.childVipButtonText);
        this.conFirmView.setBackgroundResource(R.drawable.bg_parent_child_normal_vip_confirm);
    }

    @Override
    protected void bindView(ParentHomeDataDTO parentHomeDataDTO, CommonAdapter commonAdapter) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29450")) {
            ipChange.ipc$dispatch("29450", new Object[]{this, parentHomeDataDTO, commonAdapter});
        } else if (parentHomeDataDTO != null && (parentHomeDataDTO.item instanceof LearnMemberGuideDTO)) {
            this.learnMemberGuideDTO = (LearnMemberGuideDTO) parentHomeDataDTO.item;
            // Repaints in the remembered state rather than resetting to the learn tab.
            if (this.currentState == 0) {
                setToLeanVip(this.learnMemberGuideDTO);
            } else {
                setToNormalVip(this.learnMemberGuideDTO);
            }

            // Bind-time tracking follows the state: on the normal tab it depends on login, and on
            // the learn tab it depends on whether the user already holds the learn membership
            // (renew or setup).
            if (currentState == 1) {
                if (UserManager.getInstance().isLogin()) {
                    ParentManager.trackPageClick("vip_banner", new String[]{"vip_banner", "button"});
                } else {
                    ParentManager.trackPageClick("login_banner", new String[]{"login_banner", "button"});
                }
            } else if (this.learnMemberGuideDTO.isLearnVip) {
                ParentManager.trackPageClick("vip_banner", new String[]{"lexue_vip_banner", "memberaccout_renew"});
            } else {
                ParentManager.trackPageClick("vip_banner", new String[]{"lexue_vip_banner", "memberaccout_setup"});
            }
        }
    }

    /**
     * Picks the destination. If the cashier service is the Weex cashier and url is non-empty, url
     * replaces packageOrProdId, and a null id then means no navigation. Ids starting with "http",
     * which includes https, open in a web view. The two payment-scheme prefixes go to the cashier.
     * Anything else goes through the router with the given request code and bundle.
     */
    private void gotoPayView(Context context, String packageOrProdId, String url, int requestCode, Bundle param) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29452")) {
            ipChange.ipc$dispatch("29452", new Object[]{this, context, packageOrProdId, url, Integer.valueOf(requestCode), param});
            return;
        }
        ICashier iCashier = (ICashier) ServiceManager.getService(ICashier.class);
        if (iCashier.isWeexCashier() && !TextUtils.isEmpty(url)) {
            packageOrProdId = url;
        }
        if (packageOrProdId == null) {
            return;
        }
        if (packageOrProdId.startsWith("http")) {
            WebViewLauncher.goWebView(getContext(), packageOrProdId, requestCode, param);
        } else if (packageOrProdId.startsWith("youkukids://vipcenter/payment") || packageOrProdId.startsWith("youku://vipcenter/pay")) {
            ((ICashier) ServiceManager.getService(ICashier.class)).pullCashier(context, packageOrProdId, requestCode);
        } else {
            RouterUtils.routeWithFlow(context, packageOrProdId, requestCode, param, false);
        }
    }


    @Override
    protected int itemViewId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29455")) {
            return ((Integer) ipChange.ipc$dispatch("29455", new Object[]{this})).intValue();
        }
        // The ids looked up in afterViewCreated must exist in this layout.
        return R.layout.item_parent_lexue_member;
    }
}
