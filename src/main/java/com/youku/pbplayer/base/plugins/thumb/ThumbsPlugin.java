/*
 * Shows a horizontal, lazily inflated strip of page thumbnails over the player, with shadow images
 * at both edges that fade out when the strip is scrolled fully to that end. The constructor
 * prepares the lazy view, onCreate builds the page render cache and the one thumb loader that
 * every item view shares, and onInflate wires the RecyclerView once its layout exists. Event-bus
 * handlers toggle, hide and refresh the strip as pages turn or load. Tapping a thumbnail turns the
 * player to that page. lastPageNo holds the previously highlighted page, so both the old and the
 * new item are rebound on each turn.
 */
package com.youku.pbplayer.base.plugins.thumb;

import android.animation.Animator;
import android.graphics.Rect;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.layermanager.exception.LMLayerDataSourceException;
import com.yc.childpbplayer.R;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.pbplayer.base.crypto.PbConfig;
import com.youku.pbplayer.core.cache.PreRenderPageCache;
import com.youku.pbplayer.core.ui.IMultiDpiController;
import com.youku.pbplayer.player.PbPlayerContext;
import com.youku.pbplayer.player.PlayerModel;
import com.youku.pbplayer.player.plugin2.PluginConfig2;
import com.youku.pbplayer.player.api.IPlayer;
import com.youku.pbplayer.player.plugin.AbsPlugin;
import com.youku.pbplayer.player.view.LazyInflatedView;

public class ThumbsPlugin extends AbsPlugin implements LazyInflatedView.OnInflateListener {

    protected RecyclerView thumbsView;
    //插件的视图
    protected LazyInflatedView inflatedView; //插件的延时视图代理
    protected PreRenderPageCache pageCache; //封装renderPage的缓存
    protected IPlayer player;
    private ThumbnailsViewAdapter adapter;
    private ImageView mLeftShadow;
    private ImageView mRightShadow;
    private ThumbLoader thumbLoader;
    private int lastPageNo = 0;
    private int lastModelId = 0;

