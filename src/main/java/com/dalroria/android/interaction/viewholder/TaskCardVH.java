/*
 * Shows one daily task as a card and acts on taps. afterViewCreated looks up the child views once,
 * and bindView must come after it, since it writes to those fields, then fills text, background
 * and button state from the DailyTaskDTO and installs a click listener. The type string
 * ("picturebook", "show" or "game") is matched in three places: for the background, for the click
 * route and for the analytics spm. Any other value gets the picturebook background and spm and no
 * route. Each bind sends an exposure event, and each tap, through playClickAnimation, sends a
 * click event before routing.
 */
package com.dalroria.android.interaction.viewholder;

import android.text.TextUtils;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.module.simplebase.speech.TtsManager;
import com.yc.sdk.base.adapter.CommonAdapter;
import com.yc.sdk.base.card.BaseCardVH;
import com.yc.sdk.base.card.ChildCardView;
import com.yc.sdk.business.common.dto.DailyTaskDTO;
import com.yc.sdk.business.service.IUTBase;
import com.yc.sdk.business.user.UserManager;
import com.yc.sdk.module.route.RouterUtils;
import com.yc.sdk.widget.ChildTextView;
import com.dalroria.android.R;
import com.dalroria.android.manager.FontManager;

import java.util.HashMap;

/**
 * 日常任务
 */
public class TaskCardVH extends BaseCardVH<DailyTaskDTO> {
    private static transient IpChange $ipChange;
    /**
     * Root card layout: its background depends on the task type and it receives the click
     * listener.
     */
    protected View mCardBg;
    protected ChildCardView mCardView;
    /**
     * Action button, labelled with either the finish or the start text depending on taskStatus.
     */
    protected ChildTextView mBtnCheck;
    protected ChildTextView mTitle;
    protected ChildTextView mStarNum;
    protected ChildTextView mCardName;

