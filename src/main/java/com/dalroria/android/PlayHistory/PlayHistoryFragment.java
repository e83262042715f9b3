/*
 * Screen listing recent play history and favorites, with a separate layout for logged-in users
 * that adds result items and an error or retry area. loadData binds the views, sets up a
 * three-column grid, applies the theme title color and computes item sizes. initViews and onRetry2
 * show a loading state and request history and favorites through PlayHistoryUtils with the two
 * callback fields. The static needRefresh flag makes onResume reload. The audio floating window is
 * bound when the view is created and unbound when it is destroyed.
 */
package com.dalroria.android.PlayHistory;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.draralor.mtop.IMtopRequestCallBack;
import com.draralor.netBeanLoader.IBeanLoader;
import com.draralor.utils.DeviceInfo;
import com.draralor.utils.Util;
import com.dalroria.android.Base.DalroRiaBaseFragment;
import com.dalroria.android.CustomUI.ChildTextView;
import com.dalroria.android.PlayHistory.NetBeans.FavorIpInfo;
import com.dalroria.android.PlayHistory.NetBeans.HistoryBean;
import com.dalroria.android.R;
import com.dalroria.android.Search.GridSpacingItemDecoration;
import com.dalroria.android.User.Utils.UserUtil;
import com.dalroria.android.Utils.Utils;
import com.dalroria.android.DalroRiaApi;
import com.dalroria.android.DalroRiaApplication;
import com.dalroria.android.playback.widget.AudioFloatingWindow;
import com.dalroria.android.theme.ThemeColorJsonBean;
import com.dalroria.android.theme.ThemeUtil;

import java.util.HashMap;

public class PlayHistoryFragment extends DalroRiaBaseFragment {

    /**
     * onResume reloads the lists when this is true and then clears it.
     */
    public static boolean needRefresh = false;

    public ImageView blankImage;
    public Button retryButton;
    public View loadErrorView;
    public ScrollView scrollView;
    public ChildTextView nullDataText;
    @Override
    public int getLayoutId() {
        // The logged-in layout holds the extra views looked up in loadData; loadData checks login
        // again, so both checks choose the same set of views.
        return UserUtil.getInstance().isLoggedIn() ? R.layout.fragment_play_history_layout_login : R.layout.fragment_play_history_layout;
    }

    public  View item1View, item2View, item3View, item4View, item5View,resultItem1View,
        resultItem2View, resultItem3View, resultItem4View, resultItem5View,resultItem6View
    ,resultItem7View,resultItem8View;

    /**
     * Both are computed in loadData from the screen size.
     */
    private int itemWidth = 0;
    private int itemHeight = 0;
    @InjectView(R.id.playHistoryBackImg)
    public ImageView playHistoryBackImg;
    @InjectView(R.id.playHistoryBackTxt)
    public ChildTextView playHistoryBackTxt;
    @InjectView(R.id.playHistoryRecyclerView)
    public RecyclerView playHistoryRecyclerView;
    @InjectView(R.id.playHistoryErrorPage)
    public RelativeLayout playHistoryErrorPage;
    @InjectView(R.id.playHistoryRetry)
    public ImageView playHistoryRetry;

