/*
 * Shows each blacklisted show as a tile with a cover, a title, a music flag and a delete button,
 * using one holder type for every item. Tapping a tile starts playback for that show, with a
 * forbidden flag in the extras, but only when the network is up. Tapping delete asks the
 * IForbidden service to act on the show and, on success, sends an analytics hit, removes the tile
 * from dataList and tells the owning fragment whether the list is now empty. That last step needs
 * setFragment to have been called first.
 */
package com.dalroria.android.Forbidden.ui;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.draralor.entity.YoukuShowAllBaseRBO;
import com.draralor.service.YoukuService;
import com.draralor.service.forbidden.IForbidden;
import com.draralor.utils.UTUtils;
import com.draralor.utils.Util;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dalroria.android.Adapter.BaseHolder;
import com.dalroria.android.Adapter.BaseItemInfo;
import com.dalroria.android.Adapter.DalroRiaBaseAdapter;
import com.dalroria.android.Favorite.FavoriteFragment;
import com.dalroria.android.R;
import com.dalroria.android.Utils.AudioUtils;
import com.dalroria.android.Utils.Utils;
import com.dalroria.android.playback.PlaybackActivity;

import java.util.HashMap;
import java.util.List;

public class BlackListAdapter extends DalroRiaBaseAdapter {
    /**
     * May be null; the delete callback checks it before use.
     */
    BlackListFragment fragment;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets the same BlackItemHolder.
        return createItemHolder(parent, viewType);
    }

    public BlackListAdapter(Activity context) {
        super(context);
    }

    public void setFragment(BlackListFragment fragment) {
        this.fragment = fragment;
    }

    public BaseHolder createItemHolder(ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false lets the RecyclerView's layout manager
        // build the item's layout params, which initView casts to GridLayoutManager.LayoutParams.
        View v = inflater.inflate(R.layout.blacklist_video_holder, parent, false);
        return new BlackItemHolder(v);
    }

    /**
     * Holder for one show; bindData resets the views and both click listeners each time the holder
     * is reused.
     */
    class BlackItemHolder extends BaseHolder<YoukuShowAllBaseRBO> {

        TextView titleView;
        SimpleDraweeView coverImage;
        ImageView streamTypeIcon;
        ImageView deleteButton;


        @Override
        public List<BaseItemInfo> getDataList() {
            return null;
        }

        @Override
        public String getContentId() {
            return null;
        }

        public BlackItemHolder(View v) {
            super(v);
        }

        @Override
        public void initView() {
            titleView = (TextView) itemView.findViewById(R.id.black_list_item_title);
            coverImage = (SimpleDraweeView) itemView.findViewById(R.id.black_list_item_img);
            streamTypeIcon = (ImageView) itemView.findViewById(R.id.black_list_item_streamtype);
            deleteButton = (ImageView) itemView.findViewById(R.id.black_list_item_delete);

            // Every tile in this list shows the delete button.
            deleteButton.setVisibility(View.VISIBLE);

            GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) itemView.getLayoutParams();
            // Adds a 9dp bottom margin on top of the 5dp spacing the fragment's item decoration
            // puts on every side.
            lp.bottomMargin = Util.dp2px(9.0F);
            itemView.setLayoutParams(lp);
        }

        @Override
        public void bindData(final YoukuShowAllBaseRBO entity) {
            // A null entity returns early, leaving whatever the holder was last bound to.
            if (null == entity) {
                return;
            }
            itemView.setTag(entity);

            // Same URL choice as ForbiddenUtils.replaceAllShows: the huge CDN URL unless it is
            // empty.
            coverImage.setImageURI(Uri.parse(TextUtils.isEmpty(entity.showThumbUrlHugeCdn) ? entity.showThumbUrl : entity.showThumbUrlHugeCdn));
            titleView.setText(entity.showName);

            titleView.setLines(2);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Without a network the tap only shows a toast and plays the no-internet
                    // sound; playback is not started.
                    if (!com.dalroria.android.User.Utils.Util.isNetworkAvailable()) {
                        Utils.showToastRes(R.string.none_network);
                        AudioUtils.playResource((Context) getActivity(), R.raw.audio_no_internet, (MediaPlayer.OnCompletionListener) null);
                        return;
                    }
                    Bundle b = new Bundle();
                    // This playtype is overwritten a few lines below according to showBizType.
                    b.putString("intent.extra.playtype", "VIDEO");
                    b.putString("intent.extra.play.from", "NET");

                    b.putString("intent.extra.show.id", entity.showId);
                    b.putString("intent.extra.video.id", "");
                    b.putBoolean("intent.extra.ignore.current", true);
                    // showBizType 1 plays as MUSIC and gets the music flag icon below; any other
                    // value plays as VIDEO.
                    if (entity.showBizType == 1) {
                        b.putString("intent.extra.playtype", "MUSIC");
                    } else {
                        b.putString("intent.extra.playtype", "VIDEO");
                    }

                    b.putString("intent.extra.prev.spm", "a2h19.8261742.collectionmore.videoclick");

                    b.putBoolean("intent.extra.forbidden", true);

                    PlaybackActivity.goAndPlay(getActivity(), b);

                    FavoriteFragment.shouldRefresh = true;
                }
            });

            // Visibility is set on both branches because holders are reused; without GONE a
            // recycled tile could keep an earlier show's music flag.
            if (entity.showBizType == 1) {
                streamTypeIcon.setVisibility(View.VISIBLE);
                streamTypeIcon.setImageResource(R.drawable.ic_fav_his_music_flag);
            } else {
                streamTypeIcon.setVisibility(View.GONE);
            }


            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    // The listener captures the entity from this bind, so the callback acts on the
                    // show that was tapped.
                    YoukuService.getService(IForbidden.class).checkForbidden(view.getContext(), entity.showId, false, new IForbidden.OnForbiddenCallBack() {
                        @Override
                        public void onSuccess(String showId) {
                            HashMap<String, String> utArgs = new HashMap<String, String>();
                            utArgs.put("showid", entity.showId);
                            UTUtils.sendControlHitWithProperties("page_xxykblacklist", "editblacklist" ,"a2h19.blacklist.editblacklist", utArgs);


                            if (dataList != null && dataList.size() > 0){
                                // Removes the tile of this show at its position in the list.
                                // notifyItemRemoved animates the removal, and notifyDataSetChanged
                                // rebinds the remaining tiles so their positions stay current.
                                int position = -1;
                                for (int i = 0; i < dataList.size(); i++) {
                                    // Matches by reference, so only the object passed to bindData
                                    // is found; if it is absent, position stays -1 and nothing is
                                    // removed.
                                    if (dataList.get(i).getData() == entity) {
                                        position = i;
                                        break;
                                    }
                                }
                                if (position >= 0) {
                                    dataList.remove(position);
                                    notifyItemRemoved(position);
                                    notifyDataSetChanged();
                                }

                                if (fragment != null){
                                    // When the last tile goes, the fragment swaps the grid for the
                                    // blank image.
                                    fragment.showEmptyState(dataList.size() == 0);
                                }
                            }
                        }

                        // Failure leaves both the tile and the list unchanged.
                        @Override
                        public void onFailure(String showId) {

                        }
                    });

                }
            });
        }
    }
}
