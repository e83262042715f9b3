/*
 * Builds the row of third-party login buttons. The shared static array lists the platform keys:
 * taobao and alipay, plus huawei when a Huawei service is registered. The constructor inflates the
 * layout and fills each slot i, up to three, using resources looked up by name from the key at
 * index i. A click on a slot's image maps that key to an SNSPlatform and hands it to the listener
 * set through setOauthListener. That listener must be set before clicks reach it, or they are
 * dropped.
 */
package com.youku.usercenter.passport.view;

import android.content.Context;
import android.graphics.Outline;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ali.user.mobile.log.TLogAdapter;
import com.ali.user.mobile.service.HuaweiService;
import com.ali.user.mobile.service.ServiceFactory;
import com.ali.user.mobile.utils.ResourceUtil;
import com.taobao.android.sns4android.SNSPlatform;
import com.youku.usercenter.passport.listener.PassportOauthOnClickListener;
import com.youku.usercenter.passport.login.R;

public class PassportSNSWidget extends LinearLayout implements View.OnClickListener {

    private static final String TAG = "YKLogin.snsSet";
    /**
     * Position in this array is the slot index used for view ids, resource names and click
     * matching.
     */
    public static String[] array = null;

    protected ImageView[] oauthImageViews;
    protected TextView[] oauthTextViews;
    protected PassportOauthOnClickListener mOauthListener;

    static {
        array = new String[]{"taobao", "alipay"};
        // The check runs once, when the class loads, so a service registered later does not change
        // the list.
        if (ServiceFactory.getService(HuaweiService.class)!=null) {
            array = new String[] { "taobao", "alipay", "huawei" };
        }
    }

    private int displayCount = 3;
    private boolean displayFirstItem = true;

    public PassportSNSWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (displayCount <= 0) {
            TLogAdapter.e(TAG, "invalid oauth count!!!");
            return;
        }
        LayoutInflater.from(context).inflate(R.layout.passport_oauth, this, true);
        if (array == null || array.length == 0) {
            return;
        }

        try {
            // The slot count is capped at displayCount, which is 3: two platforms give 2 slots and
            // three give 3.
            int realCount = Math.min(array.length, displayCount);
            // If there are more than three keys, setup stops here. The layout stays inflated but
            // the view arrays are never created.
            if (array.length <= 0 || array.length > 3) {
                return;
            }
            oauthTextViews = new TextView[realCount];
            oauthImageViews = new ImageView[realCount];

            for (int i = 0; i < realCount; i++) {
                // Views are found by generated names such as aliuser_oauth_0. A name the layout
                // lacks gives null, and that slot is skipped.
                TextView oauthTextView = (TextView) findViewById(ResourceUtil
                        .getViewId("aliuser_oauth_" + i));
                oauthTextViews[i] = oauthTextView;

                if (oauthTextView != null) {
                    try {
                        // The label string is named after the key, for example
                        // passport_new_login_taobao. A lookup failure is logged and the other
                        // steps still run.
                        oauthTextView.setText(ResourceUtil.getStringById("passport_new_login_" + array[i]));
                    } catch (Throwable e) {
                        ThrowableExtension.printStackTrace(e);
                    }

                    if (Build.VERSION.SDK_INT >= 21) {
                        // 在 API 21 及以上使用圆形轮廓
                        oauthTextView.setOutlineProvider(CircleOutlineProviderHolder.instance);
                    }
                }

                ImageView oauthImageView = (ImageView) findViewById(ResourceUtil
                        .getViewId("aliuser_oauth_image" + i));
                if (oauthImageView != null) {
                    try {
                        oauthImageView.setImageResource(ResourceUtil
                                .getDrawableId("passport_login_dialog_" + array[i]));

                    } catch (Throwable e) {
                        ThrowableExtension.printStackTrace(e);
                    }

                    // This converts 65 dp to pixels. With three slots the size shrinks to 50 dp so
                    // the row fits.
                    int dimension = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            65, getResources().getDisplayMetrics());
                    if (realCount == 3) {
                        dimension =  (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                                50, getResources().getDisplayMetrics());
                    }
                    oauthImageView.getLayoutParams().height = (dimension);
                    oauthImageView.getLayoutParams().width = (dimension);
                    // Only slots with an image view are stored and made clickable. onClick finds
                    // the clicked view here by index.
                    oauthImageViews[i] = oauthImageView;
                    oauthImageView.setOnClickListener(this);
                }

                View view = findViewById(ResourceUtil.getViewId("aliuser_oauth_"
                        + i + "_layout"));
                if (view != null) {
                    view.setVisibility(View.VISIBLE);
                }
            }
        } catch (Throwable e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public int getDisplayCount() {
        return displayCount;
    }

    public boolean isDisplayFirstItem() {
        return displayFirstItem;
    }

    public void setOauthListener(PassportOauthOnClickListener passportOauthOnClickListener) {
        this.mOauthListener = passportOauthOnClickListener;
    }

    @Override
    public void onClick(View v) {
        if (mOauthListener != null) {
            for (int i = 0; i < oauthTextViews.length; i++) {
                // The clicked view is matched against each stored image view. Its index picks the
                // platform key.
                if (v == oauthImageViews[i] && array != null && i < array.length) {
                    SNSPlatform platform = getPlatform(array[i]);
                    if (platform != null) {
                        mOauthListener.onClick(v, platform);
                    }
                }
            }
        }
    }

    /**
     * Returns the first platform whose name equals p, ignoring case, or whose lowercased name
     * contains p; otherwise null. For example, "taobao" matches a platform named "TAOBAO" through
     * the equality test.
     */
    public static SNSPlatform getPlatform(String p) {
        for (SNSPlatform platform : SNSPlatform.values()) {
            if (platform.getPlatform().equalsIgnoreCase(p)
                    || platform.getPlatform().toLowerCase().contains(p)) {
                return platform;
            }
        }
        return null;
    }

    // 用静态内部类的方式延迟创建单例实例
    private static class CircleOutlineProviderHolder {
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        private static ViewOutlineProvider instance = new ViewOutlineProvider() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void getOutline(View view, Outline outline) {
                // The outline is an oval across the view's full bounds, so it is a circle only
                // when width equals height.
                outline.setOval(0, 0, view.getWidth(), view.getHeight());
            }
        };
    }
}
