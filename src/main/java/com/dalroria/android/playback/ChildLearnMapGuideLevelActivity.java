/*
 * Guides the user to pick a starting English learning level on a cover-flow banner before moving
 * on to the learn-map IP page. onCreate first checks LearnLevelStore, and when a lesson IP and a
 * level are already selected it hands the detail URL to Nav and finishes without building any
 * views. Otherwise it wires the views, and loadData fetches the level query, saves it to the
 * store, picks the start index and fills the adapter on the main thread. The fields selectIndex,
 * learnLevel and learnLevelQuery are shared by the selection listener, the arrow clicks and the
 * confirm button; confirm opens the IP page with request code 1000, and the activity finishes when
 * result 1001 comes back.
 */
package com.dalroria.android.playback;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.nav.Nav;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.yc.foundation.framework.network.MtopException;
import com.yc.foundation.framework.network.MtopResultCallback;
import com.yc.foundation.framework.network.MtopTask;
import com.yc.foundation.framework.network.dto.HLWBaseMtopPojo;
import com.yc.sdk.SdkServiceLocator;
import com.yc.sdk.base.activity.ChildBaseActivity;
import com.yc.sdk.business.learn.LearnIp;
import com.yc.sdk.business.learn.LearnLevel;
import com.yc.sdk.business.learn.LearnLevelIp;
import com.yc.sdk.business.learn.LearnLevelQuery;
import com.yc.sdk.business.learn.LearnLevelStore;
import com.yc.sdk.business.learn.LearnManager;
import com.yc.sdk.util.UtTracker;
import com.dalroria.android.R;
import com.dalroria.android.adapter.ViewPagerLevleAdapter;
import com.dalroria.android.widget.coverflow.CoverFlowLayoutManger;

import java.util.HashMap;
import java.util.List;

