/*
 * Loads one CMS node's page data for the topic screen hosted by ChildTopicActivity, which creates
 * this fragment in createFragment. Both requestPageData and getRequestParams key the request on
 * the inherited nodeId.
 */
package com.dalroria.android.topic;

import android.content.Context;

import com.yc.foundation.framework.network.WrapMtop;
import com.yc.foundation.framework.network.dto.HLWBaseMtopPojo;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.module.cms.CmsService;
import com.yc.module.cms.dto.PageDTO;
import com.yc.module.cms.fragment.ChildCMSFragment;
import com.yc.sdk.base.fragment.PageStateView;
import com.dalroria.android.R;

import java.util.HashMap;

public class ChildTopicFragment extends ChildCMSFragment {

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Runs after super.onAttach so pageStateView is available, and turns off its loading
        // display.
        pageStateView.setShowLoading(false);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.child_topic_fragment;
    }

    @Override
    protected WrapMtop<HLWBaseMtopPojo<PageDTO>> requestPageData() {
        // Requests the page at pageIndex for nodeId, with both boolean flags of getNodeData set to
        // false.
        return ServiceManager.getService(CmsService.class)
                .getNodeData(nodeId, pageIndex, false, false);
    }

    @Override
    public HashMap<String, String> getRequestParams() {
        HashMap<String, String> params = super.getRequestParams();
        // Adds the node id as a "nodeID" string on top of the base class's parameters.
        params.put("nodeID", String.valueOf(nodeId));
        return params;
    }

    @Override
    protected boolean isSingleLoad() {
        // Returning false tells the base class this page is not a single-load page.
        return false;
    }

    @Override
    public void configurePageState(PageStateView viewStub) {
        super.configurePageState(viewStub);
        // Uses the same semi-transparent state background as ChildTopicActivity.
        viewStub.getStateLayout().setBackgroundRes(R.color.black_alpha_60);
    }
}
