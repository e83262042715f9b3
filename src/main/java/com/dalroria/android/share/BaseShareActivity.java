/*
 * Base screen for sharing to QQ friends, QQ Zone, Weibo, WeChat friends and WeChat Moments.
 * onCreate sets a fade-in, initializes ShareManager, and creates one Platform per target. It then
 * inflates the layout, wires the clicks, sizes the edge spacers, and picks enabled or dimmed icons
 * by platform availability. Tapping an icon runs onClick, which checks that the app is installed
 * (Weibo is not checked) and that the network is up. It then records a tracking click and passes a
 * PlatformTag to the subclass's onShare. BaseShareCallback turns the share result into a toast and
 * closes the screen.
 */
package com.dalroria.android.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.DeviceUtil;
import com.yc.sdk.base.activity.ChildBaseActivity;
import com.yc.sdk.business.service.IUTBase;
import com.yc.sdk.business.share.ShareCallback;
import com.yc.sdk.business.share.ShareError;
import com.yc.sdk.util.ChildUtils;
import com.youku.share.Platform;
import com.youku.share.QQPlatform;
import com.youku.share.WbPlatform;
import com.youku.share.WxPlatform;
import com.dalroria.android.R;

import java.util.HashMap;

/**
 * Subclasses implement onShare and read the protected Platform fields, all of which are set in
 * onCreate before any click can arrive.
 */
public abstract class BaseShareActivity extends ChildBaseActivity implements View.OnClickListener, OnShareListener {
    ImageView mQqFriendIv;
    protected Platform mQqFriendPlatform;
    ImageView mQqZoneIv;
    protected Platform mQqZonePlatform;

    TextView mQqZoneTv;
    TextView mQqFriendTv;

    ImageView mSinaIv;
    protected Platform mWbPlatform;

    ImageView mWxFriendIv;
    protected Platform mWxFriendPlatform;
    ImageView mWxMomentIv;
    protected Platform mWxMomentPlatform;

    TextView mWxFriendTv;
    TextView mWxMomentTv;

    View mLeftMarginVi;
    View mRightMarginVi;
    private PlatformTag mPlatformTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //修改分享页的启动动画
        overridePendingTransition(R.anim.activity_fade_in, 0);

