/*
 * Renders one search-suggestion row. bindView sets the title to the styled text from processText,
 * forces the base text color, and stores the bound DTO as the row view's tag. processText wraps
 * the suggestion word in a SpannableString and recolors each character whose index is listed in
 * highlightIndex.
 */
package com.dalroria.android.newsearch.holder;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.yc.sdk.base.adapter.CommonAdapter;
import com.yc.sdk.base.adapter.ChildBaseViewHolder;
import com.dalroria.android.R;
import com.dalroria.android.newsearch.dto.AssociationalWordDTO;

public class SearchSuggestViewHolder extends ChildBaseViewHolder<AssociationalWordDTO> {

    private TextView mTitleView;

    @Override
    public int itemViewId() {
        return R.layout.search_suggest_item;
    }

    @Override
    public void afterViewCreated() {
        mTitleView = findById(R.id.title);
    }

    @Override
    public void bindView(AssociationalWordDTO data, CommonAdapter adapter) {
        mTitleView.setText(processText());
        // -1 is the ARGB int 0xFFFFFFFF, opaque white; characters covered by a ForegroundColorSpan
        // keep the highlight color over this base color.
        mTitleView.setTextColor(-1);
        view.setTag(data);
    }

    private SpannableString processText() {
        SpannableString text = null;
        // When there is no content or the word is empty, the method returns null and the title
        // shows no text.
        if (content != null && !TextUtils.isEmpty(content.associationalWord)) {
            text = new SpannableString(content.associationalWord);
            if (content.highlightIndex != null && content.highlightIndex.length > 0) {
                for (int i = 0; i < content.highlightIndex.length; i++) {
                    // Indices at or past the word's length are skipped. For example, word "abc"
                    // with indices [0, 5] highlights only 'a'.
                    if (content.associationalWord.length() > content.highlightIndex[i]) {
                        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.search_suggest_high_light));
                        // Each span covers exactly one character, from index to index+1.
                        text.setSpan(foregroundColorSpan, content.highlightIndex[i], content.highlightIndex[i] + 1,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
        }
        return text;
    }


}
