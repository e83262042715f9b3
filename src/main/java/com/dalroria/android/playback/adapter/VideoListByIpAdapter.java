/*
 * Binds a list of shows into a grid, with one extra header row at position 0 that shows the
 * recommendation fields of the IP object. Item rows map adapter position p to shows index p-1, and
 * getItemCount adds one for the header. onAttachedToRecyclerView stores the RecyclerView and makes
 * the header span the full grid row. Header holders read that stored RecyclerView, so they can
 * only be created while the adapter is attached. Tapping a show row checks the network, may stop
 * early inside PlaybackActivity, sends tracking events and then starts playback of that show. The
 * header description expands and collapses by animating its height toward that of a separate
 * measuring TextView.
 */
package com.dalroria.android.playback.adapter;

import android.animation.ValueAnimator;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.draralor.entity.YoukuShowAllBaseRBO;
import com.draralor.utils.Logger;
import com.draralor.utils.UTUtils;
import com.draralor.utils.Util;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dalroria.android.R;
import com.dalroria.android.Utils.AudioUtils;
import com.dalroria.android.Utils.Utils;
import com.dalroria.android.DalroRiaApi;
import com.dalroria.android.playback.PlaybackActivity;
import com.dalroria.android.playback.vo.IP;

import java.util.HashMap;
import java.util.List;