        super.onCreate(savedInstanceState);
        //需要初始化Share
        ShareManager.getInstance();
        // Platforms must exist before initView, because initIcons queries their availability to
        // choose each icon.
        initPlatform();
        initView();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        //修改分享页的关闭动画
        overridePendingTransition(0, R.anim.activity_fade_out);
    }

    @Override
    public void onClick(View v) {
        // platformTag stays null and the label stays empty for any clicked id not matched in the
        // switch below.
        PlatformTag platformTag = null;
        String platform = "";

        // Tapping the shadow view closes the screen immediately, with no share and no tracking.
        if (v.getId() == R.id.shadow_vi) {
            finishWithoutAnim();
            return;
        }

        // Both QQ icons are gated on mQqFriendPlatform alone, matching initIcons, which dims both
        // together. Weibo has no case here, so it is never blocked for being unavailable.
        switch (v.getId()) {
            case R.id.qq_friend_iv:
            case R.id.qq_zone_iv:
                if (!mQqFriendPlatform.isAvailable()) {
                    ChildUtils.showTips(R.string.qq_uninstall_hint);
                    return;
                }
                break;
            case R.id.wx_friend_iv:
                if (!mWxFriendPlatform.isAvailable()) {
                    ChildUtils.showTips(R.string.wx_uninstall_hint);
                    return;
                }
                break;
            case R.id.wx_moment_iv:
                if (!mWxMomentPlatform.isAvailable()) {
                    ChildUtils.showTips(R.string.wx_uninstall_hint);
                    return;
                }
                break;
        }

        // The network is checked only after the app check, so a missing app is reported first.
        if (!DeviceUtil.hasInternet()) {
            ChildUtils.showTips(R.string.child_qrscan_no_internet_msg);
            return;
        }

        switch (v.getId()) {
            case R.id.qq_friend_iv:
                platform = "QQ好友";
                platformTag = PlatformTag.QQ_FRIEND;
                break;
            case R.id.qq_zone_iv:
                platform = "QQ空间";
                platformTag = PlatformTag.QQ_ZONE;
                break;
            case R.id.sina_iv:
                platform = "新浪微博";
                platformTag = PlatformTag.WB;
                break;
            case R.id.wx_friend_iv:
                platform = "微信好友";
                platformTag = PlatformTag.WX_FRIEND;
                break;
            case R.id.wx_moment_iv:
                platform = "微信朋友圈";
                platformTag = PlatformTag.WX_MOMENT;
                break;
        }

        mPlatformTag = platformTag;

        HashMap<String, String> utArgs = new HashMap<>();
        utArgs.put("type", platform);
        // Tracking sends the Chinese platform label as the type argument under the subclass's page
        // name.
        ServiceManager.getService(IUTBase.class).utControlClick(getUTPageName(), "s1.mycenter_smycenter.pathshare", utArgs);
        // Passes this activity's own launch intent, so a subclass can read share data from its
        // extras.
        onShare(this, platformTag, getIntent());
    }

    private void initPlatform() {
        mQqFriendPlatform = new QQPlatform(this, QQPlatform.ToWhom.FRIEND);
        mQqZonePlatform = new QQPlatform(this, QQPlatform.ToWhom.ZONE);
        mWxFriendPlatform = new WxPlatform(this, WxPlatform.ToWhom.FRIEND);
        mWxMomentPlatform = new WxPlatform(this, WxPlatform.ToWhom.MOMENT);
        mWbPlatform = new WbPlatform(this);
    }

    private void initView() {
        setContentView(R.layout.activity_share);

        // Tapping the outer content area closes the screen like the back key. The inner panel gets
        // an empty listener, which makes it clickable so taps on it are consumed instead of
        // closing the screen.
        findViewById(R.id.contentView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        findViewById(R.id.share_bg_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        mRightMarginVi = findViewById(R.id.right_margin_vi);

        mQqZoneTv = (TextView) findViewById(R.id.qq_zone_tv);
        mQqZoneIv = (ImageView) findViewById(R.id.qq_zone_iv);

        mQqFriendTv = (TextView) findViewById(R.id.qq_friend_tv);
        mQqFriendIv = (ImageView) findViewById(R.id.qq_friend_iv);

        mSinaIv = (ImageView) findViewById(R.id.sina_iv);

        mWxMomentTv = (TextView) findViewById(R.id.wx_moment_tv);
        mWxMomentIv = (ImageView) findViewById(R.id.wx_moment_iv);

        mWxFriendTv = (TextView) findViewById(R.id.wx_friend_tv);
        mWxFriendIv = (ImageView) findViewById(R.id.wx_friend_iv);

        mLeftMarginVi = findViewById(R.id.left_margin_vi);

        mQqZoneIv.setOnClickListener(this);
        mQqFriendIv.setOnClickListener(this);
        mSinaIv.setOnClickListener(this);
        mWxFriendIv.setOnClickListener(this);
        mWxMomentIv.setOnClickListener(this);

        initLayout();
        initIcons();
    }


    private void initLayout() {
        Point size = new Point();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getSize(size);

        // The width left after five icons is split into six equal gaps, and half a gap goes to
        // each edge spacer. Example: a 1080 px width with 150 px icons gives (1080 - 750) / 6 / 2
        // = 27.5, which becomes 28 after adding 0.5 and truncating.
        float toalMargin = getResources().getDimension(R.dimen.babyinfo_card_share_icon) * 5;
        float margin = (size.x - toalMargin) / 6 / 2;
        margin += 0.5f;    // 弥补int与float比时，int要向float转换时小数点被丢弃的损失
        int margin1 = (int) margin;

        // Both spacers must have LinearLayout parameters, or this cast throws.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mLeftMarginVi.getLayoutParams();
        lp.width = margin1;
        mLeftMarginVi.setLayoutParams(lp);

        lp = (LinearLayout.LayoutParams) mRightMarginVi.getLayoutParams();
        lp.width = margin1;
        mRightMarginVi.setLayoutParams(lp);
    }

    /**
     * Available platforms get a selector drawable. Unavailable ones get a static drawable, with
     * icon and label at half alpha. Weibo always gets its selector, consistent with onClick never
     * checking it.
     */
    private void initIcons() {
        // 微信
        if (mWxFriendPlatform.isAvailable()) {
            mWxFriendIv.setImageResource(R.drawable.selector_babyinfo_share_wx_friend);
        } else {
            mWxFriendIv.setImageResource(R.drawable.babyinfo_card_share_wx_friend);
            mWxFriendIv.setAlpha(0.5f);
            mWxFriendTv.setAlpha(0.5f);
        }

        if (mWxMomentPlatform.isAvailable()) {
            mWxMomentIv.setImageResource(R.drawable.selector_babyinfo_share_wx_moment);
        } else {
            mWxMomentIv.setImageResource(R.drawable.babyinfo_card_share_wx_moment);
            mWxMomentIv.setAlpha(0.5f);
            mWxMomentTv.setAlpha(0.5f);
        }

        // qq
        if (mQqFriendPlatform.isAvailable()) {
            mQqFriendIv.setImageResource(R.drawable.selector_babyinfo_share_qq_friend);
            mQqZoneIv.setImageResource(R.drawable.selector_babyinfo_share_qq_zone);
        } else {
            mQqFriendIv.setImageResource(R.drawable.babyinfo_card_share_qq_friend);
            mQqFriendIv.setAlpha(0.5f);
            mQqFriendTv.setAlpha(0.5f);
            mQqZoneIv.setImageResource(R.drawable.babyinfo_card_share_qq_zone);
            mQqZoneIv.setAlpha(0.5f);
            mQqZoneTv.setAlpha(0.5f);
        }

        // sina
        mSinaIv.setImageResource(R.drawable.selector_babyinfo_share_sina);
    }

    /**
     * Identifies the tapped target, and the subclass's onShare maps it to one of the protected
     * Platform fields.
     */
    public enum PlatformTag {
        QQ_FRIEND, QQ_ZONE, WX_FRIEND, WX_MOMENT, WB,
    }

    /**
     * Error, cancel and completion each show their own toast and finish the given activity, so any
     * reported result closes the share screen.
     */
    public static class BaseShareCallback implements ShareCallback {
        private Activity activity;

        public BaseShareCallback(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onError(ShareError error) {
            ChildUtils.showTips(R.string.babyinfo_card_share_result_fail);
            activity.finish();
        }

        @Override
        public void onCancel() {
            ChildUtils.showTips(R.string.babyinfo_card_share_result_cancel);
            activity.finish();
        }

        @Override
        public void onComplete() {
            ChildUtils.showTips(R.string.babyinfo_card_share_result_success);
            activity.finish();
        }
    }

    /**
     * Used for the shadow tap. It finishes first and then sets the same fade-out exit that
     * onBackPressed uses.
     */
    private void finishWithoutAnim() {
        finish();
        overridePendingTransition(0, R.anim.activity_fade_out);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Returns false to the ChildBaseActivity duration-check hook for this screen and every
     * subclass.
     */
    @Override
    protected boolean isCheckDuration() {
        return false;
    }

}
