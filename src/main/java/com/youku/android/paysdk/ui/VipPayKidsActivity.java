/*
 * Hosts a kids cashier Weex payment page in a full-screen activity and falls back to an H5 page
 * when rendering fails. onCreate first runs parseIntent to build payParams from a URI "params"
 * JSON, from intent extras or from defaults. initWeexPage then turns those params into the Weex
 * and H5 URLs and loads the Weex page into weexContainer. renderListener moves each rendered view
 * into the container and toggles the network error layout. It sends errors to handleWeexError,
 * which either shows that layout or reports the error, opens the H5 URL and finishes.
 */
package com.youku.android.paysdk.ui;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.alibaba.aliweex.bundle.WeexPageFragment;
import com.alibaba.fastjson.JSON;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.taobao.weex.WXSDKInstance;
import com.youku.android.paysdk.PayUrlConfig;
import com.youku.android.paysdk.PayUiManager;
import com.youku.android.paysdk.R;
import com.youku.android.paysdk.WeexInstanceManager;
import com.youku.android.paysdk.payManager.PayRegiestConstant;
import com.youku.android.paysdk.payManager.PayRegisterManager;
import com.youku.android.paysdk.payManager.entity.PayParamsEntity;
import com.youku.android.paysdk.payManager.entity.PayParamsEnum;
import com.youku.android.paysdk.payManager.entity.PayServiceParamsEntity;
import com.youku.android.paysdk.proxy.VipPayModuleManager;
import com.youku.android.paysdk.util.AppVersionUtil;
import com.youku.android.paysdk.util.ObjectCache;
import com.youku.android.paysdk.util.PayAlarmReporter;
import com.youku.android.paysdk.util.PayCommonUtil;
import com.youku.android.paysdk.util.PayConfig;
import com.youku.android.paysdk.util.PayException;
import com.youku.android.paysdk.util.YKPayLog;
import com.youku.vip.lib.entity.BizData;

import java.util.HashMap;

public class VipPayKidsActivity extends AppCompatActivity {
  /**
   * Weex 首屏渲染的容器
   */
  private FrameLayout weexContainer;

  /**
   * 首屏渲染失败的时候，如果 NetWork Unavailable 时显示该文案引导用户检查网络情况
   */
  private LinearLayout networkErrorLayout;

  /**
   * 承载 Weex 页面的 Fragment
   */
  private WeexPageFragment weexFragment;

  /**
   * H5 page URL that handleWeexError opens when Weex rendering fails; an empty value means there
   * is no fallback.
   */
  private String degradeH5Url;

  private String weexUrl;

  private ProgressBar progressBar;

  /**
   * This default and the height below are replaced by "width" and "height" from the URI params
   * JSON in parseIntent.
   */
  private int width = 750;

  private int height = 900;

  private PayParamsEntity payParams;

