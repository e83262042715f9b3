/*
 * Shows a horizontally scrolling list of themes loaded through the application's bean loader, with
 * a locally built default entry at the front and a placeholder entry at the end. Themes marked for
 * download are queued on a bound download service, but only over Wi-Fi. Progress, errors,
 * baby-info results and share results arrive as broadcasts, received only between onResume and
 * onPause. Each of these handlers updates the matching ThemeInfo entries or static adapter fields
 * and then refreshes the adapter. An advertisement is requested on every resume until it is
 * dismissed, and the dismissal is kept in a static flag. The loader callbacks use the views,
 * receiver and download manager that loadData sets up.
 */
package com.dalroria.android.theme;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;

import com.draralor.netBeanLoader.IBeanLoader;
import com.draralor.utils.Logger;
import com.draralor.utils.UTUtils;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.dalroria.android.Base.DalroRiaBaseFragment;
import com.dalroria.android.ChildMainActivity;
import com.dalroria.android.HomePage.AdvInfoBean;
import com.dalroria.android.HomePage.AdvInfoResult;
import com.dalroria.android.HomePage.HomeResult;
import com.dalroria.android.MainRecommendDialog;
import com.dalroria.android.management.BabyInfoEditFragment;
import com.dalroria.android.Management.OnSuccessListener;
import com.dalroria.android.R;
import com.dalroria.android.User.Utils.Util;
import com.dalroria.android.Utils.AudioUtils;
import com.dalroria.android.Utils.Utils;
import com.dalroria.android.DalroRiaApi;
import com.dalroria.android.DalroRiaApplication;
import com.dalroria.android.playback.widget.AudioFloatingWindow;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ThemeFragment extends DalroRiaBaseFragment implements View.OnClickListener {
    //child view
    private RecyclerView themeRecyclerView;
    private Button backButton;
    private ImageView retryButton;
    private View retryLayout;
    private UpdateDownloadProgressReceiver progressReceiver;
    /**
     * The list handed to ThemeAdapter; updateProgress and markDownloadError change its elements in
     * place and then refresh the adapter.
     */
    private ArrayList<ThemeInfo> themeList;
    //theme download service
    private ThemeDownloadServiceManager downloadManager;
    //广告
    private ImageView advCloseButton;
    private SimpleDraweeView advImage;
    private View advLayout;
    /**
     * Static, so a dismissal made in one fragment instance also suppresses the advert in later
     * instances within the same process.
     */
    private static boolean advertDismissed = false;
    private Drawable enabledDrawable;
    private Drawable pressedDrawable;
    /**
     * Shared by both loadIcon results; each one adds a state to it and sets it again as the close
     * button's background.
     */
    private StateListDrawable stateDrawable = new StateListDrawable();
    //悬浮窗
    private AudioFloatingWindow audioWindow;
    private ThemeAdapter themeAdapter;
    /**
     * Called from loadData; finds the child views and attaches the back, close and floating-window
     * click handlers.
     */
    private void initViews2() {
        themeRecyclerView = (RecyclerView) rootView.findViewById(R.id.theme_recycler_view);
        backButton = (Button) rootView.findViewById(R.id.theme_back_btn);
        retryLayout = rootView.findViewById(R.id.main_retry_layout);
        retryButton = (ImageView) rootView.findViewById(R.id.main_retry_btn);
        backButton.setOnClickListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        // Horizontal orientation lays the theme cards out in a single scrolling row.
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        themeRecyclerView.setLayoutManager(manager);
        advLayout = rootView.findViewById(R.id.layout_adv);
        advCloseButton = (ImageView) rootView.findViewById(R.id.iv_adv_close);
        advImage = (SimpleDraweeView) rootView.findViewById(R.id.fresco_adv_pic);
        advCloseButton.setOnClickListener(this);

        audioWindow = (AudioFloatingWindow) findChildView(R.id.main_audiofloatingwindow);
        audioWindow.setNoteArrowR2L(false);
        audioWindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //UT埋点
                UTUtils.sendControlHit("page_xxyktheme","audioclick","a2h19.8260350.audio.click");
            }
        });

    }

    public ThemeFragment() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so share events are received for
        // the fragment's whole lifetime, not only while it is resumed.
        EventBus.getDefault().register(this);
        // Reset on each creation, so the theme intro audio plays once per fragment instance and
        // not again on reloads or retries.
        hasPlayedAudio = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void eventShareType(ShareTypeEvent event){
        if(event != null){
            isShared = event.enabled;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.theme_fragment;
    }

    @Override
    public void loadData() {
        // The receiver must exist before onResume registers it and before onPause unregisters it.
        progressReceiver = new UpdateDownloadProgressReceiver();
        downloadManager = ThemeDownloadServiceManager.getInstance();
        // Binding may finish after the themes arrive, so the load callbacks either download at
        // once or wait for onServiceConnected.
        downloadManager.doBindService(); //启动服务。
        initViews2();
    }

    @Override
    public void initViews() {
        loadThemes();
    }

    /**
     * Requests the theme list from the network first; a network result code of 2 falls back to
     * loadFromCache, whose result comes back through onCacheResult on this same callback.
     */
    private void loadThemes() {
        showLoading();
        final IBeanLoader loader = DalroRiaApplication.getBeanLoader();
        loader.setCallback(new IBeanLoader.ILoadCallback<ThemeInfoResult>() {
            @Override
            public void onCacheResult(int code, ThemeInfoResult themeInfoResult) {
                // Skips all view work once the activity has gone, so late loader results do not
                // touch detached views.
                if (!isActivityGone()) {
                    hideAllLoading();
                    if (1 == code && themeInfoResult != null) {
                        Logger.d("avery", "onCacheComplete(): " + themeInfoResult.toString());
                        // The server list is used directly and grows by two entries, for example 3
                        // server themes become 5 entries, with the default at index 0 and the
                        // placeholder at index 4.
                        themeList = themeInfoResult.data;

                        //添加“默认主题”，放到列表第一位。
                        ThemeInfo defaultTheme = new ThemeInfo();
                        defaultTheme.theme_type = "-1000";
                        // Ids -1 and -2 mark the two local entries; selectCurrentTheme ignores
                        // these ids.
                        defaultTheme.id = -1;
                        defaultTheme.title = "默认主题";
                        defaultTheme.url_for_aphone = "/default.zip";
                        themeList.add(0, defaultTheme);

                        //添加更多敬请期待
                        ThemeInfo moreTheme = new ThemeInfo();
                        moreTheme.theme_type = "-2000";
                        moreTheme.id = -2;
                        moreTheme.title = "敬请期待";
                        moreTheme.url_for_aphone = "/more.zip";
                        themeList.add(moreTheme);

                        selectCurrentTheme(themeList);
                        themeAdapter = new ThemeAdapter(ThemeFragment.this, themeList);
                        themeRecyclerView.setAdapter(themeAdapter);

                        hideErrorView();
                        // If the service is already bound, downloads start now; otherwise they
                        // start from the service-connected callback.
                        if (downloadManager.isBound()) downloadThemes();
                        else
                            downloadManager.setCallBack(new ThemeDownloadServiceCallBack() {
                                @Override
                                public void onServiceConnected() {
                                    downloadThemes();
                                }

                                @Override
                                public void onServiceDisconnected() {
                                }
                            });
                        // hasPlayedAudio is set true after either branch, so the intro plays at
                        // most once until onCreate resets the flag.
                        if (!hasPlayedAudio)
                            AudioUtils.playResource(ThemeFragment.this.getActivity(), R.raw.audio_theme, null);
                        hasPlayedAudio = true;
                    } else {
                    	// Cache failure is terminal: it plays the no-internet audio when offline
                    	// and then shows the retry view, which plays its own error audio.
                    	if (!Util.isNetworkAvailable()){
                        	AudioUtils.playResource(getActivity(), R.raw.audio_no_internet);
                        }
                        showErrorView();
                    }
                }
            }

            @Override
            public void onNetworkResult(int code, ThemeInfoResult themeInfoResult) {
                if (!isActivityGone()) {
                    hideAllLoading();
                    // The same list building as the cache path, except that the error view is not
                    // hidden here.
                    if (1 == code && themeInfoResult != null) {
                        Logger.d("avery", "onHttpCompleted(): " + themeInfoResult.toString());
                        themeList = themeInfoResult.data;
                        //添加“默认主题”，放到列表第一位。
                        ThemeInfo defaultTheme = new ThemeInfo();
                        defaultTheme.theme_type = "-1000";
                        defaultTheme.id = -1;
                        defaultTheme.title = "默认主题";
                        defaultTheme.url_for_aphone = "/default.zip";
                        themeList.add(0, defaultTheme);

                        //添加更多敬请期待
                        ThemeInfo moreTheme = new ThemeInfo();
                        moreTheme.theme_type = "-2000";
                        moreTheme.id = -2;
                        moreTheme.title = "敬请期待";
                        moreTheme.url_for_aphone = "/more.zip";
                        themeList.add(moreTheme);


                        selectCurrentTheme(themeList);

                        themeAdapter = new ThemeAdapter(ThemeFragment.this, themeList);
                        themeRecyclerView.setAdapter(themeAdapter);

                        if (downloadManager.isBound()) downloadThemes();
                        else
                            downloadManager.setCallBack(new ThemeDownloadServiceCallBack() {
                                @Override
                                public void onServiceConnected() {
                                    downloadThemes();
                                }

                                @Override
                                public void onServiceDisconnected() {
                                }
                            });

                        if (!hasPlayedAudio)
                            AudioUtils.playResource(ThemeFragment.this.getActivity(), R.raw.audio_theme, null);
                        hasPlayedAudio = true;
                    }

                    // Code 2 is handled separately from code 1. It loads from cache and shows a
                    // toast when offline. Any other failing code only hides the loading state and
                    // shows nothing more.
                    if (2 == code) {
                        loader.loadFromCache(new ThemeInfoBean());
                        if (!Util.isNetworkAvailable()){
                            Utils.showToastRes(R.string.none_network);
                        }
                    }

                }
            }
        });
        loader.loadFromNetwork(new ThemeInfoBean());
    }

    @Override
    public void onRetry2() {
        hideErrorView();
        showLoading();
        loadThemes();
    }

    @Override
    public void initListeners() {


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.theme_back_btn: //返回主页
                UTUtils.sendControlHit("page_xxyktheme","themereturnclick","a2h19.8264161.theme.returnclick");
                // Finishes the hosting activity, not just this fragment.
                getActivity().finish();
                break;
            case R.id.iv_adv_close: //关闭广告
                DalroRiaApi.trackEvent(getActivity(), "s1.theme_stheme. advertclose", null);
                // Passing true animates the advert out before hiding it.
                hideAdvert(true);
                break;
        }
    }

    /**
     * Set through EventBus and consumed by the next onResume.
     */
    boolean isShared = false;
    boolean hasPlayedAudio = false;

    @Override
    public void onResume() {
        super.onResume();
        // All six actions are handled by UpdateDownloadProgressReceiver; broadcasts sent while the
        // fragment is paused are not received because the receiver is unregistered in onPause.
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_theme_update_progress");
        filter.addAction("action_theme_download_error");
        filter.addAction("action_theme_show_baby_edit_dialog");
        filter.addAction("action_theme_save_baby_info_success");
        filter.addAction("action_theme_shared_completed");
        filter.addAction("action_theme_shared_failed");
        getActivity().registerReceiver(progressReceiver, filter);
        Logger.d("avery", "ThemeFragment, onResume();");
        // The else belongs to the inner if: with an adapter present, a pending share flag is
        // cleared instead of refreshing, and otherwise the list is refreshed to show changes made
        // while away.
        if (themeAdapter != null)
             if(isShared) isShared = false;
             else themeAdapter.notifyDataSetChanged();
        // Requests the advert again on every resume until hideAdvert or an advert click sets the
        // dismissal flag.
        if (!advertDismissed) loadAdvert();
    }

    @Override
    public void onPause() {
        // Clears the new-unlock preference on every pause, before unregistering the receiver and
        // stopping audio.
        DalroRiaApplication.savePreference("theme_new_unlock", false);
        super.onPause();
        getActivity().unregisterReceiver(progressReceiver);
        AudioUtils.stopPlayback();
        Logger.d("avery", "ThemeFragment, onPause();");
    }

    private void showBabyInfoEditDialog() {
        // Proceeds only when Util.isNotFastClick allows this key within a 1000 ms window, so rapid
        // repeated broadcasts do not open several dialogs.
        if (Util.isNotFastClick("main_child_resource_layout", 1000L)) {
            BabyInfoEditFragment editFragment = (BabyInfoEditFragment) getFragmentManager()
                    .findFragmentByTag("BabyInfoEditFragment");
            // Reuses a dialog already shown under the tag; the success listener is attached
            // whether the dialog is new or reused.
            if (null == editFragment) {
                editFragment = BabyInfoEditFragment.newInstance(true);
                editFragment.show(getFragmentManager(), "BabyInfoEditFragment");
            }
            if (null != editFragment)
                editFragment.setOnSuccessListener(new OnSuccessListener() {
                    @Override
                    public void onSuccess() {
                        Utils.showToastText("解锁成功");
                        showRecommendDialog();
                    }
                });
        }
    }

    private void showRecommendDialog() {
        // Once the preference is saved, later calls only set the in-memory popupFloatFlag and
        // return, so the dialog appears at most once and only while the network is available.
        if (DalroRiaApplication.getBooleanPreference("popup_float_flag")) {
            DalroRiaApplication.popupFloatFlag = true;
            return;
        }
        if (Util.isNetworkAvailable()) {
            // Saved before showing, so the dialog counts as shown even if the user dismisses it.
            DalroRiaApplication.savePreference("popup_float_flag", true);
            MainRecommendDialog dialog = new MainRecommendDialog(getActivity(),
                    getActivity(), "themeFragment");
            dialog.setOnSuccessListener(new OnSuccessListener() {
                @Override
                public void onSuccess() {
                    // 返回主界面
                    Intent mainIntent = new Intent(getActivity(), ChildMainActivity.class);
                    // CLEAR_TOP removes the activities above an existing main activity instead of
                    // stacking a new one.
                    mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    DalroRiaApplication.launchActivity(getActivity(), mainIntent);
                }
            });
            dialog.show();
        }
    }

    /**
     * Marks every entry whose id matches; the loop does not stop at the first match. The adapter
     * is refreshed even when nothing matched.
     */
    private void markDownloadError(int id) {
        if (themeList != null) {
            for (int i = 0; i < themeList.size(); i++) {
                ThemeInfo info = themeList.get(i);
                if (info.id == id) {
                    info.isDownloadError = true;
                    info.isDownloading = false;
                    info.isDownloaded = false;
                }
            }
            themeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * For example, progress 40 sets isDownloading, while progress 100 sets isDownloaded and clears
     * isDownloading; every matching entry is updated and the adapter is refreshed.
     */
    private void updateProgress(int id, int progress) {
        if (themeList != null) {
            for (int i = 0; i < themeList.size(); i++) {
                ThemeInfo info = themeList.get(i);
                if (info.id == id) {
                    info.progress = progress;
                    if (progress == 100) {
                        info.isDownloading = false;
                        info.isDownloaded = true;
                    } else info.isDownloading = true;
                }
            }
            themeAdapter.notifyDataSetChanged();
        }
    }

    private class UpdateDownloadProgressReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!isActivityGone()) {
                String action = intent.getAction();
                if (action.equals("action_theme_update_progress")) {
                    Logger.d("avery", "update progress.");
                    // A missing extra yields -1, which is the id given to the local default entry.
                    int id = intent.getIntExtra("theme_id", -1);
                    int progress = intent.getIntExtra("theme_progress", -1);
                    updateProgress(id, progress);
                } else if (action.equals("action_theme_download_error")) {
                    int id = intent.getIntExtra("theme_id", -1);
                    // The toast shows once per error broadcast, before the entries are marked.
                    Utils.showToastText("下载失败");
                    markDownloadError(id);
                } else if (action.equals("action_theme_show_baby_edit_dialog")) {
                    showBabyInfoEditDialog();
                } else if (action.equals("action_theme_save_baby_info_success")) {
                    if (themeAdapter != null) themeAdapter.notifyDataSetChanged();
                } else if (action.equals("action_theme_shared_completed")) {
                    // Only a completed share is saved to preferences; a failed share clears the
                    // static flag without writing the preference.
                    ThemeAdapter.themeShared = true;
                    DalroRiaApplication.savePreference("theme_is_shared", true);
                    themeAdapter.notifyDataSetChanged();
                } else if (action.equals("action_theme_shared_failed")) {
                    ThemeAdapter.themeShared = false;
                    themeAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * 显示错误页面
     */
    private void showErrorView() {
        // The retry handler is attached again each time the error view is shown, which replaces
        // any earlier one.
        retryLayout.setVisibility(View.VISIBLE);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRetry2();
            }
        });
        AudioUtils.playResource(getActivity(), R.raw.audio_error);
    }

    /**
     * 隐藏错误页面
     */
    private void hideErrorView() {
        retryLayout.setVisibility(View.GONE);
    }

    /**
     * Sends a sign-in request for the theme; cache results are ignored. On success the returned
     * sign_times becomes ThemeAdapter.unlockLevel, and on failure or null data the level is left
     * unchanged.
     */
    public void signTheme(int theme_id) {
        final IBeanLoader loader = DalroRiaApplication.getBeanLoader();
        loader.setCallback(new IBeanLoader.ILoadCallback<ThemeSignResult>() {
            @Override
            public void onCacheResult(int code, ThemeSignResult themeSignResult) {
            }

            @Override
            public void onNetworkResult(int code, ThemeSignResult themeSignResult) {
                if (1 == code && themeSignResult != null) {
                    Logger.d("avery", "sign result = " + themeSignResult.toString());
                    if (themeSignResult.data != null) {
                        ThemeAdapter.unlockLevel = themeSignResult.data.sign_times;
                    }
                }

            }
        });
        loader.loadFromNetwork(new ThemeSignInBean(theme_id));
    }

    private boolean isThemeReady(ThemeInfo info) {
        return ThemeUtil.isThemeZipExists(info);
    }

    /**
     * 增加未下载完成和未下载主题玩下载任务
     */
    private void downloadThemes() {
        // Queues nothing unless the network is available and Wi-Fi is connected; this method makes
        // no later retry.
        if (!Util.isNetworkAvailable() || !Util.isWifiConnected()) return;
        for (int i = 0; i < themeList.size(); i++) {
            // The local default and placeholder entries keep dl at 0 and are therefore never
            // queued.
            if (themeList.get(i).dl == 1 && !isThemeReady(themeList.get(i))) {
                downloadManager.addDownload(themeList.get(i));
            }
        }
    }

    /**
     * 加载广告
     */
    public void loadAdvert() {
        final IBeanLoader loader = DalroRiaApplication.getBeanLoader();
        loader.setCallback(new IBeanLoader.ILoadCallback<AdvInfoResult>() {
            @Override
            public void onCacheResult(int code, AdvInfoResult result) {
            }

            @Override
            public void onNetworkResult(int code, final AdvInfoResult advResult) {
                // Needs code 1 and a non-empty result list; an entry with an empty img_aphone is
                // dropped.
                if (code == 1 && advResult != null && advResult.result != null && advResult.result.size() != 0) {
                    if (!TextUtils.isEmpty(advResult.result.get(0).img_aphone)) {
                        // Both close-button icons are loaded only when both paths are present;
                        // state 1 adds the enabled image and state 2 adds the pressed image.
                        if (advResult.result.get(0).img_icon != null && advResult.result.get(0).img_selected_icon != null) {
                            loadIcon(advResult.result.get(0).img_icon, 1);
                            loadIcon(advResult.result.get(0).img_selected_icon, 2);
                        }

                        BaseControllerListener controllerListener = new BaseControllerListener() {
                            @Override
                            public void onFinalImageSet(String s, Object o, Animatable animatable) {
                                super.onFinalImageSet(s, o, animatable);
                                showAdvert(advResult.result.get(0));
                                advImage.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        DalroRiaApi.trackEvent(getActivity(), "s1.theme_stheme. advertclick", null);

                                        // When offline the click leaves the advert visible and
                                        // plays the no-internet audio; when online it hides the
                                        // advert, marks it dismissed and follows the skip info.
                                        if (!Util.isNetworkAvailable()) {
                                            Utils.showToastRes(R.string.none_network);
                                            AudioUtils.playResource(getActivity(), R.raw.audio_no_internet);
                                        } else {
                                            advLayout.setVisibility(View.GONE);
                                            advertDismissed = true;
                                            HomeResult.SkipInfo.skip(getActivity(), advResult.result.get(0).skip_info, null);
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onFailure(String s, Throwable throwable) {
                                // A failed image load hides the layout but does not set the
                                // dismissal flag, so the next resume tries again.
                                super.onFailure(s, throwable);
                                advLayout.setVisibility(View.GONE);
                            }
                        };

                        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                                .setUri(Uri.parse(advResult.result.get(0).img_aphone))
                                .setAutoPlayAnimations(true).setOldController(advImage.getController())
                                .setControllerListener(controllerListener).build();
                        advImage.setController(controller);
                    }
                }
            }
        });
        loader.loadFromNetwork(new AdvInfoBean("theme"));
    }

    /**
     * 隐藏广告
     */
    private void hideAdvert(boolean immediate) {
        // When immediate, the layout is hidden only when the slide-out animation ends; otherwise
        // it is hidden at once. In both cases the dismissal flag is set immediately.
        if (immediate) {
            Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_adv_out_right);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    advLayout.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            advLayout.startAnimation(animation);
        } else {
            advLayout.setVisibility(View.GONE);
        }
        advertDismissed = true;
    }

    /**
     * 显示广告
     */
    private void showAdvert(AdvInfoResult.AdvInfo info) {
        // Shows the advert only if it has not been dismissed and is_display equals 1; a pageview
        // is tracked on each show.
        if (!advertDismissed && 1 == info.is_display) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("pageview", "theme_advert");
            DalroRiaApi.trackEvent(getActivity(), "", map);

            advLayout.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_adv_in_right);
            advLayout.startAnimation(animation);
        } else {
            advLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches a decoded bitmap through Fresco's image pipeline and turns it into one state of the
     * close button's background; the callback runs on whichever thread delivers the result.
     */
    private void loadIcon(String path, final int state) {

        ImageRequest request = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(path))
                .setProgressiveRenderingEnabled(true)
                .build();

        DataSource<CloseableReference<CloseableImage>>
                dataSource = Fresco.getImagePipeline().fetchDecodedImage(request, getActivity());

        BaseBitmapDataSubscriber subscriber = new BaseBitmapDataSubscriber() {
            @Override
            public void onNewResultImpl(@Nullable Bitmap bitmap) {
                if (bitmap != null) {
                    try {
                        if (1 == state) {
                            // The bitmap is copied because the pipeline's bitmap is only valid
                            // during this callback.
                            enabledDrawable = new BitmapDrawable(bitmap.copy(bitmap.getConfig(), false));
                            stateDrawable.addState(new int[]{android.R.attr.state_enabled}, enabledDrawable);
                            advCloseButton.setBackgroundDrawable(stateDrawable);
                        }
                        if (2 == state) {
                            pressedDrawable = new BitmapDrawable(bitmap.copy(bitmap.getConfig(), false));
                            stateDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
                            advCloseButton.setBackgroundDrawable(stateDrawable);
                        }
                    } catch (Exception e) {

                    }
                }
            }

            @Override
            public void onFailureImpl(DataSource dataSource) {

            }
        };
        dataSource.subscribe(subscriber, CallerThreadExecutor.getInstance());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The audio service is bound in onViewCreated and unbound here, matching the view's
        // lifetime rather than the fragment's.
        audioWindow.unbindAudioService();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        audioWindow.bindAudioService();
    }

    /**
     * Reads the current theme id from any_theme_id when changed_auto_theme is set, and from
     * current_theme_id otherwise. It resets to the default theme only when the first entry with
     * that id lacks its directory. Ids -1 and -2, an absent id, a null list and an empty list all
     * do nothing. For example, a stored id of 7 with a missing directory for entry 7 triggers a
     * reset.
     */
    public void selectCurrentTheme(ArrayList<ThemeInfo> themeList){
        int ccid;
        if(DalroRiaApplication.getBooleanPreference("changed_auto_theme")){
            ccid = DalroRiaApplication.getIntPreference("any_theme_id", -1);
        }else{
            ccid = DalroRiaApplication.getIntPreference("current_theme_id", -1);
        }

        if(ccid != -1 && ccid != -2 && themeList != null && themeList.size() > 0){
            for(int i = 0; i < themeList.size(); i++) {
                if(ccid == themeList.get(i).id){
                    if(!ThemeUtil.isThemeDirExists(themeList.get(i))) ThemeUtil.resetToDefaultTheme();
                    return;
                }
            }
        }
    }

}
