/*
 * Show-result component that reuses SearchDataComponent with three rows. Its UT params name both
 * the spm and the control "recommend" when the view type is 53, and "show" otherwise.
 */
package com.dalroria.android.newsearch.holder;

import com.yc.sdk.base.adapter.CommonAdapter;
import com.yc.sdk.business.common.dto.ChildShowDTO;
import com.dalroria.android.newsearch.dto.SearchComponentEntity;

import java.util.HashMap;
import java.util.List;

public class SearchShowComponent extends SearchDataComponent<ChildShowDTO> {

    @Override
    public void bindView(SearchComponentEntity<List<ChildShowDTO>> data, CommonAdapter adapter) {
        super.bindView(data, adapter);
    }

    @Override
    public int getRowCount() {
        return 3;
    }


    @Override
    public HashMap<String, String> getUtCommonParam() {
        // A new map is built on every call, without the parent's common params.
        HashMap<String,String> utMap = new HashMap<>();
        if (getViewType() == 53) {
            utMap.put("spm", "recommend");
            utMap.put("controlName", "recommend");
        } else {
            utMap.put("spm", "show");
            utMap.put("controlName", "show");
        }
        return utMap;
    }
}
