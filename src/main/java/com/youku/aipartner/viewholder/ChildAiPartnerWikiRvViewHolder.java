/*
 * Backs one wiki-topic tile in a RecyclerView: bindData shows a WikiTabDetailDto's image and title
 * and tags the view for tracking. The click listener is attached once, in the constructor. When
 * clicked, it builds a Bundle from the shared AiPartnerState and the item currently in tabDetail,
 * then hands it with the wiki route to the Nav chain. Because the listener reads the field at
 * click time, a recycled holder always opens the item it was last bound to.
 */
package com.youku.aipartner.viewholder;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.nav.Nav;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.youku.aipartner.dto.HomeDetailDto;
import com.youku.aipartner.dto.WikiTabDetailDto;
import com.youku.aipartner.utils.AiPartnerState;
import com.youku.aipartner.utils.TrackUtils;
import com.youku.arch.util.UIUtils;
import com.youku.token.TokenUtils;
import com.dalroria.android.R;

import java.util.HashMap;

public class ChildAiPartnerWikiRvViewHolder extends RecyclerView.ViewHolder {

    private TUrlImageView tUrlImageView;
    private TextView textView;
    /**
     * Item from the latest bindData call. It is null until the first bind, and the click listener
     * reads it only when a click happens.
     */
    private WikiTabDetailDto tabDetail;

    public ChildAiPartnerWikiRvViewHolder(@NonNull View itemView) {
        super(itemView);
        initView();
    }

    private void initView() {
        tUrlImageView = itemView.findViewById(R.id.item_img);
        tUrlImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        textView = itemView.findViewById(R.id.item_tv);

        // The pixel value returned for 7.0F is used as the corner radius of the image.
        int dimenPx = TokenUtils.dip2px(textView.getContext(), 7.0F);
        UIUtils.setViewRoundedCorner(tUrlImageView, dimenPx);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("ipResourceDTO", AiPartnerState.getInstance().getIpResource());
                // A click before any bind sends only the two shared-state entries and leaves out
                // the ipKnowledgeDTO key.
                if (tabDetail != null) {
                    //转为HomeDetailDto.IPKnowledgeDTO
                    HomeDetailDto.IPKnowledgeDTO knowledge = new HomeDetailDto.IPKnowledgeDTO();
                    knowledge.scgId = tabDetail.scgId;
                    knowledge.showId = tabDetail.showId;
                    knowledge.topicImage = tabDetail.topicImage;
                    knowledge.knowledgeKey = tabDetail.knowledgeKey;
                    bundle.putSerializable("ipKnowledgeDTO", knowledge);
                }
                bundle.putSerializable("pageChatInfo", AiPartnerState.getInstance().getChatPageInfo());
                String url = "youku://aipartner/wiki";
                Nav.a(view.getContext()).b(100).a(bundle).aR(url);
            }
        });
    }

    /**
     * tabDetail must be non-null, because its fields are read right away.
     */
    public void bindData(WikiTabDetailDto tabDetail) {
        this.tabDetail = tabDetail;
        tUrlImageView.setImageUrl(tabDetail.topicImage);
        textView.setText(tabDetail.topicTitle);

        HashMap<String, String> map = new HashMap<>();
        map.put("arg1", "a2h05.28793474");
        map.put("spm", "a2h05.28793474.baikefenlei.choosecontent");
        JSONObject trackDot = new JSONObject();
        // The tracking payload is a one-key JSON string; for example, knowledgeKey "k1" yields
        // {"choosecontent":"k1"}.
        trackDot.put("choosecontent", tabDetail.knowledgeKey);
        map.put("track_info", trackDot.toJSONString());
        TrackUtils.setTrackerTag(itemView, map);
    }
}
