/*
 * View holder for one autocomplete suggestion: it shows the word with chosen characters colored
 * and stores the DTO as the row's tag. When the adapter's tag is an IUtPageFragment, each bind
 * sets the common tracking data, builds the tracking data and sends an exposure event straight
 * away. needExpose returns false, and this class sends exposure only from bindView.
 */
package com.yc.module.common.searchv2;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.yc.module.common.R;
import com.yc.module.common.newsearch.dto.AssociationalWordDTO;
import com.yc.sdk.base.adapter.ChildBaseViewHolder;
import com.yc.sdk.base.adapter.CommonAdapter;
import com.yc.sdk.base.ut.IUtPageFragment;
import com.yc.sdk.base.ut.UtExposureReporter;

public class SearchSuggestViewHolderV2 extends ChildBaseViewHolder<AssociationalWordDTO> {
    private TextView mTitleView;

    @Override
    public int itemViewId() {
        return R.layout.search_suggest_item_v2;
    }

    @Override
    public void afterViewCreated() {
        mTitleView = (TextView) findById(R.id.title);
    }

    @Override
    public void bindView(AssociationalWordDTO content, CommonAdapter adapter) {
        if (adapter != null && adapter.getTag() instanceof IUtPageFragment) {
            setCommonUtData(((IUtPageFragment) adapter.getTag()).getUtCommonData());
            buildUtData();
            UtExposureReporter.sendUtExposure(getControlName(), getUtPageName(), getmUtData());
        }
        mTitleView.setText(processText());
        view.setTag(content);
    }

    // Colors every highlighted character of the suggested word
    private SpannableString processText() {
        // Returns null for a missing or empty word, which clears the text.
        if (content != null && !TextUtils.isEmpty(content.associationalWord)) {
            SpannableString spannable = new SpannableString(content.associationalWord);
            // Each index colors exactly one character, the range from index to index plus one.
            if (content.highlightIndex != null && content.highlightIndex.length > 0) {
                for (int i = 0; i < content.highlightIndex.length; i++) {
                    // Indexes at or past the word's end are skipped, e.g. "abc" with indexes 0 and
                    // 5 colors only "a".
                    if (content.associationalWord.length() > content.highlightIndex[i]) {
                        // A fresh span per character is needed, since setting the same span object
                        // again would move it instead of adding a second one.
                        ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.search_suggest_high_light_v2));
                        spannable.setSpan(colorSpan, content.highlightIndex[i], content.highlightIndex[i] + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
            return spannable;
        }
        return null;
    }

    @Override
    public String getControlName() {
        return "exp_searchbox_word";
    }

    @Override
    public String getSpm() {
        if (mUtCommonData != null) {
            // The suffix is the 1-based position, e.g. viewPosition 0 ends in "searchbox_word.1".
            return mUtCommonData.getString("spm") + "." + "searchbox_word" + "." + (viewPosition + 1);
        }
        return null;
    }

    @Override
    public JSONObject getTrackInfo() {
        JSONObject pageProperitles = super.getTrackInfo();
        if (pageProperitles == null) {
            pageProperitles = new JSONObject();
        }
        // Keywords are added only for a non-empty word; otherwise the base track info is returned
        // unchanged.
        if (content != null && !TextUtils.isEmpty(content.associationalWord)) {
            JSONArray words = new JSONArray();
            words.add(content.associationalWord);
            pageProperitles.put("keywords", words);
        }
        return pageProperitles;
    }

    @Override
    public boolean needExpose() {
        return false;
    }
}
