/*
 * Shows one knowledge tab as a three-column grid whose data is loaded in onFragmentLoad. That
 * method first looks up the tab under knowledgeTypeKey in the AiPartnerState singleton cache; on a
 * hit it fills the adapter at once. Otherwise it shows the loading view, asks WikiTabHelper for
 * the tabs, picks the one whose key matches, and stores it in the cache. A failure shows an error
 * view whose refresh button runs onFragmentLoad again. The activity captured in onAttach carries
 * the callbacks back to the UI thread and is cleared in onDetach, so a success arriving after
 * detach is dropped.
 */
package com.youku.aipartner.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.youku.aipartner.adapter.ChildAiPartnerWikiRvAdapter;
import com.youku.aipartner.dto.WikiIndicatorDto;
import com.youku.aipartner.dto.WikiTabResultDto;
import com.youku.aipartner.utils.AiPartnerState;
import com.youku.aipartner.utils.AiPartnerUtils;
import com.youku.aipartner.utils.GridDividerItemDecoration;
import com.youku.aipartner.utils.WikiTabHelper;
import com.youku.aipartner.utils.WikiTabInfoCallBack;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.resource.widget.YKPageErrorView;
import com.youku.token.TokenUtils;
import com.dalroria.android.R;

import java.util.ArrayList;
import java.util.List;

public class ChildAiPartnerWikiListFragment extends LazyLoadFragment {
    private RecyclerView recyclerView;
    private View mLoadingView;
    private YKPageErrorView mErrorEmptyView;
    private ChildAiPartnerWikiRvAdapter childAiPartnerWikiRvAdapter;
    /**
     * Null unless the arguments carry the knowledgeTypeKey entry when onCreate runs; with null,
     * the cache lookup uses a null key and no fetched tab can match.
     */
    private String knowledgeTypeKey;
    private GridLayoutManager gridLayoutManager;
    private Context mContext;
    private Activity mActivity;

    /**
     * Sets an empty argument bundle; a caller must put knowledgeTypeKey into getArguments() before
     * the fragment is created for onCreate to pick it up.
     */
    public static ChildAiPartnerWikiListFragment newInstance() {
        final Bundle args = new Bundle();
        final ChildAiPartnerWikiListFragment wikiListFragment = new ChildAiPartnerWikiListFragment();
        wikiListFragment.setArguments(args);
        return wikiListFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;

        //前置一个activity
        if (mContext != null && mContext instanceof Activity) {
            mActivity = (Activity) mContext;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the activity makes a late success callback return without touching any views.
        mContext = null;
        mActivity = null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null && args.containsKey("knowledgeTypeKey")) {
            knowledgeTypeKey = args.getString("knowledgeTypeKey");
        }
    }

    @Override
    protected void initView(View rootView) {
        recyclerView = rootView.findViewById(R.id.wiki_list_recycler);
        // Three items per row.
        gridLayoutManager = new GridLayoutManager(mContext, 3);
        mLoadingView = rootView.findViewById(R.id.wiki_list_f_loading);
        // Both sizes are converted from dp against the activity, so initView relies on onAttach
        // having run. 9 dp becomes space and 12 dp becomes the value named spanCount, both passed
        // to the decoration with 0 as its third value.
        int space = TokenUtils.dip2px(mActivity, 9.0F);
        int spanCount = TokenUtils.dip2px(mActivity, 12.0F);
        recyclerView.addItemDecoration(new GridDividerItemDecoration(space, spanCount, 0));
        recyclerView.setLayoutManager(gridLayoutManager);
        childAiPartnerWikiRvAdapter = new ChildAiPartnerWikiRvAdapter();
        recyclerView.setAdapter(childAiPartnerWikiRvAdapter);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_wiki_list;
    }

