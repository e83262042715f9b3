/*
 * Shows one day's course list: after inflation it finds a title view and a vertical RecyclerView,
 * and each bind sets the title text and background from the day number, works out which row to
 * highlight, and installs a fresh list adapter carrying the stored click listener.
 */
package com.dalroria.android.playback.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalroria.android.R;
import com.dalroria.android.playback.adapter.CoursesFragmentCoursesListAdapter;
import com.dalroria.android.playback.vo.CoursesOfDay;

public class CoursesOfDayView extends FrameLayout {
    private static final String TAG = CoursesOfDayView.class.getSimpleName();
    public TextView dayOfWeekTitle;
    private RecyclerView coursesList;
    private CoursesOfDay coursesOfDay;
    /**
     * Read only inside bind, when the adapter is built, so it must be set before bind; setting it
     * later does not reach an adapter that is already installed.
     */
    private AdapterView.OnItemClickListener onItemClickListener;

    public CoursesOfDayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Runs once the child views exist; bind dereferences both views found here, so it must not be
     * called before inflation finishes.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        dayOfWeekTitle = (TextView)findViewById(R.id.playback_courses_fragment_day_of_week_title);
        coursesList = (RecyclerView)findViewById(R.id.playback_courses_fragment_courses_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        coursesList.setLayoutManager(layoutManager);
    }

    /**
     * Each call replaces any earlier day and adapter; coursesOfDay must not be null, since its day
     * number is read at once.
     */
    public void bind(CoursesOfDay coursesOfDay, String videoIdOrShowId, boolean doHighlight) {
        this.coursesOfDay = coursesOfDay;
        // Days 1 to 7 each get a fixed title string, and days 5, 6 and 7 reuse the backgrounds of
        // days 1, 2 and 3. Any other value matches no case and leaves the title and background as
        // the previous bind left them.
        switch (coursesOfDay.mDayOfWeek) {
            case 1:
                dayOfWeekTitle.setText("\u661f\u671f\u4e00");
                dayOfWeekTitle.setBackgroundResource(R.drawable.playback_video_courses_day_1);
                break;
            case 2:
                dayOfWeekTitle.setText("\u661f\u671f\u4e8c");
                dayOfWeekTitle.setBackgroundResource(R.drawable.playback_video_courses_day_2);
                break;
            case 3:
                dayOfWeekTitle.setText("\u661f\u671f\u4e09");
                dayOfWeekTitle.setBackgroundResource(R.drawable.playback_video_courses_day_3);
                break;
            case 4:
                dayOfWeekTitle.setText("\u661f\u671f\u56db");
                dayOfWeekTitle.setBackgroundResource(R.drawable.playback_video_courses_day_4);
                break;
            case 5:
                dayOfWeekTitle.setText("\u661f\u671f\u4e94");
                dayOfWeekTitle.setBackgroundResource(R.drawable.playback_video_courses_day_1);
                break;
            case 6:
                dayOfWeekTitle.setText("\u661f\u671f\u516d");
                dayOfWeekTitle.setBackgroundResource(R.drawable.playback_video_courses_day_2);
                break;
            case 7:
                dayOfWeekTitle.setText("\u661f\u671f\u65e5");
                dayOfWeekTitle.setBackgroundResource(R.drawable.playback_video_courses_day_3);
                break;
        }

        // -1 means no row is highlighted; when highlighting is requested, the index comes from
        // looking up the given id among the day's courses.
        int highlightVideoIndex = -1;
        if (doHighlight) {
            highlightVideoIndex = coursesOfDay.getIndexByVideoIdOrShowId(videoIdOrShowId);
        }

        // A new adapter is built on every bind, so the list shows the latest day, highlight index
        // and listener together.
        CoursesFragmentCoursesListAdapter itemAdapter = new CoursesFragmentCoursesListAdapter(getContext(), coursesOfDay, highlightVideoIndex);
        itemAdapter.setOnItemClickListener(onItemClickListener);
        coursesList.setAdapter(itemAdapter);
    }
}
