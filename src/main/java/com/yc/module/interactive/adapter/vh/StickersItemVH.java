/*
 * Binds one sticker cell in a grid read as five cells per row. What the cell shows comes from two
 * sources: the sticker record, and the InteractiveGamePrepareFragment stored as the adapter's tag,
 * which reports whether the sticker file checks out and which sticker is current. Each bind sets
 * the image and download badge first, then the selection mask, and then sends an exposure event
 * keyed by the cell's row and column.
 */
package com.yc.module.interactive.adapter.vh;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.phenix.request.c_2;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.ScreenUtils;
import com.yc.module.common.R;
import com.yc.module.interactive.InteractiveGamePrepareFragment;
import com.yc.module.interactive.dto.ChildStickerDTO;
import com.yc.sdk.base.activity.ChildBaseActivity;
import com.yc.sdk.base.adapter.BaseAdapterItem;
import com.yc.sdk.base.adapter.CommonAdapter;
import com.yc.sdk.business.service.IUTBase;
import com.yc.sdk.widget.rounded.RoundedImageView;

import java.util.HashMap;

public class StickersItemVH extends BaseAdapterItem<ChildStickerDTO> {
    private static transient IpChange $ipChange;

    private RoundedImageView ivStickersItem;
    private ImageView ivStickersDownload;
    private ImageView ivStickerMask;

    @Override
    protected int itemViewId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "26009")) {
            return (Integer) change.ipc$dispatch("26009", new Object[]{this});
        }

        return R.layout.stickers_item;
    }

    @Override
    protected void afterViewCreated() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "26004")) {
            change.ipc$dispatch("26004", new Object[]{this});
            return;
        }

        ivStickersItem = (RoundedImageView) findById(R.id.ivStickersItem);
        // The corner radius is set once, converted from 8dp to pixels, and not again on each bind.
        ivStickersItem.setRadius(ScreenUtils.dip2px(8.0F));
        ivStickersDownload = (ImageView) findById(R.id.ivStickersDownload);
        ivStickerMask = (ImageView) findById(R.id.ivStickerMask);

    }


    @Override
    protected void bindView(ChildStickerDTO dto, CommonAdapter adapter) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "26006")) {
            change.ipc$dispatch("26006", new Object[]{this, dto, adapter});
            return;
        }

        InteractiveGamePrepareFragment fragment = null;
        // Without a fragment tag, every downloadable sticker shows the download badge and no cell
        // is ever masked.
        if (adapter.getTag() instanceof InteractiveGamePrepareFragment) {
            fragment = (InteractiveGamePrepareFragment) adapter.getTag();
        }

        // An id of 0 and a sticker with no zip URL both show the bundled empty image with no
        // download badge. Only a sticker that has a zip URL shows its thumbnail.
        if (dto.id == 0) {
            ivStickersDownload.setVisibility(View.GONE);
            ivStickersItem.setImageUrl(c_2.n(R.drawable.interactive_stickers_empty));
        } else if (TextUtils.isEmpty(dto.stickerZipUrl)) {
            ivStickersDownload.setVisibility(View.GONE);
            ivStickersItem.setImageUrl(c_2.n(R.drawable.interactive_stickers_empty));
        } else {
            ivStickersItem.setImageUrl(dto.thumbnail);
            // The badge is hidden only when a fragment exists and its checkStickerFile accepts
            // this sticker.
            if (fragment != null && fragment.checkStickerFile(dto)) {
                ivStickersDownload.setVisibility(View.GONE);
            } else {
                ivStickersDownload.setVisibility(View.VISIBLE);
            }
        }

        // The mask marks the sticker whose id equals the fragment's current id, so the id-0 entry
        // can be marked as well.
        if (null != fragment && fragment.getCurrentStickerId() == dto.id) {
            ivStickerMask.setVisibility(View.VISIBLE);
        } else {
            ivStickerMask.setVisibility(View.GONE);
        }

        // ut
        if (this.context instanceof ChildBaseActivity) {
            ChildBaseActivity activity = (ChildBaseActivity) this.context;
            HashMap<String, String> arg = new HashMap<>();
            // Dividing by 5 treats the grid as five cells per row. View position 12 gives row 2
            // and column 2, which is sent as "2_2".
            int row = getViewPosition() / 5;
            int column = getViewPosition() % 5;
            arg.put("spm", activity.getUTPageSPM() + ".sticker." + row + "_" + column);
            ServiceManager.getService(IUTBase.class).utSendExposure(activity.getUTPageName(), "exp_sticker", arg);
        }
    }

    private String getStickersPath(Long stickerId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "26007")) {
            return (String) change.ipc$dispatch("26007", new Object[]{this, stickerId});
        }

        // String concatenation turns the id into its decimal text, and turns a null id into
        // "null".
        return "" + stickerId;
    }
}
