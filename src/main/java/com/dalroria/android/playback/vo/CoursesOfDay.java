package com.dalroria.android.playback.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * The courses of one day of the week (1 is Monday, 7 is Sunday), in their order.
 */
public class CoursesOfDay {

    public int mDayOfWeek;
    /** Whether this day is the one chosen for today. */
    public boolean mSelected;
    /** Index of the course playing, or chosen, in this day. */
    public int mCurrentSelection;
    public List<Courses> mCourses = new ArrayList<>();

    public Courses get(int index) {
        return mCourses.get(index);
    }

    public int getCount() {
        return mCourses.size();
    }

    /** Index of the first course that is this video or this show, or -1. */
    public int getIndexByVideoIdOrShowId(String videoIdOrShowId) {
        for (int i = 0; i < mCourses.size(); i++) {
            Courses courses = mCourses.get(i);
            if (courses != null && courses.matches(videoIdOrShowId)) {
                return i;
            }
        }
        return -1;
    }
}
