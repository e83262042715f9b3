/*
 * Renders a pre-payment popup whose text and buttons come from JSON carried in the launching URI.
 * onCreate reads the query parameters and chooses a path. If success_content is present,
 * initNormalDialogData draws a simple result dialog. Otherwise initData builds the cashier dialog,
 * first fetching its JSON through getVipPayInfo and the handler field when the URI has none. The
 * show* fields and setShow* methods share the text slots. Each cashier button's touch listener
 * broadcasts, navigates, exchanges a ticket or creates an order, and usually finishes the
 * activity.
 */
package com.youku.android.paysdk.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.nav.Nav;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.PhenixEvent;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.youku.android.paysdk.PayUrlConfig;
import com.youku.android.paysdk.payManager.PayManager2;
import com.youku.android.paysdk.payManager.TicketExchangeListener;
import com.youku.android.paysdk.payManager.entity.VipInfoRecommendReq;
import com.youku.android.paysdk.payManager.entity.VipInfoRecommendResponse;
import com.youku.android.paysdk.payManager.entity.VipInfoRequestModule;
import com.youku.android.paysdk.payManager.trad.entity.MtopAlidmeXtopTradeOrderCreateRequest;
import com.youku.android.paysdk.payManager.trad.entity.MtopAlidmeXtopTradeOrderDetailRequest;
import com.youku.android.paysdk.payManager.trad.entity.OrderCreateRequest;
import com.youku.android.paysdk.payManager.trad.entity.OrderCreateResponse;
import com.youku.android.paysdk.payManager.trad.entity.Product;
import com.youku.android.paysdk.payManager.trad.entity.TradeOrderDetailRequestReq;
import com.youku.android.paysdk.payManager.trad.entity.TradeOrderDetailResponse;
import com.youku.android.paysdk.payManager.trad.entity.TradeOrderResponse;
import com.youku.android.paysdk.util.PayToastUtil;
import com.youku.android.paysdk.util.YKPayLog;
import com.youku.analytics.AnalyticsTracker;
import com.youku.appalarm.AlarmDispatcher;
import com.youku.middlewareservice.provider.youku.YoukuDeviceInfoClient;
import com.youku.network.NetworkUtils2;
import com.youku.phone.keycenter.AppKeys;
import com.youku.usercenter.passport.api.IPassportListener;
import com.youku.usercenter.passport.api.Passport;
import com.youku.vip.lib.http.HttpResponse;
import com.youku.vip.lib.http.VipHttpHelper;
import com.dalroria.android.R;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import mtopsdk.mtop.domain.MethodEnum;

/**
 * The activity closes itself through finish() on every exit path: the close icon, a handled button
 * action, a completed login, empty or failed input, a scene with no buttons, and a paid order
 * found by the delayed order query.
 */
public class VipPayPrePopupDialogActivity extends AppCompatActivity {
    private static final String TAG = "VipPayPrePopupDialogActivity";
    private TUrlImageView dialogTopImage;
    /**
     * Raw vipinfoparams query value. It is passed again by the handler when initData re-runs with
     * the fetched JSON.
     */
    private String getvipinfoparams = "";
    private LinearLayout linearLayoutButtonView = null;
    private ImageView closeImage = null;
    /**
     * Raw params query value holding the cashier JSON. It may be null when the URI lacks the key;
     * onCreate then hands initData an empty string instead.
     */
    private String cashierParams = "";
    private LinearLayout dialogContentLinearLayout = null;
    private TextView mDialogDesc1TextView = null;
    private TextView mDialogDescTextView = null;
    private TextView mDialogTexByColortView = null;
    private TextView mDialogTextView = null;
    private TextView mDialogTitleTextView = null;
    private TextView mDialogTitleTextView2 = null;
    private LinearLayout video_desc1_linearLayout = null;
    private LinearLayout video_desc_linearLayout = null;
    private TUrlImageView mDialogDesc1ImageTextView = null;
    private TUrlImageView mDialogDescImageTextView = null;
    /**
     * Texts last written into the optional slots by initData or initNormalDialogData. initView
     * reads them while they are all still null, so every optional text view starts out hidden.
     */
    private String showDesc = null;
    private String showDesc1 = null;
    private String showTips = null;
    private String showTipsByColor = null;
    private String showTitle = null;
    private String showTitle2 = null;
    /**
     * Scene name that each pay_scenes.scenes[].scene is compared against. A non-empty popType
     * query parameter replaces this default.
     */
    private String popType = "popupCashier";
    /**
     * Created on the first login() call and unregistered in onDestroy. Being non-null is what
     * isInitPassportListener tests.
     */
    private IPassportListener mIPassportListener;
    /**
     * success_content query value. When non-empty it selects the simple result dialog over the
     * cashier dialog.
     */
    private String successContent = "";
    /**
     * en_vid and en_sid query values, normalized to empty strings when absent, and appended to
     * outgoing URLs by addVidSid.
     */
    private String vid = "";
    private String sid = "";

