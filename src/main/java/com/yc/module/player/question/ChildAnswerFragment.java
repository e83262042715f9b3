/*
 * Shows one quiz question inside a player: a spoken title, a tappable voice icon and a horizontal
 * list of either two or four answer cards built from a WatchQuestionDTO. The question must be
 * handed in through setQuestionDTO before the view is created, because initViews only builds the
 * UI once and only when a question is already present. Text-to-speech callbacks are registered in
 * onCreate and removed in onDestroy; their play-over signal stops both the title animation loop
 * and any card animations on screen. Tapping the right answer reports it to the server, posts an
 * event-bus notification, may show a coin reward, and then finishes the host activity.
 */
package com.yc.module.player.question;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.fastjson.JSONObject;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.yc.foundation.framework.network.MtopResultCallback;
import com.yc.foundation.framework.network.MtopException;
import com.yc.foundation.framework.network.MtopTask;
import com.yc.foundation.framework.network.dto.BaseEduMtopPojo;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.module.player.PlayerApiService;
import com.yc.module.player.R;
import com.yc.module.player.constant.PlayDetailTracker;
import com.yc.module.player.dto.WatchQuestionDTO;
import com.yc.module.player.dto.WatchQuestionReportResultVO;
import com.yc.sdk.base.EventBusManager;
import com.yc.sdk.base.IUi;
import com.yc.sdk.base.adapter.BaseAdapterItem;
import com.yc.sdk.base.adapter.CommonAdapter;
import com.yc.sdk.base.adapter.RecyclerViewHolder;
import com.yc.sdk.base.adapter.SpacesItemDecoration;
import com.yc.sdk.base.adapter.ViewTypeMapper;
import com.yc.sdk.base.fragment.ChildBaseFragment;
import com.yc.sdk.business.inls.AudioPlayerCallback;
import com.yc.sdk.business.inls.IPlayTTSService;
import com.yc.sdk.business.service.IReward;
import com.yc.sdk.business.service.IUTBase;
import com.yc.sdk.util.ChildUtils;
import com.yc.sdk.widget.ChildRecyclerView;
import com.yc.sdk.widget.SpeedLinearLayoutManager;
import com.youku.kubus.Event;

import java.util.ArrayList;
import java.util.HashMap;

public class ChildAnswerFragment extends ChildBaseFragment implements View.OnClickListener {
    /**
     * Stored by setRelateId; nothing else in this class reads it.
     */
    private String mRelateId = null;
    /**
     * Cleared as soon as a non-null question arrives, and initViews checks it to decide whether to
     * build the UI from mQuestionDTO.
     */
    private boolean mNeedRequest = true;

    private CommonAdapter mAdapter;
    /**
     * Rebuilt from mQuestionDTO by mockData on every setUIFromResult call; its size (2 or 4) also
     * selects the item spacing scheme.
     */
    private ArrayList<AnswerDTO> mAnswers;
    private TUrlImageView mTitleIP;
    private TextView mTitleName;
    private LottieAnimationView mTitleVoice;

    /**
     * Cleared of all pending callbacks and messages in onDestroy, so nothing queued on it runs
     * after the fragment is gone.
     */
    private Handler mHandler = new Handler();


