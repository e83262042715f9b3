/*
 * Fragment showing a weekly course schedule as a horizontal row of day views, one per CoursesOfDay
 * in the arguments, with the current day scrolled into view. Arguments are read in
 * onActivityCreated, after onViewCreated has bound the container the day views are added to.
 * Tapping a course while online tells the activity's courses panel to switch to it, closes the
 * fragment and sends a click event. Offline, it plays a no-network sound and shows a toast
 * instead. Closing runs the back and dismiss callbacks, then removes the fragment with a
 * slide-right animation.
 */
package com.dalroria.android.playback.widget;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.draralor.utils.Logger;
import com.draralor.utils.UTUtils;
import com.draralor.utils.Util;
import com.dalroria.android.R;
import com.dalroria.android.Utils.AudioUtils;
import com.dalroria.android.Utils.Utils;
import com.dalroria.android.playback.PlaybackActivity;
import com.dalroria.android.playback.panel.PlaybackCoursesPanel;
import com.dalroria.android.playback.plugin.small.PluginMultiScreen;
import com.dalroria.android.playback.vo.Courses;
import com.dalroria.android.playback.vo.CoursesOfDay;

import java.util.ArrayList;
import java.util.HashMap;

public class VideoCoursesFragment extends Fragment {
  private static final String logTag = VideoCoursesFragment.class.getSimpleName();

  private HorizontalScrollView contentScroll;
  private LinearLayout contentLayout;
  private Runnable backCallback;
  private Runnable dismissCallback;

  /**
   * Filled from the arguments. videoId is passed to each day view, and currentDay is compared with
   * each day's mDayOfWeek to pick the current day.
   */
  public ArrayList<CoursesOfDay> coursesOfDays;
  public String videoId;
  public int currentDay;

  private Button backButton;

  @Override public void onInflate(Activity activity, AttributeSet attrs, Bundle savedInstanceState) {
    Logger.debug(logTag, "onInflate");
    super.onInflate(activity, attrs, savedInstanceState);
  }

  @Override public void onAttach(Activity activity) {
    Logger.debug(logTag, "onAttach");
    super.onAttach(activity);
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    Logger.debug(logTag, "onCreate");
    super.onCreate(savedInstanceState);
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    Logger.debug(logTag, "onCreateView");

    View v = inflater.inflate(R.layout.playback_courses_fragment, container, false);

    return v;
  }

  public void setBackCallback(Runnable callback) {
    this.backCallback = callback;
  }

