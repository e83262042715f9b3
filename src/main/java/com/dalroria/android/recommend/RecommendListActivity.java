/*
 * Shows a two-tab recommend list, show and book. Each tab has its own RecommendListCommonFragment,
 * kept under a tag in the fragment manager and swapped by hide and show rather than replaced. A
 * tab click plays a click animation and then calls switchFragment with the tab's type, which
 * updates tab selection and creates or reuses the fragment. A delete mode, held in mDeleteStatus,
 * swaps the delete icon for clear and cancel buttons and disables both tabs. Each button press is
 * reported to PageDeleteNotifier with the current tab type.
 */
package com.dalroria.android.recommend;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.module.common.usercenter.PageDeleteNotifier;
import com.yc.sdk.base.activity.ChildBaseActivity;
import com.yc.sdk.base.fragment.ChildOneFragment;
import com.yc.sdk.business.service.IUTBase;
import com.yc.sdk.screen.core.NotchProperty;
import com.yc.sdk.util.ClickAnimator;
import com.yc.sdk.widget.ChildTextView;
import com.dalroria.android.R;
import com.dalroria.android.parent.component.ParentTabComponent;
import com.dalroria.android.parent.dto.TabDTO;

import java.util.HashMap;

public class RecommendListActivity extends ChildBaseActivity implements View.OnClickListener {
    /**
     * When AndroidInstantRuntime reports support for a method's id, that method hands its
     * arguments to this dispatcher and skips its own body.
     */
    private static transient IpChange $ipChange = null;
    public static final String EXTRAS_CURRENT_TAB = "current_tab";
    /**
     * Values of mDeleteStatus: 1 while browsing and 2 while in delete mode.
     */
    public static final int STATUS_DELETE = 2;
    public static final int STATUS_NORMAL = 1;
    /**
     * Fragment tags. createFragment looks fragments up by these, so fragments restored with the
     * activity are reused rather than duplicated.
     */
    static final String TAG_BOOK = "book";
    static final String TAG_SHOW = "show";
    /**
     * Tab types. They match the types set on the two TabDTOs and the EXTRAS_CURRENT_TAB argument
     * given to each fragment.
     */
    public static final int TYPE_BOOK = 2;
    public static final int TYPE_SHOW = 1;
    public static final int TYPE_UNKNOWN = -1;
    private ChildTextView mCancelBtn;
    private ChildTextView mClearBtn;
    private ChildOneFragment mCurrentFragment;
    private ImageView mDeleteImg;
    private View mTabBook;
    private View mTabShow;
    /**
     * Tab opened by initViews; 1 selects the show tab.
     */
    private int mFirstTabType = 1;
    /**
     * Starts at -1 so that no tab counts as selected until the first switchFragment.
     */
    private int mCurrentType = -1;
    /**
     * Read by showDelete to choose the layout. onClick sets it to 2 on delete and back to 1 on
     * cancel.
     */
    public int mDeleteStatus = 1;

