/*
 * Builds and drives a tap-to-open guide overlay that points the user to the user center. The
 * constructor inflates the phone or tablet layout, wires the root and five inner views to this
 * click listener and starts a looping finger nudge and star pulse; the host reads the view through
 * getGuideView and attaches it. A tap on the finger, star, icon or text opens the user center
 * route, records a click event and hides the guide one second later, while a tap elsewhere on the
 * root hides it at once. Hiding stops both animations, sets the views to GONE and hands the root
 * view to the callback.
 */
package com.dalroria.android.homeguite;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.Space;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.buss.kidshome.NewHomeVideoKeys;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.AppInfo2;
import com.yc.foundation.util.DeviceUtil;
import com.yc.sdk.business.service.IResourceService;
import com.yc.sdk.business.service.IUTBase;
import com.yc.sdk.module.route.RouterUtils;
import com.yc.sdk.widget.ChildTextView;
import com.dalroria.android.R;

import java.util.HashMap;

@SuppressLint("ViewConstructor")
public class UserCenterGuide implements View.OnClickListener {
    /**
     * When the instant runtime reports support for a method id, each method forwards its call to
     * this object and skips its own body.
     */
    private static transient IpChange $ipChange;
    private AlphaAnimation alphaAnimation;
    private IHideUserCenterGuideCallback callback;
    private ImageView fingerView;
    private View guideView;
    private ImageView infoBgView;
    private ChildTextView infoText;
    private Context mContext;
    private Handler mainHandler;
    private float scale;
    private Space space;
    private TranslateAnimation translateAnimation;
    private ImageView userIconView;
    private ImageView starView;


    /**
     * Stores the context, callback and scale, then builds the view tree at once, so getGuideView
     * returns a ready view right after construction.
     */
    public UserCenterGuide(Context context, IHideUserCenterGuideCallback iHideUserCenterGuideCallback, ViewGroup viewGroup, float f) {
        this.mContext = context;
        this.callback = iHideUserCenterGuideCallback;
        this.scale = f;
        initView(context, viewGroup);
    }

    private void initView(Context context, ViewGroup viewGroup) {
        if (AndroidInstantRuntime.support($ipChange, "1533")) {
            $ipChange.ipc$dispatch("1533", new Object[]{this, context, viewGroup});
            return;
        }
        // Bound to the main looper so the delayed hide posted by navigateToUserCenter runs on the
        // UI thread.
        this.mainHandler = new Handler(Looper.getMainLooper());
        // Tablets get a separate layout; both layouts must contain every id looked up below, or
        // the listener calls that follow fail on a null view.
        if (DeviceUtil.isTablet()) {
            // attachToRoot is false, so the parent only supplies layout params and the caller adds
            // the returned view itself.
            this.guideView = LayoutInflater.from(context).inflate(R.layout.user_center_guide_pad, viewGroup, false);
        } else {
            this.guideView = LayoutInflater.from(context).inflate(R.layout.user_center_guide, viewGroup, false);
        }
        this.infoBgView = this.guideView.findViewById(R.id.guide_info_bg);
        this.userIconView = this.guideView.findViewById(R.id.guide_user_icon);
        // The icon drawable is loaded through the resource service with the application's
        // resources instead of coming from the layout.
        this.userIconView.setImageDrawable(ServiceManager.getService(IResourceService.class).getDrawableById(R.drawable.child_ip_user_center_guide_icon, AppInfo2.getApplication().getResources()));
        this.infoText = this.guideView.findViewById(R.id.guide_info);
        this.fingerView = this.guideView.findViewById(R.id.guide_finger);
        this.starView = this.guideView.findViewById(R.id.guide_star);
        this.space = this.guideView.findViewById(R.id.guide_space);
        // The root and five inner views all route clicks to onClick, which tells them apart by id;
        // the space view gets no listener.
        this.guideView.setOnClickListener(this);
        this.infoBgView.setOnClickListener(this);
        this.userIconView.setOnClickListener(this);
        this.infoText.setOnClickListener(this);
        this.fingerView.setOnClickListener(this);
        this.starView.setOnClickListener(this);
        // Type 2 is RELATIVE_TO_PARENT: the finger moves from 0.8% of the parent's width and
        // height back to 0, e.g. from 8 px to 0 on a 1000 px parent.
        this.translateAnimation = new TranslateAnimation(2, 0.008f, 2, 0.0f, 2, 0.008f, 2, 0.0f);
        this.translateAnimation.setDuration(700);
        // A repeat count of -1 repeats forever and mode 2 reverses each pass, so the finger swings
        // back and forth every 700 ms until hide cancels it.
        this.translateAnimation.setRepeatCount(-1);
        this.translateAnimation.setRepeatMode(2);
        this.fingerView.startAnimation(this.translateAnimation);
        // The star fades from 30% to full opacity over one second and, with no repeat mode set,
        // jumps back to 30% at each restart.
        this.alphaAnimation = new AlphaAnimation(0.3f, 1.0f);
        this.alphaAnimation.setDuration(1000);
        this.alphaAnimation.setRepeatCount(-1);
        this.starView.startAnimation(this.alphaAnimation);
    }

