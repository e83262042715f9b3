/*
 * Shows the album's tracks in a vertical list inside the floating layer and plays the one tapped.
 * The constructor only stores the start index, the list and the loop flag, and initContent builds
 * the title, RecyclerView and adapter from them. updateCurrentIndex and setLoop let the controller
 * move the current row and switch the loop title later. show, hide and isShow track visibility for
 * it. Tapping a row stops the full-screen player, plays that item, marks it as current and closes
 * the window.
 */
package com.dalroria.android.audio.toolwindow;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.util.ScreenUtils;
import com.yc.module.player.frame.PlayerInstanceManager;
import com.yc.sdk.base.adapter.BaseAdapterItem;
import com.yc.sdk.base.adapter.CommonAdapter;
import com.yc.sdk.base.adapter.RouteItemClickAdapter;
import com.yc.sdk.base.adapter.ViewTypeMapper;
import com.yc.sdk.business.common.dto.ChildVideoDTO;
import com.yc.sdk.util.ChildUtils;
import com.yc.sdk.widget.ChildRecyclerView;
import com.dalroria.android.R;
import com.dalroria.android.audio.ChildAudioPlayerActivity;
import com.dalroria.android.audio.vh.AudioListItemViewHolder;

import java.util.List;

public class AudioListToolWindow extends BaseToolWindow{
    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * Position of the current row, kept in step with the adapter so the previous row can be
     * rebound when it moves.
     */
    private int currentIndex;
    private List<ChildVideoDTO> dataList;
    private LinearLayoutManager linearLayoutManager;
    private ChildRecyclerView recyclerView;
    private CommonAdapter mAdapter;
    private boolean isLoop;
    public AudioListToolWindow(int currentIndex, List<ChildVideoDTO> dataList,boolean loop) {
        this.currentIndex = currentIndex;
        this.dataList = dataList;
        this.isLoop=loop;
    }

