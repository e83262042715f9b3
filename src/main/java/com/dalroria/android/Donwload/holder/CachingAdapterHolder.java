/*
 * Holder for a download row that shows live state and progress. bindItem fills the text,
 * thumbnail, state and icons through base-holder helpers. updateStateView maps the item's state
 * code to a status string, a top drawable and the progress bar. changeListener lets the download
 * manager push updates: registerChangeListener adds it and unregisterChangeListener removes it,
 * and each event for the bound videoid replaces info and redraws the state on the UI thread. The
 * CacheAdapter's edit mode decides between the wait and downloading display for state 7, and gates
 * the select-icon refresh on click.
 */
package com.dalroria.android.Donwload.holder;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.draralor.utils.Logger;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.eltevel.download.sdk.DownloadInfo;
import com.eltevel.download.sdk.OnChangeListener;
import com.dalroria.android.Adapter.BaseItemInfo;
import com.dalroria.android.Donwload.Adapter.CacheAdapter;
import com.dalroria.android.Donwload.CachedCachingBasePageAdapterHolder;
import com.dalroria.android.Donwload.OnCacheItemClickListener;
import com.dalroria.android.R;
import com.dalroria.android.DalroRiaApplication;

import java.util.List;

/**
 * Description:缓存中的详情
 */
public class CachingAdapterHolder extends CachedCachingBasePageAdapterHolder {

    @InjectView(R.id.iv_audio_icon)
    ImageView audioIcon;
    @InjectView(R.id.cacheProgressBar)
    ProgressBar cacheProgressBar;
    @InjectView(R.id.cachingOverlayRel)
    RelativeLayout cachingOverlayRel;
    @InjectView(R.id.cachingImage)
    SimpleDraweeView cachingImage;
    @InjectView(R.id.cachingSpeedState)
    TextView cachingSpeedState;
    @InjectView(R.id.cachingTitle)
    TextView cachingTitle;
    @InjectView(R.id.cacheCount)
    TextView cacheCount;
    @InjectView(R.id.cachingSizeDefinition)
    TextView cachingSizeDefinition;
    @InjectView(R.id.cachingItemSelect)
    ImageView cachingItemSelect;

    private CacheAdapter cacheAdapter;

    public CachingAdapterHolder(View itemView, CacheAdapter cacheAdapter, OnCacheItemClickListener listener, boolean isGridViewItem, boolean isShowYouKu) {
        super(itemView, listener, isGridViewItem, isShowYouKu);
        this.cacheAdapter = cacheAdapter;
        // cachingImage is used inside the constructor, so its field must already be bound when
        // super returns; otherwise this line throws.
        GenericDraweeHierarchy hierarchy = cachingImage.getHierarchy();
        hierarchy.setPlaceholderImage(cachingImage.getResources().getDrawable(R.drawable.playback_video_preview_default));
        RoundingParams params = hierarchy.getRoundingParams();
        // The corner radius is 45. The changed params are set back on the hierarchy, and the
        // hierarchy back on the view, so the rounding takes effect.
        params.setCornersRadius(45);
        hierarchy.setRoundingParams(params);
        cachingImage.setHierarchy(hierarchy);
    }

    /**
     * changeListener is set by a field initializer that runs before the constructor body, so it is
     * non-null after construction. Each call here should be matched by unregisterChangeListener,
     * or the manager keeps calling into this holder.
     */
    public void registerChangeListener() {
        if (changeListener != null) {
            DalroRiaApplication.getDownloadManager().addChangeListener(changeListener);
        }
    }

