/*
 * Builds a home screen around an endless, cycling gallery made of one history card, then the
 * slider banners, then the ip entries, repeated over and over. initData uses home data already
 * held by HomePageManager, or calls requestData, which tries HTTP first and falls back to the
 * loader's cache; each path creates the GalleryAdapter only once and then jumps the selection deep
 * into the virtual list. Taps on the gallery and on the scene icons log an event, play a sound and
 * open another screen, most of them only when a network is present. The lifecycle callbacks pair
 * up: onStart gets audio focus and starts looping music, which onStop undoes; onResume schedules
 * repeating frame animations through MyHandler and registers a download-finished receiver, and
 * onPause removes both. The static isCanScroll flag is set once gallery data exists and lets
 * onFastScroll trigger the jump animation.
 */
package com.dalroria.android;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.cache.common.CacheKey;
import com.facebook.common.references.CloseableReference;
import com.facebook.common.references.ResourceReleaser;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.imagepipeline.request.Postprocessor;
import com.dalroria.android.Base.DalroRiaBaseFragment;
import com.dalroria.android.Classify.activity.ClassifyActivity;
import com.dalroria.android.CustomUI.NormalDialog;
import com.dalroria.android.Donwload.DownloadManager;
import com.dalroria.android.Friends.FriendsActivity;
import com.dalroria.android.HomePage.GalleryFlow;
import com.dalroria.android.HomePage.HomePageManager;
import com.dalroria.android.HomePage.HomeResult;
import com.dalroria.android.HomePage.Homebean;
import com.dalroria.android.HomePage.UpdateBean;
import com.dalroria.android.HomePage.UpdateManager;
import com.dalroria.android.HomePage.UpdateResult;
import com.dalroria.android.Management.BabyInfoCardFragment;
import com.dalroria.android.management.BabyInfoEditFragment;
import com.dalroria.android.Management.ManageActiveActivity;
import com.dalroria.android.Management.ManagementActivity;
import com.dalroria.android.Management.NumCalculateFragment;
import com.dalroria.android.Management.OnSuccessListener;
import com.dalroria.android.PlayHistory.NetBeans.HistoryBean;
import com.dalroria.android.PlayHistory.NetBeans.HistoryItemBean;
import com.dalroria.android.PlayHistory.PlayHistoryActivity;
import com.dalroria.android.PlayHistory.PlayHistoryUtils;
import com.dalroria.android.Search.SearchActivity;
import com.dalroria.android.User.Utils.UserUtil;
import com.dalroria.android.User.Utils.Util;
import com.dalroria.android.User.netBeans.UserBabyInfoResult;
import com.dalroria.android.Utils.ListUtils;
import com.dalroria.android.Utils.Utils;
import com.dalroria.android.netBeanLoader.BeanLoaderImpl;
import com.dalroria.android.netBeanLoader.IBeanLoader;
import com.dalroria.android.playback.PlaybackActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Listens to its own icons, to the gallery's item clicks and selection, and to GalleryFlow's
 * fast-scroll callback; every listener is wired in initView.
 */
