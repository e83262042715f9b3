package com.dalroria.android.parent.manager;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.yc.foundation.framework.network.MtopException;
import com.yc.foundation.framework.network.MtopResultCallback;
import com.yc.foundation.framework.network.MtopTask;
import com.yc.foundation.framework.network.dto.HLWBaseMtopPojo;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.sdk.SdkServiceLocator;
import com.yc.sdk.base.fragment.ChildBaseFragment;
import com.dalroria.android.R;
import com.dalroria.android.dto.WatchReportDTO;
import com.dalroria.android.mtop.ChildApiService;
import com.dalroria.android.parent.settting.base.SettingItemView;
import com.dalroria.android.parent.activity.LearnReportActivity;

/**
 * The growth report row of the parent manager page. It opens the watch report, and marks the row
 * unread while the server counts new reports for the logged-in user.
 */
public class ReportViewHolder extends BaseItemHolder<WatchReportDTO, SettingItemView> {

    private TextView rightTv;

    public ReportViewHolder(int resId, View view, ChildBaseFragment fragment) {
        super(fragment, view, resId);
    }

    @Override
    protected void findViews() {
        rightTv = findById(R.id.setting_text_right);
    }

    @Override
    protected void initViews() {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setUnread(false);
                getContext().startActivity(new Intent(getContext(), LearnReportActivity.class));
            }
        });
    }

    @Override
    public void loadData() {
        if (SdkServiceLocator.isLogin()) {
            fetchReportCount();
        }
    }

    /**
     * Asks the server how many reports are new; a count above zero marks the row unread.
     */
    public void fetchReportCount() {
        ServiceManager.getService(ChildApiService.class).getWatchReportCount().executeIfLoggedIn(
                new MtopResultCallback<HLWBaseMtopPojo<WatchReportDTO>>() {
                    @Override
                    public void onFinish(boolean success, HLWBaseMtopPojo<WatchReportDTO> result, MtopTask task, MtopException error) {
                        if (success && result != null && result.getResult() != null) {
                            setData(result.getResult());
                        }
                    }
                });
    }

    @Override
    protected void bindValue(WatchReportDTO data) {
        setUnread(data != null && data.count > 0);
    }

    /**
     * Shows or hides the unread mark (the count of new reports) on the row's right side.
     */
    public void setUnread(boolean unread) {
        if (rightTv == null) {
            return;
        }
        rightTv.setVisibility(unread ? View.VISIBLE : View.GONE);
        if (unread && data != null) {
            rightTv.setText(String.valueOf(data.count));
        }
    }
}