public class ChildLearnMapGuideLevelActivity extends ChildBaseActivity implements View.OnClickListener {
    private static transient /* synthetic */ IpChange $ipChange;
    private RecyclerView learnLevelBannerViewPager;
    private CoverFlowLayoutManger layoutManager;
    private ViewPagerLevleAdapter adapter;
    /**
     * Index of the level in focus; it is written by loadData, setArrowVisible and the arrow
     * clicks.
     */
    private int selectIndex = 0;
    /**
     * Set only from a successful loadData response, and setArrowVisible reads it, so both arrows
     * stay hidden until data arrives.
     */
    private List<LearnLevel> levels;
    private LearnLevelQuery learnLevelQuery;
    private View rightArrow;
    private View leftArrow;
    private TextView chatTv;
    private TUrlImageView chatIp;
    /**
     * First learnIp whose scene is learnCourses, or null; it is passed unchanged as ipDto on
     * confirm.
     */
    private LearnIp targetIp;
    /**
     * Level in focus: it may come from the store in onCreate, is then replaced by loadData and by
     * each banner selection, and confirm reads levelEn from it.
     */
    private LearnLevel learnLevel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // When AndroidInstantRuntime.support finds a handler on $ipChange for this key, the call
        // goes to ipc$dispatch and the body below is skipped; the methods below open with the same
        // check under their own keys.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12810")) {
            change.ipc$dispatch("12810", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        learnLevelQuery = LearnLevelStore.getInstance().getQuery();
        LearnLevelIp ip = LearnLevelStore.getInstance().getSelectedLessonIp();
        learnLevel = LearnLevelStore.getInstance().getSelectedLevel();
        // Skips the guide when the store already holds both a selected lesson IP and a selected
        // level; this runs before setContentView, so the activity finishes with no views built and
        // nothing loaded.
        if (ip != null && learnLevel != null) {
            Nav.a(this).aR("youkukids://child/learn_map_detail");
            finish();
            return;
        }
        pageFrame.enableTitleBar(true);
        pageFrame.enableStateView(true);
        setContentView(R.layout.activity_child_learn_map_level_guide);
        // State 0 is set before the first load and again by the retry listener; loadData later
        // moves it to 3 on success or to 2 on failure.
        pageFrame.setState(0);
        pageFrame.getPageStateView().getAbnormalView().setRetryListener(new View.OnClickListener() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "22421")) {
                    change.ipc$dispatch("22421", new Object[]{this, v});
                    return;
                }
                pageFrame.setState(0);
                loadData();
            }
        });
        // initView must run before loadData, since the success path calls setArrowVisible and
        // loadIpInfo, which use the arrow and chat views it looks up.
        initView();
        learnLevelBannerViewPager = (RecyclerView) findById(R.id.banner_view);
        adapter = new ViewPagerLevleAdapter();
        // The RecyclerView's layout manager must be a CoverFlowLayoutManger, or this cast
        // fails.
        layoutManager = (CoverFlowLayoutManger) learnLevelBannerViewPager.getLayoutManager();
        learnLevelBannerViewPager.setAdapter(adapter);
        layoutManager.setOnSelectedListener(new CoverFlowLayoutManger.OnSelected() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void onItemSelected(int position) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "23191")) {
                    change.ipc$dispatch("23191", new Object[]{this, position});
                    return;
                }
                // The position is taken modulo the list size, so a position past the end wraps:
                // with 5 levels, position 7 selects index 2. setArrowVisible then stores that
                // index in selectIndex.
                if (learnLevelQuery != null && learnLevelQuery.levels != null) {
                    learnLevel = learnLevelQuery.levels.get(position % learnLevelQuery.levels.size());
                    setArrowVisible(position % learnLevelQuery.levels.size());
                }
            }
        });
        loadData();
    }

    /**
     * This activity is the click listener for both arrows and the confirm button, and onClick
     * tells them apart by view id.
     */
    private void initView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12741")) {
            change.ipc$dispatch("12741", new Object[]{this});
            return;
        }
        rightArrow = findById(R.id.lexue_map_right_arrow);
        rightArrow.setOnClickListener(this);
        leftArrow = findById(R.id.lexue_map_left_arrow);
        leftArrow.setOnClickListener(this);
        findById(R.id.lexue_map_guide_confirm).setOnClickListener(this);
        chatTv = (TextView) findById(R.id.lexue_map_chat_tv);
        chatIp = (TUrlImageView) findById(R.id.lexue_map_chat_ip);
    }

    /**
     * Requests the english level query through SdkServiceLocator.getLearnLevel2. The callback
     * changes views only inside runOnUiThread, so that work runs on the main thread whichever
     * thread calls onFinish.
     */
    public void loadData() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12743")) {
            change.ipc$dispatch("12743", new Object[]{this});
            return;
        }
        SdkServiceLocator.getLearnLevel2("english", new MtopResultCallback() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void onFinish(boolean success, Object result, MtopTask task, MtopException error) {
                // Casts the untyped result to the expected wrapper; a non-null result of another
                // type fails here with ClassCastException.
                handleLevelQuery(success, (HLWBaseMtopPojo<LearnLevelQuery>) result, task, error);
            }

            public void handleLevelQuery(boolean success, final HLWBaseMtopPojo<LearnLevelQuery> result, MtopTask task, MtopException error) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "23225")) {
                    change.ipc$dispatch("23225", new Object[]{this, success, result, task, error});
                    return;
                }
                // Success needs a true flag, a non-null result and a non-empty levels list;
                // anything else, including an empty list, falls through to the failure state.
                if (success && result != null && result.getResult() != null
                        && result.getResult().levels != null && !result.getResult().levels.isEmpty()) {
                    final LearnLevelQuery query = result.getResult();
                    learnLevelQuery = query;
                    levels = learnLevelQuery.levels;
                    // The query is saved to LearnLevelStore before the main-thread work, whose
                    // redirect check also goes through the store.
                    LearnLevelStore.getInstance().save(learnLevelQuery);
                    boolean hasSelect = false;
                    // Pick the start level in order: the first level the response flags as
                    // selected, else the level whose levelId matches LearnManager's selected
                    // level. Else selectIndex keeps its earlier value if still in range, otherwise 0.
                    if (ChildLearnMapGuideLevelActivity.this.levels != null) {
                        for (int i = 0; i < ChildLearnMapGuideLevelActivity.this.levels.size(); i++) {
                            if (ChildLearnMapGuideLevelActivity.this.levels.get(i).selected) {
                                selectIndex = i;
                                hasSelect = true;
                                break;
                            }
                        }
                        if (!hasSelect) {
                            LearnLevel selected = LearnManager.getSelectedLevel();
                            if (selected != null) {
                                for (int i = 0; i < ChildLearnMapGuideLevelActivity.this.levels.size(); i++) {
                                    if (ChildLearnMapGuideLevelActivity.this.levels.get(i).levelId == selected.levelId) {
                                        selectIndex = i;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    if (selectIndex >= query.levels.size()) {
                        selectIndex = 0;
                    }
                    // learnLevel is set on the callback's thread before the Runnable below reads
                    // it.
                    learnLevel = query.levels.get(selectIndex);
                    runOnUiThread(new Runnable() {
                        private static transient /* synthetic */ IpChange $ipChange;

                        @Override
                        public void run() {
                            IpChange change = $ipChange;
                            if (AndroidInstantRuntime.support(change, "22860")) {
                                change.ipc$dispatch("22860", new Object[]{this});
                                return;
                            }
                            // A second redirect check on the fresh data: when the store finds a
                            // selected level in this query and a selected lesson IP for
                            // learnLevel, the detail page opens and the banner is never filled.
                            if (LearnLevelStore.getInstance().findSelectedLevel(query) != null
                                    && LearnLevelStore.getInstance().findSelectedLessonIp(learnLevel) != null) {
                                Nav.a(ChildLearnMapGuideLevelActivity.this).aR("youkukids://child/learn_map_detail");
                                finish();
                                return;
                            }
                            pageFrame.setState(3);
                            // The adapter gets the data and is refreshed before scrollToPosition,
                            // so the target position exists when the banner scrolls to it.
                            adapter.setData(query.levels);
                            adapter.notifyDataSetChanged();
                            layoutManager.scrollToPosition(selectIndex);
                            HashMap<String, String> params = new HashMap<>();
                            params.put("levelN", learnLevel.levelEn);
                            params.put("spm", "a2h19.Page_Xkid_Growthmap_selectlevel.selectlevel.button");
                            UtTracker.sendExposure("Page_Xkid_Growthmap_selectlevel", "showcontent", params);
                            // Arrow visibility is set directly for the chosen start index after
                            // the scroll.
                            setArrowVisible(selectIndex);
                            loadIpInfo();
                        }
                    });
                    return;
                }
                // Failure path: only the page state changes, to 2. levels, learnLevelQuery and the
                // banner keep any earlier values, and the retry listener can load again.
                runOnUiThread(new Runnable() {
                    private static transient /* synthetic */ IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "14071")) {
                            change.ipc$dispatch("14071", new Object[]{this});
                            return;
                        }
                        pageFrame.setState(2);
                    }
                });
            }
        });
    }

    /**
     * Shows the left arrow unless position is the first index, and the right arrow unless it is
     * the last, using INVISIBLE so the layout keeps its space. With 3 levels, position 0 shows
     * right only, 1 shows both and 2 shows left only; with 0 or 1 levels, or before levels is
     * loaded, both stay hidden. It also records position as selectIndex.
     */
    private void setArrowVisible(int position) {
        boolean showLeft = false;
        boolean showRight = false;
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12815")) {
            change.ipc$dispatch("12815", new Object[]{this, position});
            return;
        }
        if (levels != null && levels.size() > 1) {
            if (position != 0) {
                showLeft = true;
            }
            if (position != levels.size() - 1) {
                showRight = true;
            }
        }
        selectIndex = position;
        leftArrow.setVisibility(showLeft ? View.VISIBLE : View.INVISIBLE);
        rightArrow.setVisibility(showRight ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Fills the chat text and image from the first learnCourses IP; when none is found, the chat
     * views keep their layout content and targetIp is null.
     */
    private void loadIpInfo() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12746")) {
            change.ipc$dispatch("12746", new Object[]{this});
            return;
        }
        targetIp = findTargetIp();
        if (targetIp != null) {
            chatTv.setText(targetIp.promptText);
            chatIp.setImageUrl(targetIp.ip);
        }
    }

    @Override
    public void onClick(View v) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12803")) {
            change.ipc$dispatch("12803", new Object[]{this, v});
            return;
        }
        // Each arrow click moves one step within 0 to size-1 and then updates selectIndex itself,
        // with no wrapping at the ends; with 4 levels and selectIndex 3, the right arrow does
        // nothing.
        if (v.getId() == R.id.lexue_map_right_arrow) {
            if (learnLevelQuery != null && learnLevelQuery.levels != null && (selectIndex + 1) < learnLevelQuery.levels.size()) {
                layoutManager.smoothScrollToPosition(learnLevelBannerViewPager, null, selectIndex + 1);
                selectIndex++;
            }
        } else if (v.getId() == R.id.lexue_map_left_arrow) {
            if (learnLevelQuery != null && learnLevelQuery.levels != null && (selectIndex - 1) >= 0) {
                layoutManager.smoothScrollToPosition(learnLevelBannerViewPager, null, selectIndex - 1);
                selectIndex--;
            }
        } else if (v.getId() == R.id.lexue_map_guide_confirm) {
            // Confirm reads learnLevel.levelEn and sends learnLevel and targetIp (which may be
            // null) as the serializable extras levelDto and ipDto; request code 1000 pairs with
            // the check in onActivityResult.
            HashMap<String, String> params = new HashMap<>();
            params.put("levelN", learnLevel.levelEn);
            params.put("spm", "a2h19.Page_Xkid_Growthmap_selectlevel.selectlevel.button");
            UtTracker.utControlClick("Page_Xkid_Growthmap_selectlevel", "click", params);
            Bundle bundle = new Bundle();
            bundle.putSerializable("levelDto", learnLevel);
            bundle.putSerializable("ipDto", targetIp);
            Nav.a(this).a(bundle).b(1000).aR("youkukids://child/learn_map_ip");
        }
    }

    /**
     * Returns the first IP in learnIps whose scene equals learnCourses, ignoring case, or null
     * when the query, its list or a match is missing; a null scene does not match.
     */
    private LearnIp findTargetIp() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12721")) {
            return (LearnIp) change.ipc$dispatch("12721", new Object[]{this});
        }
        if (learnLevelQuery == null || learnLevelQuery.learnIps == null || learnLevelQuery.learnIps.isEmpty()) {
            return null;
        }
        for (LearnIp ip : learnLevelQuery.learnIps) {
            if ("learnCourses".equalsIgnoreCase(ip.scene)) {
                return ip;
            }
        }
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12793")) {
            change.ipc$dispatch("12793", new Object[]{this, requestCode, resultCode, data});
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Only result 1001 for request 1000 closes the guide; any other result leaves it open so a
        // level can be picked again.
        if (resultCode == 1001 && requestCode == 1000) {
            finish();
        }
    }

    @Override
    public HashMap<String, String> getUTPageArgs() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12726")) {
            return (HashMap) change.ipc$dispatch("12726", new Object[]{this});
        }
        // No extra page arguments are supplied for tracking.
        return null;
    }

    @NonNull
    @Override
    public String getUTPageName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12731")) {
            return (String) change.ipc$dispatch("12731", new Object[]{this});
        }
        // This page name matches the one used with the exposure and click events in this class.
        return "Page_Xkid_Growthmap_selectlevel";
    }

    @NonNull
    @Override
    public String getUTPageSPM() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12736")) {
            return (String) change.ipc$dispatch("12736", new Object[]{this});
        }
        return "a2h19.Page_Xkid_Growthmap_selectlevel";
    }
}
