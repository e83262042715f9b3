/*
 * Shows a dialog of up to ten recommended IP cards for the user's age group, fetched through the
 * application's bean loader. onCreate inflates the layout, initViews looks up the views and wires
 * their click handlers, and loadData shows the spinner and starts the network request. The network
 * callback either fills itemList and the adapter, or shows a retry image and plays an error sound.
 * The source string passed in decides what closing does: "mainFragment" tracks a click and
 * notifies the success listener, and the other known sources dismiss, two of them also setting a
 * global closed flag.
 */
package com.dalroria.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.draralor.netBeanLoader.IBeanLoader;
import com.draralor.utils.ListUtils;
import com.dalroria.android.Adapter.BaseItemInfo;
import com.dalroria.android.CustomUI.Loading;
import com.dalroria.android.HomePage.HomePageAdapter;
import com.dalroria.android.HomePage.HomePageManager;
import com.dalroria.android.HomePage.HomeResult;
import com.dalroria.android.HomePage.RecommendBean;
import com.dalroria.android.HomePage.RecommendBeanResult;
import com.dalroria.android.HomePage.RecommendIpList;
import com.dalroria.android.HomePage.RecommendListData;
import com.dalroria.android.Management.OnSuccessListener;
import com.dalroria.android.User.Utils.UserUtil;
import com.dalroria.android.User.Utils.Util;
import com.dalroria.android.Utils.AudioUtils;
import com.dalroria.android.Utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainRecommendDialog extends Dialog {

    private Context context;
    private View rootView;
    private Activity activity;
    private List<BaseItemInfo> itemList;
    private HomePageAdapter adapter;
    private OnSuccessListener successListener;
    /**
     * The card background drawables, always picked by an index modulo 3 so the three entries
     * repeat in order.
     */
    private int[] colors = {R.drawable.color_29bfe5,
            R.drawable.color_ff8661,
            R.drawable.color_1bc784};
    /**
     * Advances by one for each handled message 1. Every card then gets colors[colorIndex % 3].
     */
    private int colorIndex = 0;
    /**
     * Compared with fixed strings in the close handlers. Because equals is called on it, it must
     * not be null, and an unrecognised value makes those handlers do nothing.
     */
    private String source;

    private RecyclerView recyclerView;
    private Loading loadingView;
    private ImageView startImage;
    private ImageView failedImage;
    private RelativeLayout leftLayout;
    private RelativeLayout rightLayout;

    public MainRecommendDialog(Context context,Activity activity,String source) {
        super(context, R.style.RecommendDialog);
        this.context = context;
        this.activity = activity;
        this.source = source;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        rootView = LayoutInflater.from(DalroRiaApplication.mApp).inflate(R.layout.dialog_main_recommend,null,false);
        setContentView(rootView);
        // initViews must run before loadData, because showLoading and the network callback use the
        // views it looks up.
        initViews();
        loadData();
    }

    private void initViews() {
        // Created once here. A retry clears it rather than replacing it.
        itemList = new ArrayList<>();
        loadingView = (Loading) findViewById(R.id.recommendLoading);
        rightLayout = (RelativeLayout) findViewById(R.id.right_image_rl);

        leftLayout = (RelativeLayout) findViewById(R.id.left_rl);
        leftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three click handlers pass the same key and 300 to Util.isClickAllowed, so
                // they share one gate.
                if (Util.isClickAllowed("recommend_failed",300)) {
                    // Uses the same per-source branching as the back key in onKeyDown, but adds
                    // the click gate.
                    if (source.equals("mainFragment")) {
                        HashMap<String,String> map = new HashMap<>();
                        map.put("type","其他空白");
                        DalroRiaApi.trackClick(activity,"s2.home_agerecommend.intohome",map);
                        finishWithCallback();
                    } else if (source.equals("manageFragment") || source.equals("themeFragment")) {
                        // Only these two sources set the application-wide recommendClosed flag.
                        DalroRiaApplication.recommendClosed = true;
                        dismiss();
                    } else if (source.equals("manageactive")) {
                        dismiss();
                    } else if (source.equals("featureFragment")) {
                        dismiss();
                    }
                }
            }
        });

        startImage = (ImageView) findViewById(R.id.start_image);
        // Kept hidden until a non-empty list arrives from the network.
        startImage.setVisibility(View.GONE);
        startImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Util.isClickAllowed("recommend_failed",300)) {
                    HashMap<String,String> map = new HashMap<>();
                    map.put("type","首页按钮");
                    DalroRiaApi.trackClick(activity,"s2.home_agerecommend.intohome",map);

                    if (source.equals("mainFragment")) {
                        finishWithCallback();
                    } else if (source.equals("manageFragment") || source.equals("themeFragment") || source.equals("manageactive") || source.equals("featureFragment")) {
                        HomePageManager.getInstance().setHomeResult((HomeResult)null);
                        if (successListener != null) {
                            successListener.onSuccess();
                        }
                        dismiss();
                    }
                }

            }
        });

        failedImage = (ImageView) findViewById(R.id.recommend_failed);
        failedImage.setVisibility(View.GONE);
        failedImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Util.isClickAllowed("recommend_failed",300)) {
                    // Clearing first keeps the reload from appending new cards after the old ones.
                    // loadData then hides the list and shows the spinner.
                    itemList.clear();
                    loadData();
                }

            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recommend_list);
        recyclerView.setVisibility(View.GONE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(DalroRiaApplication.mApp);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Tells the RecyclerView that content changes do not alter its own size.
        recyclerView.setHasFixedSize(true);

        adapter = new HomePageAdapter(activity);
        recyclerView.setAdapter(adapter);

    }

    private void loadData() {
        showLoading();

        String ageGroup = UserUtil.getAgeGroup();
        loadRecommend(ageGroup);

    }

    // Cycles the background colour of every recommended IP card
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Only RecommendIpList entries are recoloured, and the whole list is then
                    // rebound. For example, with colorIndex 4 every card gets colors[1], and the
                    // next message uses colors[2].
                    if (itemList != null && itemList.size() > 0) {
                        for (int i=0; i < itemList.size(); i++) {
                            if (itemList.get(i).getData() instanceof  RecommendIpList) {
                                ((RecommendIpList)itemList.get(i).getData()).backgroundRes = colors[colorIndex % 3];
                            }
                        }
                    }
                    adapter.setItems(itemList);
                    adapter.notifyDataSetChanged();
                    colorIndex++;
                    break;
            }
        }
    };

    private void loadRecommend(String ageGroup) {
        IBeanLoader loader = DalroRiaApplication.getBeanLoader();
        // Cache results are ignored, so only onNetworkResult changes the views.
        loader.setCallback(new IBeanLoader.ILoadCallback<RecommendBeanResult>() {
            @Override
            public void onCacheResult(int result, RecommendBeanResult data) {

            }

            @Override
            public void onNetworkResult(int result, RecommendBeanResult data) {
                // The spinner is hidden for every result code before the outcome is checked.
                hideLoading();
                // Result 1 with a non-empty ip_list shows the list and the start button. Result 1
                // with null data or an empty list, and result 2, show the retry image and play the
                // error sound.
                if (1 == result) {
                    if (data != null) {
                        if (ListUtils.sizeOf(data.data.ip_list) > 0) {
                            recyclerView.setVisibility(View.VISIBLE);
                            startImage.setVisibility(View.VISIBLE);
                            failedImage.setVisibility(View.GONE);

                            showIpList(data.data.ip_list);
                        } else {
                            failedImage.setVisibility(View.VISIBLE);
                            AudioUtils.playResource(activity, R.raw.audio_error);
                            recyclerView.setVisibility(View.GONE);
                            startImage.setVisibility(View.GONE);

                        }
                    } else {
                        // The list and start button stay hidden from showLoading, so only the
                        // retry image needs showing here.
                        failedImage.setVisibility(View.VISIBLE);
                        AudioUtils.playResource(activity, R.raw.audio_error);


                    }

                }

                if (2 == result) {
                    failedImage.setVisibility(View.VISIBLE);
                    AudioUtils.playResource(activity, R.raw.audio_error);
                    recyclerView.setVisibility(View.GONE);
                    startImage.setVisibility(View.GONE);

                    // Beyond the retry image, a toast appears only when Util reports that no
                    // network is available.
                    if (!Util.isNetworkAvailable()) {
                        Utils.showToastRes(R.string.none_network);
                    }
                }
            }
        });
        Log.d("UserUtil", "recommend  age =" + ageGroup);
        loader.loadFromNetwork(new RecommendBean(ageGroup));

    }

    public void showIpList(ArrayList<RecommendBeanResult.IpList> list) {
        // Stops at ten items even if more arrive. Starting colours follow position: items 0, 1, 2
        // and 3 get colors[0], colors[1], colors[2] and colors[0].
        for (int i=0; i < list.size() && i < 10; i++) {
            RecommendListData data = new RecommendListData();
            RecommendIpList list1 = new RecommendIpList();
            list1.description = list.get(i).desc;
            list1.icon = list.get(i).icon;
            list1.indexImg = list.get(i).index_img;
            list1.imageUrl = list.get(i).index_img_854_672;
            list1.ipId = list.get(i).ip_id;
            list1.name = list.get(i).name;
            list1.showId = list.get(i).show_id;
            list1.backgroundRes = colors[i % 3];
            list1.playType = list.get(i).stream_type;
            // The age group is read again for each card rather than taken from the request.
            list1.age = UserUtil.getAgeGroup();
            data.setData(list1);
            itemList.add(data);

        }
        // Rebinds the full itemList, which holds only this load's cards because any retry cleared
        // it first.
        adapter.setItems(itemList);
        adapter.notifyDataSetChanged();

    }

    /**
     * finishWithCallback and the start button invoke this listener. A null listener is skipped.
     */
    public void setOnSuccessListener(OnSuccessListener successListener) {
        this.successListener = successListener;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Unlike the blank-area click, the back key is not passed through the click gate.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (source.equals("mainFragment")) {
                HashMap<String,String> map = new HashMap<>();
                map.put("type","其他空白");
                DalroRiaApi.trackClick(activity,"s2.home_agerecommend.intohome",map);
                finishWithCallback();
            } else if (source.equals("manageFragment") || source.equals("themeFragment")) {
                DalroRiaApplication.recommendClosed = true;
                dismiss();
            } else if (source.equals("manageactive")) {
                dismiss();
            } else if (source.equals("featureFragment")) {
                dismiss();
            }
        }
        // Returns false even when the back key was handled, so the event is not reported as
        // consumed.
        return false;
    }

    /**
     * Notifies the listener before dismissing, so it runs while the dialog is still showing.
     */
    private void finishWithCallback() {
        if (successListener != null) {
            successListener.onSuccess();
        }
        dismiss();
    }

    private void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        failedImage.setVisibility(View.GONE);
    }

    private void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void dismiss() {
        // The close paths in this class all go through dismiss, so each of them stops any error
        // sound that is still playing.
        AudioUtils.stopPlayback();
        super.dismiss();
    }
}
