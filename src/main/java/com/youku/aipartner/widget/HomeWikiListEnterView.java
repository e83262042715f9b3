/*
 * An entry tile with an image above a title. setData fills it for one of three EnterType values,
 * each with its own text, image and tracker tag.
 */
package com.youku.aipartner.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.taobao.phenix.request.c_2;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.youku.aipartner.utils.TrackUtils;
import com.dalroria.android.R;

import java.util.HashMap;

public class HomeWikiListEnterView extends LinearLayout {
    private TUrlImageView tUrlImageView;
    private TextView textView;

    public HomeWikiListEnterView(Context context) {
        this(context, null);
    }

    public HomeWikiListEnterView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public HomeWikiListEnterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    private void initView() {
        setOrientation(VERTICAL);
        // Inflates with attachToRoot true, so the layout's views become children of this
        // LinearLayout before findViewById runs.
        LayoutInflater.from(getContext()).inflate(R.layout.child_ai_wiki_layout, this, true);
        tUrlImageView = findViewById(R.id.wiki_img);
        textView = findViewById(R.id.wiki_title);
    }

    private EnterType enterType;

    public void setData(EnterType enterType, String title, String img) {
        this.enterType = enterType;
        HashMap<String, String> map = new HashMap<>();
        // A null enterType makes the switch throw NullPointerException. Only TELL_STORY uses the
        // title and img arguments: an empty or null title falls back to a built-in label, and img
        // is set as given. The other two cases ignore both and show a fixed label and a drawable
        // resource passed through c_2.n. The map is filled per case and attached with
        // TrackUtils.setTrackerTag.
        switch (enterType) {
            case TELL_STORY:
                if (!TextUtils.isEmpty(title)) {
                    textView.setText(title);
                } else {
                    textView.setText("讲故事");
                }
                tUrlImageView.setImageUrl(img);

                map.put("arg1", "a2h05.28793402");
                map.put("spm", "a2h05.28793402.module.gushiwu");
                TrackUtils.setTrackerTag(this, map);
                break;
            case WIKI_LIST:
                tUrlImageView.setImageUrl(c_2.n(R.drawable.home_enter_wiki_list));
                textView.setText("学百科");

                map.put("arg1", "a2h05.28793402");
                map.put("spm", "a2h05.28793402.pop.xuebaike");
                TrackUtils.setTrackerTag(this, map);
                break;
            case SEE_CARTON:
                tUrlImageView.setImageUrl(c_2.n(R.drawable.home_enter_see_cartoon));
                textView.setText("看动画");

                map.put("arg1", "a2h05.28793402");
                map.put("spm", "a2h05.28793402.pop.kandonghua");
                TrackUtils.setTrackerTag(this, map);
                break;
        }
    }

    /**
     * 入口列表
     */
    public enum EnterType {
        WIKI_LIST,
        SEE_CARTON,
        TELL_STORY
    }
}
