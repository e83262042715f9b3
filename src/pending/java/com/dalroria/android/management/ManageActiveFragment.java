/*
 * Shows a paged list of activities as rows of two cards, with pull-to-refresh and load-more
 * paging. loadData finds the views and initViews then creates the list and requests page 1. Each
 * response goes to activeDoneListener, which rebuilds the shared items list, including its loading
 * and finished footer rows, and hands it to the adapter. The shared page counter decides whether a
 * result replaces or extends the list. Tapping a card passes its skip info to skipCallback, which
 * either opens a recommendation dialog or slides in an IP fragment over a dimmed backdrop.
 * onBackKeyDown closes that fragment when one is showing.
 */
package com.dalroria.android.Management;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draralor.utils.ListUtils;
import com.draralor.utils.UTUtils;
import com.dalroria.android.Adapter.BaseItemInfo;
import com.dalroria.android.Base.DalroRiaBaseFragment;
import com.dalroria.android.ChildMainActivity;
import com.dalroria.android.EndlessRecyleView.LoadCompletedLoadingInfo;
import com.dalroria.android.EndlessRecyleView.LoadMoreLoadingInfo;
import com.dalroria.android.EndlessRecyleView.RefreshLayout;
import com.dalroria.android.EndlessRecyleView.DalroRiaEndlessRecyleView;
import com.dalroria.android.HomePage.HomeResult;
import com.dalroria.android.MainRecommendDialog;
import com.dalroria.android.R;
import com.dalroria.android.User.Utils.Util;
import com.dalroria.android.Utils.AudioUtils;
import com.dalroria.android.Utils.Utils;
import com.dalroria.android.DalroRiaApplication;
import com.dalroria.android.playback.widget.AudioFloatingWindow;
import com.dalroria.android.playback.widget.VideoIPFragment;
import com.dalroria.android.theme.ThemeColorJsonBean;
import com.dalroria.android.theme.ThemeUtil;

import java.util.ArrayList;
import java.util.List;

