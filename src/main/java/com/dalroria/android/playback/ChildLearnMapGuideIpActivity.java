/*
 * Lets the user pick one character from the list carried by a learning level, then submits that
 * choice together with the level. onCreate reads the level and character extras from the Intent,
 * fills a cover-flow RecyclerView and scrolls it to the starting entry. After that, swipes
 * reported by the layout manager and taps on the arrow buttons both keep learnLevelIp and
 * selectIndex in step, and they set which arrows are visible. The confirm button sends a click
 * event and the request; on success the activity records the level, returns result code 1001,
 * finishes and opens the map detail route.
 */
package com.dalroria.android.playback;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.nav.Nav;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.yc.foundation.framework.network.MtopException;
import com.yc.foundation.framework.network.MtopResultCallback;
import com.yc.foundation.framework.network.MtopTask;
import com.yc.foundation.framework.network.dto.HLWBaseMtopPojo;
import com.yc.foundation.util.AppInfo2;
import com.yc.sdk.SdkServiceLocator;
import com.yc.sdk.base.activity.ChildBaseActivity;
import com.yc.sdk.business.learn.LearnIp;
import com.yc.sdk.business.learn.LearnLevel;
import com.yc.sdk.business.learn.LearnLevelIp;
import com.yc.sdk.business.learn.LearnLevelSelect;
import com.yc.sdk.business.learn.LearnManager;
import com.yc.sdk.util.UtTracker;
import com.dalroria.android.R;
import com.dalroria.android.adapter.ViewPagerIpAdapter;
import com.dalroria.android.widget.coverflow.CoverFlowLayoutManger;
import com.youku.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;

public class ChildLearnMapGuideIpActivity extends ChildBaseActivity implements View.OnClickListener {
    private RecyclerView viewPager2;
    private ViewPagerIpAdapter adapter;
    private List<LearnLevelIp> lessonIps;
    private View rightArrow;
    private View leftArrow;
    private TUrlImageView chatIp;
    private TextView chatTv;

    /**
     * The entry that confirm will submit; it stays null when the Intent brings no usable list, so
     * confirm does nothing.
     */
    private LearnLevelIp learnLevelIp;
    /**
     * Shared position used by the arrow taps and rewritten by setArrowVisible on every selection.
     */
    private int selectIndex = 0;
    private LearnLevel learnLevel;
    private LearnIp learnIp;
    private CoverFlowLayoutManger layoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageFrame.setState(0);
        pageFrame.enableTitleBar(true);
        setContentView(R.layout.activity_child_learn_map_ip_guide);
        pageFrame.setState(3);
        initView();

        viewPager2 = findById(R.id.banner_view);
        adapter = new ViewPagerIpAdapter();
        // The cast requires the layout to give banner_view a CoverFlowLayoutManger, because the
        // listener below uses it even when the Intent has no data.
        layoutManager = (CoverFlowLayoutManger) viewPager2.getLayoutManager();
        viewPager2.setAdapter(adapter);

        Intent intent = getIntent();
        // Both serializable extras must be present together; if either is missing, no list is
        // loaded and learnIp stays null, so loadIpInfo also skips.
        if(intent != null && getIntent().getExtras() != null
                && getIntent().getExtras().getSerializable("levelDto") != null
                && getIntent().getExtras().getSerializable("ipDto") != null){
            learnLevel = (LearnLevel) intent.getSerializableExtra("levelDto");
            learnIp = (LearnIp) intent.getSerializableExtra("ipDto");

            if(learnLevel != null){
                lessonIps = learnLevel.lessonIps;

                if(lessonIps != null && !lessonIps.isEmpty()){
                    selectIndex = getSelectIndex();
                    adapter.setData(lessonIps);
                    adapter.notifyDataSetChanged();
                    // The starting entry is shown before learnLevelIp and the arrows are set from
                    // that same index, so the view, the selection and the arrows agree.
                    layoutManager.scrollToPosition(selectIndex);
                    learnLevelIp = lessonIps.get(selectIndex);

                    setArrowVisible(selectIndex);

                    HashMap<String, String> args = new HashMap<>();
                    args.put("levelN", learnLevel.levelEn);
                    args.put("IP_name",learnLevelIp.ipName);
                    args.put("spm", "a2h19.Page_Xkid_Growthmap_selectIP.selectIP.button");
                    // The exposure event fires only when a non-empty list was shown.
                    UtTracker.sendExposure("Page_Xkid_Growthmap_selectIP", "showcontent", args);
                }
            }
        }

