/*
 * Abstract home-screen layout that lets the user pick one of two roles and plays guide audio.
 * Subclasses give the layout resource and say whether login is needed, and `initView` inflates
 * that resource from the attribute constructors. `bindData` stores the role list and the guide
 * list and makes the first role current. Checking a radio button switches the current role, moves
 * padding between the two role frames, plays the guide whose type follows the Passport login
 * state, and reports the choice. A tap on the login button may play a login reminder and then
 * reports the current role to the listener.
 */
package com.youku.aipartner.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.youku.aipartner.dto.HomeDetailDto;
import com.youku.aipartner.dto.IpListDto;
import com.youku.aipartner.listener.IHomeBtnClickListener;
import com.youku.aipartner.listener.IHomeLoginLayout;
import com.youku.aipartner.listener.IVoicePlayListener;
import com.youku.aipartner.utils.VoicePlayer;
import com.youku.token.TokenUtils;
import com.youku.usercenter.passport.api.Passport;
import com.dalroria.android.R;

import java.util.List;

/**
 * 首页角色选择页面
 */
public abstract class ChildAiPartnerRoleSelectLayout extends ConstraintLayout implements View.OnClickListener, IHomeLoginLayout {


    private View roleOneLayout, roleTwoLayout;
    private TUrlImageView roleOneImg, roleTwoImg;


    /**
     * Only the constructors that take attributes run `initView`; this one leaves the layout
     * uninflated and the view fields null.
     */
    public ChildAiPartnerRoleSelectLayout(@NonNull Context context) {
        super(context);
    }

    public ChildAiPartnerRoleSelectLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChildAiPartnerRoleSelectLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public abstract boolean needLogin();

    public abstract int getResId();

    private IHomeBtnClickListener iHomeBtnClickListener;
    private List<HomeDetailDto.IPResourceDTO> ipResourceList;
    private List<HomeDetailDto.IPTopicGuideDTO> ipTopicGuideList;
    /**
     * Role whose guides `getVoiceUrl` looks up and which is passed to the listener; null until
     * `bindData` succeeds.
     */
    private HomeDetailDto.IPResourceDTO currentIpListResultItem;

