/*
 * Home screen fragment that forwards each lifecycle callback shown, and each click, to a
 * presenter, and offers small view setters that the presenter calls back into. The presenter is
 * created in onCreate, so it exists before any of the later forwards. loadData looks up the views,
 * wires click listeners and binds the gallery before the presenter loads content. After that, the
 * cache, theme and activity badges, the retry layout, the TV icon and the refresh animation are
 * switched through the view-interface methods. A click reaches the presenter only as a view id,
 * and the presenter decides what to open.
 */
package com.dalroria.android.HomePage;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dalroria.android.Base.DalroRiaBaseFragment;
import com.dalroria.android.CustomUI.DalroRiaAnimationDrawable;
import com.dalroria.android.HomePage.presenter.HomePageFragmentPresenter;
import com.dalroria.android.HomePage.presenter.IHomePageFragementPresenter;
import com.dalroria.android.HomePage.view.IHomePageFragmentView;
import com.dalroria.android.HomePage.widget.HomeNavigationLayout;
import com.dalroria.android.Management.ManageAcitiveManager;
import com.dalroria.android.R;
import com.dalroria.android.TvHelper.TvHelperManager;
import com.dalroria.android.Utils.FrescoUtils;
import com.dalroria.android.Utils.Utils;
import com.dalroria.android.DalroRiaApplication;
import com.dalroria.android.playback.widget.AudioFloatingWindow;
import com.dalroria.android.theme.ThemeUtil;

public class HomePageFragment extends DalroRiaBaseFragment implements View.OnClickListener, IHomePageFragmentView
{
    public static final String TAG = HomePageFragment.class.getSimpleName();

    /**
     * Captured in onCreate and used as the context for themed drawables and the default child
     * icon, so the theming methods need onCreate to have run.
     */
    private Activity activity;

    // view
    private GalleryFlow gallery;
    private ImageView themeImg;
    private ImageView searchImg;
    private ImageView cacheImg;
    private ImageView collectImg;
    private View ipView;
    private HomeNavigationLayout navigationLayout;
    private SimpleDraweeView childIcon;
    private View themeRedIcon;
    private View childResourceLayout;
    private View retryLayout;
    private ImageView retryButton;
    private View activeRedIcon;
    private View cacheRedIcon;
    private ImageView tvIcon;
    // AudioFloatingWindow
    AudioFloatingWindow audioFloatingWindow = null;

    private FrameLayout ipFrameLayout;
    private ImageView resetAdapterImg;
    /**
     * Stays null until initRefreshAnimation runs at the end of loadData, which is why
     * startRefreshAnimation and stopRefreshAnimation both check it.
     */
    private DalroRiaAnimationDrawable loadingAnimation = null;

    private IHomePageFragementPresenter presenter=null;

    /**
     * Frames of the looping refresh animation shown on resetAdapterImg, in array order.
     * stopRefreshAnimation also leaves the first frame as the still image.
     */
    private int[] frameIds = {R.drawable.airplan_0000, R.drawable.airplan_0001, R.drawable.airplan_0002, R.drawable.airplan_0003, R.drawable.airplan_0004, R.drawable.airplan_0005, R.drawable.airplan_0006, R.drawable.airplan_0007, R.drawable.airplan_0008, R.drawable.airplan_0009};

    public static boolean sFirstLoad = false;

    public static boolean sShouldRefresh = false;


