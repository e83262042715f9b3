/*
 * Binds an ICardData bean to a card layout made of a ChildCardView and an optional title, sizes
 * both, wires click and long-click handling, and manages corner mark views. bindViewInner does the
 * work: when there is no parent it sets page tracking from the fragment or activity, then stores
 * the bean, sizes the views, installs listeners, sets the image and title, hides every cached mark
 * and lets the bean re-add its own marks through handleMark and createMark. Clicks report first,
 * then run the navigation inside playClickAnimation, which skips the animation when it is
 * disabled.
 */
package com.yc.sdk.base.card;

import android.view.View;
import android.widget.TextView;

import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.Logger2;
import com.yc.foundation.util.ScreenUtils;
import com.yc.sdk.SdkServiceLocator;
import com.yc.sdk.base.activity.ChildBaseActivity;
import com.yc.sdk.base.adapter.CommonAdapter;
import com.yc.sdk.base.ut.IUtPageFragment;
import com.yc.sdk.business.common.dto.ChildShowDTO;
import com.yc.sdk.business.learn.LearnManager;
import com.yc.sdk.business.service.ICard;
import com.yc.sdk.module.route.RouteParams;
import com.yc.sdk.module.route.RouterUtils;
import com.dalroria.android.R;

import java.util.HashMap;
import java.util.Map;

public class BaseCardVH<T extends ICardData> extends UtBaseVH<T> {
    private final static String TAG = "BaseCardVH";
    protected ChildCardView cardView;
    protected TextView title;
    /**
     * Mark views keyed by mark type; each type is created once through createMark and reused
     * across later binds of this holder.
     */
    protected HashMap<Integer, AbstractCard> tagMap = new HashMap<>();
    /**
     * Width and height in dp (index 0 and 1); when set, this overrides the bean's own viewSize on
     * every bind.
     */
    protected float[] mViewSize;

    public void setViewSize(float[] size) {
        mViewSize = size;
    }

    @Override
    public int itemViewId() {
        return R.layout.child_base_card;
    }