    /**
     * Removes the instance held in changeListener, which must be the same one that was registered
     * for the removal to match.
     */
    public void unregisterChangeListener() {
        if (changeListener != null) {
            DalroRiaApplication.getDownloadManager().removeChangeListener(changeListener);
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

    @Override
    public void initView() {
        ButterKnife.inject(this, rootView);
    }


    @Override
    protected void bindItem(DownloadInfo item) {
        bindEpisodeCount(cacheCount, item);
        bindSizeText(cachingSizeDefinition, item);
        bindTitle(cachingTitle, item);
        // Unlike the image-only loader in the downloaded-item holder, loadLocalThumb also receives
        // the progress bar and the overlay layout.
        loadLocalThumb(cacheProgressBar, cachingOverlayRel, cachingImage, item.savePath);

        // updateStateView rebinds the size text as well, so listener-driven updates refresh the
        // size without a full bind.
        updateStateView(item);
        Logger.debug("cachingHolderState", "initItemView_setStateView---------->" + item.getState());
        updateSelectIcon(cacheAdapter.getEditMode(), cachingItemSelect, item);
        bindCacheTag(item,cachingTitle);
        updateAudioIcon(audioIcon, item);
    }

    /**
     * onDownloadChanged and onDownloadAdded both react to events the same way.
     */
    OnChangeListener changeListener = new OnChangeListener() {
        @Override
        public void onDownloadChanged(DownloadInfo info) {
            onDownloadAdded(info);
        }

        @Override
        public void onDownloadAdded(final DownloadInfo i) {
            Logger.debug("CachingAdapterHolder", "onChaged i " + i.getVid() + "  state: " + i.getState());
            // Events are filtered by videoid, so a holder reacts only to updates for its own item.
            if (info.videoid.equals(i.videoid)) {
                // info is replaced before the task is posted, and run reads the field only when it
                // executes. If a second event lands first, the posted task draws the newer info.
                info = i;
                // Posting to the view queues the redraw on the UI thread, where view updates must
                // happen, whichever thread the event arrives on.
                cachingImage.post(new Runnable() {
                    @Override
                    public void run() {
                        updateStateView(info);
                        Logger.debug("cachingHolderState", "lister_setStateView---------->" + info.getState());
                    }
                });
            }
        }
    };

    /**
     * 更新状体方法
     */
    private void updateStateView(DownloadInfo i) {
        // With no Activity the strings cannot be loaded, so nothing is updated, not even the size
        // text.
        Activity activity = getActivity();
        if (activity != null) {
            bindSizeText(cachingSizeDefinition, i);
            // States not listed here leave the status text, icon and bar unchanged; only the size
            // text just rebound changes.
            switch (i.getState()) {
                case 4:
                case 5:
                case 6:
                    cachingSpeedState.setText(activity.getString(R.string.download_wait));
                    setTopDrawable(activity, R.drawable.btn_wait, cachingSpeedState);
                    // The bar is set to 100 minus progress, so a progress of 30 shows 70. The int
                    // cast drops any fraction: 69.4 becomes 69.
                    cacheProgressBar.setProgress((int) (100 - i.getProgress()));
                    break;
                case 7:
                    // In edit mode the status text is made visible with the wait look. Otherwise
                    // the progress bar is made visible and the downloading look is shown. Neither
                    // branch hides the other view.
                    if (cacheAdapter.getEditMode()) {
                        cachingSpeedState.setVisibility(View.VISIBLE);
                        cachingSpeedState.setText(activity.getString(R.string.download_wait));
                        setTopDrawable(activity, R.drawable.btn_wait, cachingSpeedState);
                    }else {
                        cacheProgressBar.setVisibility(View.VISIBLE);
                        cachingSpeedState.setText(activity.getString(R.string.download_downloading));
                        setTopDrawable(activity, R.drawable.btn_downloading, cachingSpeedState);
                    }
                    // Both branches of state 7 set the same inverted progress value.
                    cacheProgressBar.setProgress((int) (100 - i.getProgress()));
                    break;
                case 1:
                    cachingSpeedState.setText(activity.getString(R.string.download_cancel));
                    setTopDrawable(activity, R.drawable.btn_exception, cachingSpeedState);
                    cacheProgressBar.setProgress((int) (100 - i.getProgress()));
                    break;
                case 3:
                    // Exception ids 4, 5 and 12 get the exception text and icon. Any other id
                    // under state 3 is shown with the pause text and stop icon.
                    if (i.getExceptionId() == 4
                            || i.getExceptionId() == 5
                            || i.getExceptionId() == 12) {
                        cachingSpeedState.setText(activity.getString(R.string.download_exception));
                        setTopDrawable(activity, R.drawable.btn_exception, cachingSpeedState);
                        cacheProgressBar.setProgress((int) (100 - i.getProgress()));
                    } else {
                        cachingSpeedState.setText(activity.getString(R.string.download_pause));
                        setTopDrawable(activity, R.drawable.btn_stop, cachingSpeedState);
                        cacheProgressBar.setProgress((int) (100 - i.getProgress()));
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The select icon is refreshed only in edit mode, whereas the downloaded-item holder
        // refreshes it on every click.
        if (cacheAdapter.getEditMode()) {
            updateSelectIcon(cacheAdapter.getEditMode(), cachingItemSelect, info);
        }
    }
}
