/*
 * Binds one quiz answer option, an icon and a title, into a list item whose layout depends on the
 * view type. Tapping the voice area reads the option aloud and loops the voice animation. Tapping
 * the content either forwards a correct answer to a delegate listener or speaks an error tip and
 * shakes the item. Each tap sends a click-tracking event keyed by the option's 1-based position.
 * The delegate comes from the adapter tag at bind time or from setDelegateListener, and
 * stopAnimation ends the voice loop.
 */
package com.yc.module.player.question;

import android.animation.ObjectAnimator;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.fastjson.JSONObject;
import com.taobao.phenix.request.c_2;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.DeviceUtil;
import com.yc.module.player.R;
import com.yc.module.player.constant.PlayDetailTracker;
import com.yc.sdk.base.adapter.ChildBaseViewHolder;
import com.yc.sdk.base.adapter.CommonAdapter;
import com.yc.sdk.business.inls.IPlayTTSService;
import com.yc.sdk.business.service.IUTBase;

import java.util.HashMap;
import java.util.Map;

/**
 * 考考你ViewHolder
 */

public class AnswerViewHolder extends ChildBaseViewHolder<AnswerDTO> implements View.OnClickListener {
    /**
     * TYPE_FOUR selects the style1 layout; every other type, TYPE_TWO included, falls through to
     * style2.
     */
    public static final int TYPE_TWO = 1;
    public static final int TYPE_FOUR = 2;
    private TextView mTitleView;
    private View.OnClickListener mDelegateListener;
    private TUrlImageView mImageView;
    private LottieAnimationView mVoiceIcon;
    private View mVoiceLayout;
    private View mContent;

    public static int getResId(int type) {
        if (type == TYPE_FOUR) {
            return R.layout.child_answer_item_style1;
        }
        return R.layout.child_answer_item_style2;
    }

    @Override
    public int itemViewId() {
        return getResId(getViewType());
    }

    /**
     * Both the voice area and the content area use this holder as their click listener, and
     * onClick tells them apart by view id.
     */
    @Override
    public void afterViewCreated() {
        mImageView = (TUrlImageView) findById(R.id.icon);
        mImageView.setPlaceHoldImageResId(R.drawable.child_card_default_image);
        mVoiceLayout = findById(R.id.voice);
        mVoiceLayout.setOnClickListener(this);
        mVoiceIcon = (LottieAnimationView) findById(R.id.voice_icon);
        mVoiceIcon.setAnimation("ykchild-voice-animation-yellow.json");
        mTitleView = (TextView) findById(R.id.name);
        mContent = findById(R.id.content);
        mContent.setOnClickListener(this);
    }

    @Override
    public void bindView(AnswerDTO answerDTO, CommonAdapter adapter) {
        // A null or empty icon URL falls back to the placeholder drawable, so a recycled item
        // never keeps the previous option's image.
        if (!TextUtils.isEmpty(answerDTO.icon)) {
            mImageView.setImageUrl(answerDTO.icon);
        } else {
            mImageView.setImageUrl(c_2.n(R.drawable.child_card_default_image));
        }
        mTitleView.setText(answerDTO.title);
        // The delegate is only replaced when the tag is a click listener; otherwise the value set
        // earlier, for example by setDelegateListener, is kept.
        if (adapter.getTag() != null && adapter.getTag() instanceof View.OnClickListener) {
            mDelegateListener = (View.OnClickListener) adapter.getTag();
        }
    }

    @Override
    public void onClick(View v) {
        // Ignores taps before any data is bound and rapid repeat taps.
        if (content == null || DeviceUtil.isFastClick()) {
            return;
        }
        if (v.getId() == R.id.voice) {
            // An empty title stops the voice tap, even when a subtitle is present.
            if (TextUtils.isEmpty(content.title)) {
                return;
            }
            // The subtitle is spoken when present; otherwise the title is spoken.
            String text = TextUtils.isEmpty(content.subTitle) ? content.title : content.subTitle;
            ServiceManager.getService(IPlayTTSService.class).playTTS(text);
            // A repeat count of -1 keeps the voice animation looping until stopAnimation lowers
            // it.
            mVoiceIcon.setRepeatCount(-1);
            mVoiceIcon.playAnimation();
            HashMap<String, String> trackInfoMap = new HashMap<>();
            // viewPosition is 0-based, so the first option is tracked as "option_voice_1".
            trackInfoMap.put("spm", PlayDetailTracker.pageQuestionButton + "option_voice_" + (viewPosition + 1));
            trackInfoMap.put("scm", "220140670.api.Page_Xkid_Question.button_option_voice_" + (viewPosition + 1));
            JSONObject object = new JSONObject();
            object.put("answer", content.right);
            object.put("id", content.id);
            trackInfoMap.put("trackInfo", object.toJSONString());
            ServiceManager.getService(IUTBase.class).utControlClick("Page_Xkid_Question", "option_voice_" + (viewPosition + 1), trackInfoMap);
        } else {
            // When content.right is true, the click goes to the delegate. When it is false, an error
            // tip is spoken and the item shakes. Both paths are tracked below.
            if (content.right) {
                if (mDelegateListener != null) {
                    mDelegateListener.onClick(v);
                }
            } else {
                ServiceManager.getService(IPlayTTSService.class).playTTS(getContext().getResources().getString(R.string.child_player_question_result_voice_tips_error));
                startAnimation();
            }
            if (content != null) {
                HashMap<String, String> trackInfoMap = new HashMap<>();
                trackInfoMap.put("spm", PlayDetailTracker.pageQuestionButton + "option_" + (viewPosition + 1));
                trackInfoMap.put("scm", "220140670.api.Page_Xkid_Question.button_option_" + (viewPosition + 1));
                JSONObject object = new JSONObject();
                object.put("answer", content.right);
                object.put("id", content.id);
                trackInfoMap.put("trackInfo", object.toJSONString());
                ServiceManager.getService(IUTBase.class).utControlClick("Page_Xkid_Question", "option_" + (viewPosition + 1), trackInfoMap);
            }
        }

    }

    private void startAnimation() {
        // The item rotates through 0, -5, 5, -5, 5 and 0 degrees over 500 ms, so it ends upright.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, View.ROTATION, 0, -5, 5, -5, 5, 0);
        objectAnimator.setDuration(500);
        objectAnimator.start();
    }

    public void setDelegateListener(View.OnClickListener delegateListener) {
        mDelegateListener = delegateListener;
    }

    /**
     * Lowers the repeat count instead of cancelling, which stops the endless loop set by a voice
     * tap.
     */
    public void stopAnimation() {
        if (mVoiceIcon != null) {
            mVoiceIcon.setRepeatCount(1);
        }
    }
}