    /**
     * Looks up the views, then takes one of three paths from the launching URI. Exceptions raised
     * while reading the URI or decoding success_content are logged and close the dialog. The
     * builders catch their own errors.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        String successText;
        super.onCreate(bundle);
        setContentView(R.layout.activity_vip_paypre_popup_dialog);
        // BEHIND on responsive-layout devices, UNSPECIFIED on API 26 exactly, and portrait on
        // every other device.
        setRequestedOrientation(YoukuDeviceInfoClient.isSupportResponsiveLayout() ? ActivityInfo.SCREEN_ORIENTATION_BEHIND : Build.VERSION.SDK_INT == Build.VERSION_CODES.O ? ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // initView must run before either builder, because the builders write into the view fields
        // it fills.
        initView();
        try {
            // getData() is null when launched without a URI. Every read below then falls back to
            // an empty string.
            Uri data = getIntent().getData();
            // getQueryParameter returns the decoded value, or null for a missing key. For params
            // and vipinfoparams that null is stored unchanged.
            this.cashierParams = data != null ? data.getQueryParameter("params") : "";
            this.getvipinfoparams = data != null ? data.getQueryParameter("vipinfoparams") : "";
            // Missing en_vid or en_sid become empty strings, so addVidSid writes empty values
            // rather than the text null.
            this.vid = data != null && data.getQueryParameter("en_vid") != null ? data.getQueryParameter("en_vid") : "";
            this.sid = data != null && data.getQueryParameter("en_sid") != null ? data.getQueryParameter("en_sid") : "";
            if (data != null && !TextUtils.isEmpty(data.getQueryParameter("popType"))) {
                this.popType = data.getQueryParameter("popType");
            }
            if (data != null) {
                successText = data.getQueryParameter("success_content");
            } else {
                successText = "";
            }
            this.successContent = successText;
            // Non-empty success_content wins over everything else. For example, a URI carrying
            // both success_content and params shows only the result dialog.
            if (successText == null || successText.isEmpty()) {
                // A null or empty cashierParams is passed as an empty string, so initData takes
                // its fetch-or-finish branch.
                if (TextUtils.isEmpty(this.cashierParams)) {
                    initData("", this.getvipinfoparams);
                } else {
                    initData(this.cashierParams, this.getvipinfoparams);
                }
            } else {
                // The value is URL-decoded again on top of the decoding getQueryParameter already
                // applied. JSON that was encoded twice in the URI therefore reaches the parser as
                // plain text.
                initNormalDialogData(URLDecoder.decode(this.successContent));
            }
        } catch (Exception e) {
            // Errors on this path are only logged locally, unlike the alarms raised inside the
            // builders.
            YKPayLog.info(TAG, "onCreate error " + e);
            finish();
        }
    }

    /**
     * Binds every view the builders and setters use, then applies the current show* fields to the
     * text slots and attaches the close handler.
     */
    private void initView() {
        this.mDialogTitleTextView = (TextView) findViewById(R.id.video_title);
        this.mDialogTitleTextView2 = (TextView) findViewById(R.id.video_title_2);
        this.mDialogTextView = (TextView) findViewById(R.id.video_tips);
        this.mDialogTexByColortView = (TextView) findViewById(R.id.video_tips_by_color);
        this.mDialogDescTextView = (TextView) findViewById(R.id.video_desc);
        this.mDialogDesc1TextView = (TextView) findViewById(R.id.video_desc1);
        this.mDialogDescImageTextView = (TUrlImageView) findViewById(R.id.video_desc_image);
        this.mDialogDesc1ImageTextView = (TUrlImageView) findViewById(R.id.video_desc1_image);
        this.video_desc_linearLayout = (LinearLayout) findViewById(R.id.video_desc_linearLayout);
        this.video_desc1_linearLayout = (LinearLayout) findViewById(R.id.video_desc1_linearLayout);
        this.linearLayoutButtonView = (LinearLayout) findViewById(R.id.linearLayoutButtonView);
        this.dialogContentLinearLayout = (LinearLayout) findViewById(R.id.dialog_content_linearLayout);
        this.closeImage = (ImageView) findViewById(R.id.closeImage);
        this.dialogTopImage = (TUrlImageView) findViewById(R.id.dialog_top_image);
        // Each slot below follows one rule: shown with its text when the field is non-empty,
        // otherwise set to GONE. The matching setShow* method repeats the same rule.
        String title = this.showTitle;
        if (title != null && !TextUtils.isEmpty(title)) {
            TextView titleView = this.mDialogTitleTextView;
            if (titleView != null) {
                titleView.setText(this.showTitle);
                this.mDialogTitleTextView.setVisibility(View.VISIBLE);
            }
        }
        if (TextUtils.isEmpty(this.showTitle)) {
            TextView titleView = this.mDialogTitleTextView;
            if (titleView != null) {
                titleView.setVisibility(View.GONE);
            }
        }
        TextView title2View = this.mDialogTitleTextView2;
        if (title2View != null) {
            if (!TextUtils.isEmpty(this.showTitle2)) {
                this.mDialogTitleTextView2.setText(this.showTitle2);
                this.mDialogTitleTextView2.setVisibility(View.VISIBLE);
            } else {
                title2View.setVisibility(View.GONE);
            }
        }
        String tips = this.showTips;
        if (tips != null && !TextUtils.isEmpty(tips)) {
            TextView tipsView = this.mDialogTextView;
            if (tipsView != null) {
                tipsView.setText(this.showTips);
                this.mDialogTextView.setVisibility(View.VISIBLE);
            }
        }
        if (TextUtils.isEmpty(this.showTips)) {
            TextView tipsView = this.mDialogTextView;
            if (tipsView != null) {
                tipsView.setVisibility(View.GONE);
            }
        }
        String desc = this.showDesc;
        if (desc != null && !TextUtils.isEmpty(desc)) {
            TextView descView = this.mDialogDescTextView;
            if (descView != null) {
                descView.setText(this.showDesc);
                this.mDialogDescTextView.setVisibility(View.VISIBLE);
            }
        } else if (TextUtils.isEmpty(this.showDesc)) {
            TextView descView = this.mDialogDescTextView;
            if (descView != null) {
                descView.setVisibility(View.GONE);
            }
        }
        String desc1 = this.showDesc1;
        if (desc1 != null && !TextUtils.isEmpty(desc1)) {
            TextView desc1View = this.mDialogDesc1TextView;
            if (desc1View != null) {
                desc1View.setText(this.showDesc1);
                this.mDialogDesc1TextView.setVisibility(View.VISIBLE);
            }
        }
        if (TextUtils.isEmpty(this.showDesc1)) {
            TextView desc1View = this.mDialogDesc1TextView;
            if (desc1View != null) {
                desc1View.setVisibility(View.GONE);
            }
        }
        if (this.mDialogTexByColortView != null) {
            if (!TextUtils.isEmpty(this.showTipsByColor)) {
                this.mDialogTexByColortView.setText(this.showTipsByColor);
                this.mDialogTexByColortView.setVisibility(View.VISIBLE);
            } else {
                this.mDialogTexByColortView.setVisibility(View.GONE);
            }
        }
        // The close icon only finishes the activity. It sends no broadcast and no analytics event.
        this.closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VipPayPrePopupDialogActivity.this.finish();
            }
        });
    }

    /**
     * Builds the cashier dialog from JSON shaped as pay_scenes.scenes[].components[]. With no
     * cashier JSON, it finishes when vipinfoparams is also empty, or starts getVipPayInfo, whose
     * reply re-enters here through the handler. Any exception raises alarm 6050 and leaves
     * whatever was already built on screen. That includes a scene object without a scene key, or
     * malformed vipinfoparams thrown from getVipPayInfo.
     */
    private void initData(String cashierParams, String vipInfoParams) {
        YKPayLog.info(TAG, "initData cashierParams = " + cashierParams);
        try {
            if (TextUtils.isEmpty(cashierParams)) {
                if (TextUtils.isEmpty(vipInfoParams)) {
                    finish();
                } else {
                    getVipPayInfo(vipInfoParams);
                }
            } else {
                JSONObject cashierJson = JSON.parseObject(cashierParams);
                if (cashierJson != null) {
                    // A missing pay_scenes object or scenes array yields zero iterations, so
                    // nothing is drawn.
                    JSONObject payScenes = cashierJson.getJSONObject("pay_scenes");
                    if (payScenes != null) {
                        JSONArray scenes = payScenes.getJSONArray("scenes");
                        int size = scenes == null ? 0 : scenes.size();
                        for (int i = 0; i < size; i++) {
                            final JSONObject scene = scenes.getJSONObject(i);
                            // Only scenes whose scene value equals popType are rendered. Each
                            // matching scene first clears the button row and every text slot, so
                            // when several scenes match, the last one decides what is shown.
                            if (scene != null && scene.getString("scene").equals(this.popType)) {
                                final JSONArray components = scene.getJSONArray("components");
                                this.linearLayoutButtonView.removeAllViews();
                                final LayoutInflater inflater = LayoutInflater.from(this);
                                setShowTitleText("");
                                setShowTitle2Text("");
                                setShowText("");
                                setShowDescText("");
                                setShowDesc1Text("");
                                // titleIndex and subtitleIndex count labels per code, so their
                                // order within components picks the slot. buttonCount drives both
                                // the first-button styling and the analytics suffix.
                                int componentCount = components == null ? 0 : components.size();
                                int subtitleIndex = 0;
                                int titleIndex = 0;
                                int buttonCount = 0;
                                String bannerUrl = "";
                                for (int j = 0; j < componentCount; j++) {
                                    JSONObject component = components.getJSONObject(j);
                                    if (component != null) {
                                        String type = component.getString("type");
                                        String code = component.getString("code");
                                        String text = component.getString("text");
                                        String superscript = component.getString("superscript");
                                        String additionalText = component.getString("additionalText");
                                        // A banner needs type image, code banner and non-empty
                                        // text. A later banner component replaces an earlier one.
                                        if (type != null && type.equals("image") && code != null && code.equals("banner") && !TextUtils.isEmpty(text)) {
                                            bannerUrl = text;
                                        }
                                        // The first title label fills the main title and the
                                        // second fills the secondary title. Later title labels are
                                        // counted but not displayed.
                                        if (type != null && type.equals("label") && code != null && code.equals("title")) {
                                            if (titleIndex == 0) {
                                                this.showTitle = text;
                                                setShowTitleText(this.showTitle);
                                            } else if (titleIndex == 1) {
                                                this.showTitle2 = text;
                                                setShowTitle2Text(this.showTitle2);
                                            }
                                            titleIndex++;
                                        }
                                        // Subtitles map by order: the first to the tips line, the
                                        // second to the description row, the third to the second
                                        // description row. For example, subtitles A, B, C, D show
                                        // A, B and C, and D is dropped.
                                        if (type != null && type.equals("label") && code != null && code.equals("subtitle")) {
                                            if (subtitleIndex == 0) {
                                                this.showTips = text;
                                                setShowText(this.showTips);
                                            } else if (subtitleIndex == 1) {
                                                this.showDesc = text;
                                                setShowDescText(this.showDesc);
                                            } else if (subtitleIndex == 2) {
                                                this.showDesc1 = text;
                                                setShowDesc1Text(this.showDesc1);
                                            }
                                            // Only the two description rows support an icon and
                                            // tap target. They get one only when action.params has
                                            // both a non-empty replaceUrl and a non-empty icon.
                                            if (subtitleIndex == 1 || subtitleIndex == 2) {
                                                JSONObject subtitleAction = component.getJSONObject("action");
                                                if (!(subtitleAction == null || subtitleAction.getJSONObject("params") == null)) {
                                                    if (!TextUtils.isEmpty(subtitleAction.getJSONObject("params").getString("replaceUrl")) && !TextUtils.isEmpty(subtitleAction.getJSONObject("params").getString("icon"))) {
                                                        if (subtitleIndex == 1) {
                                                            setShowDescIconOnclick(subtitleAction.getJSONObject("params").getString("replaceUrl"), subtitleAction.getJSONObject("params").getString("icon"));
                                                        } else if (subtitleIndex == 2) {
                                                            setShowDesc1IconOnclick(subtitleAction.getJSONObject("params").getString("replaceUrl"), subtitleAction.getJSONObject("params").getString("icon"));
                                                        }
                                                    }
                                                }
                                            }
                                            subtitleIndex++;
                                        }
                                        // subtitleByColor labels do not advance the subtitle
                                        // counter. When several appear, the last one wins.
                                        if (type != null && type.equals("label") && code != null && code.equals("subtitleByColor")) {
                                            this.showTipsByColor = text;
                                            setShowTextByColor(this.showTipsByColor);
                                        }
                                        // A button is built only when its action has params.
                                        // Otherwise it is skipped entirely and not counted in
                                        // buttonCount, so it takes neither the first-button style
                                        // nor an analytics index.
                                        if (type != null && type.equals("button")) {
                                            final JSONObject action = component.getJSONObject("action");
                                            if (!(action == null || action.get("params") == null)) {
                                                final String actionType = action.getString("type");
                                                final JSONObject params = action.getJSONObject("params");
                                                if (params != null) {
                                                    // Read before the listener is created and captured
                                                    // by it, together with actionType and params.
                                                    final String bizType = params.getString("player_biz_type");
                                                    View buttonView = inflater.inflate(R.layout.popup_dialog_btn_view, null);
                                                    LinearLayout linearLayout = (LinearLayout) buttonView.findViewById(R.id.linearLayout_textView);
                                                    TextView textView = (TextView) buttonView.findViewById(R.id.btn_text);
                                                    TextView additionalTextView = (TextView) buttonView.findViewById(R.id.btn_additionalText);
                                                    final TextView superscriptView = (TextView) buttonView.findViewById(R.id.superscript);
                                                    textView.setText(text);
                                                    buttonView.setContentDescription(text);
                                                    // The additional-text line is collapsed with GONE
                                                    // when empty. The superscript below uses INVISIBLE
                                                    // instead, so it keeps its layout space.
                                                    if (!TextUtils.isEmpty(additionalText)) {
                                                        additionalTextView.setText(additionalText);
                                                        additionalTextView.setVisibility(View.VISIBLE);
                                                    } else {
                                                        additionalTextView.setVisibility(View.GONE);
                                                    }
                                                    if (superscript == null || superscript.isEmpty()) {
                                                        superscriptView.setVisibility(View.INVISIBLE);
                                                    } else {
                                                        superscriptView.setVisibility(View.VISIBLE);
                                                        superscriptView.setText(superscript);
                                                    }
                                                    // The first built button gets the selected
                                                    // background and font color. Every later button gets
                                                    // the unselected pair.
                                                    if (buttonCount == 0) {
                                                        linearLayout.setBackgroundDrawable((GradientDrawable) getResources().getDrawable(R.drawable.popup_dialog_btn_bg_select));
                                                        textView.setTextColor(getResources().getColor(R.color.vip_paypre_popup_dailog_btn_fontcolor));
                                                        additionalTextView.setTextColor(getResources().getColor(R.color.vip_paypre_popup_dailog_btn_fontcolor));
                                                    } else {
                                                        linearLayout.setBackgroundDrawable((GradientDrawable) getResources().getDrawable(R.drawable.popup_dialog_btn_bg_unselect));
                                                        textView.setTextColor(getResources().getColor(R.color.vip_paypre_popup_dailog_btn_fontcolor_normal));
                                                        additionalTextView.setTextColor(getResources().getColor(R.color.vip_paypre_popup_dailog_btn_fontcolor_normal));
                                                    }
                                                    // Incremented before the exposure event, so the
                                                    // first button reports singlepoint_buy1, the second
                                                    // singlepoint_buy2, and so on. Event 2201 is sent
                                                    // once per built button.
                                                    buttonCount++;
                                                    HashMap utParams = new HashMap();
                                                    utParams.put("spm", params.getString("spm"));
                                                    utParams.put("scm", params.getString("scm"));
                                                    utParams.put("sbm", params.getString("sbm"));
                                                    AnalyticsTracker.utCustomEvent("page_playing_buy", 2201, "singlepoint_buy" + buttonCount, "aArg2", "aArg3", utParams);
                                                    // Freezes the current count for the click event,
                                                    // since buttonCount keeps changing as the loop
                                                    // continues.
                                                    final int buttonIndex = buttonCount;
                                                    // Returns true for every event, so the listener
                                                    // consumes the whole gesture and acts only on
                                                    // ACTION_UP. The branches are tried in order and the
                                                    // first match wins. All actionType checks come
                                                    // before the player_biz_type checks, except the
                                                    // cashier and fullcashier branches, which test both.
                                                    buttonView.setOnTouchListener(new View.OnTouchListener() {
                                                        @Override
                                                        public boolean onTouch(View view, MotionEvent motionEvent) {
                                                            if (motionEvent != null && motionEvent.getActionMasked() == MotionEvent.ACTION_UP) {
                                                                // play_half_act and act_half_screen send the same
                                                                // broadcast, with replaceUrl plus en_vid and en_sid.
                                                                if ("play_half_act".equals(actionType) && params != null) {
                                                                    Intent intent = new Intent("com.youku.action.VIPPAY_JUMP_TO_PLAYER_HALF_H5PAGE");
                                                                    intent.putExtra("replaceUrl", VipPayPrePopupDialogActivity.this.addVidSid(params.getString("replaceUrl")));
                                                                    VipPayPrePopupDialogActivity.this.sendBroadcast(intent);
                                                                    VipPayPrePopupDialogActivity.this.finish();
                                                                } else if ("play_half_pay".equals(actionType) && params != null) {
                                                                    Intent intent = new Intent("com.youku.action.VIPPAY_VOD_DIALOG_GO_CASHIER");
                                                                    intent.putExtra("replaceUrl", params.getString("replaceUrl"));
                                                                    VipPayPrePopupDialogActivity.this.sendBroadcast(intent);
                                                                    VipPayPrePopupDialogActivity.this.finish();
                                                                } else if ("general_jump".equals(actionType) && params != null) {
                                                                    Nav.a(VipPayPrePopupDialogActivity.this).aR(VipPayPrePopupDialogActivity.this.addVidSid(params.getString("replaceUrl")));
                                                                    VipPayPrePopupDialogActivity.this.finish();
                                                                } else if ("act_half_screen".equals(actionType) && params != null) {
                                                                    Intent intent = new Intent("com.youku.action.VIPPAY_JUMP_TO_PLAYER_HALF_H5PAGE");
                                                                    intent.putExtra("replaceUrl", VipPayPrePopupDialogActivity.this.addVidSid(params.getString("replaceUrl")));
                                                                    VipPayPrePopupDialogActivity.this.sendBroadcast(intent);
                                                                    VipPayPrePopupDialogActivity.this.finish();
                                                                } else if ("act_full_screen".equals(actionType) && params != null) {
                                                                    Nav.a(VipPayPrePopupDialogActivity.this).aR(VipPayPrePopupDialogActivity.this.addVidSid(URLDecoder.decode(params.getString("replaceUrl"))));
                                                                    VipPayPrePopupDialogActivity.this.finish();
                                                                } else if (bizType != null && bizType.equals("ticket") && params != null) {
                                                                    final String ticketCode = params.getString("code");
                                                                    final String showId = params.getString("show_id");
                                                                    final String videoId = params.getString("video_id");
                                                                    final String succTitle = params.getString("succ_title");
                                                                    final String succContent = params.getString("success_content");
                                                                    if (!Passport.isLogin()) {
                                                                        VipPayPrePopupDialogActivity.this.login();
                                                                        return true;
                                                                    }
                                                                    // Both callbacks post their work to the main looper,
                                                                    // so the broadcast, finish and toast run on the UI
                                                                    // thread whatever thread invokes them.
                                                                    PayManager2.exchangeTicket(ticketCode, showId, videoId, new TicketExchangeListener() {
                                                                        @Override
                                                                        public void OnSuccess() {
                                                                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                                                                @Override
                                                                                public void run() {
                                                                                    Intent intent = new Intent("com.youku.action.TICKET_EXCHANGE_SUCCESS");
                                                                                    // Each extra is added only when its text is
                                                                                    // non-empty. An empty title or content leaves that
                                                                                    // extra out of the intent.
                                                                                    if (!TextUtils.isEmpty(succTitle)) {
                                                                                        intent.putExtra("toast", succTitle);
                                                                                    }
                                                                                    if (!TextUtils.isEmpty(succContent)) {
                                                                                        intent.putExtra("success_content", succContent);
                                                                                    }
                                                                                    VipPayPrePopupDialogActivity.this.sendBroadcast(intent);
                                                                                    VipPayPrePopupDialogActivity.this.finish();
                                                                                }
                                                                            });
                                                                        }

                                                                        @Override
                                                                        public void OnFailed() {
                                                                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                                                                @Override
                                                                                public void run() {
                                                                                    PayToastUtil.show("服务异常稍后重试");
                                                                                }
                                                                            });
                                                                        }
                                                                    });
                                                                } else if (bizType != null && ((bizType.equals("vod") || bizType.equals("vodCashier")) && action != null && params != null)) {
                                                                    if (!Passport.isLogin()) {
                                                                        VipPayPrePopupDialogActivity.this.login();
                                                                        return false;
                                                                    }
                                                                    String payChannel = params.getString("pay_channel");
                                                                    Intent intent = new Intent("com.youku.action.GO_VIP_VOD_PAY");
                                                                    if (!TextUtils.isEmpty(params.getString("succ_title"))) {
                                                                        intent.putExtra("toast", params.getString("succ_title"));
                                                                    }
                                                                    if (!TextUtils.isEmpty(params.getString("success_content"))) {
                                                                        intent.putExtra("success_content", params.getString("success_content"));
                                                                    }
                                                                    VipPayPrePopupDialogActivity.this.sendBroadcast(intent);
                                                                    // A null pay_channel, or one not in
                                                                    // PayUrlConfig.getUcoinPayChannels(), opens the
                                                                    // transparent weex cashier page.
                                                                    if (payChannel == null || !PayUrlConfig.getUcoinPayChannels().contains(payChannel)) {
                                                                        // Example: pageKey P, activity_code A and products
                                                                        // ["123_456"] append
                                                                        // &pageKey=P&activityCode=A&biz=default&productId=123&skuId=456
                                                                        // to the base URL. A first product without an
                                                                        // underscore adds no ids.
                                                                        String baseUrl = PayUrlConfig.getPopUpVodCashierWeexUrl() + "&pageKey=" + action.getString("pageKey");
                                                                        String cashierUrl = baseUrl + "&activityCode=" + params.getString("activity_code") + "&biz=default";
                                                                        JSONArray products = params.getJSONArray("products");
                                                                        String[] productParts = null;
                                                                        if (products != null && products.size() > 0) {
                                                                            String firstProduct = products.getString(0);
                                                                            if (!TextUtils.isEmpty(firstProduct)) {
                                                                                productParts = firstProduct.split("_");
                                                                            }
                                                                            if (productParts != null && productParts.length >= 2) {
                                                                                cashierUrl = cashierUrl + "&productId=" + productParts[0] + "&skuId=" + productParts[1];
                                                                            }
                                                                        }
                                                                        // addVidSid is applied to the inner cashier URL
                                                                        // before that URL is encoded into the url parameter
                                                                        // of the weextransparent scheme. The navigation uses
                                                                        // the application context.
                                                                        Nav.a(VipPayPrePopupDialogActivity.this.getApplicationContext()).aR("youku://weextransparent?url=" + NetworkUtils2.urlEncode(VipPayPrePopupDialogActivity.this.addVidSid(cashierUrl)));
                                                                    } else if ("false".equals(params.getString("coinIsEnough"))) {
                                                                        Nav.a(VipPayPrePopupDialogActivity.this).aR(VipPayPrePopupDialogActivity.this.addVidSid(URLDecoder.decode(params.getString("replaceUrl"))));
                                                                    } else {
                                                                        // Direct order creation needs products[0] in
                                                                        // productId_skuId form. Otherwise no request is
                                                                        // made, though the dialog still finishes below.
                                                                        final OrderCreateRequest orderCreateRequest = new OrderCreateRequest();
                                                                        final MtopAlidmeXtopTradeOrderCreateRequest mtopAlidmeXtopTradeOrderCreateRequest = new MtopAlidmeXtopTradeOrderCreateRequest();
                                                                        JSONArray products = params.getJSONArray("products");
                                                                        if (products != null && products.size() > 0 && products.get(0) != null && ((String) products.get(0)).split("_").length >= 2) {
                                                                            String[] split = ((String) products.get(0)).split("_");
                                                                            String productId = split[0];
                                                                            String skuId = split[1];
                                                                            orderCreateRequest.setActivityCode(params.getString("activity_code"));
                                                                            orderCreateRequest.setChannel("android@yk");
                                                                            orderCreateRequest.setPayChannel(params.getString("pay_channel"));
                                                                            Product product = new Product();
                                                                            product.setProductId(productId);
                                                                            product.setSkuId(skuId);
                                                                            // Every order carries one unit of a single product
                                                                            // with cycleBuyType 0 and channel android@yk.
                                                                            product.setQuantity(Integer.parseInt("1"));
                                                                            product.setCycleBuyType("0");
                                                                            // Only product_pay_currency is copied from
                                                                            // params.attributes into the product's attribute
                                                                            // JSON string. Without attributes, no attribute
                                                                            // string is set.
                                                                            JSONObject attributes = params.getJSONObject("attributes");
                                                                            if (attributes != null) {
                                                                                JSONObject productAttributes = new JSONObject();
                                                                                productAttributes.put("product_pay_currency", attributes.getString("product_pay_currency"));
                                                                                product.setAttributes(JSON.toJSONString(productAttributes));
                                                                            }
                                                                            ArrayList arrayList = new ArrayList();
                                                                            arrayList.add(product);
                                                                            orderCreateRequest.setProducts(arrayList);
                                                                            mtopAlidmeXtopTradeOrderCreateRequest.setReq(orderCreateRequest);
                                                                            // The create call is asynchronous. Its callbacks
                                                                            // arrive after the finish() below has already been
                                                                            // issued, so their broadcasts and toasts come from
                                                                            // an activity that is closing.
                                                                            VipHttpHelper.getInstance().requestWithoutUmid(mtopAlidmeXtopTradeOrderCreateRequest, MethodEnum.POST, OrderCreateResponse.class, new VipHttpHelper.HttpListener<OrderCreateResponse>() {
                                                                                @Override
                                                                                public void onSuccess(final HttpResponse<OrderCreateResponse> httpResponse) {
                                                                                    // Query the order state one second after it was created
                                                                                    TimerTask queryTask = new TimerTask() {
                                                                                        @Override
                                                                                        public void run() {
                                                                                            // Builds an order-detail query for the new order id.
                                                                                            // If the create response had no body, the id list is
                                                                                            // sent empty.
                                                                                            MtopAlidmeXtopTradeOrderDetailRequest mtopAlidmeXtopTradeOrderDetailRequest = new MtopAlidmeXtopTradeOrderDetailRequest();
                                                                                            TradeOrderDetailRequestReq tradeOrderDetailRequestReq = new TradeOrderDetailRequestReq();
                                                                                            ArrayList arrayList = new ArrayList();
                                                                                            if (!(httpResponse == null || httpResponse.body == null)) {
                                                                                                arrayList.add(((OrderCreateResponse) httpResponse.body).getOrderId());
                                                                                            }
                                                                                            tradeOrderDetailRequestReq.setOrderIds(arrayList);
                                                                                            mtopAlidmeXtopTradeOrderDetailRequest.setReq(tradeOrderDetailRequestReq);
                                                                                            VipHttpHelper.getInstance().requestWithoutUmid(mtopAlidmeXtopTradeOrderDetailRequest, MethodEnum.POST, TradeOrderResponse.class, new VipHttpHelper.HttpListener<TradeOrderResponse>() {
                                                                                                @Override
                                                                                                public void onSuccess(HttpResponse<TradeOrderResponse> httpResponse) {
                                                                                                    // Only a first result whose payOrder pay state
                                                                                                    // equals "3" triggers VOD_PAY_SUCCESS. Any other
                                                                                                    // state, an empty result or a failed query does
                                                                                                    // nothing, and no further query is scheduled.
                                                                                                    if (!(httpResponse == null || httpResponse.body == null || httpResponse.body.getResult() == null)) {
                                                                                                        List<TradeOrderDetailResponse> result = httpResponse.body.getResult();
                                                                                                        if (result.size() > 0 && result.get(0) != null) {
                                                                                                            TradeOrderDetailResponse.PayOrderBean payOrder = result.get(0).getPayOrder();
                                                                                                            if (payOrder != null && !TextUtils.isEmpty(payOrder.getPayState()) && payOrder.getPayState().equals("3")) {
                                                                                                                VipPayPrePopupDialogActivity.this.sendBroadcast(new Intent("com.youku.action.VOD_PAY_SUCCESS"));
                                                                                                                VipPayPrePopupDialogActivity.this.finish();
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }

                                                                                                @Override
                                                                                                public void onFailed(HttpResponse<TradeOrderResponse> httpResponse) {
                                                                                                }
                                                                                            });
                                                                                        }
                                                                                    };
                                                                                    // A new Timer runs the query once, after 1000 ms, on
                                                                                    // the Timer's own thread.
                                                                                    new Timer().schedule(queryTask, 1000);
                                                                                }

                                                                                @Override
                                                                                public void onFailed(final HttpResponse<OrderCreateResponse> httpResponse) {
                                                                                    // The error toast is moved to the UI thread.
                                                                                    // Duration 1 is Toast.LENGTH_LONG.
                                                                                    VipPayPrePopupDialogActivity.this.runOnUiThread(new Runnable() {
                                                                                        @Override
                                                                                        public void run() {
                                                                                            Toast.makeText(VipPayPrePopupDialogActivity.this, httpResponse.errorMessage, 1).show();
                                                                                        }
                                                                                    });
                                                                                }
                                                                            });
                                                                        }
                                                                    }
                                                                    // Every vod and vodCashier route that passes the
                                                                    // login check closes the dialog here, whether or not
                                                                    // an order request is still pending.
                                                                    VipPayPrePopupDialogActivity.this.finish();
                                                                } else if (actionType != null && actionType.equals("cashier") && bizType != null && (bizType.equals("popMoviecard") || bizType.equals("popVip")) && params != null) {
                                                                    if (!Passport.isLogin()) {
                                                                        VipPayPrePopupDialogActivity.this.login();
                                                                        return true;
                                                                    }
                                                                    Intent intent = new Intent("com.youku.action.VIPPAY_VOD_DIALOG_GO_CASHIER");
                                                                    intent.putExtra("replaceUrl", params.getString("replaceUrl"));
                                                                    VipPayPrePopupDialogActivity.this.sendBroadcast(intent);
                                                                    VipPayPrePopupDialogActivity.this.finish();
                                                                } else if (actionType != null && actionType.equals("fullcashier") && bizType != null && (bizType.equals("popMoviecard") || bizType.equals("popVip")) && params != null) {
                                                                    if (!Passport.isLogin()) {
                                                                        VipPayPrePopupDialogActivity.this.login();
                                                                        return true;
                                                                    }
                                                                    // fullcashier URL-decodes replaceUrl twice before
                                                                    // adding en_vid and en_sid; for example, %253D
                                                                    // becomes %3D and then =. Navigation uses the
                                                                    // application context.
                                                                    Nav.a(VipPayPrePopupDialogActivity.this.getApplicationContext()).aR(VipPayPrePopupDialogActivity.this.addVidSid(URLDecoder.decode(URLDecoder.decode(params.getString("replaceUrl")))));
                                                                    VipPayPrePopupDialogActivity.this.finish();
                                                                }
                                                                // Click event 2101 is sent for every ACTION_UP that
                                                                // reaches this point, including taps that matched no
                                                                // branch. Login-gated branches that returned early
                                                                // skip it.
                                                                if (params != null) {
                                                                    HashMap utParams = new HashMap();
                                                                    utParams.put("spm", params.getString("spm"));
                                                                    utParams.put("scm", params.getString("scm"));
                                                                    utParams.put("sbm", params.getString("sbm"));
                                                                    AnalyticsTracker.utCustomEvent("page_playing_buy", 2101, "singlepoint_buy" + buttonIndex, "aArg2", "aArg3", utParams);
                                                                }
                                                            }
                                                            return true;
                                                        }
                                                    });
                                                    this.linearLayoutButtonView.addView(buttonView);
                                                }
                                            }
                                        }
                                    }
                                }
                                // With a banner, the content area uses the background for the
                                // image layout. If the image fails to load, the fail listener
                                // swaps in the no-image background.
                                if (!TextUtils.isEmpty(bannerUrl)) {
                                    this.dialogTopImage.setVisibility(View.VISIBLE);
                                    this.dialogTopImage.setImageUrl(bannerUrl);
                                    this.dialogContentLinearLayout.setBackgroundDrawable((GradientDrawable) getResources().getDrawable(R.drawable.paypre_popup_dialog_top_area_bg));
                                    this.dialogTopImage.failListener(new IPhenixListener() {
                                        @Override
                                        public boolean onHappen(PhenixEvent phenixEvent) {
                                            return handleFailure((FailPhenixEvent) phenixEvent);
                                        }

                                        public boolean handleFailure(FailPhenixEvent failPhenixEvent) {
                                            VipPayPrePopupDialogActivity.this.dialogContentLinearLayout.setBackgroundDrawable((GradientDrawable) VipPayPrePopupDialogActivity.this.getResources().getDrawable(R.drawable.paypre_popup_dialog_top_area_bg_no_image));
                                            return false;
                                        }
                                    });
                                } else {
                                    this.dialogTopImage.setVisibility(View.GONE);
                                    this.dialogContentLinearLayout.setBackgroundDrawable((GradientDrawable) getResources().getDrawable(R.drawable.paypre_popup_dialog_top_area_bg_no_image));
                                }
                                // A matching scene that produced no buttons raises alarm 6052 and
                                // closes the dialog.
                                if (buttonCount == 0) {
                                    AlarmDispatcher.getInstance().alarm(VipPayPrePopupDialogActivity.class.getSimpleName(), "6052", "btnCount==0", "", "", "", "", "", "", "", "");
                                    finish();
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            AlarmDispatcher.getInstance().alarm(VipPayPrePopupDialogActivity.class.getSimpleName(), "6050", e.toString(), "", "", "", "", "", "", "", "");
        }
    }

    /**
     * Renders a result dialog from JSON with bannerImg, title, content[] and button[], where the
     * buttons only close it. Empty content finishes at once. An exception raises alarm 6051; for
     * example, a content entry that is not a string fails its cast.
     */
    private void initNormalDialogData(String content) {
        YKPayLog.info(TAG, "initData successContent = " + content);
        try {
            if (TextUtils.isEmpty(content)) {
                finish();
                return;
            }
            LayoutInflater inflater = LayoutInflater.from(this);
            // Every text slot is cleared first, so nothing left over from initView stays visible.
            setShowTitleText("");
            setShowTitle2Text("");
            setShowText("");
            setShowDescText("");
            setShowDesc1Text("");
            JSONObject dialogJson = JSON.parseObject(content);
            int buttonCount = 0;
            if (dialogJson != null) {
                String bannerImg = dialogJson.getString("bannerImg");
                // A non-empty bannerImg shows the top image with its matching content background.
                // Otherwise the image is hidden and the no-image background is used.
                if (!TextUtils.isEmpty(bannerImg)) {
                    this.dialogTopImage.setVisibility(View.VISIBLE);
                    this.dialogTopImage.setImageUrl(bannerImg);
                    this.dialogContentLinearLayout.setBackgroundDrawable((GradientDrawable) getResources().getDrawable(R.drawable.paypre_popup_dialog_top_area_bg));
                } else {
                    this.dialogTopImage.setVisibility(View.GONE);
                    this.dialogContentLinearLayout.setBackgroundDrawable((GradientDrawable) getResources().getDrawable(R.drawable.paypre_popup_dialog_top_area_bg_no_image));
                }
                this.showTitle = dialogJson.getString("title");
                setShowTitleText(this.showTitle);
                JSONArray contents = dialogJson.getJSONArray("content");
                int size = contents == null ? 0 : contents.size();
                // Content entries fill the tips line, the description and the second description
                // by position. Entries after the third are read but not shown.
                for (int i = 0; i < size; i++) {
                    String contentText = (String) contents.get(i);
                    if (i == 0) {
                        this.showTips = contentText;
                        setShowText(this.showTips);
                    } else if (i == 1) {
                        this.showDesc = contentText;
                        setShowDescText(this.showDesc);
                    } else if (i == 2) {
                        this.showDesc1 = contentText;
                        setShowDesc1Text(this.showDesc1);
                    }
                }
                this.linearLayoutButtonView.removeAllViews();
                JSONArray buttons = dialogJson.getJSONArray("button");
                int buttonSize = buttons == null ? 0 : buttons.size();
                for (int i = 0; i < buttonSize; i++) {
                    final JSONObject button = buttons.getJSONObject(i);
                    if (button != null) {
                        View buttonView = inflater.inflate(R.layout.popup_dialog_btn_view, null);
                        LinearLayout linearLayout = (LinearLayout) buttonView.findViewById(R.id.linearLayout_textView);
                        TextView textView = (TextView) buttonView.findViewById(R.id.btn_text);
                        TextView superscriptView = (TextView) buttonView.findViewById(R.id.superscript);
                        textView.setText(button.getString("title"));
                        buttonView.setContentDescription(button.getString("title"));
                        // Result buttons always hide the superscript, and their additional-text
                        // line is never filled.
                        superscriptView.setVisibility(View.INVISIBLE);
                        // Same styling rule as initData: the first built button is selected and
                        // every later one unselected.
                        if (buttonCount == 0) {
                            linearLayout.setBackgroundDrawable((GradientDrawable) getResources().getDrawable(R.drawable.popup_dialog_btn_bg_select));
                            textView.setTextColor(getResources().getColor(R.color.vip_paypre_popup_dailog_btn_fontcolor));
                        } else {
                            linearLayout.setBackgroundDrawable((GradientDrawable) getResources().getDrawable(R.drawable.popup_dialog_btn_bg_unselect));
                            textView.setTextColor(getResources().getColor(R.color.vip_paypre_popup_dailog_btn_fontcolor_normal));
                        }
                        buttonCount++;
                        // Both branches finish, so every result button closes the dialog whatever
                        // its linktype.
                        buttonView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                JSONObject buttonConfig = button;
                                if (buttonConfig == null || !"close".equals(buttonConfig.getString("linktype"))) {
                                    VipPayPrePopupDialogActivity.this.finish();
                                } else {
                                    VipPayPrePopupDialogActivity.this.finish();
                                }
                            }
                        });
                        this.linearLayoutButtonView.addView(buttonView);
                    }
                }
            }
            // No built buttons, including a missing or empty button array, raises alarm 6052 with
            // its own message and closes the dialog.
            if (buttonCount == 0) {
                AlarmDispatcher.getInstance().alarm(VipPayPrePopupDialogActivity.class.getSimpleName(), "6052", "success_btnCount==0", "", "", "", "", "", "", "", "");
                finish();
            }
        } catch (Exception e) {
            AlarmDispatcher.getInstance().alarm(VipPayPrePopupDialogActivity.class.getSimpleName(), "6051", e.toString(), "", "", "", "", "", "", "", "");
        }
    }

    /**
     * Registers the passport listener at most once, then opens the login screen. The dialog stays
     * open until onUserLogin finishes it.
     */
    private void login() {
        if (!isInitPassportListener()) {
            initPassportListener();
        }
        Passport.startLoginActivity(this);
    }

    private boolean isInitPassportListener() {
        return this.mIPassportListener != null;
    }

    /**
     * Only onUserLogin acts, closing the dialog after a login. The other callbacks do nothing.
     */
    private void initPassportListener() {
        this.mIPassportListener = new IPassportListener() {
            @Override
            public void onCookieRefreshed(String cookie) {
            }

            @Override
            public void onExpireLogout() {
            }

            @Override
            public void onTokenRefreshed(String token) {
            }

            @Override
            public void onUserLogin() {
                VipPayPrePopupDialogActivity.this.finish();
            }

            @Override
            public void onUserLogout() {
            }
        };
        Passport.registerListener(this.mIPassportListener);
    }

    /**
     * Unregisters only when login() registered a listener, and clears the field so a later check
     * sees none.
     */
    @Override
    protected void onDestroy() {
        if (isInitPassportListener()) {
            Passport.unregisterListener(this.mIPassportListener);
            this.mIPassportListener = null;
        }
        super.onDestroy();
    }

    /**
     * Shows the main title with the given text, or hides it when the text is null or empty. A
     * missing view is ignored.
     */
    public void setShowTitleText(String text) {
        if (!TextUtils.isEmpty(text)) {
            TextView textView = this.mDialogTitleTextView;
            if (textView != null) {
                textView.setText(text);
                this.mDialogTitleTextView.setVisibility(View.VISIBLE);
            }
        }
        if (TextUtils.isEmpty(text)) {
            TextView textView = this.mDialogTitleTextView;
            if (textView != null) {
                textView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same show-or-hide rule for the secondary title.
     */
    public void setShowTitle2Text(String text) {
        TextView textView = this.mDialogTitleTextView2;
        if (textView != null) {
            if (!TextUtils.isEmpty(text)) {
                this.mDialogTitleTextView2.setText(text);
                this.mDialogTitleTextView2.setVisibility(View.VISIBLE);
                return;
            }
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * Same show-or-hide rule for the tips line.
     */
    public void setShowText(String text) {
        if (!TextUtils.isEmpty(text)) {
            TextView textView = this.mDialogTextView;
            if (textView != null) {
                textView.setText(text);
                this.mDialogTextView.setVisibility(View.VISIBLE);
            }
        }
        if (TextUtils.isEmpty(text)) {
            TextView textView = this.mDialogTextView;
            if (textView != null) {
                textView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same show-or-hide rule for the first description text. The icon beside it is handled by
     * setShowDescIconOnclick.
     */
    public void setShowDescText(String text) {
        if (!TextUtils.isEmpty(text)) {
            TextView textView = this.mDialogDescTextView;
            if (textView != null) {
                textView.setText(text);
                this.mDialogDescTextView.setVisibility(View.VISIBLE);
            }
        }
        if (TextUtils.isEmpty(text)) {
            TextView textView = this.mDialogDescTextView;
            if (textView != null) {
                textView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * With a non-empty replaceUrl and both views present, loads iconUrl into the description icon.
     * It also makes the whole description row, not just the icon, pass replaceUrl to
     * Nav.a(this).aR on ACTION_UP, without closing the dialog. With an empty URL the icon is
     * hidden.
     */
    public void setShowDescIconOnclick(final String replaceUrl, String iconUrl) {
        if (!TextUtils.isEmpty(replaceUrl)) {
            TUrlImageView tUrlImageView = this.mDialogDescImageTextView;
            if (!(tUrlImageView == null || this.video_desc_linearLayout == null)) {
                tUrlImageView.setImageUrl(iconUrl);
                this.video_desc_linearLayout.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        if (motionEvent != null && motionEvent.getActionMasked() == MotionEvent.ACTION_UP) {
                            Nav.a(VipPayPrePopupDialogActivity.this).aR(replaceUrl);
                        }
                        return true;
                    }
                });
                this.mDialogDescImageTextView.setVisibility(View.VISIBLE);
            }
        }
        if (TextUtils.isEmpty(replaceUrl)) {
            TUrlImageView tUrlImageView = this.mDialogDescImageTextView;
            if (tUrlImageView != null) {
                tUrlImageView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same show-or-hide rule for the colored tips line.
     */
    public void setShowTextByColor(String text) {
        TextView textView = this.mDialogTexByColortView;
        if (textView != null) {
            if (!TextUtils.isEmpty(text)) {
                this.mDialogTexByColortView.setText(text);
                this.mDialogTexByColortView.setVisibility(View.VISIBLE);
                return;
            }
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * Same show-or-hide rule for the second description text.
     */
    public void setShowDesc1Text(String text) {
        if (!TextUtils.isEmpty(text)) {
            TextView textView = this.mDialogDesc1TextView;
            if (textView != null) {
                textView.setText(text);
                this.mDialogDesc1TextView.setVisibility(View.VISIBLE);
            }
        }
        if (TextUtils.isEmpty(text)) {
            TextView textView = this.mDialogDesc1TextView;
            if (textView != null) {
                textView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same behavior as setShowDescIconOnclick, applied to the second description row and its icon.
     */
    public void setShowDesc1IconOnclick(final String replaceUrl, String iconUrl) {
        if (!TextUtils.isEmpty(replaceUrl)) {
            TUrlImageView tUrlImageView = this.mDialogDesc1ImageTextView;
            if (!(tUrlImageView == null || this.video_desc1_linearLayout == null)) {
                tUrlImageView.setImageUrl(iconUrl);
                this.video_desc1_linearLayout.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        if (motionEvent != null && motionEvent.getActionMasked() == MotionEvent.ACTION_UP) {
                            Nav.a(VipPayPrePopupDialogActivity.this).aR(replaceUrl);
                        }
                        return true;
                    }
                });
                this.mDialogDesc1ImageTextView.setVisibility(View.VISIBLE);
            }
        }
        if (TextUtils.isEmpty(replaceUrl)) {
            TUrlImageView tUrlImageView = this.mDialogDesc1ImageTextView;
            if (tUrlImageView != null) {
                tUrlImageView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fetches the cashier JSON when the URI carried none. vipInfoParams is parsed into the request
     * type and stamped with the client version as ccode before the POST. On failure, alarm 1049 is
     * raised and the dialog closes. On success, the reply's playerAttrs is serialized and sent to
     * the handler.
     */
    public void getVipPayInfo(String vipInfoParams) {
        YKPayLog.info(TAG, "getVipPayInfo");
        if (TextUtils.isEmpty(vipInfoParams)) {
            finish();
            return;
        }
        VipInfoRequestModule vipInfoRequestModule = new VipInfoRequestModule();
        // Malformed vipInfoParams throws here. The exception reaches initData's catch and raises
        // alarm 6050.
        VipInfoRecommendReq vipInfoRecommendReq = JSON.parseObject(vipInfoParams, VipInfoRecommendReq.class);
        vipInfoRecommendReq.setCcode(AppKeys.getClientVersion());
        vipInfoRequestModule.setReq(vipInfoRecommendReq);
        VipHttpHelper.getInstance().requestWithoutUmid(vipInfoRequestModule, MethodEnum.POST, VipInfoRecommendResponse.class, new VipHttpHelper.HttpListener<VipInfoRecommendResponse>() {
            @Override
            public void onFailed(HttpResponse<VipInfoRecommendResponse> httpResponse) {
                if (httpResponse != null) {
                    AlarmDispatcher.getInstance().alarm("vip-getvipinfo-error", "1049", httpResponse.toString());
                } else {
                    AlarmDispatcher.getInstance().alarm("vip-getvipinfo-error", "1049", "GetVipPayInfoError response=null");
                }
                VipPayPrePopupDialogActivity.this.finish();
            }

            @Override
            public void onSuccess(HttpResponse<VipInfoRecommendResponse> httpResponse) {
                YKPayLog.info(VipPayPrePopupDialogActivity.TAG, "getVipPayInfo" + JSON.toJSONString(httpResponse));
                // The Message hand-off moves initData onto the handler's looper instead of the
                // callback's thread.
                Message message = new Message();
                message.obj = JSON.toJSONString(httpResponse.body.getPlayerAttrs());
                VipPayPrePopupDialogActivity.this.handler.sendMessage(message);
            }
        });
    }

    /**
     * Created without an explicit looper, so it binds to the thread that constructs the activity,
     * which is the main thread. The message payload becomes the cashier JSON for initData.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            VipPayPrePopupDialogActivity.this.initData((String) message.obj, VipPayPrePopupDialogActivity.this.getvipinfoparams);
        }
    };

    /**
     * Appends en_vid and en_sid, using & when the URL already contains ? and ? otherwise. Example:
     * with vid V and sid S, page?a=1 becomes page?a=1&en_vid=V&en_sid=S and page becomes
     * page?en_vid=V&en_sid=S. Values are appended without encoding, and empty values still add
     * their keys.
     */
    private String addVidSid(String url) {
        if (url.contains("?")) {
            return url + "&en_vid=" + this.vid + "&en_sid=" + this.sid;
        }
        return url + "?en_vid=" + this.vid + "&en_sid=" + this.sid;
    }
}
