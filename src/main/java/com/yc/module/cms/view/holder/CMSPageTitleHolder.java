/*
 * An adapter item that inflates cms_title_holder and finds its title TextView once after creation.
 * Each bind then writes the model's title into it.
 */
package com.yc.module.cms.view.holder;

import android.widget.TextView;

import com.yc.module.cms.dto.CMSPageTitleModel;
import com.yc.module.common.R;
import com.yc.sdk.base.adapter.BaseAdapterItem;
import com.yc.sdk.base.adapter.CommonAdapter;

public class CMSPageTitleHolder extends BaseAdapterItem<CMSPageTitleModel> {

    private TextView title;

    @Override
    public int itemViewId() {
        return R.layout.cms_title_holder;
    }

    @Override
    public void afterViewCreated() {
        title = (TextView) findById(R.id.title);
    }

    @Override
    protected void bindView(CMSPageTitleModel data, CommonAdapter adapter) {
        // Relies on afterViewCreated having run first, since title is only assigned there.
        title.setText(data.title);
    }
}