  /**
   * Callbacks from weexFragment; each one calls the superclass first and then updates this
   * activity's views.
   */
  private WeexPageFragment.a_2 renderListener = new WeexPageFragment.a_2() {
    @Override public void onViewCreated(WXSDKInstance instance, View view) {
      super.onViewCreated(instance, view);

      // A reload can deliver a new view, so earlier views are removed first to keep a single page
      // in the container.
      if (weexContainer.getChildCount() > 0) {
        weexContainer.removeAllViews();
      }

      // An Android view can have only one parent, and addView throws if it already has one, so the
      // view is detached first.
      if (view != null && view.getParent() != null) {
        ((ViewGroup) view.getParent()).removeAllViews();
      }

      weexContainer.addView(view);
      // Each render checks connectivity again, so a reload started from the error layout hides
      // that layout once the network is back.
      if (PayCommonUtil.isNetworkConnected(VipPayKidsActivity.this)) {
        setNetworkErrorVisible(false);
      } else {
        setNetworkErrorVisible(true);
      }
    }

    @Override
    public View onCreateView(final WXSDKInstance instance, View oldView) {
      //将WXSDKInstance存储起来
      WeexInstanceManager.getInstance().registerInstance(instance);
      return super.onCreateView(instance, oldView);
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
      super.onRefreshSuccess(instance, width, height);
      weexContainer.setVisibility(View.VISIBLE);
      // Keeps the URL the instance actually loaded in place of the one built in initWeexPage.
      weexUrl = instance.getBundleUrl();
    }

    @Override
    public void onException(WXSDKInstance instance, boolean bundleInterceptorError, String errCode,
        String msg) {
      super.onException(instance, bundleInterceptorError, errCode, msg);
      handleWeexError(instance, errCode, msg, bundleInterceptorError);
    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
      super.onException(instance, errCode, msg);
      // This callback has no interceptor flag, so false is passed.
      handleWeexError(instance, errCode, msg, false);
    }
  };

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // parseIntent must run first, because initWeexPage reads payParams to build the Weex and H5
    // URLs.
    parseIntent();
    initWeexPage(this);
  }

  /**
   * Hides the action bar and the system bars. The flags used depend on the Android version, and
   * any exception is logged and ignored.
   */
  private void setImmersiveMode() {
    try {
      Window window = getWindow();
      View decorView = window.getDecorView();
      if (decorView != null) {
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (getSupportActionBar() != null) getSupportActionBar().hide();

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
          decorView.setSystemUiVisibility(8);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
          window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
              | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
          decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
              | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
              | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN
              | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
          window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
          decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
              | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
              | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN
              | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
          window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
          window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
      }
    } catch (Exception e) {
      ThrowableExtension.printStackTrace(e);
    }
  }

  private void initWeexPage(final Context context) {
    setImmersiveMode();
    BizData data = new BizData();
    // Reports the scene when the page starts, before the layout is inflated.
    data.setScene("kidsCrashier");
    PayAlarmReporter.reportBizData(data);
    View shellView = View.inflate(context, R.layout.pay_weex_activity, null);
    progressBar = (ProgressBar)shellView.findViewById(R.id.pay_progressbar);
    networkErrorLayout = (LinearLayout) shellView.findViewById(R.id.ll_network_unavailable);
    weexContainer = (FrameLayout) shellView.findViewById(R.id.pay_weex_container);
    setContentView(shellView);
    // If map is null, both URLs become empty strings.
    final HashMap<String, String> map = PayUiManager.getInstance().buildWeexParamsFromEntity(this, payParams);
    weexUrl = map != null ? map.get("weexUrl") : "";
    degradeH5Url = map != null ? map.get("degradeToH5Url") : "";
    // Appends the virtual navigation bar check as X, using "&" when the URL already has a query
    // and "?" otherwise. For example, "page" becomes "page?hasVmBar=X" and "page?a=1" becomes
    // "page?a=1&hasVmBar=X".
    if (weexUrl.contains("?")) {
      weexUrl = weexUrl + "&hasVmBar=" + AppVersionUtil.hasVirtualNavigationBar(this);
    } else {
      weexUrl = weexUrl + "?hasVmBar=" + AppVersionUtil.hasVirtualNavigationBar(this);
    }
    YKPayLog.d("hwp", "===加载weex地址为=" + weexUrl + " \n" + degradeH5Url);
    // The context is this activity, so the cast holds, and the fragment is placed into
    // pay_weex_container.
    weexFragment = (WeexPageFragment) WeexPageFragment.newInstanceWithUrl((FragmentActivity) context,
        WeexPageFragment.class, weexUrl, weexUrl, R.id.pay_weex_container);
    weexFragment.setRenderListener(renderListener);
    // Tapping the error layout shows the progress bar and reloads. setNetworkErrorVisible hides
    // the bar again on the next rendered view.
    networkErrorLayout.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        progressBar.setVisibility(View.VISIBLE);
        weexFragment.reload();
      }
    }) ;
  }

  /**
   * With a URI, a missing or empty "params" query gives the defaults; otherwise params is parsed
   * as JSON. Without a URI, the registered type and params come from intent extras.
   */
  private void parseIntent() {
    Uri uri = null;
    if (getIntent() != null) {
      uri = getIntent().getData();
    }
    if (uri != null) {
      String params = uri.getQueryParameter("params");
      if (TextUtils.isEmpty(params)) {
        setDefaultParams();
      } else {
        // parseObject(params) is run again for each optional key below, and any key absent from
        // the JSON keeps the default set here.
        PayServiceParamsEntity aParams = JSON.parseObject(params, PayServiceParamsEntity.class);
        aParams.setVipVersion(AppVersionUtil.getAppVersion(this));
        // "regiestType", when present, selects the current type in PayRegisterManager.
        if (JSON.parseObject(params).containsKey("regiestType")) {
          String regiestType = JSON.parseObject(params).getString("regiestType");
          PayRegisterManager.getInstance()
              .setCurrentType(PayRegiestConstant.getTypeByValue(regiestType));
        }
        String pageKey = "littleyk.trade.order.render.default";
        String vipType = "littleyk";
        if (JSON.parseObject(params).containsKey("pagekey")) {
          pageKey = JSON.parseObject(params).getString("pagekey");
        }
        if (JSON.parseObject(params).containsKey("vipType")) {
          vipType = JSON.parseObject(params).getString("vipType");
        }
        if (JSON.parseObject(params).containsKey("width")) {
          width = JSON.parseObject(params).getIntValue("width");
        }
        if (JSON.parseObject(params).containsKey("height")) {
          height = JSON.parseObject(params).getIntValue("height");
        }
        // preSpm and then preScm from the URI are appended to tags as "spm*" and "scm*" entries.
        // For example, tags "a" with preSpm "b" and preScm "c" give "a,spm*b,scm*c", and empty
        // tags with only preSpm "b" give "spm*b".
        if (aParams != null) {
          if (!TextUtils.isEmpty(uri.getQueryParameter("preSpm"))) {
            if (!TextUtils.isEmpty(aParams.getTags())) {
              aParams.setTags(aParams.getTags() + ",spm*" + uri.getQueryParameter("preSpm"));
            } else {
              aParams.setTags("spm*" + uri.getQueryParameter("preSpm"));
            }
          }
          if (!TextUtils.isEmpty(uri.getQueryParameter("preScm"))) {
            if (!TextUtils.isEmpty(aParams.getTags())) {
              aParams.setTags(aParams.getTags() + ",scm*" + uri.getQueryParameter("preScm"));
            } else {
              aParams.setTags("scm*" + uri.getQueryParameter("preScm"));
            }
          }
        }

        // The Weex and H5 URLs here come from PayUrlConfig, not from the URI, and the parsed
        // entity is stored as a JSON string.
        payParams = new PayParamsEntity();
        HashMap<PayParamsEnum, Object> paramsMap = new HashMap<>();
        paramsMap.put(PayParamsEnum.PARAMS, JSON.toJSONString(aParams));
        paramsMap.put(PayParamsEnum.WEEX_URL, PayUrlConfig.getQpPayPageUrl());
        paramsMap.put(PayParamsEnum.DEGRADE_H5_URL, PayUrlConfig.getQpPayPageH5Url());
        paramsMap.put(PayParamsEnum.PAGEKEY, pageKey);
        paramsMap.put(PayParamsEnum.VIPTYPE, vipType);
        // fromPage is added only when it is present and non-empty.
        if (JSON.parseObject(params).containsKey("fromPage") &&
            !TextUtils.isEmpty(JSON.parseObject(params).getString("fromPage"))) {
          paramsMap.put(PayParamsEnum.FROM_PAGE, JSON.parseObject(params).getString("fromPage"));
        }
        payParams.setParamsEnum(paramsMap);
      }

    } else {
      if (getIntent() != null) {
        // Without a URI, the "payUser" extra selects the registered type before the params are
        // read.
        String regiestType = getIntent().getStringExtra("payUser");
        PayRegisterManager.getInstance()
            .setCurrentType(PayRegiestConstant.getTypeByValue(regiestType));
        Object aParams = null;
        // On API 23 and below, with intent params enabled, params are taken from ObjectCache only
        // when "newRouter" is true, and are not read otherwise. Every other case reads the
        // "payParams" serializable extra.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M
            && PayConfig.getInstance().isSetIntentParams()) {
          if(getIntent().getBooleanExtra("newRouter", false)){
          aParams = ObjectCache.getInstance().take("payParams",PayParamsEntity.class);
        }
      } else {
          aParams = getIntent().getSerializableExtra("payParams");
      }
        // A null value falls back to the defaults, but a non-null object that is not a
        // PayParamsEntity leaves payParams unset.
        if (aParams != null) {
          if (aParams instanceof PayParamsEntity) {
            payParams = (PayParamsEntity) aParams;
          }
        } else {
          setDefaultParams();
        }
      }
    }
  }

  /**
   * 使用默认参数组装支付参数
   */
  private void setDefaultParams() {
    payParams = new PayParamsEntity();
    HashMap<PayParamsEnum, Object> paramsMap = new HashMap<>();
    // PARAMS is serialized from the new entity before its map is set.
    paramsMap.put(PayParamsEnum.PARAMS, JSON.toJSONString(payParams));
    paramsMap.put(PayParamsEnum.WEEX_URL, PayUrlConfig.getQpPayPageUrl());
    paramsMap.put(PayParamsEnum.PAGEKEY, "littleyk.trade.order.render.default");
    paramsMap.put(PayParamsEnum.VIPTYPE, "littleyk");
    paramsMap.put(PayParamsEnum.DEGRADE_H5_URL, PayUrlConfig.getQpPayPageH5Url());
    payParams.setParamsEnum(paramsMap);
  }

  /**
   * The progress bar is hidden in both states, and exactly one of the error layout and the Weex
   * container is visible.
   */
  public void setNetworkErrorVisible(boolean visible) {
    if (visible) {
      networkErrorLayout.setVisibility(View.VISIBLE);
      weexContainer.setVisibility(View.GONE);
      progressBar.setVisibility(View.GONE);
    } else {
      networkErrorLayout.setVisibility(View.GONE);
      weexContainer.setVisibility(View.VISIBLE);
      progressBar.setVisibility(View.GONE);
    }
  }

  private void handleWeexError(WXSDKInstance instance, String errCode,
      String msg, boolean bundleInterceptorError) {
    // The failing instance is registered too, as onCreateView does for a normal render.
    WeexInstanceManager.getInstance().registerInstance(instance);
    // Only error code "-1002" while offline counts as a network problem the user can retry; every
    // other error is reported and closes the activity.
    if (errCode != null && errCode.equals("-1002") && !PayCommonUtil.isNetworkConnected(this)) {
      // 网络相关错误，提示并引导用户去修复
      weexContainer.setVisibility(View.GONE);
      setNetworkErrorVisible(true);
    } else {
      // 记录并上报错误信息
      PayException.getInstance().setExceptionMsg(errCode + " " + msg,
          PayException.PayExceptionCode.WEEX_ERROR);
      BizData data = new BizData();
      data.setScene("kids");
      data.setState("weexError");
      data.setErrorMsg(errCode+" "+msg);
      data.setErrorCode(errCode);
      PayAlarmReporter.reportBizData(data);
      // 降级H5
      if (!TextUtils.isEmpty(degradeH5Url) && VipPayModuleManager.getInstance().getCurrentUserModule() != null) {
        VipPayModuleManager.getInstance().getCurrentUserModule().jump_h5(degradeH5Url);
      }
      finish();
    }
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    // Re-applies the full-screen flags each time the window regains focus.
    if (hasFocus) setImmersiveMode();
  }
}
