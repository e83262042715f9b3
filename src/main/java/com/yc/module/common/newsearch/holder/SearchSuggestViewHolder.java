/*
 * Shows one search suggestion as white text with chosen characters recoloured. afterViewCreated
 * caches the title view. bindView sets the text built by processText, which reads the inherited
 * content field rather than the bindView argument. It then stores the argument on the root view as
 * its tag.
 */
package com.yc.module.common.newsearch.holder;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.yc.module.common.R;
import com.yc.module.common.newsearch.dto.AssociationalWordDTO;
import com.yc.sdk.base.adapter.CommonAdapter;
import com.yc.sdk.base.adapter.ChildBaseViewHolder;

public class SearchSuggestViewHolder extends ChildBaseViewHolder<AssociationalWordDTO> {
    private TextView mTitleView;

    @Override
    public int itemViewId() {
        return R.layout.search_suggest_item;
    }

    @Override
    public void afterViewCreated() {
        mTitleView = (TextView) findById(R.id.title);
    }

    /**
     * Returns null when content or its word is missing, which clears the title. Otherwise each
     * listed index gets a one-character colour span. For example, the word "abcd" with indexes {1,
     * 9} colours only 'b', because 9 is not below the length 4.
     */
    private SpannableString processText(){
        if(content != null && !TextUtils.isEmpty(content.associationalWord))
        {
            SpannableString spannableString = new SpannableString(content.associationalWord);
            if(content.highlightIndex != null && content.highlightIndex.length > 0)
            {
                // highlight each single character at the given indexes
                for(int i = 0;i < content.highlightIndex.length;i++)
                {
                    // Indexes at or past the end of the word are skipped instead of being passed
                    // to setSpan.
                    if(content.associationalWord.length() > content.highlightIndex[i])
                    {
                        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.search_suggest_high_light));
                        spannableString.setSpan(foregroundColorSpan,content.highlightIndex[i],content.highlightIndex[i] + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    }
                }
            }

            return spannableString;
        }

        return null;
    }

    @Override
    public void bindView(AssociationalWordDTO associationalWordDTO, CommonAdapter params) {
        mTitleView.setText(processText());
        // The white colour applies to the whole line. The foreground spans from processText take
        // precedence on the highlighted characters.
        mTitleView.setTextColor(Color.WHITE);
        view.setTag(associationalWordDTO);
    }
}
