/*
 * Renders the parent management card, whose entries are each driven by a separate holder object.
 * On every bind it creates one holder per entry, growth report, blacklist, card redemption, blue
 * light, posture, duration, parent settings and study report. Each holder gets its entry's view
 * id, this card's view and the fragment taken from the bound data. afterViewCreated does nothing,
 * so all setup happens during binding.
 */
package com.dalroria.android.parent.good.vh;

import com.yc.sdk.base.adapter.CommonAdapter;
import com.yc.sdk.base.adapter.DataLoader2;
import com.yc.sdk.base.card.UtBaseVH;
import com.yc.sdk.base.fragment.ChildBaseFragment;
import com.dalroria.android.R;
import com.dalroria.android.parent.dto.ParentHomeDataDTO;
import com.dalroria.android.parent.manager.ReportViewHolder;
import com.dalroria.android.parent.manager.settings.ActiveCardManager;
import com.dalroria.android.parent.manager.settings.BlacklistManager;
import com.dalroria.android.parent.manager.settings.BlurayWeakeningManager;
import com.dalroria.android.parent.manager.settings.EyeGestureManager;
import com.dalroria.android.parent.manager.settings.ParentSettingEntryManager;
import com.dalroria.android.parent.manager.settings.StudyReportManager;
import com.dalroria.android.parent.manager.duration.DurationSettingHolder;

import java.util.ArrayList;
import java.util.List;

public class ParentManagerVH extends UtBaseVH<ParentHomeDataDTO> {

    private List<DataLoader2> viewHolderList = new ArrayList<>();
    private ReportViewHolder reportViewHolder;
    private BlacklistManager blackListViewHolder;

    @Override
    protected void afterViewCreated() {

    }

    @Override
    protected void bindView(ParentHomeDataDTO data, CommonAdapter wrapperAdapter) {
        // data is dereferenced without a check, so binding requires non-null data; every bind
        // creates fresh holders for the same view ids.
        ChildBaseFragment mFragment = data.fragment;
        //成长报告
        new ReportViewHolder(R.id.parent_manager_grow_report, getView(), mFragment);
        //黑名单
        new BlacklistManager(R.id.parent_manager_blacklist, getView(), mFragment);
        //核销卡券
        new ActiveCardManager(R.id.parent_manager_exchange, getView(), mFragment);
        //关闭蓝光
        new BlurayWeakeningManager(R.id.parent_manager_blue_light, getView(), mFragment);
        //亲子姿势
        new EyeGestureManager(R.id.parent_manager_posture, getView(), mFragment);
        //使用时长
        new DurationSettingHolder(R.id.parent_manager_duration, getView(), mFragment);
        //家长设置
        new ParentSettingEntryManager(R.id.parent_manager_setting, getView(), mFragment);
        //学习报告
        new StudyReportManager(R.id.parent_manager_learn_report, getView(), mFragment);

    }


    @Override
    protected int itemViewId() {
        return R.layout.item_parent_manager;
    }
}