    @Override
    protected void onCreate(Bundle bundle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24879")) {
            ipChange.ipc$dispatch("24879", new Object[]{this, bundle});
            return;
        }
        super.onCreate(bundle);
        // Views are looked up in initViews, so setContentView must come before it.
        this.pageFrame.setFrameEnabled(true);
        setContentView(R.layout.activity_recommend_list);
        initViews();
    }

    /**
     * Wires the three delete-mode controls to this activity's onClick, builds both tabs, hides the
     * delete icon and opens the first tab. The pageFrame state is set only after the fragment is
     * chosen.
     */
    private void initViews() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24870")) {
            ipChange.ipc$dispatch("24870", new Object[]{this});
            return;
        }
        this.mDeleteImg = (ImageView) findById(R.id.child_bl_delete);
        this.mCancelBtn = (ChildTextView) findById(R.id.child_bl_cancel);
        this.mClearBtn = (ChildTextView) findById(R.id.child_bl_clear);
        this.mDeleteImg.setOnClickListener(this);
        this.mCancelBtn.setOnClickListener(this);
        this.mClearBtn.setOnClickListener(this);
        this.mTabShow = findById(R.id.tab1);
        this.mTabBook = findById(R.id.tab2);
        adapterNotchScreen(findById(R.id.content_container));
        // The show tab gets type 1 and the book tab gets type 2. These types drive switchFragment
        // and tab selection.
        TabDTO tabDTO = new TabDTO(R.drawable.left_tab_video_selector, R.drawable.child_search_ic_video, getText(R.string.black_list_tab_show).toString());
        tabDTO.setType(1);
        setTab(this.mTabShow, tabDTO);
        TabDTO tabDTO2 = new TabDTO(R.drawable.left_tab_book_selector, R.drawable.child_search_ic_book, getText(R.string.black_list_tab_book).toString());
        tabDTO2.setType(2);
        setTab(this.mTabBook, tabDTO2);
        this.mDeleteImg.setVisibility(View.GONE);
        switchFragment(this.mFirstTabType);
        this.pageFrame.setState(3);
    }

    @Override
    public void onNotchPropertyCallback(NotchProperty notchProperty) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24882")) {
            ipChange.ipc$dispatch("24882", new Object[]{this, notchProperty});
            return;
        }
        super.onNotchPropertyCallback(notchProperty);
        // Reapplies the notch adaptation to the content container each time a notch property is
        // reported.
        adapterNotchScreen(findViewById(R.id.content_container));
    }

    /**
     * Creates a ParentTabComponent once per view and keeps it as the view's tag, so repeated calls
     * rebind the same component. Other methods read the tag back to find the tab type. Selection
     * is taken from mCurrentType, which is still -1 during initViews, so no tab is selected until
     * switchFragment runs.
     */
    private void setTab(View view, TabDTO tabDTO) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24886")) {
            ipChange.ipc$dispatch("24886", new Object[]{this, view, tabDTO});
            return;
        }
        view.setVisibility(View.VISIBLE);
        if (view.getTag() == null) {
            ParentTabComponent parentTabComponent = new ParentTabComponent(view);
            parentTabComponent.afterViewCreated();
            view.setTag(parentTabComponent);
        }
        ParentTabComponent parentTabComponent2 = (ParentTabComponent) view.getTag();
        parentTabComponent2.bindView(tabDTO, null);
        parentTabComponent2.setSelected(this.mCurrentType == tabDTO.getType());
        view.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange clickChange = $ipChange;
                if (AndroidInstantRuntime.support(clickChange, "24832")) {
                    clickChange.ipc$dispatch("24832", new Object[]{this, v});
                    return;
                }
                ClickAnimator.playClickAnimation(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange runChange = $ipChange;
                        if (AndroidInstantRuntime.support(runChange, "25017")) {
                            runChange.ipc$dispatch("25017", new Object[]{this});
                            return;
                        }
                        // The tag check skips views whose tag is not a tab component. The tab type
                        // read from the tag picks the fragment once the animation ends.
                        if (v.getTag() instanceof ParentTabComponent) {
                            RecommendListActivity.this.switchFragment(((ParentTabComponent) v.getTag()).getTabDTO().getType());
                        }
                    }
                }, v);
            }
        });
    }

    /**
     * Returns early when that tab is already current, so repeated taps do nothing. Any type other
     * than 1 or 2 still sets mCurrentType and clears both tab selections, but no fragment is
     * created or shown.
     */
    void switchFragment(int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24893")) {
            ipChange.ipc$dispatch("24893", new Object[]{this, i});
            return;
        }
        if (this.mCurrentFragment != null && i == this.mCurrentType) {
            return;
        }
        // mCurrentType is set before updateTabUI so that the selection reflects the new tab.
        this.mCurrentType = i;
        updateTabUI();
        ChildOneFragment childFragment = null;
        if (i != 1) {
            if (i == 2) {
                childFragment = createFragment(TAG_BOOK);
            }
        } else {
            childFragment = createFragment(TAG_SHOW);
        }
        if (childFragment != null) {
            switchFragment(childFragment);
        }
    }

    /**
     * Returns false when the fragment is already current. The first call hides the other tab's
     * fragment if one was restored with the activity.
     * commitAllowingStateLoss lets this run after state is saved, at the cost of losing the
     * transaction if the activity is restored.
     */
    private boolean switchFragment(ChildOneFragment childOneFragment) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24896")) {
            return (Boolean) ipChange.ipc$dispatch("24896", new Object[]{this, childOneFragment});
        } else if (this.mCurrentFragment == childOneFragment) {
            return false;
        } else {
            if (this.mCurrentFragment == null) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                for (String tag : new String[]{TAG_SHOW, TAG_BOOK}) {
                    Fragment restored = getSupportFragmentManager().findFragmentByTag(tag);
                    // The target itself is skipped so it is not hidden and shown in the same
                    // transaction.
                    if (restored != null && restored != childOneFragment) {
                        transaction.hide(restored);
                    }
                }
                transaction.show(childOneFragment).commitAllowingStateLoss();
            } else {
                getSupportFragmentManager().beginTransaction().hide(this.mCurrentFragment).show(childOneFragment).commitAllowingStateLoss();
            }
            // Recorded after the commit, so the next switch hides this fragment.
            this.mCurrentFragment = childOneFragment;
            return true;
        }
    }

    /**
     * Reuses the fragment found under tag; otherwise it builds a new one whose EXTRAS_CURRENT_TAB
     * argument is 1 for "show" and 2 for "book". A fragment not yet added is added to
     * R.id.container under the tag in its own commit, issued before switchFragment commits the
     * show.
     */
    private ChildOneFragment createFragment(String tag) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24854")) {
            return (ChildOneFragment) ipChange.ipc$dispatch("24854", new Object[]{this, tag});
        }
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction beginTransaction = supportFragmentManager.beginTransaction();
        ChildOneFragment childOneFragment = (ChildOneFragment) supportFragmentManager.findFragmentByTag(tag);
        if (childOneFragment == null) {
            childOneFragment = new RecommendListCommonFragment();
            Bundle bundle = new Bundle();
            // c records which tag matched: 0 for show, 1 for book and 65535 for neither. Each hash
            // test is paired with equals, so only an exact tag matches. An unmatched tag leaves
            // the bundle empty.
            char c = 65535;
            int hashCode = tag.hashCode();
            if (hashCode != 3029737) {
                if (hashCode == 3529469 && tag.equals(TAG_SHOW)) {
                    c = 0;
                }
            } else if (tag.equals(TAG_BOOK)) {
                c = 1;
            }
            if (c == 0) {
                bundle.putInt(EXTRAS_CURRENT_TAB, 1);
            } else if (c == 1) {
                bundle.putInt(EXTRAS_CURRENT_TAB, 2);
            }
            childOneFragment.setArguments(bundle);
        }
        // Adding only when not yet added keeps a reused fragment from being added a second time.
        if (!childOneFragment.isAdded()) {
            beginTransaction.add(R.id.container, childOneFragment, tag).commitAllowingStateLoss();
        }
        return childOneFragment;
    }

    /**
     * Re-enables both tabs and marks as selected only the tab whose type equals mCurrentType,
     * undoing updateUIByUnEnable.
     */
    private void updateTabUI() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24898")) {
            ipChange.ipc$dispatch("24898", new Object[]{this});
            return;
        }
        this.mTabShow.setEnabled(true);
        this.mTabBook.setEnabled(true);
        if (this.mTabShow.getTag() instanceof ParentTabComponent) {
            ParentTabComponent parentTabComponent = (ParentTabComponent) this.mTabShow.getTag();
            boolean selected = true;
            if (((ParentTabComponent) this.mTabShow.getTag()).getTabDTO().getType() != this.mCurrentType) {
                selected = false;
            }
            parentTabComponent.setSelected(selected);
        }
        if (this.mTabBook.getTag() instanceof ParentTabComponent) {
            ((ParentTabComponent) this.mTabBook.getTag()).setSelected(((ParentTabComponent) this.mTabBook.getTag()).getTabDTO().getType() == this.mCurrentType);
        }
    }

    /**
     * Disables both tabs for delete mode. setEnable receives whether each tab is the current one,
     * along with that tab's disabled drawable.
     */
    private void updateUIByUnEnable() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24901")) {
            ipChange.ipc$dispatch("24901", new Object[]{this});
            return;
        }
        this.mTabShow.setEnabled(false);
        this.mTabBook.setEnabled(false);
        if (this.mTabShow.getTag() instanceof ParentTabComponent) {
            ((ParentTabComponent) this.mTabShow.getTag()).setEnable(false, ((ParentTabComponent) this.mTabShow.getTag()).getTabDTO().getType() == this.mCurrentType, R.drawable.left_tab_video_dis);
        }
        if (this.mTabBook.getTag() instanceof ParentTabComponent) {
            ((ParentTabComponent) this.mTabBook.getTag()).setEnable(false, ((ParentTabComponent) this.mTabBook.getTag()).getTabDTO().getType() == this.mCurrentType, R.drawable.left_tab_book_dis);
        }
    }

    /**
     * Chooses the layout from mDeleteStatus. A value of 1 shows only the delete icon, with tabs
     * enabled. Any other value hides the icon, shows clear and cancel, and disables the tabs.
     */
    void showDelete() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24891")) {
            ipChange.ipc$dispatch("24891", new Object[]{this});
            return;
        }
        if (this.mDeleteStatus == 1) {
            updateTabUI();
            this.mDeleteImg.setVisibility(View.VISIBLE);
            this.mClearBtn.setVisibility(View.GONE);
            this.mCancelBtn.setVisibility(View.GONE);
            return;
        }
        updateUIByUnEnable();
        this.mDeleteImg.setVisibility(View.GONE);
        this.mClearBtn.setVisibility(View.VISIBLE);
        this.mCancelBtn.setVisibility(View.VISIBLE);
    }

    /**
     * Hides all three delete controls without changing mDeleteStatus or the tabs.
     */
    void noDataDeleteGone() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24873")) {
            ipChange.ipc$dispatch("24873", new Object[]{this});
            return;
        }
        this.mDeleteImg.setVisibility(View.GONE);
        this.mClearBtn.setVisibility(View.GONE);
        this.mCancelBtn.setVisibility(View.GONE);
    }

    @Override
    @NonNull
    public String getUTPageSPM() {
        IpChange ipChange = $ipChange;
        // The test is reversed compared with the other methods: the fixed SPM is returned when no
        // dispatch is supported, and otherwise the dispatcher answers.
        if (!AndroidInstantRuntime.support(ipChange, "24867")) {
            return IUTBase.SITE + ".Page_Xkid_Parent_Recommend";
        }
        return (String) ipChange.ipc$dispatch("24867", new Object[]{this});
    }

    @Override
    public void onClick(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24876")) {
            ipChange.ipc$dispatch("24876", new Object[]{this, view});
            return;
        }
        // Clear only notifies and leaves the mode as it is. Cancel and delete set mDeleteStatus
        // before showDelete, which reads it. Each notification carries 0 and the current tab type.
        if (view == this.mClearBtn) {
            PageDeleteNotifier.getInstance().notifyClearClick(0, this.mCurrentType);
        } else if (view == this.mCancelBtn) {
            this.mDeleteStatus = 1;
            showDelete();
            PageDeleteNotifier.getInstance().notifyCancelClick(0, this.mCurrentType);
        } else if (view == this.mDeleteImg) {
            this.mDeleteStatus = 2;
            showDelete();
            PageDeleteNotifier.getInstance().notifyDeleteClick(0, this.mCurrentType);
        }
    }

    @Override
    public HashMap<String, String> getUTPageArgs() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24862")) {
            return (HashMap) ipChange.ipc$dispatch("24862", new Object[]{this});
        }
        // No extra page arguments are given.
        return null;
    }

    @Override
    @NonNull
    public String getUTPageName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24864")) {
            return (String) ipChange.ipc$dispatch("24864", new Object[]{this});
        }
        return "Page_Xkid_Parent_Recommend";
    }
}
