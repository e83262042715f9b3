/*
 * Builds a page split into a top area and a content container. The gap between them is sized from
 * the screen's short side and two dimension resources. initView runs setup in a fixed order:
 * adaptHeight computes blankHeight, then the root is notch-adapted, the optional remote background
 * is applied, and the top, container and custom views are bound. initContainerView reads
 * blankHeight, so it must come after adaptHeight. Subclasses switch features through needCustomBg
 * and needActivityIvrGroup, and supply content through getCurrentRecyclerView and loadData, which
 * the back-to-top button and the error-page retry call.
 */
package com.yc.module.cms.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.yc.buss.kidshome.NewHomeVideoKeys;
import com.yc.foundation.framework.ILayoutRes;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.DeviceUtil;
import com.yc.foundation.util.Logger2;
import com.yc.foundation.util.ScreenUtils;
import com.yc.module.cms.common.IDoCreate;
import com.yc.module.common.R;
import com.yc.sdk.base.activity.ChildBaseActivity;
import com.yc.sdk.base.fragment.PageStateView;
import com.yc.sdk.business.service.IAudioBar;
import com.yc.sdk.business.service.IResourceService;
import com.yc.sdk.business.service.IUTBase;
import com.yc.sdk.flutter.FlutterDrawables;
import com.yc.sdk.module.route.RouterUtils;
import com.yc.sdk.screen.core.NotchProperty;
import com.yc.sdk.util.ChildUtils;
import com.yc.sdk.util.RemoteImg;

import java.util.HashMap;

/**
 * Serves as its own click listener for the back-to-top button and the activity image, and supplies
 * its layout through getLayoutRes.
 */
public class ChildTwoTierStructureActivity extends ChildBaseActivity implements View.OnClickListener, ILayoutRes, IDoCreate {
    protected ViewGroup rootView;
    protected ViewGroup topArea;
    protected ViewGroup containerArea;//内容布局，上面一点空白的
    protected ImageView rocketBackToStart;
    protected static final String TAG = "ChildTopCenterBottomActivity";
    private Group activityIvrGroup;
    private FrameLayout IVRLayout;
    private ImageView homeActivityCenter;
    /**
     * Both heights are in pixels, read from dimension resources by getViewHeight.
     */
    private float HOME_TOP_HEIGHT;
    private float HOME_CONTAINER_HEIGHT;
    /**
     * Short-side screen height minus the top and container heights; it stays 0 until adaptHeight
     * runs.
     */
    protected float blankHeight = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onNotchPropertyCallback(NotchProperty property) {
        // The property may be null, in which case an empty string is logged.
        Logger2.debug("onNotchPropertyCallback " + (property != null ? property.toString() : ""));
        super.onNotchPropertyCallback(property);
        // Reapplies the notch adaptation to rootView each time new notch data arrives, after the
        // parent has handled it.
        adapterNotchScreen(rootView);
    }

    protected void initView() {
        Logger2.error(TAG, "initView");
        // Must run first because initContainerView derives its top margin from blankHeight.
        adaptHeight();
        rootView = (ViewGroup) findById(R.id.root);
        adapterNotchScreen(rootView);
        initBg();
        initTopView();
        initContainerView();
        initCustomView();
    }

    private void initBg() {

        // With the default needCustomBg of false, no remote background is requested.
        if (needCustomBg()) {
            setCustomBg(rootView, "child_home_background_img");
            ImageView ivCustomBg2 = findById(R.id.ivCustomBg2);
            setCustomBg(ivCustomBg2, "child_home_custom_bg");
        }
    }

