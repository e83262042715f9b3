/*
 * Fills one recycled list row for a video: a numbered title and thumbnail that start playback, and
 * up to three related game tiles, each with a picture, a skill icon, difficulty dots and a lock
 * mask. Every bind first resets the row with clearItemUI, then takes brand image, pack picture and
 * background color from the VideoListFragment held as the adapter's tag. A game tap is checked in
 * order: blacklist, then login, then unlock status. Only then does it open the game URL and log a
 * click. Video taps open playback and log a click the same way.
 */
package com.yc.buss.watchlearn.vh;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.yc.buss.watchlearn.VideoListFragment;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.AppInfo2;
import com.yc.module.common.R;
import com.yc.sdk.SdkServiceLocator;
import com.yc.sdk.base.ChildConfig;
import com.yc.sdk.base.adapter.ChildBaseViewHolder;
import com.yc.sdk.base.adapter.CommonAdapter;
import com.yc.sdk.business.inls.IPlayTTSService;
import com.yc.sdk.business.service.IUTBase;
import com.yc.sdk.module.route.RouterUtils;
import com.yc.sdk.util.UtTracker;
import com.yc.sdk.widget.dialog.builder.ChildDialogBuilder;
import com.yc.sdk.widget.dialog.confirm.ChildBaseDialog;
import com.youku.disneyplugin.DisneyUrlBuilder;
import com.youku.disneyplugin.model.AppSkillVO;
import com.youku.disneyplugin.model.AppVideoRelateVO;
import com.youku.disneyplugin.model.AppVideoVO;

import java.util.HashMap;
import java.util.List;

public class DisneyItemViewHolder extends ChildBaseViewHolder<AppVideoVO> {
	private static final String TAG="DisneyItemViewHolder";
    private View leftPanelView;
    public HorizontalScrollView rootHScrollView;
    public View backView ;
    public TUrlImageView showImageView ;
    public TextView showTitleText ;
    public View videoPanelView ;

    public TUrlImageView showPackImageView;
    public TUrlImageView ipLogoImageView;   //IP logo
    public View gamePanelOne;              //related game one
    public TUrlImageView gameImage1;
    public TUrlImageView gameSkillIconOne;
    public ViewGroup gameProgressPanel1 ;
    public View gameLock1;

    public View gamePanelTwo;             //related game two
    public TUrlImageView gameImage2;
    public TUrlImageView gameSkillIconTwo;
    public ViewGroup gameProgressPanel2 ;
    public View gameLock2;

    public View gamePanelThree;
    public TUrlImageView gameImage3 ;
    public TUrlImageView gameSkillIconThree;
    public ViewGroup gameProgressPanel3 ;
    public View gameLock3;
    @Override
    public int itemViewId() {

        return R.layout.child_watchlearn_item_view;
    }

    @Override
    public void afterViewCreated() {
    	rootHScrollView  = (HorizontalScrollView) findById(R.id.h_scroll_view);
        showImageView = (TUrlImageView) findById(R.id.show_image);
        showTitleText = (TextView) findById(R.id.show_title);
        videoPanelView = findById(R.id.left_pannel);

        showPackImageView = (TUrlImageView) findById(R.id.show_pack_image);
        leftPanelView  = findById(R.id.left_pannel);

        gamePanelOne = findById(R.id.game_one);
        gameImage1 = (TUrlImageView) gamePanelOne.findViewById(R.id.game_pic);
        gameSkillIconOne = (TUrlImageView) gamePanelOne.findViewById(R.id.game_skill_icon);
        gameProgressPanel1 = (ViewGroup) gamePanelOne.findViewById(R.id.game_progress_panel);
        gameLock1 = gamePanelOne.findViewById(R.id.locked_mask);

        gamePanelTwo = findById(R.id.game_two);
        gameImage2 =  (TUrlImageView) gamePanelTwo.findViewById(R.id.game_pic);
        gameSkillIconTwo = (TUrlImageView) gamePanelTwo.findViewById(R.id.game_skill_icon);
        gameProgressPanel2 = (ViewGroup) gamePanelTwo.findViewById(R.id.game_progress_panel);
        gameLock2= gamePanelTwo.findViewById(R.id.locked_mask);

        gamePanelThree = findById(R.id.game_three);
        gameImage3 = (TUrlImageView) gamePanelThree.findViewById(R.id.game_pic);
        gameSkillIconThree = (TUrlImageView) gamePanelThree.findViewById(R.id.game_skill_icon);
        gameProgressPanel3 = (ViewGroup) gamePanelThree.findViewById(R.id.game_progress_panel);
        gameLock3 = gamePanelThree.findViewById(R.id.locked_mask);

        backView = findById(R.id.back_view);
        ipLogoImageView = (TUrlImageView) findById(R.id.ip_logo_image);
    }

