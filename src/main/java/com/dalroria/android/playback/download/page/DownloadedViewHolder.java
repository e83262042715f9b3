/*
 * Binds one downloaded item to a list cell: it shows the title and either the remote cover or a
 * local placeholder, and it sends an exposure event on every bind. A tap sends a click event,
 * opens the show online or from the cache depending on the network, and then asks every player
 * widget to hide. Both events use the same spm built from the cell's adapter position.
 */
package com.dalroria.android.playback.download.page;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.DeviceUtil;
import com.yc.sdk.base.EventBusManager;
import com.yc.sdk.base.LayoutDimens;
import com.yc.sdk.base.adapter.BaseAdapterItem;
import com.yc.sdk.base.adapter.CommonAdapter;
import com.yc.sdk.business.service.IResourceService;
import com.yc.sdk.business.service.IUTBase;
import com.yc.sdk.module.route.RouterUtils;
import com.yc.sdk.util.ChildUTUtils;
import com.yc.sdk.widget.rounded.RoundedImageView;
import com.youku.kubus.Event;
import com.dalroria.android.R;
import com.dalroria.android.playback.download.interfaces.DownloadInfo;

import java.util.HashMap;
import java.util.Map;

public class DownloadedViewHolder extends BaseAdapterItem<DownloadInfo> {
    private ConstraintLayout mRootView;
    private RoundedImageView mImageView;
    private TextView mTextView;

    @Override
    public void afterViewCreated() {
        mRootView = (ConstraintLayout)findById(R.id.cl_root_view);
        mImageView = (RoundedImageView) findById(R.id.iv_download_img);
        mTextView = (TextView)findById(R.id.tv_download_title);
    }

    @Override
    public void bindView(final DownloadInfo info, CommonAdapter adapter) {
        mTextView.setText(info.title);

        // An empty or null imgUrl falls back to a placeholder drawable loaded through
        // IResourceService.
        if(!TextUtils.isEmpty(info.imgUrl)){
            mImageView.setImageUrl(info.imgUrl);
        }else{
            //图片为空的情况下，本地占位图
            mImageView.setImageDrawable(ServiceManager.getService(IResourceService.class).getDrawableById(com.yc.module.player.R.drawable.child_ip_card_small_normal, getContext().getResources()));
        }

        mImageView.setRadius(LayoutDimens.gap8);
        final DownloadListPanel panel = (DownloadListPanel) adapter.getTag();
        mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> args = new HashMap<String, String>();
                args.put("video_name", info.title);
                args.put("vid", info.videoid);

                int line = viewPosition / 2;
                int row = viewPosition % 2;

                String spm = IUTBase.SITE + ".Page_Xkid_Playdetail.downloaded_show." + line + "_" + row;
                args.put("spm", spm);

                ChildUTUtils.utControlClick("Page_Xkid_Playdetail", "click_downloaded_show", args);

                // With a network, the route uses the show and video ids. Offline, only the show id
                // is passed to the cache route.
                if (DeviceUtil.isNetworkAvailable()) {
                    RouterUtils.routeWithTitle(getContext(), info.showid, info.videoid, true);
                } else {
                    RouterUtils.routeWithCache(getContext(), info.showid, true);
                }

                // The hide request is posted after routing starts, whichever route was taken.
                EventBusManager.getInstance().getEventBus().post(new Event("kubus://child/notification/need_hide_all_player_widget"));
            }
        });

        //曝光统计
        HashMap<String, String> utExposureArgs = new HashMap<String, String>();
        utExposureArgs.put("video_name", info.title);
        utExposureArgs.put("vid", info.videoid);

        // This runs on every bindView, so a recycled or rebound cell reports its exposure again.
        // The spm is recomputed the same way as in the click handler.
        int line = viewPosition / 2;
        int row = viewPosition % 2;

        String spm = IUTBase.SITE + ".Page_Xkid_Playdetail.downloaded_show." + line + "_" + row;

        ChildUTUtils.sendExposureWithSpm("Page_Xkid_Playdetail", "exp_downloaded_show", spm, utExposureArgs);

    }

    @Override
    public int itemViewId() {
        return R.layout.view_child_download_list_item;
    }
}
