/*
 * Birthday step. It shows a date picker, passes the start and end of a year-wheel touch to the
 * activity's animation view, and on Next writes the picked date into the activity's baby info.
 */
package com.dalroria.android.guide.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.yc.foundation.util.Logger2;
import com.dalroria.android.R;
import com.dalroria.android.guide.NewGuideActivity;
import com.dalroria.android.widget.datepicker.DatePickerView;

public class GuideBirthdayFragment extends GuideBaseFragment{
    protected View mRootView;
    private DatePickerView datePickerView;

    public static GuideBirthdayFragment newInstance(NewGuideActivity activity) {
        GuideBirthdayFragment el = new GuideBirthdayFragment();
        el.ensureActivity(activity);
        return el;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_new_guide_birthday, container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // mRootView is assigned in onCreateView, which runs before this callback, so the lookup
        // has a view to search.
        datePickerView = (DatePickerView) mRootView.findViewById(R.id.birth_dp);
        // Both callbacks do nothing when the activity or its animation view is absent. onDown
        // starts the animation view's age-picker touch, and onUp passes on the month value that
        // the picker reports on release.
        datePickerView.setYearListener(new DatePickerView.YearListener() {
            @Override
            public void onDown() {
                if(mActivity != null && mActivity.mAnimationView != null) {
                    Logger2.d("EarthSprite", "datePicker onDown");
                    mActivity.mAnimationView.beginTouchAgePicker();
                }
            }

            @Override
            public void onUp(int srcMonth) {
                if(mActivity != null && mActivity.mAnimationView != null) {
                    Logger2.d("EarthSprite", "datePicker onUp");
                    mActivity.mAnimationView.onChangeAge(srcMonth);
                }
            }
        });
    }

    @Override
    public boolean onNextClick(){
        // The base call comes first, so any last-step click event is sent before the value is
        // stored.
        super.onNextClick();
        // The value is stored as the decimal string of the picked date's getTime() result. This
        // step always accepts, so no range check happens here.
        mActivity.mBabyInfo.birth = "" + datePickerView.getCurrentDate().getTime();
        return true;
    }

    @Override
    protected String getStepName() {
        return "birthday";
    }
}
