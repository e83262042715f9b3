/*
 * Shows a child's user center: a header with avatar, name and a storage-usage bar, a left column
 * of up to five tabs (history, collection, works, cache, purchases), and a shared container where
 * one tab fragment at a time is shown while the others are hidden. onCreate runs initData first,
 * which reads the cached baby info, registers with the event bus and picks the starting tab and
 * sub-tab from the launching URI. It then runs initViews, which binds the views, builds the tab
 * components and selects the starting tab. Delete mode lives in mDeleteStatus: the header buttons
 * toggle it, any tab switch resets it, and each button click is forwarded to PageDeleteNotifier
 * together with the current tab type. Storage figures are computed on a pool thread and delivered
 * to the main thread through mHandler; onDestroy clears the handler and unregisters from the event
 * bus.
 */
package com.yc.module.common.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.framework.thread.ThreadPools;
import com.yc.foundation.util.FileUtils2;
import com.yc.module.common.R;
import com.yc.module.common.fragment.ChildBasePageFragment;
import com.yc.module.common.interfaces.IDifference;
import com.yc.module.common.usercenter.dto.TabDTO;
import com.yc.module.common.usercenter.viewholder.ParentTabComponent;
import com.yc.module.common.widget.AvatarView;
import com.yc.sdk.SdkServiceLocator;
import com.yc.sdk.base.ChildConfig;
import com.yc.sdk.base.EventBusManager;
import com.yc.sdk.base.activity.ChildBaseActivity;
import com.yc.sdk.business.babyinfo.BabyInfo;
import com.yc.sdk.business.service.IResourceService;
import com.yc.sdk.business.service.IUTBase;
import com.yc.sdk.screen.core.NotchProperty;
import com.yc.sdk.util.ClickAnimator;
import com.yc.sdk.widget.ChildTextView;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;

import java.io.File;
import java.util.HashMap;

public class ChildUserCenterActivity extends ChildBaseActivity implements Handler.Callback, View.OnClickListener {
    /**
     * The "what" code of the storage-result message handled in handleMessage. It has the same
     * value as REQUEST_CODE, but the two travel through different channels (handler messages and
     * activity results), so they never meet.
     */
    private static final int MSG_USAGE_UPDATE = 1001;
    /**
     * Tab types run from 1 to 5 and also index TAB_NAME as type minus one, so the order of
     * TAB_NAME must follow these values.
     */
    public static final int LEFT_TAB_HISTORY = 1;
    public static final int LEFT_TAB_COLLECTION = 2;
    public static final int LEFT_TAB_WORKS = 3;
    public static final int LEFT_TAB_CACHE = 4;
    public static final int LEFT_TAB_BUY = 5;
    /**
     * Values of mDeleteStatus; STATUS_NO_DATA (0) is set only by noDataDeleteGone.
     */
    public static final int STATUS_NORMAL = 1;
    public static final int STATUS_DELETE = 2;
    /**
     * These strings serve both as values of the URI "tab" query parameter and as fragment-manager
     * tags; "favor" is accepted only in the URI, as an alias for collection.
     */
    static final String TAG_COLLECTION = "collection";
    static final String TAG_HISTORY = "history";
    static final String TAG_FAVOR = "favor";
    static final String TAG_CACHE = "cache";
    static final String TAG_WORKS = "works";
    static final String TAG_BUY = "buy";
    /**
     * Looked up as TAB_NAME[type - 1] when a tab is clicked; for example, works (3) maps to index
     * 2, "Page_Xkid_userCenter_video".
     */
    public static final String[] TAB_NAME = {
        "Page_Xkid_userCenter_history",
        "Page_Xkid_userCenter_collection",
        "Page_Xkid_userCenter_video",
        "Page_Xkid_userCenter_download",
        "Page_Xkid_userCenter_purchased"
    };
    public static final String EXTRAS_LEFT_TAB = "left_tab";
    public static final String TOP_TAB_TYPE_SHOW = "show";
    public static final String TOP_TAB_TYPE_UPLOAD = "upload";
    public static final String TOP_TAB_TYPE_AUDIO = "audio";
    public static final String TOP_TAB_TYPE_PICTUREBOOK = "picturebook";
    public static final String EXTRAS_TOP_TAB = "top_tab";
    public static final int TAB_NUM = 4;
    public static final int STATUS_NO_DATA = 0;
    static final int REQUEST_CODE = 1001;

