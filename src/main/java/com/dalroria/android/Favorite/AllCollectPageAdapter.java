/*
 * Binds collection entries into grid tiles and starts playback when a tile is tapped. Each tile
 * shows a cover, a title made of show name plus entry title, and a marker for audio entries. A
 * title gets a TV tag image in front when from_source is 1. A tap checks the network, stores the
 * tapped position in selectedPosition, and sends a click event. It then opens PlaybackActivity
 * with a bundle of play extras and sets the favorites screen to refresh. The hosting fragment
 * reads selectedPosition so it can scroll back to that tile after a reload.
 */
package com.dalroria.android.Favorite;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.draralor.utils.UTUtils;
import com.draralor.utils.Util;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dalroria.android.Adapter.BaseHolder;
import com.dalroria.android.Adapter.BaseItemInfo;
import com.dalroria.android.Adapter.DalroRiaBaseAdapter;
import com.dalroria.android.CustomUI.ImageSpanBaseCenter;
import com.dalroria.android.PlayHistory.NetBeans.CollectListResult;
import com.dalroria.android.R;
import com.dalroria.android.Utils.AudioUtils;
import com.dalroria.android.Utils.Utils;
import com.dalroria.android.playback.PlaybackActivity;

import java.util.HashMap;
import java.util.List;

public class AllCollectPageAdapter extends DalroRiaBaseAdapter{
/**
 * Adapter position of the last tapped tile, or -1 before any tap. All holders write to this one
 * field, and it survives a reload because the same adapter is reused.
 */
private int selectedPosition = -1;

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createCollectHolder(parent, viewType);
	}

	public AllCollectPageAdapter(Activity context) {
		super(context);
	}

	public int getSelectedPosition(){
		return selectedPosition;
	}

	/**
	 * Every view type gets the same holder and item layout, so viewType is not used.
	 */
	public BaseHolder createCollectHolder(ViewGroup parent, int viewType) {
		return new CollectHolder(inflater.inflate(R.layout.playback_video_cache_fragment_videolist_item, parent, false));
	}

	private class CollectHolder extends BaseHolder<CollectListResult.Data>{
		SimpleDraweeView coverView;
		TextView titleView;
		ImageView streamTypeView;
		public CollectHolder(View itemView) {
			super(itemView);
		}

		@Override
		public String getContentId() {
			// The tag is set in bindData, so this is null for a view whose last bind had no
			// data.
			CollectListResult.Data data = (CollectListResult.Data) itemView.getTag();
			if (data != null) {
				return data.showid;
			}
			return null;
		}

		@Override
		public List<BaseItemInfo> getDataList() {
			return null;
		}

		@Override
		public void initView() {
			titleView = (TextView) itemView.findViewById(R.id.playback_video_cache_fragment_list_item_title);
			coverView = (SimpleDraweeView) itemView.findViewById(R.id.playback_video_cache_fragment_list_item_img);
			streamTypeView = (ImageView) itemView.findViewById(R.id.playback_video_cache_fragment_list_item_streamtype);
			// The cast only works while the list uses a GridLayoutManager, as the hosting fragment
			// sets it up. The 9dp bottom margin spaces the rows apart.
			GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) itemView.getLayoutParams();
			layoutParams.bottomMargin = Util.dip2px(9.0F);
			itemView.setLayoutParams(layoutParams);
		}

		@Override
		public void bindData(final CollectListResult.Data data) {
			// When data is null only the tag and click listener are cleared, so a recycled view
			// keeps the cover and title it showed before.
			if (data == null) {
				itemView.setTag(null);
				itemView.setOnClickListener(null);
				return;
			}
			itemView.setTag(data);
			coverView.setImageURI(data.img == null ? null : Uri.parse(data.img));
			if (data.from_source == 1) {
				ImageSpanBaseCenter imageSpan = new ImageSpanBaseCenter(context, R.drawable.tv_tag);
				// The two leading spaces make room for the tag: the image span covers character 0
				// only, and the second space separates it from the text. For example, showname "A"
				// and title "B" give "  AB" with the image drawn over the first space.
				SpannableString spannableString = new SpannableString("  " + data.showname + data.title);
				spannableString.setSpan(imageSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				titleView.setText(spannableString);
			} else {
				titleView.setText(data.showname + data.title);
			}
			// Titles are fixed at two lines, so tiles keep the same height whatever the title
			// length.
			titleView.setLines(2);
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// When offline, the tap only shows a toast and plays a sound, then returns
					// before selectedPosition changes, so nothing is recorded or opened.
					if (!com.dalroria.android.User.Utils.Util.isNetworkAvailable()) {
						Utils.showToastRes(R.string.none_network);
						AudioUtils.playResource((Context) getActivity(), R.raw.audio_no_internet, (MediaPlayer.OnCompletionListener) null);
						return;
					}
					selectedPosition = getAdapterPosition();
					HashMap<String, String> stringStringHashMap = new HashMap<>();
					stringStringHashMap.put("object_id", data.video_id);
					stringStringHashMap.put("object_type", "1");
					stringStringHashMap.put("object_title", data.title);
					// Java evaluates this left to right, adding the numbers before joining the
					// empty string. Position 2 therefore becomes "3", a 1-based index.
					stringStringHashMap.put("object_num", selectedPosition + 1 + "");
					// Any media_type other than "video" gets the second label.
					stringStringHashMap.put("videotype", data.media_type.equals("video") ? "视频" : "音频");
					UTUtils.sendControlHitWithProperties("page_xxykfavorite", "collectionmorevideoclick", "a2h19.favorite.collectionmore.videoclick", stringStringHashMap);
					Bundle playBundle = new Bundle();
					playBundle.putString("intent.extra.playtype", "VIDEO");
					playBundle.putString("intent.extra.play.from", "NET");
					playBundle.putString("intent.extra.show.id", data.showid);
					playBundle.putString("intent.extra.video.id", data.video_id);
					playBundle.putBoolean("intent.extra.ignore.current", true);
					// This later put replaces the "VIDEO" value written above. Audio entries play
					// as MUSIC, and every other type keeps VIDEO.
					if (data.media_type.equals("audio")) {
						playBundle.putString("intent.extra.playtype", "MUSIC");
					} else {
						playBundle.putString("intent.extra.playtype", "VIDEO");
					}
					playBundle.putString("intent.extra.prev.spm", "a2h19.8261742.collectionmore.videoclick");
					PlaybackActivity.goAndPlay(getActivity(), playBundle);
					// Set after launching playback so the favorites screen reloads when the user
					// comes back to it.
					FavoriteFragment.shouldRefresh = true;
				}
			});
			// Both branches set visibility because tiles are recycled. Otherwise an audio marker
			// left over from an earlier bind would stay visible on a video tile.
			if (data.media_type.equals("audio")) {
				streamTypeView.setVisibility(View.VISIBLE);
				streamTypeView.setImageResource(R.drawable.ic_fav_his_music_flag);
			} else {
				streamTypeView.setVisibility(View.GONE);
			}
		}
	}
}
