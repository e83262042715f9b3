/*
 * Shows the cached child profile as a read-only screen with masked personal details. onCreate
 * switches the window to full-screen mode before inflating the layout, then initViews reads the
 * profile from the SDK cache once. getBirth turns the stored birth value into a Calendar and
 * markNickName masks the name before either is shown. Each field falls back to gray placeholder
 * text when its value is absent, and onWindowFocusChanged puts full-screen mode back whenever
 * focus returns.
 */
package com.dalroria.android.parent.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.taobao.phenix.request.c_2;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.AppInfo2;
import com.yc.foundation.util.Logger2;
import com.yc.sdk.SdkServiceLocator;
import com.yc.sdk.business.babyinfo.BabyInfo;
import com.yc.sdk.business.service.IResourceService;
import com.yc.sdk.screen.util.NotchUtils;
import com.yc.sdk.screen.NotchScreenHelper;
import com.yc.sdk.widget.rounded.RoundedImageView;
import com.dalroria.android.R;
import com.dalroria.android.widget.TitleBarPortrait;

import java.sql.Date;
import java.util.Calendar;

public class BabyInfoCollectActivity extends AppCompatActivity {
    private static final String TAG = "BabyInfoCollectActivity";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getWindow can be null, so both full-screen calls are skipped rather than risking a null
        // dereference.
        if (getWindow() != null) {
            NotchUtils.applyFullScreen(getWindow(), false);
            NotchScreenHelper.getInstance().fullScreenWithStatus(getWindow());
        }
        setContentView(R.layout.activity_baby_info_collect);
        initViews();
    }

    private void initViews() {
        TitleBarPortrait titleBarPortrait = findViewById(com.yc.module.common.R.id.titleBar);
        titleBarPortrait.setTitle("个人资料");
        titleBarPortrait.setOnBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BabyInfoCollectActivity.this.finish();
            }
        });

        RoundedImageView avatar = findViewById(R.id.avatar);
        TextView nickname = findViewById(R.id.nickname);
        TextView gender =  findViewById(R.id.gender);
        TextView birthday =  findViewById(R.id.birthday);
        // The profile is read from the cache only, with no network request; when the cache is null
        // nothing below runs and the views keep their layout defaults.
        BabyInfo babyInfo = SdkServiceLocator.getBabyInfo().getCache();
        if (babyInfo != null) {
            // With no avatar URL, a bundled default head is chosen by gender; when gender is
            // unknown the image comes from IResourceService as a drawable instead of a URL.
            if (TextUtils.isEmpty(babyInfo.avatar)) {
                if (babyInfo.isBoy()) {
                    avatar.setImageUrl(c_2.n(R.drawable.child_default_head_boy_small));
                } else if (babyInfo.isGirl()) {
                    avatar.setImageUrl(c_2.n(R.drawable.child_default_head_girl_small));
                } else {
                    avatar.setImageDrawable(ServiceManager.getService(IResourceService.class)
                            .getDrawableById(R.drawable.child_ip_head_small, AppInfo2.getApplication().getResources()));
                }
            } else {
                avatar.setImageUrl(babyInfo.avatar);
            }
            if (TextUtils.isEmpty(babyInfo.name)) {
                nickname.setText("未填写");
                nickname.setTextColor(Color.GRAY);
            } else {
                nickname.setText(markNickName(babyInfo.name));
                nickname.setTextColor(Color.BLACK);
            }
            // A null Calendar means the birth value was empty or could not be parsed, and both
            // cases show the placeholder.
            Calendar calendar = getBirth(babyInfo.birth);
            if (calendar == null) {
                birthday.setText("未填写");
                birthday.setTextColor(Color.GRAY);
            } else {
                // Only the year is shown; the month and day are always printed as asterisks.
                birthday.setText(String.format("%s年*月*日", calendar.get(Calendar.YEAR)));
                birthday.setTextColor(Color.BLACK);
            }
            if (babyInfo.isBoy()) {
                gender.setText("男");
                gender.setTextColor(Color.BLACK);
            } else if (babyInfo.isGirl()) {
                gender.setText("女");
                gender.setTextColor(Color.BLACK);
            } else {
                gender.setText("未填写");
                gender.setTextColor(Color.GRAY);
            }
        }
    }

    /**
     * Expects epoch milliseconds as a decimal string; any parse failure is caught and logged, and
     * null is returned so the caller shows the placeholder instead of crashing.
     */
    private Calendar getBirth(String time) {
        if (TextUtils.isEmpty(time)) {
            return null;
        }
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date(Long.parseLong(time)));
            return calendar;
        } catch (Exception e) {
            Logger2.error(TAG, e.getMessage());
        }
        return null;
    }

    /**
     * Keeps the first and last characters and replaces each one between them with an asterisk, so
     * "Alice" becomes "A***e", while one- and two-character names come back unchanged.
     */
    private String markNickName(String name) {
        if (TextUtils.isEmpty(name)) {
            return name;
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < name.length(); i++) {
            if (i == 0 || i == name.length() - 1) {
                builder.append(name.charAt(i));
            } else {
                builder.append("*");
            }
        }
        return builder.toString();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Only regaining focus reapplies full-screen mode, because the system can restore its bars
        // while the window is unfocused.
        if (hasFocus) {
            if (getWindow() != null) {
                NotchUtils.applyFullScreen(getWindow(), false);
            }
        }
    }
}
