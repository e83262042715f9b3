/*
 * Shows one show's video list as a vertical RecyclerView tab inside ChildNewWatchLearnActivity,
 * reading its videos from the activity's videoListMap under the fragment's showId. Event bus
 * messages reload the list, refresh game state or mark a finished video as watched, but only when
 * they carry this fragment's showId or a matching video id. After each load the first tab scrolls
 * to the video after the last watched one, and fully visible items are reported once each as
 * exposures, with the record cleared on every reload. A pulse animation scales a given view up and
 * back while turning off clipping in its parents up to the RecyclerView.
 */
package com.yc.buss.watchlearn;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.compat.runtime.support.util.error.trace.StackTraceLogger;
import com.alibaba.fastjson.JSONObject;
import com.yc.buss.watchlearn.vh.BrandImageViewHolder;
import com.yc.buss.watchlearn.vh.DisneyItemViewHolder;
import com.yc.buss.watchlearn.widget.ScaleInterpolator;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.DensityUtil;
import com.yc.module.common.R;
import com.yc.sdk.base.adapter.ChildBaseViewHolder;
import com.yc.sdk.base.adapter.MultiTypeAdapter;
import com.yc.sdk.base.adapter.ViewTypeProvider;
import com.yc.sdk.base.fragment.ChildBaseFragment;
import com.yc.sdk.business.service.IUTBase;
import com.youku.disneyplugin.model.AppShowVO;
import com.youku.disneyplugin.model.AppVideoRelateVO;
import com.youku.disneyplugin.model.AppVideoVO;
import com.youku.kubus.Event;
import com.youku.kubus.EventBus;
import com.youku.kubus.Subscribe;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class VideoListFragment extends ChildBaseFragment{

    //默认背景色（半透明黑色）
    private static final int DEFAULT_BG_COLOR = android.graphics.Color.parseColor("#4c000000");

    /**
     * Created in onViewCreated; loadVideos and the exposure code use it, so they must not run
     * before the view exists.
     */
    private RecyclerView recyclerView;
    /**
     * The list last taken from activity.videoListMap for showId; onEventWatched searches it by
     * video id.
     */
    private List<AppVideoVO> data;
    /**
     * Stays null until onViewCreated, which is why loadVideos and refreshGameStatus check it
     * before use.
     */
    private MultiTypeAdapter mAdapter;
    private String showId;
    /**
     * Tab position of this show in activity.showList; -1 means unset, and the bounds checks in
     * getPackPic and findLastWatchedPosition then return null or -1.
     */
    private int index = -1;
    private ChildNewWatchLearnActivity activity;
    //品牌logo图片
    private String brandImage;
    //英文品牌logo图片
    private String brandEnImage;
    /**
     * Raw color string from the arguments, parsed into bgColor in onViewCreated.
     */
    private String appBgColor;
    //当前背景色
    private int bgColor = DEFAULT_BG_COLOR;
    //滚动距离
    private int scrollDistance = 0;
    //记录程序化滚动状态
    private boolean programmaticScroll = false;

    // 记录已曝光的位置（避免重复曝光）
    private Set<Integer> exposedPositions = new HashSet<>();

    /**
     * The activity reference goes straight into a field, while the other values go into the
     * argument bundle and are read back in onViewCreated.
     */
    public static VideoListFragment newInstance(String showId, int index, ChildNewWatchLearnActivity activity, String brandImage, String brandEnImage, String appBgColor) {
        VideoListFragment fragment = new VideoListFragment();
        fragment.activity = activity;
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        bundle.putString("showId", showId);
        bundle.putString("brandImage", brandImage);
        bundle.putString("brandEnImage", brandEnImage);
        bundle.putString("appBgColor", appBgColor);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so the @Subscribe handlers below
        // receive events for the whole fragment lifetime.
        EventBus.getDefault().register(this);
    }
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
    @Override
    public void initView() {
        recyclerView = (RecyclerView) findById(R.id.video_list);
    }
    @Override
    public int getLayoutRes() {
        return R.layout.child_wl_videolist_fragment;
    }
    @Subscribe(eventType = "child_watch_learn_notify")
    public void onGetVideoData(Event event){
        // The event data must be a String equal to this fragment's showId, so when several tabs
        // are subscribed only the matching tab reloads.
        if(event != null && event.data != null && event.data instanceof  String
                && TextUtils.equals(((String) event.data),this.showId)){
            loadVideos();
        }
    }

    @Subscribe(eventType = "child_watch_learn_update_game")
    public void refreshGameStatus(Event event){
        // Uses the same showId match as onGetVideoData, then only rebinds the visible rows without
        // reloading the list.
        if(event != null && event.data != null && event.data instanceof  String
                && TextUtils.equals(((String) event.data),this.showId)){
            if(mAdapter != null){
                mAdapter.notifyDataSetChanged();
            }
        }
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 获取参数
        if(getArguments() != null) {
            showId = getArguments().getString("showId");
            index = getArguments().getInt("index",-1);
            brandImage = getArguments().getString("brandImage");
            brandEnImage = getArguments().getString("brandEnImage");
            appBgColor = getArguments().getString("appBgColor");
        }

        // Color.parseColor throws IllegalArgumentException on a malformed string such as "red1",
        // and the catch restores the default translucent black; an empty string skips parsing.
        try{
            if(!TextUtils.isEmpty(appBgColor)){
                bgColor = android.graphics.Color.parseColor(appBgColor);
            }
        }catch (Exception e){
            StackTraceLogger.printStackTrace(e);
            bgColor = DEFAULT_BG_COLOR;
        }

        // 设置布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        //Adapter一旦内容变化的时候，就不会影响RecyclerView的高度了
        recyclerView.setHasFixedSize(true);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Exposure is checked only once scrolling settles, and the exposed set is not
                // cleared, so positions already reported since the last load are skipped.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 滚动停止
                    trackExposure(false);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }


        });

        // Video objects bind to DisneyItemViewHolder and String entries to BrandImageViewHolder;
        // any other type also falls back to DisneyItemViewHolder.
        mAdapter = new MultiTypeAdapter(activity, new ViewTypeProvider(){
            @Override
            public Class<? extends ChildBaseViewHolder> getViewHolderClass(Object obj) {
                if (obj instanceof AppVideoVO) {
                    return DisneyItemViewHolder.class;
                } else if(obj instanceof String) {
                    return BrandImageViewHolder.class;
                }
                return DisneyItemViewHolder.class;
            }
        });
        // Hands this fragment to the adapter as its tag, so view holders can reach fragment
        // methods such as getBrandImage, getBgColor or startPulseAnimation.
        mAdapter.setTag(this);
        recyclerView.setAdapter(mAdapter);
    }
    public String getPackPic(){
        // Returns null when index is unset (-1) or beyond the activity's show list, for example
        // index 3 with only 3 shows.
        if(index < 0 || index >= activity.showList.size()){
            return null;
        }
        return activity.showList.get(index).getPackPic();
    }
    public String getBrandImage() {
        // The English logo is chosen whenever the app language is English, and the default logo
        // otherwise.
        if(com.yc.sdk.base.LanguageHelper.isEnglish()){
            return brandEnImage;
        }
        return brandImage;
    }
    public int getBgColor() {
        return bgColor;
    }
    public void resetBrandBackground(){
        // Tabs other than the first set the head panel to white directly. The first tab acts only
        // while it is the current tab, and then the scroll offset is split into three bands (0 or
        // less, up to 150, above 150), each of which also sets white.
        if(index!=0){
            //如果不是第一个Tab，则应该使用白色背景
            activity.headPanel.setBackgroundColor(Color.WHITE);
        }else{
            if(activity==null || activity.headPanel==null || activity.getCurTabIndex()!=0){
                return;
            }
            int scrollOffset = recyclerView.computeVerticalScrollOffset();
            if(scrollOffset<=0){
                activity.headPanel.setBackgroundColor(Color.WHITE);
            }else if(scrollOffset<=150){
                activity.headPanel.setBackgroundColor(Color.WHITE);
            }else{
                activity.headPanel.setBackgroundColor(Color.WHITE);
            }
        }
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Runs after onViewCreated, so mAdapter exists and loadVideos gets past its null checks on
        // the first load.
        super.onActivityCreated(savedInstanceState);
        // 加载对应数据
        loadVideos();
    }

    @Subscribe(eventType = "child_video_watch_finish")
    public void onEventWatched(Event event){
        // The finished video's id arrives in event.message rather than event.data.
        String videoId = event.message;
        if(data == null){
            return;
        }
        // Marks only the first video whose id matches and then refreshes the whole adapter.
        for(AppVideoVO videoVO : data){
            if(!videoVO.getVideoId().equals(videoId)){
                continue;
            }
            videoVO.watched();
            mAdapter.notifyDataSetChanged();
            break;
        }
    }
    /**
     * 加载视频数据
     */
    public void loadVideos() {
        // Quits quietly if the view, the activity or the video map is not ready yet; a later
        // child_watch_learn_notify event can trigger the load again.
        if(mAdapter == null){
            return;
        }
        if(activity == null){
            return;
        }
        if(activity.videoListMap == null){
            return;
        }

        mAdapter.clearData();

        data = activity.videoListMap.get(showId);
        mAdapter.addData(data);
        mAdapter.notifyDataSetChanged();
        // Only the first tab scrolls automatically, 500 ms after loading. If the last watched
        // video sits at index 3 it scrolls to 4, the next one; with none found, -1 + 1 gives 0,
        // the top of the list.
        if(index == 0){
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollToItem(findLastWatchedPosition() + 1);
                }
            },500);
        }
        // 延迟检查可见性
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                trackExposure(true);
            }
        });
    }
    /**
     * Picks how to bring position to the top of the list based on what is currently visible, and
     * then updates the head panel background.
     */
    private final void scrollToItem(int position) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if(!(layoutManager instanceof LinearLayoutManager)){
            return;
        }
        programmaticScroll = true;
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
        int first = linearLayoutManager.findFirstVisibleItemPosition();
        int last = linearLayoutManager.findLastVisibleItemPosition();
        // When the target is at or above the first visible row, scrollToPosition is enough to
        // bring it to the top.
        if(position <= first){
            recyclerView.scrollToPosition(position);
        }else if(position <= last){
            //可以滚动固定距离
            View targetView = recyclerView.getChildAt(position - first);
            int currentTop = targetView.getTop();
            recyclerView.scrollBy(0, currentTop);
        }else{
            // Targets below the last visible row are handed to scrollToPosition.
            recyclerView.scrollToPosition(position);
        }
        programmaticScroll = false;
        resetBrandBackground();
    }

    /**
     * Returns the index within this show's video list of the show's last watched video, or -1 when
     * the activity, the show entry or the id is missing or no video matches.
     */
    private int findLastWatchedPosition() {
        if(activity == null){
            return -1;
        }
        AppShowVO appShowVO = null;
        if(index >= 0&& index < activity.showList.size()){
            appShowVO = activity.showList.get(index);
        }
        if(appShowVO == null){
            return -1;
        }
        String lastVideoId = appShowVO.getLastVideoId();
        if(TextUtils.isEmpty(lastVideoId)){
            return -1;
        }
        List<AppVideoVO> vos = activity.videoListMap.get(showId);
        if(vos != null){
            for(int i=0;i<vos.size();i++){
                if(TextUtils.equals(vos.get(i).getVideoId(),lastVideoId)){
                    return i;
                }
            }
        }
        return -1;
    }


    /**
     * 检查并记录可见项的曝光
     */
    private void trackExposure(boolean isForceRefresh) {
        try{
            List<AppVideoVO> vos = activity.videoListMap.get(showId);
            if(vos != null && vos.size()>0){
                if(isForceRefresh){
                    exposedPositions.clear();
                }
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstVisiblePos = layoutManager.findFirstVisibleItemPosition();
                int lastVisiblePos = layoutManager.findLastVisibleItemPosition();

                // Both positions are negative when nothing is laid out yet, for example on an
                // empty adapter.
                if (firstVisiblePos < 0 || lastVisiblePos < 0) return;

                // 遍历可见位置，检查是否需要曝光
                for (int pos = firstVisiblePos; pos <= lastVisiblePos; pos++) {

                    View view = layoutManager.findViewByPosition(pos);
                    // Rows that are only partly on screen are skipped; they can still be reported
                    // on a later idle check once fully visible.
                    if(!DensityUtil.isCompletelyVisible(view)){
                        continue;
                    }
                    Object obj = view.getTag();
                    if (!(obj instanceof DisneyItemViewHolder)){
                        continue;
                    }
                    DisneyItemViewHolder vh = (DisneyItemViewHolder)obj;
                    // The holder's view position minus one is used as the index into vos, so a
                    // holder at position 3 reads vos.get(2). The exposed set is keyed by the
                    // adapter position pos instead.
                    int viewPosition = vh.getViewPosition() - 1;
                    // 检查是否已经曝光过
                    if (!exposedPositions.contains(pos)) {
                        if(vos!=null && vos.size()>0
                                && viewPosition>=0 && viewPosition<vos.size()){
                            AppVideoVO vo = vos.get(viewPosition);
                            if(vo!=null){
                                exposedPositions.add(pos);
                                //上报曝光
                                HashMap<String, String> expParams = new HashMap<>();
                                expParams.put("spm", IUTBase.SITE + ".Page_Xkid_watchlearn.exp_video.pos" + viewPosition);
                                JSONObject trackInfo = new JSONObject();
                                trackInfo.put("video_id", vo.getVideoId());
                                trackInfo.put("video_name", vo.getVideoName());
                                List<AppVideoRelateVO> appList = vo.getAppInfoList();
                                // Joins the app ids with commas and no trailing comma, so ids A
                                // and B become "A,B" and an empty list gives "".
                                StringBuffer sb = new StringBuffer();
                                for(int i=0;i<appList.size();i++){
                                    sb.append(appList.get(i).getAppId());
                                    if(i!=appList.size()-1){
                                        sb.append(",");
                                    }
                                }
                                trackInfo.put("appid", sb.toString());
                                expParams.put("track_info", trackInfo.toJSONString());
                                // Sends one exposure to the tracking service for the page and the
                                // exp_video control, with the position in the spm and the video
                                // details in track_info.
                                ServiceManager.getService(IUTBase.class).utSendExposure("Page_Xkid_watchlearn", "exp_video",expParams);
                            }
                        }
                    }
                }
            }
        }catch (Exception e){
            StackTraceLogger.printStackTrace(e);
        }

    }

    /**
     * Holds the last pulse animation so that a new pulse is ignored while one is still running.
     */
    private AnimatorSet scaleAnimator;

    /**
     * Scales the view from 1 to targetScale, waits 200 ms and scales it back to 1, with each half
     * lasting duration ms. For example, 1.2 and 300 gives 300 ms up, a 200 ms pause and 300 ms
     * down.
     */
    public void startPulseAnimation(final View view, float targetScale,long duration) {
        if (view == null) {
            return;
        }
        // 如果正在执行动画，直接返回
        if (scaleAnimator != null && scaleAnimator.isRunning()) {
            return;
        }
        AnimatorSet scaleAnimatorUp = new AnimatorSet();
        ObjectAnimator scaleXUp = ObjectAnimator.ofFloat(view, View.SCALE_X, 1f, targetScale);
        ObjectAnimator scaleYUp = ObjectAnimator.ofFloat(view, View.SCALE_Y, 1f, targetScale);
        scaleAnimatorUp.setInterpolator(new ScaleInterpolator());
        scaleAnimatorUp.playTogether(scaleXUp, scaleYUp);
        scaleAnimatorUp.setDuration(duration);
        AnimatorSet scaleAnimatorDown = new AnimatorSet();
        ObjectAnimator scaleXDown = ObjectAnimator.ofFloat(view, View.SCALE_X, targetScale, 1f);
        ObjectAnimator scaleYDown = ObjectAnimator.ofFloat(view, View.SCALE_Y, targetScale, 1f);
        scaleAnimatorDown.setInterpolator(new ScaleInterpolator());
        scaleAnimatorDown.playTogether(scaleXDown, scaleYDown);
        scaleAnimatorDown.setStartDelay(200);
        scaleAnimatorDown.setDuration(duration);
        scaleAnimator = new AnimatorSet();
        scaleAnimator.playSequentially(scaleAnimatorUp, scaleAnimatorDown);
        // Parent clipping is switched off at start so the enlarged view is not cut off by its
        // containers, and switched back on when the sequence ends.
        scaleAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setParentsClipping(view, true);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                setParentsClipping(view, false);
            }
        });
        scaleAnimator.start();
    }


    /**
     * Walks up from the view, setting clipChildren and clipToPadding on each ViewGroup parent. The
     * walk stops after the first RecyclerView it reaches, or at a parent that is not a ViewGroup,
     * so containers outside the list are left alone.
     */
    private void setParentsClipping(View view,boolean clip){
        if(view == null){
            return;
        }
        while (view.getParent() != null){
            if(!(view.getParent() instanceof ViewGroup)){
                break;
            }
            ViewGroup parent = (ViewGroup) view.getParent();
            parent.setClipChildren(clip);
            parent.setClipToPadding(clip);
            if(parent instanceof RecyclerView){
                break;
            }
            view = parent;
        }
    }

}
