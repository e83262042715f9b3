/*
 * Shows either the user's favorites or their play history as up to eight thumbnail tiles in two
 * rows of four, chosen by the "type" argument. loadData injects the views, computes the tile size
 * and caches the tile views. initViews then checks connectivity and starts one request, whose
 * callback fills the tiles or shows the blank, failed or no-network page. Favorites with more than
 * eight entries expose a "more" control that layers an AllCollectPageFragment into
 * allCollectLayout, and hideAllCollectPage removes it. Starting playback or closing that list sets
 * the static shouldRefresh flag, so onResume reloads once.
 */
package com.dalroria.android.Favorite;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.draralor.mtop.IMtopRequestCallBack;
import com.draralor.service.YoukuService;
import com.draralor.service.forbidden.IForbidden;
import com.draralor.utils.DeviceInfo;
import com.draralor.utils.UTUtils;
import com.draralor.utils.Util;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dalroria.android.Base.DalroRiaBaseFragment;
import com.dalroria.android.CustomUI.ChildTextView;
import com.dalroria.android.CustomUI.ImageSpanBaseCenter;
import com.dalroria.android.CustomUI.Loading;
import com.dalroria.android.PlayHistory.CollectManager;
import com.dalroria.android.PlayHistory.NetBeans.CollectListResult;
import com.dalroria.android.PlayHistory.NetBeans.HistoryBean;
import com.dalroria.android.PlayHistory.NetBeans.HistoryItemBean;
import com.dalroria.android.PlayHistory.PlayHistoryUtils;
import com.dalroria.android.R;
import com.dalroria.android.User.Utils.UserUtil;
import com.dalroria.android.Utils.AudioUtils;
import com.dalroria.android.Utils.Utils;
import com.dalroria.android.DalroRiaApi;
import com.dalroria.android.playback.PlaybackActivity;
import com.dalroria.android.playback.widget.AudioFloatingWindow;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class FavoriteFragment extends DalroRiaBaseFragment {
    @InjectView(R.id.all_collect_layout)
    public RelativeLayout allCollectLayout;
    @InjectView(R.id.backImg)
    ImageView mBackBtn;
    @InjectView(R.id.playHistoryBackTxt)
    TextView playHistoryBackTxt;
    /**
     * Eight tiles of the favorites grid, bound in list order by showCollectList. Their ids are the
     * same as the history grid's, which is why initCollectViews looks them up inside
     * collect_layout.
     */
    private View collectItem1;
    private View collectItem2;
    private View collectItem3;
    private View collectItem4;
    private View collectItem5;
    private View collectItem6;
    private View collectItem7;
    private View collectItem8;
    private View collectGroupFirst;
    private View collectGroupSecond;
    public ChildTextView collectNullData;
    public ChildTextView historyNullData;
    @InjectView(R.id.iv_blank)
    ImageView mNullPage;
    @InjectView(R.id.more_text)
    public TextView mMore;
    @InjectView(R.id.more)
    public ImageView mMoreIcon;
    @InjectView(R.id.scroll)
    public myScrollView mScrollView;
    /**
     * Created anew each time the more control opens the full list; hideAllCollectPage removes this
     * same instance.
     */
    AllCollectPageFragment allCollectFragment;
    /**
     * Set to true when a favorites load starts and false for history. It only chooses which page's
     * tracking names the back and audio-window clicks report.
     */
    private boolean isFavoritePage = false;
    /**
     * Thumbnail size in pixels, computed once in loadData and applied to every bound tile image.
     */
    private int itemHeight;
    private int itemWidth;
    @InjectView(R.id.loading)
    Loading loading;
    private View noNetworkPage;
    /**
     * Cleared by the favorites callback and by showFailedPage; hideAllCollectPage reads it to
     * decide whether to show the loading view again.
     */
    private boolean loadPending;
    private boolean historyEmpty;
    private boolean collectLoadPending;
    private View historyLayout1;
    private View historyLayout2;
    private View historyItem1;
    private View historyItem2;
    private View historyItem3;
    private View historyItem4;
    private View historyItem5;
    private View historyItem6;
    private View historyItem7;
    private View historyItem8;
    /**
     * True while the full favorites list is layered over the page. It suppresses the loading view
     * in initViews and gates hideAllCollectPage.
     */
    private boolean allCollectShown;
    private AudioFloatingWindow audioFloatingWindow;
    @InjectView(R.id.error_page)
    FrameLayout mErrorPage;

    private View topItem1, topItem2, topItem3, topItem4, topItem5;
    /**
     * Static, so it is shared by every instance. It is set when leaving for playback or closing
     * the full list, and onResume consumes it.
     */
    public static boolean shouldRefresh;

    /**
     * Values of the "type" argument that select which list initViews loads; they are matched with
     * equals.
     */
    public static String favType = "fav";
    public static String historyType = "his";

    @Override
    public int getLayoutId() {
        return com.dalroria.android.R.layout.fragment_play_history_layout_login;
    }

    /**
     * One listener shared by the back image, the more text and the overlay layout, which
     * dispatches on the clicked view's id.
     */
    private View.OnClickListener navClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.backImg:
                    // Back leaves the whole activity, then reports the click under the favorites
                    // or the history page name according to isFavoritePage.
                    FavoriteFragment.this.getActivity().finish();
                    if (isFavoritePage) {
                        UTUtils.sendControlHit("page_xxykfavorite", "returnclick", "a2h19.favorite.return.click");
                    } else {
                        UTUtils.sendControlHit("page_xxykhistory", "returnclick", "a2h19.playing-history.return.click");
                    }
                    break;

                case R.id.all_collect_layout:
                    // A tap on the dimmed area around the full list closes it the same way as the
                    // back key. KEYCODE_BACK is passed so that hideAllCollectPage's key check
                    // passes.
                    hideAllCollectPage(KeyEvent.KEYCODE_BACK);
                    break;
                case R.id.more_text:
                    // Guarded because the transaction needs the hosting activity's fragment
                    // manager.
                    if (FavoriteFragment.this.getActivity() != null) {
                        allCollectShown = true;
                        allCollectLayout.setVisibility(View.VISIBLE);
                        // Semi-transparent black behind the full list dims the grid;
                        // hideAllCollectPage resets it to fully transparent.
                        allCollectLayout.setBackgroundColor(Color.parseColor("#90000000"));
                        allCollectFragment = new AllCollectPageFragment();
                        allCollectFragment.setFavoriteFragment(FavoriteFragment.this);
                        FragmentTransaction transaction = FavoriteFragment.this.getActivity()
                                .getSupportFragmentManager().beginTransaction();
                        transaction.setCustomAnimations(R.anim.all_collect_page_fade_in_right, R.anim.all_collect_page_fade_in_right);
                        transaction.replace(R.id.all_collect_layout, allCollectFragment).commit();
                        // Calling setClickEnable(false) on the scroll view and making the overlay
                        // clickable means taps outside the list land on allCollectLayout, whose
                        // listener closes it. hideAllCollectPage reverses both settings.
                        mScrollView.setClickEnable(false);
                        allCollectLayout.setClickable(true);
                        UTUtils.sendControlHit("page_xxykfavorite", "collectionmore", "a2h19.favorite.collection.more");
                    }
                    break;
            }
        }
    };

    @Override
    public void loadData() {
        // Injection must come first, because every later step and listener here uses the injected
        // fields.
        ButterKnife.inject(this, rootView);
        // four thumbnails per row, each 16:9
        int screenW = DeviceInfo.WIDTH > DeviceInfo.HEIGHT ? DeviceInfo.WIDTH : DeviceInfo.HEIGHT;
        int sidePadding = Util.dip2px(32) * 2;
        int itemMargin = Util.dip2px(12) * 3;
        int w = Util.dip2px(3) * 8;
        // The larger screen side is used as the width in either orientation. Take a dip2px that
        // doubles its input and a 1920-pixel side: padding is 128, the gaps 72 and the extra 48,
        // so the width is (1920-128-72-48)/4 = 418. The height divides first, giving 418/16 = 26
        // and 26*9 = 234, just under the exact 235.
        itemWidth = (screenW - sidePadding - itemMargin - w) / 4;
        itemHeight = itemWidth / 16 * 9;
        // These lookups run after injection and before any load callback, because the callbacks
        // write into the cached tile views.
        initTopItems();
        initHistoryViews();
        initCollectViews();
        // bindAudioService in onViewCreated and unbindAudioService in onDestroyView both use this
        // field, so it has to be assigned here first.
        audioFloatingWindow = (AudioFloatingWindow) findChildView(R.id.main_audiofloatingwindow);
        audioFloatingWindow.setNoteArrowR2L(false);
        mBackBtn.setOnClickListener(navClickListener);
        mMore.setOnClickListener(navClickListener);
        allCollectLayout.setOnClickListener(navClickListener);
        audioFloatingWindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFavoritePage) {
                    UTUtils.sendControlHit("page_xxykfavorite", "audioclick", "a2h19.favorite.audio.click");
                } else {
                    UTUtils.sendControlHit("page_xxykhistory", "audioclick", "a2h19.playing-history.audio.click");
                }
            }
        });
    }

    public void initTopItems() {
        topItem1 = findChildView(R.id.item_1);
        topItem2 = findChildView(R.id.item_2);
        topItem3 = findChildView(R.id.item_3);
        topItem4 = findChildView(R.id.item_4);
        topItem5 = findChildView(R.id.item_5);

    }

    /**
     * Searches inside history_layout rather than the whole root because the collect grid reuses
     * the same child ids. findViewById returns the first match in the tree, so a root-wide lookup
     * could return the other grid's copy.
     */
    public void initHistoryViews() {
        RelativeLayout layout = (RelativeLayout) findChildView(R.id.history_layout);
        historyLayout1 = layout.findViewById(R.id.history_layout_1);
        historyLayout2 = layout.findViewById(R.id.history_layout_2);
        historyItem1 = layout.findViewById(R.id.resultItem_1);
        historyItem2 = layout.findViewById(R.id.resultItem_2);
        historyItem3 = layout.findViewById(R.id.resultItem_3);
        historyItem4 = layout.findViewById(R.id.resultItem_4);
        historyItem5 = layout.findViewById(R.id.resultItem_5);
        historyItem6 = layout.findViewById(R.id.resultItem_6);
        historyItem7 = layout.findViewById(R.id.resultItem_7);
        historyItem8 = layout.findViewById(R.id.resultItem_8);
        historyNullData = (ChildTextView) findChildView(R.id.history_null_data);
    }

    public void initCollectViews() {
        // Same ids as the history grid, scoped to collect_layout so the favorites tiles are
        // reached.
        RelativeLayout layout = (RelativeLayout) findChildView(R.id.collect_layout);
        collectGroupFirst = layout.findViewById(R.id.history_layout_1);
        collectGroupSecond = layout.findViewById(R.id.history_layout_2);
        collectItem1 = layout.findViewById(R.id.resultItem_1);
        collectItem2 = layout.findViewById(R.id.resultItem_2);
        collectItem3 = layout.findViewById(R.id.resultItem_3);
        collectItem4 = layout.findViewById(R.id.resultItem_4);
        collectItem5 = layout.findViewById(R.id.resultItem_5);
        collectItem6 = layout.findViewById(R.id.resultItem_6);
        collectItem7 = layout.findViewById(R.id.resultItem_7);
        collectItem8 = layout.findViewById(R.id.resultItem_8);
        collectNullData = (ChildTextView) findChildView(R.id.collect_null_data);
    }

    /**
     * Resets the page and starts one load; it is also the retry path through onRetry2. Both error
     * overlays are removed and the grid is hidden before anything is fetched, so leftovers from an
     * earlier attempt never show over new data.
     */
    @Override
    public void initViews() {
        clearPageView();
        removeNoNetwork();
        String args = "";
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing bundle leaves type empty, which matches neither favType nor historyType,
            // so no request is started. The same holds for any other value.
            args = bundle.getString("type", "");
            String title = bundle.getString("title", "");
            playHistoryBackTxt.setText(title);
        }
        mScrollView.setVisibility(View.INVISIBLE);
        mNullPage.setVisibility(View.GONE);
        if (com.dalroria.android.User.Utils.Util.isConnected()) {
            // No loading view is shown while the full favorites list is open over the page.
            if (!allCollectShown) {
                showLoading();
            }
            if (args.equals(favType)) {
                loadCollectList();
                isFavoritePage = true;
            } else if (args.equals(historyType)) {
                loadHistoryList();
                isFavoritePage = false;
            }
        } else {
            // When offline, the no-network page with its retry button takes the grid's place,
            // along with a toast and an audio cue.
            showNoNetworkPage();
            Utils.showToastRes(R.string.none_network);
            AudioUtils.playResource(getActivity(), R.raw.audio_no_internet, null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads once after returning from playback or from closing the full list. The flag is
        // cleared after the reload so a later resume does not repeat it.
        if (shouldRefresh) {
            onRetry2();
            shouldRefresh = false;
        }
    }

    /**
     * Fills one favorites tile. It shows the tile, sizes the thumbnail to itemWidth by itemHeight,
     * loads the image and sets the title. It then installs click and long-click handlers that
     * capture data and pos. A null entry leaves the tile as the caller last set it.
     */
    private void bindCollectItem(View item, final CollectListResult.Data data, final int pos) {
        if (data != null) {
            item.setVisibility(View.VISIBLE);

            SimpleDraweeView userImg = (SimpleDraweeView) item.findViewById(R.id.historyImage);
            ImageView audioIcon = (ImageView) item.findViewById(R.id.iv_audio_icon);
            // Only "video" hides the audio badge; any other media_type shows it.
            if (data.media_type.equals("video")) {
                audioIcon.setVisibility(View.GONE);
            } else {
                audioIcon.setVisibility(View.VISIBLE);
            }
            TextView title = (TextView) item.findViewById(R.id.title);

            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) userImg.getLayoutParams();
            lp.width = itemWidth;
            lp.height = itemHeight;
            userImg.setLayoutParams(lp);
            // A missing img becomes an empty string, so Uri.parse always receives a non-null
            // value.
            String imageUrl = TextUtils.isEmpty(data.img) ? "" : data.img;
            userImg.setImageURI(Uri.parse(imageUrl));

            // When the show name equals the title, the show name alone is used. Otherwise both are
            // joined without a separator, e.g. showname "A" and title "B" give "AB". With no show
            // name, only the title is used.
            String titleTxt = "";
            if (data.showname != null) {
                if (data.showname.equals(data.title)) {
                    titleTxt = data.showname;
                } else {
                    titleTxt = data.showname + data.title;
                }
            } else {
                titleTxt = data.title;
            }
            // Entries with from_source 1 get a tag image. Two spaces are prepended and the span
            // covers only the first one, which leaves a space between the tag and the text, e.g. "
            // AB" with the span over index 0 to 1.
            if (data.from_source == 1) {
                ImageSpanBaseCenter imgSpan = new ImageSpanBaseCenter(getSafeContext(), com.dalroria.android.R.drawable.tv_tag);
                SpannableString spanStr = new SpannableString("  " + titleTxt);

                spanStr.setSpan(imgSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                title.setText(spanStr);
            } else {
                title.setText(titleTxt);
            }

            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each click checks connectivity again because the grid can stay on screen
                    // after the network drops.
                    if (!com.dalroria.android.User.Utils.Util.isConnected()) {
                        Utils.showToastRes(R.string.none_network);
                        AudioUtils.playResource(getActivity(), R.raw.audio_no_internet, null);
                        return;
                    }
                    HashMap<String, String> properties = new HashMap<String, String>();

                    properties.put("object_id", data.video_id);
                    properties.put("object_type", "1");
                    properties.put("object_title", data.title);
                    properties.put("object_num", "" + (pos + 1));
                    // A media_type of "video" maps to the first label; anything else maps to the
                    // second.
                    properties.put("videotype", data.media_type.equals("video") ? "视频" : "音频");
                    UTUtils.sendControlHitWithProperties("page_xxykfavorite", "listvideoclick", "a2h19.favorite.list.videoclick", properties);
                    Bundle bundle = new Bundle();
                    bundle.putString("intent.extra.playtype", "VIDEO");
                    bundle.putString("intent.extra.play.from", "NET");
                    bundle.putString("intent.extra.show.id", data.showid);
                    bundle.putString("intent.extra.video.id", data.video_id);
                    bundle.putBoolean("intent.extra.ignore.current", true);
                    DalroRiaApi.trackEvent(getActivity(), "s2.home_history.historyvideoclick" + ".1_" + data.video_id + "_" + pos, null);
                    // This overwrites the playtype put above: "audio" plays as MUSIC and
                    // everything else as VIDEO.
                    if (data.media_type.equals("audio")) {
                        bundle.putString("intent.extra.playtype", "MUSIC");
                    } else {
                        bundle.putString("intent.extra.playtype", "VIDEO");
                    }
                    HashMap<String, String> properties1 = new HashMap<String, String>();
                    properties1.put("showid", data.showid);
                    properties1.put("vid", data.video_id);

                    UTUtils.sendControlHitWithProperties("FavoriteActivity", "favorite", "a2h19.favorite.list", properties1);

                    PlaybackActivity.goAndPlay(getActivity(), bundle);
                    // Marks the list stale so that onResume reloads it when the user comes back
                    // from playback.
                    shouldRefresh = true;
                }
            });

            item.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returns true (consumed) when offline, or when a show id exists and the
                    // forbidden check is started. An entry without a showid returns false, leaving
                    // the long press unhandled.
                    if (!com.dalroria.android.User.Utils.Util.isConnected()) {
                        Utils.showToastRes(R.string.none_network);
                        AudioUtils.playResource(getActivity(), R.raw.audio_no_internet, null);
                        return true;
                    } else {
                        if (!TextUtils.isEmpty(data.showid)) {
                            IForbidden forbiddenManager = YoukuService.getService(IForbidden.class);
                            // The check reports through forbiddenCallBack, which only sends a
                            // tracking hit with the outcome.
                            forbiddenManager.checkForbidden(v.getContext(), data.showid, true, forbiddenCallBack);
                            return true;
                        }
                    }
                    return false;
                }
            });
        }

    }

    /**
     * Shared by every tile's long-click check. Success and failure both end in reportBlacklist,
     * with the flag set to match.
     */
    private IForbidden.OnForbiddenCallBack forbiddenCallBack = new IForbidden.OnForbiddenCallBack() {
        @Override
        public void onSuccess(String showId) {
            reportBlacklist(true, showId);
        }

        @Override
        public void onFailure(String showId) {
            reportBlacklist(false, showId);
        }
    };

    /**
     * Derives the page name and spm from the hosting activity's simple class name, then sends the
     * show id with a success or failure string. getActivity() returns null once the fragment is
     * detached, and the catch turns that, or any other failure, into a no-op.
     */
    private void reportBlacklist(boolean isSuccess, String showId) {
        // 埋点统计
        try {
            String pageName = getActivity().getClass().getSimpleName();
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("showid", showId);
            int r_str = isSuccess ? R.string.ut_report_black_list_add_succ : R.string.ut_report_black_list_add_fail;

            map.put("extraValue", getActivity().getString(r_str));
            UTUtils.sendControlHitWithProperties(UTUtils.getPageName(pageName), "addtoblacklist", UTUtils.getSpmByActivity(pageName) + ".addtoblacklist", map);
        } catch (Exception e) {
            // reporting failures are ignored
        }
    }

    /**
     * Binds a history tile the same way bindCollectItem binds a favorite, with these differences.
     * A null media_type hides the audio badge and plays as VIDEO, and the tag image marks
     * from_source 2. The thumbnail prefers show_thumburl, then img_hd, then an empty string, and
     * the video id comes from vid.
     */
    private void bindHistoryItem(View item, final HistoryItemBean data, final int pos) {
        if (data != null) {
            item.setVisibility(View.VISIBLE);

            ImageView audioIcon = (ImageView) item.findViewById(R.id.iv_audio_icon);
            if (data.media_type != null) {
                if (data.media_type.equals("video")) {
                    audioIcon.setVisibility(View.GONE);
                } else {
                    audioIcon.setVisibility(View.VISIBLE);
                }
            } else {
                audioIcon.setVisibility(View.GONE);
            }
            TextView title = (TextView) item.findViewById(R.id.title);
            String titleTxt = "";
            if (data.showname != null) {
                if (data.showname.equals(data.title)) {
                    titleTxt = data.showname;
                } else {
                    titleTxt = data.showname + data.title;
                }
            } else {
                titleTxt = data.title;
            }
            if (data.from_source == 2) {
                ImageSpanBaseCenter imgSpan = new ImageSpanBaseCenter(getSafeContext(), com.dalroria.android.R.drawable.tv_tag);
                SpannableString spanStr = new SpannableString("  " + titleTxt);

                spanStr.setSpan(imgSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                title.setText(spanStr);
            } else {
                title.setText(titleTxt);
            }

            SimpleDraweeView userImg = (SimpleDraweeView) item.findViewById(R.id.historyImage);

            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) userImg.getLayoutParams();
            lp.width = itemWidth;
            lp.height = itemHeight;
            userImg.setLayoutParams(lp);
            String imgUrl = !TextUtils.isEmpty(data.show_thumburl) ? data.show_thumburl : (!TextUtils.isEmpty(data.img_hd) ? data.img_hd : "");
            userImg.setImageURI(Uri.parse(imgUrl));

            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!com.dalroria.android.User.Utils.Util.isConnected()) {
                        Utils.showToastRes(R.string.none_network);
                        AudioUtils.playResource(getActivity(), R.raw.audio_no_internet, null);
                        return;
                    }
                    HashMap<String, String> properties = new HashMap<String, String>();

                    properties.put("object_id", data.vid);
                    properties.put("object_type", "1");
                    properties.put("object_title", data.title);
                    properties.put("object_num", "" + (pos + 1));
                    // media_type can be null for history entries, so videotype is added only when
                    // it is set.
                    if (data != null && data.media_type != null) {
                        properties.put("videotype", data.media_type.equals("video") ? "视频" : "音频");
                    }
                    UTUtils.sendControlHitWithProperties("page_xxykhistory", "listvideoclick", "a2h19.playing-history.list.videoclick", properties);
                    Bundle bundle = new Bundle();
                    bundle.putString("intent.extra.playtype", "VIDEO");
                    bundle.putString("intent.extra.play.from", "NET");
                    bundle.putString("intent.extra.show.id", data.showid);
                    bundle.putString("intent.extra.video.id", data.vid);
                    DalroRiaApi.trackEvent(getActivity(), "s2.home_history.historyvideoclick" + ".1_" + data.vid + "_" + pos, null);
                    if (data != null && data.media_type != null && data.media_type.equals("audio")) {
                        bundle.putString("intent.extra.playtype", "MUSIC");
                    } else {
                        bundle.putString("intent.extra.playtype", "VIDEO");
                    }
                    PlaybackActivity.goAndPlay(getActivity(), bundle);
                    // Same reload trigger as the favorites tiles.
                    shouldRefresh = true;
                }
            });
            item.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    if (!com.dalroria.android.User.Utils.Util.isConnected()) {
                        Utils.showToastRes(R.string.none_network);
                        AudioUtils.playResource(getActivity(), R.raw.audio_no_internet, null);
                        return true;
                    } else {
                        if (!TextUtils.isEmpty(data.showid)) {
                            IForbidden forbiddenManager = YoukuService.getService(IForbidden.class);
                            forbiddenManager.checkForbidden(v.getContext(), data.showid, true, forbiddenCallBack);
                            return true;
                        }
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Retry from either error page and the reload in onResume both land here and rerun the whole
     * initViews sequence.
     */
    @Override
    public void onRetry2() {
        initViews();
    }

    @Override
    public void initListeners() {

    }


    /**
     * Requests page 1 with 20 entries. Only the first eight are drawn, and having more than eight
     * reveals the more control.
     */
    private void loadCollectList() {
        CollectManager.loadCollects(getSafeContext(), 1, 20, new IMtopRequestCallBack<CollectListResult>() {
            @Override
            public void onResult(boolean isSuccess, final CollectListResult listResult, int errCode) {
                // The callback first resets the grid to empty: both rows gone and every tile
                // invisible, so tiles from an earlier load never survive a shorter list. INVISIBLE
                // rather than GONE keeps an unused tile's space, so the filled tiles keep their
                // positions in the row.
                hideAllLoading();
                loadPending = false;

                collectGroupFirst.setVisibility(View.GONE);
                collectGroupSecond.setVisibility(View.GONE);
                collectItem1.setVisibility(View.INVISIBLE);
                collectItem2.setVisibility(View.INVISIBLE);
                collectItem3.setVisibility(View.INVISIBLE);
                collectItem4.setVisibility(View.INVISIBLE);
                collectItem5.setVisibility(View.INVISIBLE);
                collectItem6.setVisibility(View.INVISIBLE);
                collectItem7.setVisibility(View.INVISIBLE);
                collectItem8.setVisibility(View.INVISIBLE);

                mMore.setVisibility(View.GONE);
                mMoreIcon.setVisibility(View.GONE);

                if (isSuccess) {
                    // A missing or empty list still counts as success; it shows the blank page and
                    // plays its audio cue.
                    if (listResult != null && listResult.data != null && listResult.data.size() > 0) {
                        boolean isLogin = false;
                        // When logged in and online, locally stored favorites are merged into the
                        // server list before display. Entries the server list already contains are
                        // skipped.
                        if (UserUtil.getInstance().isLoggedIn() && Util.hasInternet()) {
                            isLogin = true;
                        }
                        if (isLogin) {
                            CollectManager.queryLocalCollects(getSafeContext(), new IMtopRequestCallBack<CollectListResult>() {
                                @Override
                                public void onResult(boolean isSuccess, CollectListResult localCollects, int errCode) {
                                    if (isSuccess && localCollects != null && localCollects.data != null) {
                                        for (CollectListResult.Data data : localCollects.data) {
                                            // contains relies on CollectListResult.Data's equals,
                                            // so that method decides what counts as a duplicate.
                                            if (!listResult.data.contains(data)) {
                                                listResult.data.add(data);
                                            }
                                        }
                                    }
                                    // Runs whether or not the local query succeeded, so a failed
                                    // local read still shows the server list.
                                    showCollectList(listResult);
                                }
                            });
                        } else {
                            showCollectList(listResult);
                        }
                    } else {
                        mNullPage.setVisibility(View.VISIBLE);
                        mScrollView.setVisibility(View.INVISIBLE);
                        AudioUtils.playResource(getActivity(), R.raw.audio_blank);
                    }
                } else {
                    // A failed request shows the retry page when still connected, and the
                    // no-network page otherwise.
                    mScrollView.setVisibility(View.INVISIBLE);
                    if (com.dalroria.android.User.Utils.Util.isConnected()) {
                        showFailedPage();
                    } else {
                        showNoNetworkPage();
                        Utils.showToastRes(R.string.none_network);
                        AudioUtils.playResource(getActivity(), R.raw.audio_no_internet, null);
                    }
                }


            }
        });
    }

    /**
     * Sorts newest first, then binds up to eight tiles. The list must be non-empty because entry 0
     * is read unconditionally. Both callers reach here only after a size check, and the merge can
     * only add entries.
     */
    private void showCollectList(CollectListResult listResult) {
        Collections.sort(listResult.data, new Comparator() {
            @Override
            public int compare(Object lhs, Object rhs) {
                return compareUpdate((CollectListResult.Data) lhs, (CollectListResult.Data) rhs);
            }

            public int compareUpdate(CollectListResult.Data lhs, CollectListResult.Data rhs) {
                String lhsUpdateAt = lhs.update_at;
                String rhsUpdateAt = rhs.update_at;
                // update_at is compared as text and the result is inverted, so larger strings come
                // first: "b" sorts before "a". This follows time order only when every value uses
                // the same fixed-width format.
                int value = lhsUpdateAt.compareTo(rhsUpdateAt);
                if (value > 0) {
                    return -1;
                } else if (value == 0) {
                    return 0;
                } else {
                    return 1;
                }
            }
        });

        collectGroupFirst.setVisibility(View.VISIBLE);
        bindCollectItem(collectItem1, listResult.data.get(0), 0);
        if (1 < listResult.data.size()) {
            bindCollectItem(collectItem2, listResult.data.get(1), 1);
        }
        if (2 < listResult.data.size()) {
            bindCollectItem(collectItem3, listResult.data.get(2), 2);
        }
        if (3 < listResult.data.size()) {
            bindCollectItem(collectItem4, listResult.data.get(3), 3);
        }

        // The second row appears only once a fifth entry exists, so four or fewer favorites fill a
        // single row.
        if (4 < listResult.data.size()) {
            bindCollectItem(collectItem5, listResult.data.get(4), 4);
            collectGroupSecond.setVisibility(View.VISIBLE);
        }

        if (5 < listResult.data.size()) {
            bindCollectItem(collectItem6, listResult.data.get(5), 5);
        }
        if (6 < listResult.data.size()) {
            bindCollectItem(collectItem7, listResult.data.get(6), 6);
        }
        if (7 < listResult.data.size()) {
            bindCollectItem(collectItem8, listResult.data.get(7), 7);
        }
        // The more control appears only when entries remain beyond the eighth tile. Nine or more
        // entries show it; exactly eight show none.
        if (8 < listResult.data.size()) {
            mMore.setVisibility(View.VISIBLE);
            mMoreIcon.setVisibility(View.VISIBLE);
        }
        collectNullData.setVisibility(View.GONE);
        mScrollView.setVisibility(View.VISIBLE);

        collectLoadPending = false;
    }

    /**
     * Asks for 8 entries, exactly the number of tiles, so history has no more control. Binding
     * works like showCollectList without sorting: tile N gets entry N-1 in the order the server
     * returned.
     */
    private void loadHistoryList() {
        PlayHistoryUtils.fetchHistory(getSafeContext(), 8, new IMtopRequestCallBack<HistoryBean>() {
            @Override
            public void onResult(boolean success, HistoryBean data, int
                    errorCode) {
                if (success) {
                    if (data != null && data.data != null && data.data.size() > 0) {

                        historyLayout1.setVisibility(View.VISIBLE);

                        bindHistoryItem(historyItem1, data.data.get(0), 0);
                        if (1 < data.data.size()) {
                            bindHistoryItem(historyItem2, data.data.get(1), 1);
                        }
                        if (2 < data.data.size()) {
                            bindHistoryItem(historyItem3, data.data.get(2), 2);
                        }
                        if (3 < data.data.size()) {
                            bindHistoryItem(historyItem4, data.data.get(3), 3);
                        }

                        if (4 < data.data.size()) {
                            historyLayout2.setVisibility(View.VISIBLE);

                            bindHistoryItem(historyItem5, data.data.get(4), 4);
                        }

                        if (5 < data.data.size()) {
                            bindHistoryItem(historyItem6, data.data.get(5), 5);
                        }
                        if (6 < data.data.size()) {
                            bindHistoryItem(historyItem7, data.data.get(6), 6);
                        }
                        if (7 < data.data.size()) {
                            bindHistoryItem(historyItem8, data.data.get(7), 7);
                        }

                        historyEmpty = false;
                        historyNullData.setVisibility(View.GONE);

                        mScrollView.setVisibility(View.VISIBLE);

                    } else {
                        // For an empty history the flag is recorded and the blank page replaces
                        // the grid.
                        historyEmpty = true;
                        mNullPage.setVisibility(View.VISIBLE);
                        mScrollView.setVisibility(View.INVISIBLE);
                        AudioUtils.playResource(getActivity(), R.raw.audio_blank);
                    }
                } else {
                    mScrollView.setVisibility(View.INVISIBLE);
                    if (com.dalroria.android.User.Utils.Util.isConnected()) {
                        showFailedPage();
                    } else {
                        showNoNetworkPage();
                        Utils.showToastRes(R.string.none_network);
                        AudioUtils.playResource(getActivity(), R.raw.audio_no_internet, null);
                    }
                }
                // Loading is hidden after every outcome, including failure.
                hideAllLoading();
            }
        });
    }

    /**
     * Closes the full favorites list when keyCode is BACK and the list is open, undoing what the
     * more click set up. It removes the child fragment, clears the dim background, turns grid
     * clicks back on and makes the overlay non-clickable. Returns true only when it closed the
     * list, so a caller forwarding key events can tell whether back was consumed.
     */
    public boolean hideAllCollectPage(int keyCode) {
        if (keyCode == KeyEvent.KEYCODE_BACK && allCollectShown) {
            if (getActivity() != null) {
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.setCustomAnimations(R.anim.all_collect_page_fade_out_right, R.anim.all_collect_page_fade_out_right);
                transaction.remove(allCollectFragment).commit();
                allCollectLayout.setBackgroundColor(Color.parseColor("#00000000"));
                mScrollView.setClickEnable(true);
                allCollectLayout.setClickable(false);
                allCollectShown = false;
                // Closing the list marks the grid stale; the reload happens on the next onResume,
                // not here.
                shouldRefresh = true;
                if (loadPending) {
                    showLoading();
                }
                return true;
            }
        }
        return false;
    }


    /**
     * Unbinds the audio service bound in onViewCreated, pairing the two over the view's lifetime.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        audioFloatingWindow.unbindAudioService();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        audioFloatingWindow.bindAudioService();
    }

    @Override
    public void onPause() {
        // Stops any cue played through AudioUtils, such as the blank, error or no-network sound,
        // when the page leaves the foreground.
        AudioUtils.stopPlayback();
        super.onPause();
    }

    @Override
    public void showFailedPage() {
        loadPending = false;
        if (!isActivityGone()) {
            if (emptyView == null) {
                emptyView = LayoutInflater.from(getContext()).inflate(R.layout.load_failed_page, null);
                ((ImageView) emptyView.findViewById(R.id.load_failed_pic)).setImageResource(R.drawable.baby_favorite_page_retry_bg);
                TextView retry = (TextView) emptyView.findViewById(R.id.load_failed_btn);

                RelativeLayout.LayoutParams retryLp = (RelativeLayout.LayoutParams) retry.getLayoutParams();
                retryLp.setMargins(0, 0, Util.dip2px(50), Util.dip2px(80));
                retry.setLayoutParams(retryLp);

                retry.setBackgroundResource(R.drawable.baby_favorite_page_retry_selector);
                ((TextView) emptyView.findViewById(R.id.load_failed_btn)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retry reloads only when connected; otherwise it repeats the offline
                        // toast and audio.
                        if (com.dalroria.android.User.Utils.Util.isConnected()) {
                            clearPageView();
                            onRetry2();
                        } else {
                            Utils.showToastRes(R.string.none_network);
                            AudioUtils.playResource(getActivity(), R.raw.audio_no_internet, null);
                        }
                    }
                });
            }
            // The container is cleared first because a view that already has a parent cannot be
            // added again; this also drops a no-network page that may be showing.
            mErrorPage.removeAllViews();
            mErrorPage.addView(emptyView);
            AudioUtils.playResource(getActivity(), R.raw.audio_error);
        }
    }


    @Override
    public void clearPageView() {
        // Removes only the failed page; removeNoNetwork removes the no-network page separately.
        if (emptyView != null) {
            mErrorPage.removeView(emptyView);
        }
    }

    /**
     * Inflated once, like the failed page. It is added without clearing the container, so it
     * relies on initViews calling removeNoNetwork before any later path adds it again.
     */
    @Override
    public void showNoNetworkPage() {
        if (!isActivityGone()) {
            if (noNetworkPage == null) {
                noNetworkPage = LayoutInflater.from(getContext()).inflate(R.layout.load_no_network_page, null);
                ((ImageView) noNetworkPage.findViewById(R.id.load_failed_pic)).setImageResource(R.drawable.baby_favorite_page_nonet_bg);
                TextView retry = (TextView) noNetworkPage.findViewById(R.id.load_failed_btn);

                RelativeLayout.LayoutParams retryLp = (RelativeLayout.LayoutParams) retry.getLayoutParams();
                retryLp.setMargins(0, 0, Util.dip2px(48), Util.dip2px(70));
                retry.setLayoutParams(retryLp);

                retry.setBackgroundResource(R.drawable.baby_favorite_page_retry_selector);
                noNetworkPage.findViewById(R.id.load_failed_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (com.dalroria.android.User.Utils.Util.isConnected()) {
                            clearPageView();
                            onRetry2();
                        } else {
                            Utils.showToastRes(R.string.none_network);
                            AudioUtils.playResource(getActivity(), R.raw.audio_no_internet, null);
                        }
                    }
                });
            }
            mErrorPage.addView(noNetworkPage);
        }
    }

    private void removeNoNetwork() {
        if (noNetworkPage != null) {
            mErrorPage.removeView(noNetworkPage);
        }
    }

    /**
     * showLoading and hideAllLoading only toggle the loading view's visibility, and both do
     * nothing once the activity is gone.
     */
    @Override
    public void showLoading() {
        if (!isActivityGone()) {
            loading.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideAllLoading() {
        if (!isActivityGone()) {
            loading.setVisibility(View.GONE);
        }

    }
}
