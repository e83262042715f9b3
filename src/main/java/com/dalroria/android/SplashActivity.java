/*
 * Launch screen that gates entry to the app on a stored privacy-consent flag. onCreate finishes a
 * duplicate launcher start that is not the task root, then checkPrivacyAndJump either shows a
 * consent dialog after 500 ms or, once consent is stored, waits 500 ms and passes navigateNext to
 * ThreadUtils.runAfter with the initializer's init signal. navigateNext waits one more second if
 * AppConfig is not ready, then enterMain opens the guide or home screen and finishes. In
 * debug-splash mode enterMain instead waits for a tap on the hello view. onResume and onPause
 * switch page tracking on and off.
 */
package com.dalroria.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.ut.mini.c;
import com.yc.foundation.framework.thread.ThreadUtils;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.sdk.analytics.Tracker;
import com.yc.sdk.business.AppConfig;
import com.yc.sdk.business.track.TrackService;
import com.yc.sdk.module.route.RouterUtils;
import com.yc.sdk.widget.dialog.base.BaseDialog.DialogActionListener;
import com.yc.sdk.widget.dialog.alert.AlertDialogBuilder;
import com.dalroria.android.guide.NewGuideActivity;
import com.dalroria.android.home.HomeTrackConstants;
import com.dalroria.android.init.InitMonitor;
import com.dalroria.android.init.InitMonitorFacade;
import com.dalroria.android.init.base.AppInitializer;

import java.util.HashMap;

