/*
 * Base page loader that posts named events on the page event bus around its load lifecycle. One
 * event goes out before a request starts and one when it ends, on both success and failure. Two
 * more go out before and after a page node is parsed. The end-of-request event is posted before
 * the base class handles the result. The end-of-parse event is posted after onPageNodeParsed
 * returns.
 */
package com.youku.aipartner.loader;

import com.alibaba.fastjson.JSONObject;
import com.youku.arch.io.IResponse;
import com.youku.arch.v2.IContainer;
import com.youku.arch.v2.core.Node;
import com.youku.arch.v2.loader.BasePageLoader;
import com.youku.kubus.Event;

import java.util.Map;

public class ChildAiPartnerPageEventLoader extends BasePageLoader {

    public ChildAiPartnerPageEventLoader(IContainer iContainer) {
        super(iContainer);
    }

    @Override
    public void load(Map<String, Object> param) {
        postEvent("PAGE_START_REQUEST");
        super.load(param);
    }

    @Override
    public void handleLoadSuccess(IResponse response, int pageNumber) {
        postEvent("PAGE_END_REQUEST");
        super.handleLoadSuccess(response, pageNumber);
    }

    @Override
    public void handleLoadFailure(IResponse response) {
        postEvent("PAGE_END_REQUEST");
        super.handleLoadFailure(response);
    }

    @Override
    protected Node parseNode(JSONObject data) {
        postEvent("PAGE_START_PARSE_DATA");
        return super.parseNode(data);
    }

    @Override
    protected void onPageNodeParsed(Node node, int realPageNum) {
        super.onPageNodeParsed(node, realPageNum);
        postEvent("PAGE_END_PARSE_DATA");
    }

    private void postEvent(String eventType) {
        // Each link is checked, so a missing container, page context or bus skips the event
        // instead of failing the load.
        if (mContainer != null && mContainer.getPageContext() != null && mContainer.getPageContext().getEventBus() != null) {
            mContainer.getPageContext().getEventBus().post(new Event(eventType));
        }
    }
}
