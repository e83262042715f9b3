/*
 * Shows a floating panel that introduces the current show. initContent inflates the panel, caches
 * its views and keeps the presenter's player instance. loadData then requests the show detail by
 * that instance's showId. Its callback fills in the title, the description, a joined targets line
 * and a row of label chips, and sends an exposure event. show and hide keep isShow in step with
 * the floating layer. They also register and unregister the widget on the player context's event
 * bus and on the EventBusManager bus, so its subscriber methods only receive events while the
 * panel is open.
 */
package com.yc.module.player.widget;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.framework.network.MtopException;
import com.yc.foundation.framework.network.MtopResultCallback;
import com.yc.foundation.framework.network.MtopTask;
import com.yc.foundation.framework.network.dto.HLWBaseMtopPojo;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.module.player.PlayerApiService;
import com.yc.module.player.R;
import com.yc.module.player.constant.PlayDetailTracker;
import com.yc.module.player.data.PageDto;
import com.yc.module.player.data.PlayerDetailDTO;
import com.yc.module.player.frame.PlayerInstance;
import com.yc.module.player.interfaces.IChildPlayerPresenter;
import com.yc.sdk.base.EventBusManager;
import com.yc.sdk.business.common.dto.ChildShowDTO;
import com.yc.sdk.widget.ChildTextView;
import com.yc.sdk.widget.FloatingLayer;
import com.youku.kubus.Event;
import com.youku.kubus.EventBus;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;

import java.util.List;

public class IntroduceWidget extends FloatingLayer {
    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * Supplies the player instance, the player context and that context's event bus; checkEventBus
     * and hide check it for null before use.
     */
    private IChildPlayerPresenter mPresenter;
    private TextView titleView;
    private TextView contentView;
    private LinearLayoutCompat targetContainer;
    private LinearLayoutCompat tagContainer;
    private TextView targetView;
    private PlayerInstance playerInstance;

    /**
     * Lets show and hide call the parent show or hide only on a real change of state;
     * getWidgetStatus reports it as the panel's open state.
     */
    boolean isShow = false;

    public IntroduceWidget(IChildPlayerPresenter mPresenter) {
        this.mPresenter = mPresenter;
    }

    @Override
    protected void initContent() {
        IpChange ipChange = $ipChange;
        // When the instant runtime supports a replacement for this method key, the receiver and
        // arguments go to ipChange and the local body is skipped; the other methods follow the
        // same pattern, except the constructor and onFinish.
        if (AndroidInstantRuntime.support(ipChange, "21667")) {
            ipChange.ipc$dispatch("21667", new Object[]{this});
        } else {
            super.initContent();
            // A transparent background and a hidden title area leave only the inflated content
            // visible.
            this.mLayout.setBackgroundColor(0);
            this.mFloatingTitleArea.setVisibility(View.GONE);
            // Captured once here; loadData does nothing while this is null, so initContent has to
            // run first.
            this.playerInstance = this.mPresenter.getPlayerInstance();
            LayoutInflater layoutInflater = LayoutInflater.from(mFloatingContent.getContext());
            // Inflating with the parent but without attaching gives the child layout params of the
            // parent's type; addView on the next line does the attach.
            View child = layoutInflater.inflate(R.layout.child_player_introduce_wicket, mFloatingContent, false);
            this.mFloatingContent.addView(child);
            this.titleView = child.findViewById(R.id.introduce_title);
            this.contentView = child.findViewById(R.id.introduce_content);
            // targetContainer is bound to introduce_tags and receives the label chips;
            // tagContainer is bound to introduce_target and wraps targetView's joined targets
            // line.
            this.targetContainer = child.findViewById(R.id.introduce_tags);
            this.tagContainer = child.findViewById(R.id.introduce_target);
            this.targetView = child.findViewById(R.id.introduce_target_content);
        }
    }