    public void onClick(View view) {
        if (AndroidInstantRuntime.support($ipChange, "1538")) {
            $ipChange.ipc$dispatch("1538", new Object[]{this, view});
            return;
        }
        // The five guide elements share one action; any other id, which here can only be the
        // root's own area, dismisses the guide without navigating.
        switch (view.getId()) {
            case R.id.guide_finger:
            case R.id.guide_info:
            case R.id.guide_info_bg:
            case R.id.guide_star:
            case R.id.guide_user_icon:
                navigateToUserCenter();
                return;
            default:
                hide();
                return;
        }
    }

    private void navigateToUserCenter() {
        if (AndroidInstantRuntime.support($ipChange, "1527")) {
            $ipChange.ipc$dispatch("1527", new Object[]{this});
            return;
        }
        Context context = this.mContext;
        StringBuilder sb = new StringBuilder();
        sb.append("youku://");
        sb.append("child");
        sb.append("/");
        sb.append("user_center");
        RouterUtils.openRoute(context, sb.toString());
        // Click tracking for the user-instruction button, tagged with its spm value, is sent after
        // the route is opened.
        HashMap hashMap = new HashMap();
        hashMap.put("spm", NewHomeVideoKeys.userInstructionButtonSpm);
        ServiceManager.getService(IUTBase.class).utControlClick(NewHomeVideoKeys.PAGE_NAME, NewHomeVideoKeys.clickUserInstruction, hashMap);
        // Hiding waits 1000 ms, so the guide stays on screen while the route opens.
        if (this.mainHandler != null) {
            this.mainHandler.postDelayed(new Runnable() {
                private static transient IpChange $ipChange;

                public void run() {
                    if (AndroidInstantRuntime.support($ipChange, "1514")) {
                        $ipChange.ipc$dispatch("1514", new Object[]{this});
                    } else {
                        UserCenterGuide.this.hide();
                    }
                }
            }, 1000);
        }
    }

    private void hide() {
        if (AndroidInstantRuntime.support($ipChange, "1530")) {
            $ipChange.ipc$dispatch("1530", new Object[]{this});
            return;
        }
        // Animations are cancelled before the views go GONE so the endlessly repeating ones stop
        // running.
        if (this.translateAnimation != null) {
            this.translateAnimation.cancel();
        }
        if (this.alphaAnimation != null) {
            this.alphaAnimation.cancel();
        }
        this.infoBgView.setVisibility(View.GONE);
        this.infoText.setVisibility(View.GONE);
        this.userIconView.setVisibility(View.GONE);
        // Setting the root GONE also hides the finger and star, which live inside it.
        this.guideView.setVisibility(View.GONE);
        // The callback receives the root view after it is already hidden.
        if (this.callback != null) {
            this.callback.onHide(this.guideView);
        }
    }

    public View getGuideView() {
        return AndroidInstantRuntime.support($ipChange, "1523") ? (View) $ipChange.ipc$dispatch("1523", new Object[]{this}) : this.guideView;
    }
}
