/*
 * Lets the user pick one of four learning levels and then opens the learn detail page for a show.
 * onCreate reads showId and language from the launch URI and calls loadData, which fetches the
 * "english" levels. On success loadData stores them in LearnManager and initViewData binds the
 * first four to the four tiles and sends an exposure event for each. Tapping a tile calls
 * onLevelSelect, which records that level id and restyles the tiles. The confirm button calls
 * onConfirm, which saves the id, tracks the click and routes on.
 */
package com.dalroria.android.playback;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.yc.foundation.framework.network.MtopException;
import com.yc.foundation.framework.network.MtopResultCallback;
import com.yc.foundation.framework.network.MtopTask;
import com.yc.foundation.framework.network.dto.HLWBaseMtopPojo;
import com.yc.sdk.SdkServiceLocator;
import com.yc.sdk.base.activity.ChildBaseActivity;
import com.yc.sdk.business.learn.LearnLevel;
import com.yc.sdk.business.learn.LearnLevelQuery;
import com.yc.sdk.business.learn.LearnLevelStore;
import com.yc.sdk.business.learn.LearnManager;
import com.yc.sdk.module.route.RouterUtils;
import com.yc.sdk.util.ChildUtils;
import com.yc.sdk.util.UtTracker;
import com.youku.arch.v3.util.ColorUtil;
import com.dalroria.android.R;

import java.util.HashMap;
import java.util.List;

public class LearnGuideLevelActivity extends ChildBaseActivity {
    private View level1;
    private View level2;
    private View level3;
    private View level4;
    private TextView level1En;
    private TextView level1Zh;
    private TextView level2En;
    private TextView level2Zh;
    private TextView level3En;
    private TextView level3Zh;
    private TextView level4En;
    private TextView level4Zh;
    private View level1Select;
    private View level2Select;
    private View level3Select;
    private View level4Select;
    /**
     * Id of the chosen level; -1 means nothing has been picked yet, and onConfirm refuses to
     * continue in that case.
     */
    private long selectedLevel = -1;
    private String showId;
    private String language;

