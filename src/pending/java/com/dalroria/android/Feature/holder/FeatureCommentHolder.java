/*
 * Renders a comment card from a feature module. Each bind that has data hides the card, then fills
 * it from the first info entry with the portrait, name, job and description. The base bind path
 * calls renderModules, which hands off to bindCommentInfo. That method looks up the card's child
 * views by id on every call.
 */
package com.dalroria.android.Feature.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dalroria.android.Adapter.BaseItemInfo;
import com.dalroria.android.Feature.netBean.FeatureResult;
import com.dalroria.android.R;

import java.util.List;

/**
 * ******************************************
 * 类描述: 评论的ui展示
 */
public class FeatureCommentHolder extends FeatureBaseHolder {

    @InjectView(R.id.commentLeft)
    public View commentLeft;

    public FeatureCommentHolder(View itemView) {
        super(itemView);
    }

    /**
     * The card is hidden first and shown again only when there is at least one info entry, so a
     * recycled holder never shows an earlier comment for empty data.
     */
    @Override
    protected void renderModules(FeatureResult.Result.Modules modules) {
        if (modules != null) {
            commentLeft.setVisibility(View.GONE);
            bindCommentInfo(commentLeft, modules);
        }
    }

    private void bindCommentInfo(View commentView,
                                 FeatureResult.Result.Modules modules) {

        // These checks repeat the caller's null test and add the list checks; if any of them hits,
        // the card stays GONE as renderModules left it.
        if (modules == null || modules.infos == null
                || modules.infos.size() == 0) {
            return;
        } else {

            // Only the first entry is shown; any further entries are ignored.
            FeatureResult.Result.Modules.Infos infos = modules.infos.get(0);
            commentView.setVisibility(View.VISIBLE);
            SimpleDraweeView icon = (SimpleDraweeView) commentView.findViewById(R.id.icon);
            String portrait = infos.portrait;
            // An empty portrait skips setImageURI, so the icon keeps whatever image it had before.
            if (!TextUtils.isEmpty(portrait)) {
                icon.setImageURI(portrait);
            }
            TextView title = (TextView) commentView.findViewById(R.id.title);
            // A null name, job or desc is passed to setText as it is, which shows empty text.
            title.setText(infos.name);
            TextView subTitle = (TextView) commentView.findViewById(R.id.subTitle);
            subTitle.setText(infos.job);
            TextView desc = (TextView) commentView.findViewById(R.id.desc);
            desc.setText(infos.desc);
        }


    }

    @Override
    public String getContentId() {
        // This holder exposes no content id or data list; both getters return null.
        return null;
    }

    @Override
    public List<BaseItemInfo> getDataList() {
        return null;
    }

}
