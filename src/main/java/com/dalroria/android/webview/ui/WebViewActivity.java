/*
 * Hosts a WindVane web page in a single WebViewFragment. onCreate reads WebPageParams from the
 * launching intent and hands pages not meant for this activity to the system browser. It then sets
 * the title bar, orientation, layout, notch handling and web core before adding the fragment with
 * those params. The same webUriInfo later supplies the notch type and the tracking page name, SPM
 * and args. Back presses and activity results go through the fragment or end the activity.
 */
package com.dalroria.android.webview.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.taobao.windvane.config.f_2;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.analytics.AnalyticsAgent;
import com.yc.module.common.R;
import com.yc.sdk.base.ChildConfig;
import com.yc.sdk.base.GlobalFlags;
import com.yc.sdk.base.activity.ChildBaseActivity;
import com.yc.sdk.business.service.IUTBase;
import com.yc.sdk.module.route.RouterUtils;
import com.yc.sdk.screen.core.NotchProperty;
import com.dalroria.android.utils.ImmersiveHelper;
import com.dalroria.android.utils.autosize.AutoSizeManager;
import com.dalroria.android.webview.wvplugin.WindVaneAdapter;

import java.util.HashMap;
import java.util.List;

public class WebViewActivity extends ChildBaseActivity {

    private static transient IpChange $ipChange;

    static {
        // Runs once, when the class is first loaded, ahead of every instance's onCreate.
        WindVaneAdapter.getInstance().init();
    }

    /**
     * Filled by parseIntent during onCreate; the same object is handed to webViewFragment and
     * returned by getWebUriInfo, and subclasses read it directly.
     */
    protected WebPageParams webUriInfo = new WebPageParams();
    WebViewFragment webViewFragment;
    /**
     * Created at the start of onCreate and released with coreDestroy in onDestroy.
     */
    WVUCWebView extraWebview;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        if (AndroidInstantRuntime.support($ipChange, "13708")) {
            $ipChange.ipc$dispatch("13708", new Object[]{this, savedInstanceState});
            return;
        }

        // requestWindowFeature must come before any content is set, so it precedes both
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(R.color.white);
        extraWebview = AutoSizeManager.getInstance().createWebView(this);

        // Parsing before super.onCreate means webUriInfo is already filled when pageFrame is
        // configured and when getNotchType reads it. If parseIntent calls finish(), that only
        // schedules the close, so the remaining steps below still run.
        parseIntent();
        super.onCreate(savedInstanceState);
        pageFrame.enableTitleBar(!webUriInfo.isShowTitleBar());
        // A forced hide overrides the line above, whatever isShowTitleBar returned.
        if(webUriInfo.isForceHideTitleBar()){
            pageFrame.enableTitleBar(false);
        }
        // Only an orientation value of 1 locks the screen to portrait; any other value leaves the
        // orientation unchanged here.
        if (1 == webUriInfo.getOrientation()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // With the title bar force-hidden on special devices, a layout with its own back view is
        // used so the page can still be left by touch.
        if(ChildConfig.isSpecialDevice() && webUriInfo.isForceHideTitleBar()){
            setContentView(com.dalroria.android.R.layout.activity_web_layout_force_add_web_back);
            View backView = findViewById(com.dalroria.android.R.id.iv_force_add_web_back);
            if(null != backView){
                backView.setVisibility(View.VISIBLE);

                // A second tap within 5 seconds closes the page
                backView.setOnClickListener(new View.OnClickListener() {
                    // Each listener keeps its own timestamp, and the starting value of 0 makes the
                    // first tap always count as a first press. Example: taps at t and t+3000 ms
                    // close the page, while taps at t and t+6000 ms each only reset the timer and
                    // show the toast.
                    private long lastClickTime = 0;
                    @Override
                    public void onClick(View v) {
                        boolean finish = false;
                        long curTimes = System.currentTimeMillis();
                        if(curTimes - lastClickTime >= 5000){
                           lastClickTime = curTimes;
                        }else{
                            finish = true;
                        }
                        if(finish){
                            WebViewActivity.this.finish();
                        }else {
                            Toast.makeText(v.getContext(), "\u518d\u6309\u4e00\u6b21\u9000\u51fa\u5f53\u524d\u9875\u9762", Toast.LENGTH_SHORT).show();
                        }
                        // Every tap is reported, with realFinish recording whether that tap closed
                        // the page.
                        if(GlobalFlags.active){
                            HashMap<String, String> map = new HashMap<>();
                            map.put("realFinish", ""+finish);
                            AnalyticsAgent.utCustomEvent("page_child_common_event", 19999, "iv_force_add_web_back_click", "", "", map);
                        }
                    }
                });
            }
        }else {
            setContentView(com.dalroria.android.R.layout.activity_web_layout);
        }
        // Called after setContentView, so an override such as WebViewActivityPortrait's can find
        // the fragment container.
        handleNotchScreen();
        if (webUriInfo.isResizable()) {
            // The helper is created only for resizable pages, and no reference to it is kept here.
            new ImmersiveHelper(this);
        }
        // The web core is chosen before the fragment is created and added below.
        checkUCCoreEneable();

        FragmentManager manager = getSupportFragmentManager();

        // Runs after super.onCreate, which restores fragments from savedInstanceState, and before
        // the new fragment is added, so restored copies don't sit alongside the fresh one.
        handleSaveState(savedInstanceState);

        webViewFragment = new WebViewFragment();
        webViewFragment.setWebUriInfo(webUriInfo);

        // Because this transaction is on the back stack, default back handling would pop it and
        // leave the activity empty; onBackPressed therefore finishes directly.
        manager.beginTransaction()
                .add(com.dalroria.android.R.id.webViewFragment, webViewFragment)
                .addToBackStack("webViewFragment")
                .commit();

    }

