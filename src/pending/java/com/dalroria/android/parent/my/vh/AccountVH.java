/*
 * Binds the account header of the parent area from AccountInfoDTO: avatar, nickname, benefit text,
 * button text, an optional banner and a VIP badge. A null payload hides the item. The button,
 * subtitle, banner and title share one click listener, which sends a click event and then either
 * opens the account's action route or, when logged out, opens login. The avatar only opens login.
 * afterViewCreated does not call super, so the base divider lookup is skipped.
 */
package com.dalroria.android.parent.my.vh;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.yc.foundation.util.Logger2;
import com.yc.foundation.util.ViewUtils;
import com.yc.sdk.base.adapter.CommonAdapter;
import com.yc.sdk.business.user.UserManager;
import com.yc.sdk.module.route.RouterUtils;
import com.draralor.utils.UTUtils;
import com.dalroria.android.R;
import com.dalroria.android.parent.AvatarHelper;
import com.dalroria.android.parent.ParentConstants;
import com.dalroria.android.parent.dto.my.AccountInfoDTO;
import com.dalroria.android.parent.my.dos.MyFeedDO;
import com.dalroria.android.widget.AvatarView;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户信息vh之上图下文
 */

public class AccountVH extends ParentMyBaseVH<MyFeedDO<AccountInfoDTO>> {
    private static final String TAG = "AccountVH";
    private TextView subTitleTv;
    private TextView titleTv;
    private AvatarView accountIv;
    private TextView btn;
    private TUrlImageView bannerIv;
    private ImageView vipIv;

    @Override
    public int itemViewId() {
        return R.layout.my_accout;
    }

    @Override
    public void afterViewCreated() {
        accountIv = (AvatarView) findById(R.id.my_account_icon);
        titleTv = (TextView) findById(R.id.my_account_title);
        subTitleTv = (TextView) findById(R.id.my_account_subtitle);
        btn = (TextView) findById(R.id.my_account_btn);
        bannerIv = (TUrlImageView) findById(R.id.my_account_img);
        vipIv = (ImageView) findById(R.id.my_account_vip);
    }

    @Override
    public void bindView(MyFeedDO<AccountInfoDTO> data, CommonAdapter adapter) {
        final AccountInfoDTO accountInfo = data.data;
        if (accountInfo == null) {
            // Only visibility changes here, whereas the base hide() also sets the height to 0.
            view.setVisibility(View.GONE);
            return;
        } else {
            view.setVisibility(View.VISIBLE);
        }

        ViewUtils.setViewVisible(vipIv,accountInfo.vipAccount);
        titleTv.setText(accountInfo.nickname);
        // Uses the login flag stored on the feed entry when it was built, while the click handlers
        // check UserManager live.
        AvatarHelper.bindAvatar(accountIv, data.login, accountInfo.vipAccount, accountInfo.avatar);
        subTitleTv.setText(accountInfo.benefitText);
        btn.setText(accountInfo.buttonText);

        // A null or empty URL hides the banner. Otherwise the image is loaded from the URL on
        // every bind.
        if (TextUtils.isEmpty(accountInfo.bannerUrl)) {
            bannerIv.setVisibility(View.GONE);
        } else {
            bannerIv.setVisibility(View.VISIBLE);
            bannerIv.setImageUrl(accountInfo.bannerUrl);
        }

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // memberstate carries accountType converted to text.
                Map<String, String> argsMap = new HashMap<>();
                argsMap.put("memberstate", accountInfo.accountType + "");
                UTUtils.sendClickEvent("Page_Xkid_Parents_mine",
                        "Click_hintmemberservice",
                        ParentConstants.PAGE_SPM + ".hint.memberservice", argsMap);

                Logger2.d(TAG, "accountInfoDTO.actionUrl="
                        + accountInfo.actionUrl);
                // The click event is sent before this check, so taps by logged-out users are
                // recorded too.
                if (UserManager.getInstance().isLogin()) {
                    RouterUtils.openRoute(getContext(), accountInfo.actionUrl);
                } else {
                    UserManager.getInstance().goLogin(getContext());
                }
            }
        };

        btn.setOnClickListener(clickListener);
        subTitleTv.setOnClickListener(clickListener);
        bannerIv.setOnClickListener(clickListener);
        // The subtitle color is set on every bind, so a reused holder switches between the VIP and
        // normal colors.
        subTitleTv.setTextColor(context.getResources().getColor(accountInfo.vipAccount?R.color.child_parent_my_vip:R.color.child_parent_my_nomral));

        titleTv.setOnClickListener(clickListener);
        // The avatar has its own listener: it sends no event and does nothing when the user is
        // logged in.
        accountIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UserManager.getInstance().isLogin()) {
                    UserManager.getInstance().goLogin(getContext());
                }
            }
        });

    }

}