    @Override
    public void onFragmentLoad() {
        super.onFragmentLoad();
        //添加单例处理,尽量使用对象缓存
        AiPartnerState aiPartnerState = AiPartnerState.getInstance();
        // A cached tab skips the request entirely; because the cache is a singleton, a tab loaded
        // by one instance serves any later instance with the same key.
        WikiTabResultDto.WikiTabDto wikiTabDtoResult = aiPartnerState.getWikiTab(knowledgeTypeKey);
        if (wikiTabDtoResult != null) {
            //隐藏Loading
            hideLoading();
            hideErrorEmptyView();
            childAiPartnerWikiRvAdapter.setWikiTab(wikiTabDtoResult);
        } else {
            //显示loading
            showLoading();
            // The callback receives the full result, from which only the entry matching
            // knowledgeTypeKey is used.
            WikiTabHelper.getInstance().requestWikiTabInfo(mActivity, knowledgeTypeKey, new WikiTabInfoCallBack() {
                @Override
                public void onSuccess(WikiTabResultDto dto) {
                    // Reading the field once into a local means the same value is both
                    // null-checked and used for runOnUiThread.
                    Activity activity = mActivity;
                    if (activity == null) {
                        return;
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //隐藏Loading
                            hideLoading();
                            hideErrorEmptyView();
                            // A null or empty result hides the loading view without showing the
                            // error view, which leaves the grid as it was.
                            List<WikiTabResultDto.WikiTabDto> wikiTabDtos = dto.result;
                            if (wikiTabDtos != null && !wikiTabDtos.isEmpty()) {
                                WikiIndicatorDto wikiIndicatorDto = new WikiIndicatorDto();
                                ArrayList<WikiIndicatorDto.WikiIndicatorItemDto> wikiIndicatorItemDtos = new ArrayList<>();
                                // The search stops at the first matching key. For example, tabs
                                // with keys a, b and c and a knowledgeTypeKey of b fill the
                                // adapter from the second tab and cache it; if nothing matches,
                                // both the adapter and the cache stay untouched.
                                for (int i = 0; i < wikiTabDtos.size(); i++) {
                                    WikiTabResultDto.WikiTabDto wikiTabDto = wikiTabDtos.get(i);
                                    if (wikiTabDto.knowledgeTypeKey.equals(knowledgeTypeKey)) {
                                        childAiPartnerWikiRvAdapter.setWikiTab(wikiTabDto);
                                        aiPartnerState.putWikiTab(knowledgeTypeKey, wikiTabDto);
                                        break;
                                    }
                                }


                                wikiIndicatorDto.wikiIndicatorItems = wikiIndicatorItemDtos;
                            }
                        }
                    });

                }

                @Override
                public void onFailed(String errorMsg) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //隐藏Loading
                            hideLoading();
                            //显示错误View
                            showErrorEmptyView(0);
                        }
                    });

                }
            });
        }
    }

    /**
     * 显示loading加载View
     */
    private void showLoading() {
        // mLoadingView is null until initView finds it, so calls made before the view exists do
        // nothing.
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏loading加载View
     */
    public void hideLoading() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
        }
    }

    private View initErrorEmptyView() {
        // The view is built once on the application context and added to rootView; later calls
        // only make it visible again.
        if (mErrorEmptyView == null) {
            mErrorEmptyView = new YKPageErrorView(AppInfoProvider2.getAppContext());
            TextView textView = mErrorEmptyView.findViewById(R.id.error_text);
            if (textView != null) {
                textView.setTextColor(Color.WHITE);
            }
            mErrorEmptyView.setFocusable(true);
            mErrorEmptyView.setFocusableInTouchMode(true);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            mErrorEmptyView.setLayoutParams(layoutParams);
            rootView.addView(mErrorEmptyView);
        } else {
            mErrorEmptyView.setVisibility(View.VISIBLE);
        }
        return mErrorEmptyView;
    }

    public void showErrorEmptyView(int from) {

        initErrorEmptyView();
        if (mErrorEmptyView != null) {
            // The message depends on connectivity at the time of the call: with no connection it
            // shows the no-network text with type 1, and otherwise the initialization-failure text
            // with type 2.
            if (!AiPartnerUtils.hasInternet()) {
                mErrorEmptyView.setErrorText("您还没有连接网络哟", 1);
            } else {
                mErrorEmptyView.setErrorText("初始化失败，请重试", 2);
            }
            // The listener is set again on each show; a click runs onFragmentLoad again, which
            // checks the cache before it makes any request.
            mErrorEmptyView.setOnRefreshClickListener(new YKPageErrorView.OnRefreshClickListener() {
                @Override
                public void clickRefresh(int viewType) {
                    //加载页面
                    onFragmentLoad();
                }
            });
        }
    }

    /**
     * 隐藏错误View
     */
    public void hideErrorEmptyView() {
        // Hidden through the view's own hideView; the next showErrorEmptyView reuses the same view
        // and sets it visible again.
        if (mErrorEmptyView != null) {
            mErrorEmptyView.hideView();
        }
    }

}
