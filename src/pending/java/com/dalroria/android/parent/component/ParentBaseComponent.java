/*
 * Base row holder for parent feed cards that can carry a title bar and an author row. Subclasses
 * choose through hasTitleLayout and hasAvatarLayout which of the two inner holders
 * afterViewCreated builds from the row. bindView then stores the feed in mData, sets the page
 * tracking info and binds whichever holders exist. Tracking parameters and the title bar's jump
 * click read the feed stored by the latest bind.
 */
package com.dalroria.android.parent.component;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.yc.foundation.framework.service.ServiceManager;
import com.youku.middlewareservice.provider.youku.nobel.NobelSDKProviderProxy;
import com.yc.sdk.base.ut.IUtPageFragment;
import com.yc.sdk.base.activity.ChildBaseActivity;
import com.yc.sdk.base.adapter.CommonAdapter;
import com.yc.sdk.base.card.UtBaseVH;
import com.yc.sdk.business.service.IUTBase;
import com.yc.sdk.module.route.RouterUtils;
import com.yc.sdk.widget.ChildTextView;
import com.dalroria.android.DebugConfig;
import com.dalroria.android.R;
import com.dalroria.android.parent.dto.ParentFeedDTO;

import java.util.HashMap;

public abstract class ParentBaseComponent extends UtBaseVH<ParentFeedDTO> {
    protected TitleViewHolder mTitleViewHolder; // 标题栏：标题/副标题+跳转标题+跳转图标
    protected AvatarViewHolder mAvatarViewHolder; // 作者栏：头像+名字+日期
    /**
     * Feed from the latest bindView; getUtCommonParam reads it, so a bind must come first.
     */
    protected ParentFeedDTO mData;

    /**
     * 使用TitleViewHolder
     */
    protected abstract boolean hasTitleLayout();

    /**
     * 使用AvatarViewHolder
     */
    protected abstract boolean hasAvatarLayout();

    @Override
    public void afterViewCreated() {
        if (hasTitleLayout()) {
            // The row layout must contain title_layout or avatar_layout whenever the matching flag
            // is true.
            mTitleViewHolder = new TitleViewHolder(findById(R.id.title_layout));
        }
        if (hasAvatarLayout()) {
            mAvatarViewHolder = new AvatarViewHolder(findById(R.id.avatar_layout));
        }
    }

    @Override
    public void bindView(ParentFeedDTO data, CommonAdapter adapter) {
        mData = data;
        // An IUtPageFragment tag on the adapter takes priority and gives page name and spm without page
        // args. Otherwise a ChildBaseActivity host gives all three. With neither, the page
        // tracking info is not set.
        if (adapter.getTag() != null && (adapter.getTag() instanceof IUtPageFragment)) {
            setPageUtCommon(
                    ((IUtPageFragment) adapter.getTag()).getUTPageName(),
                    ((IUtPageFragment) adapter.getTag()).getUtPageSPM(), null);
        } else {
            if (context instanceof ChildBaseActivity) {
                setPageUtCommon(
                        ((ChildBaseActivity) context).getUTPageName(),
                        ((ChildBaseActivity) context).getUTPageSPM(),
                        ((ChildBaseActivity) context).getUTPageArgs());
            }
        }
        if (mTitleViewHolder != null) {
            // The avatar flag is passed on so the title bar moves the title into its subtitle slot
            // when an author row is shown.
            mTitleViewHolder.bindTitle(data, hasAvatarLayout());
        }
        if (mAvatarViewHolder != null) {
            mAvatarViewHolder.bindAvatar(data);
        }
    }

    @Override
    public HashMap<String, String> getUtCommonParam() {
        HashMap<String, String> args = super.getUtCommonParam();
        // Subclasses that call this add their own keys on top of the author name and feed id.
        args.put("account_name", mData.accountName);
        args.put("feed_id", mData.id);
        return args;
    }

    public class TitleViewHolder implements View.OnClickListener {
        public ChildTextView titleView;
        public ChildTextView subTitleView;
        public ChildTextView jumpTitleView;
        public ImageView jumpIconView;
        /**
         * Own copy of the bound feed, set only by non-null binds and read by the jump click.
         */
        private ParentFeedDTO mData;

        public TitleViewHolder(View titleLayout) {
            titleView = (ChildTextView) titleLayout.findViewById(R.id.title);
            subTitleView = (ChildTextView) titleLayout.findViewById(R.id.subTitle);
            jumpTitleView = (ChildTextView) titleLayout.findViewById(R.id.jumpTitle);
            jumpIconView = (ImageView) titleLayout.findViewById(R.id.jumpIcon);
            // Both the jump text and its icon lead to the same onClick.
            jumpTitleView.setOnClickListener(this);
            jumpIconView.setOnClickListener(this);
        }

        public void bindTitle(ParentFeedDTO data, boolean isAvatarData) {
            if (data != null) {
                mData = data;
                if (isAvatarData) {//有头像时用副标题显示标题，隐藏主标题
                    subTitleView.setVisibility(View.VISIBLE);
                    titleView.setVisibility(View.GONE);
                    subTitleView.setText(data.title);
                } else {
                    titleView.setVisibility(View.VISIBLE);
                    subTitleView.setVisibility(View.GONE);
                    titleView.setText(data.title);
                }
                // The jump text shows the feed's list name in both layouts.
                jumpTitleView.setText(data.listName);
            }
        }

        @Override
        public void onClick(View v) {
            // With DebugConfig.DEBUG set, the bound feed's listAction is overwritten with a fixed
            // ranklist route, so every jump opens that route.
            if (DebugConfig.DEBUG) {//用于调试
                mData.listAction = "youkukids://child/parent/ranklist?feedId=66";
            }
            if (mData != null && !TextUtils.isEmpty(mData.listAction)) {
                RouterUtils.openRoute(getContext(), mData.listAction);
                //打点
                HashMap<String, String> args = new HashMap<>();
                // The spm is the card spm plus the feed type and ".more", so a feed of type book
                // gives "<card spm>.book.more", without the trailing ";" that track_info has.
                args.put("spm", getSpm().append(".").append(mData.type).append(".more").toString());
                args.put("track_info", JSON.toJSONString(getAllUtCommonParam()).concat(";"));
                if (needNobel()) {
                    NobelSDKProviderProxy.addUtparam(args);
                }
                ServiceManager.getService(IUTBase.class).utControlClick(
                        getPageName(), getControlName().toString(), args);
            }
        }
    }

    public class AvatarViewHolder {
        public TUrlImageView avatarView;
        public ChildTextView nameView;
        public ChildTextView dateView;

        public AvatarViewHolder(View avatarLayout) {
            avatarView = (TUrlImageView) avatarLayout.findViewById(R.id.avatar);
            nameView = (ChildTextView) avatarLayout.findViewById(R.id.name);
            dateView = (ChildTextView) avatarLayout.findViewById(R.id.date);
        }

        public void bindAvatar(ParentFeedDTO data) {
            if (data != null) {
                // An empty avatar url leaves the image from the previous bind in the recycled
                // view, while name and date are always overwritten.
                if (!TextUtils.isEmpty(data.avatar)) {
                    avatarView.setImageUrl(data.avatar);
                }
                nameView.setText(data.accountName);
                dateView.setText(data.getDate());
            }
        }
    }

}