    /**
     * Caches the child views of the card layout; every later bind reads these fields.
     */
    @Override
    public void afterViewCreated() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10505")) {
            ipChange.ipc$dispatch("10505", new Object[]{this});
            return;
        }
        this.mCardBg = findById(R.id.interaction_task_card_layout);
        this.mCardView = (ChildCardView) findById(R.id.interaction_task_card_view);
        this.mTitle = (ChildTextView) findById(R.id.card_title);
        this.mStarNum = (ChildTextView) findById(R.id.card_star_num);
        this.mBtnCheck = (ChildTextView) findById(R.id.card_btn);
        this.mCardName = (ChildTextView) findById(R.id.card_name);
    }

    @Override
    public int itemViewId() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "10512") ? ((Integer) ipChange.ipc$dispatch("10512", new Object[]{this})).intValue() : R.layout.child_interaction_task_card;
    }

    /**
     * Fills the card from one task. dailyTask is final because the listener and Runnable below
     * capture it, so a tap acts on the task of the latest bind.
     */
    @Override
    public void bindView(final DailyTaskDTO dailyTask, CommonAdapter commonAdapter) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10506")) {
            ipChange.ipc$dispatch("10506", new Object[]{this, dailyTask, commonAdapter});
            return;
        }
        super.bindView(null, commonAdapter);
        // Runs on every bind, so a card that is bound again sends another exposure event.
        reportShownUt(dailyTask);
        this.mCardView.setCardMode(dailyTask.cardMode());
        // The first two entries of viewSize are read as dp and converted with dp2px; when viewSize
        // is null the card keeps its current size.
        if (dailyTask.viewSize() != null) {
            this.mCardView.updateViewSize(dp2px(dailyTask.viewSize()[0]), dp2px(dailyTask.viewSize()[1]));
        }
        // 65535 matches no case below, so an unmatched type keeps it and falls to the default
        // background. Checking equals after the hashCode match keeps a colliding string from
        // passing as a known type. A null type throws at hashCode.
        char typeIndex = 65535;
        String type = dailyTask.type;
        switch (type.hashCode()) {
            case -1272190745:
                if (type.equals("picturebook")) {
                    typeIndex = 0;
                    break;
                }
                break;
            case 3165170:
                if (type.equals("game")) {
                    typeIndex = 2;
                    break;
                }
                break;
            case 3529469:
                if (type.equals("show")) {
                    typeIndex = 1;
                    break;
                }
                break;
        }
        // Index 0 and any unknown type use the read background, 1 the video background and 2 the
        // challenge background; for example "music" keeps 65535 and gets the read background.
        if (typeIndex == 0) {
            this.mCardBg.setBackgroundResource(R.drawable.daily_read_task_bg);
        } else if (typeIndex != 1) {
            if (typeIndex != 2) {
                this.mCardBg.setBackgroundResource(R.drawable.daily_read_task_bg);
            } else {
                this.mCardBg.setBackgroundResource(R.drawable.daily_challenge_task_bg);
            }
        } else {
            this.mCardBg.setBackgroundResource(R.drawable.daily_video_task_bg);
        }
        this.mCardView.setImgUrl(dailyTask.getCDImgUrl());
        String title = dailyTask.getCDTitle();
        // An empty or null value leaves the view with whatever text it already had; the name and
        // star count below follow the same rule.
        if (!TextUtils.isEmpty(title)) {
            this.mTitle.setText(title);
        }
        if (!TextUtils.isEmpty(dailyTask.dataName)) {
            this.mCardName.setText(dailyTask.dataName);
        }
        if (!TextUtils.isEmpty(dailyTask.rewardStarNum)) {
            this.mStarNum.setText(dailyTask.rewardStarNum);
            // The date typeface from FontManager is applied only when a star count is shown.
            this.mStarNum.setTypeface(FontManager.getInstance().getDateTypeFace());
        }
        // true selects the finish string, the clear-text color and the finish background; false
        // selects the start string, white text and the start background.
        if (dailyTask.taskStatus) {
            this.mBtnCheck.setText(this.context.getResources().getString(R.string.interaction_task_btn_finish));
            this.mBtnCheck.setTextColor(this.context.getResources().getColor(R.color.collection_clear_text_color));
            this.mBtnCheck.setBackgroundResource(R.drawable.task_center_btn_finish);
        } else {
            this.mBtnCheck.setText(this.context.getResources().getString(R.string.interaction_task_btn_start));
            this.mBtnCheck.setTextColor(this.context.getResources().getColor(R.color.child_white));
            this.mBtnCheck.setBackgroundResource(R.drawable.task_center_btn_start);
        }
        // A new listener is set on each bind and replaces the previous one on the same view.
        this.mCardBg.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View view) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "10520")) {
                    ipChange2.ipc$dispatch("10520", new Object[]{this, view});
                } else {
                    // The tap is not handled directly: the routing work goes as a Runnable,
                    // together with the tapped view, to playClickAnimation.
                    TaskCardVH.this.playClickAnimation(new Runnable() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void run() {
                            IpChange ipChange3 = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange3, "10517")) {
                                ipChange3.ipc$dispatch("10517", new Object[]{this});
                                return;
                            }
                            // The click is reported before the dataId check, so taps on tasks with
                            // an empty dataId are counted but open nothing.
                            TaskCardVH.this.reportClick(dailyTask);
                            if (!TextUtils.isEmpty(dailyTask.dataId)) {
                                // A space lies outside 0 to 2, so an unknown type skips every
                                // branch below and nothing is routed.
                                char taskTypeIndex = ' ';
                                String taskType = dailyTask.type;
                                int hashCode = taskType.hashCode();
                                if (hashCode != -1272190745) {
                                    if (hashCode != 3165170) {
                                        if (hashCode == 3529469 && taskType.equals("show")) {
                                            taskTypeIndex = 1;
                                        }
                                    } else if (taskType.equals("game")) {
                                        taskTypeIndex = 2;
                                    }
                                } else if (taskType.equals("picturebook")) {
                                    taskTypeIndex = 0;
                                }
                                if (taskTypeIndex == 0) {
                                    // Picture books route with both the data id and the task id,
                                    // while shows route to a page by dataId alone.
                                    RouterUtils.routeToPictureBookTask(TaskCardVH.this.context, String.valueOf(dailyTask.dataId), String.valueOf(dailyTask.taskId), true);
                                } else if (taskTypeIndex == 1) {
                                    RouterUtils.routeToPage(TaskCardVH.this.context, dailyTask.dataId, true);
                                } else if (taskTypeIndex == 2) {
                                    // Games need a logged-in user. Otherwise a spoken prompt
                                    // plays, the login flow opens and the method returns without
                                    // routing, so the user must tap again after logging in.
                                    if (!UserManager.getInstance().isLogin()) {
                                        TtsManager.getInstance().playTTS("小朋友，登录后才能领取每日挑战任务哦！");
                                        UserManager.getInstance().goLogin(TaskCardVH.this.getContext());
                                        return;
                                    }
                                    // The query is built by plain concatenation: with dataId "42"
                                    // and taskId 7 it reads "?id=42&fromPage=task&taskId=7".
                                    RouterUtils.routeToGame(TaskCardVH.this.context, "?id=" + dailyTask.dataId + "&fromPage=task&taskId=" + dailyTask.taskId, true);
                                }
                            }
                        }
                    }, view);
                }
            }
        });
    }

    /**
     * Sends the "showcontent" exposure for the current page with the type's spm, the dataId as
     * entityId, and taskstate "1" when finished or "0" otherwise.
     */
    void reportShownUt(DailyTaskDTO dailyTaskDTO) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10514")) {
            ipChange.ipc$dispatch("10514", new Object[]{this, dailyTaskDTO});
            return;
        }
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("spm", getCardSpm(dailyTaskDTO.type));
        hashMap.put("entityId", dailyTaskDTO.dataId);
        if (dailyTaskDTO.taskStatus) {
            hashMap.put("taskstate", "1");
        } else {
            hashMap.put("taskstate", "0");
        }
        ServiceManager.getService(IUTBase.class).utSendExposure(getPageName(), "showcontent", hashMap);
    }

    /**
     * Builds the same three parameters as reportShownUt, so the exposure and click records of one
     * card share spm, entityId and taskstate, then sends them as the "Click_tasks" control event.
     */
    void reportClick(DailyTaskDTO dailyTaskDTO) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10513")) {
            ipChange.ipc$dispatch("10513", new Object[]{this, dailyTaskDTO});
            return;
        }
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("spm", getCardSpm(dailyTaskDTO.type));
        hashMap.put("entityId", dailyTaskDTO.dataId);
        if (dailyTaskDTO.taskStatus) {
            hashMap.put("taskstate", "1");
        } else {
            hashMap.put("taskstate", "0");
        }
        ServiceManager.getService(IUTBase.class).utControlClick(getPageName(), "Click_tasks", hashMap);
    }

    /**
     * Maps a task type to its spm under IUTBase.SITE: "show" gives the task.show path, "game" the
     * task.game path, and "picturebook" or any other value the picturebook path. A null type
     * throws at hashCode.
     */
    String getCardSpm(String type) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10510")) {
            return (String) ipChange.ipc$dispatch("10510", new Object[]{this, type});
        }
        char typeIndex = 65535;
        int hashCode = type.hashCode();
        if (hashCode != -1272190745) {
            if (hashCode != 3165170) {
                if (hashCode == 3529469 && type.equals("show")) {
                    typeIndex = 1;
                }
            } else if (type.equals("game")) {
                typeIndex = 2;
            }
        } else if (type.equals("picturebook")) {
            typeIndex = 0;
        }
        if (typeIndex == 0) {
            return IUTBase.SITE + ".Page_Xkid_Taskcenter.task.picturebook";
        } else if (typeIndex == 1) {
            return IUTBase.SITE + ".Page_Xkid_Taskcenter.task.show";
        } else if (typeIndex != 2) {
            return IUTBase.SITE + ".Page_Xkid_Taskcenter.task.picturebook";
        } else {
            return IUTBase.SITE + ".Page_Xkid_Taskcenter.task.game";
        }
    }
}
