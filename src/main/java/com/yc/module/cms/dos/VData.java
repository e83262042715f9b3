/*
 * Pairs data items with the vlayout delegate adapters that show them; the factory methods wrap one
 * adapter with either one item or a whole list.
 */
package com.yc.module.cms.dos;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.yc.foundation.util.ListUtil;
import com.yc.sdk.business.common.dto.base.BaseDTO;

import java.util.ArrayList;
import java.util.List;

public class VData {
    public List<BaseDTO> dataList;
    public List<DelegateAdapter.Adapter> adapters;

    public VData(List<BaseDTO> dataList, List<DelegateAdapter.Adapter> adapters) {
        this.dataList = dataList;
        this.adapters = adapters;
    }

    /**
     * Starts with empty lists, so isValid is false until both get entries.
     */
    public VData() {
        dataList = new ArrayList<>();
        adapters = new ArrayList<>();
    }

    /**
     * Valid only when both lists hold at least one entry.
     */
    public boolean isValid() {
        return ListUtil.isNotEmpty(dataList) && ListUtil.isNotEmpty(adapters);
    }

    public static VData createSingle(BaseDTO data, DelegateAdapter.Adapter adapter) {
        List<BaseDTO> dataList = new ArrayList<>();
        dataList.add(data);
        List<DelegateAdapter.Adapter> adapters1 = new ArrayList<>();
        adapters1.add(adapter);
        return new VData(dataList, adapters1);
    }

    /**
     * The given data list is kept as passed, not copied.
     */
    public static VData createList(List<BaseDTO> dataList, DelegateAdapter.Adapter adapter) {
        List<DelegateAdapter.Adapter> adapters = new ArrayList<>();
        adapters.add(adapter);
        return new VData(dataList, adapters);
    }
}