    /**
     * Starts in STATUS_NORMAL; updateTabUI returns it to normal on every tab switch.
     */
    public int mDeleteStatus = 1;
    /**
     * Built with this activity as its Callback, so messages run handleMessage on the thread that
     * created the activity. It is set to null in onDestroy so the background storage task stops
     * posting.
     */
    private Handler mHandler = new Handler(this);
    private ProgressBar mSpaceProgress;
    private ChildTextView mSpaceView;
    private AvatarView mAvatar;
    private ChildTextView mUserName;
    private View mContentView;
    private ImageView mDeleteImg;
    private ChildTextView mClearBtn;
    private ChildTextView mCancelBtn;
    private View mTabHistory;
    private View mTabCollection;
    private View mTabWorks;
    private View mTabCache;
    private View mTabBuy;
    /**
     * Null until the first switch, which is how switchFragment tells the first show (nothing to
     * hide) from later ones.
     */
    private ChildBasePageFragment mCurrentFragment;
    /**
     * Defaults to history. initData may overwrite it from the URI before initViews reads it.
     */
    private int mCurrentType = LEFT_TAB_HISTORY;
    private BabyInfo mBabyInfo;
    /**
     * Sub-tab index from the URI. It is handed once to the next newly created fragment and then
     * reset to 0.
     */
    private int mTopType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageFrame.enableStateView(true);
        pageFrame.setStateAnimationEnabled(true);
        setContentView(R.layout.activity_child_user_center_new);
        // Must come before initViews, because initViews reads mCurrentType and mBabyInfo, which
        // initData sets.
        initData();
        initViews();
    }

    private void initViews() {
        mClearBtn = (ChildTextView) findById(R.id.clear);
        mCancelBtn = (ChildTextView) findById(R.id.cancel);
        mDeleteImg = (ImageView) findById(R.id.child_uc_delete);
        mUserName = (ChildTextView) findById(R.id.child_uc_user_name);
        mAvatar = (AvatarView) findById(R.id.child_uc_avater);
        mSpaceView = (ChildTextView) findById(R.id.child_uc_space_content);
        mSpaceProgress = (ProgressBar) findById(R.id.child_uc_space);

        mTabHistory = findById(R.id.tab1);
        mTabCollection = findById(R.id.tab2);
        mTabWorks = findById(R.id.tab3);
        mTabCache = findById(R.id.tab4);
        mTabBuy = findById(R.id.tab5);

        //默认状态
        mDeleteImg.setVisibility(View.GONE);

        mContentView = findById(R.id.content_container);
        // Adds padding for the notch; it runs again in onNotchPropertyCallback once the notch
        // properties are known.
        adapterNotchScreen(mContentView);

        mClearBtn.setOnClickListener(this);
        mCancelBtn.setOnClickListener(this);
        mDeleteImg.setOnClickListener(this);
        mUserName.setOnClickListener(this);
        mAvatar.setOnClickListener(this);


        // Each tab gets a background, a pressed icon, an unselected icon and a label. The type set
        // next is what clicks, TAB_NAME lookups and updateTabUI compare against.
        TabDTO tabDTO = new TabDTO(R.drawable.user_center_left_tab_bg, R.drawable.child_uc_history_press, R.drawable.child_uc_history_un_select, getText(R.string.child_user_center_tab_history).toString());
        tabDTO.setType(LEFT_TAB_HISTORY);
        setTab(mTabHistory, tabDTO);

        tabDTO = new TabDTO(R.drawable.user_center_left_tab_bg, R.drawable.child_uc_collect_press, R.drawable.child_uc_collect_un_select, getText(R.string.child_user_center_tab_collection).toString());
        tabDTO.setType(LEFT_TAB_COLLECTION);
        setTab(mTabCollection, tabDTO);

        tabDTO = new TabDTO(R.drawable.user_center_left_tab_bg, R.drawable.child_uc_works_press, R.drawable.child_uc_works_un_select, getText(R.string.child_user_center_tab_works).toString());
        tabDTO.setType(LEFT_TAB_WORKS);
        setTab(mTabWorks, tabDTO);

        tabDTO = new TabDTO(R.drawable.user_center_left_tab_bg, R.drawable.child_uc_download_press, R.drawable.child_uc_download_un_select, getText(R.string.child_user_center_tab_cache).toString());
        tabDTO.setType(LEFT_TAB_CACHE);
        setTab(mTabCache, tabDTO);

        tabDTO = new TabDTO(R.drawable.user_center_left_tab_bg, R.drawable.child_uc_buy_press, R.drawable.child_uc_buy_un_select, getText(R.string.child_user_center_tab_buy).toString());
        tabDTO.setType(LEFT_TAB_BUY);
        setTab(mTabBuy, tabDTO);

        // Outside the isXXYK build only history and collection stay visible; setTab had just made
        // all five views visible.
        if (!SdkServiceLocator.isXXYK()) {
            mTabCache.setVisibility(View.GONE);
            mTabBuy.setVisibility(View.GONE);
            mTabWorks.setVisibility(View.GONE);
        }

        if (ChildConfig.isRestricted()) {
            mTabCache.setVisibility(View.GONE);
        }

        // mCurrentFragment is still null here, so the early return in switchFragment does not
        // apply and the starting tab's fragment is created even when it is the default.
        switchFragment(mCurrentType);
        pageFrame.setState(3);
        updateData();
        updateSpaceView();
        // Shows the storage bar only when the starting tab is cache or works, the same rule
        // updateTabUI applies on later switches.
        showSpaceView(mCurrentType == LEFT_TAB_CACHE || mCurrentType == LEFT_TAB_WORKS);
    }


    @Override
    public void onNotchPropertyCallback(NotchProperty notchProperty) {
        super.onNotchPropertyCallback(notchProperty);
        adapterNotchScreen(mContentView);
    }

    void initData() {
        mBabyInfo = SdkServiceLocator.getBabyInfo().getCache();
        EventBusManager.getInstance().getEventBus().register(this);

        Uri uri = getIntent().getData();
        if (null != uri) {
            // An empty or unrecognised "tab" value leaves mCurrentType at history.
            String key = uri.getQueryParameter("tab");
            String subTabKey = uri.getQueryParameter("subTab");
            if (!TextUtils.isEmpty(key)) {
                switch (key) {
                    case TAG_HISTORY:
                        mCurrentType = LEFT_TAB_HISTORY;
                        break;
                    case TAG_FAVOR:
                    case TAG_COLLECTION:
                        mCurrentType = LEFT_TAB_COLLECTION;
                        break;
                    case TAG_CACHE:
                        mCurrentType = LEFT_TAB_CACHE;
                        break;
                    case TAG_WORKS:
                        mCurrentType = LEFT_TAB_WORKS;
                        break;
                    case TAG_BUY:
                        mCurrentType = LEFT_TAB_BUY;
                        break;
                }
            }

            // Maps the sub-tab to an index: "show" and "upload" give 0, "audio" gives 1 and
            // "picturebook" gives 2. Any other value keeps 0.
            if (!TextUtils.isEmpty(subTabKey)) {
                if (TextUtils.equals(TOP_TAB_TYPE_SHOW, subTabKey)) {
                    mTopType = 0;
                } else if (TextUtils.equals(TOP_TAB_TYPE_PICTUREBOOK, subTabKey)) {
                    mTopType = 2;
                } else if (TextUtils.equals(TOP_TAB_TYPE_AUDIO, subTabKey)) {
                    mTopType = 1;
                } else if (TextUtils.equals(TOP_TAB_TYPE_UPLOAD, subTabKey)) {
                    mTopType = 0;
                }
            }
        }
    }

    void updateData() {
        // An empty BabyInfo replaces null, so this method and onClick can read its fields without
        // null checks.
        if (mBabyInfo == null) {
            mBabyInfo = new BabyInfo();
        }
        if (TextUtils.isEmpty(mBabyInfo.name)) {
            mUserName.setText("小朋友");
        } else {
            mUserName.setText(mBabyInfo.name);
        }

        // An empty info, or one without an avatar URL, falls back to the gender-based default
        // icon.
        if (mBabyInfo.isEmpty()) {
            setDefaultIcon();
        } else {
            if (!TextUtils.isEmpty(mBabyInfo.avatar)) {
                mAvatar.setIconUrl(mBabyInfo.avatar);
            } else {
                setDefaultIcon();
            }
        }
    }

    void setDefaultIcon() {
        // The generic head is used unless gender equals one of the boy or girl constants; a null
        // mBabyInfo also keeps it.
        int id = R.drawable.child_ip_head_small;
        if (null != mBabyInfo) {
            if (BabyInfo.GENDER_BOY.equals(mBabyInfo.gender)) {
                id = R.drawable.child_default_head_boy_small;
            } else if (BabyInfo.GENDER_GIRL.equals(mBabyInfo.gender)) {
                id = R.drawable.child_default_head_girl_small;
            }
        }
        mAvatar.setIconDrawable(ServiceManager.getService(IResourceService.class).getDrawableById(id, getResources()));
    }

    private void setTab(View view, final TabDTO tabDTO) {
        view.setVisibility(View.VISIBLE);
        // The component is created once per view and cached in the view's tag, so repeated calls
        // only rebind it. updateTabUI and the click handler find the component through that tag.
        if (null == view.getTag()) {
            ParentTabComponent component = new ParentTabComponent(view);
            component.afterViewCreated();
            view.setTag(component);
        }
        ParentTabComponent component = (ParentTabComponent) view.getTag();
        component.bindView(tabDTO, null);
        component.setSelected(mCurrentType == tabDTO.getType());

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The tab switch runs only after the click animation ends.
                ClickAnimator.playClickAnimation(new Runnable() {
                    @Override
                    public void run() {
                        if (v.getTag() instanceof ParentTabComponent) {
                            HashMap<String, String> properties = new HashMap<>();
                            // Builds the spm value as page SPM, a dot, the tab name and a
                            // semicolon; for collection (2) the tab part is
                            // "Page_Xkid_userCenter_collection;".
                            final String key = getUTPageSPM() + "." + TAB_NAME[tabDTO.getType() - 1] + ";";
                            properties.put("spm", key);
                            ServiceManager.getService(IUTBase.class)
                                    .utControlClick(TAB_NAME[tabDTO.getType() - 1],
                                                    "Click_tab",
                                                    properties);
                            //点击切换tab
                            switchFragment(((ParentTabComponent) v.getTag()).getTabDTO().getType());

                        }
                    }
                }, v);
            }
        });
    }

    void switchFragment(int type) {
        // Clicking the already-selected tab does nothing once a fragment is showing.
        if (null != mCurrentFragment && type == mCurrentType) {
            return;
        }
        // Must be set before updateTabUI, which selects tabs by comparing against it.
        mCurrentType = type;
        updateTabUI();
        ChildBasePageFragment fragment = null;
        // An unknown type yields no fragment; mCurrentType and the tab UI are still updated, but
        // the shown fragment stays as it was.
        switch (type) {
            case LEFT_TAB_HISTORY:
                fragment = createFragment(TAG_HISTORY);
                break;
            case LEFT_TAB_COLLECTION:
                fragment = createFragment(TAG_COLLECTION);
                break;
            case LEFT_TAB_CACHE:
                fragment = createFragment(TAG_CACHE);
                break;
            case LEFT_TAB_WORKS:
                fragment = createFragment(TAG_WORKS);
                break;
            case LEFT_TAB_BUY:
                fragment = createFragment(TAG_BUY);
                break;
        }
        if (null != fragment) {
            switchFragment(fragment);
        }
    }

    private boolean switchFragment(ChildBasePageFragment fragment) {
        // Returns false when asked to show the fragment that is already current, and changes
        // nothing.
        if (mCurrentFragment == fragment) {
            return false;
        }
        if (mCurrentFragment == null) {
            getSupportFragmentManager().beginTransaction().show(fragment).commitAllowingStateLoss();
        } else {
            // Hides the previous fragment and shows the new one in one transaction, so only one
            // tab page is visible. commitAllowingStateLoss lets this run even after the state has
            // been saved.
            getSupportFragmentManager().beginTransaction().hide(mCurrentFragment).show(fragment).commitAllowingStateLoss();
        }
        mCurrentFragment = fragment;
        return true;
    }

    private ChildBasePageFragment createFragment(String type) {
        FragmentManager fragmentManager =getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Looks the fragment up by its tag first, so a fragment already in the manager, including
        // one restored after recreation, is reused rather than duplicated.
        ChildBasePageFragment fragment = (ChildBasePageFragment) fragmentManager.findFragmentByTag(type);
        if (null == fragment) {
            fragment = new ChildUserCenterTabFragment();
            Bundle bundle = new Bundle();
            switch (type) {
                case TAG_HISTORY:
                    bundle.putInt(EXTRAS_LEFT_TAB, LEFT_TAB_HISTORY);
                    break;
                case TAG_COLLECTION:
                    bundle.putInt(EXTRAS_LEFT_TAB, LEFT_TAB_COLLECTION);
                    break;
                case TAG_CACHE:
                    bundle.putInt(EXTRAS_LEFT_TAB, LEFT_TAB_CACHE);
                    break;
                case TAG_WORKS:
                    bundle.putInt(EXTRAS_LEFT_TAB, LEFT_TAB_WORKS);
                    break;
                case TAG_BUY:
                    bundle.putInt(EXTRAS_LEFT_TAB, LEFT_TAB_BUY);
                    break;
            }
            // Only a newly created fragment receives the sub-tab. Resetting mTopType to 0 means
            // later new fragments open at sub-tab 0, while reused fragments keep their original
            // arguments.
            bundle.putInt(EXTRAS_TOP_TAB, mTopType);
            mTopType = 0;
            fragment.setArguments(bundle);
        }
        // The add goes in its own transaction, committed before the show/hide transaction that
        // switchFragment issues next.
        if (!fragment.isAdded()) {
            fragmentTransaction.add(R.id.container, fragment, type).commitAllowingStateLoss();
        }
        return fragment;
    }

    private void updateTabUI() {
        // Each of the five tab components is checked against mCurrentType. The matching tab
        // decides the storage bar: shown for cache and works, hidden for history, collection and
        // buy.
        if (mTabHistory.getTag() instanceof ParentTabComponent) {
            int type = ((ParentTabComponent) mTabHistory.getTag()).getTabDTO().getType();
            if (type == mCurrentType) {
                showSpaceView(false);
            }
            ((ParentTabComponent) mTabHistory.getTag()).setSelected(type == mCurrentType);
        }
        if (mTabCollection.getTag() instanceof ParentTabComponent) {
            int type = ((ParentTabComponent) mTabCollection.getTag()).getTabDTO().getType();
            if (type == mCurrentType) {
                showSpaceView(false);
            }
            ((ParentTabComponent) mTabCollection.getTag()).setSelected(type == mCurrentType);
        }
        if (mTabCache.getTag() instanceof ParentTabComponent) {
            int type = ((ParentTabComponent) mTabCache.getTag()).getTabDTO().getType();
            if (type == mCurrentType) {
                showSpaceView(true);
            }
            ((ParentTabComponent) mTabCache.getTag()).setSelected(type == mCurrentType);
        }
        if (mTabWorks.getTag() instanceof ParentTabComponent) {
            int type = ((ParentTabComponent) mTabWorks.getTag()).getTabDTO().getType();
            if (type == mCurrentType) {
                showSpaceView(true);
            }
            ((ParentTabComponent) mTabWorks.getTag()).setSelected(type == mCurrentType);
        }
        if (mTabBuy.getTag() instanceof ParentTabComponent) {
            int type = ((ParentTabComponent) mTabBuy.getTag()).getTabDTO().getType();
            if (type == mCurrentType) {
                showSpaceView(false);
            }
            ((ParentTabComponent) mTabBuy.getTag()).setSelected(type == mCurrentType);
        }

        // Any tab switch leaves delete mode. showDelete then sets the buttons for the new tab, and
        // for buy it moves the status to STATUS_NO_DATA.
        if (STATUS_NORMAL != mDeleteStatus) {
            mDeleteStatus = STATUS_NORMAL;
        }
        //处理删除视图
        showDelete();
    }

    @NonNull
    @Override
    public String getUTPageSPM() {
        // The page's analytics SPM. Tab clicks append the tab name to it.
        return IUTBase.SITE+ ".Page_Xkid_userCenter";
    }

    @Override
    public void onClick(View v) {
        // Avatar and name both open the avatar-editing screen supplied by IDifference; nothing
        // happens if that service returns no class. mBabyInfo is non-null here because updateData
        // ran in initViews.
        if (v == mAvatar || v == mUserName) {
            Class clazz = ServiceManager.getService(IDifference.class).getAvaterActivityClass();
            if (clazz != null) {
                Intent intent = new Intent(this, clazz);
                intent.putExtra("current_avatar", mBabyInfo.avatar);
                if (TextUtils.isEmpty(mBabyInfo.name)) {
                    intent.putExtra("current_nickname", "小朋友");
                } else {
                    intent.putExtra("current_nickname", mBabyInfo.name);
                }
                // The result comes back in onActivityResult, which reloads the baby info only for
                // RESULT_OK.
                startActivityForResult(intent, REQUEST_CODE);
            }

        } else if (v == mClearBtn) {
            // Clear leaves mDeleteStatus unchanged and only notifies the pages of the current tab
            // type.
            PageDeleteNotifier.getInstance().notifyPageClearClick(mCurrentType);
        } else if (v == mCancelBtn) {
            mDeleteStatus = STATUS_NORMAL;
            showDelete();
            PageDeleteNotifier.getInstance().notifyPageCancelClick(mCurrentType);
        } else if (v == mDeleteImg) {
            // Entering delete mode swaps the delete icon for the clear and cancel buttons before
            // the current tab's pages are notified.
            mDeleteStatus = STATUS_DELETE;
            showDelete();
            PageDeleteNotifier.getInstance().notifyPageDeleteClick(mCurrentType);
        }
    }


    void showSpaceView(boolean show) {
        if (show) {
            mSpaceProgress.setVisibility(View.VISIBLE);
            mSpaceView.setVisibility(View.VISIBLE);
        } else {
            mSpaceProgress.setVisibility(View.GONE);
            mSpaceView.setVisibility(View.GONE);
        }
    }

    public void updateSpaceView() {
        // Storage sizes are read on a pool thread; the result returns through mHandler to
        // handleMessage.
        ThreadPools.getDefaultThreadPoolExecutor().execute(new Runnable() {
            @Override
            public void run() {
                Pair<Long, Long> pair = getPairFreeSize(getDefaultStoragePath());
                // The handler is read into a local once, so if onDestroy nulls the field between
                // the check and the send, the send does not fail.
                Handler handler = mHandler;
                if (null !=handler) {
                    Message message = handler.obtainMessage();
                    message.what = MSG_USAGE_UPDATE;
                    message.obj = pair;
                    handler.sendMessage(message);
                }
            }
        });
    }

    private static Pair<Long, Long> getPairFreeSize(String path) {
        // The pair's first value is the available space at the storage root; the second is the
        // size of its "childyouku" directory.
        return new Pair<>(FileUtils2.getAvailableSpace(path), FileUtils2.getFileSize(new File(path + "/childyouku")));
    }

    private static String getDefaultStoragePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    void updateSpaceViewImpl(Message message) {
        if (message.obj instanceof Pair) {
            // Results that arrive after the activity has started finishing are dropped.
            if (isFinishing()) {
                return;
            }
            Pair<Long, Long> pair = (Pair<Long, Long>) message.obj;
            long total = pair.first.longValue();
            long usage = pair.second.longValue();
            // The share is rounded up to 1% when it is above zero but truncates to 0. For example,
            // 50 MB used of 10 GB gives p = 0.005 and progress 0, which becomes 1 so non-zero
            // usage still shows on the bar.
            float p = ((float) usage) / total;
            int progress = (int) (100.0f * p);
            if (p > 0 && progress == 0) {
                progress = 1;
            }
            mSpaceProgress.setProgress(progress);

            // Both sizes are formatted in decimal units and placed into the user_center_space
            // string as used, then total.
            mSpaceView.setText(String.format(getString(R.string.user_center_space), FileUtils2.formatFileSizeDecimal(usage),FileUtils2.formatFileSizeDecimal(total)));
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_USAGE_UPDATE:
                updateSpaceViewImpl(msg);
                break;
        }
        // Returning true for every message means the Handler never falls back to its own
        // handleMessage.
        return true;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from the avatar screen started in onClick reloads the cache and
        // refreshes the name and avatar.
        if (REQUEST_CODE == requestCode
                && Activity.RESULT_OK == resultCode) {
            mBabyInfo = SdkServiceLocator.getBabyInfo().getCache();
            updateData();
        }
    }

    @Override
    public HashMap<String, String> getUTPageArgs() {
        return null;
    }

    public void showDelete() {
        // The buy tab never shows delete controls; it calls noDataDeleteGone, which sets the
        // status to STATUS_NO_DATA.
        if (mCurrentType == LEFT_TAB_BUY) {
            noDataDeleteGone();
        } else {
            if (mDeleteStatus == STATUS_NORMAL) {
                //普通状态
                //处理显示
                mDeleteImg.setVisibility(View.VISIBLE);
                mClearBtn.setVisibility(View.GONE);
                mCancelBtn.setVisibility(View.GONE);
            } else {
                //删除状态
                //处理显示
                mDeleteImg.setVisibility(View.GONE);
                // In delete mode the works tab shows only cancel. Clear keeps its earlier
                // visibility, which is GONE after the normal-state branch.
                if(mCurrentType != LEFT_TAB_WORKS){
                    mClearBtn.setVisibility(View.VISIBLE);
                }
                mCancelBtn.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Sets STATUS_NO_DATA and hides all three controls. A later showDelete with this status takes
     * the delete-mode branch, because it checks only for STATUS_NORMAL.
     */
    public  void noDataDeleteGone(){
        //无数据
        mDeleteStatus = STATUS_NO_DATA;
        //无数据时，没有所有的操作按钮
        mDeleteImg.setVisibility(View.GONE);
        mClearBtn.setVisibility(View.GONE);
        mCancelBtn.setVisibility(View.GONE);
    }

    /**
     * Delivered on the main thread, so the header views can be updated directly from the refreshed
     * cache.
     */
    @Subscribe(eventType = "kubus://child/notification/baby_info_change", threadMode = ThreadMode.MAIN)
    public void onBabyInfoChange(Event event) {
        mBabyInfo = SdkServiceLocator.getBabyInfo().getCache();
        updateData();
    }

    @Override
    protected void onDestroy() {
        // Clearing the handler stops a pending storage task from posting. The unregister pairs
        // with the register in initData.
        super.onDestroy();
        mHandler = null;
        EventBusManager.getInstance().getEventBus().unregister(this);
    }

    @NonNull
    @Override
    public String getUTPageName() {
        // The same page name that forms the suffix of getUTPageSPM.
        return "Page_Xkid_userCenter";
    }
}
