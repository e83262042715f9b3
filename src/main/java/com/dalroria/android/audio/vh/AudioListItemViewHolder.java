/*
 * Binds one ChildVideoDTO row of an audio list. Each row shows the title, a position number or an
 * animated now-playing marker, and a lock icon for paid items. Its views are looked up in
 * afterViewCreated, which must run before bindView uses them. bindView takes the item's position
 * from the adapter's list, and in an album with reversed order the numbering counts down. The
 * now-playing row comes from the audio player activity's current index, and unlock state comes
 * from login status and the full-screen player's paid flag.
 */
package com.dalroria.android.audio.vh;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.util.Logger2;
import com.yc.module.player.frame.PlayerInstanceManager;
import com.yc.sdk.SdkServiceLocator;
import com.yc.sdk.base.adapter.BaseAdapterItem;
import com.yc.sdk.base.adapter.CommonAdapter;
import com.yc.sdk.business.common.dto.ChildVideoDTO;
import com.yc.sdk.widget.ChildTextView;
import com.dalroria.android.R;
import com.dalroria.android.audio.ChildAudioPlayerActivity;
import com.dalroria.android.audio.album.ChildAlbumActivity;

import java.util.ArrayList;

public class AudioListItemViewHolder extends BaseAdapterItem<ChildVideoDTO> {
    private static transient IpChange $ipChange;
    /**
     * Row views filled by afterViewCreated. They are null until then.
     */
    protected ChildTextView itemTitle;
    protected ChildTextView itemNumText;
    protected ImageView currentItem;
    protected ImageView itemLock;

    @Override
    protected int itemViewId() {
        if (AndroidInstantRuntime.support($ipChange, "19492")) {
            return ((Integer) $ipChange.ipc$dispatch("19492", new Object[]{this})).intValue();
        }

        return R.layout.audio_list_window_item;
    }

    @Override
    protected void afterViewCreated() {
        if (AndroidInstantRuntime.support($ipChange, "19475")) {
            $ipChange.ipc$dispatch("19475", new Object[]{this});
            return;
        }

        // These ids must exist in the audio_list_window_item layout returned by itemViewId.
        itemTitle = (ChildTextView) findById(R.id.audio_item_title);
        itemNumText = (ChildTextView) findById(R.id.item_num);
        currentItem = (ImageView) findById(R.id.current_item);
        itemLock = (ImageView) findById(R.id.item_lock);
    }

    @Override
    protected void bindView(ChildVideoDTO data, CommonAdapter adapter) {
        if (AndroidInstantRuntime.support($ipChange, "19479")) {
            $ipChange.ipc$dispatch("19479", new Object[]{this, data, adapter});
            return;
        }

        if (data == null || adapter == null) {
            return;
        }

        itemTitle.setText(data.title);
        ArrayList<?> audioList = adapter.getItems();
        // The position comes from the adapter's list through equals. An item that is not in the
        // list gets -1, so no number is set for it.
        int index = audioList.indexOf(data);
        if (index >= 0) {
            if (getContext() instanceof ChildAlbumActivity) {
                // When the album is not in forward order, the numbering is reversed. In a list of
                // 10, index 0 shows as "10" and index 9 shows as "01".
                if (((ChildAlbumActivity) getContext()).isOrder) {
                    setItemNumText(index);
                } else {
                    setItemNumText(audioList.size() - 1 - index);
                }
            } else
                setItemNumText(index);
        }

        int currentNum = getCurrentNum();
        Logger2.debug("AudioListItemViewHolder currentNum:" + currentNum);
        // The playing row shows the animated marker in place of its number, and every other row
        // shows its number. Visibility is checked before each change, so a recycled row only
        // changes what differs and the animation is started only when the marker first appears.
        if (index == currentNum) {
            if (currentItem.getVisibility() == View.GONE) {
                currentItem.setVisibility(View.VISIBLE);
                if (currentItem.getDrawable() instanceof AnimationDrawable) {
                    ((AnimationDrawable) currentItem.getDrawable()).start();
                }
            }

            if (itemNumText.getVisibility() == View.VISIBLE) {
                itemNumText.setVisibility(View.GONE);
            }
        } else {
            if (currentItem.getVisibility() == View.VISIBLE) {
                currentItem.setVisibility(View.GONE);
            }

            if (itemNumText.getVisibility() == View.GONE) {
                itemNumText.setVisibility(View.VISIBLE);
            }
        }

        // Only paid items show a lock icon. Free items hide it, because a recycled row may still
        // show a lock from earlier.
        if (data.paid) {
            setLock();
        } else {
            if (itemLock.getVisibility() == View.VISIBLE) {
                itemLock.setVisibility(View.GONE);
            }
        }
    }

    protected void setLock() {
        if (AndroidInstantRuntime.support($ipChange, "19508")) {
            $ipChange.ipc$dispatch("19508", new Object[]{this});
            return;
        }

        // A logged-out user always sees the locked icon. A logged-in user sees the unlocked icon
        // only when hasPaid is true.
        if (!SdkServiceLocator.isLogin()) {
            setItemLockState(R.drawable.audio_player_lock);
        } else {
            if (hasPaid()) {
                setItemLockState(R.drawable.audio_player_unlock);
            } else {
                setItemLockState(R.drawable.audio_player_lock);
            }
        }
    }

    protected void setItemLockState(int state) {
        if (AndroidInstantRuntime.support($ipChange, "19496")) {
            $ipChange.ipc$dispatch("19496", new Object[]{this, state});
            return;
        }

        itemLock.setImageResource(state);
        if (itemLock.getVisibility() == View.GONE) {
            itemLock.setVisibility(View.VISIBLE);
        }
    }

    /**
     * check paid status
     */
    protected boolean hasPaid() {
        if (AndroidInstantRuntime.support($ipChange, "19488")) {
            return ((Boolean) $ipChange.ipc$dispatch("19488", new Object[]{this})).booleanValue();
        }

        // Paid status is read from the full-screen player's showData, not from the item being
        // bound, so every paid row gets the same icon.
        return PlayerInstanceManager.getFullScreenInstance().showData.isPaid();
    }

    protected int getCurrentNum() {
        if (AndroidInstantRuntime.support($ipChange, "19485")) {
            return ((Integer) $ipChange.ipc$dispatch("19485", new Object[]{this})).intValue();
        }

        // The row's context is cast to ChildAudioPlayerActivity to read the index of the playing
        // item.
        ChildAudioPlayerActivity activity = (ChildAudioPlayerActivity) getContext();
        return activity.getCurrentNum();
    }

    private void setItemNumText(int index) {
        if (AndroidInstantRuntime.support($ipChange, "19502")) {
            $ipChange.ipc$dispatch("19502", new Object[]{this, index});
            return;
        }

        // Numbers below 10 get a leading zero. Index 0 shows "01", index 8 shows "09" and index 9
        // shows "10".
        if (index < 9) {
            itemNumText.setText(String.format("%02d", (index + 1)));
        } else {
            itemNumText.setText(String.valueOf(index + 1));
        }
    }
}
