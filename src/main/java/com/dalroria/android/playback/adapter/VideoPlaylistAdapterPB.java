/*
 * Feeds a RecyclerView one combined list: the entries of ipVideosData.mIps take the first adapter
 * positions (view type 1) and the entries of videoList follow them (view type 2). getItemViewType
 * picks the type from the position. createHolder inflates the matching layout and may shrink it to
 * fit a narrow parent. bindHolder fills the holder using the same position split. The parent
 * width, measured once in dp, is kept in width and reused by later holder creations. Clicks reach
 * the listener from setOnItemClickListener with the combined adapter position, and
 * setSelectedPosition marks which combined position bindHolder draws highlighted.
 */
package com.dalroria.android.playback.adapter;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draralor.utils.Logger;
import com.draralor.utils.Util;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dalroria.android.R;
import com.dalroria.android.DalroRiaApi;
import com.dalroria.android.playback.PlaybackActivity;
import com.yc.module.player.constant.PlayerConstant;
import com.dalroria.android.playback.vo.IP;
import com.dalroria.android.playback.vo.IPVideosData;
import com.dalroria.android.playback.vo.Video;
import com.dalroria.android.playback.vo.VideoList;

import java.util.HashMap;

public class VideoPlaylistAdapterPB extends RecyclerView.Adapter<VideoPlaylistAdapterPB.VideoPlaylistAdapterPBHolder> {

    private static final String logTag = VideoPlaylistAdapterPB.class.getSimpleName();

    private LayoutInflater inflater;
    private VideoList videoList;
    private AdapterView.OnItemClickListener itemClickListener;
    private PlaybackActivity activity;
    /**
     * Combined adapter position that bindHolder draws highlighted; -1 matches no position, so
     * nothing is highlighted until setSelectedPosition is called.
     */
    public int selectedPosition = -1;
    /**
     * Parent width in dp, kept after the first createHolder call that sees a non-zero parent
     * width; 0 means not yet measured.
     */
    public int width = 0;
    /**
     * Source of the IP rows shown before the videos; a null object or a null mIps list means there
     * are no IP rows.
     */
    IPVideosData ipVideosData;


    @Override
    public void onBindViewHolder(VideoPlaylistAdapterPBHolder videoPlaylistAdapterPBHolder, int position) {
        bindHolder(videoPlaylistAdapterPBHolder, position);
    }

    @Override
    public VideoPlaylistAdapterPBHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    /**
     * The context must be a PlaybackActivity because it is cast here, and its density, isPausing
     * and getTrackingId are read later; any other context throws ClassCastException.
     */
    public VideoPlaylistAdapterPB(Context context, VideoList list, IPVideosData ipVideosData) {
        Logger.d(logTag, "VideoPlaylistAdapterPB cons");
        activity = (PlaybackActivity)context;
        inflater = LayoutInflater.from(activity);
        videoList = list;
        this.ipVideosData = ipVideosData;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        itemClickListener = onItemClickListener;
    }


    @Override
    public int getItemViewType(int position) {
        // IP items come first, followed by the videos
        boolean isIpItem = true;
        // Example: with 3 IPs, positions 0 to 2 are type 1 and position 3 onward is type 2; with
        // no IP data every position is a video.
        if (ipVideosData == null || ipVideosData.mIps == null || position >= ipVideosData.mIps.size())
        {
            isIpItem = false;
        }
        if (isIpItem) {
            return 1;
        } else {
            return 2;
        }
    }


