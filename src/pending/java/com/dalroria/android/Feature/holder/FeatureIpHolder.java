/*
 * Shows a row of up to four square entry tiles. renderModules maps infos 0 to 3 onto ip1 to ip4,
 * and bindIpItem sizes each tile, then either hides it for a missing info or fills in its icon,
 * title and handlers. A tap opens the info's url through the IJump service after the network
 * check. A long press pulls the showId query parameter from the url and passes it to the
 * IForbidden service.
 */
package com.dalroria.android.Feature.holder;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.draralor.service.YoukuService;
import com.draralor.service.forbidden.IForbidden;
import com.draralor.service.jump.IJump;
import com.draralor.utils.Util;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dalroria.android.Adapter.BaseItemInfo;
import com.dalroria.android.Feature.netBean.FeatureResult;
import com.dalroria.android.Feature.ui.FeatureFragment;
import com.dalroria.android.Feature.utils.FeatureManager;
import com.dalroria.android.R;
import com.dalroria.android.manager.jump.PageJumpUrl;

import java.util.List;

/**
 * ******************************************
 * 类描述: feature 入口视图
 */
public class FeatureIpHolder extends FeatureBaseHolder {

    @InjectView(R.id.ip_1)
    public View ip1;

    @InjectView(R.id.ip_2)
    public View ip2;

    @InjectView(R.id.ip_3)
    public View ip3;

    @InjectView(R.id.ip_4)
    public View ip4;

    private FeatureFragment.HolderCallBack callBack;

    public FeatureIpHolder(View itemView, FeatureFragment.HolderCallBack callBack) {
        super(itemView);
        this.callBack = callBack;
    }


    @Override
    protected void renderModules(FeatureResult.Result.Modules modules) {
        // With no data all four tiles still get sized, but they are set invisible.
        if (modules == null || modules.infos == null
                || modules.infos.size() == 0) {
            bindIpItem(ip1, R.drawable.feature_card_ip_title_bg_1, null, 1);
            bindIpItem(ip2, R.drawable.feature_card_ip_title_bg_2, null, 2);
            bindIpItem(ip3, R.drawable.feature_card_ip_title_bg_3, null, 3);
            bindIpItem(ip4, R.drawable.feature_card_ip_title_bg_4, null, 4);
            return;
        } else {
            FeatureResult.Result.Modules.Infos infos0 = null;
            // Each tile takes the info at its own index only when the list is long enough. With
            // two infos, ip3 and ip4 get null and are hidden, and any info past the fourth is
            // ignored.
            if (modules.infos.size() > 0) {
                infos0 = modules.infos.get(0);
            }
            bindIpItem(ip1, R.drawable.feature_card_ip_title_bg_1, infos0, 1);
            FeatureResult.Result.Modules.Infos infos1 = null;
            if (modules.infos.size() > 1) {
                infos1 = modules.infos.get(1);
            }
            bindIpItem(ip2, R.drawable.feature_card_ip_title_bg_2, infos1, 2);
            FeatureResult.Result.Modules.Infos infos2 = null;
            if (modules.infos.size() > 2) {
                infos2 = modules.infos.get(2);
            }
            bindIpItem(ip3, R.drawable.feature_card_ip_title_bg_3, infos2, 3);
            FeatureResult.Result.Modules.Infos infos3 = null;
            if (modules.infos.size() > 3) {
                infos3 = modules.infos.get(3);
            }
            bindIpItem(ip4, R.drawable.feature_card_ip_title_bg_4, infos3, 4);
        }

    }

    /**
     * 初始化ip 模块
     */
    private void bindIpItem(View ipView, int bgResId, final FeatureResult.Result.Modules.Infos info, int pos) {
        // The tile side is the screen's larger side, minus 62dp margins on both sides, minus three
        // 21dp gaps, split four ways. At density 2 with a 1920px side: 1920 - 248 = 1672, then
        // 1672 - 126 = 1546, and 1546 / 4 = 386 by integer division.
        int cardMarginLeft = Util.dip2px(62.0F);
        int ipMaxSide = FeatureManager.getMaxScreenSide() - 2 * cardMarginLeft;
        int ipMargin = Util.dip2px(21.0F);
        ipMaxSide = (ipMaxSide - 3 * ipMargin) / 4;
        // The size is applied before the null check, so hidden tiles still take their place in the
        // row.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ipView.getLayoutParams();
        layoutParams.width = ipMaxSide;
        layoutParams.height = ipMaxSide;
        ipView.setLayoutParams(layoutParams);
        if (info == null) {
            // INVISIBLE rather than GONE keeps the gap, so the remaining tiles do not shift.
            ipView.setVisibility(View.INVISIBLE);
        } else {
            ipView.setVisibility(View.VISIBLE);
            SimpleDraweeView ipIcon = (SimpleDraweeView) ipView.findViewById(R.id.ip_icon);
            String logoUrl = info.img_for_aphone;
            // An empty logo URL leaves the icon's current image unchanged.
            if (!TextUtils.isEmpty(logoUrl)) {
                ipIcon.setImageURI(logoUrl);
            }
            TextView ipTitle = (TextView) ipView.findViewById(R.id.ip_title);
            ipTitle.setBackgroundResource(bgResId);
            RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) ipTitle.getLayoutParams();
            // The title strip is a fraction of the tile side, and its bottom margin a fraction of
            // that height, with 4dp at each side. For a 386px tile the height is (int) 85.8 = 85
            // and the bottom margin is (int) 24.3 = 24.
            int titleHeight = (int) (ipMaxSide / 4.5);
            int titleMarginLeft = Util.dip2px(4.0F);
            int titleMarginBottom = (int) (titleHeight / 3.5);
            titleParams.height = titleHeight;
            titleParams.setMargins(titleMarginLeft, 0, titleMarginLeft, titleMarginBottom);
            String title = info.title;
            if (!TextUtils.isEmpty(title)) {
                ipTitle.setText(title);
            } else {
                // Clearing the text explicitly keeps a recycled tile from showing an earlier
                // title.
                ipTitle.setText("");
            }
            ipView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // checkNoNetwork already gives the offline feedback, so a failed check just
                    // returns. A null url is ignored, and the url is trimmed before parsing.
                    if (!checkNoNetwork() && info.url != null) {
                        IJump iJump = YoukuService.getService(IJump.class);
                        iJump.jumpToUri(getActivity(), Uri.parse(info.url.trim()));
                    }
                }
            });
            ipView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The long press is consumed only when the url carries a non-empty showId.
                    // Otherwise it returns false, so the press is reported as not handled.
                    boolean hasConsumMsg = false;
                    String showId = info.url == null ? null
                            : PageJumpUrl.getInstance().getQueryParamFromUrl(info.url.trim(), "showId");
                    if (!TextUtils.isEmpty(showId)) {
                        IForbidden iForbidden = YoukuService.getService(IForbidden.class);
                        iForbidden.checkForbidden(v.getContext(), showId, true, null);
                        hasConsumMsg = true;
                    }
                    return hasConsumMsg;
                }
            });
        }
    }

    @Override
    public String getContentId() {
        return null;
    }

    @Override
    public List<BaseItemInfo> getDataList() {
        return null;
    }

}
