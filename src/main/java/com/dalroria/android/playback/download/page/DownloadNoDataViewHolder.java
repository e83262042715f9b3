/*
 * Shows an empty-state row in a list adapter. It inflates the no-data layout, sets a fixed
 * placeholder image once the views exist, and on each bind picks a message from the TypeHolder's
 * type. afterViewCreated must run before bindView, because bindView writes to the title view that
 * afterViewCreated looks up.
 */
package com.dalroria.android.playback.download.page;

import android.widget.ImageView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.sdk.base.adapter.BaseAdapterItem;
import com.yc.sdk.base.adapter.CommonAdapter;
import com.yc.sdk.business.service.IResourceService;
import com.yc.sdk.widget.ChildTextView;
import com.dalroria.android.R;
import com.dalroria.android.playback.download.bean.TypeHolder;

public class DownloadNoDataViewHolder extends BaseAdapterItem<TypeHolder> {
    private static transient IpChange $ipChange;
    /**
     * These values are compared with TypeHolder.type in bindView: 2 marks the list of videos still
     * available to download, and 1 marks the list of finished downloads.
     */
    public static final int NO_DATA_TYPE_DOWNLOADABLE = 2;
    public static final int NO_DATA_TYPE_DOWNLOADED = 1;

    private ChildTextView noDataTitle;
    private ImageView noDataImg;

    @Override
    protected int itemViewId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22243")) {
            return (int) change.ipc$dispatch("22243", new Object[]{this});
        } else {
            return R.layout.download_no_data_layout;
        }
    }


    @Override
    protected void bindView(TypeHolder data, CommonAdapter adapter) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22240")) {
            change.ipc$dispatch("22240", new Object[]{this, data, adapter});
            return;
        }
        // Type 2 shows the message that no videos are left to download, and type 1 shows the one
        // saying nothing has been downloaded yet. Any other type leaves the title text as it
        // already was.
        if (data.type == NO_DATA_TYPE_DOWNLOADABLE) {
            noDataTitle.setText("已经没有视频可以下载了哦");
        } else if (data.type == NO_DATA_TYPE_DOWNLOADED) {
            noDataTitle.setText("暂时还没有下载视频哦");
        }

    }

    @Override
    protected void afterViewCreated() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22238")) {
            change.ipc$dispatch("22238", new Object[]{this});
            return;
        }
        noDataTitle = (ChildTextView) findById(R.id.tv_no_data_title);
        noDataImg = (ImageView) findById(R.id.iv_no_data_img);
        // The placeholder drawable comes from the resource service, using the player module's
        // no-content image.
        noDataImg.setImageDrawable(ServiceManager.getService(IResourceService.class).getDrawableById(com.yc.module.player.R.drawable.child_ip_error_no_content, getContext().getResources()));
    }
}