    //展示领取奖励view
    private View mResultView;
    /**
     * TTS listener registered in onCreate and removed in onDestroy; playOver may arrive off the
     * main thread, so all view work is posted to the UI thread.
     */
    private AudioPlayerCallback audioPlayerCallback = new AudioPlayerCallback() {
        @Override
        public void playOver() {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // playTitleTts sets an endless repeat (-1); switching to a finite count
                        // lets the looping voice animation wind down instead of running forever.
                        if (mTitleVoice != null) {
                            mTitleVoice.setRepeatCount(1);
                        }

                        if (mLayoutManager != null && mRecyclerView != null){
                            // Only cards that are currently laid out are visited; a -1 from either
                            // lookup means nothing is visible, so there are no card animations to
                            // stop.
                            int startPosition = mLayoutManager.findFirstVisibleItemPosition();
                            int endPosition = mLayoutManager.findLastVisibleItemPosition();
                            if (startPosition < 0 || endPosition < 0){
                                return ;
                            }
                            for ( int i = startPosition ; i<=endPosition ; i++){
                                View view = mLayoutManager.findViewByPosition(i);
                                // Each list item is a RecyclerViewHolder wrapping an
                                // AnswerViewHolder, which getItem unwraps so its animation can be
                                // stopped.
                                RecyclerViewHolder answerViewHolder = (RecyclerViewHolder) mRecyclerView.getChildViewHolder(view);
                                AnswerViewHolder answerHolder = (AnswerViewHolder) answerViewHolder.getItem();
                                if (answerHolder != null){
                                    answerHolder.stopAnimation();
                                }
                            }
                        }
                    }
                });
            }
        }

        @Override
        public void playStart() {

        }
    };

    /**
     * Horizontal SpeedLinearLayoutManager created in initViews; playOver reads visible positions
     * from it.
     */
    private LinearLayoutManager mLayoutManager;
    /**
     * Null until setQuestionDTO is called; several methods dereference it without checking, so
     * they rely on it being set first.
     */
    private WatchQuestionDTO mQuestionDTO;
    private static final String IMG_CHILD_ANSWER_IP = "https://img.example/child_answer_ip.png";
    private ChildRecyclerView mRecyclerView;

    /**
     * Speaks the question title and loops the voice icon animation until the TTS callback's
     * playOver cuts the loop short; an empty title does nothing.
     */
    private void playTitleTts() {
        if (!TextUtils.isEmpty(mQuestionDTO.title)) {
            IPlayTTSService playTTSService = ServiceManager.getService(IPlayTTSService.class);
            playTTSService.playTTS(mQuestionDTO.title);
            mTitleVoice.setRepeatCount(-1);
            mTitleVoice.playAnimation();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is paired with removal in onDestroy so the service does not keep calling a
        // destroyed fragment.
        IPlayTTSService playTTSService = ServiceManager.getService(IPlayTTSService.class);
        playTTSService.addAudioPlayerCallback(audioPlayerCallback);
    }


    public void setRelateId(String relateId) {
        mRelateId = relateId;
    }


    /**
     * Passing null leaves mNeedRequest unchanged, so the UI stays unbuilt if no question ever
     * arrives before the view is created.
     */
    public void setQuestionDTO(WatchQuestionDTO questionDTO) {
        mQuestionDTO = questionDTO;
        if (questionDTO != null) {
            mNeedRequest = false;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    private void initViews() {
        mRecyclerView = (ChildRecyclerView) findById(R.id.recycler_view);
        mTitleIP = (TUrlImageView) findById(R.id.title_ip);
        mTitleName = (TextView) findById(R.id.title_name);
        mTitleVoice = (LottieAnimationView) findById(R.id.title_voice);

        // The Lottie animation file is loaded here once; playTitleTts later only changes its
        // repeat count and starts it.
        mTitleVoice.setAnimation("ykchild-voice-animation-white.json");
        mTitleVoice.setOnClickListener(this);

        mResultView = findById(R.id.result_layout);
        // The result layout gets the shared loading overlay; addLoading casts it, so the layout
        // must be a FrameLayout.
        addLoading(mResultView);
        mResultView.setOnClickListener(this);

        mRecyclerView.setEnableRepose(false);
        mLayoutManager = new SpeedLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // This is the only place the question UI is built, so a question set after onViewCreated
        // is not shown.
        if (!mNeedRequest && mQuestionDTO != null) {
            setUIFromResult();
        }
    }

    private void addLoading(View view) {
        ServiceManager.getService(IUi.class).addLoading((FrameLayout) view);
    }

    @Override
    public void onClick(View view) {
        // Both the view id and a non-empty title are required; the voice tap is logged with the
        // "voice" control name before the title is spoken again.
        if (view.getId() == R.id.title_voice && !TextUtils.isEmpty(mQuestionDTO.title)) {
            utControlClick("voice");
            playTitleTts();
        }
    }

    private void showResultView() {
        mResultView.setVisibility(View.VISIBLE);
    }

    /**
     * Rewards are offered only when an IReward service is registered; both the result overlay and
     * the coin dialog depend on this check.
     */
    private boolean needAward() {
        return ServiceManager.getService(IReward.class) != null;
    }

    /**
     * Called through the listener stored as the adapter tag. A question already marked visited is
     * not reported again: the fragment shows a tip, stops speech and closes the activity.
     */
    private void onClickRightAnswer() {
        if (mQuestionDTO.visited) {
            //成功回答过的问题
            ChildUtils.showTips(getActivity().getString(R.string.child_player_question_result_voice_tips_right_next));
            ServiceManager.getService(IPlayTTSService.class).stopTTS();
            if (getActivity() != null) {
                getActivity().finish();
            }
        } else {
            ServiceManager.getService(IPlayTTSService.class).stopTTS();

            if (needAward()) {
                // The result overlay, with its loading indicator, stays visible while the report
                // request runs.
                showResultView();
            }
            PlayerApiService service = ServiceManager.getService(PlayerApiService.class);
            // The question id is sent as a string; the server's reportResult flag, not the network
            // outcome alone, decides success.
            service.reportWatchQuestionStatus(mQuestionDTO.id + "").executeWithCallback(null, new MtopResultCallback<BaseEduMtopPojo<WatchQuestionReportResultVO>>() {
                @Override
                public void onFinish(boolean isSuccess, BaseEduMtopPojo<WatchQuestionReportResultVO> data, MtopTask task, MtopException exception) {
                    // The callback can arrive after the user has left, so it ends early rather
                    // than touching a finishing or detached activity.
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    if (isSuccess && data != null && data.getResult().reportResult) {
                        if (mQuestionDTO != null) {
                            //答对通知
                            Event event = new Event("kubus://child/notification/question_correctly");
                            event.data = mQuestionDTO.id;
                            EventBusManager.getInstance().getEventBus().post(event);
                        }

                        // When coins were granted, for example coinCount 5, the activity closes
                        // only after the reward dialog is dismissed; with zero coins or no reward
                        // service it closes at once.
                        if (data.getResult().coinCount > 0 && needAward()) {
                            ServiceManager.getService(IReward.class).showReward(data.getResult().coinCount, new DialogInterface.OnDismissListener() {

                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    if (getActivity() != null) {
                                        getActivity().finish();
                                    }
                                }
                            }, getActivity());
                        } else {
                            getActivity().finish();
                        }
                    } else {
                        // Any failure, whether network, an empty payload or reportResult false,
                        // shows the same error tip and still closes the activity.
                        ChildUtils.showTips(R.string.child_player_question_result_get_star_error);
                        getActivity().finish();
                    }

                }
            });
        }
    }

    /**
     * Fills the background, title, head picture and answer list from mQuestionDTO, then logs one
     * exposure for the voice button and one for each answer card.
     */
    private void setUIFromResult() {
        setBackGround();
        mTitleName.setText(mQuestionDTO.title);
        if (!TextUtils.isEmpty(mQuestionDTO.title)) {
            //播放问题声音
            playTitleTts();
        }
        // An empty headPic falls back to the fixed default image URL.
        if (!TextUtils.isEmpty(mQuestionDTO.headPic)) {
            mTitleIP.setImageUrl(mQuestionDTO.headPic);
        } else {
            mTitleIP.setImageUrl(IMG_CHILD_ANSWER_IP);
        }
        mAnswers = mockData();
        // The adapter and its answer-tap listener are created only once; later calls reuse them
        // and only replace the list.
        if (mAdapter == null) {
            mAdapter = new CommonAdapter(getContext(), new ViewTypeMapper<AnswerDTO>() {
                @Override
                public Class<? extends BaseAdapterItem> resolveHolderClass(AnswerDTO answerDTO) {
                    return AnswerViewHolder.class;
                }

                @Override
                public int getItemViewType(AnswerDTO answerDTO) {
                    // The view type equals the DTO type, 1 for two answers and 2 for four, while
                    // both types use the AnswerViewHolder class.
                    return answerDTO.type;
                }
            });
            mAdapter.setTag(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickRightAnswer();
                }
            });
            mRecyclerView.setAdapter(mAdapter);
        }

        if (mAnswers != null) {
            // Four answers means the question had an option C title, so mockData produced type 2
            // items.
            if (mAnswers.size() == 4) {
                mRecyclerView.addItemDecoration(new SpacesItemDecoration(0) {
                    private int space = getResources().getDimensionPixelSize(R.dimen.child_watch_question_answer_holder_style1_space);

                    @Override
                    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                        if (parent != null && parent.getAdapter() != null) {
                            parent.getChildAdapterPosition(view);
                        }
                    }
                });
            } else {
                mRecyclerView.addItemDecoration(new SpacesItemDecoration(0) {
                    private int space1 = getResources().getDimensionPixelSize(R.dimen.child_watch_question_answer_holder_style2_space1);
                    private int space2 = getResources().getDimensionPixelSize(R.dimen.child_watch_question_answer_holder_style2_space2);

                    @Override
                    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                        if (parent != null && parent.getAdapter() != null) {
                            int childPosition = parent.getChildAdapterPosition(view);
                            // With two answers the gaps mirror each other: position 0 gets space1
                            // on its left and space2 on its right, and position 1 gets space2 left
                            // and space1 right, so the outer edges match and the inner gap is the
                            // two space2 values added together.
                            if (childPosition % 2 == 0) {
                                outRect.left = space1;
                                outRect.right = space2;
                            } else {
                                outRect.left = space2;
                                outRect.right = space1;
                            }
                        }
                    }
                });
            }
        }
        mAdapter.setList(mAnswers);
        mAdapter.notifyDataSetChanged();

        utSendExposure("voice");
        if (mAnswers != null) {
            // Each card's exposure carries its 1-based position in spm and scm, for example
            // option_1 for the first card, plus a JSON trackInfo holding whether it is the right
            // answer and the question id.
            for (int i = 0; i < mAnswers.size(); i++) {
                AnswerDTO answer = mAnswers.get(i);
                if (answer != null) {
                    HashMap<String, String> map = new HashMap<String, String>();

                    map.put("spm", PlayDetailTracker.pagePlayDetailQuestionButton + ".option_" + (i + 1));
                    map.put("scm", "20140670.api.Page_Xkid_Playdetail.question_button_option_" + (i + 1));
                    JSONObject contentBean = new JSONObject();
                    contentBean.put("answer", answer.right);
                    contentBean.put("id", answer.id);
                    map.put("trackInfo", contentBean.toJSONString());
                    ServiceManager.getService(IUTBase.class).utSendExposure("Page_Xkid_Question", "exp_question", map);
                }
            }
        }
    }

    /**
     * Turns the flat option A to D fields into answer DTOs; an empty optionCTitle yields two
     * answers (A, B) of type 1, otherwise four of type 2. Returns null when there is no question.
     */
    public ArrayList<AnswerDTO> mockData() {
        if (mQuestionDTO != null) {
            int type = TextUtils.isEmpty(mQuestionDTO.optionCTitle) ? 1 : 2;
            ArrayList<AnswerDTO> answerDTOS = new ArrayList<>();
            AnswerDTO dto = new AnswerDTO();
            // rightAnwser is a 0-based index: 0 marks A, 1 marks B, 2 marks C and 3 marks D; any
            // other value marks no option as right.
            dto.right = mQuestionDTO.rightAnwser == 0;
            dto.title = mQuestionDTO.optionATitle;
            dto.subTitle = mQuestionDTO.optionASubtitle;
            dto.icon = mQuestionDTO.optionAImg;
            dto.type = type;
            // Every answer carries the question's id rather than an id of its own.
            dto.id = mQuestionDTO.id;

            answerDTOS.add(dto);

            dto = new AnswerDTO();
            dto.right = mQuestionDTO.rightAnwser == 1;
            dto.title = mQuestionDTO.optionBTitle;
            dto.subTitle = mQuestionDTO.optionBSubtitle;
            dto.icon = mQuestionDTO.optionBImg;
            dto.type = type;
            dto.id = mQuestionDTO.id;

            answerDTOS.add(dto);
            if (type == 2) {
                dto = new AnswerDTO();
                dto.right = mQuestionDTO.rightAnwser == 2;
                dto.title = mQuestionDTO.optionCTitle;
                dto.subTitle = mQuestionDTO.optionCSubtitle;
                dto.icon = mQuestionDTO.optionCImg;
                dto.type = type;
                dto.id = mQuestionDTO.id;
                answerDTOS.add(dto);

                dto = new AnswerDTO();
                dto.right = mQuestionDTO.rightAnwser == 3;
                dto.title = mQuestionDTO.optionDTitle;
                dto.subTitle = mQuestionDTO.optionDSubtitle;
                dto.icon = mQuestionDTO.optionDImg;
                dto.type = type;
                dto.id = mQuestionDTO.id;
                answerDTOS.add(dto);
            }
            return answerDTOS;
        }


        return null;
    }

    private void setBackGround() {

        // Both colors must be present; a pair such as "#FF0000" and "#0000FF" gives a
        // top-to-bottom gradient from red to blue over the root view.
        if (mQuestionDTO != null && !TextUtils.isEmpty(mQuestionDTO.bgStartColor) && !TextUtils.isEmpty(mQuestionDTO.bgEndColor)) {
            try {
                int startColor = Color.parseColor(mQuestionDTO.bgStartColor);
                int endColor = Color.parseColor(mQuestionDTO.bgEndColor);
                GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{startColor, endColor});
                mRootView.setBackground(gradientDrawable);
            } catch (IllegalArgumentException e) {
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        IPlayTTSService playTTSService = ServiceManager.getService(IPlayTTSService.class);
        // Unregisters the listener added in onCreate, so later playOver calls no longer reach this
        // fragment.
        playTTSService.removeAudioPlayerCallback(audioPlayerCallback);
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.child_fragment_question;
    }

    @Override
    public void initView() {

    }

    @Override
    public void onFragmentFirstVisible() {

    }

    /**
     * Logs a click on the question page; the control name is appended to the spm, the scm and the
     * event name, for example question_button_voice.
     */
    public void utControlClick(String name) {
        HashMap<String, String> map = new HashMap<String, String>();

        map.put("spm", PlayDetailTracker.pageQuestionButton + name);
        map.put("scm", "220140670.api.Page_Xkid_Question.button_" + name);
        ServiceManager.getService(IUTBase.class).utControlClick("Page_Xkid_Question", "question_button_" + name, map);
    }

    /**
     * Logs an exposure for a named question-page button, using the same spm and scm pattern as
     * utControlClick.
     */
    public void utSendExposure(String name) {
        HashMap<String, String> map = new HashMap<String, String>();

        map.put("spm", PlayDetailTracker.pageQuestionButton + name);
        map.put("scm", "220140670.api.Page_Xkid_Question.button_" + name);
        ServiceManager.getService(IUTBase.class).utSendExposure("Page_Xkid_Question", "exp_question", map);
    }
}