  public void setDismissCallback(Runnable callback) {
    this.dismissCallback = callback;
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    Logger.debug(logTag, "onViewCreated");
    contentScroll = (HorizontalScrollView) view.findViewById(R.id.playback_video_courses_fragment_content);
    contentLayout = (LinearLayout) view.findViewById(R.id.playback_video_courses_fragment_content_inner);
    backButton = (Button) view.findViewById(R.id.playback_video_courses_fragment_btn_back);
    backButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        closeFragment();
      }
    });
  }

  /**
   * Both callbacks run before the removal transaction is committed, and either may be null. This
   * needs the fragment to still have its fragment manager.
   */
  public void closeFragment() {
    if (null != backCallback) {
      backCallback.run();
    }
    if (null != dismissCallback) {
      dismissCallback.run();
    }
    FragmentTransaction ft = getFragmentManager().beginTransaction();
    ft.setCustomAnimations(R.anim.playback_slide_in_right, R.anim.playback_slide_out_right);
    ft.remove(this).commit();
  }

  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    Logger.debug(logTag, "onActivityCreated");
    // Runs after onViewCreated, so contentLayout and contentScroll exist when the day views are
    // built.
    readArguments(getArguments());
  }

  private void readArguments(Bundle bundle) {
    // With no bundle or no day list, the row stays empty.
    if (bundle != null) {
      coursesOfDays = (ArrayList<CoursesOfDay>) bundle.getSerializable("bundle.extra.sourses");
      videoId = bundle.getString("bundle.extra.vid");
      currentDay = bundle.getInt("bundle.extra.current.day");
      if (null != coursesOfDays) {
        showCoursesOfDays(coursesOfDays);
      }
    }
  }

  private void showCoursesOfDays(ArrayList<CoursesOfDay> coursesOfDays) {
    addCoursesOfDayViews(coursesOfDays);
  }

  private void addCoursesOfDayViews(ArrayList<CoursesOfDay> coursesOfDays) {
    final LayoutInflater inflater = LayoutInflater.from(getActivity());
    CoursesOfDayView cdView = null;
    if (null != coursesOfDays) {
      for (final CoursesOfDay coursesOfDay : coursesOfDays) {
        // Inflated against contentLayout to get its layout params, but not attached until the
        // addView call below.
        CoursesOfDayView coursesOfDayView = (CoursesOfDayView) inflater.inflate(R.layout.playback_courses_fragment_courses_of_day_view, contentLayout, false);
        coursesOfDayView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
          @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if(!Util.hasInternet()){//当前无网
              AudioUtils.playResource(getActivity(), R.raw.audio_no_internet, null);
              Utils.showToastRes(R.string.none_network);
            }else {
              PlaybackActivity activity = (PlaybackActivity) getActivity();
              // The host must be a PlaybackActivity whose root holds a PlaybackCoursesPanel tagged
              // with that class's simple name.
              activity.pendingResume = false;
              PlaybackCoursesPanel panel = (PlaybackCoursesPanel) activity.getActivityRoot().findViewWithTag(PlaybackCoursesPanel.class.getSimpleName());
              // When a multi-screen connection is active, this flag is set before the switch.
              if(PluginMultiScreen.connected){
                PluginMultiScreen.playNextVideo = true;
              }
              // The item id is narrowed to int and passed along with the position; the fragment
              // closes right after.
              panel.switchCourses((int) id, position);
              closeFragment();

              Courses course = coursesOfDay.get(position);
              HashMap<String, String> paramsMap = new HashMap<String, String>();
              // Albums are reported by show id with object_type 2, and anything else by video id
              // with type 1. ct carries the day of week and object_num the tapped position.
              if ("album".equals(course.mVideoType)) {
                paramsMap.put("object_id", course.mShowId);
                paramsMap.put("object_type", "2");
              } else {
                paramsMap.put("object_id", course.mVid);
                paramsMap.put("object_type", "1");
              }
              paramsMap.put("ct", "" + coursesOfDay.mDayOfWeek);
              paramsMap.put("object_title", course.mTitle);
              paramsMap.put("object_num", "" + position);
              UTUtils.sendControlClick("page_xxyksyllabus", "syllabusweekvideoclick",
                  "a2h19.8275008.syllabus.weekvideoclick", paramsMap);
            }
          }
        });
        contentLayout.addView(coursesOfDayView);
        // Bound only after being added. The third argument marks the current day; if several days
        // match, the last one is the one scrolled to.
        coursesOfDayView.bind(coursesOfDay, videoId, coursesOfDay.mDayOfWeek == currentDay);
        if (coursesOfDay.mDayOfWeek == currentDay) {
          cdView = coursesOfDayView;
        }
      }
    }
    if (null != cdView) {
      final CoursesOfDayView finalCdView = cdView;
      // Posted so the scroll runs after layout. The rect is in the day view's own coordinates, a
      // 197 x 265 dp area from its top-left corner, and true asks for an immediate scroll.
      contentScroll.post(new Runnable() {
        @Override public void run() {
          Rect rect = new Rect(0, 0, Util.dip2px(197), Util.dip2px(265));
          Logger.debug(logTag, "makeAndAddCoursesOfDayView rect = " + rect);
          contentScroll.requestChildRectangleOnScreen(finalCdView, rect, true);
        }
      });
    }
  }

  @Override public void onStart() {
    Logger.debug(logTag, "onStart");
    super.onStart();
  }

  @Override public void onResume() {
    super.onResume();
    Logger.debug(logTag, "onResume");
  }

  @Override public void onPause() {
    Logger.debug(logTag, "onPause");
    super.onPause();
  }

  @Override public void onStop() {
    Logger.debug(logTag, "onStop");
    super.onStop();
  }

  @Override public void onDestroyView() {
    Logger.debug(logTag, "onDestroyView");
    super.onDestroyView();
  }

  @Override public void onDestroy() {
    Logger.debug(logTag, "onDestroy");
    super.onDestroy();
  }

  @Override public void onDetach() {
    Logger.debug(logTag, "onDetach");
    super.onDetach();
  }

}
