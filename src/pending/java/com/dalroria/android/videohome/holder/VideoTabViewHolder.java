/*
 * Binds a CMS node to a tab item made of an icon, a title and a check mark, and reports tracking
 * events for it. A click is passed as a Runnable to playClickAnimation. That Runnable reports the
 * click and then notifies the item listener with the position given at construction. Inside a
 * CircleLayout, the listener waits until the snap animation ends. setCheck uses the node's remote
 * icon and a check mark when the node has an "icon" URL, and local default drawables when it does
 * not.
 */
package com.dalroria.android.videohome.holder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.yc.module.cms.dto.NodeDTO;
import com.yc.sdk.base.adapter.CommonAdapter;
import com.yc.sdk.base.adapter.CheckResult;
import com.yc.sdk.base.card.UtBaseVH;
import com.yc.sdk.widget.ChildTextView;
import com.youku.child.base.widget.CircleLayout;
import com.dalroria.android.R;

import java.util.HashMap;

public class VideoTabViewHolder  extends UtBaseVH<NodeDTO> {

    private ImageView ivCho;
    private TUrlImageView ivIcon;
    private ChildTextView tvTitle;
    private boolean isExpose = false;
    /**
     * Fixed when the holder is created; bindView never updates it, so the listener always receives
     * this value.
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
            public void onClick(final View clickedView) {
                playClickAnimation(new Runnable() {
                    @Override
                    public void run() {
                        reportClick();
                        // Inside a CircleLayout the listener is called from onAnimationEnd, so it
                        // fires only after the tapped tab has snapped into place.
                        if (clickedView.getParent() instanceof CircleLayout) {
                            ((CircleLayout)clickedView.getParent()).snapToChild(clickedView, new AnimatorListenerAdapter() {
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
                }, clickedView);
            }
        });
    }

    @Override
    public void bindView(NodeDTO dto, CommonAdapter adapter) {
        // content must be set before setCheck, which reads the node's extra attributes; the check
        // state comes from the base class's isCheck.
        content = dto;
        tvTitle.setText(dto.getName());
        setCheck(isCheck);
        // pageName changes only when the spm has exactly two dot-separated parts. For example,
        // "a.b" sets it to "b", while "a.b.c" or null leaves it as it was.
        if(dto.getSpm() != null && dto.getSpm().split("\\.").length == 2) {
            pageName = dto.getSpm().split("\\.")[1];
        }
    }

    @Override
    public CheckResult setCheck(boolean b) {
        // Without extra attributes or with an empty icon, the check mark stays hidden and the
        // selection is shown by switching between the two default drawables.
        if(content.getExtraAttribute() != null && !TextUtils.isEmpty((String) content.getExtraAttribute().get("icon"))) {
            ivIcon.setImageUrl((String) content.getExtraAttribute().get("icon"));
            if(b) {
                ivCho.setVisibility(View.VISIBLE);
            } else {
                ivCho.setVisibility(View.GONE);
            }
        } else {
            ivCho.setVisibility(View.GONE);
            if(b) {
                ivIcon.setImageResource(R.drawable.child_cms_tab_default_cho);
            } else {
                ivIcon.setImageResource(R.drawable.child_cms_tab_default_nor);
            }
        }
        // The title colour follows the check state in both icon modes.
        if(b) {
            tvTitle.setTextColor(ContextCompat.getColor(context, R.color.child_cms_tab_text_cho));
        } else {
            tvTitle.setTextColor(ContextCompat.getColor(context, R.color.child_cms_tab_text_nor));
        }

        return super.setCheck(b);
    }

    @Override
    public void reportExpose() {
        // Only the first call reports; every later call on this holder is ignored.
        if(!isExpose){
            super.reportExpose();
        }
        isExpose = true;
    }

    @Override
    public StringBuilder getControlName() {
        return new StringBuilder("Click_tab");
    }

    @Override
    public HashMap<String, String> getUtCommonParam() {
        // track_info carries a JSON string holding only the tab name, sent next to the raw spm.
        JSONObject param = new JSONObject();
        param.put("tab_name", content.getName());
        HashMap<String, String> args = new HashMap<>();
        args.put("spm", content.getSpm());
        args.put("track_info", param.toJSONString());
        return args;
    }
}
