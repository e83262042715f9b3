/*
 * Binds and unbinds the view fields of WatchReportFragment in the form ButterKnife uses for its
 * per-class injectors. inject looks up each view in source by its layout id, casts it to the
 * field's declared type and stores it on the target. reset sets the same eighteen fields back to
 * null. inject must run before any code reads these fields, and after reset they stay null until
 * the next inject.
 */
package com.dalroria.android.watchreport;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.ButterKnife;

import com.dalroria.android.CustomUI.ChildTextView;
import com.dalroria.android.CustomUI.WatchReportView;
import com.dalroria.android.R;

public class WatchReportFragment$$ViewInjector {
  /**
   * Each lookup goes through finder, so source is whatever object that Finder searches for ids.
   * The last argument is the field description ButterKnife puts in its error when a required id is
   * absent from the layout. Each cast throws ClassCastException if the layout puts a view of
   * another class under that id.
   */
  public static void inject(ButterKnife.Finder finder, WatchReportFragment target, Object source) {

    target.mTips = (ChildTextView) finder.findRequiredView(source, R.id.layer_tips, "field 'mTips'");
    target.mAliLayout = (RelativeLayout) finder.findRequiredView(source, R.id.watch_report_days_ali, "field 'mAliLayout'");
    target.mDalroRiaWatchTimeWeek = (WatchReportView) finder.findRequiredView(source, R.id.watch_report_phone_week, "field 'mDalroRiaWatchTimeWeek'");
    target.mDalroRiaWatchTimeMonth = (WatchReportView) finder.findRequiredView(source, R.id.watch_report_phone_month, "field 'mDalroRiaWatchTimeMonth'");
    target.mTvWatchTimeWeek = (WatchReportView) finder.findRequiredView(source, R.id.watch_report_tv_week_ali, "field 'mTvWatchTimeWeek'");
    target.mTvWatchTimeMonth = (WatchReportView) finder.findRequiredView(source, R.id.watch_report_tv_month_ali, "field 'mTvWatchTimeMonth'");
    target.mBackBtn = (Button) finder.findRequiredView(source, R.id.watch_report_btn_back, "field 'mBackBtn'");
    target.mYoukuAverageTime = (ChildTextView) finder.findRequiredView(source, R.id.child_youku_average_watch_time, "field 'mYoukuAverageTime'");
    target.mTvAverageTime = (ChildTextView) finder.findRequiredView(source, R.id.tv_average_watch_time, "field 'mTvAverageTime'");
    target.mTimePhone = (ChildTextView) finder.findRequiredView(source, R.id.watch_time_phone, "field 'mTimePhone'");
    target.mTimeTv = (ChildTextView) finder.findRequiredView(source, R.id.watch_time_tv, "field 'mTimeTv'");
    target.mIconTv = (ImageView) finder.findRequiredView(source, R.id.watch_time_tv_icon, "field 'mIconTv'");
    target.mBtnShare = (RelativeLayout) finder.findRequiredView(source, R.id.watch_report_share_layer, "field 'mBtnShare'");
    target.mScrollView = (ScrollView) finder.findRequiredView(source, R.id.watch_report_content, "field 'mScrollView'");
    target.mPhoneWatchTimeWeekBtn = (ChildTextView) finder.findRequiredView(source, R.id.watch_report_phone_week_btn, "field 'mPhoneWatchTimeWeekBtn'");
    target.mPhoneWatchTimeMonthBtn = (ChildTextView) finder.findRequiredView(source, R.id.watch_report_phone_month_btn, "field 'mPhoneWatchTimeMonthBtn'");
    target.mTvWatchTimeWeekBtn = (ChildTextView) finder.findRequiredView(source, R.id.watch_report_tv_week_btn, "field 'mTvWatchTimeWeekBtn'");
    target.mTvWatchTimeMonthBtn = (ChildTextView) finder.findRequiredView(source, R.id.watch_report_tv_month_btn, "field 'mTvWatchTimeMonthBtn'");
  }

  /**
   * Clears exactly the fields inject sets, releasing the target's references to the old views. Any
   * field added to inject needs a matching line here.
   */
  public static void reset(WatchReportFragment target) {
    target.mTips = null;
    target.mAliLayout = null;
    target.mDalroRiaWatchTimeWeek = null;
    target.mDalroRiaWatchTimeMonth = null;
    target.mTvWatchTimeWeek = null;
    target.mTvWatchTimeMonth = null;
    target.mBackBtn = null;
    target.mYoukuAverageTime = null;
    target.mTvAverageTime = null;
    target.mTimePhone = null;
    target.mTimeTv = null;
    target.mIconTv = null;
    target.mBtnShare = null;
    target.mScrollView = null;
    target.mPhoneWatchTimeWeekBtn = null;
    target.mPhoneWatchTimeMonthBtn = null;
    target.mTvWatchTimeWeekBtn = null;
    target.mTvWatchTimeMonthBtn = null;
  }
}