public class VideoListByIpAdapter
        extends RecyclerView.Adapter<VideoListByIpAdapter.PlaylistItemHolder> {
	private static final String tag  = VideoListByIpAdapter.class.getSimpleName();
	private       int      selectedPosition = -1;
	public  String                         currentVideoId;
	/**
	 * Show id of the highlighted row; onBindViewHolder and findSelectedIndex compare it against
	 * each show's showId.
	 */
	public  String                         selectedShowId;

	/**
	 * Set on attach and cleared on detach; the header holder constructor dereferences it to find
	 * the measuring view.
	 */
	RecyclerView recyclerView;
	private Context              context;
	private List<YoukuShowAllBaseRBO> shows;
	private IP ip;
	private LayoutInflater inflater;
	private final int TYPE_HEADER = 0;
	private final int TYPE_ITEM = 1;

	public VideoListByIpAdapter(Context context, IP ip) {
		Logger.d(tag, "VideoListByIpAdapter cons");
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		// Holds the same list reference as ip, so a change to ip's list is seen here once the
		// adapter is notified.
		this.shows = ip.mYoukuShowAllBaseRBOList;
		this.ip = ip;
	}

	@Override
	public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
		super.onDetachedFromRecyclerView(recyclerView);
		this.recyclerView = null;
	}

	@Override
	public void onAttachedToRecyclerView(RecyclerView recyclerView) {
		super.onAttachedToRecyclerView(recyclerView);
		this.recyclerView = recyclerView;
		// Casts without a check, so the RecyclerView must use a GridLayoutManager or a
		// ClassCastException is thrown.
		final GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
		// the header spans the whole row
		layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int position) {
				// With a span count of 3, position 0 returns 3 and fills the row, and every show
				// row returns 1 and takes one cell.
				return getItemViewType(position) == TYPE_HEADER ? layoutManager.getSpanCount() : 1;
			}
		});

	}

	@Override
	public int getItemViewType(int position) {
		return position == 0 ? TYPE_HEADER : TYPE_ITEM;
	}

	@Override
	public PlaylistItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view;
		if (viewType == TYPE_ITEM) {
			view = inflater.inflate(R.layout.playback_video_ip_fragment_videolist_item, parent, false);
		} else {
			view = inflater.inflate(R.layout.playback_video_ip_fragment_videolist_header, parent, false);
		}
		return new PlaylistItemHolder(view, viewType);
	}

	/**
	 * Returns an index into shows, not an adapter position; the matching row sits at index+1. For
	 * shows [A, B, C] with selectedShowId "B" it returns 1, which is adapter row 2. It returns -1
	 * when selectedShowId is empty or nothing matches.
	 */
	public int findSelectedIndex() {
		int index = -1;
		if (!TextUtils.isEmpty(selectedShowId)) {
			for (int i = 0; i < shows.size(); i++) {
				YoukuShowAllBaseRBO show = shows.get(i);
				String mShowId = show.showId;
				if ((!TextUtils.isEmpty(selectedShowId) && selectedShowId.equals(mShowId))) {
					index = i;
					break;
				}
			}
		}
		return index;
	}

	@Override
	public void onBindViewHolder(final PlaylistItemHolder holder, final int position) {
		if (getItemViewType(position) == TYPE_ITEM) {
			// Shifts by one because adapter position 0 is the header.
			final YoukuShowAllBaseRBO show = shows.get(position - 1);
			holder.show = show;
			// Resets the background on every bind because holders are recycled; the selected
			// branch below overwrites it.
			holder.itemRoot.setBackgroundResource(R.drawable.playback_video_ip_list_item_bg);
			holder.titleView.setText(show.showName);
			// Uses the huge CDN thumbnail when it is present and otherwise falls back to
			// showThumbUrl.
			final String imgUrl = !TextUtils.isEmpty(show.showThumbUrlHugeCdn) ? show.showThumbUrlHugeCdn : show.showThumbUrl;
			holder.coverImage.setImageURI(Uri.parse(imgUrl));
			holder.coverImage.setAlpha(1f);

			Logger.d(tag, "onBindViewHolder vid = " + currentVideoId + " showid = " + selectedShowId + " mShowId = " + show.showId);
			if (!TextUtils.isEmpty(selectedShowId) &&
			    selectedShowId.equals(show.showId)) {
				holder.itemRoot.setBackgroundResource(R.drawable.playback_video_ip_list_item_bg_select);
				holder.statusIcon.setVisibility(View.VISIBLE);
			} else {
				holder.statusIcon.setVisibility(View.GONE);
			}
			if (show.isVipShow()) {
				holder.streamTypeIcon.setVisibility(View.VISIBLE);
				holder.streamTypeIcon.setImageResource(R.drawable.ic_video_vip_flag);
			} else if (show.isAudio()) {
				holder.streamTypeIcon.setImageResource(R.drawable.ic_fav_his_music_flag);
				holder.streamTypeIcon.setVisibility(View.VISIBLE);
			} else {
				holder.streamTypeIcon.setImageResource(android.R.color.transparent);
			}

			// The listener captures the bind-time position and reads shows with it when tapped.
			holder.itemRoot.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Without a connection it plays a sound, shows a toast and returns before any
					// tracking or navigation.
					if (!Util.hasInternet()) {
						AudioUtils.playResource(context, R.raw.audio_no_internet);
						Utils.showToastResAt(R.string.none_network, Util.dip2px(110.0F));
						return;
					}
					YoukuShowAllBaseRBO item = shows.get(position - 1);
					if (context instanceof PlaybackActivity) {
						final PlaybackActivity activity = (PlaybackActivity) context;

						activity.playSoundIfEnabled(PlaybackActivity.pressIconSoundId);
						// Compares the activity's current vid against the item's showId; a match
						// means the tapped show is already playing, so nothing happens.
						String activityVid = activity.getCurrentVidWithType();
						if (!TextUtils.isEmpty(activityVid) && activityVid.equals(item.showId)) {
							Logger.d(tag, "videolist onitemclick vid is same, return...");
							return;
						}
						// Cleared before the show-id check, so it stays false even when that check
						// returns early.
						activity.pendingResume = false;
						String activityShowId = activity.getCurrentShowIdWithType();
						if (!TextUtils.isEmpty(activityShowId) && TextUtils.equals(activityShowId, item.showId)) {
							Logger.d(tag, "videolist onitemclick show is same, return...");
							return;
						}
						HashMap<String, String> properties = new HashMap<>();
						properties.put("title", item.showName);
						// The event name carries the zero-based show index (position - 1), while
						// object_num below carries the adapter position.
						DalroRiaApi.trackEvent(context, "s1.detail_sdetail.videoclick.1_" + activity.getCurrentShowId() + "_" + (position - 1), properties);

					}
					HashMap<String, String> properties = new HashMap<>();
					properties.put("object_id", TextUtils.isEmpty(item.showId) ? "" : item.showId);
					// Type "2" means a show id is present and "1" means it is empty.
					properties.put("object_type", TextUtils.isEmpty(item.showId) ? "1" : "2");
					properties.put("object_title", TextUtils.isEmpty(item.showName) ? "" : item.showName);
					properties.put("object_num", "" + position);
					String videoType = item.isAudio() ? "音频" : "视频";
					properties.put("videotype", videoType);
					UTUtils.sendControlHitWithProperties("page_xxykdetail", "detailpartvideoclick", "a2h19.8261756.detail.partvideoclick", properties);

					Bundle bundle = new Bundle();
					// The video id is left empty, so the show id and play type decide what is
					// played.
					bundle.putString("intent.extra.video.id", "");
					bundle.putString("intent.extra.show.id", item.showId);
					bundle.putString("intent.extra.playtype", item.isAudio() ? "MUSIC" : "VIDEO");
					PlaybackActivity.goAndPlay(context, bundle);
				}
			});
		}else{
			// Header row: each recommendation field controls the visibility of its own container.
			boolean hasAge = !TextUtils.isEmpty(ip.mRecommendAge);
			boolean hasReason = !TextUtils.isEmpty(ip.mRecommendDesc);
			boolean hasDesc = !TextUtils.isEmpty(ip.mRecommendComment);
			if(hasAge){
				((View)holder.ageView.getParent()).setVisibility(View.VISIBLE);
				holder.ageView.setText(ip.mRecommendAge);
			}else{
				((View)holder.ageView.getParent()).setVisibility(View.GONE);
			}
			if(hasReason){
				((View)holder.reasonView.getParent()).setVisibility(View.VISIBLE);
				holder.reasonView.setText(ip.mRecommendDesc);
			}else{
				((View)holder.reasonView.getParent()).setVisibility(View.GONE);
			}
			if(hasDesc){
				holder.descView.setText(ip.mRecommendComment);
				// The same text goes into the measuring view, whose height becomes the target of
				// the next expand or collapse.
				holder.descHeightView.setText(ip.mRecommendComment);
				((View)holder.descView.getParent()).setVisibility(View.VISIBLE);
				// Posted so that both heights are read after layout. If the collapsed description
				// is already as tall as the measuring view, the text fits in two lines and the
				// expand button is hidden.
				holder.descView.post(new Runnable() {
					@Override
					public void run() {
						if(!holder.expanded){
							if(holder.descView.getHeight() == holder.descHeightView.getHeight()){
								holder.expandButton.setVisibility(View.INVISIBLE);
							}
						}
					}
				});
			}else{
				((View)holder.descView.getParent()).setVisibility(View.GONE);
				holder.expandButton.setVisibility(View.INVISIBLE);
			}
			// With no header content at all the button is removed from layout entirely, not just
			// made invisible.
			if(!hasAge && !hasReason && !hasDesc){
				holder.expandButton.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public int getItemCount() {
		int count = shows.size();
		Logger.d(tag, "getItemCount count = " + count);
		// The extra row is the header, so an empty show list still yields a count of 1.
		return count + 1;
	}

	/**
	 * Serves both row types; only the views for the holder's own type are looked up, and the
	 * others stay null.
	 */
	public class PlaylistItemHolder extends RecyclerView.ViewHolder {
		public YoukuShowAllBaseRBO   show;
		public ImageView streamTypeIcon;
		public ImageView statusIcon;
		View               itemRoot;
		TextView           titleView;
		SimpleDraweeView   coverImage;
		TextView           ageView;
		TextView           reasonView;
		TextView           descView;
		TextView           descHeightView;
		View               expandButton;
		View               expandArrow;
		boolean            expanded = false;
		/**
		 * Animates descView from its current height to descHeightView's height. The two views swap
		 * max-line limits on each tap, so the measuring view always holds the height for the next
		 * toggle. The arrow turns from 0 to 180 degrees on expand and from -180 to 0 on collapse.
		 */
		View.OnClickListener expandListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				final float begin = descView.getHeight();
				final float end = descHeightView.getHeight();
				final float mArrowEnd;
				final float mArrowBegin;
				if (expanded) {
					// Collapsing: descView returns to two lines, and the measuring view is opened
					// to 100 lines so that it gives the full height for the next expand.
					descView.setMaxLines(2);
					descHeightView.setMaxLines(100);
					mArrowEnd = 0;
					mArrowBegin = -180;
				} else {
					descView.setMaxLines(100);
					descHeightView.setMaxLines(2);
					mArrowEnd = 180;
					mArrowBegin = 0;
				}

				Logger.d(tag, "mExpandLis mBtnDescExpanded = " + expanded + " begin = " + begin + " end = " + end);

				ValueAnimator valueAnimator = new ValueAnimator();
				valueAnimator.setFloatValues(0, 1);
				valueAnimator.setDuration(220);
				valueAnimator.setInterpolator(new DecelerateInterpolator());
				valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(ValueAnimator animator) {
						float fraction = animator.getAnimatedFraction();
						float currentArrowAngle = mArrowBegin + (mArrowEnd - mArrowBegin) * fraction;
						expandArrow.setRotation(currentArrowAngle);
						// With begin 40, end 120 and fraction 0.5, the height is 40 + 0.5 * 80 =
						// 80 pixels.
						int currentHeight = (int) (begin + fraction * (end - begin));

						ViewGroup.LayoutParams layoutParams = descView.getLayoutParams();
						// A fixed pixel height is written and kept after the animation ends.
						layoutParams.height = currentHeight;
						descView.invalidate();
						descView.requestLayout();
					}
				});
				valueAnimator.start();
				// Flipped as soon as the animation starts, so a tap during the animation reads a
				// part-animated height as its begin.
				expanded = !expanded;
			}
		};

		public PlaylistItemHolder(View itemView, int viewType) {
			super(itemView);
			if (viewType == TYPE_ITEM) {
				itemRoot = itemView;
				titleView = (TextView) itemView.findViewById(R.id.playback_video_ip_fragment_list_item_title);
				coverImage = (SimpleDraweeView) itemView.findViewById(R.id.playback_video_ip_fragment_list_item_img);
				statusIcon = (ImageView) itemView.findViewById(R.id.playback_video_ip_fragment_list_item_status);
				streamTypeIcon = (ImageView) itemView.findViewById(R.id.playback_video_ip_fragment_list_item_streamtype);
			} else {
				ageView = (TextView)itemView.findViewById(R.id.playback_video_ip_fragment_ip_age);
				reasonView = (TextView)itemView.findViewById(R.id.playback_video_ip_fragment_ip_recommend_reason);
				descView = (TextView)itemView.findViewById(R.id.playback_video_ip_fragment_ip_desc);
				expandButton = itemView.findViewById(R.id.playback_video_ip_fragment_ip_btn_desc_expand);
				// view outside the list used to measure the full description height
				ViewGroup root =  (ViewGroup)recyclerView.getParent();
				descHeightView = (TextView)root.findViewById(R.id.playback_video_ip_fragment_ip_desc_for_expand_height);
				expandButton.setOnClickListener(expandListener);
				// The arrow is the first child of the expand button, so the button must be a
				// ViewGroup.
				expandArrow = ((ViewGroup)expandButton).getChildAt(0);
				// Tapping the description text toggles it the same way as the button.
				descView.setOnClickListener(expandListener);
			}
		}
	}

}