    @InjectView(R.id.main_audiofloatingwindow)
    public AudioFloatingWindow mAudioFloatingWindow;


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mAudioFloatingWindow.bindAudioService();
    }

    @Override
    public void loadData() {
        // Fills the @InjectView fields and click handlers through
        // PlayHistoryFragment$$ViewInjector; the recycler view used just below is null until this
        // runs.
        ButterKnife.inject(this, rootView);
        playHistoryRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(),3));
        // The span count of 3 matches the GridLayoutManager above.
        playHistoryRecyclerView.addItemDecoration(new GridSpacingItemDecoration(3, 36, false));
        playHistoryRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        ThemeColorJsonBean.ThemeFontColor themeFontColor = DalroRiaApplication.themeFontColor;

        // Logged-in users get the setting_title color and others the history_title color; either
        // is skipped when the theme or its entry is null.
        if(UserUtil.getInstance().isLoggedIn()) {
            if(themeFontColor != null && themeFontColor.setting_title != null) {
                ThemeUtil.setThemeFontColor(themeFontColor.setting_title.color, (TextView) rootView.findViewById(R.id.playHistoryBackTxt));
            }
        } else {
            if(themeFontColor != null && themeFontColor.history_title != null) {
                ThemeUtil.setThemeFontColor(themeFontColor.history_title.color, (TextView) rootView.findViewById(R.id.playHistoryBackTxt));
            }
        }

        // Taking the larger side gives the landscape width whatever the orientation is at this
        // moment.
        int realWidth = DeviceInfo.WIDTH > DeviceInfo.HEIGHT ? DeviceInfo.WIDTH : DeviceInfo.HEIGHT;
        // Example at a density where dip2px doubles its input: (1920 − 128 − 72 − 48) / 4 = 418
        // px.
        itemWidth = (realWidth - Util.dip2px(32.0F) * 2 - Util.dip2px(12.0F) * 3 - Util.dip2px(3.0F) * 8 ) / 4;
        // Dividing first truncates: 418 / 16 = 26, times 9 = 234, not 235.
        itemHeight = itemWidth / 16 * 9;

        // These views exist only in the logged-in layout. Logged out they stay null, which is why
        // onResume checks scrollView for null.
        if (UserUtil.getInstance().isLoggedIn()) {
            scrollView = (ScrollView) findChildView(R.id.scroll);
            nullDataText = (ChildTextView) findChildView(R.id.null_data);
            loadErrorView = findChildView(R.id.load_error);
            retryButton = (Button) findChildView(R.id.btn_retry);
            blankImage = (ImageView) findChildView(R.id.iv_blank);
            item1View = findChildView(R.id.item_1);
            item2View = findChildView(R.id.item_2);
            item3View = findChildView(R.id.item_3);
            item4View = findChildView(R.id.item_4);
            item5View = findChildView(R.id.item_5);

            resultItem1View = findChildView(R.id.resultItem_1);
            resultItem2View = findChildView(R.id.resultItem_2);
            resultItem3View = findChildView(R.id.resultItem_3);
            resultItem4View = findChildView(R.id.resultItem_4);
            resultItem5View = findChildView(R.id.resultItem_5);
            resultItem6View = findChildView(R.id.resultItem_6);
            resultItem7View = findChildView(R.id.resultItem_7);
            resultItem8View = findChildView(R.id.resultItem_8);
            retryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Offline, the error view stays visible and only a toast is shown.
                    if (!com.dalroria.android.User.Utils.Util.isNetworkAvailable()) {
                        Utils.showToastRes(R.string.none_network);
                        return;
                    }
                    loadErrorView.setVisibility(View.GONE);
                    // onRetryClick checks the network again, plays the press sound and refetches.
                    onRetryClick();
                }
            });
        }



    }

    @Override
    public void initViews() {
        showLoading();
        // History and favorites load independently, and each reports through its own callback
        // field.
        PlayHistoryUtils.fetchHistory(getActivity(), 6, historyCallback);
        PlayHistoryUtils.fetchFavorites(getActivity(), favorCallback);
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void onResume() {
        super.onResume();
        if (needRefresh) {
            if (scrollView != null) {
                // INVISIBLE hides stale content during the reload but keeps its space in the
                // layout.
                scrollView.setVisibility(View.INVISIBLE);
            }
            initViews();
            // Cleared after the fetch has started, so the next resume does not reload again unless
            // the flag is set anew.
            needRefresh = false;
        }
    }

    @OnClick(R.id.playHistoryBackImg)
    public void onBackClick(){
        DalroRiaApplication.soundPlayer.loadSound(R.raw.press_icon, 2);
        getActivity().finish();
    }

    @OnClick(R.id.playHistoryRetry)
    public void onRetryClick(){
        DalroRiaApplication.soundPlayer.loadSound(R.raw.press_icon, 2);
        if (!com.dalroria.android.User.Utils.Util.isNetworkAvailable()) {
            Utils.showToastRes(R.string.none_network);
            return;
        }
        // The recycler view is restored only for the logged-out layout; the error page and retry
        // image are hidden in both cases before refetching.
        if (!UserUtil.getInstance().isLoggedIn()) {
            playHistoryRecyclerView.setVisibility(View.VISIBLE);
        }
        playHistoryErrorPage.setVisibility(View.GONE);
        playHistoryRetry.setVisibility(View.GONE);
        onRetry2();
        DalroRiaApi.trackEvent((Context) getActivity(), "s2.home_history.reload", (HashMap) null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with bindAudioService in onViewCreated, so each view lifetime binds the service
        // once.
        mAudioFloatingWindow.unbindAudioService();
    }

    IMtopRequestCallBack<HistoryBean> historyCallback;
    IBeanLoader.ILoadCallback<FavorIpInfo> favorCallback;

    /**
     * Repeats initViews' loading state and both fetches with the same callbacks.
     */
    @Override
    public void onRetry2() {
        showLoading();
        PlayHistoryUtils.fetchHistory(getActivity(), 6, historyCallback);
        PlayHistoryUtils.fetchFavorites(getActivity(), favorCallback);
    }
}