        public VideoPlaylistAdapterPBHolder createHolder(ViewGroup parent, int viewType) {
            Logger.d(logTag, "onCreateViewHolder");
            // A viewType other than 1 or 2 falls through both branches and returns null.
            VideoPlaylistAdapterPBHolder holder = null;
            if (viewType == 1/*type_ip*/) {
                ViewGroup ipItemLayout = (ViewGroup)inflater.inflate(R.layout.playback_videolist_item_ip, parent, false);
                // Measured only while width is still 0; if the parent has not been laid out yet,
                // getWidth gives 0, so width stays 0 and is measured again on the next call.
                if(width==0) {
                    width = (int) (parent.getWidth()/activity.density);
                }
                Logger.d(logTag, "mContext.isPausing = "+activity.isPausing +" width = "+width+"dp");
                // Parents narrower than 132dp shrink the layout by width/140. For example, 120dp
                // gives a scale of about 0.857, so the 120dp-wide IP box becomes about 103dp. A
                // width of 0 gives scale 0, which scaleItemView ignores.
                if(width < 132) {
                    float scale = width / 140f;
                    Logger.d(logTag, "scale = " + scale);
                    scaleItemView(ipItemLayout, scale, viewType);
                }
                    holder = new VideoPlaylistAdapterPBHolder(ipItemLayout, viewType);
            } else if (viewType == 2/*type_pb*/){
                ViewGroup PBItemLayout = (ViewGroup)inflater.inflate(R.layout.playback_videolist_item_pb, parent, false);
                if(width==0) {
                    width = (int) (parent.getWidth()/activity.density);
                }
                Logger.d(logTag, "mContext.isPausing = "+activity.isPausing +" width = "+width+"dp");
                if(width < 132) {
                    float scale = width / 140f;
                    Logger.d(logTag, "scale = " + scale);
                    scaleItemView(PBItemLayout, scale, viewType);
                }
                holder = new VideoPlaylistAdapterPBHolder(PBItemLayout, viewType);
            }
            return holder;
        }

    /**
     * Overwrites sizes, margins and text sizes of the item's first child and its known sub-views
     * with base dp values multiplied by scale, before dip2px converts them to pixels. The ids
     * looked up depend on type, so type must match the layout passed in.
     */
    private void scaleItemView(ViewGroup root, float scale, int type) {
        // A zero scale would collapse every view to 0, so the layout is left as inflated.
        if (scale == 0) {
            return;
        }
        if (type == 1/*type_ip*/){
            RelativeLayout layout = (RelativeLayout) root.getChildAt(0);
            ViewGroup.LayoutParams param = layout.getLayoutParams();
            param.width = Util.dip2px(120 * scale);//120
            param.height = Util.dip2px(113 * scale);//113
            ImageView itemBg = (ImageView) layout.findViewById(R.id.playback_videolist_item_ip_pic_bg);
            itemBg.getLayoutParams().width = Util.dip2px(113 * scale);//113
            itemBg.getLayoutParams().height = Util.dip2px(113 * scale);//113
            ImageView item = (ImageView) layout.findViewById(R.id.playback_videolist_item_ip_pic);
            item.getLayoutParams().width = Util.dip2px(113 * scale);//113
            item.getLayoutParams().height = Util.dip2px(113 * scale);//113
            View border = (View) layout.findViewById(R.id.playback_videolist_item_ip_border);
            border.getLayoutParams().width = Util.dip2px(113 * scale);//113
            border.getLayoutParams().height = Util.dip2px(113 * scale);//113
            TextView itemTitle = (TextView) layout.findViewById(R.id.playback_videolist_item_ip_title);
            itemTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14 * scale);
            itemTitle.setMaxWidth(Util.dip2px(107 * scale));
            ((RelativeLayout.LayoutParams) itemTitle.getLayoutParams()).bottomMargin = Util.dip2px(5 * scale);
            ((RelativeLayout.LayoutParams) itemTitle.getLayoutParams()).width = Util.dip2px(107 * scale);//107
            ((RelativeLayout.LayoutParams) itemTitle.getLayoutParams()).height = Util.dip2px(25 * scale);
        }else if (type == 2/*type_pb*/){
            // Video items scale a 120x91dp box holding a 103x58dp thumbnail 8dp from the top, a
            // 27dp stream-type badge, and a title placed 68.5dp down, below the thumbnail's 66dp
            // bottom edge.
            RelativeLayout layout = (RelativeLayout) root.getChildAt(0);
            ViewGroup.LayoutParams param = layout.getLayoutParams();
            param.width = Util.dip2px(120 * scale);
            param.height = Util.dip2px(91 * scale);
            ImageView item = (ImageView) layout.findViewById(R.id.playback_videolist_item_pb_img);
            item.getLayoutParams().width = Util.dip2px(103 * scale);//103
            item.getLayoutParams().height = Util.dip2px(58 * scale);//58
            ((RelativeLayout.LayoutParams) item.getLayoutParams()).topMargin = Util.dip2px(8 * scale);
            ImageView itemStreamtype = (ImageView) layout.findViewById(R.id.playback_videolist_item_streamtype);
            itemStreamtype.getLayoutParams().width = Util.dip2px(27 * scale);
            itemStreamtype.getLayoutParams().height = Util.dip2px(27 * scale);
            ((RelativeLayout.LayoutParams) itemStreamtype.getLayoutParams()).rightMargin = Util.dip2px(4 * scale);
            ((RelativeLayout.LayoutParams) itemStreamtype.getLayoutParams()).bottomMargin = Util.dip2px(4 * scale);
            TextView itemTitle = (TextView) layout.findViewById(R.id.playback_videolist_item_pb_title);
            itemTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12 * scale);//12
            itemTitle.setMaxWidth(Util.dip2px(103 * scale));