public class ManageActiveFragment extends DalroRiaBaseFragment implements View.OnClickListener, 
		RefreshLayout.OnPullRefreshListener{
	private ManageActiveAdapter adapter;
	private ImageView backView;
	private DalroRiaEndlessRecyleView recyclerView;
	/**
	 * One-based page number sent as a string with each request. It is raised before a load-more
	 * request, rolled back when that request fails, and reset to 1 by refresh and retry.
	 */
	private int page = 1;
	private int pageSize = 20;
	private RelativeLayout bgLayout;
	
	private ArrayList<BaseItemInfo> items;
	
	private AudioFloatingWindow audioWindow;
	private RefreshLayout refreshLayout;
	
	//IP浮层
	private VideoIPFragment ipFragment;
	private FrameLayout ipFrameLayout;
	private View ipView;
	
	/**
	 * type 1 means the request succeeded and type 2 means it failed. The branches below also read
	 * page to tell a first load from a later page.
	 */
	OnActiveDoneListener activeDoneListener = new OnActiveDoneListener() {

		@Override
		public void onActiveDone(int type, ManageActiveResult result) {
			refreshLayout.setVisibility(View.VISIBLE);
			recyclerView.setVisibility(View.VISIBLE);
			refreshLayout.setRefreshing(false);
			hideAllLoading();
			
			//证明是第一次进入activity
			if(1 == page){
				items.clear();
			}
			//移除加载更多和加载完成的条目
			for(int i = 0; i < items.size(); i ++){
				if(items.get(i).getViewType() == 1000
						|| items.get(i).getViewType() == 1001){
					items.remove(i);
					i--;
				}
			}
			//请求成功的回调
			if(1 == type){
				// A null or empty result on page 1 shows the empty page. On later pages, only a
				// non-null empty list appends a finished footer.
				if(result == null || ListUtils.sizeOf(result.result) <= 0){
					//证明是第一次没有加载成功
					if(page == 1){
						//因为没有数据，需要隐藏下拉刷新
						refreshLayout.setRefreshSwitch(false);
						showNullPageWithSound(R.drawable.blank_no_active);
					}else{
						//证明之前是有加载到数据的
						if(result != null && ListUtils.sizeOf(result.result) == 0){
							LoadCompletedLoadingInfo loadCompletedLoadingInfo = new LoadCompletedLoadingInfo();
							loadCompletedLoadingInfo.setData(null);
							items.add(loadCompletedLoadingInfo);
							
							adapter.setItems(items);
							adapter.notifyDataSetChanged();
						}
						
					}
				}else{
					//有数据的时候开启刷新按钮
					refreshLayout.setRefreshSwitch(true);
					// A full page of 20 entries means more may follow, so a load-more footer is
					// added. With 13 entries the list has ended, so a finished footer is added
					// instead.
					if(pageSize == result.result.size()){
						addItems(result, true, false);
						//如果有加载更多按钮没有来得及消失，直接完成加载的效果
						recyclerView.finishLoading();
					}else{
						addItems(result, false, true);
					}
				}
			}
			
			//请求失败的回调
			if(2 == type){
				// A failure without network and a failure from the server give different pages on
				// a first load. On later pages both only drop the loading footer and show a toast.
				if(!Util.isNetworkAvailable()){
					//第一次加载
					if(1 == page){
						recyclerView.setVisibility(View.GONE);
						refreshLayout.setVisibility(View.GONE);
						//当失败的时候，需要隐藏下拉刷新
						refreshLayout.setRefreshSwitch(false);
						showNoNetworkPage();
					}else{
						for(int i = 0; i < items.size(); i ++){
							if(items.get(i).getViewType() == 1000){
								items.remove(i);
								i--;
							}
						}
						
						adapter.setItems(items);
						adapter.notifyDataSetChanged();
						
						//在加载失败等情况下，结束加载
						recyclerView.finishLoading();
					}
					
					Utils.showToastRes(R.string.none_network);
				}else{
					if(1 == page){
						recyclerView.setVisibility(View.GONE);
						refreshLayout.setVisibility(View.GONE);
						//当失败的时候，需要隐藏下拉刷新
						refreshLayout.setRefreshSwitch(false);
						showFailedPage();
					}else{
						Utils.showToastText("呀，服务器走神了");
						
						for(int i = 0; i < items.size(); i ++){
							if(items.get(i).getViewType() == 1000){
								items.remove(i);
								i--;
							}
						}
						
						adapter.setItems(items);
						adapter.notifyDataSetChanged();
						
						//在加载失败等情况下，结束加载
						recyclerView.finishLoading();
					}
				}
				
				// Undoes the increment made in onLoadMore, so the next attempt asks for the same
				// page again. For example, page 3 fails, page goes back to 2, and the next
				// load-more asks for 3 again.
				if(page > 1){
					page--;
				}
			}
		}
	};
	
	@Override
	public int getLayoutId() {
		return R.layout.fragment_active;
	}

	@Override
	public void loadData() {
		// initViews uses recyclerView and refreshLayout, which are assigned here, so this method
		// must run before it.
		backView = (ImageView) findChildView(R.id.active_back);
		initIpView();
		recyclerView = (DalroRiaEndlessRecyleView) findChildView(R.id.active_recyclerView);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
		recyclerView.setOnLoadMoreListener(loadMoreListener);
		recyclerView.setVisibility(View.VISIBLE);
		
		backView.setOnClickListener(this);
		
		//开启页面的过程中，需要开启Loading效果
		showLoading();
		//配置主题字体颜色
		ThemeColorJsonBean.ThemeFontColor themeFontColor = DalroRiaApplication.themeFontColor;
		if (themeFontColor != null && themeFontColor.activitis_title != null){
			ThemeUtil.setThemeFontColor( themeFontColor.activitis_title.color,(TextView) rootView.findViewById(R.id.management_title_text));
		}
		
		audioWindow = (AudioFloatingWindow) findChildView(R.id.main_audiofloatingwindow);
		audioWindow.setNoteArrowR2L(false);
		//添加UT统计
		audioWindow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reports the floating audio window click to UT statistics with this page name,
				// control name and tracking code.
				UTUtils.sendControlHit("page_xxykactive", "audioclick", "a2h19.8260350.audio.click");
			}
		});
		bgLayout = (RelativeLayout) findChildView(R.id.bg_2);
		refreshLayout = (RefreshLayout) findChildView(R.id.active_refreshlayout);
		refreshLayout.setOnPullRefreshListener(this);
		
		//设置为可刷新
		refreshLayout.setRefreshSwitch(true);
	}

	@Override
	public void onClick(View v) {
		//添加音效
		DalroRiaApplication.soundPlayer.loadSound(R.raw.press_icon, 2);
		switch (v.getId()) {
		case R.id.active_back:
			if (!isActivityGone()) {
				getActivity().finish();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void initViews() {
		items = new ArrayList<>();
		adapter = new ManageActiveAdapter(getActivity(), skipCallback);
		recyclerView.setAdapter(adapter);
		
		//进入页面时先关闭下拉刷新
		refreshLayout.setRefreshSwitch(false);
		// Requests the first page. Pull-to-refresh stays off until a response with data turns it
		// on.
		ManageAcitiveManager.loadActives(getActivity(), activeDoneListener, String.valueOf(page));
	}
	
	/**
	 * Packs entries two per row. For example, 5 entries give the rows [0,1], [2,3] and [4], and a
	 * single entry in the last row leaves the right card hidden. The optional footer is appended
	 * after the rows, and the whole list is pushed to the adapter.
	 */
	private void addItems(ManageActiveResult result, boolean showLoadMore, boolean showLoadCompleted) {
		for (int i = 0; i < result.result.size(); i = i+2) {
			List<ManageActiveResult.ResultEntity> items_1 = new ArrayList<>();
			ManageItemInfo itemInfo = new ManageItemInfo();
			if (i < result.result.size()) {
				items_1.add(result.result.get(i));
			}
			if (i+1 < result.result.size()) {
				items_1.add(result.result.get(i+1));
			}
			itemInfo.setData(items_1);
			items.add(itemInfo);
		}
		
		if(showLoadMore){
			LoadMoreLoadingInfo loadingItemInfo = new LoadMoreLoadingInfo();
			loadingItemInfo.setData(null);
			items.add(loadingItemInfo);
		}
		
		if(showLoadCompleted){
			LoadCompletedLoadingInfo loadCompletedLoadingInfo = new LoadCompletedLoadingInfo();
			loadCompletedLoadingInfo.setData(null);
			items.add(loadCompletedLoadingInfo);
		}
		
		adapter.setItems(items);
        adapter.notifyDataSetChanged();
	}
	
	/**
	 * Row model for a pair of activity cards. View type 1 sets it apart from the footer types 1000
	 * and 1001.
	 */
	public static class ManageItemInfo extends BaseItemInfo<Object> {
		public static final int MANAGE_ITEM_TYPE = 1;
        
        @Override
        public int getViewType() {
            return MANAGE_ITEM_TYPE;
        }
	}

	@Override
	public void initListeners() {
	}
	
	/**
	 * Does nothing once a finished footer (type 1001) is present. Otherwise it adds a loading
	 * footer if none exists, raises page and requests the next page. The loop stops at the first
	 * finished footer, so any loading footer after it is not seen, but it does not matter in that
	 * case.
	 */
	DalroRiaEndlessRecyleView.OnLoadMoreListener loadMoreListener = new DalroRiaEndlessRecyleView.OnLoadMoreListener() {
		@Override
		public void onLoadMore() {
			boolean hasLoadMoreItem = false;
			boolean hasloadCompletedItem = false;
			
			for(int i = 0; i < items.size(); i++){
				if(items.get(i).getViewType() == 1001){
					hasloadCompletedItem = true;
					break;
				}
				
				if(items.get(i).getViewType() == 1000){
					hasLoadMoreItem = true;
				}
			}
			
			if(hasloadCompletedItem != true){
				if(hasLoadMoreItem == false){
					LoadMoreLoadingInfo loadingItemInfo = new LoadMoreLoadingInfo();
					loadingItemInfo.setData(true);
					items.add(loadingItemInfo);
					adapter.setItems(items);
			        adapter.notifyDataSetChanged();
				}
				
				page++;
				
				ManageAcitiveManager.loadActives(getActivity(), activeDoneListener, String.valueOf(page));
			}
		}
	};
	
	@Override
	public void onRetry2() {
		// Without a network the request is not sent. The refresh indicator is stopped and a toast
		// is shown instead.
		if(!Util.isNetworkAvailable()){
			refreshLayout.setRefreshing(false);
			Utils.showToastRes(R.string.none_network);
		}else{
			page = 1;
			showLoading();
			ManageAcitiveManager.loadActives(getActivity(), activeDoneListener, String.valueOf(page));
		}
	}
	
	private Handler handler = new Handler();
	
	@Override
	public void onPullRefresh() {
		if(!Util.isNetworkAvailable()){
			// The short 200 ms delay lets the refresh animation start before it is stopped. The
			// page may be closed by then, which is checked before the view is touched.
			handler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					//页面已销毁时不再操作控件
					if(!isActivityGone()){
						refreshLayout.setRefreshing(false);
					}
					
					Utils.showToastRes(R.string.none_network);
				}
			}, 200L);
		}else{
			// Resetting to page 1 makes the callback clear the old items before it adds the fresh
			// ones.
			page = 1;
			ManageAcitiveManager.loadActives(getActivity(), activeDoneListener, String.valueOf(page));
		}
		
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Releases the audio service bound in onViewCreated.
		audioWindow.unbindAudioService();
	}
	
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		//绑定后台播放音频的服务
    	audioWindow.bindAudioService();
    	
    	//设置根据屏幕大小，调整背景的伸缩
    	RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)bgLayout.getLayoutParams();
    	DisplayMetrics dm = new DisplayMetrics();
    	getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
    	layoutParams.width = dm.widthPixels;
    	// Keeps the background at a 960:196 aspect ratio at the full screen width. For example, a
    	// width of 1080 px gives (int)(1080 × 196 / 960) = 220 px.
    	layoutParams.height = (int)(layoutParams.width * 196.0f/ 960.0f);
    	
    	bgLayout.setLayoutParams(layoutParams);
	}
	
	@Override
	public void onPause() {
		//离开页面时停止后台播放音频
   	 	AudioUtils.stopPlayback();
		super.onPause();
	}
	
	//首页的跳转回调
	private HomeResult.SkipCallback skipCallback = new HomeResult.SkipCallback() {

		@Override
		public void callBack(HomeResult.SkipInfo skipInfo) {
			// Only these two skip types are handled here. Any other type is ignored by this
			// callback.
			if ("ip_float_page".equals(skipInfo.skip_type)) {
				showFloatDialog();
			} else if ("ip".equals(skipInfo.skip_type)) {
				showIpFragment(skipInfo);
			}
		}
	};
	
	private void showFloatDialog(){
		if(Util.isNetworkAvailable()){
		// Stores the preference flag before the dialog is shown.
		DalroRiaApplication.savePreference("popup_float_flag", true);//弹出浮层
		MainRecommendDialog dialog = new MainRecommendDialog(getActivity(), getActivity(), "manageactive");
		dialog.setOnSuccessListener(new OnSuccessListener() {
			
			@Override
			public void onSuccess() {
				Intent intent=new Intent(getActivity(), ChildMainActivity.class);
				// CLEAR_TOP returns to an existing ChildMainActivity in the back stack instead of
				// stacking a new one on top.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				DalroRiaApplication.launchActivity(getActivity(), intent);
			}
		});
		dialog.show();
		}
	}
	
	/**
	 * The backdrop starts out not clickable, so it does not take taps until an IP fragment is
	 * shown.
	 */
	private void initIpView() {
		ipView = findChildView(R.id.ipView);
		ipView.setOnClickListener(ipClickListener);
		ipView.setClickable(false);
		
		ipFrameLayout = (FrameLayout) findChildView(R.id.ipFrameLayout);
	}
	
	/**
	 * 关闭IP浮层
	 */
	private void closeIpFragment() {
		if (ipFragment != null) {
			ipFragment.closeFragment();
			ipFragment = null;
		}
	}
	
	/**
	 * 显示IP浮层
	 */
	private void showIpFragment(HomeResult.SkipInfo skipInfo) {
		if (skipInfo != null) {
			Bundle bundle = new Bundle();
			// The IP id is passed to VideoIPFragment as an argument under this key.
			bundle.putSerializable("bundle.extra.ipid", skipInfo.ip_id);
            ipFragment = new VideoIPFragment();
            // When the fragment closes itself, this resets the reference and makes the backdrop
            // transparent and not clickable again.
            ipFragment.setBackCallback(new Runnable() {

                @Override
                public void run() {
                    if (ipFragment != null) {
                            ipFragment = null;
                            ipView.setBackgroundColor(Color.argb(0, 0, 0, 0));
                            ipView.setClickable(false);
                        }
                    }
            });

            // The platform FragmentManager from getActivity() is used, and the fragment is placed
            // into ipFrameLayout with the slide-in and slide-out animations.
            FragmentManager fragmentManager = getActivity().getFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.setCustomAnimations(R.anim.playback_slide_in_right_528, R.anim.playback_slide_out_right_528);
			ipFragment.setArguments(bundle);
			fragmentTransaction.add(ipFrameLayout.getId(), ipFragment).commit();
			
			// An alpha of 153 out of 255 dims the page to about 60 % black behind the fragment.
			// Making the backdrop clickable lets a tap on it close the fragment.
			ipView.setBackgroundColor(Color.argb(153, 0, 0, 0));
			ipView.setClickable(true);
		}
	}
	
	private View.OnClickListener ipClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			closeIpFragment();
		}
	};
	
	/**
	 * 点击返回键时关闭IP浮层
	 * 如果关闭了浮层返回true，否则返回false
	 * 
	 * @param keyCode
	 * @param event
	 * @return 是否关闭了浮层
	 */
	public boolean onBackKeyDown(int keyCode, KeyEvent event) {
		// Only the first key-down of a back press counts, so holding the key does not act again on
		// repeat events. Returning true tells the caller the press was used to close the fragment.
		if (keyCode == KeyEvent.KEYCODE_BACK 
				&& event.getRepeatCount() == 0) 
		{
			if (ipFragment != null) {
				closeIpFragment();
				return true;
			}
		}
		return false;
	}
	
}
