/*
 * Base activity for pages whose layout comes from a CMS page response. onCreate first requires the
 * launching URI to carry a positive numeric nodeId; only then does it enable the page frame, set
 * the subclass layout, call initView and start the page request. The request goes through
 * PageCache with the intent URI. A valid page is wrapped in pageDO before the subclass's onSuccess
 * runs, and the subclass can then call showFirstFragment to build or reuse the selected node's
 * fragment. currentFragment tracks which fragment is on screen, so switchFragment knows what to
 * hide.
 */
package com.yc.module.cms.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.framework.ILayoutRes;
import com.yc.foundation.framework.network.MtopException;
import com.yc.foundation.framework.network.MtopResultCallback;
import com.yc.foundation.framework.network.MtopTask;
import com.yc.foundation.framework.network.dto.HLWBaseMtopPojo;
import com.yc.foundation.util.DeviceUtil;
import com.yc.foundation.util.Logger2;
import com.yc.module.cms.common.IDoCreate;
import com.yc.module.cms.dos.PageDO;
import com.yc.module.cms.dto.NodeDTO;
import com.yc.module.cms.dto.PageDTO;
import com.yc.module.cms.fragment.ChildCMSFragment;
import com.yc.module.cms.fragment.ICMSFragment;
import com.yc.module.cms.fragment.IMonitor;
import com.yc.module.cms.util.CmsHelper;
import com.yc.module.cms.util.CmsLog;
import com.yc.module.common.R;
import com.yc.module.simplebase.preload.PageCache;
import com.yc.sdk.base.activity.ChildBaseActivity;
import com.yc.sdk.base.adapter.CommonAdapter;
import com.yc.sdk.base.fragment.ChildBaseDataFragment;
import com.yc.sdk.base.fragment.PageStateView;
import com.yc.sdk.util.ChildUtils;
import com.youku.analytics.AnalyticsTracker;

import java.util.HashMap;

public abstract class ChildCMSActivity extends ChildBaseActivity implements ILayoutRes,IDoCreate,IMonitor {
    /**
     * Each method first checks this handler for its own id; when AndroidInstantRuntime.support
     * reports one, the arguments are forwarded through ipc$dispatch and the method's own body is
     * skipped.
     */
    private static transient IpChange $ipChange;
    private static final String TAG = "ChildCMSActivity";