public class SplashActivity extends AppCompatActivity {
    /**
     * Only the privacy-dialog runnable is posted through this field; onDestroy clears whatever is
     * still queued on it.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        logStep("SonCreateS");
        // The theme is set before super.onCreate and setContentView, so the window is created with
        // the splash style.
        setTheme(R.style.SplashStyle);
        InitMonitor.log("Splash-onCreate savedInstanceState " + savedInstanceState);
        super.onCreate(savedInstanceState);
        // A layout is inflated only in debug-splash mode; enterMain relies on it in that mode for
        // the hello view.
        if (DebugConfig.showDebugSplash) {
            setContentView(R.layout.splash);
        }

        // Not the task root but started from the launcher: close it immediately.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action.equals(Intent.ACTION_MAIN)) {
                // Returning here skips StartupHelper, the privacy check and the end-of-create
                // logging for this duplicate instance.
                finish();
                return;
            }
        }

        StartupHelper.onSplashCreate(this);

        checkPrivacyAndJump();
        logStep("SonCreateE");
        InitMonitor.logTimed("SOncreateE");
    }

    private AppInitializer getBaseInit() {
        return AppInitializer.getInstance();
    }

    private void logStep(final String step) {
        InitMonitorFacade.record(step);
    }

    private String getStartTag() {
        return AppInitializer.getInstance().getWorldTimeStr();
    }

    /**
     * The flag defaults to false, so a first run or cleared preferences shows the dialog. Both
     * branches wait 500 ms before acting.
     */
    private void checkPrivacyAndJump() {
        if (!AppConfig.getPreferences().getBoolean("isShowPrivacy", false)) {
            // This is checked before the 500 ms delay and again when the dialog is about to show.
            if (isFinishing()) {
                return;
            }
            // Captured so the dialog builder inside the anonymous Runnable receives the activity
            // and not the Runnable.
            final Activity activity = this;

            // 显示隐私条例提示，并获取用户同意
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isFinishing()) {
                        return;
                    }
                    AlertDialogBuilder.create(activity)
                            .setTitle(getString(R.string.friendly_tips_title))
                            .setContent(buildPrivacyContent())
                            .setButtons(R.string.privacy_disagree, R.string.privacy_agree)
                            .setActionListener(new DialogActionListener() {
                                @Override
                                public void onConfirm(Dialog dialog) {
                                    HashMap<String, String> args = new HashMap<>();
                                    // The spm value is TrackService.SITE +
                                    // ".Page_Xkid_Galaxias.privacy_agree"; the disagree and close
                                    // handlers build it the same way with their own suffix.
                                    args.put("spm", TrackService.SITE + "."
                                            + "Page_Xkid_Galaxias"+ "."
                                            + "privacy_agree");
                                    Tracker.trackClick(
                                            "Page_Xkid_Galaxias",
                                            "click_privacy_agree",
                                            args);
                                    // The flag is written before navigating, so later launches
                                    // take the else branch and never see the dialog again.
                                    AppConfig.getPreferences().putBoolean("isShowPrivacy", true);
                                    navigateNext();
                                }

                                @Override
                                public void onCancel(Dialog dialog) {
                                    HashMap<String, String> args = new HashMap<>();
                                    args.put("spm", TrackService.SITE + "."
                                            + "Page_Xkid_Galaxias" + "."
                                            + "privacy_disagree");
                                    Tracker.trackClick(
                                            "Page_Xkid_Galaxias",
                                            "click_privacy_disagree",
                                            args);
                                    // Declining does not store the flag, so the dialog appears
                                    // again on the next launch.
                                    finish();
                                }

                                @Override
                                public void onClose(Dialog dialog) {
                                    HashMap<String, String> args = new HashMap<>();
                                    args.put("spm", TrackService.SITE + "."
                                            + "Page_Xkid_Galaxias" + "."
                                            + "privacy_close");
                                    Tracker.trackClick(
                                            "Page_Xkid_Galaxias",
                                            "click_privacy_close",
                                            args);
                                    // Closing the dialog has the same effect as declining: the
                                    // splash finishes and nothing is stored.
                                    finish();
                                }
                            })
                            .show();
                    // 显示隐私条例提示
                    trackPrivacyShow();
                }
            }, 500);
        } else {
            // 如果已经同意，则进行跳转判断
            Handler handler = new Handler();
            // This local Handler shadows the field, so its runnable is not among those that
            // onDestroy removes.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // navigateNext is not called directly; it is handed to ThreadUtils.runAfter
                    // together with the initializer's init signal.
                    ThreadUtils.runAfter(
                            getBaseInit().getInitSignal(),
                            new Runnable() {
                                @Override
                                public void run() {
                                    navigateNext();
                                }
                            });
                }
            }, 500);
        }
    }

    /**
     * Sends a showcontent custom event for the privacy page; it is called right after the dialog's
     * show().
     */
    private void trackPrivacyShow() {
        HashMap<String, String> map = new HashMap<>();
        map.put("spm", HomeTrackConstants.SPM_PRIVACY);
        ServiceManager.getService(TrackService.class).trackCustomEvent(HomeTrackConstants.PAGE_PRIVACY,
                "showcontent", map);
    }

    /**
     * Links the first occurrence of the child-info-protection text and of the policy text inside
     * privacy_content. Each link text must appear in privacy_content: otherwise indexOf returns
     * -1, and setSpan throws for a negative start.
     */
    private SpannableStringBuilder buildPrivacyContent() {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        String content = getString(R.string.privacy_content);
        spannableStringBuilder.append(content);

        // 儿童信息保护
        final String childInfoProtect = getString(R.string.privacy_child_info_protect);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Opens the link URL in a web view and also passes the link text to the call.
                RouterUtils.openWebView(SplashActivity.this, getString(R.string.privacy_child_info_protect_link), childInfoProtect);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // super applies the default link drawing first, then color and underline override
                // it.
                super.updateDrawState(ds);
                ds.setColor(Color.BLUE);
                ds.setUnderlineText(true);
            }
        };

        int start = content.indexOf(childInfoProtect);
        int end = content.indexOf(childInfoProtect);
        // start and end hold the same index, so the span runs from that index to index plus
        // length. For example, text found at 12 that is 8 chars long gives the span 12..20, end
        // exclusive.
        spannableStringBuilder.setSpan(clickableSpan, start, end + childInfoProtect.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        final String policyText = getString(R.string.privacy_policy);
        clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                RouterUtils.openWebView(SplashActivity.this, getString(R.string.privacy_policy_link), policyText);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.BLUE);
                ds.setUnderlineText(true);
            }
        };

        int start2 = content.indexOf(policyText);
        int end2 = content.indexOf(policyText);
        spannableStringBuilder.setSpan(clickableSpan, start2, end2 + policyText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableStringBuilder;
    }

    /**
     * When AppConfig is not ready, enterMain runs once after 1000 ms without checking readiness
     * again; otherwise it runs at once.
     */
    private void navigateNext() {
        InitMonitorFacade.recordAndLog("jump");
        if (!AppConfig.isReady()) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    enterMain();
                }
            }, 1000);
        } else {
            enterMain();
        }
    }

    @Override
    protected void onPause() {
        InitMonitorFacade.recordAndLog("SonPauseS");
        super.onPause();
        // Tracking is turned off after super.onPause, mirroring onResume, which turns it on after
        // super.onResume.
        setTrackingActive(false);
        InitMonitorFacade.recordAndLog("SonPauseE");
    }

    @Override
    protected void onDestroy() {
        // A null token matches everything, so every pending runnable on the field handler is
        // removed, including a privacy dialog that has not yet been shown.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // Zero for both animation resources disables the exit transition; this applies to every
        // finish call, including those from the dialog and from enterMain.
        overridePendingTransition(0, 0);
    }

    /**
     * In debug-splash mode the splash stays open and the home screen starts only when hello is
     * tapped. Otherwise it starts the guide with request code 1, or starts the home screen, and
     * then finishes.
     */
    private void enterMain() {
        if (DebugConfig.showDebugSplash) {
            findViewById(R.id.hello).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startHomeActivity();
                }
            });
        } else {
            if (DebugConfig.showGuide) {
                DalroRiaApplication.startActivityForResult(this, new Intent(this, NewGuideActivity.class), 1);
            } else {
                startHomeActivity();
            }
            // finish runs in both non-debug branches, so the splash does not remain behind the
            // next screen.
            finish();
            logStep("SsendBundleToMainActivityE");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        setTrackingActive(true);
        InitMonitor.log("onResume");
    }

    /**
     * Called with true from onResume and false from onPause. True reports the page through c's
     * chain and through TrackService with getPageName and getSpmPageName; false calls
     * updatePageProperties with null and then ci on c's chain.
     */
    protected void setTrackingActive(boolean active) {
        if (active) {
            c.apr().apu().pageAppear(this);
            ServiceManager.getService(TrackService.class)
                    .trackPageAppear(this, getPageName(), getSpmPageName(), null);
        } else {
            c.apr().apu().updatePageProperties(this, null);
            c.apr().apu().ci(this);
        }
    }


    /**
     * 页面名称
     */
    protected String getPageName() {
        return "Page_Xkid_NewSplash";
    }

    public String getSpmPageName() {
        // Produces TrackService.SITE followed by ".Page_Xkid_NewSplash".
        return TrackService.SITE + "." + "Page_Xkid_NewSplash";
    }

    /**
     * Does not finish the splash itself; enterMain does that on the non-debug path, so in debug
     * mode each tap starts another home activity.
     */
    private void startHomeActivity() {
        InitMonitor.log("startHome" + getStartTag());
        logStep("startHome");
        startActivity(new Intent(this, ChildNewHomeActivity.class));
    }
}
