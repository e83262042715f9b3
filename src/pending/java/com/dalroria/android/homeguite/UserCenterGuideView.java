/*
 * Overlay that points the user at the user-center button. A finger icon bobs and a star pulses
 * beside an info bubble, above a Space whose height the caller supplies. The constructor inflates
 * the layout into this view, starts both animations and sets the spacer height. Taps on any of the
 * five guide pieces open the user-center route, send a click event and hide the overlay a second
 * later. Taps anywhere else hide it at once and notify the GuideHideListener. Every hide stops the
 * animations and records in GuideStateStore that this guide was shown.
 */
package com.dalroria.android.homeguite;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.Space;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.yc.foundation.framework.service.ServiceManager;
import com.yc.sdk.business.service.IUTBase;
import com.yc.sdk.module.route.RouterUtils;
import com.yc.sdk.widget.ChildTextView;
import com.dalroria.android.R;
import com.dalroria.android.home.guide.GuideStateStore;
import com.dalroria.android.home.HomeTrackConstants;

import java.util.HashMap;

/**
 * User center button guide view
 */

@SuppressLint("ViewConstructor")
public class UserCenterGuideView extends ConstraintLayout implements View.OnClickListener {


    private Context mContext;
    /**
     * Notified only when the overlay is dismissed by a tap outside the guide pieces; the delayed
     * hide after a jump does not call it.
     */
    private GuideHideListener hideListener;
    private View rootView;
    private ImageView infoBgIcon;
    private ChildTextView infoText;
    private ImageView userIcon;
    private Space guideSpace;
    private ImageView starIcon;
    private ImageView fingerIcon;

    private TranslateAnimation fingerAnimation;
    private AlphaAnimation starAnimation;
    /**
     * Bound to the main looper, so the delayed hide posted in jumpToUserCenter runs on the UI
     * thread.
     */
    private Handler mainHandler;

    /**
     * Height in pixels for the spacer; the int cast in init truncates it, so 120.7f becomes 120.
     */
    private float spaceHeight;



    /**
     * With only this constructor the view can't be inflated from XML; the ViewConstructor lint
     * check is suppressed for that.
     */
    public UserCenterGuideView(Context context, GuideHideListener hideListener, float spaceHeight) {
        super(context);
        this.mContext = context;
        this.hideListener = hideListener;
        this.spaceHeight = spaceHeight;
        init(context);
    }

    private void init(Context context) {
        mainHandler = new Handler(Looper.getMainLooper());
        // With attachToRoot true, inflate returns this view itself. rootView's listener therefore
        // gets every tap no child takes and sends it to onClick's default branch.
        rootView = LayoutInflater.from(context).inflate(R.layout.user_center_guide, this, true);
        rootView.setOnClickListener(this);
        infoBgIcon = (ImageView) findViewById(R.id.guide_info_bg);
        infoBgIcon.setOnClickListener(this);
        userIcon = (ImageView) findViewById(R.id.guide_user_icon);
        userIcon.setOnClickListener(this);
        infoText = (ChildTextView) findViewById(R.id.guide_info);
        infoText.setOnClickListener(this);
        fingerIcon = (ImageView) findViewById(R.id.guide_finger);
        fingerIcon.setOnClickListener(this);
        starIcon = (ImageView) findViewById(R.id.guide_star);
        starIcon.setOnClickListener(this);

        // Starts offset by 0.008 of the parent's width and height and moves back to zero. On a
        // 1000 px wide parent that is 8 px right, and with REVERSE repeat the finger bobs
        // diagonally without end.
        fingerAnimation = new TranslateAnimation(
                                    // 左右方向参数
                                    Animation.RELATIVE_TO_PARENT, 0.008f,
                                    Animation.RELATIVE_TO_PARENT, 0.000f,
                                    // 上下方向参数
                                    Animation.RELATIVE_TO_PARENT, 0.008f,
                                    Animation.RELATIVE_TO_PARENT, 0f);
        fingerAnimation.setDuration(700);
        fingerAnimation.setRepeatCount(Animation.INFINITE);
        fingerAnimation.setRepeatMode(Animation.REVERSE);
        fingerIcon.startAnimation(fingerAnimation);


        // Fades from 30% to full opacity each second; the default RESTART repeat mode snaps it
        // back to dim at the start of each cycle.
        starAnimation = new AlphaAnimation(0.3f , 1.0f);
        starAnimation.setDuration(1000);
        starAnimation.setRepeatCount(Animation.INFINITE);
        starIcon.startAnimation(starAnimation);

        guideSpace = (Space) findViewById(R.id.guide_space);

        // The cast needs guide_space to be a direct child of a ConstraintLayout in the layout, or
        // it throws ClassCastException.
        ConstraintLayout.LayoutParams params = (LayoutParams) guideSpace.getLayoutParams();
        params.height =  (int) spaceHeight;
        guideSpace.setLayoutParams(params);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.guide_info_bg:
            case R.id.guide_info:
            case R.id.guide_finger:
            case R.id.guide_star:
            case R.id.guide_user_icon:
                jumpToUserCenter();
                break;
            // Any other id, including this view itself as rootView, dismisses the guide at once.
            default:
                hide();
                if (hideListener != null) {
                    hideListener.onHide();
                }
                break;
        }
    }

    private void jumpToUserCenter() {
        RouterUtils.openRoute(mContext,"youku://child/user_center");
        //track
        HashMap<String, String> stringStringHashMap = new HashMap<>();
        stringStringHashMap.put("spm", HomeTrackConstants.SPM_USER_CENTER_GUIDE);
        ServiceManager.getService(IUTBase.class).utControlClick(HomeTrackConstants.PAGE_NAME, HomeTrackConstants.CONTROL_USER_CENTER_GUIDE, stringStringHashMap);

        // The overlay stays visible for 1000 ms after the route opens, then hides, and
        // hideListener is not told on this path.
        if (mainHandler != null) {
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hide();
                }
            },1000);
        }
    }

    private void hide() {
        if (fingerAnimation != null) {
            fingerAnimation.cancel();
        }
        if (starAnimation != null) {
            starAnimation.cancel();
        }
        // The finger, star and spacer are not hidden one by one; hiding rootView, which is this
        // view, takes them with it.
        infoBgIcon.setVisibility(GONE);
        infoText.setVisibility(GONE);
        userIcon.setVisibility(GONE);
        rootView.setVisibility(GONE);
        // Runs on both hide paths, the immediate dismissal and the delayed one after a jump.
        GuideStateStore.setState(GuideStateStore.USER_CENTER_GUIDE, GuideStateStore.STATE_SHOWN);

    }
}
