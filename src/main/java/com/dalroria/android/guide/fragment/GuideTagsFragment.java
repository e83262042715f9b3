/*
 * Shows the interest-tag page of the guide. Tags built from the birth value in the activity's
 * mBabyInfo are laid out as TagItemView rows in tagContainer, and the next button is enabled
 * whenever at least one tag is selected. Each tag's click listener recomputes the selection
 * through collectSelectedTagId and, once the page has been visible, asks the activity to fire a
 * star in that tag's colour. onNextClick sends the selected ids to TagManager, stores the
 * guide-popup preference as true and finishes the activity through finishAsCode. tagViewList is
 * the shared record of created views that both the selection and the submission read.
 */
package com.dalroria.android.guide.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.util.ListUtil;
import com.yc.foundation.util.Logger2;
import com.yc.sdk.business.AppPreferences;
import com.dalroria.android.R;
import com.dalroria.android.guide.NewGuideActivity;
import com.dalroria.android.guide.data.TagItem;
import com.dalroria.android.guide.helper.InterestTagHelper;
import com.dalroria.android.guide.widget.TagItemView;
import com.dalroria.android.manager.TagManager;

import java.util.ArrayList;
import java.util.List;

public class GuideTagsFragment extends GuideBaseFragment {
    // Runtime patch hook; when set, calls are redirected through it
    private static transient IpChange $ipChange;
    private static final String TAG = "GuideTagsFragment";
    /**
     * type becomes TYPE_12 when buildTags returns exactly 12 tags and TYPE_8 for exactly 8; any
     * other size leaves it as it was.
     */
    private static final int TYPE_12 = 2;
    private static final int TYPE_8 = 1;
    protected View mRootView;
    private LinearLayout tagContainer;
    /**
     * Tag models in display order; tagViewList gets one view per model, added in the same order,
     * so the two lists share indexes.
     */
    private List<TagItem> tagModelList;
    private int type;
    private List<TagItemView> tagViewList = new ArrayList();
    /**
     * Becomes true on the first visible hint, and this class never sets it back to false.
     */
    public boolean mUserVisible = false;

