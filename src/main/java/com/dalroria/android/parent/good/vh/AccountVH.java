/*
 * Binds the parent page's account row: avatar, nickname, up to two membership lines and a fallback
 * text. bindView reads the UserAccountInfoDTO carried in ParentHomeDataDTO.item and fills the
 * views that afterViewCreated looked up. It then shows or hides the icons and subtitles from flags
 * computed while walking the member list. Tapping the title or avatar sends a logged-out user to
 * login. afterViewCreated must run before bindView, because binding writes straight to the
 * looked-up views.
 */
package com.dalroria.android.parent.good.vh;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.util.Logger2;
import com.yc.foundation.util.ViewUtils;
import com.yc.sdk.SdkServiceLocator;
import com.yc.sdk.base.adapter.CommonAdapter;
import com.yc.sdk.base.card.UtBaseVH;
import com.yc.sdk.business.user.UserManager;
import com.yc.sdk.widget.rounded.RoundedImageView;
import com.dalroria.android.R;
import com.dalroria.android.parent.ParentManager;
import com.dalroria.android.parent.dto.ParentHomeDataDTO;
import com.dalroria.android.parent.dto.UserAccountInfoDTO;
import com.dalroria.android.parent.dto.UserMemberInfoDTO;

/**
 * 用户信息
 */
public class AccountVH extends UtBaseVH<ParentHomeDataDTO> {

    private static transient IpChange $ipChange;
    private static final String TAG = "AccountVH";

    private RoundedImageView accountIv;
    private TextView titleTv;
    private TextView subTitleTv1;
    private TextView subTitleTv2;
    private TextView subTitleTv3;
    private ImageView youkuVipIv;
    private ImageView kidsVipIv;


    @Override
    public void afterViewCreated() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29384")) {
            ipChange.ipc$dispatch("29384", new Object[]{this});
            return;
        }
        // These lookups rely on the ids existing in item_parent_accout, the layout returned by
        // itemViewId.
        accountIv = findById(R.id.my_account_icon);
        titleTv = findById(R.id.my_account_title);
        subTitleTv1 = findById(R.id.my_account_subtitle_1);
        subTitleTv2 = findById(R.id.my_account_subtitle_2);
        subTitleTv3 = findById(R.id.my_account_subtitle_3);
        youkuVipIv = findById(R.id.my_account_youku_vip);
        kidsVipIv = findById(R.id.my_account_kids_vip);
    }

    @Override
    public void bindView(final ParentHomeDataDTO data, final CommonAdapter adapter) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29387")) {
            ipChange.ipc$dispatch("29387", new Object[]{this, data, adapter});
            return;
        }
        UserAccountInfoDTO accountDTO = null;
        // A null item hides the whole row. A non-account item still shows the row, but with
        // accountDTO null every flag below stays false, so both icons and the first two subtitles
        // are hidden and subTitleTv3 keeps its previous visibility.
        if (data == null) {
            view.setVisibility(View.GONE);
            return;
        } else if (data.item instanceof UserAccountInfoDTO) {
            accountDTO = (UserAccountInfoDTO) data.item;
        }

        view.setVisibility(View.VISIBLE);
        // Login state is read once per bind and reused for the avatar and the login tracking
        // below; the click handler re-checks it through SdkServiceLocator at tap time.
        boolean isLogin = UserManager.getInstance().isLogin();
        boolean hasMember = false;
        boolean isToday = false;
        boolean hasSecondMember = false;
        if (accountDTO != null) {
            hasMember = (accountDTO.memberInfoList != null && accountDTO.memberInfoList.size() > 0);
            titleTv.setText(accountDTO.nickname);
            ParentManager.loadAvatar(accountIv, isLogin, hasMember, accountDTO.avatar);
            if (hasMember) {
                // index counts only non-null entries. The first fills subtitle 1 and sets isToday;
                // the second fills subtitle 2, sets hasSecondMember and ends the loop. For [null,
                // A, B, C], A and B are shown and C is ignored.
                int index = 0;
                for (UserMemberInfoDTO memberInfo : accountDTO.memberInfoList) {
                    if (memberInfo == null) {
                        continue;
                    }
                    // Each line is the member text and the expiry date joined by a full-width
                    // colon.
                    String memberInfoStr = memberInfo.text + "：" + memberInfo.expireDate;
                    if (index == 0) {
                        subTitleTv1.setText(memberInfoStr);
                        isToday = true;
                    }
                    if (index == 1) {
                        subTitleTv2.setText(memberInfoStr);
                        hasSecondMember = true;
                        break;
                    }
                    index++;
                }
                // When members are listed the fallback text line is hidden; when none are listed
                // it shows accountDTO.text only if that text is non-empty.
                subTitleTv3.setVisibility(View.GONE);
            } else {
                if (!TextUtils.isEmpty(accountDTO.text)) {
                    subTitleTv3.setText(accountDTO.text);
                    subTitleTv3.setVisibility(View.VISIBLE);
                } else {
                    subTitleTv3.setVisibility(View.GONE);
                }
            }
        }
        // The first member line pairs with youkuVipIv and the second with kidsVipIv; each icon
        // shares its subtitle's visibility.
        ViewUtils.setViewVisible(youkuVipIv, isToday);
        ViewUtils.setViewVisible(subTitleTv1, isToday);

        ViewUtils.setViewVisible(kidsVipIv, hasSecondMember);
        ViewUtils.setViewVisible(subTitleTv2, hasSecondMember);

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "29392")) {
                    ipChange.ipc$dispatch("29392", new Object[]{this, v});
                    return;
                }
                if (SdkServiceLocator.isLogin()) {
                    Logger2.error("chefish341", "AccountVH is  login");
                } else {
                    ParentManager.trackPageExposure("login", new String[]{"login", "enter"});
                    UserManager.getInstance().goLogin(getContext());
                }
            }
        };
        // This tracking call fires on every bind while logged out, not on a tap; the tap itself is
        // recorded by trackPageExposure inside the listener.
        if (!isLogin) {
            ParentManager.trackPageClick("login", new String[]{"login", "button"});
        }
        // A new listener is set on each bind and replaces the one from the previous bind of this
        // recycled holder.
        titleTv.setOnClickListener(clickListener);
        accountIv.setOnClickListener(clickListener);

    }

    @Override
    public int itemViewId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29391")) {
            return ((Integer) ipChange.ipc$dispatch("29391", new Object[]{this})).intValue();
        }
        return R.layout.item_parent_accout;
    }
}
