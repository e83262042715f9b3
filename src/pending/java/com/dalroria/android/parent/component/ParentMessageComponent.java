/*
 * Rotating message card in the parent home feed that takes messages one at a time from the
 * ParentMessageManager of the hosting ParentHomeActivity. Each message is shown in a ViewFlipper
 * that animates between two reused item views. updateUI shows the next message and reposts itself
 * on a Handler every five seconds while the manager allows looping and the activity is not
 * finishing. When the manager has no messages left, the card removes the adapter's first item.
 * Tapping a message opens its jump URL, drops it from the manager, then advances or removes the
 * card and reports the click.
 */
package com.dalroria.android.parent.component;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.alibaba.fastjson.JSONObject;
import com.taobao.phenix.request.d;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.yc.foundation.framework.service.ServiceManager;
import com.youku.middlewareservice.provider.youku.nobel.NobelSDKProviderProxy;
import com.yc.sdk.base.adapter.ChildBaseViewHolder;
import com.yc.sdk.base.adapter.CommonAdapter;
import com.yc.sdk.business.track.TrackService;
import com.yc.sdk.module.route.RouterUtils;
import com.dalroria.android.R;
import com.dalroria.android.parent.ParentHomeActivity;
import com.dalroria.android.parent.dto.ParentFeedDTO;
import com.dalroria.android.parent.dto.ParentMessageDTO;
import com.dalroria.android.parent.fragment.ParentHomeFragment;
import com.dalroria.android.parent.manager.ParentMessageManager;

import java.util.HashMap;

public class ParentMessageComponent extends ChildBaseViewHolder<ParentFeedDTO> {
    private ViewFlipper mViewFlipper;
    /**
     * Runs both the five-second rotation and the card removal; destroyView clears every pending
     * post on it.
     */
    private Handler mHander;
    private boolean mIsTitle;
    /**
     * Last message taken from the manager; getTrackInfo reports its id.
     */
    private ParentMessageDTO mMessageDTO;
    /**
     * Adapter from the latest bind; it is null after the view constructor's bindView(null, null),
     * and then the card cannot remove itself from the list.
     */
    private CommonAdapter mAdapter;

    public ParentMessageComponent() {
    }

    /**
     * Builds the card around an existing view, runs afterViewCreated and binds once with no data
     * so the first message shows at once; isTitle picks the item layout.
     */
    public ParentMessageComponent(View v, Context context, boolean isTitle) {
        view = v;
        this.context = context;
        mIsTitle = isTitle;
        afterViewCreated();
        bindView(null, null);
    }

    @Override
    public int itemViewId() {
        return R.layout.parent_message_component;
    }

    @Override
    public void afterViewCreated() {
        mViewFlipper = (ViewFlipper) this.findById(R.id.flipper);
        mViewFlipper.setInAnimation(this.getContext(), R.anim.parent_message_come_in);
        mViewFlipper.setOutAnimation(this.getContext(), R.anim.parent_message_come_out);
        mHander = new Handler();
    }

    @Override
    public void bindView(ParentFeedDTO data, CommonAdapter adapter) {
        super.bindView(data, adapter);
        mAdapter = adapter;
        updateUI();
    }

    private int getItemLayoutId() {
        return mIsTitle ? R.layout.parent_message_item_title : R.layout.parent_message_item;
    }

    /**
     * Posted again by updateUI itself, so the rotation continues until looping stops or the
     * callbacks are removed.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            updateUI();
        }
    };

    /**
     * Removes the adapter's first item and refreshes the list; does nothing while no adapter has
     * been bound.
     */
    private Runnable mRemoveItem = new Runnable() {
        @Override
        public void run() {
            if (mAdapter != null) {
                mAdapter.getItems().remove(0);
                mAdapter.notifyDataSetChanged();
            }
        }
    };

