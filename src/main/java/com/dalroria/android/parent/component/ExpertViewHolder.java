/*
 * Binds one expert entry into a list row. afterViewCreated looks up the avatar, name and intro
 * views once, and bindView fills them from an ExpertDTO and stores that DTO in mExpertDTO. Tapping
 * the avatar opens the expert detail route and reports the click. getUtCommonParam reads
 * mExpertDTO, so a bindView with non-null data must run before it.
 */
package com.dalroria.android.parent.component;

import android.view.View;
import android.widget.TextView;

import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.yc.sdk.base.adapter.CommonAdapter;
import com.yc.sdk.base.card.UtBaseVH;
import com.yc.sdk.module.route.RouterUtils;
import com.dalroria.android.R;
import com.dalroria.android.parent.dto.my.ExpertDTO;

import java.util.HashMap;

public class ExpertViewHolder extends UtBaseVH<ExpertDTO> {

    private TUrlImageView mHead;
    private TextView mIntro;
    private TextView mName;
    private ExpertDTO mExpertDTO;

    @Override
    public int itemViewId() {
        return R.layout.parent_expert_item;
    }

    @Override
    public void afterViewCreated() {
        mHead = (TUrlImageView) view.findViewById(R.id.avatar);
        mIntro = (TextView) view.findViewById(R.id.intro);
        mName = (TextView) view.findViewById(R.id.name);
    }

    @Override
    public void bindView(final ExpertDTO data, CommonAdapter adapter) {
        // When data is null the views and mExpertDTO keep what was bound before, and no new
        // listener is set.
        if (data != null) {
            mExpertDTO = data;
            mHead.setImageUrl(data.avatar);
            mName.setText(data.nickname);
            mIntro.setText(data.title);
            // Each non-null bind sets a new listener in place of the previous one.
            mHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener uses the expert it was created for, so it uses the expert
                    // bound last with non-null data.
                    RouterUtils.openRoute(getContext(), "youku://child/expert/detail?expertYtid=" + data.expertYtid);
                    reportClick();
                }
            });
        }
    }

    @Override
    public HashMap<String, String> getUtCommonParam() {
        HashMap<String, String> args = new HashMap<>();
        args.put("expert_name", mExpertDTO.nickname);
        // Concatenation with an empty string turns expertYtid into text, so an id of 42 is
        // reported as "42".
        args.put("expert_id", mExpertDTO.expertYtid + "");
        return args;
    }

    @Override
    public StringBuilder getUtPosition() {
        // The tracking position is just the row's viewPosition as text, so row 4 reports "4".
        return new StringBuilder().append(viewPosition);
    }
}