    /**
     * 重写Fragment生命周期方法
     */

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        // Built before the view exists, so onViewCreated and every later forward can call the
        // presenter without a null check.
        presenter=new HomePageFragmentPresenter(this,this);
    }

    @Override public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter.onCreate();
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        presenter.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
        // Re-checked on each resume, so the activity badge reflects pending activities that
        // changed while the fragment was in the background.
        updateActiveRedIcon();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        presenter.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.child_home_page;
    }

    /**
     * Order matters here. loadThemeName runs before findViews, which reads
     * presenter.getAudioWindowCallback(). The gallery, cache badge and refresh animation all need the
     * views that findViews assigns.
     */
    @Override
    public void loadData() {
        // The theme name is loaded first because findViews, on the next line, takes the audio
        // window callback from the presenter.
        presenter.loadThemeName();
        findViews();
        setClickListeners();

        presenter.bindGallery(gallery);

        presenter.onLoadData();

        // Needs cacheRedIcon, which findViews has just assigned. The badge is visible exactly when
        // the download manager reports a red dot.
        setNavigationVisible(DalroRiaApplication.getDownloadManager().isShowRedIcon());

        // hideLoading calls this again, so the avatar is reloaded after each re-theme.
        presenter.loadAvatar();

        initIpView();

        // Must follow findViews because it sets the animation drawable on resetAdapterImg.
        initRefreshAnimation();

    }

    @Override
    public void initViews() {
        presenter.onFirstShow();
    }

    @Override
    public void onRetry2() {
        presenter.onRetry();
    }

    @Override
    public void initListeners() {

        // Despite the method's name, all it does is re-apply the themed drawables through
        // hideLoading.
        hideLoading();

    }

    /**
     * 初始化IP
     */
    private void initIpView(){
        ipView =findChildView(R.id.ipView);
        ipView.setOnClickListener(this);
        // The listener is registered, but the view starts hidden and unclickable, so it gets no
        // clicks until something makes it clickable and visible again.
        ipView.setClickable(false);
        ipView.setVisibility(View.GONE);

        ipFrameLayout = (FrameLayout) findChildView(R.id.ipFrameLayout);
    }


    /**
     * 初始化视图
     */
    private void findViews() {

        // Looked up on rootView directly, while initIpView and the lazy getters use findChildView.
        gallery = (GalleryFlow) rootView.findViewById(R.id.home_gallery);

        audioFloatingWindow = (AudioFloatingWindow) rootView.findViewById(R.id.homepage_audiofloatingwindow);
        audioFloatingWindow.setNoteArrowR2L(false);
        // The callback comes from the presenter here, so the presenter must be ready before
        // loadData runs.
        audioFloatingWindow.callback = presenter.getAudioWindowCallback();

        resetAdapterImg = (ImageView) rootView.findViewById(R.id.reset_adapter_img);
        resetAdapterImg.setVisibility(View.GONE);

        tvIcon = (ImageView) rootView.findViewById(R.id.tv_icon);

        // The initial TV icon state follows the current connection. setLoadingState changes it
        // afterwards.
        if(TvHelperManager.getInstance().isDeviceConnected()) {
            tvIcon.setVisibility(View.VISIBLE);
        }else {
            tvIcon.setVisibility(View.GONE);
        }

        themeRedIcon = rootView.findViewById(R.id.homepage_theme_red_icon);
        childResourceLayout = rootView.findViewById(R.id.homepage_child_resource_layout);
        searchImg = (ImageView) rootView.findViewById(R.id.homepage_search_img);
        childIcon = (SimpleDraweeView) rootView.findViewById(R.id.homepage_child_icon);
        retryLayout = rootView.findViewById(R.id.homepage_retry_layout);
        retryButton = (ImageView) rootView.findViewById(R.id.homepage_retry_btn);
        activeRedIcon = rootView.findViewById(R.id.homepage_active_red_icon);
        cacheRedIcon=rootView.findViewById(R.id.main_cache_img_red_icon);

        collectImg = (ImageView) rootView.findViewById(R.id.homepage_collect_img);
        themeImg = (ImageView) rootView.findViewById(R.id.main_theme_img);
        cacheImg = (ImageView) rootView.findViewById(R.id.main_cache_img);

        navigationLayout = (HomeNavigationLayout) rootView.findViewById(R.id.homepage_navi_layout);
    }

    /**
     * 初始化视图的点击事件
     */
    private void setClickListeners() {

        // The listener goes on the whole cache layout rather than on cacheImg, so a tap anywhere
        // in that area opens the cache entry.
        View cacheLayout = rootView.findViewById(R.id.homepage_cache_layout);

        // Touch scaling is bound before the click listener is set on the same layout.
        presenter.bindTouchScale(childResourceLayout);

        childResourceLayout.setOnClickListener(this);

        searchImg.setOnClickListener(this);
        cacheLayout.setOnClickListener(this);
        themeImg.setOnClickListener(this);

        resetAdapterImg.setOnClickListener(this);
        collectImg.setOnClickListener(this);
        retryButton.setOnClickListener(this);

    }


    /**
     * 处理视图点击事件、
     */
    @Override
    public void onClick(View v) {
        if (null != v) {
            // The presenter receives only the resource id, so it dispatches on ids such as
            // R.id.homepage_retry_btn rather than on view objects.
            presenter.onViewClick(v.getId());
        }
    }

    /**
     * 设置缓存入口红点的显示
     */
    @Override
    public void setNavigationVisible(boolean isUnzipSucceed) {
        // Despite the parameter name, this only switches the cache entry badge. true shows it and
        // false removes it from layout.
        if (isUnzipSucceed) {
                cacheRedIcon.setVisibility(View.VISIBLE);
        } else {
                cacheRedIcon.setVisibility(View.GONE);
        }
    }


    /**
     * Sets the themed page background and builds normal/pressed state drawables for the theme,
     * search, cache and collect buttons. It then reloads the avatar and refreshes the floating
     * window theme. Any exception is swallowed, so a failure partway leaves the earlier steps
     * applied. For example, if themeImg is still null, only the background changes.
     */
    @Override public void hideLoading() {
        try {
             Drawable actionBarFrameDrawable = ThemeUtil.getThemeDrawable(activity,R.drawable.homepage_bg);
            findChildView(R.id.root).setBackground(actionBarFrameDrawable);

            StateListDrawable selected = ThemeUtil.getStateListDrawable(activity,R.drawable.homepage_theme_normal,
                    R.drawable.homepage_theme_pressed);
            themeImg.setImageDrawable(selected);

            StateListDrawable search_selected = ThemeUtil.getStateListDrawable(activity,R.drawable.homepage_search_normal,
                    R.drawable.homepage_search_pressed);
            searchImg.setImageDrawable(search_selected);

            StateListDrawable cache_selected = ThemeUtil.getStateListDrawable(activity,R.drawable.homepage_download_normal,
                    R.drawable.homepage_download_pressed);
            cacheImg.setImageDrawable(cache_selected);

            StateListDrawable collect_selected = ThemeUtil.getStateListDrawable(activity,R.drawable.homepage_collect_normal,
                    R.drawable.homepage_collect_pressed);
            collectImg.setImageDrawable(collect_selected);

           presenter.loadAvatar();


            if (audioFloatingWindow != null) {
                audioFloatingWindow.refreshTheme();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void setRefreshEnabled(final boolean refreshEnabled) {
        // Posting to the view's queue applies the change on the UI thread after the current work
        // finishes, so the new visibility is not yet in effect when this method returns.
        retryLayout.post(new Runnable() {
            @Override public void run() {
                if (refreshEnabled) {
                    retryLayout.setVisibility(View.VISIBLE);
                } else {
                    retryLayout.setVisibility(View.GONE);
                }
            }
        });
    }


    /**
     * 设置活动底部红色提示图标的显示
     */
    private void updateActiveRedIcon() {

        if (ManageAcitiveManager.hasPendingActive()) {
            activeRedIcon.setVisibility(View.VISIBLE);
        } else {
            activeRedIcon.setVisibility(View.GONE);
        }
    }


    @Override
    public AudioFloatingWindow getAudioFloatingWindow() {
        // Lazy lookup, so the presenter can get the window even before findViews has run.
        if(audioFloatingWindow == null){
            audioFloatingWindow= (AudioFloatingWindow) findChildView(R.id.homepage_audiofloatingwindow);
        }

        return audioFloatingWindow;
    }



    @Override
    public void showPage(String iconUrl,int theme_id) {
        // A null or empty URL falls back to the theme's default icon chosen by theme_id. Otherwise
        // the image is loaded through Fresco.
        if (TextUtils.isEmpty(iconUrl)) {//doesn't have iconurl
            ThemeUtil.setDefaultIcon(activity,childIcon,theme_id);
        } else {
            FrescoUtils.loadImage(childIcon, iconUrl, 41, 41);
        }
    }

    @Override
    public void setBannerVisible(boolean isVisible) {
        if (isVisible) {
            themeRedIcon.setVisibility(View.VISIBLE);
        } else {
            themeRedIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void setLoadingState(boolean isLoading) {
        // tvIcon is null until findViews runs, and calls before that do nothing.
        if(tvIcon != null) {
            if(isLoading) {
                // The tip is shown only when the icon goes from hidden to visible and the manager
                // asks for it. Repeated loading calls while the icon is visible show no second
                // toast.
                if(TvHelperManager.getInstance().shouldShowConnectTip() && (tvIcon.getVisibility() == View.GONE)) {
                    showMessage("已关联到小酷宝设备");
                }
                tvIcon.setVisibility(View.VISIBLE);
            }else {
                tvIcon.setVisibility(View.GONE);
            }
        }
    }

    public void showMessage(String message){
        Utils.showToast(message);
    }

    @Override
    public void showLoading() {
        super.showLoading();
    }

    @Override
    public void hideAllLoading() {
        super.hideAllLoading();
    }

    @Override
    public void setErrorVisible(boolean isVisible) {
        if(isVisible){
            resetAdapterImg.setVisibility(View.VISIBLE);
        }else{
            resetAdapterImg.setVisibility(View.GONE);
        }
    }

    @Override
    public GalleryFlow getGalleryFlow() {
        if(gallery == null){
            // A gallery found lazily is bound to the presenter here, just as loadData binds one
            // found by findViews.
            gallery = (GalleryFlow) rootView.findViewById(R.id.home_gallery);
            presenter.bindGallery(gallery);
        }
        return gallery;
    }

    @Override
    public HomeNavigationLayout getNavigationLayout() {
        if(navigationLayout == null){
            navigationLayout= (HomeNavigationLayout) findChildView(R.id.homepage_navi_layout);
        }
        return navigationLayout;
    }

    public void initRefreshAnimation(){
        // Builds the animation from frameIds with a value of 80 and sets it to loop until
        // stopRefreshAnimation stops it.
        loadingAnimation = ThemeUtil.createAnimationDrawable(getContext(), frameIds, 80);
        loadingAnimation.setOneShot(false);
        resetAdapterImg.setImageDrawable(loadingAnimation);
    }

    @Override
    public void startRefreshAnimation() {
        // The running check avoids restarting the animation mid-loop. The drawable is set again
        // because stopRefreshAnimation replaces it with a still frame.
        if (loadingAnimation != null && !loadingAnimation.isAnimationRunning()) {
            resetAdapterImg.setImageDrawable(loadingAnimation);
            loadingAnimation.start();
        }
    }

    @Override
    public void stopRefreshAnimation() {
        if (loadingAnimation != null) {
            loadingAnimation.stop();
        }
        // The still first frame is restored even when loadingAnimation was never built.
        resetAdapterImg.setImageDrawable(getResources().getDrawable(R.drawable.airplan_0000));
    }

}