    private void updateUI() {
        // Does nothing unless the context is a ParentHomeActivity, because the message manager
        // comes from that activity.
        if (getContext() instanceof ParentHomeActivity) {
            ParentMessageManager manager = ((ParentHomeActivity) getContext()).getParentManager();
            if (manager != null) {
                if (!manager.hasMessages() && mHander != null) {
                    //没小消息了, 直接将这个card移除列表
                    mHander.removeCallbacks(mRemoveItem);
                    mHander.post(mRemoveItem);
                    return;
                }
                // A null message leaves the card and any pending rotation as they are.
                final ParentMessageDTO mMessage = manager.getNextMessage();
                if (null != mMessage) {
                    mMessageDTO = mMessage;
                    if (mViewFlipper.getChildCount() > 1) {
                        //flipper中有两个子view, 取出位置, 然后添加数据
                        int pos = (mViewFlipper.getDisplayedChild() + 1) % mViewFlipper.getChildCount();
                        View next = mViewFlipper.getChildAt(pos);
                        if (null != next && next.getTag() instanceof MessageItemHolder) {
                            ((MessageItemHolder) next.getTag()).bindData(mMessage);
                        }
                        mViewFlipper.showNext();
                    } else {
                        // The first two messages each inflate a new child (child count 0, then 1);
                        // after that the two views are only reused.
                        View child = LayoutInflater.from(getContext()).inflate(getItemLayoutId(), null);
                        MessageItemHolder holder = new MessageItemHolder(child);
                        holder.bindData(mMessage);
                        child.setTag(holder);
                        mViewFlipper.addView(child);
                        mViewFlipper.showNext();
                    }
                    // Keeps at most one rotation pending; when the activity is finishing or the
                    // manager stops looping, the pending rotation is cancelled instead.
                    if (!((ParentHomeActivity) getContext()).isFinishing() && manager.canLoop()) {
                        //五秒后继续轮播
                        mHander.removeCallbacks(mRunnable);
                        mHander.postDelayed(mRunnable, 5000);
                    } else {
                        mHander.removeCallbacks(mRunnable);
                    }
                }
            }
        }
    }

    @Override
    public String getSpm() {
        return null != mUtCommonData ? mUtCommonData.getString("spm") : null;
    }

    @Override
    public void destroyView() {
        super.destroyView();
        // Stops the rotation and any pending removal so that neither runs after the view is
        // destroyed.
        mHander.removeCallbacksAndMessages(null);
    }

    @Override
    public JSONObject getTrackInfo() {
        // Starts from the base track info, or from an empty object when there is none, and adds
        // the current message's id as news_id.
        JSONObject trackInfo = super.getTrackInfo();
        if (trackInfo == null) {
            trackInfo = new JSONObject();
        }
        if (mMessageDTO != null) {
            trackInfo.put("news_id", mMessageDTO.id);
        }
        return trackInfo;
    }

    public class MessageItemHolder {
        private TUrlImageView avatarView;
        private TextView title;
        private ParentMessageDTO messageDTO;

        public MessageItemHolder(View view) {
            // A click does nothing until bindData has given this holder a message with a jump URL.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != messageDTO && !TextUtils.isEmpty(messageDTO.jumpUrl)) {
                        RouterUtils.navigate(context, messageDTO.jumpUrl);
                        removeCurrentItem();
                        if (ParentMessageComponent.this.mUtCommonData != null) {
                            final HashMap<String, String> params = new HashMap<>();
                            // The click spm is this component's spm with news.content appended.
                            params.put("spm", getSpm() + "news.content");
                            JSONObject trackInfo = ParentMessageComponent.this.getTrackInfo();
                            if (trackInfo != null) {
                                trackInfo.put("news_id", messageDTO.id);
                                params.put("track_info", trackInfo.toJSONString());
                            }
                            // needNobel comes from the base class; when it returns true, extra
                            // parameters are added to params before the click is tracked.
                            if (needNobel()) {
                                NobelSDKProviderProxy.addUtparam(params);
                            }
                            ServiceManager.getService(TrackService.class).trackClick(ParentMessageComponent.this.getUtPageName(), "Click_news", params);
                        }
                    }
                }
            });
            avatarView = (TUrlImageView) view.findViewById(R.id.avatar);
            title = (TextView) view.findViewById(R.id.title);
        }

        /**
         * Called after navigating: removes the tapped message; when none remain, it stops the
         * rotation, removes the adapter's first item and clears the top bar's message flag;
         * otherwise it shows the next message at once.
         */
        private void removeCurrentItem() {
            ParentMessageManager parentMessageManager = ((ParentHomeActivity) getContext()).getParentManager();
            if (parentMessageManager != null) {
                parentMessageManager.removeMessage(messageDTO);
                if (!parentMessageManager.hasMessages()) {
                    mHander.removeCallbacks(mRunnable);
                    if (mAdapter != null) {
                        mAdapter.getItems().remove(0);
                        mAdapter.notifyDataSetChanged();
                        ParentHomeFragment fragment = (ParentHomeFragment) mAdapter.getTag();
                        if (null != fragment && null != fragment.getTopBar()) {
                            fragment.getTopBar().setHasMessage(false);
                        }
                    }
                } else {
                    // Advancing here also restarts the five-second rotation from this moment.
                    ParentMessageComponent.this.updateUI();
                }
            }
        }

        public void bindData(ParentMessageDTO data) {
            messageDTO = data;
            if (messageDTO != null) {
                // Shows the transparent drawable before loading the new avatar URL, so a reused
                // view does not keep the previous avatar while the new one loads.
                avatarView.setImageUrl(d.iQ(R.drawable.transparent));
                avatarView.setImageUrl(data.avatar);
                title.setText(messageDTO.content);
            }
        }
    }
}