    @Override
    public void afterViewCreated() {
        cardView = (ChildCardView) findById(R.id.ccvCard);
        title = (TextView) findById(R.id.tvTitle);
        // Subclasses whose needTitle returns false leave the title's layout visibility untouched.
        if (needTitle()) {
            title.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void bindView(T everyBean, CommonAdapter commonAdapter) {
        // The adapter's tag is treated as the page fragment; it stays null without an adapter.
        Object pageFragment = null;
        if (commonAdapter != null) {
            pageFragment = commonAdapter.getTag();
        }
        bindViewInner(everyBean, pageFragment);

    }

    @Override
    public void bindViewInner(T everyBean, Object pageFragment) {
        if (everyBean == null) {
            return;
        }
        // A page fragment takes priority over the activity; each common-data value is turned into
        // a string with toString before being passed on.
        if (parent == null) {
            if (pageFragment instanceof IUtPageFragment) {
                IUtPageFragment fragment = (IUtPageFragment) pageFragment;
                HashMap<String, String> utCommonDate = new HashMap<>();
                if (fragment.getUtCommonData() != null) {
                    for (Map.Entry<String, Object> entry : fragment.getUtCommonData().entrySet()) {
                        utCommonDate.put(entry.getKey(), entry.getValue().toString());
                    }
                }
                setPageUtCommon(fragment.getUTPageName(), fragment.getUtPageSPM(), utCommonDate);
            } else if (context instanceof ChildBaseActivity) {
                ChildBaseActivity childBaseActivity = (ChildBaseActivity) context;
                setPageUtCommon(childBaseActivity.getUTPageName(), childBaseActivity.getUTPageSPM(), childBaseActivity.getUTPageArgs());
            }
        }
        if (everyBean == null) {
            return;
        }
        setTag(everyBean);
        this.content = everyBean;
        Logger2.debug("ChildCardView", "text=" + everyBean.getCDTitle());
        cardView.setCardMode(everyBean.cardMode());
        if (mViewSize != null) {
            // Example: mViewSize {100, 60} sizes the card at dp2px(100) by dp2px(60), and the
            // title is capped at the same width as the card.
            cardView.updateViewSize(dp2px(mViewSize[0]), dp2px(mViewSize[1]));
            title.setMaxWidth(dp2px(mViewSize[0]));
        } else {
            float[] beanViewSize = everyBean.viewSize();
            cardView.updateViewSize(dp2px(beanViewSize[0]), dp2px(beanViewSize[1]));
            title.setMaxWidth(dp2px(everyBean.viewSize()[0]));
        }
        setClickListener(everyBean);
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return everyBean.longClickAction(BaseCardVH.this);
            }
        });
        cardView.setImgUrl(everyBean.getCDImgUrl());
        if(needTitle()) {
            title.setText(everyBean.getCDTitle());
            title.setVisibility(View.VISIBLE);
        }
        // Marks left over from a previously bound bean are hidden here, so handleMark only needs
        // to show the marks this bean wants.
        for (Map.Entry<Integer,AbstractCard> map:tagMap.entrySet()) {
            map.getValue().hide();
        }
        handleMark(everyBean);
    }

    private void setClickListener(final T everyBean) {
        if (needCustomClick()) {
            setCustomClickListener();
        } else {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reportClick();
                    // clickAction is always invoked, but its result is used only when the
                    // learn-show branch below does not replace it.
                    RouteParams routeParams = everyBean.clickAction(BaseCardVH.this, false);
                    RouteParams parms = null;

                    // Learn shows go to the level guide when no level is selected yet, otherwise
                    // to the learn detail page, both keyed by showId.
                    if (everyBean instanceof ChildShowDTO && ((ChildShowDTO) everyBean).isLeXueStudyShow) {
                        if (LearnManager.getSelectedLevel() == null) {
                            parms = RouterUtils.routeWithBundle(context, "youku://child/learn_guide_level?showId=" + ((ChildShowDTO) everyBean).showId, null, true);
                        } else {
                            parms = RouterUtils.routeWithBundle(context, "youku://child/detail_learn?showId=" + ((ChildShowDTO) everyBean).showId, null, true);
                        }
                    } else {
                        parms = routeParams;
                    }

                    final RouteParams routeParams1 = parms;
                    // Navigation waits for the click animation; a null route is only logged.
                    playClickAnimation(new Runnable() {
                        @Override
                        public void run() {
                            if (routeParams1 != null) {
                                RouterUtils.launchRoute(routeParams1);
                            } else {
                                Logger2.error(TAG, "routeParams is null ");
                            }
                        }
                    }, view);
                }
            });
        }
    }

    private void setCustomClickListener() {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleCustomClick();
            }
        });
    }

    //点击时，先执行动画跳转完成后再跳转页面
    protected void handleCustomClick() {
        reportClick();
        if (onItemClickListener != null) {
            // In split mode the listener builds the route before the animation, the route launches
            // afterwards, and onAfterNav runs even when the route is null. Without a listener a
            // click only reports.
            if (onItemClickListener.isSplit()) {
                final RouteParams navParams = onItemClickListener.onBeforeAnim(this, viewPosition);
                playClickAnimation(new Runnable() {
                    @Override
                    public void run() {
                        if (navParams != null) {
                            RouterUtils.launchRoute(navParams);
                        }
                        onItemClickListener.onAfterNav(navParams, BaseCardVH.this, viewPosition);
                    }
                }, view);
            } else {
                playClickAnimation(new Runnable() {
                    @Override
                    public void run() {
                        onItemClickListener.onItemClick(BaseCardVH.this, viewPosition);
                    }
                }, view);
            }
        }
    }


    protected void setTag(T everyBean) {
        if (everyBean == null) {
            return;
        }
        // Stored under id_item_data so code that only holds the card view can read the bound bean
        // back.
        cardView.setTag(R.id.id_item_data, everyBean);
    }


    public void handleMark(ICardData data) {
        data.handleMark(this);
    }

    /**
     * Returns the cached mark, or creates one through the ICard service, attaches it to the card
     * view and caches it. If the service returns null, nothing is cached and the next call tries
     * again.
     */
    public AbstractCard createMark(int markType) {
        AbstractCard card = tagMap.get(markType);
        if (card == null) {
            card = ServiceManager.getService(ICard.class).createMarkView(context, markType);
            if (card != null) {
                card.addToParent(cardView);
                tagMap.put(markType, card);
            }
        }
        return card;
    }

    /**
     * Only returns marks already created; null for any type createMark has not produced.
     */
    public AbstractCard getMarkView(int markType) {
        return tagMap.get(markType);
    }

    public int dp2px(float dp) {
        return ScreenUtils.dip2px(dp);
    }

    public ChildCardView getCardView() {
        return cardView;
    }

    public TextView getTitle() {
        return title;
    }

    @Override
    public HashMap<String, String> getUtCommonParam() {
        // The bean's parameters are merged over the inherited ones, so the bean wins on duplicate
        // keys.
        HashMap<String, String> commoMap = super.getUtCommonParam();
        if (content != null) {
            HashMap<String, String> m = content.getUtCommonParam();
            if (m != null) {
                commoMap.putAll(m);
            }

        }
        return commoMap;
    }

    public boolean needClickAnimation() {
        return SdkServiceLocator.needClickAnimation();
    }

    /**
     * click动画
     */
    @Override
    protected void playClickAnimation(final Runnable runnable, View animView) {
        // With the animation disabled the runnable runs immediately on the calling thread.
        if (!needClickAnimation()) {
            if (runnable != null) runnable.run();
        } else {
            super.playClickAnimation(runnable, animView);
        }
    }

    /**
     * Subclasses return true to send clicks to handleCustomClick instead of the bean's own click
     * action.
     */
    protected boolean needCustomClick() {
        return false;
    }

    protected boolean needTitle(){
        return  true;
    }

}
