/*
 * Dialog that shows one theme's poster, title and description, with a go button whose visibility
 * and action depend on theme_type. setThemeInfo must be called before the dialog is shown, because
 * onCreate calls populateViews, which reads the info at once. Tapping go records a tracking event
 * and a page hit, then dismisses. Type "2" also broadcasts a request to show the baby edit dialog,
 * type "0" opens ThemeShareActivity, and types starting with "1" open LoginActivity. The back
 * image only dismisses.
 */
package com.dalroria.android.theme;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.draralor.utils.UTUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dalroria.android.R;
import com.dalroria.android.Share.ThemeShareActivity;
import com.dalroria.android.User.Activity.LoginActivity;
import com.dalroria.android.User.Utils.UserUtil;
import com.dalroria.android.DalroRiaApi;
import com.dalroria.android.DalroRiaApplication;

import java.util.HashMap;

public class ThemeAlertDialog extends AlertDialog implements View.OnClickListener {
    private SimpleDraweeView posterImage;
    private TextView titleText;
    private TextView descText;

    private ThemeInfo themeInfo;


    private OnResultOkListener resultListener;

    public ThemeAlertDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.theme_alert_dialog_layout);

        // The window attributes are set after setContentView, which gives the dialog a fixed,
        // centered size from dimension resources.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        // getDimension returns pixels as a float, and the cast drops the fraction, for example
        // 300.7 becomes 300.
        layoutParams.width = (int) getContext().getResources().getDimension(R.dimen.theme_alert_dialog_width);
        layoutParams.height = (int) getContext().getResources().getDimension(R.dimen.theme_alert_dialog_height);
        getWindow().setAttributes(layoutParams);

        populateViews();

    }


    public void populateViews() {
        findViewById(R.id.theme_alert_dialog_back_img).setOnClickListener(this);
        View goBtn = findViewById(R.id.theme_alert_dialog_go_btn);
        goBtn.setOnClickListener(this);

        // This is the first pass: types "0" and "2" show go, and other types hide it. The type-"1"
        // block below may then change it.
        if (themeInfo == null || "0".equals(themeInfo.theme_type) || "2".equals(themeInfo.theme_type)) {
            goBtn.setVisibility(View.VISIBLE);
        } else {
            goBtn.setVisibility(View.GONE);
        }

        posterImage = (SimpleDraweeView) findViewById(R.id.theme_alert_dialog_poster_img);
        titleText = (TextView) findViewById(R.id.theme_alert_dialog_title_text);
        descText = (TextView) findViewById(R.id.theme_alert_dialog_desc_text);

        // From this line on themeInfo must be non-null, because its fields are read directly.
        titleText.setText(themeInfo.title);
        descText.setText(themeInfo.desc);
        posterImage.setImageURI(Uri.parse(themeInfo.img_268_200));

        // The placeholder is shown until the poster URI finishes loading.
        posterImage.getHierarchy().setPlaceholderImage(R.drawable.main_item_default_bg);

        TextView loginTimesTV = (TextView) findViewById(R.id.theme_login_times_tv);
        // Prefix match, so both "1" and "12" take this branch. unlockLevel is read from a static
        // field in ThemeAdapter. A level of 0 shows go. A nonzero level for a logged-in user shows
        // the text and hides go, for example 3 gives "已登录3天". A nonzero level for a logged-out
        // user shows go.
        if (themeInfo.theme_type.startsWith("1")) {
            int unlockLevel = ThemeAdapter.unlockLevel;
            if (unlockLevel == 0) {
                goBtn.setVisibility(View.VISIBLE);
                loginTimesTV.setVisibility(View.GONE);
            } else {
                if (UserUtil.getInstance().isLoggedIn()) {
                    loginTimesTV.setText("已登录" + unlockLevel + "天");
                    loginTimesTV.setVisibility(View.VISIBLE);
                    goBtn.setVisibility(View.GONE);
                } else {
                    goBtn.setVisibility(View.VISIBLE);
                    loginTimesTV.setVisibility(View.GONE);
                }
            }
        } else {
            loginTimesTV.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // The press sound plays on every click before the branch, including back.
        DalroRiaApplication.soundPlayer.loadSound(R.raw.press_icon, 2);
        switch (v.getId()) {
            case R.id.theme_alert_dialog_go_btn: {
                // The exact matches "2" and "0" are checked before the "1" prefix. A type that
                // matches none of them does nothing, and the dialog stays open.
                if ("2".equals(themeInfo.theme_type)) {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("type", themeInfo.theme_type);
                    params.put("title", themeInfo.title);
                    DalroRiaApi.trackEvent(getContext(), "s1.theme_stheme.gototask", params);

                    HashMap<String, String> pageParams = new HashMap<String, String>();
                    pageParams.put("object_title", themeInfo.title);
                    UTUtils.sendCustomHitWithoutDuration("page_xxyktheme", "themegototheme", "a2h19.8264161.theme.gototheme", pageParams);
                    // The broadcast is sent before dismiss, so receivers get it while this dialog
                    // is closing.
                    sendBabyEditBroadcast();
                    dismiss();
                } else if ("0".equals(themeInfo.theme_type)) {
                    ThemeShareActivity.start(getContext());

                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("type", themeInfo.theme_type);
                    params.put("title", themeInfo.title);
                    DalroRiaApi.trackEvent(getContext(), "s1.theme_stheme.gototask", params);

                    HashMap<String, String> pageParams = new HashMap<String, String>();
                    pageParams.put("object_title", themeInfo.title);
                    UTUtils.sendCustomHitWithoutDuration("page_xxyktheme", "themegototheme", "a2h19.8264161.theme.gototheme", pageParams);
                    dismiss();

                } else if (themeInfo.theme_type.startsWith("1")) {

                    getContext().startActivity(new Intent(getContext(), LoginActivity.class));

                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("type", themeInfo.theme_type);
                    params.put("title", themeInfo.title);
                    DalroRiaApi.trackEvent(getContext(), "s1.theme_stheme.gototask", params);

                    HashMap<String, String> pageParams = new HashMap<String, String>();
                    pageParams.put("object_title", themeInfo.title);
                    UTUtils.sendCustomHitWithoutDuration("page_xxyktheme", "themegototheme", "a2h19.8264161.theme.gototheme", pageParams);
                    dismiss();
                }
                break;
            }
            case R.id.theme_alert_dialog_back_img:
                dismiss();
                break;
        }
    }

    private void sendBabyEditBroadcast() {
        // A bare action string sent through the application context, with no extras; the receivers
        // must register for this exact action.
        Intent intent = new Intent("action_theme_show_baby_edit_dialog");
        DalroRiaApplication.mApp.sendBroadcast(intent);
    }

    public void setResultListener(OnResultOkListener listener) {
        this.resultListener = listener;
    }

    /**
     * Only stores the reference; the views read it when populateViews runs.
     */
    public void setThemeInfo(ThemeInfo themeInfo) {
        this.themeInfo = themeInfo;
    }

    /**
     * Has no methods; it only marks which objects can be passed to setResultListener.
     */
    public interface OnResultOkListener {
    }
}
