/*
 * Shows two panels of the search screen: recent search terms loaded through SearchManager, and a
 * recommended list fetched over the network. loadData binds the views, splits the width between
 * the panels and sets the age title. initViews relies on those bound views to start the history
 * load and, when online, the recommendation request; retry runs initViews again. Results arrive in
 * sqlDoneListener and recCallback, which switch the blank, delete, error and loading views. The
 * requesting flag allows only one recommendation request at a time.
 */
package com.dalroria.android.Search;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.draralor.entity.YoukuShowAllBaseRBO;
import com.draralor.mtop.IMtopRequestCallBack;
import com.draralor.utils.DeviceInfo;
import com.draralor.utils.UTUtils;
import com.draralor.utils.Util;
import com.dalroria.android.Adapter.BaseItemInfo;
import com.dalroria.android.Base.DalroRiaBaseFragment;
import com.dalroria.android.CustomUI.MultipleTextView;
import com.dalroria.android.CustomUI.NormalDialog;
import com.dalroria.android.EndlessRecyleView.DalroRiaEndlessRecyleView;
import com.dalroria.android.Mtop.SearchRecDataMtopRequest;
import com.dalroria.android.Mtop.SearchRecResult;
import com.dalroria.android.R;
import com.dalroria.android.Search.Adapters.SearchAdapter;
import com.dalroria.android.Search.Beans.SearchHotItem;
import com.dalroria.android.User.Utils.UserUtil;
import com.dalroria.android.Utils.AudioUtils;
import com.dalroria.android.Utils.Utils;
import com.dalroria.android.DalroRiaApplication;
import com.dalroria.android.playback.PlaybackActivity;
import com.dalroria.android.theme.ThemeUtil;
import com.dalroria.android.vo.SearchRecVo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class SearchHisHotFragment extends DalroRiaBaseFragment {

    @InjectView(R.id.hisView)
    public View hisView;
    @InjectView(R.id.hotView)
    public View hotView;

    @InjectView(R.id.recyclerViewSearchHot)
    public
    DalroRiaEndlessRecyleView recyclerViewSearchHot;

    @InjectView(R.id.historyMultipleText)
    public MultipleTextView historyMultipleText;

    @InjectView(R.id.iv_history_blank)
    public TextView historyBlank;
    @InjectView(R.id.iv_hot_blank)
    public TextView hotBlank;

    @InjectView(R.id.searchHistoryDeleteImg)
    public
    ImageView searchHistoryDeleteImg;

    @InjectView(R.id.searchHotTitle)
    public
    TextView searchHotTitle;

    @InjectView(R.id.searchHotErrorPage)
    public
    RelativeLayout searchHotErrorPage;
    @InjectView(R.id.searchHotRetry)
    public
    ImageView searchHotRetry;
    @InjectView(R.id.loading_layout)
    public
    RelativeLayout loading;
    /**
     * Rows for the recommended list, each holding up to two shows. The list is cleared and rebuilt
     * on each non-empty response.
     */
    protected List<BaseItemInfo> items = new ArrayList<BaseItemInfo>();
    /**
     * Number of history terms last delivered. onClear does nothing while it is zero.
     */
    private int historyCount = 0;
    /**
     * Opens a tapped recommended show in PlaybackActivity. With no network it shows a toast and
     * plays an audio cue instead, and a null item is ignored.
     */
    OnRecyclerViewItemClickListener itemClickListener = new OnRecyclerViewItemClickListener<YoukuShowAllBaseRBO>() {
        @Override
        public void onItemClick(View v, YoukuShowAllBaseRBO rbo) {
            if (!Util.hasInternet()) {
                Utils.showToastRes(R.string.none_network);
                //没有网络时，播放提示音频
                AudioUtils.playResource(getActivity(), R.raw.audio_no_internet);
                return;
            }

            if (rbo == null) {
                return;
            }
            Bundle bundle = new Bundle();
            // The playtype set here is overwritten below from isAudio, so it ends as either MUSIC
            // or VIDEO.
            bundle.putString("intent.extra.playtype", "VIDEO");
            bundle.putString("intent.extra.play.from", "NET");
            bundle.putString("intent.extra.show.id", rbo.showId);
            bundle.putString("intent.extra.prev.spm", SearchManager.getSpmCode());

            if (rbo.isAudio()) {
                bundle.putString("intent.extra.playtype", "MUSIC");
            } else {
                bundle.putString("intent.extra.playtype", "VIDEO");
            }
            PlaybackActivity.goAndPlay(getActivity(), bundle);
        }
    };
    /**
     * Fills the history panel from query results, treating null like an empty list. The same
     * listener is also passed to clearSearchHistory in onClear.
     */
    OnSqlDoneListener sqlDoneListener = new OnSqlDoneListener() {
        @Override
        public void onSqlDone(ArrayList<String> results) {


            // Called before the null check, so setTextViews can receive null.
            historyMultipleText.setTextViews(results);
            if (results != null) {
                historyCount = results.size();

                // A tapped term is searched through the parent fragment, which must be a
                // SearchHomeFragment or the cast throws.
                historyMultipleText.setOnMultipleTVItemClickListener(new MultipleTextView.OnMultipleTVItemClickListener() {
                    @Override
                    public void onItemClick(View v, int position, String text) {
                        ((SearchHomeFragment) getParentFragment()).search(text, false);
                        SearchManager.trackSearchRecent();
                    }
                });

                // The delete icon and the blank message are exclusive: zero terms shows the
                // message, otherwise the icon.
                if (historyCount == 0) {
                    searchHistoryDeleteImg.setVisibility(View.GONE);
                    historyBlank.setVisibility(View.VISIBLE);
                } else {
                    searchHistoryDeleteImg.setVisibility(View.VISIBLE);
                    historyBlank.setVisibility(View.GONE);
                }

            } else {
                historyCount = 0;

                historyBlank.setVisibility(View.VISIBLE);
                searchHistoryDeleteImg.setVisibility(View.GONE);
            }
        }
    };
    /**
     * User age read in loadData and used to pick the title's age range.
     */
    private int age;
    /**
     * True while a recommendation request is pending. loadHotList sets it and recCallback clears
     * it first.
     */
    private boolean requesting = false;
    /**
     * Handles the recommendation response. A failure shows the error page, and success with no
     * shows reveals the blank message. Otherwise it sets the search hint and builds two-show rows
     * for the list.
     */
    private IMtopRequestCallBack recCallback = new IMtopRequestCallBack<SearchRecResult>() {


        @Override
        public void onResult(boolean isSuccess, SearchRecResult data, int httpcode) {
            // Cleared before any other step, whatever the outcome, so a later retry can send a new
            // request.
            requesting = false;
            loading.setVisibility(View.GONE);
            if (!isSuccess) {
                showLoadFailed();
            } else {
                SearchRecVo vo = null;
                if (isSuccess) {
                    // Every link of the chain is checked. A missing result, missing list or empty
                    // list all end at the blank message.
                    if (data != null && data.getResult() != null && data.getResult().recShowList != null && !data.getResult().recShowList.isEmpty()) {
                        vo = data.getResult();
                    } else {
                        hotBlank.setVisibility(View.VISIBLE);
                        return;
                    }
                }
                // Stops once the activity is gone, since the steps below use getActivity and the
                // parent fragment.
                if (isActivityGone() || vo == null) {
                    return;
                }


                AudioUtils.playResource(SearchHisHotFragment.this.getActivity(), R.raw.audio_search, null);
                // A missing keyword sets the hint to an empty string.
                String kw = TextUtils.isEmpty(vo.recKeyword) ? "" : vo.recKeyword;
                ((SearchHomeFragment) getParentFragment()).et_search_input.setHint(kw);
                int size = vo.recShowList.size();
                if (size == 0) {
                    hotBlank.setVisibility(View.VISIBLE);
                    return;
                }

                items.clear();
                // 每行放两个节目
                int recycleSize = size / 2;
                // Rounds up for an odd count: size 5 gives 5/2 = 2, plus 1, so 3 rows.
                if (size % 2 != 0) {
                    recycleSize++;
                }
                for (int i = 0; i < recycleSize; i++) {
                    SearchHotItem item = new SearchHotItem();
                    List<YoukuShowAllBaseRBO> list = new ArrayList<YoukuShowAllBaseRBO>();
                    // Row i takes shows 2i and 2i+1 when they exist. For size 5, row 2 gets only
                    // index 4.
                    if (i * 2 < size) {
                        list.add(vo.recShowList.get(i * 2));
                    }
                    if (i * 2 + 1 < size) {
                        list.add(vo.recShowList.get(i * 2 + 1));

                    }
                    item.setData(list);
                    items.add(item);
                }
                // A new adapter replaces any earlier one on each non-empty response.
                SearchAdapter adapter = new SearchAdapter(getActivity(), itemClickListener);
                adapter.setItems(items);
                recyclerViewSearchHot.setAdapter(adapter);
                hotBlank.setVisibility(View.GONE);
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        UTUtils.onPageDisappear(getActivity());
        UTUtils.onPageAppear(getActivity(), SearchActivity.class.getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        UTUtils.onPageDisappear(getActivity());
    }

    @Override
    public int getLayoutId() {
        return R.layout.search_history_hot_fragment_layout;
    }

    @Override
    public void loadData() {
        // Binds the injected fields to rootView. Every method that uses those fields depends on
        // this having run.
        ButterKnife.inject(this, rootView);
        adjustLayoutWidths();

        age = UserUtil.getAge();
        // An empty range leaves the title text from the layout in place.
        String range = SearchManager.getDurationRange(age);
        if (!TextUtils.isEmpty(range)) {
            searchHotTitle.setText(range.concat("岁小朋友都在看"));
        }

        recyclerViewSearchHot.setLayoutManager(new LinearLayoutManager(getActivity()));
    }


    /**
     * Splits the usable width between the history and hot panels. Example: with a longer side of
     * 1920 and dip2px returning 45 and 21, width = 1920 − 90 − 42 = 1788. Then scale = 1788/1659 ≈
     * 1.0778, rounded to 1.08. History gets (int)(792 × 1.08) = 855, and hot gets 1788 − 855 =
     * 933.
     */
    private void adjustLayoutWidths() {
        // Uses the longer screen side, so the result is the same in either orientation.
        int width = (DeviceInfo.HEIGHT > DeviceInfo.WIDTH ? DeviceInfo.HEIGHT : DeviceInfo.WIDTH) - Util.dip2px(30) * 2 - Util.dip2px(14) * 2;
        // The scale is rounded half-up to two decimals before it multiplies 792.
        float scaleWidth = new BigDecimal(width / 1659f).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
        int hisWidth = (int) (792 * scaleWidth);
        int hotWidth = width - hisWidth;

        ViewGroup.LayoutParams layoutParams = hisView.getLayoutParams();
        // A view without layout params gets new ones that fill the parent's height.
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(hisWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            layoutParams.width = hisWidth;
        }
        hisView.setLayoutParams(layoutParams);

        layoutParams = hotView.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(hotWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            layoutParams.width = hotWidth;
        }
        hotView.setLayoutParams(layoutParams);
    }

    @Override
    public void initViews() {
        // History loads whatever the network state; only the recommended list needs a connection.
        SearchManager.loadSearchHistory(getActivity(), sqlDoneListener);

        if (!Util.hasInternet()) {
            showNetError();
            //没有网络时，播放提示音频
            SearchManager.playNoInternetAudio(getActivity());
        } else {

            // Clears any earlier error state before the request starts.
            loading.setVisibility(View.VISIBLE);


            recyclerViewSearchHot.setVisibility(View.VISIBLE);
            searchHotErrorPage.setVisibility(View.GONE);
            searchHotRetry.setVisibility(View.GONE);

            loadHotList();
        }
    }

    @OnClick(R.id.searchHistoryDeleteImg)
    public void onClear() {
        // The press sound plays even when there is nothing to delete.
        DalroRiaApplication.soundPlayer.loadSound(R.raw.press_icon, 2);
        if (historyCount == 0) {
            return;
        }
        // History is deleted only after the user picks the confirm button.
        showConfirmDialog("确定", "取消", "是否确定删除？不可找回哟", getActivity(), new Runnable() {
            @Override
            public void run() {
                SearchManager.clearSearchHistory(getActivity(), sqlDoneListener);
                SearchManager.trackSearchDeleteRecent();
            }
        }, null);
    }

    //点击 重试
    @OnClick(R.id.searchHotRetry)
    public void retryClick() {
        DalroRiaApplication.soundPlayer.loadSound(R.raw.press_icon, 2);
        onRetry2();
    }

    /**
     * Retry runs the whole initViews again, reloading both history and recommendations.
     */
    @Override
    public void onRetry2() {
        initViews();
    }

    @Override
    public void initListeners() {

        // Sets only the themed background of the mountain view; no listener is added here.
        Drawable mountDrawabe = ThemeUtil.loadThemeDrawable(getActivity(), R.drawable.bg_classify_mountain);
        View mount = findChildView(R.id.search_history_hot_fragment_mountain);
        mount.setBackgroundDrawable(mountDrawabe);
    }

    private void showNetError() {
        // INVISIBLE keeps the list's space in the layout while the error page covers it.
        recyclerViewSearchHot.setVisibility(View.INVISIBLE);

        searchHotErrorPage.setBackgroundResource(R.drawable.blank_small_none_net_search);
        searchHotErrorPage.setVisibility(View.VISIBLE);
        searchHotRetry.setVisibility(View.VISIBLE);
    }

    /**
     * 加载数据失败
     */
    public void showLoadFailed() {
        recyclerViewSearchHot.setVisibility(View.INVISIBLE);
        searchHotErrorPage.setBackgroundResource(R.drawable.blank_small_load_failed);
        searchHotErrorPage.setVisibility(View.VISIBLE);
        searchHotRetry.setVisibility(View.VISIBLE);
        //加载数据失败，播放提示音频
        AudioUtils.playResource(getActivity(), R.raw.audio_error);
    }

    /**
     * Shows a two-button dialog. Either button dismisses it first, then runs its Runnable if one
     * was given.
     */
    public void showConfirmDialog(String okBtnText, String cancelBtnText, String content, Context context, final Runnable okRunnable, final Runnable cancelRunnable) {
        final NormalDialog.DialogInfo di = new NormalDialog.DialogInfo(content,
                NormalDialog.DialogType.TYPE_TWO_BUTTON);

        final NormalDialog normalDialog = new NormalDialog(getActivity(), di);

        normalDialog.show();
        normalDialog.setButtonTexts(okBtnText, cancelBtnText);
        normalDialog.setButtonListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                normalDialog.dismiss();
                if (okRunnable != null) {
                    okRunnable.run();
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                normalDialog.dismiss();
                if (cancelRunnable != null) {
                    cancelRunnable.run();
                }
            }
        });
    }

    //请求推荐搜索数据
    private void loadHotList() {
        // Returns early while a request is pending or the activity is gone, so repeated retries
        // never stack requests.
        if (requesting || isActivityGone()) {
            return;
        }
        requesting = true;
        SearchRecDataMtopRequest request = new SearchRecDataMtopRequest(getSafeContext());
        request.startRequest(recCallback);
    }
}
