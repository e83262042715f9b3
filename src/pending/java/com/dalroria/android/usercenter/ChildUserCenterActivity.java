/*
 * Shows the child user center: a profile header with name and avatar, and four left-hand tabs
 * (history, collection, cache, purchased), each backed by a ChildUserCenterTabFragment. It also
 * holds a storage bar shown only on the cache tab, plus delete, clear and cancel buttons driven by
 * editMode. onCreate parses the launch URI into selectedTab and pendingTopTab before initViews
 * binds the tabs and opens the selected one, so those two calls must stay in that order. Storage
 * usage is measured on a worker thread and delivered back through mHandler, which onDestroy nulls
 * so late results are dropped. Profile changes arrive through an event bus subscription registered
 * in parseIntentArgs and removed in onDestroy, and through the avatar editor's activity result.
 */
package com.dalroria.android.usercenter;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.framework.thread.ThreadPoolManager;
import com.yc.foundation.util.FileUtil;
import com.yc.sdk.ChildSdkManager;
import com.yc.sdk.base.EventBusManager;
import com.yc.sdk.base.activity.ChildBaseActivity;
import com.yc.sdk.business.babyinfo.BabyInfo;
import com.yc.sdk.business.track.TrackService;
import com.yc.sdk.widget.ChildTextView;
import com.youku.child.base.home.fragment.ChildBasePageFragment;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.pbplayer.base.download.DownloadStorageUtil;
import com.dalroria.android.R;
import com.dalroria.android.management.avatar.AvatarEditActivity;
import com.dalroria.android.parent.component.ParentTabComponent;
import com.dalroria.android.parent.dto.TabDTO;
import com.dalroria.android.widget.AvatarView;

import java.util.HashMap;

