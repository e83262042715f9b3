/*
 * Adapter item that renders one NodeDTO as an icon-and-title tab and supplies its tracking data. A
 * click first plays the click animation, then reports the click and notifies onItemClickListener
 * with the position given to the constructor. If the view sits in a CircleLayout, that
 * notification waits until the layout finishes moving the child; otherwise it fires at once.
 * bindView stores the node, sets the title, reapplies the current checked state and derives
 * pageName from the spm. setCheck chooses a remote or default icon and a title color, and exposure
 * is reported at most once per holder.
 */
package com.yc.module.cms.holder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.yc.buss.kidshome.widget.CircleLayout;
import com.yc.module.cms.dto.NodeDTO;
import com.yc.module.common.R;
import com.yc.sdk.base.adapter.BaseAdapterItem;
import com.yc.sdk.base.adapter.CommonAdapter;
import com.yc.sdk.base.card.UtBaseVH;
import com.yc.sdk.widget.ChildTextView;

import java.util.HashMap;

public class VideoTabViewHolder extends UtBaseVH<NodeDTO> {
    private TUrlImageView ivIcon;
    private ChildTextView tvTitle;
    private ImageView ivCho;
    private boolean isExpose=false;
    /**
     * Fixed at construction rather than taken from binding, and handed back unchanged in every
     * click callback.
     */
    private int position;

    public VideoTabViewHolder(int position) {
        this.position = position;
    }

    @Override
    public int itemViewId() {
        return R.layout.video_tab;
    }

    @Override
    public void afterViewCreated() {
        ivIcon = (TUrlImageView) findById(R.id.ivIcon);
        tvTitle = (ChildTextView) findById(R.id.tvTitle);
        ivCho = (ImageView) findById(R.id.ivCho);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                playClickAnimation(new Runnable() {
                    @Override
                    public void run() {
                        reportClick();
                        // Inside a CircleLayout the listener runs from onAnimationEnd, so the
                        // caller sees the click only after the hide/move animation has finished.
                        if (v.getParent() instanceof CircleLayout) {
                            ((CircleLayout) v.getParent()).moveChildWhenHide(v, new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    if (onItemClickListener != null) {
                                        onItemClickListener.onItemClick(VideoTabViewHolder.this, position);
                                    }
                                }
                            });
                        } else {
                            if (onItemClickListener != null) {
                                onItemClickListener.onItemClick(VideoTabViewHolder.this, position);
                            }
                        }
                    }
                }, v);
            }
        });
    }

    @Override
    public void bindView(NodeDTO data, CommonAdapter payload) {
        content = data;
        tvTitle.setText(data.getName());
        setCheck(isCheck);
        // pageName is set only when the spm has exactly two dot-separated parts: "a.b" gives "b",
        // while "a.b.c" or a value with no dot leaves pageName unchanged.
        if (content.getSpm() != null && content.getSpm().split("\\.").length == 2) {
            pageName = content.getSpm().split("\\.")[1];
        }
    }

    @Override
    public BaseAdapterItem setCheck(boolean check) {
        // When the node's extra attributes carry a non-empty "icon" URL, that image stays loaded
        // and the ivCho indicator shows the checked state. Otherwise the indicator is hidden and
        // the checked state is shown by swapping the two default drawables.
        if (((NodeDTO)content).getExtraAttribute() != null && !TextUtils.isEmpty((String) ((NodeDTO) content).getExtraAttribute().get("icon"))) {
            ivIcon.setImageUrl((String) ((NodeDTO)content).getExtraAttribute().get("icon"));
            if (check){
                ivCho.setVisibility(View.VISIBLE);
            }else{
                ivCho.setVisibility(View.GONE);
            }
        } else {
            ivCho.setVisibility(View.GONE);
            if (check) {
                ivIcon.setImageResource(R.drawable.child_cms_tab_default_cho);
            } else {
                ivIcon.setImageResource(R.drawable.child_cms_tab_default_nor);
            }
        }

        if (check) {
            tvTitle.setTextColor(ContextCompat.getColor(context, R.color.child_cms_tab_text_cho));
        } else {
            tvTitle.setTextColor(ContextCompat.getColor(context, R.color.child_cms_tab_text_nor));
        }
        // Passes the state on to the base item so that it records the checked flag.
        return super.setCheck(check);
    }

    @Override
    public void reportExpose() {
        // isExpose is never reset in this class, so rebinding the same holder does not report
        // exposure again.
        if (!isExpose){
            super.reportExpose();
        }
        isExpose=true;
    }

    @Override
    public StringBuilder getControlName() {
        return new StringBuilder("Click_tab");
    }

    @Override
    public HashMap<String, String> getUtCommonParam() {
        // track_info carries the tab name as a JSON string, and spm is passed through as-is,
        // including when it is null.
        JSONObject trackObj = new JSONObject();
        trackObj.put("tab_name", content.getName());

        HashMap<String, String> params = new HashMap<>();
        params.put("spm", content.getSpm());
        params.put("track_info", trackObj.toJSONString());
        return params;
    }
}
