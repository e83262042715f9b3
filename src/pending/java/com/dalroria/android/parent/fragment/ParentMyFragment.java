/*
 * Shows the parent "mine" page as one list built from a single feed request. The request is made
 * on first load, on reload and whenever a login-change event arrives. The fragment registers with
 * the SDK event bus in onCreate and unregisters in onDestroy, so onLoginChange can fire only
 * between the two. Each successful response is wrapped in a FeedResDO: its list becomes the page's
 * items, and its history listener refreshes only the history section in place.
 */
package com.dalroria.android.parent.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.yc.foundation.framework.network.MtopResultCallback;
import com.yc.foundation.framework.network.MtopException;
import com.yc.foundation.framework.network.MtopTask;
import com.yc.foundation.framework.network.dto.HLWBaseMtopPojo;
import com.yc.foundation.framework.network.dto.MtopData;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.Logger2;
import com.yc.sdk.base.SdkManager;
import com.yc.sdk.base.adapter.ItemTypeAdapter;
import com.yc.sdk.base.fragment.ChildOneFragment;
import com.yc.sdk.business.common.dto.ChildHistoryDTO;
import com.yc.sdk.widget.TitleBar;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.dalroria.android.R;
import com.dalroria.android.mock.FakeDataFactory;
import com.dalroria.android.mtop.RankMtopApi;
import com.dalroria.android.parent.ParentConst;
import com.dalroria.android.parent.dto.my.FeedResDTO;
import com.dalroria.android.parent.my.ParentMyItemTypeAdapter;
import com.dalroria.android.parent.my.dos.FeedResDO;
import com.dalroria.android.parent.my.dos.MyFeedDO;

import java.util.List;

public class ParentMyFragment extends ChildOneFragment {

    /**
     * Replaced, together with its history listener, by each successful load.
     */
    private FeedResDO feedData;
    /**
     * When true, every response is swapped for locally built data before it is checked.
     */
    private boolean useLocalData;

    @Override
    protected void onPageSelected(int index) {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        pageConfig.setShowTitleBar(true);
        pageConfig.setShowStatusBar(true);
        pageConfig.setShowTopBar(true);
    }

    @Override
    public void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);

        titleBar.setTitleImage(R.drawable.pic_title_parents);
        titleBar.setLeftIconVisible(true);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SdkManager.getInstance().getEventBus().register(this);
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy so that login events stop reaching the fragment
        // during teardown.
        SdkManager.getInstance().getEventBus().unregister(this);
        super.onDestroy();
    }

    @Subscribe(eventType = "kubus://child/notification/login_change")
    public void onLoginChange(Event event) {
        // Any login change refetches the whole feed.
        loadFeeds();
    }

    @Override
    protected ItemTypeAdapter createAdapter() {
        return new ParentMyItemTypeAdapter();
    }

    @Override
    public void reload() {
        loadFeeds();
    }

    @Override
    public void loadData() {
        loadFeeds();
    }

    protected void loadFeeds() {
        Logger2.d("ParentMyFragment", "realLoadData");
        // Results arrive in onFinish; each call to loadFeeds issues a new request.
        ServiceManager.getService(RankMtopApi.class).requestMyFeed().execute(new MtopResultCallback<HLWBaseMtopPojo<FeedResDTO>>() {
            @Override
            public void onFinish(boolean isSuccess, HLWBaseMtopPojo<FeedResDTO> result, MtopTask mtopResponse, MtopException mtopException) {
                // Local data overrides both the network result and its success flag, so a failed
                // request still reports success with the locally built feed.
                if (useLocalData) {
                    FeedResDTO fakeData = FakeDataFactory.createFeedRes();
                    result = new HLWBaseMtopPojo<>();
                    MtopData<FeedResDTO> pojoData = new MtopData<>();
                    pojoData.result = fakeData;
                    result.data = pojoData;

                    isSuccess = true;
                }

                // Needs a success flag, a non-null wrapper and a non-null payload. If any of them
                // is missing, the page is set to the failure state with no items.
                if (isSuccess && result != null && result.getResult() != null) {
                    FeedResDTO data = result.getResult();
                    feedData = new FeedResDO(data);
                    feedData.setListener(new FeedResDO.HistoryListener() {
                        @Override
                        public void onHistoryChanged(MyFeedDO<List<ChildHistoryDTO>> historyFeed) {
                            // Refreshes only the history item in the adapter instead of reloading
                            // the page.
                            listAdapter.refreshItem(historyFeed);
                        }
                    });
                    setLoadResult(true, feedData.list, false);
                } else {
                    setLoadResult(false, null, false);
                }
            }
        });
    }

    @Override
    protected boolean isPullRefreshEnabled() {
        return true;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.parent_my_fragment;
    }

    @Override
    public String getPageName() {
        return "Page_Xkid_Parents_mine";
    }

    @Override
    public String getSpm() {
        return ParentConst.SPM_PARENT_MY;
    }
}
