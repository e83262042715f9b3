/*
 * Page loader for successful responses. It moves parsing onto the page's DOM thread, parses the
 * first node under a fixed JSON path into a Node tree, and passes the tree to the base class for
 * handling and binding. It then reports success together with an optional tail title. Any failure
 * in that work is reported as a failed load for the same page number.
 */
package com.youku.aipartner.loader;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.youku.arch.io.IResponse;
import com.youku.arch.v2.IContainer;
import com.youku.arch.v2.core.Node;
import com.youku.arch.v2.core.NodeParser;
import com.youku.arch.v2.loader.BasePageListLoader;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;

/**
 * 数据加载器
 */
public class ChildAiPartnerLoader extends BasePageListLoader {

    public ChildAiPartnerLoader(IContainer iContainer) {
        super(iContainer);
    }

    @Override
    public void handleLoadSuccess(IResponse response, final int pageNumber) {
        try {
            // Parsing and binding run in the posted task, and success or failure is reported from
            // inside that task.
            mContainer.getPageContext().runOnDomThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject rootNode = findRootDataNode(response.getJsonObject());

                        Node rootData = NodeParser.parse(null, rootNode);
                        handleLoadedNode(rootData, pageNumber);
                        bindLoadedNode(rootData, pageNumber);
                        // The loading state is reset to 0 only after both handling and binding
                        // have finished, and before the result is reported.
                        mLoadingState = 0;
                        String hasMore = null;
                        try {
                            // Reads tailTitle from the last child node. An empty child list or a
                            // child without data is caught and leaves hasMore null. A missing key
                            // also gives null, which is passed on as is.
                            Node tempNode = rootData.getChildren().get(rootData.getChildren().size() - 1);
                            JSONObject nodeData = tempNode.getData();
                            hasMore = nodeData.getString("tailTitle");
                        }catch (Exception e){
                            // 没有尾部标题时保持为空
                        }
                        notifyLoadResultWithTitle(response, true, pageNumber, hasMore);
                    } catch (Exception e) {
                        notifyLoadResult(response, false, pageNumber);
                        AppInfoProvider2.isDebuggable();
                    }
                }
            });
        } catch (Exception e) {
            notifyLoadResult(response, false, pageNumber);
            // Only debug builds rethrow, and only after the failure has already been reported.
            if (AppInfoProvider2.isDebuggable()) {
                throw new RuntimeException(e);
            }
        }
    }

    @Override
    public JSONObject findRootDataNode(JSONObject rootData) {
        JSONObject data = null;
        try {
            JSONObject rootJO = rootData;
            // Expected path: data, then the fixed numeric key, then data.nodes, taking element 0.
            // A missing level, an empty array or a non-object element is caught and gives null.
            data = rootJO.getJSONObject("data").getJSONObject("2019101800");
            JSONObject jsonData = data.getJSONObject("data");
            JSONArray jsonNodes = jsonData.getJSONArray("nodes");
            data = (JSONObject) jsonNodes.get(0);
        } catch (Exception e) {
            e.printStackTrace();
            data = null;
        }

        return data;
    }
}
