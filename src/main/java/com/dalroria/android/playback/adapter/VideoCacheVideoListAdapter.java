/*
 * Feeds a BaseAdapter for a list view with a VideoList, one row per video, showing its title,
 * thumbnail, a flag icon and a download status icon. getView inflates a row only when no recycled
 * view is offered, stores a PlaylistItemHolder in the view's tag and reuses it afterwards. For
 * each video, isAvailable decides between a normal row and a dimmed, struck-through one. The paid
 * and stream type fields choose the flag. syncDownloadState asks the application's download
 * manager about the video's task to pick the status icon.
 */
package com.dalroria.android.playback.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.draralor.utils.Logger;
import com.facebook.drawee.view.SimpleDraweeView;
import com.eltevel.download.sdk.DownloadInfo;
import com.dalroria.android.R;
import com.dalroria.android.DalroRiaApplication;
import com.dalroria.android.playback.vo.Video;
import com.dalroria.android.playback.vo.VideoList;

public class VideoCacheVideoListAdapter extends BaseAdapter {
    private static final String logTag = VideoCacheVideoListAdapter.class.getSimpleName();

    private Context context;
    private LayoutInflater inflater;
    private int selectedPosition = -1;

    private VideoList videoList;

    public VideoCacheVideoListAdapter(Context con, VideoList videos) {
        Logger.b(logTag, "VideoCacheVideoListAdapter cons");
        context = con;
        inflater = LayoutInflater.from(context);
        videoList = videos;
    }

    /**
     * Returns null when no list was given. getCount and getView read videoList without that check,
     * so they need a non-null list.
     */
    public Video getVideo(int position) {
        Video video = null;
        if (null != videoList) {
            video = videoList.get(position);
        }

        return video;
    }

    @Override
    public int getCount() {
        int count = videoList.getCount();
        Logger.b(logTag, "getCount count = " + count);
        return count;
    }

    @Override
    public Object getItem(int position) {
        return getVideo(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Logger.b(logTag, "getView positio = " + position);
        PlaylistItemHolder holder = null;
        // A recycled view already carries its holder in the tag, so the findViewById lookups run
        // once per inflated row rather than on every bind.
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.playback_video_cache_fragment_videolist_item,
                    parent, false);
            holder = new PlaylistItemHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (PlaylistItemHolder) convertView.getTag();
        }

        Video video = videoList.get(position);
        holder.video = video;
        holder.titleView.setText(video.mTitle);
        holder.imageView.setImageURI(Uri.parse(video.mImgHd));

        // Every branch below resets what it changes, because a recycled row still holds the alpha,
        // paint flags and flag icon of the video it showed before.
        if (isAvailable(video.isLimit)) {
            holder.imageView.setAlpha(1.0f);
            // Clears only the strike-through bit and keeps the other paint flags. The else branch
            // ORs the same bit in, so a row switches cleanly between the two states.
            int flags = ~Paint.STRIKE_THRU_TEXT_FLAG & holder.titleView.getPaint().getFlags();
            holder.titleView.getPaint().setFlags(flags);
        } else {
            holder.titleView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG
                    | holder.titleView.getPaint().getFlags());
            holder.imageView.setAlpha(0.5f);
        }

        // A paid value of 1 wins over the stream type, so such a video shows the VIP flag whatever
        // its mStreamType is. Otherwise a non-empty type keeps the view visible, with the music
        // flag for MUSIC and a transparent image for any other type.
        if(video.paid == 1) {
            holder.streamTypeView.setVisibility(View.VISIBLE);
            holder.streamTypeView.setImageResource(R.drawable.ic_video_vip_flag);
        }else if (!TextUtils.isEmpty(video.mStreamType)) {
            holder.streamTypeView.setVisibility(View.VISIBLE);

            if (video.mStreamType.equals("MUSIC")) {
                holder.streamTypeView.setImageResource(R.drawable.ic_fav_his_music_flag);
            } else {
                holder.streamTypeView.setImageResource(android.R.color.transparent);
            }

        } else {
            holder.streamTypeView.setVisibility(View.GONE);
        }

        holder.syncDownloadState(video);

        return convertView;
    }

    public class PlaylistItemHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView imageView;
        TextView titleView;
        public ImageView statusView;
        public ImageView streamTypeView;
        public Video video;
        View rootView;

        public PlaylistItemHolder(View convertView) {
            super(convertView);
            rootView = convertView;
            titleView = (TextView) convertView
                    .findViewById(R.id.playback_video_cache_fragment_list_item_title);
            titleView.setSingleLine(true);
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            imageView = (SimpleDraweeView) convertView
                    .findViewById(R.id.playback_video_cache_fragment_list_item_img);
            statusView = (ImageView) convertView
                    .findViewById(R.id.playback_video_cache_fragment_list_item_status);
            streamTypeView = (ImageView) convertView
                    .findViewById(R.id.playback_video_cache_fragment_list_item_streamtype);
        }

        /**
         * Forces the row to redraw after its status icon changes.
         */
        public void invalidateView() {
            rootView.invalidate();
        }

        /**
         * Videos with a download task (downloading or cached) show the downloading icon. It becomes the finished icon
         * only when download info exists and reports state 2. Anything else clears the icon.
         */
        public void syncDownloadState(Video video) {
            boolean exists = DalroRiaApplication.getDownloadManager().hasTask(video.mVid);
            boolean finished = false;
            Logger.b(logTag, "syncDownloadState exists = " + exists + " finished = " + finished);

            if (exists) {
                statusView.setImageResource(R.drawable.playback_video_cache_list_item_status_downloading);
                DownloadInfo downloadInfo = DalroRiaApplication.getDownloadManager().getDownloadInfo(video.mVid);
                if (null != downloadInfo) {
                    // state 2 marks a finished download
                    finished = 2 == downloadInfo.getState();
                    if (finished) {
                        statusView.setImageResource(R.drawable.playback_video_cache_list_item_status_finished);
                    }
                }
            } else {
                // A fully transparent color drawable blanks the status icon, so a recycled row
                // does not keep the icon of a video that had a task.
                statusView.setImageDrawable(new ColorDrawable(0));
            }

            invalidateView();
        }
    }

    /**
     * 判断是否有会员权益限制
     */
    public static boolean isAvailable(int bitStreamLimit) {
        // Returns true only when the value is not 4 and its lowest bit is clear. For example, 0, 2
        // and 6 give true, while 1, 3 and 4 give false.
        return 4 != bitStreamLimit && (0 == (1 & bitStreamLimit));
    }
}