    public static GuideTagsFragment newInstance(NewGuideActivity newGuideActivity) {
        // Same forwarding check as in every method of this class: a supported key sends the call
        // to ipc$dispatch instead of the body.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23608")) {
            return (GuideTagsFragment) ipChange.ipc$dispatch("23608", new Object[]{newGuideActivity});
        }
        // Binding the activity here makes mActivity available before onViewCreated reads it.
        GuideTagsFragment guideTagsFragment = new GuideTagsFragment();
        guideTagsFragment.ensureActivity(newGuideActivity);
        return guideTagsFragment;
    }

    @Override
    public void ensureActivity(NewGuideActivity newGuideActivity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23595")) {
            ipChange.ipc$dispatch("23595", new Object[]{this, newGuideActivity});
            return;
        }
        // Delegates the binding to the base class, then logs the activity that was bound.
        super.ensureActivity(newGuideActivity);
        Logger2.debug(TAG, "ensureActivity mActivity=" + this.mActivity);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23611")) {
            return (View) ipChange.ipc$dispatch("23611", new Object[]{this, layoutInflater, viewGroup, bundle});
        }
        // The layout comes from getLayoutRes; tag rows are added to it later, in onViewCreated.
        this.mRootView = layoutInflater.inflate(getLayoutRes(), viewGroup, false);
        return this.mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23615")) {
            ipChange.ipc$dispatch("23615", new Object[]{this, view, bundle});
            return;
        }
        super.onViewCreated(view, bundle);
        this.tagContainer = (LinearLayout) view.findViewById(R.id.child_tag_container);
        // Falls back to the hosting activity when nothing was bound through ensureActivity. The
        // cast assumes the host is a NewGuideActivity, and initByBirth dereferences mActivity
        // right after.
        if (this.mActivity == null) {
            this.mActivity = (NewGuideActivity) getActivity();
        }
        Logger2.error(TAG, "getActivity " + getActivity());
        initByBirth();
    }

    private void initByBirth() {
        IpChange ipChange = $ipChange;
        int rowItemCount = 0;
        if (AndroidInstantRuntime.support(ipChange, "23605")) {
            ipChange.ipc$dispatch("23605", new Object[]{this});
            return;
        }
        Logger2.error(TAG, "initByBirth mActivity=" + this.mActivity + " birth=" + this.mActivity.mBabyInfo.birth);
        // buildTags receives the birth value as it is when the view is created; a later change to
        // it does not rebuild the tags.
        this.tagModelList = InterestTagHelper.buildTags(this.mActivity.mBabyInfo.birth);
        // Cleared before rebuilding, so selection reads only see views made in this pass.
        this.tagViewList.clear();
        // An empty tag list adds no rows and leaves the selection empty, so the next button is
        // never enabled by a click.
        if (ListUtil.isEmpty(this.tagModelList)) {
            return;
        }
        if (this.tagModelList.size() == 12) {
            this.type = TYPE_12;
        } else if (this.tagModelList.size() == 8) {
            this.type = TYPE_8;
        }
        // Tags are laid out in horizontal rows of four
        LinearLayout linearLayout = null;
        // rowItemCount counts the views in the current row. A row starts when rowItemCount is 0 and is added to the
        // container when rowItemCount reaches 4, so 12 tags give three rows and 8 give two.
        for (int tagIndex = 0; tagIndex < this.tagModelList.size(); tagIndex++) {
            if (rowItemCount == 0) {
                linearLayout = new LinearLayout(getContext());
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            }
            TagItemView tagItemView = new TagItemView(getContext());
            // The first tag in a row keeps default layout params, and each later tag gets a left
            // margin of getMarginH. Spacing therefore sits only between tags: a row of four gets
            // three margins.
            if (linearLayout.getChildCount() != 0) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.leftMargin = getMarginH();
                tagItemView.setLayoutParams(layoutParams);
            }
            tagItemView.setListenerEx(new TagItemView.OnClickListenerEx() {
                private static transient IpChange $ipChange;

                @Override
                public void onClick(String tag, boolean selected) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "23587")) {
                        ipChange.ipc$dispatch("23587", new Object[]{this, tag, selected});
                        return;
                    }
                    // The selection is recomputed from all views on every click. An empty string
                    // means nothing is selected, which disables the next button.
                    String selectedTagIds = GuideTagsFragment.this.collectSelectedTagId();
                    GuideTagsFragment.this.enableNextBtn(!TextUtils.isEmpty(selectedTagIds));
                    // The star effect fires only for a selection (selected true), only after the page has
                    // been shown once, and only with an activity bound.
                    if (!GuideTagsFragment.this.mUserVisible || !selected || GuideTagsFragment.this.mActivity == null) {
                        return;
                    }
                    // The star colour comes from InterestTagHelper.colorFor for the clicked tag
                    // string.
                    GuideTagsFragment.this.mActivity.fireStar(InterestTagHelper.colorFor(tag));
                }
            });
            // The view joins its row before setData fills it with the model at the same index.
            linearLayout.addView(tagItemView);
            tagItemView.setData(this.tagModelList.get(tagIndex));
            this.tagViewList.add(tagItemView);
            rowItemCount++;
            if (rowItemCount == 4) {
                this.tagContainer.addView(linearLayout);
                rowItemCount = 0;
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23617")) {
            ipChange.ipc$dispatch("23617", new Object[]{this, isVisibleToUser});
            return;
        }
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            this.mUserVisible = true;
        }
    }

    private int getMarginH() {
        IpChange ipChange = $ipChange;
        // Horizontal gap between tags in a row, in pixels, read from the new_guide_tag_h_margin
        // dimension.
        return AndroidInstantRuntime.support(ipChange, "23600") ? ((Integer) ipChange.ipc$dispatch("23600", new Object[]{this})).intValue() : getContext().getResources().getDimensionPixelSize(R.dimen.new_guide_tag_h_margin);
    }

    private int getMarginV() {
        IpChange ipChange = $ipChange;
        // Vertical counterpart, in pixels, read from the new_guide_tag_v_margin dimension.
        return AndroidInstantRuntime.support(ipChange, "23601") ? ((Integer) ipChange.ipc$dispatch("23601", new Object[]{this})).intValue() : getContext().getResources().getDimensionPixelSize(R.dimen.new_guide_tag_v_margin);
    }

    @Override
    public boolean onNextClick() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23613")) {
            return ((Boolean) ipChange.ipc$dispatch("23613", new Object[]{this})).booleanValue();
        }
        // Runs the base handling first. The tag update is skipped when nothing is selected, but
        // the preference is still stored and the activity finished.
        super.onNextClick();
        String selectedTagIds = collectSelectedTagId();
        if (!TextUtils.isEmpty(selectedTagIds)) {
            TagManager.getInstance().updateTags(selectedTagIds, null);
        }
        AppPreferences.setGuidePagePopup(true);
        ((NewGuideActivity) getActivity()).finishAsCode();
        return true;
    }

    private String collectSelectedTagId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23592")) {
            return (String) ipChange.ipc$dispatch("23592", new Object[]{this});
        }
        // Joins the ids of selected views in tagViewList order, each followed by a comma: with
        // tags 3 and 7 selected the result is "3,7,". With nothing selected or no views, it
        // returns an empty string, which callers check with TextUtils.isEmpty.
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < this.tagViewList.size(); i++) {
            TagItemView tagItemView = this.tagViewList.get(i);
            if (tagItemView.isSelected()) {
                stringBuffer.append(tagItemView.getData().tagId + ",");
            }
        }
        return stringBuffer.toString();
    }

    private String collectTagData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23594")) {
            return (String) ipChange.ipc$dispatch("23594", new Object[]{this});
        }
        // Builds the same comma-terminated list of selected tag ids as collectSelectedTagId.
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < this.tagViewList.size(); i++) {
            TagItemView tagItemView = this.tagViewList.get(i);
            if (tagItemView.isSelected()) {
                stringBuffer.append(tagItemView.getData().tagId + ",");
            }
        }
        return stringBuffer.toString();
    }

    private int getLayoutItemRes() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23597")) {
            return ((Integer) ipChange.ipc$dispatch("23597", new Object[]{this})).intValue();
        }
        // Layout id for a single tag item.
        return R.layout.guide_tag_item;
    }

    private int getLayoutRes() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23598")) {
            return ((Integer) ipChange.ipc$dispatch("23598", new Object[]{this})).intValue();
        }
        // Layout inflated in onCreateView; it must contain child_tag_container, which
        // onViewCreated casts to LinearLayout.
        return R.layout.fragment_new_guide_tags;
    }

    @Override
    protected String getStepName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23604")) {
            return (String) ipChange.ipc$dispatch("23604", new Object[]{this});
        }
        // Names this step "tags", and isLast below reports it as the final step.
        return "tags";
    }

    @Override
    protected boolean isLast() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23607")) {
            return ((Boolean) ipChange.ipc$dispatch("23607", new Object[]{this})).booleanValue();
        }
        return true;
    }
}
