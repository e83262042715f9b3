/*
 * Gender step. Four tappable views drive a single selection written to the activity's baby info: a
 * default look and a selected look for the boy, and the same pair for the girl. A tap goes through
 * onClick to setGenderSelected, which stores the gender and swaps which views are visible. It then
 * calls onSelected, which enables Next and tells the animation view. The factory also registers
 * the fragment on the activity as its mGenderFragment.
 */
package com.dalroria.android.guide.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.yc.sdk.business.babyinfo.BabyInfo;
import com.dalroria.android.R;
import com.dalroria.android.guide.NewGuideActivity;

public class GuideGenderFragment extends GuideBaseFragment implements View.OnClickListener {
    private View mSelectBoyView;
    private View mSelectGirlView;
    private View mDefaultBoyView;
    private View mDefaultGirlView;
    protected View mRootView;
    public static GuideGenderFragment newInstance(NewGuideActivity activity) {
        GuideGenderFragment el = new GuideGenderFragment();
        el.ensureActivity(activity);
        // The registration is skipped for a null activity, but ensureActivity still runs with that
        // null.
        if (activity != null) {
            activity.mGenderFragment = el;
        }
        return el;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_new_guide_gender, container, false);

        mDefaultBoyView = mRootView.findViewById(R.id.boy_default);
        mDefaultGirlView = mRootView.findViewById(R.id.girl_default);
        mSelectBoyView = mRootView.findViewById(R.id.boy_selected);
        mSelectGirlView = mRootView.findViewById(R.id.girl_selected);

        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mDefaultBoyView.setOnClickListener(this);
        mDefaultGirlView.setOnClickListener(this);
        mSelectBoyView.setOnClickListener(this);
        mSelectGirlView.setOnClickListener(this);
    }

    @Override
    public boolean onNextClick() {
        return super.onNextClick();
    }

    /**
     * Only the unknown, boy and girl indexes are accepted; any other value returns without
     * touching the baby info or the views.
     */
    private void setGenderSelected(int gender) {
        if (mActivity == null) {
            return;
        }
        if (gender != BabyInfo.GENDER_UNKNOWN && gender != BabyInfo.GENDER_INDEX_BOY && gender != BabyInfo.GENDER_INDEX_GIRL) {
            return;
        }

        // Choosing the gender already stored returns early. Tapping an already selected view
        // therefore changes nothing and does not call onSelected again.
        if (mActivity.mBabyInfo != null && mActivity.mBabyInfo.getGender() != null) {
            if (gender == mActivity.mBabyInfo.getGender()) {
                return;
            }
        }
        // The index is stored as its decimal text through String.valueOf.
        mActivity.mBabyInfo.setGender(String.valueOf(gender));
        // After each branch, one look per gender is visible. The chosen gender shows its selected
        // view and the other gender shows its default; the unknown case shows both defaults.
        if (gender == BabyInfo.GENDER_INDEX_BOY) {
            mSelectGirlView.setVisibility(View.GONE);
            mDefaultGirlView.setVisibility(View.VISIBLE);
            mSelectBoyView.setVisibility(View.VISIBLE);
            mDefaultBoyView.setVisibility(View.GONE);
        } else if (gender == BabyInfo.GENDER_INDEX_GIRL) {
            mSelectBoyView.setVisibility(View.GONE);
            mDefaultBoyView.setVisibility(View.VISIBLE);
            mSelectGirlView.setVisibility(View.VISIBLE);
            mDefaultGirlView.setVisibility(View.GONE);
        } else {
            mSelectBoyView.setVisibility(View.GONE);
            mDefaultBoyView.setVisibility(View.VISIBLE);
            mSelectGirlView.setVisibility(View.GONE);
            mDefaultGirlView.setVisibility(View.VISIBLE);
        }
        onSelected();
    }

    /**
     * Next is enabled only once the baby info holds a gender. The animation view then gets the
     * getGenderEx value whenever that view exists.
     */
    public void onSelected() {
        if(mActivity == null) return;
        if(mActivity.mBabyInfo.getGender() == null){
            mActivity.getNextBtn().setEnabled(false);
        }else{
            mActivity.getNextBtn().setEnabled(true);
        }

        if(mActivity != null && mActivity.mAnimationView != null) {
            mActivity.mAnimationView.selectGender(mActivity.mBabyInfo.getGenderEx());
        }
    }

    @Override
    public void onClick(View v) {
        // The default and selected views of one gender map to the same index, so tapping either
        // look selects that gender.
        switch (v.getId()){
            case R.id.boy_default:
                setGenderSelected(BabyInfo.GENDER_INDEX_BOY);
                break;
            case R.id.boy_selected:
                setGenderSelected(BabyInfo.GENDER_INDEX_BOY);
                break;
            case R.id.girl_default:
                setGenderSelected(BabyInfo.GENDER_INDEX_GIRL);
                break;
            case R.id.girl_selected:
                setGenderSelected(BabyInfo.GENDER_INDEX_GIRL);
                break;
            default:
                break;
        }
    }

    @Override
    protected String getStepName() {
        return "sex";
    }
}
