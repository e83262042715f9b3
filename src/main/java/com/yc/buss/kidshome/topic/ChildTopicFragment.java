/*
 * Loads a CMS node's page data for ChildTopicActivity by calling CmsApiService.getNodeDataV2 with
 * the fragment's nodeId and current mPageIndex. It adds the node id to the page arguments and
 * turns off its own state view.
 */
package com.yc.buss.kidshome.topic;

import android.content.Context;

import com.yc.foundation.framework.network.WrapMtop;
import com.yc.foundation.framework.network.dto.HLWBaseMtopPojo;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.module.cms.CmsApiService;
import com.yc.module.cms.dto.PageDTO;
import com.yc.module.cms.fragment.ChildCMSFragment;
import com.yc.module.common.R;
import com.yc.sdk.base.fragment.PageStateView;

import java.util.HashMap;

/**
 * 专题类型页面
 */
public class ChildTopicFragment extends ChildCMSFragment {


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // This runs in onAttach, right after the base attach, so the state view is already off
        // when the page data loads.
        pageFrame.enableStateView(false);
    }

    @Override
    public void onInitStateView(PageStateView stateView) {
        super.onInitStateView(stateView);
        stateView.getAbnormalView().updateTextColor(R.color.black_alpha_60);
    }

    @Override
    public HashMap<String, String> getPageArgs() {
        HashMap<String, String> pageArgs = super.getPageArgs();
        // nodeId is turned into text with String.valueOf and added to whatever arguments the base
        // class returns.
        pageArgs.put("nodeID", String.valueOf(nodeId));
        return pageArgs;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.child_topic_fragment;
    }

    @Override
    protected WrapMtop<HLWBaseMtopPojo<PageDTO>> getNodeDataApi() {
        // The same service call runs for every page. Only mPageIndex changes which page of the
        // node is fetched.
        return ServiceManager.getService(CmsApiService.class).getNodeDataV2(nodeId, mPageIndex, false, false);
    }

    @Override
    protected boolean needNoMore() {
        return false;
    }
}
