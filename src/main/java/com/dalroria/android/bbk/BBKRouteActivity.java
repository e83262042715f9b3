/*
 * Reads a non-empty "url" query parameter from the launching Uri, shows a looping loading
 * drawable, and opens that route once initialization reports completion. If no usable url is
 * found, the activity finishes at once. Otherwise the result of PrivacyHelp.shouldShowPrivacy()
 * decides between showing the privacy dialog first, where confirming runs deferred init, and
 * jumping directly. doJump registers a listener on the AppInitializer singleton, and its callback
 * opens the route on the UI thread and finishes. onDestroy clears that listener and any pending
 * handler posts.
 */
package com.dalroria.android.bbk;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.Logger2;
import com.yc.sdk.base.activity.ChildBaseActivity;
import com.yc.sdk.business.service.IResourceService;
import com.yc.sdk.business.service.IUTBase;
import com.yc.sdk.module.route.RouterUtils;
import com.yc.sdk.util.DrawableAnimationHelper;
import com.dalroria.android.PrivacyHelp;
import com.dalroria.android.R;
import com.dalroria.android.init.base.AppInitializer;
import com.dalroria.android.solid.SolidInitializer;

import java.util.HashMap;

public class BBKRouteActivity extends ChildBaseActivity {
  ImageView pbLoading;
  Handler handler;

  @Override
  @NonNull
  public String getUTPageName() {
    return "page_bbk_route";
  }

  @Override
  @NonNull
  public String getUTPageSPM() {
    // The SPM is IUTBase.SITE and the page name joined by a dot.
    return IUTBase.SITE + "." + getUTPageName();
  }

  @Override
  public HashMap<String, String> getUTPageArgs() {
    HashMap<String, String> args = new HashMap<>();
    args.put("spm", getUTPageSPM());
    args.put("routerUrl", mRouteUrl);
    return args;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    pageFrame.enableTitleBar(false);
    pageFrame.enableStateView(false);
    setContentView(R.layout.activity_bbk_route);
    // doJump and appendParams read mRouteUrl, so parsing must come before handlePrivacy.
    if(!parseIntent(getIntent())){
      finish();
      return;
    }

    handler = new Handler();

    handlePrivacy();


    pbLoading = findViewById(R.id.loading_rabbit);
    ServiceManager.getService(IResourceService.class).setLoadingViewDrawable(pbLoading,getResources());
    startAnimation();
  }

  private void handlePrivacy() {
    if (!PrivacyHelp.shouldShowPrivacy()) {
      Logger2.error("startFlow showDialog");
      // Posting shows the dialog only after onCreate has returned.
      handler.post(new Runnable() {
        @Override
        public void run() {
          PrivacyHelp.showPrivacyDialog(BBKRouteActivity.this, new PrivacyHelp.Callback() {
            @Override
            public void onConfirm() {
              // Deferred init runs only on confirmation, before the jump listener is registered.
              AppInitializer.getInstance().runDeferredInit();
              doJump();
            }
          });
        }
      });
    } else {
      doJump();
    }
  }

  private void doJump() {
    // 等待串联功能启动完成再跳转
    long delayed = null!=mRouteUrl&&mRouteUrl.contains("/search")?50L:500L;
    SolidInitializer.INSTANCE.startSolidDelayed(delayed);
    // The listener stays on the singleton until onDestroy nulls it.
    AppInitializer.getInstance().setBbkRouteListener(new BBKRouteLisenter() {
      @Override
      public void onInitBlockProjectFinish() {
        goRouteUrl();
      }
    });
  }

  private void startAnimation() {
    if (null != pbLoading) {
      DrawableAnimationHelper.startAnimation(pbLoading.getDrawable());
    }
  }

  private void stopAnimation() {
    if (null != pbLoading) {
      DrawableAnimationHelper.stopAnimation(pbLoading.getDrawable());
    }
  }

  private String mRouteUrl;

  private boolean parseIntent(Intent intent) {
    try {
      Uri uri = intent.getData();
      if (null != uri) {
        mRouteUrl = uri.getQueryParameter("url");
        return !TextUtils.isEmpty(mRouteUrl);
      }
    }catch (Throwable e){
      Logger2.error(e.getMessage());
    }

    return false;
  }

  private void goRouteUrl() {
    // runOnUiThread runs the block inline when already on the UI thread, otherwise posts it.
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        appendParams();
        RouterUtils.openRoute(BBKRouteActivity.this, mRouteUrl);
        // A page that is not resumed still gets trackPageUT called with true, then false.
        if (!isResume()) {
          trackPageUT(true);
          trackPageUT(false);
        }
        finish();
      }
    });
  }

  private void appendParams() {
    // Appending with "&" expects an existing query, so "…detail?id=5" becomes
    // "…detail?id=5&fromChannel=bbk".
    if (null != mRouteUrl && mRouteUrl.startsWith("youkukids://child/detail")) {
      mRouteUrl += "&fromChannel=bbk";
    }
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    stopAnimation();
    // Clearing the listener keeps the singleton from calling back into a destroyed activity.
    AppInitializer.getInstance().bbkRouteListener = null;
    // handler is not created when the intent carries no route url
    if (null != handler) {
      handler.removeCallbacksAndMessages(null);
    }
  }
}