        layoutManager.setOnSelectedListener(new CoverFlowLayoutManger.OnSelected() {
            @Override
            public void onItemSelected(int position) {
                if (lessonIps != null) {
                    // The modulo keeps the list index in range for any non-negative position the
                    // layout manager reports.
                    learnLevelIp = lessonIps.get(position % lessonIps.size());
                    setArrowVisible(position % lessonIps.size());
                }
            }
        });
        loadIpInfo();
    }

    /**
     * Besides toggling the arrows, this stores position into selectIndex, so every swipe updates
     * the base index the arrow taps step from. With size 3, position 0 shows only the right arrow,
     * 1 shows both and 2 shows only the left.
     */
    private void setArrowVisible(int position){
        if(lessonIps == null){
            leftArrow.setVisibility(View.INVISIBLE);
            rightArrow.setVisibility(View.INVISIBLE);
        }else{

            int size = lessonIps.size();
            selectIndex = position;

            // A single entry or an empty list has nowhere to scroll, so both arrows hide.
            if(size <= 1){
                leftArrow.setVisibility(View.INVISIBLE);
                rightArrow.setVisibility(View.INVISIBLE);
            }else{

                leftArrow.setVisibility(position>0 ? View.VISIBLE : View.INVISIBLE);
                rightArrow.setVisibility(position < size - 1 ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }

    // The selected entry wins, else the first default entry, else the first one.
    private int getSelectIndex(){
        // With entries [default, selected], i=0 sets -1 to 0 through the default check, then i=1
        // sets 1 and breaks, so 1 is returned.
        int selectIndex = -1;
        for(int i=0;i < lessonIps.size(); i++){
            LearnLevelIp ip = lessonIps.get(i);
            if(ip.selected){
                selectIndex = i;
                break;
            }

            // The -1 check means that only the first default entry counts.
            if(selectIndex == -1 && ip.isDefault){
                selectIndex = i;
            }
        }

        // Maps "nothing matched" (-1) to the first entry.
        return Math.max(selectIndex, 0);
    }

    private void loadIpInfo(){
        if(learnIp != null){
            // The level is read without a null check, which relies on onCreate loading learnIp
            // only after both extras were found.
            chatTv.setText(String.format("您选择了%s，继续选择喜欢的明星~",learnLevel.levelEn));
            chatIp.setImageUrl(learnIp.ip);
        }
    }

    private void initView() {
        rightArrow = findById(R.id.lexue_map_right_arrow);
        rightArrow.setOnClickListener(this);
        leftArrow = findById(R.id.lexue_map_left_arrow);
        leftArrow.setOnClickListener(this);
        findById(R.id.lexue_map_guide_confirm).setOnClickListener(this);
        chatTv = findById(R.id.lexue_map_chat_tv);
        chatIp = findById(R.id.lexue_map_chat_ip);
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.lexue_map_right_arrow){
            // The bound check keeps the target within 0..size-1, and selectIndex is changed right
            // away, so the next tap steps from the new target.
            if (lessonIps != null && selectIndex + 1 < lessonIps.size()) {
                layoutManager.smoothScrollToPosition(viewPager2, null, selectIndex + 1);
                selectIndex++;
            }
        } else if(view.getId() == R.id.lexue_map_left_arrow){
            if(lessonIps != null && selectIndex - 1 >= 0){
               layoutManager.smoothScrollToPosition(viewPager2,null, selectIndex-1);
                selectIndex--;
            }
        }  else if(view.getId() == R.id.lexue_map_guide_confirm){
            // Nothing is tracked or sent until a level and an entry are both known.
            if(learnLevel == null || learnLevelIp == null){
                return;
            }
            HashMap<String, String> args = new HashMap<>();
            args.put("levelN", learnLevel.levelEn);
            args.put("IP_name", learnLevelIp.ipName);
            args.put("spm", "a2h19.Page_Xkid_Growthmap_selectIP.selectIP.button");

            UtTracker.utControlClick("Page_Xkid_Growthmap_selectIP", "click", args);
            uploadUserInfo();
        }
    }

    private void uploadUserInfo(){
        pageFrame.setState(0);
        pageFrame.setState(0);

        // Sends the subject key, the level and the chosen entry's id; the callback decides between
        // the failure path and the success path.
        SdkServiceLocator.selectLearnLevel2("english", learnLevel.levelId, learnLevelIp.ipId, learnLevel.levelEn, new MtopResultCallback() {
            @Override
            public void onFinish(boolean isSuc, Object any, MtopTask mtopTask, MtopException mtopException) {
                // The untyped result is cast to the pojo type before it is checked.
                handleResult(isSuc, (HLWBaseMtopPojo)any, mtopTask, mtopException);
            }

            public void handleResult(boolean isSuc, final HLWBaseMtopPojo<LearnLevelSelect> mtopDataPojo, MtopTask mtopTask, MtopException mtopException) {
                // A missing pojo or a missing result counts as a failure just like an unsuccessful
                // call.
                if (!isSuc || mtopDataPojo == null || mtopDataPojo.getResult() == null) {
                    // UI work is posted with runOnUiThread, so it runs on the main thread whatever
                    // thread delivers the callback.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pageFrame.setState(3);
                            ToastUtils.showToast(AppInfo2.getApplication(), "请求失败，请重试");
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pageFrame.setState(3);
                            // The selected level is recorded before the result code is set and the
                            // screen closes.
                            LearnManager.initSelectedLevel(learnLevel.levelId);
                            setResult(1001);
                            finish();
                            Nav.a(ChildLearnMapGuideIpActivity.this).aR("youkukids://child/learn_map_detail");
                        }
                    });
                }
            }
        });
    }

    @Override
    public HashMap<String, String> getUTPageArgs() {
        // No extra page arguments are supplied for analytics.
        return null;
    }

    @NonNull
    @Override
    public String getUTPageName() {
        // Matches the page name used by the exposure and click events above.
        return "Page_Xkid_Growthmap_selectIP";
    }

    @NonNull
    @Override
    public String getUTPageSPM() {
        return "a2h19.Page_Xkid_Growthmap_selectIP";
    }
}
