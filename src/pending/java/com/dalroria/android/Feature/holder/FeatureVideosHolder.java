/*
 * Renders one row of up to three video cards from a feature module. renderModules takes the first
 * three infos and passes each to bindCard. Slots with no info are made invisible, so the row keeps
 * its layout. bindCard sizes each card from the longest screen side, loads the image, shows or
 * hides an audio badge, sets the title and wires click and long-click handlers. The card fields
 * come from the view injector and must be set before renderModules runs.
 */
package com.dalroria.android.Feature.holder;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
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
import com.dalroria.android.Feature.utils.FeatureManager;
import com.dalroria.android.R;
import com.dalroria.android.manager.jump.PageJumpUrl;

import java.util.List;

public class FeatureVideosHolder extends FeatureBaseHolder {

    @InjectView(R.id.card_1)
    public View card1;
    @InjectView(R.id.card_2)
    public View card2;
    @InjectView(R.id.card_3)
    public View card3;

    public FeatureVideosHolder(View itemView) {
        super(itemView);
    }

    /**
     * Returns null: this holder exposes no item list or content id of its own.
     */
    @Override
    public List<BaseItemInfo> getDataList() {
        return null;
    }

    @Override
    public String getContentId() {
        return null;
    }

    @Override
    protected void renderModules(FeatureResult.Result.Modules module) {
        // A null or empty module returns before any binding, so the cards keep the content and
        // visibility from an earlier bind.
        if (module == null || module.infos == null || module.infos.size() == 0){
            return;
        }

        // The third argument is UTvideoLine * 3 plus the card's 1-based position. For example,
        // UTvideoLine 2 gives 7, 8 and 9, and the default 0 gives 1, 2 and 3.
        final FeatureResult.Result.Modules.Infos info1 = module.infos.size() > 0 ? module.infos.get(0) : null;
        bindCard(card1, info1, module.UTvideoLine * 3 + 1);
        final FeatureResult.Result.Modules.Infos info2 = module.infos.size() > 1 ? module.infos.get(1) : null;
        bindCard(card2, info2, module.UTvideoLine * 3 + 2);
        final FeatureResult.Result.Modules.Infos info3 = module.infos.size() > 2 ? module.infos.get(2) : null;
        bindCard(card3, info3, module.UTvideoLine * 3 + 3);
    }

    /**
     * Called once per card slot. Sizing is applied even when info is null. A null info hides the
     * card with INVISIBLE, so it still takes its space in the row.
     */
    public void bindCard(View rootView,final FeatureResult.Result.Modules.Infos info,final int UTViewCount){
        // three cards per row, 492x366 aspect ratio
        int width = (FeatureManager.getMaxScreenSide() - Util.dp2px(62.0F) * 2 - Util.dp2px(12.0F) * 2) / 3;
        // Worked example at 3 px per dp with a 1920 px side: width = (1920 - 372 - 72) / 3 = 492,
        // and height = 492 * 366 / 492 = 366. Integer division truncates any remainder.
        int height = width * 366 / 492;
        // The cast requires the card's parent to be a RelativeLayout; any other parent type throws
        // ClassCastException.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)rootView.getLayoutParams();
        lp.width = width;
        lp.height = height;
        rootView.setLayoutParams(lp);

        if (info == null){
            rootView.setVisibility(View.INVISIBLE);
        }else{
            rootView.setVisibility(View.VISIBLE);

            SimpleDraweeView videoImage = (SimpleDraweeView)rootView.findViewById(R.id.videoImage);
            // The image is inset 3 dp on each side and keeps a 472x265 ratio. Continuing the
            // example, it is 492 - 18 = 474 wide and 474 * 265 / 472 = 266 tall after truncation.
            int imageWidth = width - Util.dp2px(3f) * 2;
            int imageHeight =  imageWidth * 265 / 472;
            RelativeLayout.LayoutParams ivLp = (RelativeLayout.LayoutParams)videoImage.getLayoutParams();
            ivLp.width = imageWidth;
            ivLp.height = imageHeight;
            videoImage.setLayoutParams(ivLp);

            String url = info.img_for_aphone;
            // An empty URL or title clears the view, so no content from an earlier item remains.
            videoImage.setImageURI(TextUtils.isEmpty(url) ? null : Uri.parse(url));
            ImageView audioView = (ImageView)rootView.findViewById(R.id.audioView);
            // The badge shows only when skip_info exists and its stream_type equals "audio". Every
            // other case, including a null skip_info, sets GONE, so a badge from an earlier bind
            // does not remain.
            if (info.skip_info != null && "audio".equals(info.skip_info.stream_type)){
                audioView.setVisibility(View.VISIBLE);
            }else{
                audioView.setVisibility(View.GONE);
            }
            TextView videoTitle = (TextView)rootView.findViewById(R.id.videoTitle);
            String title = info.title;
            videoTitle.setText(TextUtils.isEmpty(title) ? "" : title);
            // The listeners capture this info. Rebinding the card replaces them, so a click acts
            // on the most recently bound item.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click is tracked before the jump. Nothing happens while checkNoNetwork()
                    // is true or info.url is null.
                    if (!checkNoNetwork() && info.url != null){
                        FeatureManager.trackChannelVideoClick(Uri.parse(info.url.trim()));
                        YoukuService.getService(IJump.class).jumpToUri(getActivity(), Uri.parse(info.url.trim()));
                    }
                }
            });
            rootView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Reads the showId query parameter from the trimmed URL and passes it to
                    // IForbidden.checkForbidden. The event is consumed only when showId is
                    // non-empty. Otherwise it returns false, so normal long-click handling
                    // continues.
                    if (!checkNoNetwork() && info.url != null){
                        String showId = PageJumpUrl.getInstance().getQueryParamFromUrl(info.url.trim(), "showId");
                        if (!TextUtils.isEmpty(showId)){
                            YoukuService.getService(IForbidden.class).checkForbidden(v.getContext(), showId, true, null);
                            return true;
                        }
                    }
                    return false;
                }
            });
        }
    }
}
