/*
 * Hosts the category screen: it fetches the category tree for channelId, turns its sub-nodes into
 * a horizontal tab strip and a pager of pages, and keeps the two in step. loadData binds views,
 * then initViews reads arguments, builds both adapters and starts loadTree. showTabs fills both
 * adapters and selects the tab whose id matches nodeId. Tab clicks go through onTabClick, while
 * swipes reach tabAdapter through its page-change listener. Child pages call onNodeSelected, which
 * plays an intro sound once when the reporting node is the pager's current one.
 */
package com.dalroria.android.Classify.fragment;

import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.draralor.mtop.IMtopRequestCallBack;
import com.draralor.utils.UTUtils;
import com.draralor.utils.Util;
import com.dalroria.android.Adapter.BaseItemInfo;
import com.dalroria.android.Base.DalroRiaBaseFragment;
import com.dalroria.android.Classify.adapter.ClassifyPagerAdapter;
import com.dalroria.android.Classify.adapter.ClassifyTabAdapter;
import com.dalroria.android.Classify.adapter.OnTabClickListener;
import com.dalroria.android.CustomUI.CustomScrollViewPager;
import com.dalroria.android.Mtop.ClassifyNodeResult;
import com.dalroria.android.Mtop.ClassifyTreeDataMtopRequest;
import com.dalroria.android.R;
import com.dalroria.android.Utils.AudioUtils;
import com.dalroria.android.Utils.Utils;
import com.dalroria.android.DalroRiaApplication;
import com.dalroria.android.playback.widget.AudioFloatingWindow;
import com.dalroria.android.vo.NodeVo;

import java.util.ArrayList;
import java.util.List;