    public ThumbsPlugin(PbPlayerContext context, PluginConfig2 config) {
        super(context, config);

        // The strip layout is inflated into the layer's UI container only when the lazy view is
        // first shown, and onInflate is called back then.
        try {
            ViewGroup vg = (ViewGroup) context.getLayerManager()
                    .getLayerById(config.getLayerId(), context.getContext()).getUIContainer();
            inflatedView = new LazyInflatedView(context.getContext(), vg, R.layout.thumbs_layout);
            mAttachToParent = true;
            inflatedView.setOnInflateListener(this);

        } catch (LMLayerDataSourceException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onCreate() {
        super.onCreate();
        mPlayerContext.getEventBus().register(this);
        player = mPlayerContext.getPlayer();
        pageCache = new PreRenderPageCache(mPlayerContext.getActivity(), mPlayerContext.getPlayerConfig(), PbConfig.getMaxTaskCount(), IMultiDpiController.MultiDpiAdapterType.TYPE_FILL_VIEW_HOST_CENTER);
        // The loader gets the cache and the thumbnail size from dimension resources; createHolder
        // hands this loader to every item view.
        int width = mContext.getResources().getDimensionPixelSize(R.dimen.pb_thumbnail_width);
        int height = mContext.getResources().getDimensionPixelSize(R.dimen.pb_thumbnail_height);
        thumbLoader = new ThumbLoader(pageCache, width, height);

    }

    @Override
    public void onInflate(View v) {
        // Runs once the lazy layout exists; before then thumbsView, adapter and the shadow views
        // are null, which is why several handlers check isInflated or adapter first.
        this.mHolderView = v;
        thumbsView = (RecyclerView) mHolderView.findViewById(R.id.pb_thumbnails_view);
        thumbsView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        thumbsView.setLayoutManager(layoutManager);
        adapter = new ThumbnailsViewAdapter();
        thumbsView.setAdapter(adapter);
        thumbsView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Pads both sides of every item except the outer edge of the first and last, so
                // neighbours are two paddings apart while the ends sit flush; with 3 pages, item 0
                // gets only right padding, item 2 only left, and item 1 both.
                int padding = mContext.getResources().getDimensionPixelSize(R.dimen.pb_thumbnails_padding);
                int position = thumbsView.getChildAdapterPosition(view);
                if (position == 0) {
                    outRect.set(0, 0, padding, 0);
                } else if (player.getPlayerModel().getPageCount() - 1 == position) {
                    outRect.set(padding, 0, 0, 0);
                } else {
                    outRect.set(padding, 0, padding, 0);
                }
            }
        });
        thumbsView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Only the start of a drag and the return to idle are broadcast; the settling
                // state posts nothing.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    mPlayerContext.getEventBus().post(new Event("kubus://pb_player/notification/on_thumb_scrolling"));
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    mPlayerContext.getEventBus().post(new Event("kubus://pb_player/notification/on_thumb_scroll_idle"));
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
                // With no attached children getChildAt(0) is null and the position comes back as
                // NO_POSITION (-1), which refreshVerbBg's guard rejects.
                int first = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0));
                int childCount = recyclerView.getChildCount();
                int total = lm.getItemCount();
                refreshVerbBg(recyclerView, first, childCount, total);
            }
        });
        mLeftShadow = (ImageView) mHolderView.findViewById(R.id.thumb_left_shadow);
        mRightShadow = (ImageView) mHolderView.findViewById(R.id.thumb_right_shadow);
    }

    @Subscribe(eventType = "kubus://pb_player/notification/on_thumb_icon_clicked")
    public void onThumbIconClicked(Event event) {
        // Acts as a toggle: it shows the strip if the lazy view is hidden or the list is not
        // visible, and hides it otherwise.
        if (!inflatedView.isShow() || thumbsView.getVisibility() != View.VISIBLE) {
            showThumbs();
        } else {
            hideThumbs();
        }
    }

    @Subscribe(eventType = "kubus://pb_player/notification/on_thumb_icon_update")
    public void notifyDataSetChange(Event event) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe(eventType = "kubus://pb_player/notification/on_parent_tips_show")
    public void onParentTipsShow(Event event) {
        hideThumbs();
    }

    /**
     * 标题栏隐藏时隐藏
     */
    @Subscribe(eventType = "kubus://detail/notification/on_titlebar_hide")
    public void onTitleBarHide(Event event) {
        // Hides the lazy view at once, with no slide-out animation and no on_thumb_hide event,
        // unlike hideThumbs.
        inflatedView.hide();
    }

    /**
     * 展示缩略图视图
     */
    protected void showThumbs() {
        // Showing is refused in player states 0, 5 and 6, and when the strip is already shown.
        if (player.getState() == 0
                || player.getState() == 6
                || player.getState() == 5) {
            return;
        }
        if (inflatedView.isShow()) {
            return;
        }
        inflatedView.show();
        // Picks the first scroll target from the current page: within 3 of the end it goes to the
        // last page, below 3 to page 0, otherwise to the current page. With 20 pages and page 18,
        // 18+3 ≥ 20 gives position 19; page 10 gives position 10.
        if (player.getCurPageNo() + 3 >= player.getPlayerModel().getPageCount()) {
            thumbsView.scrollToPosition(player.getPlayerModel().getPageCount() - 1);
        } else {
            if (player.getCurPageNo() < 3) {
                thumbsView.scrollToPosition(0);
            } else {
                thumbsView.scrollToPosition(player.getCurPageNo());
            }
        }

        thumbsView.setVisibility(View.VISIBLE);
        // The strip starts one strip-height below its place and slides up while fading in from
        // alpha 0; both 300 ms animations run at the same time.
        thumbsView.setTranslationY(mContext.getResources().getDimensionPixelSize(R.dimen.pb_thumbnails_view_height));
        thumbsView.animate()
                .translationY(0)
                .setDuration(300L)
                .start();

        thumbsView.setAlpha(0);
        thumbsView.animate()
                .alpha(1)
                .setDuration(300L)
                .start();

        // Posted so the edge-shadow check runs after the list has laid out the children for the
        // new scroll position.
        thumbsView.post(new Runnable() {
            @Override
            public void run() {
                RecyclerView.LayoutManager layoutManager = thumbsView.getLayoutManager();
                int first = thumbsView.getChildLayoutPosition(thumbsView.getChildAt(0));
                int childCount = thumbsView.getChildCount();
                int total = layoutManager.getItemCount();
                refreshVerbBg(thumbsView, first, childCount, total);
            }
        });

        mPlayerContext.getEventBus().post(new Event("kubus://pb_player/notification/on_thumb_show"));
    }

    /**
     * 缩略图视图收起
     */
    protected void hideThumbs() {
        if (!inflatedView.isShow()) {
            return;
        }

        fadeOut(mLeftShadow);
        fadeOut(mRightShadow);

        // Slides down by the strip's own height while fading out. The end listener is attached
        // only for this hide.
        thumbsView.animate()
                .translationY(thumbsView.getHeight())
                .setDuration(300L)
                .start();
        thumbsView.animate()
                .alpha(0)
                .setDuration(300L)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The visibility check makes a repeated end callback a no-op. Clearing the
                        // listener keeps later show animations on the same animator from hiding
                        // the strip when they end.
                        if (thumbsView.getVisibility() == View.VISIBLE) {
                            thumbsView.setVisibility(View.GONE);
                            thumbsView.animate().setListener(null);
                            inflatedView.hide();
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                })
                .start();

        mPlayerContext.getEventBus().post(new Event("kubus://pb_player/notification/on_thumb_hide"));

    }

    /**
     * 根据滚动位置刷新两侧阴影
     */
    private void refreshVerbBg(RecyclerView recyclerView, int first, int childCount,
                               int total) {
        // Nothing is attached or there are no pages, so the shadows are left as they are.
        if (first < 0 || childCount <= 0 || total <= 0) {
            return;
        }

        // The left shadow goes only when item 0 is the first attached child and its left edge is
        // at or right of the left padding, meaning the list is scrolled fully left.
        final boolean leftEnd = recyclerView.getChildAt(0).getLeft() >= recyclerView.getPaddingLeft();
        if (first == 0 && leftEnd) {
            fadeOut(mLeftShadow);
        } else {
            fadeIn(mLeftShadow);
        }

        boolean rightEnd = false;
        // The right end is reached only when the last attached child is the final item and its
        // right edge fits inside the padded width; e.g. total 10, first 6, 4 children gives 6+4 =
        // 10, so child 3 is checked.
        if (first + childCount == total) {
            View view = recyclerView.getChildAt(childCount - 1);
            if (recyclerView.getWidth() - recyclerView.getPaddingRight() >= view.getRight()) {
                rightEnd = true;
            }
        }

        if (rightEnd) {
            fadeOut(mRightShadow);
        } else {
            fadeIn(mRightShadow);
        }
    }

    private void fadeIn(View view) {
        // Runs only when the view is not already visible, so the stream of scroll callbacks does
        // not restart the fade.
        if (view.getVisibility() != View.VISIBLE) {
            view.clearAnimation();
            view.setVisibility(View.VISIBLE);
            final Animation inAnim = new AlphaAnimation(0, 1);
            inAnim.setDuration(300);
            view.startAnimation(inAnim);
        }
    }

    private void fadeOut(View view) {
        // Runs only when the view is not already gone, so repeated calls do not restart the fade.
        if (view.getVisibility() != View.GONE) {
            view.clearAnimation();
            Animation outAnim = new AlphaAnimation(1, 0);
            outAnim.setDuration(300);
            view.startAnimation(outAnim);
            view.setVisibility(View.GONE);
        }

    }

    @Subscribe(eventType = {"kubus://pb_player/notification/on_player_prepared",
            "kubus://pb_player/notification/on_turned_to_next",
            "kubus://pb_player/notification/on_turned_to_previous",
            "kubus://pb_player/notification/on_turned_to_page"})
    public void onPageStart(Event event) {
        // Rebinds the new current page and the previously current one so the highlight moves.
        // Before inflation there is nothing to rebind, but lastPageNo is still tracked.
        if (inflatedView.isInflated()) {
            thumbsView.getAdapter().notifyItemChanged(player.getCurPageNo());
            thumbsView.getAdapter().notifyItemChanged(lastPageNo);
        }
        lastPageNo = player.getCurPageNo();
        // On prepare the whole list is rebound when the model id differs from lastModelId or
        // lastModelId is 0, since a new model can bring a different page count.
        if ("kubus://pb_player/notification/on_player_prepared".equals(event.type)) {
            if (lastModelId == 0 || player.getPlayerModel().modelId != lastModelId) {
                if (inflatedView.isInflated()) {
                    thumbsView.getAdapter().notifyDataSetChanged();
                }
            }
        }

    }

    @Subscribe(eventType = "kubus://pb_player/notification/on_page_loaded")
    public void onPageLoaded(Event event) {
        // event.data must carry the page number as an Integer; the cast unboxes it.
        int pageNo = (int) event.data;
        if (inflatedView.isInflated()) {
            thumbsView.getAdapter().notifyItemChanged(pageNo);
        }
    }


    @Subscribe(eventType = "kubus://activity/notification/on_activity_destroy", priority = 1)
    public void onActivityDestroy(Event event) {
        // Tears down on activity destroy: it clears the render cache, releases the loader and
        // unregisters from the bus, so no later events reach this plugin.
        super.onDestroy();
        if (pageCache != null) {
            pageCache.clearCache();
        }

        if (thumbLoader != null) {
            thumbLoader.release();
        }
        mPlayerContext.getEventBus().unregister(this);

    }

    /**
     * One item per page, and each adapter position is the 0-based page number; getItemCount reads
     * the page count from the player's model.
     */
    public class ThumbnailsViewAdapter extends RecyclerView.Adapter {

        private ThumbnailsViewAdapter() {
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindHolder((PbViewHolder) holder, position);

        }

        public PbViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
            PbViewHolder holder = PbViewHolder.create(LayoutInflater.from(mContext), parent, R.layout.thumbnails_item_layout);
            ((PageThumbView) holder.findView(R.id.pb_thumb)).setThumbLoader(thumbLoader);
            return holder;
        }


        public void bindHolder(PbViewHolder holder, final int position) {
            // The cache is pointed at the player's current model before every bind, so the thumb
            // load started by setPageNo uses that model's pages.
            pageCache.setPlayerModel(player.getPlayerModel());
            ((PageThumbView) holder.findView(R.id.pb_thumb)).setPageNo(position);
            ((TextView) holder.findView(R.id.pb_page_no)).setText("-" + (position + 1) + "-");

            PlayerModel pModel = mPlayerContext.getPlayer().getPlayerModel();
            FrameLayout fl = holder.findView(R.id.flThumbLockArea);
            // The lock overlay is shown only when the model reports shouldInterrupt(false,
            // position). It is hidden when there is no model, and skipped when the item layout
            // lacks it.
            if (fl != null) {
                if (pModel != null) {
                    if (pModel.shouldInterrupt(false, position)) {
                        fl.setVisibility(View.VISIBLE);
                    } else {
                        fl.setVisibility(View.GONE);
                    }
                } else {
                    fl.setVisibility(View.GONE);
                }
            }

            // Each bind sets a new listener that captures this position. Tapping the current page
            // only hides the strip. Tapping another page turns to it, rebinds every item so the
            // highlight moves, records it as lastPageNo and asks for the title bar to be shown.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position != player.getCurPageNo()) {
                        player.turnToPageNo(position);
                        ThumbnailsViewAdapter.this.notifyDataSetChanged();
                        lastPageNo = position;
                        mPlayerContext.getEventBus().post(new Event("kubus://detail/notification/on_titlebar_show"));
                    }
                    hideThumbs();
                }
            });

            // Exactly one of the selected and unselected frames is visible, depending on whether
            // this item is the current page.
            if (position == player.getCurPageNo()) {
                holder.findView(R.id.pb_thumb_selector).setVisibility(View.VISIBLE);
                holder.findView(R.id.pb_thumb_unselector).setVisibility(View.GONE);
            } else {
                holder.findView(R.id.pb_thumb_selector).setVisibility(View.GONE);
                holder.findView(R.id.pb_thumb_unselector).setVisibility(View.VISIBLE);
            }

        }

        @Override
        public int getItemCount() {
            return player.getPlayerModel().getPageCount();
        }
    }


    public static class PbViewHolder extends RecyclerView.ViewHolder {
        /**
         * Caches child views by id so repeated binds skip findViewById. An id that is not found is
         * searched again on each call, because a stored null reads back as absent.
         */
        private SparseArray<View> views = new SparseArray<>();

        public PbViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        public static PbViewHolder create(LayoutInflater inflater, ViewGroup parent, int layoutResId) {
            View view = inflater.inflate(layoutResId, parent, false);
            return new PbViewHolder(view);
        }

        public <T extends View> T findView(int id) {
            View child = views.get(id);
            if (child == null) {
                child = itemView.findViewById(id);
                views.put(id, child);
            }
            // Unchecked cast: the caller's expected type must match the view found for that id, or
            // the failure shows up where the result is used.
            return (T) child;
        }

    }


}