public class ChildMainFragment extends DalroRiaBaseFragment implements View.OnClickListener,
                                                                         AdapterView.OnItemClickListener,
                                                                         AdapterView.OnItemSelectedListener,
                                                                         GalleryFlow.CallBack{
   
    
    /**
     * Holds a GalleryAdapter whose count is Integer.MAX_VALUE, so positions are virtual and must
     * be reduced modulo the adapter's data count before use.
     */
    private GalleryFlow mGallery;

    private ImageView mTvImg;
    private ImageView mSearchImg;
    private ImageView mFriendImg;
    private ImageView mPulinImg;
    private SimpleDraweeView mChildIcon;
    private ImageView mGiftImg;
    private ImageView mClassificationImg;
    private View mChildResourceLayout;
    private View mFriendLayout;
    private View mRetryLayout;
    private ImageView mRetryBtn;
    /**
     * The handler holds the fragment only through a WeakReference, so delayed animation messages
     * do not keep the fragment alive.
     */
    private MyHandler mHandler = new MyHandler(this);
    
    private GalleryAdapter mAdapter;
    private View mRedIcon;
    
    /**
     * Message codes for mHandler; onPause removes all four, and every one except the jump code
     * reschedules itself when it is handled.
     */
    private static final int MSG_DO_PULIN_ANIMATION = 1;
    private static final int MSG_DO_TREE_ANIMATION = 2;
    private static final int MSG_DO_TV_ANIMATION = 3;
    private static final int MSG_DO_PULIN_BLINK_ANIMATION = 4;
    
    /**
     * Created lazily by playBackground and set back to null by stopBackground, so a null value
     * means no player is active.
     */
    private MediaPlayer mp;
    
    /**
     * Set by onStart and cleared by onStop after focus is abandoned, so a non-null value means
     * audio focus was requested and has not yet been abandoned.
     */
    private AudioManager.OnAudioFocusChangeListener mFocusListener;
    
    /**
     * Last history list from the network; kept here as well so an adapter created later by
     * initData or requestData receives it right away.
     */
    private ArrayList<HistoryItemBean> mHistoryData;
    
    /**
     * Static, so the value outlives this instance; it stays false until an adapter has been
     * created or history has arrived for an existing adapter, and it gates onFastScroll.
     */
    public static boolean isCanScroll;

    /**
     * Opens the tapped card only when it is the one already selected; a tap on any other card just
     * plays the gallery sound.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        
        // The gallery and the adapter use the same virtual positions, so comparing them directly
        // tells whether the tapped card is the centred one.
        int unifyPosition = mGallery.getSelectedItemPosition();
        if(unifyPosition==position){
            // Reduces the virtual position to a data index for the analytics event; with 2 banners
            // and 3 ip entries the cycle has 6 cards, and position 60002 gives 60002 % 6 = 2, the
            // second banner.
            int unifyPos=unifyPosition%mAdapter.getDataCount();
            // The tap is dropped whenever Util.isGoOn returns false for the key "main_onclick"
            // with 1000; onClick passes the same key.
            if(!Util.isGoOn("main_onclick", 1000)){
                return;
            }
            
            if(showNoNetworkToast()){
                return;
            }
            
            DalroRiaApplication.soundPlayer.loadSound(R.raw.press_object, 2);
            
            Bundle b = new Bundle();
            
            // getItem returns null for the history card, so the item is cast only inside the
            // banner and ip branches.
            Object item = mAdapter.getItem(position);
            int itemType=mAdapter.getItemViewType(position);
            // The values 1 and 2 match the adapter's TYPE_HISTORY and TYPE_BANNER constants; every
            // other value is treated as an ip card.
            if(itemType==1){
                HashMap<String,String> map=new HashMap<String,String>();
                map.put("type", "历史");
                // Java string concatenation turns the null literal into the text "null", so the
                // event name for the history card always contains "_null_".
                DalroRiaApi.unionOnEvent(getActivity(), "s2.home_shome.postervideoclick.1_"+null+"_" + unifyPos, map);
                
                DalroRiaApplication.launchActivity(getActivity(),new Intent(getActivity(),PlayHistoryActivity.class));
                
            }else if(itemType==2){
                
                goBanner(b,(HomeResult.Banner) item,unifyPos);
                
            }else{
                HashMap<String,String> map=new HashMap<String,String>();
                HomeResult.IpList ipItem=(HomeResult.IpList) item;
                map.put("title", ipItem.name);
                map.put("type", "ip");
                DalroRiaApi.unionOnEvent(getActivity(), "s2.home_shome.postervideoclick.1_"+ipItem.show_id+"_" + unifyPos, map);
                
                b.putString("intent.extra.show.id", ipItem.show_id);
                b.putString("intent.extra.playtype", "PLAYBACK");
                b.putString("intent.extra.play.from", "NET");
                PlaybackActivity.goAndPlay(getActivity(), b);
            }
            
        }else{
            // A failure in the sound player is caught here so that a tap on a card beside the
            // centred one can never throw out of the click handler.
            try {
                DalroRiaApplication.soundPlayer.loadSound(R.raw.main_gallery_slow, 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Branches on banner.video_type: "skip" hands skip_info to SkipInfo.skip, "url" opens a web
     * page, and "album" and "video" both start playback, with "album" also passing show_id. equals
     * is called on video_type, and for "url" also on browser_type, so both must be non-null. Any
     * other type opens nothing but still logs the event.
     */
    private void goBanner(Bundle b,HomeResult.Banner banner,int unifyPos){
        HashMap<String,String> map=new HashMap<String,String>();
        map.put("title", banner.title);

        if(banner.video_type.equals("skip")){
            HomeResult.SkipInfo.skip(getActivity(), banner.skip_info);
            
        }else if(banner.video_type.equals("url")){
            boolean isEmbedded = false;
            // The page opens embedded only when browser_type is exactly "embedded"; every other
            // value passes false.
            if(banner.browser_type.equals("embedded")) isEmbedded = true;
            Utils.goWebShow(getActivity(), banner.url, banner.title, isEmbedded);
            
        }else if(banner.video_type.equals("album")){
            
            b.putString("intent.extra.video.id", banner.vid);
            b.putString("intent.extra.show.id", banner.show_id);
            b.putString("intent.extra.playtype", "PLAYBACK");
            b.putString("intent.extra.play.from", "NET");
            PlaybackActivity.goAndPlay(getActivity(), b);
            
        }else if(banner.video_type.equals("video")){
            // Only the "video" branch adds a "type" entry, so events from the other types carry
            // just the title.
            map.put("type", "海报");
            b.putString("intent.extra.video.id", banner.vid);
            b.putString("intent.extra.playtype", "PLAYBACK");
            b.putString("intent.extra.play.from", "NET");
            PlaybackActivity.goAndPlay(getActivity(), b);
        }
        // Sent after every branch, including skip and url banners, with banner.vid in the event
        // name even when that field is not used to play.
        DalroRiaApi.unionOnEvent(getActivity(), "s2.home_shome.postervideoclick.1_"+banner.vid+"_" + unifyPos, map);
    }
    
    /**
     * Asks PlayHistoryUtils for the history, passing 2, and acts only on the HTTP result; the
     * cache callback does nothing. onResume calls this each time the fragment resumes.
     */
    public void getHistoryData(){
        
        // The callback runs after the request finishes, so mAdapter may still be null here; that
        // case is handled because initData and requestData hand mHistoryData to the adapter when
        // they create it.
        PlayHistoryUtils.getHistory(getApplicationContext(), 2, new IBeanLoader.ILoadCallback<HistoryBean>() {

            @Override
            public void onCacheComplete(int returnType, HistoryBean data) {
                
                
            }

            @Override
            public void onHttpComplete(int returnType, HistoryBean data) {
                if(data!=null){
                    // Stored even without an adapter, so the first GalleryAdapter gets the list as
                    // soon as it is built.
                    mHistoryData=data.data;
                    if(mAdapter!=null){
                        isCanScroll=true;
                        mAdapter.setHistoryData(data.data);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onContentChange() {
                
            }
        });
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
            long id) {
        
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        
    }
    
    /**
     * GalleryFlow calls this on a fast scroll; the jump animation runs once per call and only
     * after isCanScroll has been set.
     */
    @Override
    public void onFastScroll() {
        if(isCanScroll){
            mHandler.sendEmptyMessage(MSG_DO_PULIN_ANIMATION);
        }
    }
    
    /**
     * Each of these helpers loads an animation-list into an ImageView and starts it; the cast
     * requires the resource to produce an AnimationDrawable, or it throws ClassCastException.
     */
    private void doPulinBlinkAnimation(){
        mPulinImg.setImageResource(R.anim.main_pulin_blink_list);
        AnimationDrawable pulinAnimation = (AnimationDrawable) mPulinImg.getDrawable();
        pulinAnimation.start();
        
    }
    
    /**
     * Unlike the blink, tree and tv helpers, this one also plays a sound, and MyHandler runs it
     * once per message without rescheduling.
     */
    private void doPulinAnimation(){
        mPulinImg.setImageResource(R.anim.main_pulin_jump_list);
        AnimationDrawable pulinAnimation = (AnimationDrawable) mPulinImg.getDrawable();
        pulinAnimation.start();
        DalroRiaApplication.soundPlayer.loadSound(R.raw.pulin_jump, 5);
    }
    
    /**
     * A single card fragment is reused for the whole life of this fragment; onClick checks isAdded
     * before each show so the same instance is never added twice.
     */
    private BabyInfoCardFragment babyCardFragment = new BabyInfoCardFragment();
    
    private void doTreeAnimation(){
        mClassificationImg.setImageResource(R.anim.main_day_tree_list);
        AnimationDrawable treeAnimation = (AnimationDrawable) mClassificationImg.getDrawable();
        treeAnimation.start();
    }
    
    private void doTvAnimation(){
        mTvImg.setImageResource(R.anim.main_day_tv_list);
        AnimationDrawable tvAnimation = (AnimationDrawable) mTvImg.getDrawable();
        tvAnimation.start();
    }

	@Override
	public int getLayoutId() {		
		return R.layout.child_main_fragment;
	}

	/**
	 * Runs once the root view exists; it finds and wires every view before setRedIcon,
	 * setChildAvatar and setDayNightResource use them.
	 */
	@Override
	public void initView() {
	    
	    // On the very first launch the preference is false, so the flag is saved at once and the
	    // baby info editor opens; because the flag is written before the dialog shows, closing the
	    // dialog does not bring it back on the next launch.
	    boolean isAlreadyEnter=DalroRiaApplication.getBooleanPreference("is_already_enter");
	    
	    if(!isAlreadyEnter){
	        DalroRiaApplication.savePreference("is_already_enter", true);
	        
	        BabyInfoEditFragment numDialogFragment=BabyInfoEditFragment.newInstance(true);
	        numDialogFragment.setSuccessListener(new OnSuccessListener(){

                @Override
                public void onSuccess() {

                    setPicToHead();
                    
                }});
	        
	        numDialogFragment.show(getFragmentManager(),"BabyInfoEditFragment");
	        
	    }
	    
        // Every field used later by click handlers, animations and the adapter is assigned here,
        // so none of those paths may run before initView.
        mChildResourceLayout=rootView.findViewById(R.id.main_child_resource_layout);
        mSearchImg = (ImageView) rootView.findViewById(R.id.main_search_img);
        mGiftImg = (ImageView) rootView.findViewById(R.id.main_gift_img);
        View mGiftLayout = rootView.findViewById(R.id.main_gift_layout);
        mClassificationImg = (ImageView) rootView.findViewById(R.id.main_classification_img);
        mFriendLayout = rootView.findViewById(R.id.main_friend_layout);
        mTvImg = (ImageView) rootView.findViewById(R.id.main_tv_img);
        mGallery = (GalleryFlow) rootView.findViewById(R.id.main_gallery);
        mGallery.setCallBack(this);
        mPulinImg = (ImageView) rootView.findViewById(R.id.main_pulin_img);
        mChildIcon = (SimpleDraweeView) rootView.findViewById(R.id.main_child_icon);
        mFriendImg = (ImageView) rootView.findViewById(R.id.main_friend_img);
        mRetryLayout=rootView.findViewById(R.id.main_retry_layout);
        mRetryBtn=(ImageView) rootView.findViewById(R.id.main_retry_btn);
        View moreLayout=rootView.findViewById(R.id.main_more_layout);
        mRedIcon=rootView.findViewById(R.id.main_red_icon);
        
        // The touch listeners only shrink and restore the views and return false, so the click
        // listeners set below still receive the taps.
        setOnViewTouchListener(mGiftLayout);
        setOnViewTouchListener(mChildResourceLayout);
        setOnViewTouchListener(mClassificationImg);
        setOnViewTouchListener(mTvImg);
        setOnViewTouchListener(mFriendLayout);
        
        moreLayout.setOnClickListener(this);
        mGallery.setOnItemClickListener(this);
        mGallery.setOnItemSelectedListener(this);
        mChildResourceLayout.setOnClickListener(this);
        mSearchImg.setOnClickListener(this);
        mGiftLayout.setOnClickListener(this);
        mClassificationImg.setOnClickListener(this);
        mFriendLayout.setOnClickListener(this);
        mTvImg.setOnClickListener(this);

        // The red icon, avatar and background are set from stored state at this point; later
        // changes come from the receiver and the dialog callbacks.
        setRedIcon();
        setChildAvatar();
        setDayNightResource();
        
        // pulinSayHi starts whatever AnimationDrawable the layout gives mPulinImg, which must be
        // an AnimationDrawable for the cast in pulinSayHi to succeed.
        if(DalroRiaApplication.isShowAnimation){
        	pulinSayHi();
	        doCloudAnimation();
        }
    }

    
    /**
     * Does nothing when the sound player is disabled; otherwise it creates the player on the first
     * call, sets looping on and starts it. Every exception is caught and printed, so a media
     * failure never stops onStart.
     */
    public void playBackground(){
        
        boolean soundSwitch=DalroRiaApplication.soundPlayer.isEnabled();
	    try {
            if (soundSwitch) {
                // MediaPlayer.create returns null when it cannot build the player; the
                // NullPointerException that setLooping then throws ends up in the catch below.
                if (mp == null) {
                    mp = MediaPlayer.create(getActivity(), R.raw.main_background_music);
                } else {
                    mp.stop();
                }
                mp.setLooping(true);
                mp.start();
                
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
	}
	
	/**
	 * Stops and releases the player, then sets the field to null so the next playBackground
	 * creates a new one instead of reusing a released instance.
	 */
	private void stopBackground(){
	    try {
	        if (mp != null) {
	            mp.stop();
	            mp.release();
	            mp = null;
	        }
        } catch (Exception e) {
            e.printStackTrace();
        }
	}
	
	/**
	 * Mirrors the flag kept by DownloadManager; the download receiver sets that flag to true, and
	 * the NumCalculateFragment success path only hides the view without changing the flag.
	 */
	private void setRedIcon(){
	    if(DownloadManager.getInstance().getRedIconShow()){
	        mRedIcon.setVisibility(View.VISIBLE);
	    }else{
	        mRedIcon.setVisibility(View.GONE);
	    }
	}
	
	/**
	 * Starts the drawable the layout set on mPulinImg, before any helper has replaced it, and
	 * plays the greeting sound.
	 */
	private void pulinSayHi(){
		AnimationDrawable pulinAnimation = (AnimationDrawable) mPulinImg.getDrawable();
        pulinAnimation.start();
        DalroRiaApplication.soundPlayer.loadSound(R.raw.pulin_say_hi, 6);
	}

	/**
	 * Chooses the head image: the stored avatar URI when one is set, otherwise a path under
	 * DalroRiaApplication.resBaseUrl chosen by gender. UserUtil must return non-null baby info,
	 * because its fields are read directly.
	 */
	private void setChildAvatar() {
        UserBabyInfoResult babyInfo=UserUtil.getInstance().getBabyInfo();
        String avatar=babyInfo.avatar;
        // With no avatar, an empty gender and "female" both use the first path and any other
        // gender value uses the second path; setPicToHead applies the same rule.
        if(TextUtils.isEmpty(avatar)){
        	if(TextUtils.isEmpty(babyInfo.gender)){
        		mChildIcon.setImageURI(Uri.parse(DalroRiaApplication.resBaseUrl + "2130837585"));
        	}else {
        		 if(TextUtils.equals("female", babyInfo.gender)){
        			 mChildIcon.setImageURI(Uri.parse(DalroRiaApplication.resBaseUrl + "2130837585"));
        		 }else{
        			 mChildIcon.setImageURI(Uri.parse(DalroRiaApplication.resBaseUrl + "2130837586"));
        		 }
        	}
        	
        }else{
            mChildIcon.setImageURI(Uri.parse(avatar));
        }
        
}

	/**
	 * Chooses the day or night artwork by comparing the current hour against a day window stored
	 * as seconds since midnight.
	 */
	private void setDayNightResource() {

		String dayFrom = DalroRiaApplication.getPreference("day_from");
		String dayEnd = DalroRiaApplication.getPreference("day_end");
		
		// Defaults apply only when the preferences are empty: 32400 / 3600 = 9 and 64800 / 3600 =
		// 18. A stored value that is not a number makes parseInt throw.
		if (TextUtils.isEmpty(dayFrom)) {
			dayFrom = "32400";
		}
		if (TextUtils.isEmpty(dayEnd)) {
			dayEnd = "64800";
		}

        int from = Integer.parseInt(dayFrom) / 3600;//白天开始
        int end =  Integer.parseInt(dayEnd) / 3600;//白天结束
        Date d = new Date();
        int hours = d.getHours();//当前小时
        Log.d("kiwi", "from = " + from + ";end = " + end + ";hours = " + hours);
        // Both bounds are exclusive and the division truncates, so with 9 and 18 the day art shows
        // from 10:00 to 17:59; at 9:30 the hour is 9 and the night art is used.
        if (hours > from && hours < end) {
            mFriendImg.setImageResource(R.drawable.main_friend);
            rootView.findViewById(R.id.root).setBackgroundResource(R.drawable.main_bg_day);
        } else {
            mFriendImg.setImageResource(R.drawable.main_friend_night);
            rootView.findViewById(R.id.root).setBackgroundResource(R.drawable.main_bg_night);
        }
    }
    
    /**
     * Shows the update text from data.desc in a two-button dialog; the first listener starts the
     * download with update_to_version and download_url and then dismisses, and the second only
     * dismisses. Any exception while building the dialog is printed and swallowed.
     */
    public void showUpdateDialog(final UpdateResult.Data data){
        try {
            // data is final so the click listener can still read the version and URL when the user
            // taps.
            final NormalDialog dialog= new NormalDialog(getActivity(),new NormalDialog.DialogInfo(data.desc,NormalDialog.DialogType.TYPE_TWO_BUTTON));
            
            dialog.show();
            
            dialog.setTwoButtonName("确定","取消");
            dialog.setTwoButtonOnClick(
                    new View.OnClickListener() {
                        
                        @Override
                        public void onClick(View v) {
                            Log.d("kiwi", "showUpdateDialog();");
                            UpdateManager updateManager = UpdateManager.getInstance(getActivity());
                            updateManager.startUpdateDownload(data.update_to_version, data.download_url,true,getActivity());
                            dialog.dismiss();
                        }
                    },
                    new View.OnClickListener() {
                        
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                        });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	public void doCloudAnimation() {
	}
	
	/**
	 * Makes the retry area visible and sets the button's listener to call retryLoad, which hides
	 * this area again before it reloads.
	 */
	private void showRetryLayout(){
        mRetryLayout.setVisibility(View.VISIBLE);
        
        // A new listener is set each time the area is shown, replacing the previous one, so
        // repeated failures never stack up handlers.
        mRetryBtn.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                    retryLoad();
            };
            
        });
    }
    
    private void hideRetryLayout(){
        mRetryLayout.setVisibility(View.GONE);
    }

	/**
	 * Undoes what onResume set up, so the pause and resume pairs stay balanced.
	 */
	@Override
    public void onPause() {
		super.onPause();
	    // The tree, tv and blink messages reschedule themselves, so without these removals they
	    // would keep firing every 10 seconds while the fragment is paused.
	    mHandler.removeMessages(MSG_DO_PULIN_ANIMATION);
	    mHandler.removeMessages(MSG_DO_TREE_ANIMATION);
	    mHandler.removeMessages(MSG_DO_TV_ANIMATION);
	    mHandler.removeMessages(MSG_DO_PULIN_BLINK_ANIMATION);
        // Unregistering a receiver that was never registered throws IllegalArgumentException, so
        // this relies on onResume having registered it with the same activity.
        unRegisterBroadCastReceiver();
        
    }
	 /**
	  * Stops the effect sounds and the music, and then abandons audio focus only when onStart
	  * managed to request it.
	  */
	 @Override
	    public void onStop() {
	        super.onStop();
	        DalroRiaApplication.soundPlayer.stop();
	        stopBackground();
	        // The listener is cleared after focus is abandoned so that a second onStop does not
	        // abandon it again.
	        if (mFocusListener != null) {
	            AudioManager mgr=(AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
	            mgr.abandonAudioFocus(mFocusListener);
	            mFocusListener = null;
	        }
	    }
	 
	 /**
	  * Requests audio focus on the music stream before the music starts; the focus listener only
	  * logs changes, so losing focus does not pause the music.
	  */
	 @Override
	 public void onStart() {
		 super.onStart();
		 
		//获取声音管理权
		try {
			AudioManager mgr=(AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
			// The listener is stored in mFocusListener by this same expression, because
			// abandonAudioFocus in onStop needs the exact same instance.
			mgr.requestAudioFocus(mFocusListener = new AudioManager.OnAudioFocusChangeListener() {
				
				@Override
				public void onAudioFocusChange(int focusChange) {
					
					Log.d("kiwi","onAudioFocusChange(): focusChange = " + focusChange);
					
				}
			}, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
		} catch (Exception e) {
			e.printStackTrace();
		}
		 
		 // Runs even when the focus request threw, because that exception is caught above.
		 playBackground();
	 }
	 
	/**
	 * Refreshes history and the head image each time the fragment resumes, so changes made in
	 * other screens show up on return.
	 */
	@Override
	public void onResume() {
		super.onResume();
		// The result arrives later through a callback; getHistoryData handles a missing adapter on
		// its own.
		getHistoryData();
		setPicToHead();
        if(DalroRiaApplication.isShowAnimation){
        	// First runs come at 5, 10 and 15 seconds; after that MyHandler reschedules each one
        	// every 10 seconds, which staggers the three loops by 5 seconds.
        	mHandler.sendEmptyMessageDelayed(MSG_DO_PULIN_BLINK_ANIMATION, 5000);
        	mHandler.sendEmptyMessageDelayed(MSG_DO_TREE_ANIMATION, 10000);
        	mHandler.sendEmptyMessageDelayed(MSG_DO_TV_ANIMATION, 15000);
        }

        // Paired with the unregister in onPause; registration happens only while the fragment has
        // an activity.
        registerBroadCastReceiver();
        
	}

    /**
     * Loads uri into draweeView through a Fresco postprocessor that shrinks the decoded bitmap to
     * 30% with small; the old controller is passed on so Fresco can reuse it.
     */
    private void setImg(SimpleDraweeView draweeView, Uri uri){
        Postprocessor postprocessor = new Postprocessor() {
            @Override
            public CloseableReference<Bitmap> process(Bitmap sourceBitmap, PlatformBitmapFactory bitmapFactory) {
                Log.d("kiwi", "process(): sourceBitmap width = " + sourceBitmap.getWidth() + "; height = " + sourceBitmap.getHeight());
                Bitmap smallBitmap = small(sourceBitmap);
                // the scaled bitmap is handed over without being recycled
                ResourceReleaser<Bitmap> releaser = new ResourceReleaser<Bitmap>() {
                    @Override
                    public void release(Bitmap value) {
                    }
                };
                CloseableReference<Bitmap> reference = CloseableReference.of(smallBitmap, releaser);
                return reference;
            }

            @Override
            public String getName() {
                return "redMeshPostprocessor";
            }

            // Returning null supplies no cache key for the postprocessed result.
            @Override
            public CacheKey getPostprocessorCacheKey() {
                return null;
            }
        };
        // The request wraps the postprocessor, and the controller built from it replaces the
        // view's current one.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri).setPostprocessor(postprocessor).build();
        PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                .setImageRequest(request).setOldController(draweeView.getController()).build();
        draweeView.setController(controller);
    }

    /**
     * Scales both sides by 0.3 with filtering; a 1000 by 800 source becomes a 300 by 240 bitmap.
     */
    private static Bitmap small(Bitmap bitmap){
        Matrix matrix = new Matrix();
        matrix.postScale(0.3f, 0.3f);
        Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return resizeBmp;
    }

	/**
	 * Takes the fast path when HomePageManager already holds data; otherwise it shows the loader
	 * and calls requestData. The update check runs in both cases.
	 */
	@Override
	public void initData() {
        
        // When the manager holds data, the UI is built at once with no network request.
        final HomeResult result = HomePageManager.getInstance().getData();
        if(result != null) {
            // The adapter is created only once; a later call keeps the existing adapter and only
            // resets spacing and selection.
            if(mAdapter==null){
                if(isFinishing()) {
                    return;
                }
                
                mAdapter = new GalleryAdapter(result);
                isCanScroll=true;
                mGallery.setAdapter(mAdapter);
                mAdapter.setHistoryData(mHistoryData);
            }
            int spacing = (int) getResources().getDimension(R.dimen.main_gallery_spacing);
            mGallery.setSpacing(spacing);
            // With 2 banners and 3 ip entries the cycle has 6 cards, and the selection becomes 6 *
            // 10000 + 1 = 60001; 60001 % 6 = 1 is the first banner, with about 60000 cards to the
            // left for scrolling back.
            int bannerSize = ListUtils.getSize(result.data.slider_banner);
            int ipSize = ListUtils.getSize(result.data.ip_list);
            // start far into the endless gallery, on the first item after the history card
            mGallery.setSelection((bannerSize+ipSize+1)*10000+1);
            
            hideRetryLayout();
        }else {
            // The loading indicator is dismissed by the requestData callbacks once either one
            // reports.
            showLoading();
            requestData();
        }
        
        // Also dismisses the loading indicator when its HTTP result arrives.
        checkUpdate();
	}

    /**
     * Loads the home data over HTTP first; the cache is read only when HTTP succeeds with no items
     * or when returnType is 2. Both callbacks build the gallery the same way as initData.
     */
    private void requestData() {
        // final so the HTTP callback can start loadCache on this same loader, which then reports
        // through onCacheComplete.
        final IBeanLoader loader = new BeanLoaderImpl(getActivity().getApplicationContext());
        loader.setCallback(new IBeanLoader.ILoadCallback<HomeResult>() {
            // Returns early once the fragment is finishing, so no view is touched after that.
            @Override
            public void onCacheComplete(int returnType, HomeResult data) {
                if(isFinishing()) {
                    return;
                }
                
                dismissLoading();
                // A returnType of 1 with data is the only case that fills the gallery; anything
                // else shows the retry area. When the cache holds no banners or ip entries,
                // neither the gallery nor the retry area changes.
                if(1 == returnType && data != null) {
                    int bannerSize = ListUtils.getSize(data.data.slider_banner);
                    int ipSize = ListUtils.getSize(data.data.ip_list);
                    if(ipSize>0||bannerSize>0){
                        Log.d("kiwi","get cache complete refresh gallery.");
                        
                        if(mAdapter == null) {
                            mAdapter = new GalleryAdapter(data);
                            isCanScroll=true;
                            mGallery.setAdapter(mAdapter);
                            mAdapter.setHistoryData(mHistoryData);
                        }
                        int spacing = (int) getResources().getDimension(R.dimen.main_gallery_spacing);
                        mGallery.setSpacing(spacing);
                        mGallery.setSelection((bannerSize+ipSize+1)*10000+1);
                        
                        hideRetryLayout();
                    }
                }else {
                    // The retry button leads to retryLoad, which runs requestData again from the
                    // HTTP step.
                    showRetryLayout();
                }
            }
    
            // Handles returnType 1 with data and returnType 2; for any other returnType this
            // callback only dismisses the loading indicator.
            @Override
            public void onHttpComplete(int returnType, HomeResult data) {
                if(isFinishing()) {
                    return;
                }
                
                dismissLoading();
                if(1 == returnType && data != null) {
                    int bannerSize = ListUtils.getSize(data.data.slider_banner);
                    int ipSize = ListUtils.getSize(data.data.ip_list);
                    // Items present means the gallery is built or refreshed from the network
                    // result; with both lists empty, the cache is read instead.
                    if(bannerSize > 0 || ipSize > 0) {
                        Log.d("kiwi","refresh gallery.");
                        
                        if(mAdapter == null) {
                            mAdapter = new GalleryAdapter(data);
                            isCanScroll=true;
                            mGallery.setAdapter(mAdapter);
                            mAdapter.setHistoryData(mHistoryData);
                        }
                        int spacing = (int) getResources().getDimension(R.dimen.main_gallery_spacing);
                        mGallery.setSpacing(spacing);
                        mGallery.setSelection((bannerSize+ipSize+1)*10000+1);
                    } else {
                        // A new Homebean is passed for the cache read, as it is for the HTTP
                        // request below.
                        loader.loadCache(new Homebean());
                    }
                }
                
                // For returnType 2 the cached copy is loaded, and the no-network tip appears only
                // when Util.hasInternet also reports no connection.
                if(2 == returnType) {
                    loader.loadCache(new Homebean());
                    if(!Util.hasInternet()) {
                        Utils.showTips(R.string.none_network);
                    }
                }
            }

            @Override
            public void onContentChange() {
                
            }
            
        });
        loader.loadHttp(new Homebean());
    }
    
    /**
     * Requests update information over HTTP only, with a no-op cache callback; it is called from
     * initData on each run.
     */
    private void checkUpdate(){
        IBeanLoader loader = new BeanLoaderImpl(getActivity().getApplicationContext());
        loader.setCallback(new IBeanLoader.ILoadCallback<UpdateResult>() {
    
            @Override
            public void onCacheComplete(int returnType, UpdateResult data) {
                
            }
    
            @Override
            public void onHttpComplete(int returnType, UpdateResult data) {
                if(isFinishing()) {
                    return;
                }
                
                dismissLoading();
                // Only a successful result with is_update set is stored in
                // DalroRiaApplication.updateResult. In that case the running download thread is
                // cancelled and the update dialog is offered.
                if(1 == returnType) {
                    if(data!=null&&data.data!=null){
                        boolean isUpdate=data.data.is_update;
                        if(isUpdate){
                            Log.d("kiwi", "is update.");
                            DalroRiaApplication.updateResult=data;
                            UpdateManager.getInstance(getApplicationContext()).cancelDownloadThread(getApplicationContext());
                            showUpdateDialog(data.data);
                        }else{
                            Log.d("kiwi","! is update.");
                        }
                    }
                }else{
                    Log.d("kiwi","check update load failed.");
                }
            }
    
            @Override
            public void onContentChange() {
                
            }
            
        });
        loader.loadHttp(new UpdateBean());
    }

    /**
     * Hides the retry area and shows the loading indicator before requestData, so the two never
     * show at the same time.
     */
    @Override
    public void retryLoad() {
        hideRetryLayout();
        showLoading();
        requestData();
    }
    
    /**
     * Shows the baby info editor unless Util.isGoOn rejects this key, or a fragment is already
     * registered under "BabyInfoEditFragment"; initView uses the same tag, so the two paths never
     * stack two editors.
     */
    private void showBabyEditDialog(){
        
        if(!Util.isGoOn("main_child_resource_layout",1000)){
            return;
        }
        
        // The tag lookup sees only fragments the FragmentManager already has; a show call still
        // pending may not be found yet.
        BabyInfoEditFragment numDialogFragment2=(BabyInfoEditFragment) getFragmentManager().findFragmentByTag("BabyInfoEditFragment");
        
        if(numDialogFragment2==null){
            numDialogFragment2=BabyInfoEditFragment.newInstance(true);
            
            numDialogFragment2.setSuccessListener(new OnSuccessListener(){

                @Override
                public void onSuccess() {

                    setPicToHead();
                    
                }});
            
            numDialogFragment2.show(getFragmentManager(),"BabyInfoEditFragment");
        }
    }
    
    /**
     * Opens NumCalculateFragment once per tag, and only after it succeeds does it open
     * ManagementActivity.
     */
    private void showNumDialog(){
        
        if(!Util.isGoOn("main_more_layout",1000)){
            return;
        }
        
        // A found instance means the dialog is already up, so nothing new is shown.
        NumCalculateFragment numDialogFragment2=(NumCalculateFragment) getFragmentManager().findFragmentByTag("NumCalculateFragment");
        
        if(numDialogFragment2==null){
            numDialogFragment2=NumCalculateFragment.newInstance();
            
            numDialogFragment2.setSuccessListener(new OnSuccessListener(){

                @Override
                public void onSuccess() {

                    DalroRiaApplication.launchActivity(getActivity(),new Intent(getActivity(),ManagementActivity.class));
                    
                    // Only the view is hidden here; DownloadManager's stored flag is left as it
                    // is.
                    mRedIcon.setVisibility(View.GONE);
                    
                }});
            
            numDialogFragment2.show(getFragmentManager(),"NumCalculateFragment");
        }
        
    }
    
    /**
     * Same head image rule as setChildAvatar; it is called from onResume and after each successful
     * edit in the baby info editor.
     */
    private void setPicToHead(){
        UserBabyInfoResult babyInfo=UserUtil.getInstance().getBabyInfo();
        
        String avatar=babyInfo.avatar;
        
        if(TextUtils.isEmpty(avatar)){
        	if(TextUtils.isEmpty(babyInfo.gender)){
        		mChildIcon.setImageURI(Uri.parse(DalroRiaApplication.resBaseUrl + "2130837585"));
        	}else if(TextUtils.equals("female", babyInfo.gender)){
        		mChildIcon.setImageURI(Uri.parse(DalroRiaApplication.resBaseUrl + "2130837585"));
        	}else{
        		mChildIcon.setImageURI(Uri.parse(DalroRiaApplication.resBaseUrl + "2130837586"));
        	}
        	
        }else{
            mChildIcon.setImageURI(Uri.parse(avatar));
        }
    }
    
	/**
	 * Every icon tap passes through the same Util.isGoOn key used by onItemClick; most branches
	 * also require a network, except main_more_layout.
	 */
	@Override
	public void onClick(View v) {
		if(!Util.isGoOn("main_onclick",1000)){
			return;
		}
		
		switch (v.getId()) {
			case R.id.main_child_resource_layout:
				if(!showNoNetworkToast()){
				    DalroRiaApi.unionOnEvent(getActivity(), "s2.home_shome.myimage",null);
	                DalroRiaApplication.soundPlayer.loadSound(R.raw.press_icon, 2);
	                UserBabyInfoResult babyInfo=UserUtil.getInstance().getBabyInfo();
	                // With empty baby info the editor opens instead of the card, and the break
	                // ends the case before the card is shown.
	                if(babyInfo.isEmpty()){
	                    showBabyEditDialog();
	                    break;
	                }
				    
				    // Runs pending transactions first so isAdded reflects any show that was
				    // committed but not yet executed, which keeps two quick taps from adding the
				    // reused card twice.
				    getFragmentManager().executePendingTransactions();
				    
				    if(!babyCardFragment.isAdded()){
				        babyCardFragment.show(getFragmentManager(),"BabyInfoCardFragment");
				    }
				    
				}
				break;
				
			case R.id.main_more_layout:
	            DalroRiaApplication.soundPlayer.loadSound(R.raw.press_icon, 2);
	            showNumDialog();
				break;
				
			case R.id.main_search_img:
				if(!showNoNetworkToast()){
				    DalroRiaApi.unionOnEvent(getActivity(), "s2.home_shome.search",null);
				    DalroRiaApplication.soundPlayer.loadSound(R.raw.press_icon, 2);
				    DalroRiaApplication.launchActivity(getActivity(),new Intent(getActivity(),SearchActivity.class));
				}
				break;
				
			case R.id.main_gift_layout:
				if(!showNoNetworkToast()){
				    DalroRiaApi.unionOnEvent(getActivity(), "s2.home_home.activity",null);
	                DalroRiaApplication.soundPlayer.loadSound(R.raw.press_icon, 2);
	                DalroRiaApplication.launchActivity(getActivity(),new Intent(getActivity(),ManageActiveActivity.class));
				}
				break;
				
			case R.id.main_classification_img:
				if(!showNoNetworkToast()){
				    DalroRiaApi.unionOnEvent(getActivity(), "s2.home_shome.category",null);
				    DalroRiaApplication.soundPlayer.loadSound(R.raw.press_object, 2);
				    DalroRiaApplication.launchActivity(getActivity(),new Intent(getActivity(),ClassifyActivity.class));
				}
				break;
				
			case R.id.main_friend_layout:
				if(!showNoNetworkToast()){
				    DalroRiaApi.unionOnEvent(getActivity(), "s2.home_shome.friend",null);
				    DalroRiaApplication.soundPlayer.loadSound(R.raw.press_object, 2);
				    DalroRiaApplication.launchActivity(getActivity(),new Intent(getActivity(),FriendsActivity.class));
				}
				break;
				
			case R.id.main_tv_img:
				if(!showNoNetworkToast()){
				    DalroRiaApi.unionOnEvent(getActivity(), "s2.home_shome.tv",null);
				    DalroRiaApplication.soundPlayer.loadSound(R.raw.press_object, 2);
				    
				    // TV playback passes no show or video id, only the TV play type and the NET
				    // source.
				    Bundle b=new Bundle();
				    b.putString("intent.extra.playtype", "TV");
				    b.putString("intent.extra.play.from", "NET");
				    
	                PlaybackActivity.goAndPlay(getActivity(), b);
				}
				break;
				
			default:
				break;
		}
	}
	
	/**
	 * Returns true and shows the no-network tip when offline; callers go on only when it returns
	 * false.
	 */
	private boolean showNoNetworkToast(){
		if(!Util.hasInternet()){
			Utils.showTips(R.string.none_network);
			return true;
		}else {
		    return false;
        }
	}

	/**
	 * Caches the title and image views of banner and ip cards; history cards never get one.
	 */
	public static class ViewHolder {
        public TextView textView;
        public SimpleDraweeView simpleDraweeView;
    }

    /**
     * Presents the home data as an endless list: getCount reports Integer.MAX_VALUE and every
     * method maps a position to position % getDataCount(), where index 0 is history, 1 to
     * bannerCount are banners and the rest are ip entries.
     */
    public class GalleryAdapter extends BaseAdapter {
    	/**
    	 * The values are 1, 2 and 3, and onItemClick compares the view type against the literal
    	 * values 1 and 2.
    	 */
    	private final static int TYPE_HISTORY = 0x00001;
    	private final static int TYPE_BANNER = 0x00002;
    	private final static int TYPE_IP = 0x00003;
    	
    	/**
    	 * setData replaces this without notifying, so the caller must call notifyDataSetChanged
    	 * afterwards.
    	 */
    	private HomeResult mData;
    	private ArrayList<HistoryItemBean> mHistoryData;
    	
        public GalleryAdapter(HomeResult data) {;
        	mData = data;
        }
        
        public void setHistoryData(ArrayList<HistoryItemBean> data){
            mHistoryData=data;
        }
        
        /**
         * With 2 banners and 3 ip entries the cycle has 6 cards: remainder 0 is history, 1 and 2
         * are banners, and 3 to 5 are ip; so position 60004 gives remainder 4, an ip card.
         */
        @Override
        public int getItemViewType(int position) {
        	position = position % getDataCount();
        	return position==0?TYPE_HISTORY:position<getBannerCount()+1?TYPE_BANNER:TYPE_IP;
        }
        /**
         * Never returns zero because the history card is always counted, so every modulo in this
         * adapter stays defined even with empty or null lists.
         */
        private int getDataCount() {
			return getBannerCount()+1+getIpCount();
		}
        /**
         * Both counters treat a null result, a null data object or a null list as zero items.
         */
        private int getBannerCount(){
        	return mData!=null&&mData.data!=null&&mData.data.slider_banner!=null?mData.data.slider_banner.size():0;
        }
        private int getIpCount(){
        	return mData!=null&&mData.data!=null&&mData.data.ip_list!=null?mData.data.ip_list.size():0;
        }
        
        @Override
        public int getCount() {
        	return Integer.MAX_VALUE;
        }
        
        @Override
        public int getViewTypeCount() {
        	return TYPE_IP;
        }
        
        /**
         * Returns null for the history card; a banner uses list index remainder - 1 and an ip
         * entry uses remainder - 1 - bannerCount, so remainder 4 with 2 banners gives ip index 1.
         */
        @Override
        public Object getItem(int position) {
            Object object=null;
            int itemType=getItemViewType(position);
            // The view type is taken from the raw position before the reduction, and
            // getItemViewType applies the same modulo, so both agree.
            position = position % getDataCount();
            
            switch (itemType) {
                case TYPE_BANNER:
                    object = mData.data.slider_banner.get(position - 1);
                    break;
                case TYPE_IP:
                    object = mData.data.ip_list.get(position - 1 - getBannerCount());
                    break;
                default:
                    break;
            }
            
            return object;
        }
        
    
        /**
         * Every item reports id 0, so the ids do not tell items apart.
         */
        @Override
        public long getItemId(int position) {
            
            return 0;
        }
    
        /**
         * Inflates a layout for the view type only when no recycled view is given; a recycled view
         * is reused as it is, so it must already match this position's type.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            
            ViewHolder holder = null;
            if (convertView == null) {
            	
            	int type = getItemViewType(position);
                if (TYPE_HISTORY == type) {
                    convertView = LayoutInflater.from(getActivity()).inflate(R.layout.main_gallery_history, null);
                }else if(type == TYPE_BANNER){
                	convertView = LayoutInflater.from(getActivity()).inflate(R.layout.main_gallery_banner, null);
                	holder = new ViewHolder();
                    holder.textView = (TextView) convertView.findViewById(R.id.main_gallery_item_text);
                    holder.simpleDraweeView = (SimpleDraweeView) convertView.findViewById(R.id.main_gallery_item_img);
                    convertView.setTag(holder);
                }else if(type == TYPE_IP){
                	convertView = LayoutInflater.from(getActivity()).inflate(R.layout.main_gallery_item, null);
                	holder = new ViewHolder();
                    holder.textView = (TextView) convertView.findViewById(R.id.main_gallery_item_text);
                    holder.simpleDraweeView = (SimpleDraweeView) convertView.findViewById(R.id.main_gallery_item_img);
                    convertView.setTag(holder);
                }
            }
            // History views carry no tag, so holder is null for them; only the banner and ip
            // branches below use it.
            holder = (ViewHolder) convertView.getTag();
            
            int count = getDataCount();
            // The remainder picks the data: 0 is the history card and every other value indexes
            // the banner or ip list.
            position = position % count;
            
            if (position == 0) {
                TextView textView=(TextView) convertView.findViewById(R.id.main_gallery_item_text);
                ImageView bg=(ImageView) convertView.findViewById(R.id.main_gallery_bg);
                
                if(mHistoryData!=null){
                    int size=mHistoryData.size();
                    SimpleDraweeView imgOne=(SimpleDraweeView) convertView.findViewById(R.id.main_gallery_history_item1);
                    SimpleDraweeView imgTwo=(SimpleDraweeView) convertView.findViewById(R.id.main_gallery_history_item2);
                    
                    // Empty or null history shows the empty background; one entry fills imgOne,
                    // and two or more fill both slots from the first two entries.
                    if(size==0){
                        bg.setImageResource(R.drawable.main_history_null);
                    }if(size==1){
                        bg.setImageResource(R.drawable.main_history_one_blank);
                        if(!TextUtils.isEmpty(mHistoryData.get(0).show_thumburl)){
                        	imgOne.setImageURI(Uri.parse(mHistoryData.get(0).show_thumburl));
                        }
                    }else if(size>1){
                        bg.setImageResource(R.drawable.main_history_two_blank);
                        if(!TextUtils.isEmpty(mHistoryData.get(0).show_thumburl)){
                        	imgOne.setImageURI(Uri.parse(mHistoryData.get(0).show_thumburl));
                        }
                        if(!TextUtils.isEmpty(mHistoryData.get(1).show_thumburl)){
                        	imgTwo.setImageURI(Uri.parse(mHistoryData.get(1).show_thumburl));
                        }
                    }
                    
                }else{
                    bg.setImageResource(R.drawable.main_history_null);
                }
                
                textView.setVisibility(View.GONE);
                
            } else {
                String imgUrl;
                
                // Remainders 1 to bannerCount are banners; with 2 banners, remainder 3 falls
                // through to ip index 3 - 1 - 2 = 0.
                if(position<getBannerCount()+1){
                	HomeResult.Banner banner = mData.data.slider_banner.get(position - 1);
                	imgUrl = banner.img;
                	holder.simpleDraweeView.setImageURI(Uri.parse(imgUrl));
                	holder.textView.setText(banner.title);
                	holder.textView.setBackgroundResource(R.drawable.main_gallery_title_bg);
                	holder.textView.setVisibility(View.VISIBLE);

                }else{
                	HomeResult.IpList ipList = mData.data.ip_list.get(position - 1 - getBannerCount());
                	imgUrl = ipList.index_img_854_672;
                	holder.simpleDraweeView.setImageURI(Uri.parse(imgUrl));
                	holder.textView.setText(ipList.name);
                	holder.textView.setBackgroundResource(R.drawable.main_gallery_title_bg);
                	holder.textView.setVisibility(View.VISIBLE);
                }
                
            }
            return convertView;
        }
        
        /**
         * Swaps the data source; the counts read from it change at once, but the gallery redraws
         * only after notifyDataSetChanged.
         */
        public void setData(HomeResult data) {
        	mData = data;
        }
        
    }
    /**
     * Listens only for the download-finished action; without an attached activity nothing is
     * registered.
     */
    private void registerBroadCastReceiver(){
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.dalroria.service.download.ACTION_DOWNLOAD_FINISH");
        if(getActivity() != null) {
            getActivity().registerReceiver(broadCastReceiver, intentFilter);
        }
    }
    
    /**
     * Does nothing when the fragment has no activity.
     */
    private void unRegisterBroadCastReceiver(){
        if(broadCastReceiver != null) {
            if(getActivity() != null) {
                getActivity().unregisterReceiver(broadCastReceiver);
            }
        }
    }
    
    /**
     * On download finish the red icon flag is saved and the icon shown; it lives only between
     * onResume and onPause.
     */
    private BroadcastReceiver broadCastReceiver  = new BroadcastReceiver() {
        
        @Override
        public void onReceive(Context context, Intent intent) {
             DownloadManager.getInstance().saveRedIcon(true);
             mRedIcon.setVisibility(View.VISIBLE);
        }
    };
    
    /**
     * Shrinks the view to 80% around its centre over 150 ms and snaps back afterwards, because
     * fillAfter is false.
     */
    private void doScaleAnimation(View v) {
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.8f, 1.0f, 0.8f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(150);
        scaleAnimation.setFillAfter(false);
        v.startAnimation(scaleAnimation);
    }

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

    /**
     * Runs the animation helpers on the main looper for the codes posted by onResume and
     * onFastScroll.
     */
    public static class MyHandler extends Handler {
        private WeakReference<ChildMainFragment> wr;
        
        public MyHandler(ChildMainFragment fragment) {
            wr = new WeakReference<ChildMainFragment>(fragment);
        }
        
        @Override
        public void handleMessage(Message msg) {
            // A collected fragment means the message is dropped and no new one is posted, so any
            // loop stops there.
            ChildMainFragment mainFragment = wr.get();
            if(mainFragment != null) {
                switch (msg.what) {
                case MSG_DO_PULIN_ANIMATION:
                    mainFragment.doPulinAnimation();
                    break;
                    
                case MSG_DO_TREE_ANIMATION:
                    mainFragment.doTreeAnimation();
                    // Each repeating case posts itself again after 10000 ms, keeping the loop
                    // alive until onPause removes the message.
                    sendEmptyMessageDelayed(MSG_DO_TREE_ANIMATION, 10000);
                    break;
                    
                case MSG_DO_TV_ANIMATION:
                    mainFragment.doTvAnimation();
                    sendEmptyMessageDelayed(MSG_DO_TV_ANIMATION, 10000);
                    break;
                    
                case MSG_DO_PULIN_BLINK_ANIMATION:
                	mainFragment.doPulinBlinkAnimation();
                    sendEmptyMessageDelayed(MSG_DO_PULIN_BLINK_ANIMATION, 10000);
                    break;

                default:
                    break;
                }
            }
        }
    }
    
    /**
     * Gives pressed feedback by scaling the view to 0.8 while it is touched and back to 1.0 on
     * release.
     */
    public void setOnViewTouchListener(final View view) {
    	view.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				
				// Only down, move and up are handled; for every other action the scale is left
				// unchanged.
				switch (action) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_MOVE:
					view.setScaleX(0.8f);
					view.setScaleY(0.8f);
					break;
				case MotionEvent.ACTION_UP:
					view.setScaleX(1.0f);
					view.setScaleY(1.0f);
					break;
				default:
					break;
				}
				
				// Returning false leaves the event unconsumed, so the view's click listener still
				// fires.
				return false;
			}
		});
    }

    /**
     * Builds count keyframes for translationX and translationY and runs them for 60 seconds,
     * repeated Integer.MAX_VALUE times. count must be at least 1, because it is used as a divisor
     * and as the array size.
     */
    private void startAnimation(ImageView view,final int count){
        
        Keyframe[] keyX=new Keyframe[count];
        Keyframe[] keyY=new Keyframe[count];
        
        // Keyframes sit at fractions 1/count, 2/count and so on up to 1; with count 4 that gives
        // 0.25, 0.5, 0.75 and 1.0, and no keyframe is placed at fraction 0.
        float  interval = 1 / (float) count;
        float keyFraction = interval;
        
        for (int i = 0; i < count; i++) {
            // The X value at keyframe i is i + 1, so with count 4 the values are 1, 2, 3 and 4
            // pixels.
            keyX[i] = Keyframe.ofFloat(keyFraction, i+1);
            keyFraction += interval;
        }
        
        PropertyValuesHolder pvhX =
                PropertyValuesHolder.ofKeyframe("translationX", keyX);
        
        keyFraction = interval;
        for (int i = 0; i < count; ++i) {
            // Y follows the parabola in getY at the same x values, so the path traces y = a*x*x +
            // b*x + c.
            keyY[i] = Keyframe.ofFloat(keyFraction, getY((float)i+1));
            keyFraction += interval;
        }
        
        PropertyValuesHolder pvhY =
                PropertyValuesHolder.ofKeyframe("translationY",keyY);
        
        // Y is listed before X, but both holders play together over the same duration.
        ObjectAnimator yxBouncer =
                ObjectAnimator.ofPropertyValuesHolder(view, pvhY, pvhX).setDuration(60000);
        
        yxBouncer.setRepeatCount(Integer.MAX_VALUE);
        yxBouncer.start();
    }
    
    /**
     * All three coefficients start at 0, and calculate is static and only returns its result
     * without writing them, so getY returns 0 until these fields are set directly.
     */
    float coefA = 0;
    float coefB = 0;
    float coefC = 0;
    
    /**
     * Evaluates the parabola at x with the instance coefficients; with a = 1, b = 0, c = 0,
     * getY(3) returns 9.
     */
    private float getY(float x){
        float y=coefA*x*x+coefB*x+coefC;
        return y;
    }
    
    // coefficients a, b, c of the parabola y = a*x*x + b*x + c through three points
    public static float[] calculate(float[][] peaks) {  
        // peaks must hold at least three rows of two values each, and all three x values must
        // differ, because the formulas below divide by their differences and by their combined
        // determinant.
        float x1 = peaks[0][0], y1 = peaks[0][1];  
        float x2 = peaks[1][0], y2 = peaks[1][1];  
        float x3 = peaks[2][0], y3 = peaks[2][1];  
        float coefA= 0;
        float coefB=0;
        float coefC=0;
        
        // Tracing the points (0,0), (1,1) and (2,4): the numerator is -2 and the denominator is
        // -2, so a = 1; then b = (0 - 1) / (0 - 1) - (0 + 1) * 1 = 0, and c = 0, giving y = x*x.
        coefA = ( (x2 - x3) * y1 + (x3 - x1) * y2 + (x1 - x2) * y3)  
                / (x1 * x1 * (x2 - x3) + x2 * x2 * (x3 - x1) + x3 * x3  
                        * (x1 - x2));  
        coefB = (y1 - y2) / (x1 - x2) - (x1 + x2) * coefA;  
        coefC = y1 - x1 * x1 * coefA - x1 * coefB;  
        
        float[] coefs=new float[]{coefA,coefB,coefC};
        return coefs;  
    }
    
}