    /**
     * Relies on initContent having set the layout manager, the recycler view and the adapter. Both
     * the old and the new positions are rebound; for example, moving from 2 to 5 redraws rows 2
     * and 5. currentIndex is overwritten only after the old row has been notified.
     */
    public void updateCurrentIndex(int newIndex){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17641")) {
            change.ipc$dispatch("17641", new Object[]{this, newIndex});
            return;
        }
        ChildUtils.scrollToItem(newIndex,linearLayoutManager,recyclerView);
        mAdapter.notifyItemChanged(this.currentIndex);
        mAdapter.notifyItemChanged(newIndex);
        this.currentIndex=newIndex;
    }

    public void setLoop(boolean loop) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17651")) {
            change.ipc$dispatch("17651", new Object[]{this, loop});
            return;
        }
        // The title and its icon are redrawn at once, which needs initContent to have run because
        // this writes to mFloatingTitle.
        isLoop = loop;
        refreshLoopIcon();
    }

    @Override
    protected void initContent() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17629")) {
            change.ipc$dispatch("17629", new Object[]{this});
            return;
        }
        super.initContent();
        // The sub image gives way to a sub title that shows the track count.
        mFloatingTitleSubImage.setVisibility(View.GONE);
        mFloatingTitleSubTitle.setVisibility(View.VISIBLE);
        refreshSubTitle();
        // Inflated without attaching, so it can be configured first and added at the end with
        // addView.
        recyclerView=(ChildRecyclerView) LayoutInflater.from(mFloatingContent.getContext())
                .inflate(R.layout.audio_list_window_content,mFloatingContent,false);
        linearLayoutManager=new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Row views come from getDataViewHolderMapping, which maps each ChildVideoDTO to
        // AudioListItemViewHolder.
        mAdapter = new CommonAdapter(mContext,getDataViewHolderMapping());
        mAdapter.setList(dataList);
        mAdapter.setOnItemClickListener(new RouteItemClickAdapter(){
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void onItemClick(BaseAdapterItem item, int position) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "17583")) {
                    change.ipc$dispatch("17583", new Object[]{this, item, position});
                    return;
                }
                ((ChildAudioPlayerActivity)mContext).reportClick("click_selection_video_"+position);
                // Stop the full-screen player, then play the tapped item.
                PlayerInstanceManager.getFullScreenInstance().stop();
                ChildVideoDTO video = (ChildVideoDTO)item.getContent();
                PlayerInstanceManager.getFullScreenInstance().playVideo(video,false);
                // Every row is rebound rather than just two, because the previous currentIndex has
                // already been overwritten.
                currentIndex=position;
                mAdapter.notifyDataSetChanged();
                hide();
            }
        });
        recyclerView.setAdapter(mAdapter);
        // Scrolls so that the current row is in view when the list first opens.
        ChildUtils.scrollToItem(currentIndex,linearLayoutManager,recyclerView);
        mFloatingContent.addView(recyclerView);
    }
    private ViewTypeMapper getDataViewHolderMapping(){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17624")) {
            return (ViewTypeMapper) change.ipc$dispatch("17624", new Object[]{this});
        }
        return new ViewTypeMapper(){
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public Class<? extends BaseAdapterItem> resolveHolderClass(Object value) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "17590")) {
                    return (Class) change.ipc$dispatch("17590", new Object[]{this, value});
                }
                if(value instanceof ChildVideoDTO){
                    return AudioListItemViewHolder.class;
                }
                // An item that is not a ChildVideoDTO gets no holder class, only null.
                return null;
            }
        };
    }

    private void refreshSubTitle(){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17660")) {
            change.ipc$dispatch("17660", new Object[]{this});
            return;
        }
        refreshLoopIcon();
        // The count is the list's size at this moment, formatted into the album size string
        // resource.
        mFloatingTitleSubTitle.setText(String.format(mContext.getString(R.string.audio_album_set_size),dataList.size()));
    }
    private void refreshLoopIcon(){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17656")) {
            change.ipc$dispatch("17656", new Object[]{this});
            return;
        }
        Drawable drawable;
        // The loop flag picks both the icon and the title: loop play or play in order.
        if(isLoop){
            drawable=ContextCompat.getDrawable(this.mContext,R.drawable.audio_player_loop_checked);
            mFloatingTitle.setText(mContext.getString(R.string.audio_play_type_loop));
        }else{
            drawable = ContextCompat.getDrawable(this.mContext,R.drawable.audio_player_loop);
            mFloatingTitle.setText(mContext.getString(R.string.audio_play_type_order));
        }
        // setCompoundDrawables draws with the bounds as set, so a 24dp square is fixed here, with
        // 9dp between the icon and the text.
        drawable.setBounds(0,0, ScreenUtils.dip2px(24),ScreenUtils.dip2px(24));
        mFloatingTitle.setCompoundDrawablePadding(ScreenUtils.dip2px(9));
        mFloatingTitle.setCompoundDrawables(drawable,null,null, null);
    }

    /**
     * Set by show and cleared by hide; isShow also checks where the panel sits.
     */
    private boolean isShow=false;
    @Override
    public void show(Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17663")) {
            change.ipc$dispatch("17663", new Object[]{this, activity});
            return;
        }
        super.show(activity);
        isShow=true;
    }

    public boolean isShow() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17634")) {
            return (Boolean) change.ipc$dispatch("17634", new Object[]{this});
        }
        // True only when the window is shown and the panel sits at translation zero, so a window
        // still sliding in or out counts as not shown.
        return isShow && mPanel.getTranslationX() == 0;
    }

    @Override
    public void hide() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17626")) {
            change.ipc$dispatch("17626", new Object[]{this});
            return;
        }
        super.hide();
        isShow=false;
    }

    /**
     * Rebinds every row when the page resumes; does nothing before the content is built.
     */
    public void onActivityResume(){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17638")) {
            change.ipc$dispatch("17638", new Object[]{this});
            return;
        }
        if(this.mAdapter!=null){
            mAdapter.notifyDataSetChanged();
        }
    }
}
