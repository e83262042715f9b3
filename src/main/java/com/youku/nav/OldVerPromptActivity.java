/*
 * Shows a full-screen prompt saying the app is too old for a link, with buttons to open settings
 * or go back, and logs which link triggered it. onCreate gates the page with the pre-install check
 * and checkIntentUrl, which also stores targetUrl, and then builds the views in code. onResume and
 * onPause record the current orientation. onPause passes targetUrl, or the raw intent data, to
 * reportPrompt, which calls sendUtReport at most once per URL per day. A later orientation change
 * closes the page; other configuration changes rebuild it.
 */
package com.youku.nav;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.nav.Nav;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.middlewareservice.provider.kvdata.KvDataProvider;
import com.youku.middlewareservice.provider.youku.analytics.AnalyticsProviderProxy;
import com.dalroria.android.R;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class OldVerPromptActivity extends Activity implements View.OnClickListener {
	private static final String TAG = "OldVerPromptActivity";

	public static final String PAGE_NAME = "OLD_VER_PROMPT";

	/**
	 * origUrl query parameter of the launch URI, set by checkIntentUrl; when null or empty,
	 * reportPrompt falls back to the intent's data string.
	 */
	private String targetUrl = null;
	/**
	 * Screen density cached in onCreate; buildLayout multiplies every dp size by it, e.g. 280 dp
	 * becomes 560 px at density 2.
	 */
	private float mDensity = -1f;
	/**
	 * Orientation last recorded in onCreate, onResume or onPause, and compared in
	 * onConfigurationChanged.
	 */
	private int savedOrientation = Configuration.ORIENTATION_UNDEFINED;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Each early finish returns before buildLayout, so no views are built for a rejected
		// launch.
		if (!AppInfoProvider2.isPreInstallPackage()) {
			finish();
			return;
		}
		// checkIntentUrl must run before the log line and before reportPrompt, since it is what
		// sets targetUrl.
		if (!checkIntentUrl()) {
			finish();
			return;
		}

		savedOrientation = getResources().getConfiguration().orientation;
		mDensity = getResources().getDisplayMetrics().density;
		Log.e(TAG, "onCreate: url=" + targetUrl);

		buildLayout();
	}

	@Override
	protected void onResume() {
		super.onResume();

		savedOrientation = getResources().getConfiguration().orientation;
		AnalyticsProviderProxy.pageAppearDonotSkip(this);
	}

	@Override
	protected void onPause() {
		super.onPause();

		savedOrientation = getResources().getConfiguration().orientation;
		// Reporting runs each time the page leaves the foreground, but the daily de-duplication in
		// reportPrompt keeps the same URL from being sent twice in a day.
		reportPrompt();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		Log.i(TAG, "onConfigurationChanged: newConfig=" + newConfig);
		// 横竖屏切换时结束掉当前页面
		if (newConfig.orientation != savedOrientation) {
			finish();
		} else {
			// Same orientation: rebuild so the views pick up the new configuration; setContentView
			// inside buildLayout replaces the previous view tree.
			buildLayout();
		}
	}

	// ----------------------------------------------------------------------------------------------------

	/**
	 * 拼装界面
	 */
	private void buildLayout() {
		// 滚动视图
		ScrollView scrollRoot = new ScrollView(this);
		scrollRoot.setBackgroundColor(0xCC000000);

		// 正文区
		LinearLayout linearLayout = new LinearLayout(this);
		linearLayout.setId(R.id.root);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setGravity(Gravity.CENTER);
		// The image's negative margin below lands its top exactly at the end of this 100 dp
		// padding.
		linearLayout.setPadding(0, (int) (100 * mDensity), 0, 0);

		// add
		scrollRoot.addView(linearLayout);
		// show
		setContentView(scrollRoot);

		// set layout params
		ViewGroup.LayoutParams scrollRootLayoutParams = scrollRoot.getLayoutParams();
		scrollRootLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
		scrollRootLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
		scrollRoot.setLayoutParams(scrollRootLayoutParams);

		ViewGroup.LayoutParams rootLayoutParams = linearLayout.getLayoutParams();
		rootLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
		rootLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
		linearLayout.setLayoutParams(rootLayoutParams);

		// top margin of the text background
		int topMargin = (int) (40 * mDensity);
		// width of picture
		int costvesWidth = (int) (280 * mDensity);
		// height of picture
		int costvesHeight = (int) (190 * mDensity);
		// height of the picture plus the text area below it
		int costLinearLayoutHeight = costvesHeight + (int) (190 * mDensity);

		// 提示文字及背景
		TextView textViewBottom = new TextView(this);
		textViewBottom.setBackground(getResources().getDrawable(R.drawable.old_ver_prompt_dialog_bottom_bg));
		textViewBottom.setTextColor(getResources().getColor(R.color.ykn_secondary_info));
		textViewBottom.setText(R.string.update_prompt);
		textViewBottom.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				this.getResources().getDimensionPixelSize(R.dimen.font_size_middle1));
		textViewBottom.setGravity(Gravity.TOP | Gravity.LEFT);
		// The large top padding pushes the text below the picture that later overlaps this view's
		// top 150 dp; the text starts at 40 + 18 + 190 = 248 dp below the padding, which is 58 dp
		// under the picture's bottom edge at 190 dp.
		textViewBottom.setPadding((int) (36 * mDensity),
				(int) (18 * mDensity) + costvesHeight,
				(int) (36 * mDensity),
				0);
		linearLayout.addView(textViewBottom);

		// 提示文字位置
		LinearLayout.LayoutParams bottomLayoutParams = (LinearLayout.LayoutParams) textViewBottom.getLayoutParams();
		bottomLayoutParams.width = costvesWidth;
		// Worked at density 2: the picture is 380 px high, picture plus text is 760 px and the
		// margin is 80 px, so this background is 680 px high and ends 760 px below the padding.
		bottomLayoutParams.height = costLinearLayoutHeight - topMargin;
		bottomLayoutParams.topMargin = topMargin;
		bottomLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		textViewBottom.setLayoutParams(bottomLayoutParams);

		// 顶部图片
		TUrlImageView costvesImageView = new TUrlImageView(this);
		costvesImageView.setScaleType(ImageView.ScaleType.FIT_XY);
		linearLayout.addView(costvesImageView);

		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) costvesImageView.getLayoutParams();
		// 图片大小
		layoutParams.width = costvesWidth;
		layoutParams.height = costvesHeight;
		// The negative margin equals the full 380 dp block, so the picture, added after the text
		// view, is pulled back up to start 40 dp above the text background's top, and it draws
		// over the background because later children of a LinearLayout draw on top.
		layoutParams.topMargin = -costLinearLayoutHeight;
		layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		costvesImageView.setLayoutParams(layoutParams);
		costvesImageView.setImageUrl("https://gw.alicdn.com/tfs/TB1jSvpJpT7gK0jSZFpXXaTkpXa-840-570.png");

		// 按钮区域
		LinearLayout linearLayout2 = new LinearLayout(this);
		linearLayout2.setOrientation(LinearLayout.HORIZONTAL);
		linearLayout2.setGravity(Gravity.CENTER);
		linearLayout2.setPadding(0, 0, 0, 0);
		// add
		linearLayout.addView(linearLayout2);

		// 跳转设置按钮
		TextView textViewSetting = new TextView(this);
		textViewSetting.setId(R.id.prompt_setting_btn);
		textViewSetting.setText(R.string.update_prompt_setting);
		textViewSetting.setTextColor(0xffffffff);
		textViewSetting.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				this.getResources().getDimensionPixelSize(R.dimen.font_size_middle2));
		textViewSetting.setGravity(Gravity.CENTER);
		textViewSetting.setBackgroundResource(R.drawable.old_ver_prompt_dialog_button_bg);
		// Both buttons share onClick, which tells them apart by the ids set on them.
		textViewSetting.setOnClickListener(this);
		// add
		linearLayout2.addView(textViewSetting);

		// 按钮layout
		LinearLayout.LayoutParams settingLayoutParams = (LinearLayout.LayoutParams) textViewSetting.getLayoutParams();
		settingLayoutParams.width = (int) (80 * mDensity);
		settingLayoutParams.height = (int) (30 * mDensity);
		settingLayoutParams.leftMargin = 0;
		settingLayoutParams.rightMargin = (int) (10 * mDensity);
		textViewSetting.setLayoutParams(settingLayoutParams);

		// 返回按钮
		TextView textViewBack = new TextView(this);
		textViewBack.setId(R.id.back);
		textViewBack.setText(R.string.update_prompt_back);
		textViewBack.setTextColor(this.getResources().getColor(R.color.ykn_primary_info));
		textViewBack.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				this.getResources().getDimensionPixelSize(R.dimen.font_size_middle2));
		textViewBack.setGravity(Gravity.CENTER);
		textViewBack.setBackgroundResource(R.drawable.old_ver_prompt_dialog_button_gray_bg);
		textViewBack.setOnClickListener(this);
		// add
		linearLayout2.addView(textViewBack);

		// 按钮layout
		LinearLayout.LayoutParams backLayoutParams = (LinearLayout.LayoutParams) textViewBack.getLayoutParams();
		backLayoutParams.width = (int) (80 * mDensity);
		backLayoutParams.height = (int) (30 * mDensity);
		backLayoutParams.leftMargin = (int) (10 * mDensity);
		backLayoutParams.rightMargin = 0;
		textViewBack.setLayoutParams(backLayoutParams);

		// 按钮区域layout
		LinearLayout.LayoutParams bottomLinearLayoutParams = (LinearLayout.LayoutParams) linearLayout2.getLayoutParams();
		bottomLinearLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		bottomLinearLayoutParams.height = (int) (30 * mDensity);
		// Places the button row 133 dp below the bottom edge of the text background.
		bottomLinearLayoutParams.topMargin = (int) (133 * mDensity);
		bottomLinearLayoutParams.gravity = Gravity.CENTER;
			linearLayout2.setLayoutParams(
			    bottomLinearLayoutParams);
	}

	private void reportPrompt() {
		String url, reason;
		// An empty targetUrl means no usable origUrl arrived, so the raw intent data is reported
		// instead, with placeholder strings when the intent or its data is null.
		if (TextUtils.isEmpty(targetUrl)) {
			reason = "UNKNOWN_REASON";
			Intent intent = getIntent();
			url = (intent == null ? "[intent=null]" : intent.getDataString());
			if (url == null) {
				url = "[data=null]";
			}
		} else {
			reason = "UNSUPPORTED_URL";
			url = targetUrl;
		}

		// 检查当日的 url 是否已上报过
		long oldDate = KvDataProvider.getLong("OldVerPrompt", "lastReportDate", -1L);
		// Whole days since the epoch in UTC, e.g. 259,200,000 ms divided by 86,400,000 gives day
		// 3.
		long newDate = System.currentTimeMillis() / (24 * 3600 * 1000L);
		boolean hasDateChanged = oldDate != newDate;
		Set<String> urlSet = null;
		// On a new day the stored set is not read, so the write below replaces it with a set
		// holding only today's URL.
		if (!hasDateChanged) {
			urlSet = KvDataProvider.getStringSet("OldVerPrompt", "unsupportedUrls", null);
		}
		// Debuggable builds skip the de-duplication and report every time.
		if (urlSet != null && urlSet.contains(url) && !AppInfoProvider2.isDebuggable()) {
			return;
		}
		sendUtReport(this, PAGE_NAME, reason, url, "");

		if (urlSet == null) {
			urlSet = new HashSet<>(1);
		}
		urlSet.add(url);
		KvDataProvider.putStringSet("OldVerPrompt", "unsupportedUrls", urlSet);
		if (hasDateChanged) {
			// The day is saved only when it changes, alongside the fresh set written just above.
			KvDataProvider.putLong("OldVerPrompt", "lastReportDate", newDate);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		Map<String, String> map = new HashMap<>();
		// Each branch records a click event with its own spm value before finishing the page.
		if (id == R.id.back) {
			map.put("spm", "a2h09.8166731.prompt.back");
			AnalyticsProviderProxy.utControlClick(PAGE_NAME, "clk_back", map);
			finish();
		}
		if (id == R.id.prompt_setting_btn) {
			Nav.a(v.getContext()).aR("youku://usercenter/openSetting");
			map.put("spm", "a2h09.8166731.prompt.setting");
			AnalyticsProviderProxy.utControlClick(PAGE_NAME, "clk_setting", map);
			finish();
		}
	}

	// ----------------------------------------------------------------------------------------------------

	public static void sendUtReport(@NonNull Activity context, @NonNull String page,
	                                String arg1, String arg2, String arg3) {
		// If one of the three tracker lookups throws, the error is logged and that value and the
		// ones after it stay empty strings, so the event is still sent.
		Map<String, String> pageProperties = new HashMap<>(8);
		// 获取 spm_url
		String spmUrl = "";
		String spmPre = "";
		String scmPre = "";
		try {
			spmUrl = AnalyticsProviderProxy.getDefaultTrackerPageSpmUrl(context);
			spmPre = AnalyticsProviderProxy.getDefaultTrackerPageSpmPre(context);
			scmPre = AnalyticsProviderProxy.getDefaultTrackerPageScmPre(context);
		} catch (Throwable e) {
			Log.e(TAG, "sendUtReport: " + e.getMessage(), e);
		}
		pageProperties.put("source_spm_url", spmUrl);
		pageProperties.put("source_spm_pre", spmPre);
		pageProperties.put("source_scm_pre", scmPre);
		if (AppInfoProvider2.isDebuggable()) {
			Log.i(TAG, "sendUtReport: spmUrl=" + spmUrl + "; spmPre=" + spmPre + "; scmPre=" + scmPre);
		}

		// arg1 to arg3 pass through unchanged; reportPrompt supplies the reason, the URL and an
		// empty string.
		AnalyticsProviderProxy.utCustomEvent(page, 19999, arg1, arg2, arg3, pageProperties);
	}

	// ----------------------------------------------------------------------------------------------------

	/**
	 * 校验入参
	 *
	 * @return 是否继续展示页面
	 */
	private boolean checkIntentUrl() {
		Intent intent = getIntent();
		Uri data = (intent == null ? null : intent.getData());
		// Only the origUrl query parameter of the launch URI is read.
		targetUrl = (data == null ? null : data.getQueryParameter("origUrl"));
		// A missing origUrl or one without a ':' still shows the page: e.g. "abc" is later
		// reported as UNSUPPORTED_URL, while a missing value is reported as UNKNOWN_REASON.
		if (targetUrl == null || !targetUrl.contains(":")) {
			return true;
		}

		String referrer = (intent == null ? null : intent.getStringExtra("referrer"));
		// 来自 h5 页面或目标为阿里系应用时忽略
		if (isHttpUrl(referrer) || isTaobaoUrl(targetUrl)) {
			Log.i(TAG, "initData: jump from h5 to ali app, ignore.");
			// Returning false makes onCreate finish before any view is built.
			return false;
		}
		return true;
	}

	private boolean isHttpUrl(String url) {
		// The prefix checks are case-sensitive, so "HTTP:" does not match.
		return url != null && (url.startsWith("http:") || url.startsWith("https:"));
	}

	private boolean isTaobaoUrl(String url) {
		return url != null && (url.startsWith("tbopen:") || url.startsWith("taobao:")
				|| url.startsWith("tmall:") || url.startsWith("alipay:"));
	}

}