            ((RelativeLayout.LayoutParams) itemTitle.getLayoutParams()).topMargin = Util.dip2px(68.5f* scale);

        }

    }

        /**
         * Uses getItemViewType to decide whether position indexes mIps directly or, after
         * subtracting the IP count, videoList. The holder must have been created for the same view
         * type, because the other type's views (border or streamType) are null.
         */
        public void bindHolder(final VideoPlaylistAdapterPBHolder holder, final int position) {
            Logger.d(logTag, "onBindViewHolder position = " + position);
            int type = getItemViewType(position);
            if (type == 1/*type_ip*/) {
                IP ip = (IP)ipVideosData.mIps.get(position);
                holder.title.setText(ip.mName);
                // The border stays hidden until Fresco reports the final image, so the frame
                // appears only once the icon has loaded.
                holder.border.setVisibility(View.GONE);
                final AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setUri(Uri.parse(ip.mIcon))
                        .setOldController(holder.pic.getController())
                        .setControllerListener(new BaseControllerListener<Object>(){
                            @Override
                            public void onFinalImageSet(String id, Object imageInfo, Animatable anim) {
                                Logger.d(logTag, "onFinalImageSet");
                                holder.border.setVisibility(View.VISIBLE);
                            }
                        })
                        .build();
                holder.pic.setController(controller);

                holder.root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            // Passes the combined adapter position, which for IP rows equals the
                            // index in mIps; with no AdapterView, null is passed and the id is 0.
                            itemClickListener.onItemClick((AdapterView<?>) null, v, position, 0);
                        }
                    }
                });

            } else if (type == 2/*type_pb*/) {
                // Example: with 2 IPs, adapter position 5 maps to videoList index 3.
                int count = ipVideosData != null && ipVideosData.mIps != null ? ipVideosData.mIps.size() : 0;
                Video video = videoList.get(position - count);
                holder.title.setText(video.mTitle);
                String source;
                // The HD image is preferred; the plain image is used only when mImgHd is null or
                // empty.
                if(TextUtils.isEmpty(video.mImgHd)) {
                    source = video.mImg;
                } else {
                    source = video.mImgHd;
                }
                Logger.d(logTag, "onBindViewHolder title = " + video.mTitle+" source = " + source + " from = "+video.mFrom);
                if (source != null) {
                    if (video.mFrom == PlayerConstant.PLAYFROM.CACHE && !source.startsWith("http")) {
                        holder.pic.setImageURI(Uri.parse("file://" + source + "1.png"));
                    } else {
                        holder.pic.setImageURI(Uri.parse(source));
                    }

                }
                holder.root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            // The tracking id carries the combined adapter position, not the index
                            // within videoList.
                            String url = "s1.detail_sdetail.playlistvideoclick.1_" + activity.getTrackingId() + "_" + position;
                            DalroRiaApi.trackClick(activity, url, (HashMap<String, String>) null);

                            itemClickListener.onItemClick((AdapterView<?>) null, v, position, 0);
                        }
                    }
                });
                // The highlight is applied only at bind time, so a change made through
                // setSelectedPosition shows once the rows are rebound.
                if(position == selectedPosition) {
                    holder.root.setBackgroundResource(R.drawable.playback_videolist_item_pb_img_select);
                    holder.root.setScaleX(1.1f);
                    holder.root.setScaleY(1.1f);
                } else {
                    holder.root.setBackgroundResource(R.drawable.playback_videolist_item_pb_img_normal);
                    holder.root.setScaleX(1);
                    holder.root.setScaleY(1);
                }
                // Badge priority: paid==1 shows the VIP flag whatever the stream type. Otherwise a
                // MUSIC stream type shows its flag, any other non-empty type keeps the badge
                // visible but transparent, and an empty type hides it.
                if (video.paid==1) {//vip
                    (holder.streamType).setImageResource(R.drawable.ic_video_vip_flag);
                    (holder.streamType).setVisibility(View.VISIBLE);
                } else if (!TextUtils.isEmpty(video.mStreamType)) {
                    holder.streamType.setVisibility(View.VISIBLE);
                    if (video.mStreamType.equals("MUSIC")) {
                        (holder.streamType).setImageResource(R.drawable.ic_fav_his_music_flag);
                    } else {
                        (holder.streamType).setImageResource(android.R.color.transparent);
                    }
                } else {
                    holder.streamType.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public int getItemCount() {
            int count = 0;
            if (ipVideosData != null && ipVideosData.mIps != null) {
                count = ipVideosData.mIps.size();
            }
            // A null videoList gives 0 even when IPs exist, so IP rows show only together with a
            // video list; otherwise the count is IPs plus videos.
            return videoList != null ? videoList.getCount() + count : 0;
        }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    /**
     * Holds the views of either item layout; for type 1 streamType stays null, and for type 2
     * border stays null.
     */
    public class VideoPlaylistAdapterPBHolder extends RecyclerView.ViewHolder {

        View root;
        ImageView streamType;
        TextView title;
        SimpleDraweeView pic;
        View border;

        public VideoPlaylistAdapterPBHolder(View itemView, int viewType) {
            super(itemView);
            // RecyclerView will not put these holders into its recycle pool, so a holder is not
            // reused for a different position.
            setIsRecyclable(false);
            if (viewType == 1) {
                ViewGroup ipView = (ViewGroup)itemView;
                // Both layouts wrap the real item in an outer ViewGroup; root is its first child,
                // the view that is clicked, highlighted and scaled.
                root = ipView.getChildAt(0);
                title = (TextView)root.findViewById(R.id.playback_videolist_item_ip_title);
                pic = (SimpleDraweeView)root.findViewById(R.id.playback_videolist_item_ip_pic);
                border = root.findViewById(R.id.playback_videolist_item_ip_border);
            } else if (viewType == 2) {
                ViewGroup pbView = (ViewGroup)itemView;
                root = pbView.getChildAt(0);
               title = (TextView) root.findViewById(R.id.playback_videolist_item_pb_title);
                pic = (SimpleDraweeView) root.findViewById(R.id.playback_videolist_item_pb_img);
                streamType = (ImageView) root.findViewById(R.id.playback_videolist_item_streamtype);
            }
        }
    }
}
