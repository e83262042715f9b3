/*
 * Grid row holder for picture-book search results, shown in at most three cards. Its tracking
 * labels depend on the view type: 54 gets "recommend", any other type gets "book".
 */
package com.dalroria.android.newsearch.holder;

import com.yc.buss.picturebook.dto.ChildPicturebookDTO;
import com.yc.sdk.base.adapter.CommonAdapter;
import com.dalroria.android.newsearch.dto.SearchComponentEntity;

import java.util.HashMap;
import java.util.List;

public class SearchBookComponent extends SearchDataComponent<ChildPicturebookDTO> {
    @Override
    public void bindView(SearchComponentEntity<List<ChildPicturebookDTO>> data, CommonAdapter adapter) {
        super.bindView(data, adapter);
    }

    @Override
    public int getRowCount() {
        // SearchDataComponent uses this as the grid's row count and as the cap on the cards it
        // binds.
        return 3;
    }

    @Override
    public HashMap<String, String> getUtCommonParam() {
        HashMap<String, String> map = new HashMap<>();
        if (getViewType() == 54) {
            map.put("spm", "recommend");
            map.put("controlName", "recommend");

        } else {
            map.put("spm", "book");
            map.put("controlName", "book");
        }
        return map;
    }
}
