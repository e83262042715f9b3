/*
 * Base view holder for rows of the download cache list, each row bound to one DownloadInfo.
 * bindData stores the item in info and then calls the subclass's bindItem, which uses the
 * protected helpers to fill the title, size or episode count, icons and delete-mode checkbox. A
 * tap on the whole row goes to the listener with the stored item and the row position. isListMode
 * decides whether an item is drawn as a single entry or, when it is a series, as a group
 * summarized from the download manager's map keyed by showid. Selection lives in the shared
 * DeleteAbleItemList singleton, so all holders see the same selection.
 */
package com.dalroria.android.Donwload;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draralor.utils.Util;
import com.eltevel.download.sdk.DownloadInfo;
import com.dalroria.android.Adapter.BaseHolder;
import com.dalroria.android.R;
import com.dalroria.android.DalroRiaApplication;

import java.util.ArrayList;
import java.util.List;

public abstract class CachedCachingBasePageAdapterHolder extends BaseHolder<DownloadInfo> implements View.OnClickListener {

    protected DeleteAbleItemList deleteList = DeleteAbleItemList.getInstance();
    protected boolean isListMode;//是否为列表模式

    protected DownloadInfo info;

    /**
     * When true, bindSizeText hides its TextView completely.
     */
    protected boolean hideInfo;

    protected OnCacheItemClickListener itemClickListener;

    public CachedCachingBasePageAdapterHolder(View view, OnCacheItemClickListener listener, boolean isListMode, boolean hideInfo) {
        super(view);
        this.isListMode = isListMode;
        this.hideInfo = hideInfo;
        this.itemClickListener = listener;
        // The whole row is clickable from construction on, and onClick reports whichever info was
        // bound last.
        rootView.setOnClickListener(this);
    }

    @Override
    public void initView() {
    }

    @Override
    public void bindData(DownloadInfo data) {
        // info must be set before bindItem runs, because onClick and some helpers read the field
        // rather than their argument.
        this.info = data;
        bindItem(data);
    }

    @Override
    public void onClick(View view) {
        // With no listener set, taps are ignored.
        if (itemClickListener != null)
            itemClickListener.onItemClick(view, info, getPosition());
    }