    @Override
    public void bindView(final AppVideoVO data, CommonAdapter holder) {
        clearItemUI();

        final AppVideoVO  video = data;
        // The adapter's tag supplies per-list data shared by all rows: brand logo, pack picture
        // and background color.
        final VideoListFragment tag = (VideoListFragment)holder.getTag();
        //the IP logo is only shown on the first item
        if(viewPosition==0){
            ipLogoImageView.setVisibility(View.VISIBLE);
            ipLogoImageView.setImageUrl(tag.getBrandImage());
        }else{
            ipLogoImageView.setVisibility(View.GONE);
        }
        //set show image
        showImageView.setImageUrl(video.getVideoPic());

        //set show pack image
        if(holder.getTag()!=null) {
            showPackImageView.setImageUrl(tag.getPackPic());
        }
        //set show title
        showTitleText.setText(geiVideoNumbers(viewPosition+1)+" "+video.getVideoName());

        // The listener is replaced on every bind rather than cleared in clearItemUI, so it always
        // captures the current row's video and viewPosition.
        videoPanelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // pos is the zero-based viewPosition, while the title shows viewPosition + 1, so
                // the first row is titled 001 and logged as pos0.
                skipToPlayVideo(video.getShowId(),video.getVideoId(),video.getShowName(),video.getVideoName(),viewPosition);
            }
        });


        // Set on every bind, so clearItemUI does not need to reset it.
        backView.setBackgroundColor(tag.getBgColor());

        //set games
        if (video.getAppInfoList() != null) {
            // If the list holds fewer than three games, get throws, the catch ends binding at that
            // point, and the remaining tiles keep the blank state from clearItemUI.
            try {
                // view is the holder's whole item view. It is tagged with this holder only after
                // all three games bind.
                View rootView = view;
                List<AppVideoRelateVO> gameList = video.getAppInfoList();

                //设置游戏
                AppVideoRelateVO game1 = gameList.get(0);
                // Each game gets the same four steps: picture, first skill icon, click handling,
                // difficulty dots, then lock mask.
                gameImage1.setImageUrl(game1.getPicUrl());
                setSkillView(gameSkillIconOne, game1.getSkillList());
                // The 1-based tile number becomes the pos suffix of the click-tracking spm.
                addGameAction(gamePanelOne, game1,1,video.getShowName(),video.getShowId(),leftPanelView,rootView,tag);
                setGameProgress( gameProgressPanel1, game1.getDifficult());
                setLockView(game1.getStatus(),gameLock1);
                /*
                    2nd
                */
                AppVideoRelateVO game2 = gameList.get(1);
                gameImage2.setImageUrl(game2.getPicUrl());
                setSkillView(gameSkillIconTwo, game2.getSkillList());
                addGameAction(gamePanelTwo, game2,2,video.getShowName(),video.getShowId(),leftPanelView,rootView,tag);
                setGameProgress( gameProgressPanel2, game2.getDifficult());
                setLockView(game2.getStatus(),gameLock2);
                /*
                    3rd
                */
                AppVideoRelateVO game3 = gameList.get(2);
                gameImage3.setImageUrl(game3.getPicUrl());
                setSkillView(gameSkillIconThree, game3.getSkillList());
                addGameAction(gamePanelThree, game3,3,video.getShowName(),video.getShowId(),leftPanelView,rootView,tag);
                setGameProgress( gameProgressPanel3, game3.getDifficult());
                setLockView(game3.getStatus(),gameLock3);
                rootView.setTag(DisneyItemViewHolder.this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Rows are recycled, so every field a previous bind may have filled is reset here: scroll back
     * to the start, images and title emptied, locks hidden, game listeners removed, difficulty
     * dots unselected.
     */
    private void clearItemUI(){
        ipLogoImageView.setVisibility(View.GONE);
        rootHScrollView.scrollTo(0,0);
        showImageView.setImageUrl(null);
        showPackImageView.setImageUrl(null);
        showTitleText.setText(null);
        gameLock1.setVisibility(View.GONE);
        gamePanelOne.setOnClickListener(null);
        gameImage1.setImageUrl(null);
        gameSkillIconOne.setImageUrl(null);
        // Difficulty 0 gives diff - 1 = -1 in setGameProgress, which unselects all three dots.
        setGameProgress( gameProgressPanel1,0);
        gameLock2.setVisibility(View.GONE);
        gamePanelTwo.setOnClickListener(null);
        gameImage2.setImageUrl(null);
        gameSkillIconTwo.setImageUrl(null);
        setGameProgress( gameProgressPanel2,0);
        gameLock3.setVisibility(View.GONE);
        gamePanelThree.setOnClickListener(null);
        gameImage3.setImageUrl(null);
        gameSkillIconThree.setImageUrl(null);
        setGameProgress( gameProgressPanel3,0);
    }
    /**
     * Status 0 shows the mask and 1 hides it. Any other value leaves visibility unchanged, which
     * after clearItemUI means hidden.
     */
    private void setLockView(int status,View gameLockView){

        if(gameLockView!=null) {
            if(status==0) {
                gameLockView.setVisibility(View.VISIBLE);
            }else if(status==1){
                gameLockView.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Only the first skill's icon is shown. A null or empty list, or a null first entry, leaves
     * the icon as clearItemUI emptied it.
     */
    private void setSkillView(TUrlImageView gameSkillView,List<AppSkillVO> skillList){
    	if(gameSkillView==null||skillList==null||skillList.size()==0) {
            return;
        }
        AppSkillVO appSkillVO = skillList.get(0);
        if(appSkillVO!=null) {
            gameSkillView.setImageUrl(appSkillVO.getIconUrl());
        }

    }
    /**
     * Installs the tile's click handler; the arguments are captured for the click, and a null
     * panel or game leaves the tile without a listener.
     */
    private void addGameAction(View gamePanel,final AppVideoRelateVO relateVO,final int position, final String showName,
                               final String showId, final View leftPanelView,
                               final View rootPanelView, final VideoListFragment fragment){
        if(gamePanel==null||relateVO==null)return;
        gamePanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blacklisted account only sees a toast; login and unlock are not checked.
                if(ChildConfig.getInstance().isBlacklistBanned()){
                    UtTracker.showToast(AppInfo2.getApplication(),R.string.child_watch_learn_disney_blacklist_banned);
                }else {
                    if (SdkServiceLocator.isLogin()) {
                        // Status 1 opens the game; any other status is handled as locked.
                        if (relateVO.getStatus() == 1) {
                            // The English or Chinese game URL is picked by the app language, then
                            // DisneyUrlBuilder adds the app id and difficulty before it is routed.
                            String url = ChildConfig.isEnglish() ? relateVO.getEnUrl():relateVO.getCnUrl();
                            url = DisneyUrlBuilder.buildGameUrl(url, relateVO.getAppId(), relateVO.getDifficult());
                            RouterUtils.openUrl(getContext(), url,true,6,null);
                            //UT 打点
                            HashMap<String, String> params = new HashMap<String, String>();
                            // For tile 2 the spm is IUTBase.SITE followed by
                            // ".Page_Xkid_watchlearn.click_game.pos2"; track_info carries only the
                            // appid as a JSON string.
                            params.put("spm",IUTBase.SITE+".Page_Xkid_watchlearn"+".click_game"+".pos"+position);
                            JSONObject pAV = new JSONObject();
                            pAV.put("appid",relateVO.getAppId());
                            params.put("track_info", pAV.toJSONString());
                            ServiceManager.getService(IUTBase.class).utControlClick("Page_Xkid_watchlearn","click_game",params);
                        }else {
                            // The same unlock string is shown as a toast and spoken through the
                            // TTS service.
                            UtTracker.showToast(getContext(),R.string.child_watch_learn_unlock);
                            //TTS
                            ServiceManager.getService(IPlayTTSService.class).playTTS(getContext().getString(R.string.child_watch_learn_unlock));
                            // The pulse is skipped when no left panel was passed in; the fragment
                            // is used without a null check.
                            if(leftPanelView!=null) {
                                fragment.startPulseAnimation(leftPanelView, 1.16f, 800L);
                            }
                        }
                    } else {
                        // Not logged in: a two-button dialog offers close or go to login, and
                        // context is cast to Activity, so the holder must live in an Activity
                        // context.
                        ChildDialogBuilder.create((Activity) context).setTitle("登录")
                                .setMessage("需要登录才能保存进度，快去登录吧").setButtons("关闭", "去登录")
                                .setCallback(new ChildBaseDialog.IDialogCallback() {
                                    @Override
                                    public void onConfirm(Dialog dialog) {
                                        dialog.dismiss();
                                        // The login result comes back to that Activity with
                                        // request code 101; cancel only dismisses, and onClose
                                        // does nothing.
                                        SdkServiceLocator.goLoginForResult((Activity) context, 101);
                                    }

                                    @Override
                                    public void onCancel(Dialog dialog) {
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void onClose(Dialog dialog) {

                                    }
                                }).show();
                    }
                }
            }
        });
    }
    /**
     * Zero-pads to three digits below 100: 1 gives "001", 42 gives "042", and 150 gives "150"
     * unchanged. Negative input falls to the last branch, so -5 gives "-5".
     */
    private String geiVideoNumbers(int p){
        String pStr="";
        if(p>=0&&p<10){pStr="00"+p;}
        else if(p>=10&&p<100){pStr="0"+p;}
        else pStr=p+"";

        return pStr;
    }
    private void skipToPlayVideo(String ShowId,String VideoId,String show_name,String video_name,int pos){
        // Playback is started before tracking, so a tracking failure cannot block it.
        RouterUtils.playVideo(context, ShowId, VideoId, true);
        //UT 打点
        HashMap<String, String> params = new HashMap<String, String>();
        // For pos 0 the spm ends in ".click_video.pos0"; track_info holds show and video ids and
        // names as JSON.
        params.put("spm",IUTBase.SITE+".Page_Xkid_watchlearn"+".click_video"+".pos"+pos);
        JSONObject pAV = new JSONObject();
        pAV.put("show_id",ShowId);
        pAV.put("video_id",VideoId);
        pAV.put("show_name",show_name);
        pAV.put("video_name",video_name);
        params.put("track_info", pAV.toJSONString());
        ServiceManager.getService(IUTBase.class).utControlClick("Page_Xkid_watchlearn","click_video",params);

    }
    //设置难度
    private void setGameProgress(ViewGroup gameProgressPanel,int diff){
        if(gameProgressPanel==null)return;
        ImageView img1 = (ImageView) gameProgressPanel.findViewById(R.id.game1_diffcult);
        ImageView img2 = (ImageView) gameProgressPanel.findViewById(R.id.game2_diffcult);
        ImageView img3 = (ImageView) gameProgressPanel.findViewById(R.id.game3_diffcult);
        // If any of the three dot views is missing from the panel, the dots are left as they were.
        if(img1==null||img2==null||img3==null)return;

        // Stored difficulty is one above the number of filled dots: 1 or less gives none, 2 gives
        // one, 3 gives two, and 4 or more fill all three.
        int diffculty = (diff-1);
        if(diffculty<=0){
            img1.setImageResource(R.drawable.child_wl_game_unselected);
            img2.setImageResource(R.drawable.child_wl_game_unselected);
            img3.setImageResource(R.drawable.child_wl_game_unselected);
        }else if(diffculty==1){
            img1.setImageResource(R.drawable.child_wl_game_selected);
            img2.setImageResource(R.drawable.child_wl_game_unselected);
            img3.setImageResource(R.drawable.child_wl_game_unselected);
        }else if(diffculty==2){
            img1.setImageResource(R.drawable.child_wl_game_selected);
            img2.setImageResource(R.drawable.child_wl_game_selected);
            img3.setImageResource(R.drawable.child_wl_game_unselected);
        }else if(diffculty>=3){
            img1.setImageResource(R.drawable.child_wl_game_selected);
            img2.setImageResource(R.drawable.child_wl_game_selected);
            img3.setImageResource(R.drawable.child_wl_game_selected);
        }
    }

}
