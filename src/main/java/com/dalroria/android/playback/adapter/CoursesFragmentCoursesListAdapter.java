/*
 * Shows one day's courses in a RecyclerView, one row per CoursesOfDay entry, with a tag title of
 * at most four characters, a subtitle, an icon loaded from a URI string and a divider.
 * onCreateViewHolder inflates a row and wraps its views in a CoursesItemHolder, and
 * onBindViewHolder fills that row through bindHolder. The selected position is fixed at
 * construction. That row is disabled and its clicks are dropped, while clicks on other rows go to
 * the listener. The listener is read at click time, so it can be set after rows are bound.
 */
package com.dalroria.android.playback.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.draralor.utils.Logger;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dalroria.android.R;
import com.dalroria.android.playback.vo.Courses;
import com.dalroria.android.playback.vo.CoursesOfDay;

public class CoursesFragmentCoursesListAdapter extends RecyclerView.Adapter {
    private static final String logTag = CoursesFragmentCoursesListAdapter.class.getSimpleName();
    private Context context;
    private LayoutInflater inflater;

    /**
     * -1 means no row is selected. Only the constructor sets it, so a different selection needs a
     * new adapter.
     */
    private int selectedPosition = -1;

    CoursesOfDay coursesOfDay;
    private AdapterView.OnItemClickListener itemClickListener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((CoursesItemHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * courses must not be null here, because the log line reads its mDayOfWeek even though
     * getItemCount allows a null list.
     */
    public CoursesFragmentCoursesListAdapter(Context con, CoursesOfDay courses, int selection) {
        Logger.b(logTag, "CoursesFragmentCoursesListAdapter cons courses = " + courses.mDayOfWeek
                + " selection = " + selection);
        context = con;
        inflater = LayoutInflater.from(context);
        coursesOfDay = courses;
        selectedPosition = selection;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public CoursesItemHolder createHolder(ViewGroup parent, int viewType) {
        View rootView = inflater.inflate(R.layout.playback_courses_fragment_courses_item,
                parent, false);
        CoursesItemHolder holder = new CoursesItemHolder(rootView);
        return holder;
    }

    public void bindHolder(CoursesItemHolder holder, int position) {
        Courses course = coursesOfDay.get(position);
        String title = course.mVideoTag;
        // Tags longer than four characters are cut to their first four, so a six-character tag
        // shows only its first four characters. Null or empty tags are passed through unchanged.
        if (!TextUtils.isEmpty(course.mVideoTag)) {
            if (course.mVideoTag.length() > 4) {
                title = course.mVideoTag.substring(0, 4);
            }
        }

        holder.titleView.setText(title);
        holder.subTitleView.setText(course.mTitle);
        holder.iconView.setImageURI(Uri.parse(course.mVideoTagImg));
        // The last row hides its divider only when there are at least three rows. With 3 items,
        // position 2 hides it, but with 2 items, position 1 keeps it. Both branches set visibility
        // because a recycled holder keeps the previous row's state.
        if (position >= getItemCount() - 1 && getItemCount() >= 3) {
            holder.dividerView.setVisibility(View.GONE);
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
        }

        final CoursesItemHolder fHolder = holder;
        final int fPosition = position;
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks on the already selected row are ignored. The list's mDayOfWeek is passed
                // as the id argument, and the AdapterView argument is null.
                if (itemClickListener != null && selectedPosition != fPosition) {
                    itemClickListener.onItemClick(null, fHolder.rootView, fPosition, coursesOfDay.mDayOfWeek);
                }
            }
        });

        if (selectedPosition == position) {
            holder.rootView.setEnabled(false);
        } else {
            holder.rootView.setEnabled(true);
        }

    }

    @Override
    public int getItemCount() {
        int count = coursesOfDay != null ? coursesOfDay.getCount() : 0;
        Logger.b(logTag, "getCount count = " + count);
        return count;
    }

    public class CoursesItemHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView subTitleView;
        SimpleDraweeView iconView;
        View dividerView;
        View rootView;

        public CoursesItemHolder(View convertView) {
            super(convertView);
            rootView = convertView;
            titleView = (TextView) convertView
                    .findViewById(R.id.playback_courses_fragment_list_item_title);
            subTitleView = (TextView) convertView
                    .findViewById(R.id.playback_courses_fragment_list_item_sub_title);
            iconView = (SimpleDraweeView) convertView
                    .findViewById(R.id.playback_courses_fragment_list_item_icon);
            dividerView = convertView.findViewById(R.id.playback_courses_fragment_list_item_devide);
        }
    }
}