    protected void bindSizeText(TextView tv, DownloadInfo data) {

        if (hideInfo) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setVisibility(View.VISIBLE);
            //分集
            if (isListMode || !data.isSeries()) {//节目
                if (info.media_type.equals("audio")) {
                    tv.setText("" + (data.getSize() == 0 ? "" : Util.formatSize(data.getSize())));
                } else if (info.media_type.equals("video")) {
                    // Formats 2, 3 and 5 map to 标清, formats 1 and 4 to 高清, and format 7 to 超清; any
                    // other video format shows the bare size. A size of 0 prints no size, so
                    // format 7 with size 0 shows only "超清 ".
                    if (2 == data.getFormat() || 3 == data.getFormat() || 5 == data.getFormat()) {
                        tv.setText("标清 " + (data.getSize() == 0 ? "" : Util.formatSize(data.getSize())));
                    } else if (1 == data.getFormat() || 4 == data.getFormat()) {
                        tv.setText("高清 " + (data.getSize() == 0 ? "" : Util.formatSize(data.getSize())));
                    } else if (7 == data.getFormat()) {
                        tv.setText("超清 " + (data.getSize() == 0 ? "" : Util.formatSize(data.getSize())));
                    } else {
                        tv.setText("" + (data.getSize() == 0 ? "" : Util.formatSize(data.getSize())));
                    }
                } else {
                    tv.setText("" + (data.getSize() == 0 ? "" : Util.formatSize(data.getSize())));
                }
            } else {//series
                // The map lookup returns null when nothing is stored under this showid, and the
                // count then stays 0. Null entries are skipped. Example: three episodes in states
                // 2, 1 and 2 give 已缓存2集.
                ArrayList<DownloadInfo> showVideos = DalroRiaApplication.getDownloadManager().getDownloadMap().get(data.showid);
                int i = 0;
                if (showVideos == null) {
                    i = 0;
                } else {
                    i = showVideos.size();
                }

                int count = 0;
                for (int j = 0; j < i; j++) {
                    if (showVideos.get(j) != null && showVideos.get(j).getState() == 2)
                        count++;
                }

                tv.setText("已缓存" + count + "集");
            }
        }


    }

    protected void bindEpisodeCount(TextView tv, DownloadInfo data) {
        // Shown only for a series in grouped mode. The total counts every stored entry for the
        // showid whatever its state, so it can be larger than the count from bindSizeText.
        if (isListMode || !data.isSeries()) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setVisibility(View.VISIBLE);
            List<DownloadInfo> showVideos = DalroRiaApplication.getDownloadManager().getDownloadMap().get(data.showid);
            tv.setText("共" + (showVideos != null ? showVideos.size() : 0) + "集");
        }
    }

    protected void bindTitle(TextView tv, DownloadInfo item) {
        // In list mode, a non-empty subtitle wins over showname, and a null item leaves the text
        // unchanged. In grouped mode, a series prefers showname and falls back to subtitle, while
        // a non-series item always uses subtitle.
        if (isListMode) {
            if (item != null) {//非分集节目和剧
                if (!TextUtils.isEmpty(item.subtitle)) {
                    tv.setText(item.subtitle);
                } else {
                    tv.setText(item.showname);
                }
            }
        } else {// 节目
            //分集有show_name 就用show_name
            if (!item.isSeries()) {
                tv.setText(item.subtitle);
            } else {
                if (TextUtils.isEmpty(item.showname)) {
                    tv.setText(item.subtitle);
                } else {//剧
                    tv.setText(item.showname);
                }
            }
        }
    }

    protected void updateAudioIcon(ImageView thumType, DownloadInfo data) {
        if (data.media_type.equals("audio")) {
            thumType.setVisibility(View.VISIBLE);
        } else {
            thumType.setVisibility(View.GONE);

        }
    }

    /**
     * -1 is the value that the drawable setters treat as "clear all compound drawables".
     */
    protected void setNewIcon(Context mContext, TextView tv, boolean flag) {
        if (flag)
            setLeftDrawable(mContext, R.drawable.cache_new_icon, tv);
        else {
            setLeftDrawable(mContext, -1, tv);
        }
    }

    protected void setTopDrawable(Context mContext, int res, TextView tv) {
        // res == -1 clears all four compound drawables. Otherwise the drawable is sized to its
        // minimum width and height, because setCompoundDrawables requires bounds to be set
        // already.
        if (res == -1)
            tv.setCompoundDrawables(null, null, null, null);
        else {
            Drawable drawable = mContext.getResources().getDrawable(res);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            tv.setCompoundDrawables(null, drawable, null, null);
        }
    }

    protected void setLeftDrawable(Context mContext, int res, TextView tv) {
        // Same rule as setTopDrawable: -1 clears all four sides, and any other resource is bounded
        // before it is attached on the left.
        if (res == -1)
            tv.setCompoundDrawables(null, null, null, null);
        else {
            Drawable drawable = mContext.getResources().getDrawable(res);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            tv.setCompoundDrawables(drawable, null, null, null);
        }
    }

    protected void updateSelectIcon(boolean isInDeleteMode, ImageView selectImg, DownloadInfo data) {

        // Outside delete mode the checkbox is hidden. Inside it, the image shows membership in the
        // shared list, which matches by taskId rather than by object.
        if (isInDeleteMode) {
            selectImg.setVisibility(View.VISIBLE);
            if (deleteList.contains(data)) {
                selectImg.setImageResource(R.drawable.item_selected);
            } else {
                selectImg.setImageResource(R.drawable.item_no_select);
            }
        } else {
            selectImg.setVisibility(View.GONE);
        }
    }

    /**
     * 加载本地封面图，无法让用户感受到加载过程
     */
    protected void loadLocalImage(ImageView thumb, String path) {
        path = "file://" + path + "1.png";

        if (TextUtils.isEmpty(path)) {
            path = "";
        }

        thumb.setImageURI(Uri.parse(path));
    }

    /**
     * Loads the cover in the same way as loadLocalImage.
     */
    protected void loadLocalThumb(ProgressBar mProgressBar, RelativeLayout thumLayout, ImageView thumb, String path) {
        path = "file://" + path + "1.png";
        if (TextUtils.isEmpty(path)) {
            path = "";
        }
        thumb.setImageURI(Uri.parse(path));

    }


    /**
     * 设置角标
     */
    protected void bindCacheTag(DownloadInfo data, TextView batchTv) {
        // context comes from BaseHolder, and without it no drawable can be loaded, so the tag is
        // left as it is.
        if (context == null) {
            return;
        }
        if (isListMode || !data.isSeries()) {
            // A single item counts as new when it is in state 2 and its play time is 0. A series
            // counts as new when getAlbumState returns 3, meaning an opened flag of false was
            // stored for its showid.
            boolean isNew = data.getPlayTime() == 0 && data.getState() == 2;
            setNewIcon(context, batchTv, isNew);
        } else {
            setNewIcon(context, batchTv, DalroRiaApplication.getDownloadManager().getAlbumState(data.showid) == 3);
        }
    }


    /**
     * 绑定数据
     *
     * @param data
     */
    protected abstract void bindItem(DownloadInfo data);
}
