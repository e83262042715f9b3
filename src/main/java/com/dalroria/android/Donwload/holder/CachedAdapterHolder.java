/*
 * Holder for a downloaded-item row. bindItem fills the count, title, size text, a thumbnail read
 * from the item's savePath, the select icon, a tag on the title and an audio icon, using helpers
 * from the shared base holder. The select icon's look depends on the CacheAdapter's edit mode,
 * which is read on every bind and every click. A click goes to the base handler first, then
 * refreshes the select icon. When the adapter's showId is unset, the click also sends a tracking
 * event.
 */
package com.dalroria.android.Donwload.holder;

import com.dalroria.android.R;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.draralor.utils.Logger;
import com.facebook.drawee.view.SimpleDraweeView;
import com.eltevel.download.sdk.DownloadInfo;
import com.dalroria.android.Adapter.BaseItemInfo;
import com.dalroria.android.Donwload.Adapter.CacheAdapter;
import com.dalroria.android.Donwload.CachedCachingBasePageAdapterHolder;
import com.dalroria.android.Donwload.OnCacheItemClickListener;
import com.dalroria.android.DalroRiaApi;

import java.util.HashMap;
import java.util.List;

/**
 * Description:缓存完成视频详情
 */
public class CachedAdapterHolder extends CachedCachingBasePageAdapterHolder {

    @InjectView(R.id.iv_audio_icon)
    ImageView audioIcon;
    @InjectView(R.id.cachedSize)
    TextView cachedSize;
    @InjectView(R.id.cachedTitle)
    TextView cachedTitle;
    @InjectView(R.id.cacheCount)
    TextView cacheCount;
    @InjectView(R.id.cachedItemSelect)
    ImageView cachedItemSelect;
    @InjectView(R.id.cachedImage)
    SimpleDraweeView cachedImage;

    private CacheAdapter cacheAdapter;

    public CachedAdapterHolder(View itemView, CacheAdapter cacheAdapter, OnCacheItemClickListener listener, boolean isGridViewItem, boolean isShowYouKu) {
        super(itemView, listener, isGridViewItem, isShowYouKu);
        this.cacheAdapter = cacheAdapter;

    }

    @Override
    public String getContentId() {
        return null;
    }

    @Override
    public List<BaseItemInfo> getDataList() {
        return null;
    }

    @Override
    public void initView() {
        ButterKnife.inject(this, rootView);
    }

    @Override
    protected void bindItem(DownloadInfo item) {
        bindEpisodeCount(cacheCount, item);
        bindTitle(cachedTitle, item);
        bindSizeText(cachedSize, item);
        loadLocalImage(cachedImage, item.savePath);

        // Edit mode is read from the adapter at bind time, so a row picks up a mode change only
        // when it is rebound or clicked.
        updateSelectIcon(cacheAdapter.getEditMode(), cachedItemSelect, item);
        bindCacheTag(item,cachedTitle);
        updateAudioIcon(audioIcon, item);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Runs after super.onClick, so the icon is drawn from info as the base handler left it.
        updateSelectIcon(cacheAdapter.getEditMode(), cachedItemSelect, info);
        // TextUtils.isEmpty is true for both null and "", so the event is sent whenever showId is
        // unset or empty.
        if (TextUtils.isEmpty(cacheAdapter.showId)) {
            HashMap<String, String> cachedvap = new HashMap<>();
            cachedvap.put("type", (info.media_type != null && "audio".equals(info.media_type)) ? "音频" : "视频");
            // The event name joins videoid and the adapter position: videoid "v1" at position 3
            // gives a name ending "1_v1_3". getAdapterPosition returns -1 when the holder is no
            // longer bound to a position.
            int offset = getAdapterPosition();
            DalroRiaApi.trackEvent(getActivity(), "s1.parents_download.downvideoclick.1_" + info.videoid + "_" + offset, cachedvap);
            Logger.debug("CachedAdapter", "s1.parents_download.downvideoclick.1_" + info.videoid + "_" + offset + cachedvap.get("type"));
        }
    }
}