    /**
     * Server level ids for the four tiles, copied by initViewData from list positions 0 to 3 and
     * read by the tile click listeners when a tile is tapped.
     */
    private long level1Id;
    private long level2Id;
    private long level3Id;
    private long level4Id;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        pageFrame.enableStateView(true);
        pageFrame.enableTitleBar(true);
        setContentView(R.layout.activity_learn_level_guide);
        initView();
        // Puts the page in state 0 before the first request; the retry listener below sets the
        // same state before calling loadData again, so a retry takes the same path as the first
        // load.
        pageFrame.setState(0);
        pageFrame.getPageStateView().getAbnormalView().setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageFrame.setState(0);
                loadData();
            }
        });

        // showId and language come from the launch URI's query; either stays null when the intent,
        // its data or that parameter is missing, and onConfirm passes them on.
        Intent intent = getIntent();
        if (intent != null) {
            Uri uri = intent.getData();
            if (uri != null) {
                showId = uri.getQueryParameter("showId");
                language = uri.getQueryParameter("language");
            }
        }
        loadData();
    }

    /**
     * Binds each tile's container, English text, Chinese text and selection marker, and maps tile
     * clicks to positions 0 to 3. Each listener reads its level id field at click time, so a tap
     * uses whatever initViewData has stored by then.
     */
    private void initView() {
        level1 = findById(R.id.level1);
        level1En = (TextView) findById(R.id.level1_en);
        level1Zh = (TextView) findById(R.id.level1_zh);
        level1Select = findById(R.id.level1_select);
        level1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLevelSelect(0, level1Id);
            }
        });
        level2 = findById(R.id.level2);
        level2En = (TextView) findById(R.id.level2_en);
        level2Zh = (TextView) findById(R.id.level2_zh);
        level2Select = findById(R.id.level2_select);
        level2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLevelSelect(1, level2Id);
            }
        });
        level3 = findById(R.id.level3);
        level3En = (TextView) findById(R.id.level3_en);
        level3Zh = (TextView) findById(R.id.level3_zh);
        level3Select = findById(R.id.level3_select);
        level3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLevelSelect(2, level3Id);
            }
        });
        level4 = findById(R.id.level4);
        level4En = (TextView) findById(R.id.level4_en);
        level4Zh = (TextView) findById(R.id.level4_zh);
        level4Select = findById(R.id.level4_select);
        level4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLevelSelect(3, level4Id);
            }
        });
        findById(R.id.confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirm();
            }
        });
    }

    /**
     * Copies the first four entries of LearnManager's level list into the tiles; entries past the
     * fourth are ignored, and with fewer than four nothing is bound or tracked. handleLevels calls
     * it only after checking the same size condition.
     */
    private void initViewData(){
        List<LearnLevel> levels = LearnManager.getLevels();
        if(levels !=null && levels.size() >= 4) {
            level1En.setText(levels.get(0).levelEn);
            level1Zh.setText(levels.get(0).levelCn);
            level1Id = levels.get(0).levelId;
            level2En.setText(levels.get(1).levelEn);
            level2Zh.setText(levels.get(1).levelCn);
            level2Id = levels.get(1).levelId;
            level3En.setText(levels.get(2).levelEn);
            level3Zh.setText(levels.get(2).levelCn);
            level3Id = levels.get(2).levelId;
            level4En.setText(levels.get(3).levelEn);
            level4Zh.setText(levels.get(3).levelCn);
            level4Id = levels.get(3).levelId;
            // exposure tracking for each of the four levels
            for(int i=0;i<=3;i++) {
                // A fresh map per level, so each exposure carries only its own id; for example,
                // level id 12 gives levelN "12" and an spm ending in selectlevel_12.
                HashMap<String, String> utParams = new HashMap<>();
                utParams.put("levelN", String.valueOf(levels.get(i).levelId));
                utParams.put("spm", "a2h19.Page_Xkid_Playdetail_study_selectlevel.selectlevel_" + levels.get(i).levelId);
                UtTracker.sendExposure("Page_Xkid_Playdetail_study_selectlevel", "showcontent", utParams);
            }
        }
    }

    /**
     * Single-selection styling: all four tiles are first reset to the gray background, a hidden
     * marker and blue and dark text. The tile at position then gets the normal background, a
     * visible marker and white text. The reset clears whichever tile was chosen before. A position
     * outside 0 to 3 leaves every tile unselected while selectedLevel still changes.
     */
    private void onLevelSelect(int position, long levelId) {
        selectedLevel = levelId;
        level1.setBackground(ContextCompat.getDrawable(this, R.drawable.learn_level_guide_background_gray));
        level1Select.setVisibility(View.GONE);
        level1En.setTextColor(ColorUtil.parseColor("#ff3BA3FF"));
        level1Zh.setTextColor(ColorUtil.parseColor("#ff404454"));
        level2.setBackground(ContextCompat.getDrawable(this, R.drawable.learn_level_guide_background_gray));
        level2Select.setVisibility(View.GONE);
        level2En.setTextColor(ColorUtil.parseColor("#ff3BA3FF"));
        level2Zh.setTextColor(ColorUtil.parseColor("#ff404454"));
        level3.setBackground(ContextCompat.getDrawable(this, R.drawable.learn_level_guide_background_gray));
        level3Select.setVisibility(View.GONE);
        level3En.setTextColor(ColorUtil.parseColor("#ff3BA3FF"));
        level3Zh.setTextColor(ColorUtil.parseColor("#ff404454"));
        level4.setBackground(ContextCompat.getDrawable(this, R.drawable.learn_level_guide_background_gray));
        level4Select.setVisibility(View.GONE);
        level4En.setTextColor(ColorUtil.parseColor("#ff3BA3FF"));
        level4Zh.setTextColor(ColorUtil.parseColor("#ff404454"));
        switch (position) {
            case 0:
                level1.setBackground(ContextCompat.getDrawable(this, R.drawable.learn_level_guide_background_normal));
                level1Select.setVisibility(View.VISIBLE);
                level1En.setTextColor(ColorUtil.parseColor("#ffFFFFFF"));
                level1Zh.setTextColor(ColorUtil.parseColor("#ffFFFFFF"));
                break;
            case 1:
                level2.setBackground(ContextCompat.getDrawable(this, R.drawable.learn_level_guide_background_normal));
                level2Select.setVisibility(View.VISIBLE);
                level2En.setTextColor(ColorUtil.parseColor("#ffFFFFFF"));
                level2Zh.setTextColor(ColorUtil.parseColor("#ffFFFFFF"));
                break;
            case 2:
                level3.setBackground(ContextCompat.getDrawable(this, R.drawable.learn_level_guide_background_normal));
                level3Select.setVisibility(View.VISIBLE);
                level3En.setTextColor(ColorUtil.parseColor("#ffFFFFFF"));
                level3Zh.setTextColor(ColorUtil.parseColor("#ffFFFFFF"));
                break;
            case 3:
                level4.setBackground(ContextCompat.getDrawable(this, R.drawable.learn_level_guide_background_normal));
                level4Select.setVisibility(View.VISIBLE);
                level4En.setTextColor(ColorUtil.parseColor("#ffFFFFFF"));
                level4Zh.setTextColor(ColorUtil.parseColor("#ffFFFFFF"));
                break;
        }
    }

    /**
     * Requires a prior tile tap; without one it shows a tip and the user stays on this page.
     */
    private void onConfirm() {
        if (-1 == selectedLevel) {
            ChildUtils.showTips("请选择等级");
            return;
        }
        // The choice is persisted through LearnManager before the tracking and navigation that
        // follow.
        LearnManager.saveSelectedLevel(selectedLevel);

        HashMap<String, String> utParams = new HashMap<>();
        utParams.put("levelN", String.valueOf(selectedLevel));
        utParams.put("spm", "a2h19.Page_Xkid_Playdetail_study_selectlevel.selectlevel_" + selectedLevel);
        UtTracker.utControlClick("Page_Xkid_Playdetail_study_selectlevel", "click", utParams);

        // Builds the learn detail URI with showId and, only when present, language. It routes with
        // the flag set to true and then finishes this activity.
        Uri.Builder builder = Uri.parse("youku://child/detail_learn").buildUpon();
        builder.appendQueryParameter("showId", showId);
        if (language != null) {
            builder.appendQueryParameter("language", language);
        }
        RouterUtils.routeTo(this, builder.build().toString(), true);
        finish();
    }

    /**
     * Requests the "english" levels and handles the reply in the callback. The page goes to state
     * 2 when the call fails, the result is missing or fewer than four levels are stored. It goes
     * to state 3 once the tiles can be bound.
     */
    private void loadData() {
        SdkServiceLocator.getLearnLevel2("english", new MtopResultCallback() {
            @Override
            public void onFinish(boolean b, Object o, MtopTask mtopTask, MtopException e) {
                handleLevels(b, (HLWBaseMtopPojo<LearnLevelQuery>) o, mtopTask, e);
            }

            public void handleLevels(boolean b, HLWBaseMtopPojo<LearnLevelQuery> response, MtopTask mtopTask, MtopException e) {
                if (!b || response == null || response.getResult() == null) {
                    pageFrame.setState(2);
                    return;
                }
                LearnLevelQuery learnLevelQuery = response.getResult();
                // The server list is saved first and then read back through
                // LearnManager.getLevels, the same source initViewData uses. This way the size
                // check and the binding see the same list.
                LearnManager.saveLevels(learnLevelQuery.levels);
                List<LearnLevel> levels = LearnManager.getLevels();
                if (levels == null || levels.size() < 4) {
                    pageFrame.setState(2);
                } else {
                    pageFrame.setState(3);
                    initViewData();
                }
                // Runs for every non-null result whether or not four levels were available, so
                // LearnLevelStore is updated even when the page ends in state 2.
                LearnLevelStore.getInstance().updateLearnLevel(learnLevelQuery);
            }
        });
    }

    /**
     * Page name and SPM match the strings sent with this page's exposure and click events.
     */
    @NonNull
    @Override
    public String getUTPageName() {
        return "Page_Xkid_Playdetail_study_selectlevel";
    }

    @NonNull
    @Override
    public String getUTPageSPM() {
        return "a2h19.Page_Xkid_Playdetail_study_selectlevel";
    }

    @Override
    public HashMap<String, String> getUTPageArgs() {
        return null;
    }
}