    /**
     * The fragment last shown by switchFragment; null until the first switch, and compared by
     * identity to decide whether a switch is needed and what to hide.
     */
    protected ChildBaseDataFragment currentFragment;
    /**
     * Stays -1 until parseIntent stores the URI's value; the stored value is kept even when
     * parseIntent rejects it.
     */
    private long nodeId = -1;
    /**
     * Assigned only in the request callback, and only for a valid page, just before onSuccess;
     * showFirstFragment dereferences it, so it must run only after that point.
     */
    protected PageDO pageDO;
    protected CommonAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"13303")) {
            ipChange.ipc$dispatch("13303", new Object[]{this,savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);

        // With a rejected URI, onCreate returns right after super.onCreate, so no layout is set,
        // initView is not called and no request is made.
        if(!parseIntent()){//数据不对，直接返回
            return ;
        }

        pageFrame.setFrameEnabled(true);
        setContentView(getLayoutRes());
        // initView runs before loadData, so the subclass's views exist by the time the callback
        // calls onSuccess.
        initView();
        loadData();
    }

    /**
     * Returns true only for a URI with a nodeId that parses as a long above zero. For example,
     * nodeId=42 gives true, nodeId=0 gives false, and a missing parameter makes
     * Long.parseLong(null) throw NumberFormatException, which is logged and gives false.
     */
    private boolean parseIntent(){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"13325")) {
            return (boolean) ipChange.ipc$dispatch("13325", new Object[]{this});
        }
        boolean result = true;
        Uri uri =getIntent().getData();
        if(uri == null){
            result = false;
        }else {
            String nodeId_ = uri.getQueryParameter("nodeId");
            try {
                this.nodeId = Long.parseLong(nodeId_);
                if(nodeId <=0){
                    result = false;
                }
            }catch (NumberFormatException e){
                Logger2.error(TAG,"NumberFormatException "+e);
                result = false;
            }
        }
        return result;
    }

    @Override
    protected void onPause() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"13316")) {
            ipChange.ipc$dispatch("13316", new Object[]{this});
            return;
        }
        super.onPause();
        AnalyticsTracker.pageDisAppear(this);
    }

    @Override
    public void onInitStateView(PageStateView pageStateView) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"13308")) {
            ipChange.ipc$dispatch("13308", new Object[]{this,pageStateView});
            return;
        }
        super.onInitStateView(pageStateView);
        // The retry button re-checks connectivity: with no network it only shows a tip; otherwise
        // it sets frame state 0 and repeats the same request.
        pageStateView.getAbnormalView().setRetryListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange,"13196")) {
                    ipChange.ipc$dispatch("13196", new Object[]{this,v});
                    return;
                }
                if(!DeviceUtil.hasInternet()){
                    ChildUtils.showTips(R.string.child_tips_no_network);
                }else{
                    pageFrame.setState(0);
                    loadData();
                }
            }
        });
    }
    private void loadData(){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"13288")) {
            ipChange.ipc$dispatch("13288", new Object[]{this});
            return;
        }
        CmsLog.log("loadData getNodeData nodeId="+nodeId);
        // The request is keyed by the intent URI's path. nodeId is only written to the log.
        PageCache.getInstance().openUri(getIntent().getData(), new MtopResultCallback<HLWBaseMtopPojo<PageDTO>>() {
            private static transient IpChange $ipChange;

            @Override
            public void onFinish(boolean success, HLWBaseMtopPojo<PageDTO> result, MtopTask task, MtopException exception) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange,"13206")) {
                    ipChange.ipc$dispatch("13206", new Object[]{this,success,result,task,exception});
                    return;
                }
                // Three outcomes: a successful, non-null result that passes checkPageValid sets
                // state 3 and calls onSuccess; a result that fails the check sets state 1; a
                // failed request or a missing result sets state 2.
                if(success && result != null && result.getResult() != null){
                    PageDTO dto = result.getResult();
                    // The check receives the task's raw result string when a task is present,
                    // otherwise the DTO's own string form.
                    if(CmsHelper.checkPageValid(dto,TAG,"loadData",task != null ? task.getResultString() :dto.toString())){
                        pageDO = new PageDO(dto,null,getComponentKey(),getModuleKey(),1,null);
                        // State 3 is set before onSuccess, so the subclass's success handling runs
                        // with the frame already in that state.
                        pageFrame.setState(3);
                        onSuccess();
                    }else{
                        pageFrame.setState(1);
                    }
                }else{
                    pageFrame.setState(2);
                }
                // When a task is present, its monitor record is tagged with the subclass's
                // getMonitorTag() whatever the outcome.
                if(task != null){
                    task.getResult2().tag = getMonitorTag();
                }
            }
        });
    }

    protected abstract void initView();

    //页面框数据请求成功
    protected abstract void onSuccess();

    /**
     * Takes the selected node from the loaded page and creates or reuses its fragment. A
     * ChildCMSFragment is flagged as prepared and given the already-loaded pageDO, with false as
     * the second argument. The fragment is then shown through switchFragment.
     */
    protected void showFirstFragment(){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"13340")) {
            ipChange.ipc$dispatch("13340", new Object[]{this});
            return;
        }
        NodeDTO nodeDTO = pageDO.getPage().getSelectNode();
        ChildBaseDataFragment fragment = createFragment(nodeDTO);
        if(fragment instanceof ChildCMSFragment){
            fragment.setFromPrepare(true);
            ((ChildCMSFragment)fragment).setPageDO(pageDO,false);
        }
        switchFragment(fragment);
    }

    /**
     * Returns false and starts no transaction when the fragment is already current. The first
     * switch only shows the fragment; later switches hide the old one and show the new one in a
     * single transaction. commitAllowingStateLoss lets the commit proceed even after the
     * activity's state has been saved.
     */
    protected boolean switchFragment(ChildBaseDataFragment fragment){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"13347")) {
            return (boolean) ipChange.ipc$dispatch("13347", new Object[]{this,fragment});
        }
        if(currentFragment == fragment){
            return false;
        }

        if(currentFragment == null){
            getSupportFragmentManager().beginTransaction().show(fragment).commitAllowingStateLoss();
        }else{
            getSupportFragmentManager().beginTransaction().hide(currentFragment).show(fragment).commitAllowingStateLoss();
        }
        currentFragment = fragment;
        return true;
    }

    /**
     * 创建fragment
     */
    protected ChildBaseDataFragment createFragment(NodeDTO nodeDTO){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"13247")) {
            return (ChildBaseDataFragment) ipChange.ipc$dispatch("13247", new Object[]{this,nodeDTO});
        }
        // Fragments are tagged with their node key, so one key maps to one fragment. For example,
        // the first call for key "a" builds a fragment and adds it with tag "a"; a later call
        // finds it by that tag, skips the add and only updates its node.
        String componentKey = nodeDTO.getNodeKey();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        ChildBaseDataFragment fragment = (ChildBaseDataFragment)fragmentManager.findFragmentByTag(componentKey);
        if(fragment == null){
            fragment = newFragmentByKey(componentKey);

        }
        // setNode is called on every pass, including for a reused fragment, so it always receives
        // the node passed in.
        if(fragment instanceof ICMSFragment){
            ((ICMSFragment)fragment).setNode(nodeDTO);
        }
        // The add is committed in its own transaction here, so it is queued before the show
        // transaction that switchFragment commits afterwards.
        if(!fragment.isAdded()){
            transaction.add(getContinerId(),fragment,componentKey).commitAllowingStateLoss();
        }
        return fragment;
    }

    /**
     * The view id that created fragments are added into; subclasses can override it to use another
     * container in their layout.
     */
    protected int getContinerId(){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"13250")) {
            return (int) ipChange.ipc$dispatch("13250", new Object[]{this});
        }
        return R.id.container;
    }

    /**
     * The default ignores the key and always returns a new ChildCMSFragment; subclasses override
     * this to choose a fragment type per key.
     */
    protected ChildBaseDataFragment newFragmentByKey(String key){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"13300")) {
            return (ChildBaseDataFragment) ipChange.ipc$dispatch("13300", new Object[]{this,key});
        }
        return new ChildCMSFragment();
    }

    @Override
    public boolean isAutoTrackPage() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"13269")) {
            return (boolean) ipChange.ipc$dispatch("13269", new Object[]{this});
        }
        return false;
    }

    @Override
    public HashMap<String, String> getUTPageArgs() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"13254")) {
            return (HashMap<String, String>) ipChange.ipc$dispatch("13254", new Object[]{this});
        }
        return null;
    }

    @NonNull
    @Override
    public String getUTPageName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"13256")) {
            return (String) ipChange.ipc$dispatch("13256", new Object[]{this});
        }
        return null;
    }

    @NonNull
    @Override
    public String getUTPageSPM() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"13259")) {
            return (String) ipChange.ipc$dispatch("13259", new Object[]{this});
        }
        return null;
    }

    /**
     * 是否需要bgm
     */
    @Override
    protected boolean needBgm(){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"13296")) {
            return (boolean) ipChange.ipc$dispatch("13296", new Object[]{this});
        }
        return true;
    }
}
