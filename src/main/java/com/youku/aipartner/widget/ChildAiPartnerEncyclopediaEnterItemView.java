/*
 * A bubble item that shows one of three entries: a knowledge topic, a cartoon bubble or a fixed
 * search entry. Each bind method sets the image, the title and a tracking tag, and records which
 * kind was bound in currentItemType. The child views are looked up in onFinishInflate, so the view
 * must be inflated from XML before any bind is called.
 */
package com.youku.aipartner.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.taobao.phenix.request.c_2;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.youku.aipartner.dto.HomeDetailDto;
import com.youku.aipartner.utils.TrackUtils;
import com.youku.resource.widget.YKTextView;
import com.dalroria.android.R;

import java.util.HashMap;
import java.util.Random;

public class ChildAiPartnerEncyclopediaEnterItemView extends LinearLayout {

    /**
     * Records which bind method ran last on this view.
     */
    private ItemType currentItemType;

    public ChildAiPartnerEncyclopediaEnterItemView(@NonNull Context context) {
        super(context);
    }

    public ChildAiPartnerEncyclopediaEnterItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ChildAiPartnerEncyclopediaEnterItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private TUrlImageView ykImageView;
    private YKTextView ykTextView;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // These views are found only here, so building the view in code without inflating leaves
        // them null for the bind methods.
        ykImageView = findViewById(R.id.child_encyclopedia_item_img);
        ykTextView = findViewById(R.id.child_encyclopedia_item_title);
    }

    /**
     * Picks one of two bubble backgrounds at random on each bind. The spm suffix is 1-based:
     * pointIndex 0 gives "a2h05.28793402.pop.baike1", and topic.sort goes into track_info. topic
     * must be non-null.
     */
    public void bindData(int pointIndex, HomeDetailDto.IPKnowledgeDTO topic){

        int i = new Random().nextInt(2);
        if (i == 0) {
            ykImageView.setBackgroundResource(R.drawable.child_home_wiki_bubble_1);
        } else {
            ykImageView.setBackgroundResource(R.drawable.child_home_wiki_bubble_2);
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("arg1", "a2h05.28793402");
        map.put("spm", "a2h05.28793402.pop.baike" + (pointIndex + 1));
        JSONObject trackDot = new JSONObject();
        trackDot.put("baikehuati", topic.sort);
        map.put("track_info", trackDot.toJSONString());
        TrackUtils.setTrackerTag(this, map);



        ykImageView.setImageUrl(topic.bubbleImage);
        ykTextView.setText(topic.topicTitle);

        this.currentItemType = ItemType.TOPIC;
    }

    public void bindData(HomeDetailDto.IPCartoonBubbleDTO carton){
        TrackUtils.setTrackerTagWithSpm(this, "a2h05.28793402", "a2h05.28793402.pop.kandonghua");
        // The placeholder and error images set here are not reset by the other bind methods, so
        // they stay set for later binds of the same view.
        ykImageView.setPlaceHoldImageResId(R.drawable.child_home_wiki_bubble_1);
        ykImageView.setErrorImageResId(R.drawable.child_home_wiki_bubble_1);
        ykImageView.setImageUrl(carton.cartoonBubbleImage);
        ykTextView.setText(carton.title);

        this.currentItemType = ItemType.CARTON;
        // Clears any random bubble background left by a topic bind when the view is reused.
        ykImageView.setBackground(null);
    }

    public void bindSearchData(){
        TrackUtils.setTrackerTagWithSpm(this, "a2h05.28793402", "a2h05.28793402.pop.sousuo");
        // Uses a drawable resource passed through c_2.n instead of a remote URL, with a fixed
        // title, and clears the background just as the cartoon bind does.
        ykImageView.setImageUrl(c_2.n(R.drawable.child_home_search_btn));
        ykTextView.setText("去搜索");
        this.currentItemType = ItemType.SEARCH;
        ykImageView.setBackground(null);
    }

    public enum ItemType{
        TOPIC,
        CARTON,
        SEARCH
    }
}
