/*
 * Holds the views of one cache-list row and fills them from a DownloadTask2. The constructor looks
 * up the child views once and, for item type 1, resizes and re-rounds the cover. bindItem copies
 * the task's image, progress, texts and delete-mode state into those views and remembers the task
 * and its position. reportClick later reads that remembered task and position to send a click
 * event, so it carries a status only after a non-null bind. setOnClickListener shares one listener
 * across the row, the delete button and the cover, so the listener must check which view was
 * clicked.
 */
package com.dalroria.android.usercenter.viewholder;

import android.content.res.Resources;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.Logger2;
import com.yc.sdk.base.adapter.RecyclerViewHolder;
import com.yc.sdk.business.service.IUTBase;
import com.yc.sdk.widget.rounded.RoundedImageView;
import com.dalroria.android.R;
import com.dalroria.android.usercenter.adapter.ChildCacheAdapter;
import com.dalroria.android.usercenter.model.DownloadTask2;

import java.util.HashMap;
import java.util.Map;

public class CacheItemHolder extends RecyclerViewHolder {
    private static transient IpChange $ipChange;
    private DownloadTask2 cacheItem;
    private LinearLayout contentLayout;
    private View deleteButton;
    private RoundedImageView coverImage;
    private int itemType;
    private View.OnClickListener onClickListener;
    private ProgressBar progressBar;
    private TextView statusText;
    private TextView title;
    private TextView infoText;
    /**
     * Adapter position from the last bindItem call; it stays 0 until the first bind and is updated
     * even when the bound item is null.
     */
    private int position = 0;

    public CacheItemHolder(View itemView, @ChildCacheAdapter.CacheItemType int itemType) {
        super(itemView);
        this.itemType = itemType;
        this.contentLayout = (LinearLayout) itemView.findViewById(R.id.user_center_cache_item);
        this.deleteButton = itemView.findViewById(R.id.user_center_cache_item_delete);
        this.coverImage = (RoundedImageView) itemView.findViewById(R.id.user_center_cache_item_img);
        this.progressBar = (ProgressBar) itemView.findViewById(R.id.user_center_cache_item_progress_bar);
        this.title = (TextView) itemView.findViewById(R.id.user_center_cache_item_title);
        this.statusText = (TextView) itemView.findViewById(R.id.user_center_cache_item_status);
        this.infoText = (TextView) itemView.findViewById(R.id.user_center_cache_item_info);
        // Type 1 rows, which reportClick sends as "book", get a cover sized from the pb width and
        // height dimensions, with the right and left corner radii passed to setRadius in right,
        // left, right, left order; other types keep the size and corners from the layout.
        if (1 == itemType) {
            Resources res = itemView.getResources();
            this.coverImage = (RoundedImageView) itemView.findViewById(R.id.user_center_cache_item_img);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.coverImage.getLayoutParams();
            params.width = res.getDimensionPixelSize(R.dimen.user_center_cache_pb_img_width);
            params.height = res.getDimensionPixelSize(R.dimen.user_center_cache_pb_img_height);
            float leftCornerRadius = res.getDimension(R.dimen.user_center_cache_pb_left_corner_radius);
            float rightCornerRadius = res.getDimension(R.dimen.user_center_cache_pb_right_corner_radius);
            this.coverImage.setRadius(rightCornerRadius, leftCornerRadius, rightCornerRadius, leftCornerRadius);
        }
        // Tagging the row view with this holder lets code that holds only the view get back to the
        // holder.
        itemView.setTag(this);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        // When AndroidInstantRuntime.support reports a replacement for this method's id, the call
        // is forwarded to $ipChange.ipc$dispatch with the receiver and arguments, and the body is
        // skipped; every method in these files uses the same guard with its own id.
        if (!AndroidInstantRuntime.support($ipChange, "30981")) {
            this.onClickListener = listener;
            if (this.contentLayout != null) {
                this.contentLayout.setOnClickListener(this.onClickListener);
            }
            if (this.deleteButton != null) {
                this.deleteButton.setOnClickListener(this.onClickListener);
            }
            if (this.coverImage != null) {
                this.coverImage.setOnClickListener(this.onClickListener);
                return;
            }
            return;
        }
        $ipChange.ipc$dispatch("30981", new Object[]{this, listener});
    }

    public void bindItem(DownloadTask2 item, int pos) {
        if (AndroidInstantRuntime.support($ipChange, "30976")) {
            $ipChange.ipc$dispatch("30976", new Object[]{this, item, Integer.valueOf(pos)});
            return;
        }
        this.position = pos;
        // A null item only updates position and keeps the previously bound task and view contents.
        if (item == null) {
            Log.w("CacheItemHolder", "CacheItem is null");
            return;
        }
        this.cacheItem = item;
        this.coverImage.setImageUrl(item.imgUrl);
        // Selected items get the error progress drawable, all others the normal one.
        int progressDrawableId = item.selected ? R.drawable.user_center_download_progress_error : R.drawable.user_center_download_progress_normal;
        this.progressBar.setProgressDrawable(this.progressBar.getResources().getDrawable(progressDrawableId));
        this.progressBar.setProgress(item.progress);
        this.infoText.setText(item.size);
        this.title.setText(item.title);
        this.statusText.setText(item.status);
        this.statusText.setTextColor(item.speed);
        // The delete button carries the task as its tag, so the shared click listener can find
        // which task the tap is for.
        this.deleteButton.setTag(item);
        // 0 and 8 are View.VISIBLE and View.GONE. In delete mode the left padding is set from the
        // list padding dimension; otherwise it is reset to 0. Top, right and bottom padding are
        // always kept.
        this.deleteButton.setVisibility(item.isDeleteMode ? 0 : 8);
        if (item.isDeleteMode) {
            this.itemView.setPadding(this.itemView.getResources().getDimensionPixelSize(R.dimen.user_center_cache_list_padding_left), this.itemView.getPaddingTop(), this.itemView.getPaddingRight(), this.itemView.getPaddingBottom());
            return;
        }
        this.itemView.setPadding(0, this.itemView.getPaddingTop(), this.itemView.getPaddingRight(), this.itemView.getPaddingBottom());
    }

    public void reportClick() {
        if (AndroidInstantRuntime.support($ipChange, "30978")) {
            $ipChange.ipc$dispatch("30978", new Object[]{this});
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("type", this.itemType == 1 ? "book" : "show");
        // The row position is part of the spm string, so position 3 gives a value ending in
        // ".pop.3;".
        params.put("spm", IUTBase.SITE + ".Page_Xkid_userCenter_download.pop." + this.position + ";");
        // Without a bound task no status key is sent. State codes 0 to 5 map to the names below,
        // and any other code is reported as "init".
        if (this.cacheItem != null) {
            switch (this.cacheItem.state) {
                case 0:
                    params.put("status", "downloading");
                    break;
                case 1:
                    params.put("status", "finish");
                    break;
                case 2:
                    params.put("status", "exception");
                    break;
                case 3:
                    params.put("status", "pause");
                    break;
                case 4:
                    params.put("status", "cancel");
                    break;
                case 5:
                    params.put("status", "waiting");
                    break;
                default:
                    params.put("status", "init");
                    break;
            }
        }
        Logger2.debug("spm:" + params.get("spm"));
        Logger2.debug("controlName:Click_popContent");
        ServiceManager.getService(IUTBase.class).utControlClick("Page_Xkid_userCenter_download", "Click_popContent", params);
    }
}