public class ClassifyFragment extends DalroRiaBaseFragment implements View.OnClickListener, OnTabClickListener {
    private TextView backButton;
    private RecyclerView tabRecyclerView;
    private ClassifyTabAdapter tabAdapter;
    private int selectedIndex = 0;
    private CustomScrollViewPager viewPager;
    private ClassifyPagerAdapter pagerAdapter;
    private AudioFloatingWindow audioWindow;
    /**
     * -1 when the argument is missing; it is passed as-is to the tree request.
     */
    private Long channelId;
    private String bgColor;
    /**
     * Id of the tab to open first; 0 when the argument is missing.
     */
    private long nodeId;
    /**
     * Keeps only one tree request in flight; the callback clears it before checking whether the
     * activity is gone.
     */
    private boolean loadingTree = false;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_classify;
    }

    @Override
    public void loadData() {
        backButton = (TextView) findChildView(R.id.classify_back);
        backButton.setOnClickListener(this);
        tabRecyclerView = (RecyclerView) findChildView(R.id.classify_recycleview);
        tabRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        tabRecyclerView.addItemDecoration(new SpaceItemDecoration(Util.dip2px(10)));
        viewPager = (CustomScrollViewPager) findChildView(R.id.classify_viewpager);
        audioWindow = (AudioFloatingWindow) findChildView(R.id.main_audiofloatingwindow);
        audioWindow.setNoteArrowR2L(false);
        audioWindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UTUtils.sendControlHit("page_xxykwarehouse", "audioclick", "a2h19.8260350.audio.click");
            }
        });

    }

    @Override
    public void initViews() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            channelId = getArguments().getLong("channelId", -1);
            bgColor = getArguments().getString("bgColor");
            nodeId = getArguments().getLong("nodeId");
        }
        tabAdapter = new ClassifyTabAdapter(getActivity(), tabRecyclerView, this);
        // Listening to page changes lets swipes move the tab highlight as well as clicks.
        viewPager.addOnPageChangeListener(tabAdapter);
        pagerAdapter = new ClassifyPagerAdapter(getChildFragmentManager(),bgColor);
        showLoading();
        loadTree();
    }

    public static class TabItemInfo extends BaseItemInfo<Object> {

        public static final int CLASSIFY_TAB_ITEM_TYPE = 1;

        @Override
        public int getViewType() {
            return CLASSIFY_TAB_ITEM_TYPE;
        }
    }


    /**
     * One tab per non-null node. selectedIndex ends at the last position whose id equals nodeId.
     * Example: ids [7, 9, 12] with nodeId 9 select index 1, and the pager jumps there without
     * animation. With no match it keeps its earlier value, initially 0.
     */
    private void showTabs(List<NodeVo> result) {
        List<BaseItemInfo> itemList = new ArrayList<>();
        for (int i = 0; i < result.size(); i++) {
            NodeVo nodeVo = result.get(i % result.size());
            if (nodeVo != null) {
                TabItemInfo item = new TabItemInfo();
                item.setData(nodeVo);
                itemList.add(item);
                if(nodeId == nodeVo.id){
                    selectedIndex = i;
                }
            }
        }
        tabAdapter.setItems(itemList);
        tabRecyclerView.setAdapter(tabAdapter);

        pagerAdapter.setNodes(result);
        viewPager.setAdapter(pagerAdapter);

        if(selectedIndex == -1){
            selectedIndex = 0;
        }
        // -1 as the old position means there is no earlier highlight to clear.
        tabAdapter.updateSelection(selectedIndex, -1);
        viewPager.setCurrentItem(selectedIndex, false);
    }

    @Override
    public void onClick(View v) {
        DalroRiaApplication.soundPlayer.loadSound(R.raw.press_icon, 2);
        switch (v.getId()) {
            case R.id.classify_back:
                if (!isActivityGone()) {
                    UTUtils.sendControlHit("page_xxykwarehouse", "returnclick", "a2h19.8261761.return.click");
                    getActivity().finish();
                }
                break;
        }
    }

    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int spacing;

        public SpaceItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = spacing;
        }
    }

    /**
     * A click on the current tab does nothing; otherwise the highlight and page move together
     * without animation.
     */
    @Override
    public void onTabClick(int position) {
        int oldSelectedIndex = tabAdapter.selectedPosition;
        if(position != oldSelectedIndex){
            tabAdapter.updateSelection(position,oldSelectedIndex);
            viewPager.setCurrentItem(position, false);
        }
    }

    @Override
    public void onRetry2() {
        showLoading();
        loadTree();
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void onPause() {
        super.onPause();
        AudioUtils.stopPlayback();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        audioWindow.unbindAudioService();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        audioWindow.bindAudioService();
    }

    public ClassifyPagerAdapter getPagerAdapter() {
        return pagerAdapter;
    }

    /**
     * Only the node on the current pager page triggers the sound, and audioPlayed limits it to
     * once per fragment instance.
     */
    public void onNodeSelected(long nodeId) {
        if (getPagerAdapter().getCurrentId() == nodeId ) {
            if(!audioPlayed) {
                audioPlayed = true;
                AudioUtils.playResource(DalroRiaApplication.mApp, R.raw.audio_pianku, (MediaPlayer.OnCompletionListener) null);
            }
        }
    }

    private boolean audioPlayed = false;

    /**
     * Success with no sub-nodes only hides the loading view; failure shows the no-network page
     * with a toast, or the failed page when the network is up.
     */
    private void loadTree() {
        if (loadingTree||isActivityGone()) {
            return;
        }
        loadingTree = true;
        ClassifyTreeDataMtopRequest treeMtopRequest = new ClassifyTreeDataMtopRequest(getContext(),channelId);
        treeMtopRequest.startRequest(new IMtopRequestCallBack<ClassifyNodeResult>() {
            @Override
            public void onResult(boolean b, ClassifyNodeResult data, int i) {
                loadingTree = false;
                if (isActivityGone()) {
                    return;
                }
                hideAllLoading();
                if (b) {
                    if (data != null && data.getResult() != null && data.getResult().subNodeList != null && !data.getResult().subNodeList.isEmpty()) {
                        showTabs(data.getResult().subNodeList);
                    }
                } else {
                    if (!com.dalroria.android.User.Utils.Util.isNetworkAvailable()) {
                        showNoNetworkPage();
                        Utils.showToastRes(R.string.none_network);
                    } else {
                        showFailedPage();
                    }
                }
            }
        });
    }
}