public class ChildUserCenterActivity extends ChildBaseActivity implements Handler.Callback,
        View.OnClickListener {
    /**
     * Indexed by tab type minus one, so tab types must stay within 1 to 4; type 3, for example,
     * maps to the download entry.
     */
    public static final String[] PAGE_NAMES = {
            "Page_Xkid_userCenter_history",
            "Page_Xkid_userCenter_collection",
            "Page_Xkid_userCenter_download",
            "Page_Xkid_userCenter_purchased"
    };
    /**
     * The what value of the worker-thread message that carries the storage pair to handleMessage.
     */
    private static final int MSG_CACHE_SPACE = 1001;

    /**
     * 1 is normal mode, with the delete button shown; 2 is edit mode, with clear and cancel shown.
     * updateActionButtons reads this value.
     */
    public int editMode = 1;
    /**
     * Tab type 1 to 4 (history, collection, cache, buy). It defaults to history and can be
     * overridden by the launch URI.
     */
    private int selectedTab = 1;
    /**
     * findOrCreateFragment passes this as "top_tab" to the next fragment it creates and then
     * resets it to 0, so only the first newly created fragment receives the URI value.
     */
    private int pendingTopTab = 0;

    /**
     * Bound to this activity's handleMessage callback; onDestroy sets it to null so a late storage
     * result is not posted.
     */
    private Handler mHandler = new Handler(this);

    private ChildTextView clearButton;
    private ChildTextView cancelButton;
    private ImageView deleteButton;

    private ChildTextView userNameView;
    private AvatarView avatarView;
    private ChildTextView spaceContentView;
    private ProgressBar spaceProgress;
    private View tab1View;
    private View tab2View;
    private View tab3View;
    private View tab4View;

    /**
     * The fragment currently shown in R.id.container; it stays null until the first switchTab.
     */
    private ChildBasePageFragment currentFragment;
    private BabyInfo babyInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageStateView.setImmersive(true);
        setContentView(R.layout.activity_child_user_center);
        parseIntentArgs();
        initViews();
    }

    private void initViews() {
        clearButton = (ChildTextView) findById(R.id.clear);
        cancelButton = (ChildTextView) findById(R.id.cancel);
        deleteButton = (ImageView) findById(R.id.child_uc_delete);
        userNameView = (ChildTextView) findById(R.id.child_uc_user_name);
        avatarView = (AvatarView) findById(R.id.child_uc_avater);
        spaceContentView = (ChildTextView) findById(R.id.child_uc_space_content);
        spaceProgress = (ProgressBar) findById(R.id.child_uc_space);
        tab1View = findById(R.id.tab1);
        tab2View = findById(R.id.tab2);
        tab3View = findById(R.id.tab3);
        tab4View = findById(R.id.tab4);

        // The delete button starts hidden and appears only once updateActionButtons runs in normal
        // mode on a tab other than 4.
        deleteButton.setVisibility(View.GONE);
        clearButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        userNameView.setOnClickListener(this);
        avatarView.setOnClickListener(this);

        //初始化左侧标签
        TabDTO tab = new TabDTO(R.drawable.user_center_left_tab_bg, R.drawable.child_uc_history_press,
                getText(R.string.child_user_center_tab_history).toString());
        // Each tab's type also serves as its PAGE_NAMES index plus one and as the value switchTab
        // compares against selectedTab.
        tab.setType(1);
        bindTab(tab1View, tab);

        tab = new TabDTO(R.drawable.user_center_left_tab_bg, R.drawable.child_uc_collect_press,
                getText(R.string.child_user_center_tab_collection).toString());
        tab.setType(2);
        bindTab(tab2View, tab);

        tab = new TabDTO(R.drawable.user_center_left_tab_bg, R.drawable.child_uc_download_press,
                getText(R.string.child_user_center_tab_cache).toString());
        tab.setType(3);
        bindTab(tab3View, tab);

        tab = new TabDTO(R.drawable.user_center_left_tab_bg, R.drawable.child_uc_buy_press,
                getText(R.string.child_user_center_tab_buy).toString());
        tab.setType(4);
        bindTab(tab4View, tab);
        // On this first call currentFragment is null, so switchTab shows the selected tab's
        // fragment even though type equals selectedTab.
        switchTab(selectedTab);
        pageStateView.setState(3);

        // Must run after the views are found, since it writes to userNameView and avatarView.
        refreshBabyInfo();

        // Starts the asynchronous storage measurement; its result fills the bar even while the bar
        // is hidden.
        loadStorageUsage();
        // Shows the storage bar only if switchTab opened the cache tab.
        setSpaceVisible(3 == selectedTab);
    }

    void parseIntentArgs() {
        // Snapshot of the baby profile used by the header; it is reloaded after the avatar editor
        // returns and on the change event.
        babyInfo = ChildSdkManager.getInstance().getBabyInfo();
        // Registered here and unregistered in onDestroy; onBabyInfoChange only receives events
        // while registered.
        EventBusManager.getInstance().getEventBus().register(this);

        Uri data = getIntent().getData();
        if (null != data) {
            String tab = data.getQueryParameter("tab");
            String subTab = data.getQueryParameter("subTab");
            if (!TextUtils.isEmpty(tab)) {
                // Unknown tab values keep the default history tab.
                switch (tab) {
                    case "history":
                        selectedTab = 1;
                        break;
                    case "collection":
                        selectedTab = 2;
                        break;
                    case "cache":
                        selectedTab = 3;
                        break;
                    case "buy":
                        selectedTab = 4;
                        break;
                    default:
                        break;
                }
            }
            if (!TextUtils.isEmpty(subTab)) {
                // "show" selects top tab 0 and "picturebook" top tab 2; any other subTab leaves
                // pendingTopTab at 0.
                if (TextUtils.equals("show", subTab)) {
                    pendingTopTab = 0;
                } else if (TextUtils.equals("picturebook", subTab)) {
                    pendingTopTab = 2;
                }
            }
        }
    }

    void refreshBabyInfo() {
        // A missing profile is replaced by an empty one, so later field reads here and in onClick
        // find an object.
        if (null == babyInfo) {
            babyInfo = new BabyInfo();
        }
        if (TextUtils.isEmpty(babyInfo.name)) {
            // Falls back to the default child nickname when no name is set.
            userNameView.setText("小朋友");
        } else {
            userNameView.setText(babyInfo.name);
        }
        //加载头像
        if (babyInfo.isEmpty()) {
            // An empty profile gets the default avatar even if its avatar field holds a URL.
            updateDefaultAvatar();
        } else if (!TextUtils.isEmpty(babyInfo.avatar)) {
            avatarView.setIconUrl(babyInfo.avatar);
        } else {
            // A non-empty profile without an avatar URL also uses the default image.
            updateDefaultAvatar();
        }
    }

    void updateDefaultAvatar() {
        if (null != babyInfo) {
            // Picks the boy or girl default head by gender, and the robot head for any other or
            // unset gender or a null profile.
            if (BabyInfo.GENDER_BOY.equals(babyInfo.gender)) {
                avatarView.setIconDrawable(ContextCompat.getDrawable(this, R.drawable.child_default_head_boy_small));
            } else {
                if (BabyInfo.GENDER_GIRL.equals(babyInfo.gender)) {
                    avatarView.setIconDrawable(ContextCompat.getDrawable(this, R.drawable.child_default_head_girl_small));
                } else {
                    avatarView.setIconDrawable(ContextCompat.getDrawable(this, R.drawable.child_default_robot_head_small));
                }
            }
        } else {
            avatarView.setIconDrawable(ContextCompat.getDrawable(this, R.drawable.child_default_robot_head_small));
        }
    }

    private void bindTab(View view, final TabDTO tab) {
        view.setVisibility(View.VISIBLE);
        // The ParentTabComponent is created once per view and cached in its tag, so rebinding the
        // same view reuses it.
        if (null == view.getTag()) {
            ParentTabComponent tabComponent = new ParentTabComponent(view);
            tabComponent.afterViewCreated();
            view.setTag(tabComponent);
        }
        ParentTabComponent tabComponent = (ParentTabComponent) view.getTag();
        tabComponent.bindView(tab, null);
        // Selection is set from selectedTab only at bind time; later changes go through
        // updateTabSelection.
        tabComponent.setSelected(selectedTab == tab.getType());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The tracking and tab switch run only when the click animation ends, not on the
                // tap itself.
                playClickAnimation(new Runnable() {
                    @Override
                    public void run() {
                        if (v.getTag() instanceof ParentTabComponent) {
                            HashMap<String, String> params = new HashMap<>();

                            // For type 2 this builds TrackService.SITE +
                            // ".Page_Xkid_userCenter.Page_Xkid_userCenter_collection;".
                            String spm = getUTPageSPM() + "." + PAGE_NAMES[tab.getType() - 1] + ";";

                            params.put("spm", spm);
                            ServiceManager.getService(TrackService.class)
                                    .trackClick(PAGE_NAMES[tab.getType() - 1], "Click_tab", params);

                            // Reads the type from the component in the view's tag, which holds the
                            // TabDTO last bound to that view.
                            switchTab(((ParentTabComponent) v.getTag()).getTabDTO().getType());
                        }
                    }
                }, v);
            }
        });
    }

    void playClickAnimation(final Runnable action, View view) {
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.child_card_click);
        // An overshoot tension of 1 makes the animation pass its end value slightly before
        // settling.
        anim.setInterpolator(new OvershootInterpolator(1));
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // With a null action the animation only plays.
                if (null != action) {
                    action.run();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(anim);
    }

    void switchTab(int type) {
        // Tapping the tab that is already showing does nothing once a fragment exists.
        if (null == currentFragment || type != selectedTab) {
            selectedTab = type;
            updateTabSelection();
            ChildBasePageFragment fragment = null;
            // Types outside 1 to 4 update the selection but leave the current fragment in place.
            switch (type) {
                case 1:
                    fragment = findOrCreateFragment("history");
                    break;
                case 2:
                    fragment = findOrCreateFragment("collection");
                    break;
                case 3:
                    fragment = findOrCreateFragment("cache");
                    break;
                case 4:
                    fragment = findOrCreateFragment("buy");
                    break;
            }
            if (null != fragment) {
                showFragment(fragment);
            }
        }
    }

    private boolean showFragment(ChildBasePageFragment fragment) {
        // Returns false without starting a transaction when the fragment is already showing.
        if (currentFragment == fragment) {
            return false;
        }

        if (null == currentFragment) {
            // The first show has no previous fragment to hide.
            getSupportFragmentManager().beginTransaction()
                    .show(fragment)
                    .commitAllowingStateLoss();
        } else {
            // Hiding instead of removing keeps each tab fragment alive with its state while
            // another tab is shown; commitAllowingStateLoss lets the switch commit even after
            // state has been saved.
            getSupportFragmentManager().beginTransaction()
                    .hide(currentFragment)
                    .show(fragment)
                    .commitAllowingStateLoss();
        }

        currentFragment = fragment;

        return true;
    }

    private ChildBasePageFragment findOrCreateFragment(String tabName) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction trans = fm.beginTransaction();
        // Looking up by tab name reuses a fragment the FragmentManager already holds, such as one
        // restored after recreation, so no new arguments are built for it.
        ChildBasePageFragment fragment = (ChildBasePageFragment) fm.findFragmentByTag(tabName);
        if (null == fragment) {
            fragment = new ChildUserCenterTabFragment();
            Bundle args = new Bundle();
            switch (tabName) {
                case "history":
                    // left_tab uses the same 1 to 4 numbering as the tab types.
                    args.putInt("left_tab", 1);
                    break;
                case "collection":
                    args.putInt("left_tab", 2);
                    break;
                case "cache":
                    args.putInt("left_tab", 3);
                    break;
                case "buy":
                    args.putInt("left_tab", 4);
                    break;
            }
            args.putInt("top_tab", pendingTopTab);
            pendingTopTab = 0;
            fragment.setArguments(args);
        }
        // The add is committed in its own transaction before showFragment's show transaction, so
        // each fragment is added to R.id.container once and afterwards only hidden or shown.
        if (!fragment.isAdded()) {
            trans.add(R.id.container, fragment, tabName).commitAllowingStateLoss();
        }
        return fragment;
    }

    private void updateTabSelection() {
        // Each tab view is checked for its component; the selected one also sets the storage bar,
        // which is shown only for the cache tab (type 3).
        if (tab1View.getTag() instanceof ParentTabComponent) {
            int type = ((ParentTabComponent) tab1View.getTag()).getTabDTO().getType();
            if (type == selectedTab) {
                setSpaceVisible(false);
            }
            ((ParentTabComponent) tab1View.getTag()).setSelected(type == selectedTab);
        }
        if (tab2View.getTag() instanceof ParentTabComponent) {
            int type = ((ParentTabComponent) tab2View.getTag()).getTabDTO().getType();
            if (type == selectedTab) {
                setSpaceVisible(false);
            }
            ((ParentTabComponent) tab2View.getTag()).setSelected(type == selectedTab);
        }
        if (tab3View.getTag() instanceof ParentTabComponent) {
            int type = ((ParentTabComponent) tab3View.getTag()).getTabDTO().getType();
            if (type == selectedTab) {
                setSpaceVisible(true);
            }
            ((ParentTabComponent) tab3View.getTag()).setSelected(type == selectedTab);
        }
        if (tab4View.getTag() instanceof ParentTabComponent) {
            int type = ((ParentTabComponent) tab4View.getTag()).getTabDTO().getType();
            if (type == selectedTab) {
                setSpaceVisible(false);
            }
            ((ParentTabComponent) tab4View.getTag()).setSelected(type == selectedTab);
        }

        // Switching tabs leaves edit mode and refreshes the buttons; in normal mode the buttons
        // are not touched here.
        if (2 == editMode) {
            editMode = 1;
            updateActionButtons();
        }
    }

    @NonNull
    @Override
    public String getUTPageName() {
        return "Page_Xkid_userCenter";
    }

    @Override
    public HashMap<String, String> getUTPageArgs() {
        return null;
    }

    @NonNull
    @Override
    public String getUTPageSPM() {
        return TrackService.SITE + ".Page_Xkid_userCenter";
    }

    @Override
    public HashMap<String, String> getExtraParams() {
        return null;
    }

    @Override
    public void onClick(View v) {
        // Tapping either the avatar or the name opens the avatar editor with request code 1001,
        // which onActivityResult handles.
        if (v == avatarView || v == userNameView) {
            Intent intent = new Intent(this, AvatarEditActivity.class);
            // babyInfo is non-null here, because every assignment to it is followed by
            // refreshBabyInfo, which replaces null with an empty profile.
            intent.putExtra("current_avatar", babyInfo.avatar);
            if (TextUtils.isEmpty(babyInfo.name)) {
                // Same fallback nickname as the header, so the editor starts with what is
                // displayed.
                intent.putExtra("current_nickname", "小朋友");
            } else {
                intent.putExtra("current_nickname", babyInfo.name);
            }
            startActivityForResult(intent, 1001);
        } else if (v == clearButton) {
            // Only records the click through UserCenterTracker for the current tab.
            UserCenterTracker.getInstance().onClearClick(selectedTab);
        } else if (v == cancelButton) {
            editMode = 1;
            updateActionButtons();
            UserCenterTracker.getInstance().onCancelClick(selectedTab);
        } else if (v == deleteButton) {
            // Delete enters edit mode, which swaps the delete button for clear and cancel.
            editMode = 2;
            updateActionButtons();
            UserCenterTracker.getInstance().onDeleteClick(selectedTab);
        }
    }

    void setSpaceVisible(boolean visible) {
        if (visible) {
            spaceProgress.setVisibility(View.VISIBLE);
            spaceContentView.setVisibility(View.VISIBLE);
        } else {
            spaceProgress.setVisibility(View.GONE);
            spaceContentView.setVisibility(View.GONE);
        }
    }

    void loadStorageUsage() {
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread; the pair holds total then available space, the order
                // updateStorageProgress reads them in.
                Pair<Long, Long> pairValue = DownloadStorageUtil.getStorageSpace(DownloadStorageUtil.getDownloadDir());

                // The field is read once into a local, so onDestroy nulling it between the check
                // and the send cannot affect this call.
                Handler handler = mHandler;
                if (null != handler) {
                    Message msg = handler.obtainMessage();
                    msg.what = MSG_CACHE_SPACE;
                    msg.obj = pairValue;
                    handler.sendMessage(msg);
                }
            }
        });
    }

    void updateStorageProgress(Message msg) {
        // Ignores messages without a Pair and results that arrive while the activity is finishing.
        if (msg.obj instanceof Pair && !isFinishing()) {
            Pair<Long, Long> pairValue = (Pair<Long, Long>) msg.obj;
            long totalSpace = pairValue.first;
            long availableSpace = pairValue.second;

            // With 16 of 64 available, scale is 0.25 and progress is 25. With 0.1 of 64, scale is
            // about 0.0016, progress truncates to 0 and is raised to 1 so a non-zero free space
            // still shows on the bar.
            float scale = (float) availableSpace / totalSpace;
            int progress = (int) (100 * scale);
            if (scale > 0 && progress == 0) {
                progress = 1;
            }
            spaceProgress.setProgress(progress);
            // The label fills the user_center_space format with the available and total sizes
            // formatted by FileUtil.formatSize.
            spaceContentView.setText(String.format(getString(R.string.user_center_space), FileUtil.formatSize(availableSpace), FileUtil.formatSize(totalSpace)));
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_CACHE_SPACE:
                updateStorageProgress(msg);
                break;
        }
        // Reports every message as handled, including unknown what values.
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the avatar editor reloads the profile; cancelling keeps
        // the current header.
        if (1001 == requestCode && RESULT_OK == resultCode) {
            babyInfo = ChildSdkManager.getInstance().getBabyInfo();
            refreshBabyInfo();
        }
    }

    void updateActionButtons() {
        // The purchased tab (type 4) never shows action buttons, whatever editMode is.
        if (selectedTab == 4) {
            hideActionButtons();
        } else if (editMode == 1) {
            deleteButton.setVisibility(View.VISIBLE);
            clearButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
        } else {
            deleteButton.setVisibility(View.GONE);
            clearButton.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.VISIBLE);
        }
    }

    void hideActionButtons() {
        deleteButton.setVisibility(View.GONE);
        clearButton.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);
    }

    @Subscribe(eventType = "kubus://child/notification/baby_info_change")
    public void onBabyInfoChange(Event event) {
        // Reloads the profile from ChildSdkManager whenever the baby info change event is posted.
        babyInfo = ChildSdkManager.getInstance().getBabyInfo();
        refreshBabyInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // With the handler nulled, a worker thread still measuring storage skips posting its
        // result to this destroyed activity.
        mHandler = null;
        EventBusManager.getInstance().getEventBus().unregister(this);
    }
}
