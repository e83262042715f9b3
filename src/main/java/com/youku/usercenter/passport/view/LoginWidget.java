/*
 * Hosts a pager of social-login icon groups with a dot indicator. The constructor inflates the
 * layout and finds the pager and the indicator. buildData turns the nested item lists into groups
 * and builds a new SNSAdatper for the pager. The listener setters only forward to whatever adapter
 * exists at that moment. They must therefore be called after buildData, and again after any later
 * buildData, because each call replaces the adapter.
 */
package com.youku.usercenter.passport.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.youku.usercenter.passport.listener.PassportOauthOnClickListener;
import com.dalroria.android.R;

import java.util.ArrayList;
import java.util.List;

public class LoginWidget extends FrameLayout {

    /**
     * Login types that the adapter's click handler compares with an item's login type to pick the
     * account, fingerprint or SMS listener.
     */
    public static final String GO_ACCOUNT = "account";
    public static final String GO_FINGER = "finger";
    public static final String GO_SMS = "sms";

    private SNSAdatper mAdatper;
    private ViewPager mViewPager;
    private LinearLayout mIndicator;

    public LoginWidget(Context context) {
        super(context);
        init(context, null);
    }

    public LoginWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.passport_login_group, this);
        mViewPager = (ViewPager) findViewById(R.id.passport_viewpager);
        mIndicator = (LinearLayout) findViewById(R.id.passport_indicator);
    }

    /**
     * 构建数据到ui控制中
     */
    public void buildData(List<List<SNSLoginItem>> items, String pageName, String pageSpm) {
        List<SNSLoginGroup> list = new ArrayList<>();
        boolean hasIndicator = false;
        // Null or empty input returns before touching the indicator or the pager, so any earlier
        // adapter stays in place.
        if (items == null || items.isEmpty()) {
            return;
        }

        for (int i = 0; i < items.size(); i++) {
            List<SNSLoginItem> item = items.get(i);
            // Null and empty inner lists are dropped. Example: [[a, b], [], [c]] yields two
            // groups, which turns the indicator on.
            if (item == null || item.isEmpty())
                continue;
            SNSLoginGroup loginGroup = new SNSLoginGroup();
            loginGroup.setLoginItems(item);
            list.add(loginGroup);
            // Counted in list, not items, so skipped groups do not turn the indicator on.
            if (list.size() > 1) {
                hasIndicator = true;
            }
        }

        // 只有第一组之后还有分组时才显示指示器
        mIndicator.setVisibility(hasIndicator ? VISIBLE : GONE);
        if (mViewPager == null) {
            return;
        }
        // The builder is given no listeners here; they reach the adapter only through the setters
        // below.
        mAdatper = new SNSAdatper.SNSBuilder()
                .viewPager(mViewPager)
                .indicator(mIndicator)
                .list(list)
                .pageName(pageName)
                .pageSPM(pageSpm)
                .build();
        mViewPager.setAdapter(mAdatper);
    }

    public void setOauthListener(PassportOauthOnClickListener mOauthListener) {
        // Until buildData has run with non-empty input there is no adapter, and the listener is
        // dropped.
        if (mAdatper != null) {
            mAdatper.setOauthListener(mOauthListener);
        }
    }

    public void setGoAccountListener(View.OnClickListener goAccountListener) {
        if (mAdatper != null) {
            mAdatper.setGoAccountListener(goAccountListener);
        }
    }

    public void setGoFingerPrintListener(View.OnClickListener goFingerListener) {
        if (mAdatper != null) {
            mAdatper.setGoFingerPrintListener(goFingerListener);
        }
    }

    public void setGoSMSListener(View.OnClickListener goSMSListener) {
        if (mAdatper != null) {
            mAdatper.setGoSMSListener(goSMSListener);
        }

    }

}
