/*
 * Supplies the cached-content page's behavior on top of the common user-center fragment: an
 * empty-state header list built from an error message, and a flag that turns on recommendation
 * data.
 */
package com.dalroria.android.usercenter;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.module.common.usercenter.ChildUserCenterCommonFragment;
import com.yc.module.common.usercenter.nodata.SearchNoDataFactory;
import com.yc.module.player.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 缓存界面
 */
public class ChildUserCenterCachedFragment extends ChildUserCenterCommonFragment {
    /**
     * Static hook checked at the start of each method; when it is set and supports a method's key,
     * that method's work is forwarded to it.
     */
    private static transient IpChange $ipChange;

    /**
     * @param error 无数据的原因
     */
    protected List<Object> createHeaderList(String error, boolean wifi) {
        IpChange ipChange = $ipChange;
        // If supported, the dispatch result replaces the local logic and is cast to a list.
        if (AndroidInstantRuntime.support(ipChange, "31327")) {
            return (List) ipChange.ipc$dispatch("31327", new Object[]{this, error, Boolean.valueOf(wifi)});
        }
        ArrayList arrayList = new ArrayList();
        // With wifi true the factory gets two extra true flags; otherwise only the message and
        // image.
        if (wifi) {
            arrayList.add(SearchNoDataFactory.createNoData(error, R.drawable.child_ip_error_no_content, true, true));
        } else {
            arrayList.add(SearchNoDataFactory.createNoData(error, R.drawable.child_ip_error_no_content));
        }
        return arrayList;
    }

    @Override
    protected boolean needAddRecommendData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31330")) {
            return ((Boolean) ipChange.ipc$dispatch("31330", new Object[]{this})).booleanValue();
        }
        // Requests recommendation data unless the dispatch hook answers instead.
        return true;
    }
}
