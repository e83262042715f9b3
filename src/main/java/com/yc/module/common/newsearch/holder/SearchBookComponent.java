/*
 * Search result row of picture books. Binding and exposure come from SearchDataComponent; this
 * class only fixes the grid at three cards and picks the tracking labels.
 */
package com.yc.module.common.newsearch.holder;

import com.yc.buss.picturebook.dto.ChildPicturebookDTO;
import com.yc.module.common.newsearch.dto.SearchComponentEntity;
import com.yc.sdk.base.adapter.CommonAdapter;

import java.util.HashMap;
import java.util.List;

public class SearchBookComponent extends SearchDataComponent<ChildPicturebookDTO> {
    @Override
    public int getRowCount() {
        return 3;
    }

    @Override
    public HashMap<String, String> getUtCommonParam() {
        // A new map is built on every call, so the labels follow the current view type; any view
        // type other than 54 is tagged as book.
        HashMap<String, String> utCommonParam = new HashMap<>();
        // 54: 推荐绘本
        if (getViewType() == 54) {
            utCommonParam.put("spm", "recommend");
            utCommonParam.put("controlName", "recommend");
        } else {
            utCommonParam.put("spm", "book");
            utCommonParam.put("controlName", "book");
        }
        return utCommonParam;
    }

    @Override
    public void bindView(SearchComponentEntity<List<ChildPicturebookDTO>> data, CommonAdapter adapter) {
        super.bindView(data, adapter);
    }
}
