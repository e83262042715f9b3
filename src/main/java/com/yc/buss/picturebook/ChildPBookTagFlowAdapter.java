/*
 * Fills a ChildTagFlowView with one clickable TextView per tag string. setData replaces the stored
 * tag list and rebuilds the child views, and each view's click passes its own tag text to the
 * listener given in the constructor.
 */
package com.yc.buss.picturebook;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.yc.buss.picturebook.view.ChildTagFlowView;
import com.yc.foundation.util.ListUtil;
import com.yc.module.common.R;

import java.util.ArrayList;
import java.util.List;

public class ChildPBookTagFlowAdapter implements IChildPicBookTagFlow{

    private Context mContext;
    private List<String> mTags;
    private ChildTagFlowView tagFlowView;
    private ITagItemClickListener listener;
    public ChildPBookTagFlowAdapter(Context context, ChildTagFlowView childTagFlowView, ITagItemClickListener tagItemClickListener) {
        mContext = context;
        tagFlowView = childTagFlowView;
        listener = tagItemClickListener;
        mTags = new ArrayList<>();
    }

    @Override
    public void setData(List<String> tags, boolean fromInit) {
        // A null or empty list is ignored, leaving the current tags and views in place, and
        // fromInit is never read. Otherwise mTags is replaced and the old views are removed before
        // the new ones are added.
        if (tags != null && tags.size() > 0) {
            if(!ListUtil.isEmpty(mTags)){
                mTags.clear();;
            }
            mTags.addAll(tags);
            if (tagFlowView != null){
                tagFlowView.removeAllViews();
            }
            LayoutInflater inflater = LayoutInflater.from(mContext);
            for (final String current : mTags) {
                // Null or empty entries stay in mTags but get no view, so the list "a", "", "b"
                // produces two tags.
                if (TextUtils.isEmpty(current)){
                    continue;
                }
                // Inflated without a parent, so the layout root's layout attributes are dropped
                // and addView supplies default params.
                TextView tagView = (TextView) inflater.inflate(R.layout.item_pic_book_tag, null);
                tagView.setText(current);
                tagView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(listener != null){
                            listener.onTagClick(current);
                        }
                    }
                });
                tagFlowView.addView(tagView);
            }
            tagFlowView.invalidate();
        }
    }

    public interface ITagItemClickListener{
        void onTagClick(String tag);
    }
}
