/*
 * Binds a star card whose shadow image appears only after the card's image has loaded. Each bind
 * first cancels pending shadow tasks and hides the shadow. After the base bind, it adjusts the
 * shadow, group and title layout depending on whether the host is the star list page or the search
 * page. A success listener on the image posts the reveal 500 ms later on a main-thread handler
 * that all binds of this holder share.
 */
package com.yc.buss.kidshome.vh;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.PhenixEvent;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.yc.foundation.util.ScreenUtils;
import com.yc.module.cms.activity.ChildNewStarHomeActivity;
import com.yc.module.cms.dos.ItemDO;
import com.yc.module.cms.view.holder.CmsCardVH;
import com.yc.module.common.R;
import com.yc.module.common.searchv2.ChildSearchHomeActivity;
import com.yc.sdk.base.LayoutDimens;

public class HomeStarVH extends CmsCardVH {

    private ImageView starShadow;
    private ViewGroup mStarGroup;
    /**
     * Uses the main looper so the delayed reveal runs on the UI thread. Keeping one handler per
     * holder lets the next bind cancel reveals queued for the previous item.
     */
    private final Handler mShadowHandler = new Handler(Looper.getMainLooper());


    @Override
    public int itemViewId() {
        return R.layout.home_star;
    }

    @Override
    public void afterViewCreated() {
        super.afterViewCreated();
        starShadow = (ImageView) findById(R.id.star_shadow);
        mStarGroup = (ViewGroup) findById(R.id.star_group);
    }

    @Override
    public void bindViewInner(final ItemDO itemDO, Object data) {
        // Removing every callback first stops a reveal queued for the previous item from showing
        // the shadow on the new one.
        mShadowHandler.removeCallbacksAndMessages(null);
        starShadow.setVisibility(View.GONE);
        super.bindViewInner(itemDO, data);
        if (isStarListPage()) {
            // Star list layout: the shadow is centered 18 dp from the top, the group sits flush
            // with the top and the title is pushed down by cardPadding12. These casts need the
            // shadow and group in a FrameLayout and the title in a LinearLayout.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) starShadow.getLayoutParams();
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.topMargin = ScreenUtils.dip2px(18.0f);

            FrameLayout.LayoutParams groupParams = (FrameLayout.LayoutParams) mStarGroup.getLayoutParams();
            groupParams.topMargin = 0;

            LinearLayout.LayoutParams titleParams = (LinearLayout.LayoutParams) title.getLayoutParams();
            titleParams.topMargin = LayoutDimens.cardPadding12;
        }
        if (isSearchPage()) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) starShadow.getLayoutParams();
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.topMargin = ScreenUtils.dip2px(21.0f);
            // Search layout: the shadow is 71 dp tall and as wide as the item's view size in dp,
            // centered 21 dp from the top.
            layoutParams.height = ScreenUtils.dip2px(71.0f);
            layoutParams.width = ScreenUtils.dip2px(itemDO.viewSize()[0]);
        }

        // 图片加载成功后延迟显示阴影
        cardView.mUrlImageView.succListener(new IPhenixListener() {
            @Override
            public boolean onHappen(PhenixEvent event) {
                // The listener is registered through succListener, so events arriving here are
                // cast to SuccPhenixEvent.
                return onSuccessShowShadow((SuccPhenixEvent) event);
            }

            public boolean onSuccessShowShadow(SuccPhenixEvent succEvent) {
                Handler h1 = mShadowHandler;
                h1.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        starShadow.setVisibility(View.VISIBLE);
                    }
                }, 500L);
                return true;
            }
        });

    }

    @Override
    protected boolean needTitle() {
        // A title is shown only when the host activity is the star list page.
        return isStarListPage();
    }

    private boolean isStarListPage() {
        return getContext() instanceof ChildNewStarHomeActivity;
    }

    private boolean isSearchPage() {
        return getContext() instanceof ChildSearchHomeActivity;
    }
}