    @Override
    protected int getNotchType() {
        if (AndroidInstantRuntime.support($ipChange, "13591")) {
            return (int) $ipChange.ipc$dispatch("13591", new Object[]{this});
        }
        // The immersive value from the intent serves as the notch type reported to the base class.
        return webUriInfo.getImmersive();
    }

    @Override
    public void onNotchPropertyCallback(NotchProperty notchProperty) {
        if (AndroidInstantRuntime.support($ipChange, "13725")) {
            $ipChange.ipc$dispatch("13725", new Object[]{this, notchProperty});
            return;
        }
        super.onNotchPropertyCallback(notchProperty);
        // Notch handling is applied again once the base class has processed the new notch data.
        handleNotchScreen();
    }

    /**
     * 处理内存不足时，保存的状态信息
     */
    private void handleSaveState(Bundle savedInstanceState) {
        if (AndroidInstantRuntime.support($ipChange, "13661")) {
            $ipChange.ipc$dispatch("13661", new Object[]{this, savedInstanceState});
            return;
        }
        // Only on a recreated activity: every fragment the manager restored is removed.
        // commitAllowingStateLoss avoids the exception a plain commit throws when state has
        // already been saved.
        if (savedInstanceState != null) {
            List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            for (Fragment fragment : fragmentList) {
                transaction.remove(fragment);
            }
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * 检测是否需要使用系统自带的WebView
     */
    private void checkUCCoreEneable() {
        if (AndroidInstantRuntime.support($ipChange, "13586")) {
            $ipChange.ipc$dispatch("13586", new Object[]{this});
            return;
        }
        // On matching devices a flag in f_2.a is set and WVUCWebView is switched to the system
        // WebView.
        if (ucCoreDisableDevices()) {
            f_2.a.aA = true;
            WVUCWebView.setUseSystemWebView(true);
        }
    }

    /**
     * 针对机型处理，返回true：该机型无法使用UC内核，返回false：该机型可以使用UC内核
     */
    private boolean ucCoreDisableDevices() {
        if (AndroidInstantRuntime.support($ipChange, "13735")) {
            return (boolean) $ipChange.ipc$dispatch("13735", new Object[]{this});
        }
        boolean disableByCPU = android.taobao.windvane.extra.uc.l.B("x86");
        boolean disableByModel = false;
        if (Build.MODEL == null) {
        } else if (Build.MODEL.toUpperCase().startsWith("MI PAD")) {
            disableByModel = true;
        }
        return disableByCPU || disableByModel;
    }


    /**
     * 处理意图
     */
    private void parseIntent() {
        if (AndroidInstantRuntime.support($ipChange, "13731")) {
            $ipChange.ipc$dispatch("13731", new Object[]{this});
            return;
        }
        webUriInfo.parseIntent(getIntent());
        // Pages not meant for this activity open in the system browser, and this activity closes.
        if (!webUriInfo.isSelf()) {
            RouterUtils.openInSystemBrowser(this, webUriInfo.getUrl());
            finish();
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (AndroidInstantRuntime.support($ipChange, "13701")) {
            $ipChange.ipc$dispatch("13701", new Object[]{this, newConfig});
            return;
        }

        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {
        if (AndroidInstantRuntime.support($ipChange, "13714")) {
            $ipChange.ipc$dispatch("13714", new Object[]{this});
            return;
        }
        super.onDestroy();
        // super.onDestroy runs first; the extra web view is then torn down and the field cleared
        // so coreDestroy is not called on it again.
        if (extraWebview != null) {
            extraWebview.coreDestroy();
            extraWebview = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "13720")) {
            return (boolean) $ipChange.ipc$dispatch("13720", new Object[]{this, keyCode, event});
        }
        // Only the first, non-repeated key-up of BACK is handled here; every other key event goes
        // to the base class.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_UP) {
            try {
                if (webViewFragment != null) {
                    if (webViewFragment.canBack()) {
                        return true;
                    }
                    webViewFragment.back();
                    return true;
                } else {
                    finish();
                }
            } catch (Exception ignore) {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (AndroidInstantRuntime.support($ipChange, "13678")) {
            $ipChange.ipc$dispatch("13678", new Object[]{this, requestCode, resultCode, data});
            return;
        }
        // The fragment receives the result first, and then the base class runs its normal
        // handling.
        if (webViewFragment != null) {
            webViewFragment.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        if (AndroidInstantRuntime.support($ipChange, "13733")) {
            $ipChange.ipc$dispatch("13733", new Object[]{this, intent, requestCode});
            return;
        }

        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onBackPressed() {
        if (AndroidInstantRuntime.support($ipChange, "13686")) {
            $ipChange.ipc$dispatch("13686", new Object[]{this});
            return;
        }
        // Closes the activity directly rather than letting the default handling pop the fragment
        // back stack.
        finish();
    }

    @Override
    @NonNull
    public String getUTPageName() {
        if (AndroidInstantRuntime.support($ipChange, "13597")) {
            return (String) $ipChange.ipc$dispatch("13597", new Object[]{this});
        }
        // Uses the intent's page name when it is non-empty, otherwise the fixed default name.
        return !TextUtils.isEmpty(webUriInfo.getPageName()) ? webUriInfo.getPageName() : "Page_Xkid_Webview";
    }

    @Override
    @NonNull
    public String getUTPageSPM() {
        if (AndroidInstantRuntime.support($ipChange, "13599")) {
            return (String) $ipChange.ipc$dispatch("13599", new Object[]{this});
        }
        // Same fallback: an empty spm gives IUTBase.SITE followed by ".Page_Xkid_Webview".
        return !TextUtils.isEmpty(webUriInfo.getSpm()) ? webUriInfo.getSpm() : IUTBase.SITE + ".Page_Xkid_Webview";
    }

    @Override
    public HashMap<String, String> getUTPageArgs() {
        if (AndroidInstantRuntime.support($ipChange, "13594")) {
            return (HashMap) $ipChange.ipc$dispatch("13594", new Object[]{this});
        }
        // Only the fragment's current URL is reported; the map stays empty while no fragment
        // exists.
        HashMap<String, String> pageArgs = new HashMap<>();
        if (webViewFragment != null) {
            pageArgs.put("url", webViewFragment.getUrl());
        }
        return pageArgs;
    }

    public WebPageParams getWebUriInfo() {
        if (AndroidInstantRuntime.support($ipChange, "13617")) {
            return (WebPageParams) $ipChange.ipc$dispatch("13617", new Object[]{this});
        }
        return webUriInfo;
    }

    /**
     * Hook called from onCreate after setContentView and from onNotchPropertyCallback;
     * WebViewActivityPortrait overrides it.
     */
    protected void handleNotchScreen(){
        if (AndroidInstantRuntime.support($ipChange, "13660")) {
            $ipChange.ipc$dispatch("13660", new Object[]{this});
        }

    }

    @Override
    protected boolean needAudioBar() {
        if (AndroidInstantRuntime.support($ipChange, "13666")) {
            return (boolean) $ipChange.ipc$dispatch("13666", new Object[]{this});
        }
        // Returns false, so the base activity is told this page needs no audio bar.
        return false;
    }
}
