/*
 * Declares the host services for AI behavior: triggering algorithms, running DAI computations and
 * ranking items, plus posting tasks, key-value writes and tracking calls keyed by page, view,
 * RecyclerView or action ids. trigger, runDAICompute and getRankedResult return void, so their
 * results can only reach the caller through the callback objects passed in. registerBRConfig is
 * the only method that declares a checked Exception, so its callers must catch or propagate it.
 */
package com.youku.middlewareservice.provider.aibehavior;

import android.view.View;
import android.widget.Space;

import androidx.recyclerview.widget.RecyclerView;

import com.youku.behaviorsdk.algocall.AlgoCallback;
import com.youku.behaviorsdk.algocall.BizType;
import com.youku.behaviorsdk.algocall.DAICallback;
import com.youku.behaviorsdk.algocall.IType;
import com.youku.behaviorsdk.algocall.RankResultCallback;
import com.youku.behaviorsdk.algocall.subtype.ISubType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public interface AiBehaviorProvider {
    /**
     * Any outcome reaches the caller through algoCallback, since the method returns nothing. The
     * final modifiers on the parameters only stop an implementation from reassigning them and have
     * no effect on callers.
     */
    void trigger(AlgoCallback algoCallback, final String bizId, final IType ruleType, ISubType algoType,
                 @BizType int bizType, final List<String> sceneIds,
                 final HashMap<String, Object> extensionMap);

    String decodeBizId(String bizId);

    void postAlgoTask(Runnable task);

    /**
     * map carries the inputs for bizId, and any result comes back through daiCallback rather than
     * a return value.
     */
    void runDAICompute(String bizId, Map<String, Object> map, DAICallback daiCallback);

    List<String> getItemContent(List<String> items, String key);

    void daiKvStoreagePut(String videoSecs, String s, String trim);

    int getUTExposedViewTag();

    /**
     * 获取排序
     */
    void getRankedResult(String bizId, IType algoType, ISubType subTyoe, List<String> itemIds,
                         RankResultCallback callback);

    //ut相关接口定义
    void registerBRConfig(String s, String config) throws Exception;

    void leave(String pageName, String actionName, HashMap properties);

    void enter(String pageName, String actionName, HashMap properties);

    void trackPlayStart(View view, String actionType, String actionId, HashMap properties);

    void trackPlayEnd(View view, String actionType, String actionId, HashMap properties);


    void sendHighwayEvent(String eventName, String pageName, JSONObject params);

    void trackRequest(String actionType, String actionId, String actionName, HashMap properties);

    /**
     * Takes a Space widget specifically rather than a general View.
     */
    void trackCommonExpose(Space view);

    void trackExpose(String clickKey, RecyclerView recyclerView);

    void trackScroll(String pageNmae, RecyclerView recyclerView);

    void trackTap(View view);

    /**
     * Overload of trackTap(View) that also passes an action name, an action id, a control type and
     * extra properties.
     */
    void trackTap(View view, String actionName, String actionId, String controlType, HashMap properties);

    void trackExposeStart(View view);

    void trackExposeFinish(View view);

    void trackCustomedAction(View view, String actionName, String from, String actionId, String controlType, HashMap properties);

    /**
     * Unlike the other tracking calls, extra properties are passed here as a String array rather
     * than a HashMap.
     */
    void trackUserActionAppear(String pageName, String pageToken, String actionToken,
                               View view, String[] properties);

    void trackUserActionDisAppear(String pageName, String pageToken, String actionToken,
                                  View view, String[] properties);

}
