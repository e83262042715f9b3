/*
 * Search result row of shows that reuses SearchDataComponent's grid binding, with a limit of three
 * cards and tracking labels chosen by view type.
 */
package com.yc.module.common.newsearch.holder;

import com.yc.module.common.newsearch.dto.SearchComponentEntity;
import com.yc.sdk.base.adapter.CommonAdapter;
import com.yc.sdk.business.common.dto.ChildShowDTO;

import java.util.HashMap;
import java.util.List;

public class SearchShowComponent extends SearchDataComponent<ChildShowDTO> {
    @Override
    public int getRowCount() {
        return 3;
    }

    @Override
    public HashMap<String, String> getUtCommonParam() {
        // Built fresh on each call; view type 53 gets the recommend labels and every other type
        // gets the show labels.
        HashMap<String, String> utCommonParam = new HashMap<>();
        // 53: 推荐节目
        if (getViewType() == 53) {
            utCommonParam.put("spm", "recommend");
            utCommonParam.put("controlName", "recommend");
        } else {
            utCommonParam.put("spm", "show");
            utCommonParam.put("controlName", "show");
        }
        return utCommonParam;
    }

    @Override
    public void bindView(SearchComponentEntity<List<ChildShowDTO>> data, CommonAdapter adapter) {
        super.bindView(data, adapter);
    }
}
