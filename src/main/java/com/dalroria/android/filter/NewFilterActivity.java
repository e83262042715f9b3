/*
 * Hosts the filter screen. It shows a loading dialog, fetches the filter parameters, and puts a
 * FilterTabFragment carrying them into the container. On failure it still shows a fragment,
 * without a header, and reports the error through onLoadResult; that fragment's reloadData then
 * calls reloadFilters to retry. While the activity is resumed, a local broadcast for changed
 * options makes the fragment recompute its summary and parameters and then reload results under a
 * loading dialog.
 */
package com.dalroria.android.filter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.yc.foundation.framework.network.MtopResultCallback;
import com.yc.foundation.framework.network.MtopException;
import com.yc.foundation.framework.network.MtopTask;
import com.yc.foundation.framework.network.dto.HLWBaseMtopPojo;
import com.yc.module.common.filter.FilterApi;
import com.yc.module.common.newsearch.dto.SearchComponentEntity;
import com.yc.sdk.base.PagePath;
import com.yc.sdk.base.activity.ChildBaseActivity;
import com.yc.sdk.business.service.IUTBase;
import com.yc.sdk.flutter.FlutterDrawables;
import com.dalroria.android.R;
import com.youku.widget.LoadingDialog;

import java.util.HashMap;
import java.util.List;

/**
 * 筛选页面
 */
@PagePath(path = "/filter")
public class NewFilterActivity extends ChildBaseActivity {

    /**
     * Parameter list wrapped as an entity of type 1000; it stays null until a successful response
     * arrives.
     */
    private SearchComponentEntity<List<FilterParamDTO>> filterEntity;
    /**
     * Replaced on each showFilterFragment call, so the receiver and refresh always act on the
     * current fragment.
     */
    private FilterTabFragment filterFragment;
    private BroadcastReceiver optionsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("dalroria.filter.options.changed".equals(intent.getAction())) {
                // Runs first so that the new choices are in filterParams and the summary before
                // the results reload.
                filterFragment.updateSelectedSummary();
                refreshFilterTab();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity's state view is off, and the fragment turns its own on.
        pageFrame.enableStateView(false);
        setContentView(R.layout.activity_new_filter);
        // handleResponse dismisses this dialog on both success and failure.
        LoadingDialog.show(this);
        initView();
        loadFilterParams();
    }

    private void initView() {
        View back = findViewById(R.id.back_btn);
        back.setBackground(FlutterDrawables.getBackButtonSelector(this));
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The receiver is registered only while resumed, so option changes broadcast while paused
        // are not received.
        registerOptionsReceiver();
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterOptionsReceiver();
    }

    /**
     * 加载筛选项
     */
    private void loadFilterParams() {
        // Retries go through this same method by way of reloadFilters.
        FilterApi.getInstance().requestFilterParams(getClass(), null, new MtopResultCallback() {
            @Override
            public void onFinish(boolean success, Object data, MtopTask fromCache
                    , MtopException exception) {
                handleResponse(success, (HLWBaseMtopPojo<List<FilterParamDTO>>) data
                        , fromCache, exception);
            }

            public void handleResponse(boolean success, HLWBaseMtopPojo<List<FilterParamDTO>> data
                    , MtopTask fromCache, MtopException exception) {
                if (success && data != null && data.getResult() != null) {
                    filterEntity = new SearchComponentEntity<>(data.getResult(), 1000);
                    showFilterFragment();
                    LoadingDialog.dismiss();
                } else {
                    LoadingDialog.dismiss();
                    // The fragment is created with a null header so that it can show the error and
                    // later trigger a reload.
                    showFilterFragment();
                    String errorMsg = null;
                    String errorCode = null;
                    // The error text and code come from the response when present and are
                    // otherwise null.
                    if(data != null && data.getData() != null) {
                        errorMsg = data.getData().errorMessage;
                        errorCode = data.getData().errorCode;
                    }
                    filterFragment.onLoadResult(false, null, false, errorMsg, errorCode);
                }
            }
        });
    }

    private void showFilterFragment() {
        filterFragment = new FilterTabFragment();
        // The header is set before the transaction, so the fragment already has it when its view
        // loads data.
        filterFragment.setFilterEntity(filterEntity);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, filterFragment).commitAllowingStateLoss();
    }

    public void reloadFilters() {
        loadFilterParams();
    }

    /**
     * 刷新筛选结果
     */
    private void refreshFilterTab() {
        // The fragment's data listener closes this dialog once the page is handled.
        LoadingDialog.show(this);
        filterFragment.reloadData();
    }

    private void registerOptionsReceiver() {
        IntentFilter intentFilter = new IntentFilter("dalroria.filter.options.changed");
        LocalBroadcastManager.getInstance(this).registerReceiver(optionsReceiver, intentFilter);
    }

    private void unregisterOptionsReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(optionsReceiver);
    }

    @Override
    @NonNull
    public String getUTPageName() {
        return "Page_Xkid_filter";
    }

    @Override
    @NonNull
    public String getUTPageSPM() {
        // The tracking SPM is IUTBase.SITE followed by the page name.
        return IUTBase.SITE + ".Page_Xkid_filter";
    }

    @Override
    public HashMap<String, String> getUTPageArgs() {
        // The page adds no extra tracking arguments.
        return null;
    }
}