    @Override
    protected void loadData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21669")) {
            ipChange.ipc$dispatch("21669", new Object[]{this});
        } else {
            // Without a player instance or its core data there is no showId, so no request is made
            // and the panel keeps its previous text.
            if (this.playerInstance == null) {
                return;
            }
            if (this.playerInstance.coreData == null) {
                return;
            }
            ServiceManager.getService(PlayerApiService.class)
                    .getShowDetail(this.playerInstance.coreData.showId).executeWithCallback(null, new MtopResultCallback() {
                        @Override
                        public void onFinish(boolean smooth, Object result, MtopTask task, MtopException exception) {
                            // The untyped result is cast to the envelope that showDetail expects.
                            HLWBaseMtopPojo<PageDto<PlayerDetailDTO>> responseData = (HLWBaseMtopPojo<PageDto<PlayerDetailDTO>>) result;
                            this.showDetail(smooth, responseData, task, exception);
                        }

                        public void showDetail(boolean succeed, HLWBaseMtopPojo<PageDto<PlayerDetailDTO>> responseData, MtopTask task, MtopException exception) {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "21613")) {
                                ipChange.ipc$dispatch("21613", new Object[]{this, Boolean.valueOf(succeed), responseData, task, exception});
                            } else {
                                // Each level of the response is checked in turn; a failed request
                                // or any null level leaves the views unchanged and sends no
                                // exposure event.
                                if (succeed && responseData != null) {
                                    if (responseData.getResult() != null) {
                                        PageDto<PlayerDetailDTO> pageDto = responseData.getResult();
                                        if (pageDto != null) {
                                            PlayerDetailDTO detail = pageDto.data;
                                            if (detail != null) {
                                                ChildShowDTO show = detail.show;
                                                if (show != null) {
                                                    titleView.setText(show.showName);
                                                    contentView.setText(show.xxykShowDesc);

                                                    // An empty or null target list hides the whole
                                                    // targets row instead of showing an empty line.
                                                    if (show.xxykTargets != null && show.xxykTargets.size() > 0) {
                                                        tagContainer.setVisibility(View.VISIBLE);
                                                        // For example, targets ["A", "B", "C"] are shown as
                                                        // "A / B / C".
                                                        targetView.setText(joinTargets(show.xxykTargets));
                                                    } else {
                                                        tagContainer.setVisibility(View.GONE);
                                                    }

                                                    // Old chips are cleared first, so loading again does
                                                    // not stack duplicate labels.
                                                    targetContainer.removeAllViews();
                                                    if (show.xxykLabels != null && show.xxykLabels.size() > 0) {
                                                        targetContainer.setVisibility(View.VISIBLE);
                                                        addTags(targetContainer, show.xxykLabels);
                                                    } else {
                                                        targetContainer.setVisibility(View.GONE);
                                                    }

                                                    // 埋点
                                                    PlayDetailTracker.utSendExposure("describe.detail", "describe.detail", PlayDetailTracker.buildTrackParams(playerInstance.getPlayerContext()));
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                        }
                    });
        }
    }

    /**
     * Adds one inflated chip per label, in list order, to the given container; the caller only
     * invokes this with a non-empty list.
     */
    private void addTags(LinearLayoutCompat targetContainer, List<String> labels) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21638")) {
            ipChange.ipc$dispatch("21638", new Object[]{this, targetContainer, labels});
        } else {
            int count = labels.size();
            for (int i = 0; i < count; i++) {
                String s = labels.get(i);
                Context context = targetContainer.getContext();
                LayoutInflater from = LayoutInflater.from(context);
                ChildTextView child = (ChildTextView) from.inflate(R.layout.child_player_introduce_tag_item, targetContainer, false);
                child.setText(s);
                // The cast holds because inflating with targetContainer as the root produces
                // LinearLayoutCompat layout params.
                LinearLayoutCompat.LayoutParams params = (LinearLayoutCompat.LayoutParams) child.getLayoutParams();
                // Only chips after the first get a left margin of child_normal_dp6, so space
                // appears between chips but not before the first.
                if (i != 0) {
                    params.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.child_normal_dp6);
                }
                targetContainer.addView(child, params);
            }
        }
    }

    /**
     * Joins the items with " / " before every item except the first, for example ["A", "B"] gives
     * "A / B"; an empty list gives "".
     */
    private String joinTargets(List<String> labels) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21631")) {
            return (String)ipChange.ipc$dispatch("21631", new Object[]{this, labels});
        } else {
            StringBuilder buffer = new StringBuilder();
            int count = labels.size();
            for (int i = 0; i < count; i++) {
                if (i != 0) {
                    buffer.append(" ");
                    buffer.append("/");
                    buffer.append(" ");
                }
                buffer.append(labels.get(i));
            }
            return buffer.toString();
        }
    }

    @Override
    public void onClick(View v) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21675")) {
            ipChange.ipc$dispatch("21675", new Object[]{this, v});
        } else {
            // Adds nothing of its own; clicks are handled entirely by FloatingLayer.
            super.onClick(v);
        }
    }

    @Override
    public void show(Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21679")) {
            ipChange.ipc$dispatch("21679", new Object[]{this, activity});
        } else {
            // Repeated show calls skip showing the layer again, but they still make sure of
            // registration and post the request event again.
            if (!this.isShow) {
                super.show(activity);
            }
            this.isShow = true;
            if (this.checkEventBus()) {
                // The isRegistered check stops a second show from registering the same subscriber
                // twice.
                EventBus eb = mPresenter.getPlayerContext().getEventBus();
                if (!eb.isRegistered(this)) {
                    eb.register(this);
                }
                // Posted on the player context bus each time show runs with a usable bus.
                eb.post(new Event("kubus://child/request/on_introduce_more_setting"));
            }

            // The global bus is registered even when checkEventBus fails, so the subscribers can
            // still receive events posted there.
            EventBus eventBus = EventBusManager.getInstance().getEventBus();
            if (!eventBus.isRegistered(this)) {
                eventBus.register(this);
            }
        }
    }

    /**
     * POSTING runs on the poster's thread, so the requester gets the current isShow back
     * synchronously through response; any exception is printed and swallowed.
     */
    @Subscribe(eventType = {"kubus://child/request/on_get_introduce_setting_state"}, threadMode = ThreadMode.POSTING, priority = 1)
    public void getWidgetStatus(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21649")) {
            ipChange.ipc$dispatch("21649", new Object[]{this, event});
        } else {
            try {
                if (this.checkEventBus()) {
                    mPresenter.getPlayerContext().getEventBus().response(event, this.isShow);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Any of the three events closes the panel on the main thread through hide.
     */
    @Subscribe(eventType = {"kubus://child/request/need_hide_introduce_setting", "kubus://child/limit/time_up", "kubus://child/notification/need_hide_all_player_widget"}, threadMode = ThreadMode.MAIN, priority = 1)
    public void needHideSetting(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21672")) {
            ipChange.ipc$dispatch("21672", new Object[]{this, event});
        } else {
            this.hide();
        }
    }

    /**
     * True only when the presenter, its player context and that context's event bus are all
     * non-null; hide repeats these checks inline.
     */
    private boolean checkEventBus() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21642")) {
            return (boolean)ipChange.ipc$dispatch("21642", new Object[]{this});
        } else {
            return this.mPresenter != null
                    && this.mPresenter.getPlayerContext() != null
                    && this.mPresenter.getPlayerContext().getEventBus() != null;
        }
    }

    @Override
    public void hide() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21653")) {
            ipChange.ipc$dispatch("21653", new Object[]{this});
        } else {
            // Only super.hide depends on isShow; movePlayerView(false), the hide event and
            // unregistering run on every call, even when the panel is already hidden.
            if (this.isShow) {
                super.hide();
            }
            this.isShow = false;
            if (this.mPresenter != null) {
                this.mPresenter.movePlayerView(false);
                if (this.mPresenter.getPlayerContext() != null
                        && this.mPresenter.getPlayerContext().getEventBus() != null) {
                    EventBus eb = this.mPresenter.getPlayerContext().getEventBus();
                    // The hide event is posted while the widget is still registered, and only then
                    // is the widget unregistered from the player bus.
                    eb.post(new Event("kubus://child/request/on_hide_introduce_setting"));
                    if (eb.isRegistered(this)) {
                        eb.unregister(this);
                    }
                }
            }

            // Unregistering from the global bus does not depend on the presenter, which matches
            // show registering it unconditionally.
            com.youku.kubus.EventBus eventBus = EventBusManager.getInstance().getEventBus();
            if (eventBus.isRegistered(this)) {
                eventBus.unregister(this);
            }
        }
    }
}