    void initView() {
        LayoutInflater.from(getContext()).inflate(getResId(), this, true);
        RadioGroup radioGroup = findViewById(R.id.radioGroup);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // The first radio button selects role index 0 and any other selects index 1. The
                // chosen frame loses its padding, and the other gets 7dp sideways and 8dp
                // vertically.
                if (i == R.id.radio_button1) {
                    // Before a successful `bindData` the list is null, so the current role is left
                    // unchanged and only padding and audio react.
                    if (ipResourceList != null) {
                        currentIpListResultItem = ipResourceList.get(0);
                    }
                    roleOneLayout.setPadding(0, 0, 0, 0);
                    roleTwoLayout.setPadding(leftPadding, topPadding, leftPadding, topPadding);
                } else {
                    if (ipResourceList != null) {
                        currentIpListResultItem = ipResourceList.get(1);
                    }
                    roleOneImg.setCropToPadding(false);
                    roleTwoImg.setCropToPadding(true);
                    roleOneLayout.setPadding(leftPadding, topPadding, leftPadding, topPadding);
                    roleTwoLayout.setPadding(0, 0, 0, 0);
                }
                // Logged-out users hear the login reminder of the new role, and logged-in users
                // hear its selection prompt.
                if (!Passport.isLogin()) {
                    String url = getVoiceUrl("login_remind");
                    VoicePlayer.getInstance().playUrlWithEvents(url, new IVoicePlayListener() {
                        @Override
                        public void onPlayComplete() {

                        }

                        @Override
                        public void onPlayError() {

                        }
                    });
                } else {
                    String url = getVoiceUrl("select_ip");
                    VoicePlayer.getInstance().playUrlWithEvents(url, new IVoicePlayListener() {
                        @Override
                        public void onPlayComplete() {

                        }

                        @Override
                        public void onPlayError() {

                        }
                    });
                }
                // The listener gets the subclass's login flag together with the role now current.
                if (iHomeBtnClickListener != null) {
                    iHomeBtnClickListener.onItemCheck(needLogin(), currentIpListResultItem);
                }
            }
        });
        roleOneLayout = findViewById(R.id.child_role_one_layout);
        roleTwoLayout = findViewById(R.id.child_role_two_layout);
        roleOneImg = findViewById(R.id.child_role_one);
        roleOneImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        roleTwoImg = findViewById(R.id.child_role_two);
        roleTwoImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        findViewById(R.id.child_home_login).setOnClickListener(this);
        setBackgroundResource(R.color.black70unalpha);
        // Padding is converted from dp to pixels once here; the radio listener only runs on later
        // user input, by which time these values are set.
        leftPadding = TokenUtils.dip2px(getContext(), 7);
        topPadding = TokenUtils.dip2px(getContext(), 8);

    }

    private int leftPadding;
    private int topPadding;

    /**
     * Returns the audio of the first guide whose key matches the current role and whose type
     * matches `ipTopicType`. It returns null when there are no guides, no current role, no match,
     * or when any error is thrown during the search, for example a guide with a null key; such
     * errors are printed.
     */
    private String getVoiceUrl(String ipTopicType) {
        try {
            if (ipTopicGuideList == null || ipTopicGuideList.isEmpty() || currentIpListResultItem == null) {
                return null;
            }
            for (HomeDetailDto.IPTopicGuideDTO ipTopicGuideDTO : ipTopicGuideList) {
                if (ipTopicGuideDTO.ipKey.equals(currentIpListResultItem.ipKey) &&
                        ipTopicGuideDTO.type.equals(ipTopicType)) {
                    return ipTopicGuideDTO.audio;
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return null;
    }


    @Override
    public void bindData(IpListDto ipListDto) {

        // Both role images read indexes 0 and 1, so fewer than two roles, or a missing result,
        // ends binding with the previous state kept.
        if (ipListDto.result == null || ipListDto.result.ipResourceList == null || ipListDto.result.ipResourceList.size() <= 1) {
            return;
        }
        ipResourceList = ipListDto.result.ipResourceList;
        currentIpListResultItem = ipResourceList.get(0);
        ipTopicGuideList = ipListDto.result.ipTopicGuideList;
        roleOneImg.setImageUrl(ipResourceList.get(0).ipEnterImage);
        roleTwoImg.setImageUrl(ipResourceList.get(1).ipEnterImage);
        String url = null;
        // Same choice as on a radio change: the reminder when logged out, the selection prompt
        // when logged in, each for the first role.
        if (!Passport.isLogin()) {
            url = getVoiceUrl("login_remind");
        } else {
            url = getVoiceUrl("select_ip");
        }
        // The URL may be null when no guide matches; it is passed to the player as it is.
        VoicePlayer.getInstance().playUrlWithEvents(url, new IVoicePlayListener() {
            @Override
            public void onPlayComplete() {

            }

            @Override
            public void onPlayError() {

            }
        });
    }

    @Override
    public void setHomeBtnClickListener(IHomeBtnClickListener ilistener) {
        this.iHomeBtnClickListener = ilistener;
    }


    @Override
    public void onClick(View v) {
        // The reminder plays only for subclasses that need login, and the listener is called
        // either way with the same flag and the current role.
        if (needLogin()) {
            String url = getVoiceUrl("login_remind");
            VoicePlayer.getInstance().playUrlWithEvents(url, new IVoicePlayListener() {
                @Override
                public void onPlayComplete() {

                }

                @Override
                public void onPlayError() {

                }
            });
        }
        if (iHomeBtnClickListener != null) {
            iHomeBtnClickListener.onClick(needLogin(), currentIpListResultItem);
        }
    }
}
