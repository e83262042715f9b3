/*
 * Shows one day's courses as a RecyclerView strip in the playback screen, one card per
 * CoursesOfDay entry, with a title, an image, an optional shortened tag and a stream type flag.
 * createHolder inflates the card layout, and VideoCoursesAdapterHolder works on the first child of
 * that layout's root, so selection styling touches the child rather than the whole item. The card
 * at selectedPosition gets the select background and a 1.1 scale. A click records a tracking event
 * with the activity's current video id and the position before it calls the listener.
 */
package com.dalroria.android.playback.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.draralor.utils.Logger;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dalroria.android.CustomUI.ChildTextView;
import com.dalroria.android.R;
import com.dalroria.android.DalroRiaApi;
import com.dalroria.android.playback.PlaybackActivity;
import com.dalroria.android.playback.vo.Courses;
import com.dalroria.android.playback.vo.CoursesOfDay;

import java.util.HashMap;

public class VideoCourseslistAdapter extends RecyclerView.Adapter {
    private static final String logTag = VideoCourseslistAdapter.class.getSimpleName();

    private LayoutInflater inflater;
    private CoursesOfDay coursesOfDay;

    private PlaybackActivity activity;

    /**
     * -1 selects no card, since positions start at 0.
     */
    public int selectedPosition = -1;
    private AdapterView.OnItemClickListener itemClickListener;
    int index = 0;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((VideoCoursesAdapterHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public VideoCourseslistAdapter(Context con, CoursesOfDay courses) {
        Logger.b(logTag, "VideoCourseslistAdapter cons");
        // The Context must be a PlaybackActivity, otherwise this cast throws. The activity is kept
        // so click tracking can read the current video id.
        activity = (PlaybackActivity) con;
        inflater = LayoutInflater.from(activity);
        coursesOfDay = courses;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        itemClickListener = listener;
    }


    public VideoCoursesAdapterHolder createHolder(ViewGroup parent, int viewType) {
        View rootView = inflater.inflate(R.layout.playback_videolist_item_courses, parent, false);
        VideoCoursesAdapterHolder holder = new VideoCoursesAdapterHolder(rootView, viewType);
        return holder;
    }

    public void bindHolder(VideoCoursesAdapterHolder holder, final int position) {
        Courses item = coursesOfDay.get(position);
        holder.titleView.setText(item.mTitle);
        String imgSrc = item.mImg;
        Logger.b(logTag, "onBindViewHolder title = " + item.mTitle
                + " source = " + imgSrc + " videotag = " + item.mVideoTag);
        holder.imageView.setImageURI(Uri.parse(imgSrc));
        if (TextUtils.isEmpty(item.mVideoTag)) {
            holder.tagView.setVisibility(View.GONE);
        } else {
            holder.tagView.setVisibility(View.VISIBLE);
            String title = item.mVideoTag;
            // Tags over four characters are shortened to their first four, the same rule the day's
            // course list uses.
            if (item.mVideoTag.length() > 4) {
                title = item.mVideoTag.substring(0, 4);
            }
            holder.tagView.setText(title);
            // Only positions 0, 1 and 2 set a tag background; other positions restore the layout's default.
            switch (position) {
                case 0:
                    holder.tagView.setBackgroundResource(R.drawable.playback_courses_item_corner_bg_1);
                    break;
                case 1:
                    holder.tagView.setBackgroundResource(R.drawable.playback_courses_item_corner_bg_2);
                    break;
                case 2:
                    holder.tagView.setBackgroundResource(R.drawable.playback_courses_item_corner_bg_3);
                    break;
                default:
                    // tagDefaultBg is the background the tag had when its holder was created. A
                    // holder recycled from positions 0 to 2 therefore loses its colored corner
                    // here.
                    holder.tagView.setBackgroundDrawable(holder.tagDefaultBg);
                    break;
            }
        }

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is tracked when no listener is set. The event name ends with the current
                // vid and the position, so vid abc at position 2 gives a name ending in _abc_2.
                // The listener gets a null AdapterView, the clicked view and id 0.
                if (itemClickListener != null) {
                    String utProp = "s1.detail_sdetail.playlistvideoclick.1_" + activity.getCurrentVid() + "_" + position;
                    DalroRiaApi.trackEvent((Context) activity, utProp, (HashMap) null);
                    itemClickListener.onItemClick(null, v, position, 0);
                }
            }
        });
        // The selection is drawn on the card view rather than on the RecyclerView item root. Both
        // branches set the background and scale, so a recycled card loses the enlargement.
        if (position == selectedPosition) {
            holder.rootView.setBackgroundResource(
                    R.drawable.playback_videolist_item_pb_img_select);
            holder.rootView.setScaleX(1.1f);
            holder.rootView.setScaleY(1.1f);
        } else {
            holder.rootView.setBackgroundResource(
                    R.drawable.playback_videolist_item_pb_img_normal);
            holder.rootView.setScaleX(1.0f);
            holder.rootView.setScaleY(1.0f);
        }
        // There is no paid check here, so only a non-empty stream type shows the flag: the music
        // icon for MUSIC and a transparent image otherwise.
        if (!TextUtils.isEmpty(item.mStreamType)) {
            holder.streamTypeView.setVisibility(View.VISIBLE);
            if (item.mStreamType.equals("MUSIC")) {
                holder.streamTypeView.setImageResource(R.drawable.ic_fav_his_music_flag);
            } else {
                holder.streamTypeView.setImageResource(android.R.color.transparent);
            }
        } else {
            holder.streamTypeView.setVisibility(View.GONE);
        }
    }


    @Override
    public int getItemCount() {
        int count = coursesOfDay != null ? coursesOfDay.getCount() : 0;
        Logger.b(logTag, "getItemCount = " + count);
        return count;
    }

    /**
     * Only stores the index. Call notifyDataSetChanged or the item change methods afterwards so
     * the old and new cards rebind.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;

    }


    public class VideoCoursesAdapterHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        SimpleDraweeView imageView;
        ChildTextView tagView;
        Drawable tagDefaultBg;
        View rootView;
        ImageView streamTypeView;

        public VideoCoursesAdapterHolder(View convertView, int viewType) {
            super(convertView);
            ViewGroup layout = (ViewGroup) convertView;
            // The inflated root must be a ViewGroup with at least one child, because the card and
            // every view looked up below come from its first child.
            rootView = layout.getChildAt(0);
            titleView = (TextView) rootView
                    .findViewById(R.id.playback_videolist_item_courses_title);
            imageView = (SimpleDraweeView) rootView
                    .findViewById(R.id.playback_videolist_item_courses_img);
            tagView = (ChildTextView) rootView
                    .findViewById(R.id.playback_videolist_item_video_tag);
            // Captured before any bind changes it, so bindHolder can restore it for tags beyond
            // the first three positions.
            tagDefaultBg = tagView.getBackground();
            streamTypeView = (ImageView) rootView
                    .findViewById(R.id.playback_videolist_item_streamtype);
        }
    }


}
