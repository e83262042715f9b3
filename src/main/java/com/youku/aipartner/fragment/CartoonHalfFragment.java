/*
 * Hosts a page that adds one module creator and one item parser to the config, loads through
 * ChildAiPartnerLoader with requests from ChildAiIpRequestBuilder, and shows the parsed page in
 * the main recycler view. When a response arrives, onResponse takes the first module's component
 * items and builds a new indicator adapter for a separate header list, which is bound in
 * onViewCreated. It then reports success or failure to the optional CallBack given through
 * setCallBack. The header list must be bound before a response with items is handled, because the
 * adapter is attached to it on the UI thread.
 */
package com.youku.aipartner.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.youku.aipartner.adapter.ChildAiPartnerSeeCartonIndicatorAdapter;
import com.youku.aipartner.builder.ChildAiIpRequestBuilder;
import com.youku.aipartner.loader.ChildAiPartnerLoader;
import com.youku.aipartner.module.SeeCartonModule;
import com.youku.aipartner.module.SeeCartonModuleCreator;
import com.youku.aipartner.parser.item.OneItemParser;
import com.youku.arch.RequestBuilder;
import com.youku.arch.io.IResponse;
import com.youku.arch.page.BaseFragment;
import com.youku.arch.v2.IComponent;
import com.youku.arch.v2.IContainer;
import com.youku.arch.v2.IModule;
import com.youku.arch.v2.core.PageContainer;
import com.youku.arch.v2.core.PageContext;
import com.youku.kubus.Event;
import com.dalroria.android.R;

import java.util.List;

import org.android.agoo.common.CallBack;

public class CartoonHalfFragment extends BaseFragment {
    /**
     * Header list kept apart from the page recycler; it stays null until onViewCreated, and
     * onResponse gives it a new adapter on each response that has items.
     */
    private RecyclerView headRvView;
    /**
     * Optional listener for load results; while it is null, every report is skipped because each
     * runnable checks it first.
     */
    CallBack callBack;

    public static final String SPM_AB = "a2h05.28793402";

    @Override
    protected void initConfigManager() {
        super.initConfigManager();
        // Each addition goes in at position 0 of its group: the creator in creator group 1 and the
        // parser in parser group 3.
        mConfigManager.getCreatorGroup(1).addCreator(0, new SeeCartonModuleCreator());
        mConfigManager.getParserGroup(3).addParser(0, new OneItemParser());
    }

    @Override
    protected IContainer initPageContainer(PageContext pageContext) {
        IContainer pageContainer = new PageContainer(pageContext);
        pageContainer.setRefreshThreshold(4);
        return pageContainer;
    }

    @Override
    public void initPageLoader() {
        // The loader calls back into this fragment through setCallBack(this), and the container is
        // given the same loader instance.
        mPageLoader = new ChildAiPartnerLoader(getPageContainer());
        mPageLoader.setCallBack(this);
        getPageContainer().setPageLoader(mPageLoader);
    }

    private View mRootView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = super.onCreateView(inflater, container, savedInstanceState);
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The header list has its own id in the inflated layout; it gets a vertical linear layout
        // here, and its adapter arrives only with a response that has items.
        headRvView = view.findViewById(R.id.half_fragment_header);
        headRvView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRefresh(Event event) {
        super.onRefresh(event);
    }

    @Override
    public void onResponse(IResponse response) {
        super.onResponse(response);
        // Only the first module is read, and it is cast to SeeCartonModule; a failed cast or any
        // other throw lands in the catch below and leaves the header as it was, while the refresh
        // finishing and the callback reporting still run.
        final List<IModule> modules = getPageContext().getPageContainer().getModules();
        if (modules != null && !modules.isEmpty()) {
            try {
                SeeCartonModule iModule = (SeeCartonModule) modules.get(0);
                IComponent component = iModule.getComponent();
                if (component != null && component.getItems() != null) {
                    // The runnable captures component and reads its items when it runs. For
                    // example, a component with 5 items gives an adapter at level 3 with an item
                    // count of 5.
                    getPageContext().runOnUIThreadLocked(new Runnable() {
                        @Override
                        public void run() {

                            ChildAiPartnerSeeCartonIndicatorAdapter headRvAdapter = new ChildAiPartnerSeeCartonIndicatorAdapter(getContext());
                            headRvAdapter.setPageContext(getPageContext());

                            headRvAdapter.setData(component.getItems())
                                    .setConfig(getPageContext().getViewTypeSupport())
                                    .setLevel(3)
                                    .setItemCount(component.getItems().size());

                            // Each response replaces the header adapter with a new one instead of
                            // updating the old one.
                            headRvView.setAdapter(headRvAdapter);
                        }
                    });
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        // The refresh layout is finished whether or not the header was built; the null check
        // covers pages that have no refresh layout.
        if (getRefreshLayout() != null) {
            getRefreshLayout().finishRefresh();
        }

        try {
            // Success needs a non-null, successful response whose JSON holds a data object under
            // the fixed key inside data. A missing level ends either in an exception, which the
            // catch turns into a failure report, or in a null, which takes the else branch.
            if (response != null && response.isSuccess() && response.getJsonObject().
                    getJSONObject("data").getJSONObject("2019101800").getJSONObject("data") != null) {

                //加载成功回调
                getPageContext().runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callBack != null) {
                            callBack.onSuccess();
                        }
                    }
                });

            } else {

                //加载失败回调
                getPageContext().runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callBack != null) {
                            // Failure is reported with two empty strings, so the listener receives
                            // no error code or message.
                            callBack.onFailure("", "");
                        }
                    }
                });

            }
        } catch (Exception e) {
            e.printStackTrace();
            //异常加载失败回调
            getPageContext().runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    if (callBack != null) {
                        callBack.onFailure("", "");
                    }
                }
            });

        }
    }

    @Override
    public void doRequest() {
        super.doRequest();
    }

    @Override
    protected RequestBuilder generateRequestBuilder() {
        // Requests come from the shared builder returned by getInstance, not from a new builder
        // per fragment.
        return ChildAiIpRequestBuilder.getInstance();
    }

    @Override
    protected String getPageName() {
        return "Page_aigrowuppartner_kandonghua";
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_see_cartoon;
    }

    @Override
    protected int getRecyclerViewResId() {
        return R.id.half_fragment_recyclerView;
    }

    @Override
    protected int getRefreshLayoutResId() {
        return 0;
    }

    //set CallBack
    public CartoonHalfFragment setCallBack(CallBack callBack) {
        // Returns this so the setter can be chained after construction. The callback is read only
        // when a response is handled, so it must be set before the request finishes for the result
        // to be reported.
        this.callBack = callBack;
        return this;
    }

    @Override
    protected String getConfigPath() {
        return "://nodepage/raw/aipartner_component_config";
    }
}