    /**
     * The root gets the drawable as its background and ImageViews get it as their image. When the
     * lookup fails, only an ImageView target is hidden and a plain view keeps its current
     * background. If the resource service is missing, nothing changes.
     */
    private void setCustomBg(View targetView, String key) {
        IResourceService service = ServiceManager.getService(IResourceService.class);
        if (service != null) {
            service.getDrawableByName(key, new IResourceService.RemoteResourceNotFoundCallback() {
                @Override
                public void onFindRemoteResourceFail() {
                    if (targetView instanceof ImageView) {
                        targetView.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFindRemoteResourceSuccess(Drawable drawable) {
                    if (targetView != null && drawable != null) {
                        if (targetView instanceof ImageView) {
                            ImageView imageView = (ImageView) targetView;
                            imageView.setVisibility(View.VISIBLE);
                            imageView.setImageDrawable(drawable);
                        } else {
                            targetView.setBackground(drawable);
                        }
                    }
                }
            });
        }
    }

    protected void initTopView() {
        topArea = (ViewGroup) findById(R.id.top_area);
    }

    protected void initContainerView() {
        containerArea = (ViewGroup) findById(R.id.container);
        // The cast requires the container to sit directly in a ConstraintLayout.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) containerArea.getLayoutParams();
        if (ChildUtils.isTablet()) {
            //平板
            int hPadding = (int) (blankHeight * 0.3f);
            Logger2.error(TAG, "calculateHeight tabletBlankHeight:" + hPadding);
            layoutParams.setMargins(0, hPadding, 0, 0);
        } else {
            // On phones, half the blank height plus 6 dp is used; for example, a blankHeight of
            // 200 px gives 100 px plus 6 dp converted to pixels.
            int top = (int) (blankHeight * 0.5f) + ScreenUtils.dip2px(6);
            Logger2.error(TAG, "calculateHeight phoneBlankHeight:" + top);
            layoutParams.setMargins(0, top, 0, 0);
        }
    }

    /**
     * Returns null unless needActivityIvrGroup is true and initCustomView has already run.
     */
    protected View getIvrLayout() {
        return IVRLayout;
    }

    protected boolean needCustomBg() {
        return false;
    }

    /**
     * When this returns false, the activity image group is hidden and the back-to-top button
     * shifts 104 dp from the right edge.
     */
    protected boolean needActivityIvrGroup() {
        return false;
    }

    protected void initCustomView() {
        rocketBackToStart = (ImageView) findById(R.id.rocket_back_to_start);
        rocketBackToStart.setBackground(FlutterDrawables.getBackToTopDrawable(this));
        rocketBackToStart.setOnClickListener(this);
        activityIvrGroup = (Group) findViewById(R.id.activity_ip_group);

        // With the group shown, the back-to-top button's right margin is 0 dp; otherwise it is 104
        // dp, so the button sits clear of where the group would be.
        if (needActivityIvrGroup()) {
            IVRLayout = (FrameLayout) findViewById(R.id.ivr_layout);
            homeActivityCenter = (ImageView) findViewById(R.id.home_activity_ip);
            IResourceService service = ServiceManager.getService(IResourceService.class);
            service.getDrawableByName("child_ip_home_activity", new IResourceService.RemoteResourceNotFoundCallback() {
                @Override
                public void onFindRemoteResourceFail() {
                    // If the drawable is not found by name, the same key is loaded through
                    // RemoteImg into the image view instead.
                    new RemoteImg.Builder()
                            .setImgKey("child_ip_home_activity")
                            .build()
                            .display(homeActivityCenter);
                }

                @Override
                public void onFindRemoteResourceSuccess(Drawable drawable) {
                    homeActivityCenter.setImageDrawable(drawable);
                }
            });
            homeActivityCenter.setOnClickListener(this);
            ((ConstraintLayout.LayoutParams) rocketBackToStart.getLayoutParams()).rightMargin = ScreenUtils.dip2px(0);
        } else {
            activityIvrGroup.setVisibility(View.GONE);
            ((ConstraintLayout.LayoutParams) rocketBackToStart.getLayoutParams()).rightMargin = ScreenUtils.dip2px(104);
        }
    }

    /**
     * 计算Container区域的高度
     * 根据屏幕可用的区域，减去顶部区域，减去container区域
     */
    private void adaptHeight() {
        // Fills both height fields, which must be set before the subtraction below.
        getViewHeight();

        float screenHeight = ScreenUtils.getShortSide(this);
        // Example: a short side of 1080 px, a container of 700 px and a top of 200 px leave a
        // blankHeight of 180 px; if the parts exceed the screen, the value goes negative.
        float availableHeight = screenHeight - HOME_CONTAINER_HEIGHT - HOME_TOP_HEIGHT;
        blankHeight = availableHeight;
        Logger2.error(TAG,
                "calculateHeight screenHeight:" + screenHeight + " topHeight:" + HOME_TOP_HEIGHT
                        + " containerHeight:" + HOME_CONTAINER_HEIGHT + " blankHeight:" + blankHeight);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.child_two_tier_structure_h;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rocket_back_to_start) {
            backToStart();
        } else if (id == R.id.home_activity_ip) {
            // The click is reported with the page name and an spm parameter before the voice
            // search route opens and the audio bar releases its audio.
            HashMap<String, String> params = new HashMap<>();
            params.put("spm", NewHomeVideoKeys.ipRabbitSpm);
            ServiceManager.getService(IUTBase.class).utControlClick(
                    getUTPageName(),
                    NewHomeVideoKeys.clickIpRabbit, params);
            RouterUtils.openRoute(this, "youku://child/search_voice");
            ServiceManager.getService(IAudioBar.class).releaseAudio();
        }
    }

    /**
     * 返回初始位置
     */
    protected void backToStart() {
        // Scrolls only when a subclass returns a list, since the default returns null; the button
        // is hidden either way.
        RecyclerView recyclerView = getCurrentRecyclerView();
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
        if (rocketBackToStart != null) {
            if (rocketBackToStart.getVisibility() == View.VISIBLE) {
                rocketBackToStart.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Hook for subclasses to expose the list that back-to-top should reset.
     */
    protected RecyclerView getCurrentRecyclerView() {
        return null;
    }

    /**
     * Contract for showing or hiding the back-to-top button.
     */
    public interface ShowBackToStartListener {
        void showOrHideBackToTop(boolean show);
    }

    private void getViewHeight() {
        // getDimension returns pixel values already scaled for the current display density.
        HOME_TOP_HEIGHT = getResources().getDimension(R.dimen.child_margin_t);
        HOME_CONTAINER_HEIGHT = getResources().getDimension(R.dimen.child_cms_container_h_default_height);
    }

    @NonNull
    @Override
    public String getUTPageSPM() {
        return IUTBase.SITE + "twoTierStructure";
    }

    @Override
    public void onInitStateView(PageStateView pageFrame) {
        super.onInitStateView(pageFrame);
        // Retry first checks connectivity; offline, it shows a no-network tip and leaves the page
        // state unchanged, and online it resets the state and calls loadData.
        pageFrame.getAbnormalView().setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //如果当前还没有网络，弹出提示
                if (!DeviceUtil.hasInternet()) {
                    ChildUtils.showTips(R.string.child_tips_no_network);
                    return;
                }
                ChildTwoTierStructureActivity.this.pageFrame.setState(0);
                loadData();
            }
        });
        // Changes the error view's text color to the black_alpha_80 color resource.
        pageFrame.getAbnormalView().updateTextColor(R.color.black_alpha_80);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger2.error(TAG, "onDestroy");
    }

    @Override
    public String getComponentKey() {
        return "HOME";
    }

    @Override
    public String getModuleKey() {
        return "CHANNEL";
    }

    /**
     * Defaults to an empty tag; the page subclasses return their own names.
     */
    protected String getMonitorTag() {
        return "";
    }

    @Override
    public HashMap<String, String> getUTPageArgs() {
        // Returns null, so no extra analytics page arguments are supplied.
        return null;
    }

    @NonNull
    @Override
    public String getUTPageName() {
        return "twoTierStructure";
    }

    /**
     * Empty by default; subclasses load page content here, and the retry listener calls it.
     */
    protected void loadData() {
    }
}
