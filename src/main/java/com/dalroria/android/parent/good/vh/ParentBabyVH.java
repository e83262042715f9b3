/*
 * Renders the baby card on the parent home page: a header with name, age and avatar, plus a date
 * gallery that drives a description, title, cover image and inline video. bindView resets the
 * gallery state and fills the header from the local cached profile or the server item.
 * bindMediaLayout wires the gallery, the date adapter and the selection listener. Both the gallery
 * and the go-today button end in initBabyDaily, which records currentMedia for the video click
 * handler and starts playback. videoStart then switches the card into its playing state.
 */
package com.dalroria.android.parent.good.vh;

import android.app.Activity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.phenix.request.c_2;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.DateUtils;
import com.yc.sdk.ChildSdk;
import com.yc.sdk.base.adapter.CommonAdapter;
import com.yc.sdk.base.card.UtBaseVH;
import com.yc.sdk.business.babyinfo.BabyInfo;
import com.yc.sdk.business.babyinfo.BabyInfoUtils;
import com.yc.sdk.business.service.IResourceService;
import com.yc.sdk.business.user.UserManager;
import com.yc.sdk.module.route.RouterUtils;
import com.yc.sdk.widget.rounded.RoundedImageView;
import com.dalroria.android.R;
import com.dalroria.android.management.BabyInfoEditFragment;
import com.dalroria.android.parent.ParentManager;
import com.dalroria.android.parent.dto.ParentBabyDTO;
import com.dalroria.android.parent.dto.ParentHomeDataDTO;
import com.dalroria.android.widget.grecyclerview.GalleryLayoutManager;
import com.dalroria.android.widget.grecyclerview.ScaleTransformer;

import java.util.List;

/**
 * 宝宝信息卡片
 *
 */
public class ParentBabyVH extends UtBaseVH<ParentHomeDataDTO> {

    private RoundedImageView avatar;
    private TextView tvName, tvSubName, tvVideoTitle;
    private ImageView vSound;
    private View goToday, llMedia;
    private RecyclerView tabRv;
    private TextView tvBabyDesc;
    private FrameLayout flVideo;
    private TUrlImageView ivMedia;
    private GalleryLayoutManager dateGalleryLayoutManager;
    /**
     * Gallery position of the entry whose date equals today's, or 0 when none matches; it is also
     * the target of the go-today button.
     */
    private int todayIndex = 0;
    /**
     * Stays -1 until the gallery reports its first selection after a bind, which lets the listener
     * skip reloading today's entry once.
     */
    private int scrolledIndex = -1;
    /**
     * Entry most recently passed to initBabyDaily, read by the video-area click handler; it can be
     * null.
     */
    private ParentBabyDTO.PregnancyMediaInfoDTO currentMedia;
    /**
     * Created on the first initBabyDaily whose context is an Activity, then reused across later
     * binds.
     */
    private VideoCellWrap videoCellWrap;
    /**
     * Played when an entry has no mediaId.
     */
    private static final String DEFAULT_V_ID = "XNDQ4ODYwOTY4OA==";
    /**
     * Profile re-read from the SDK cache on every bindBabyInfo; when present, its fields take
     * precedence over the server item's.
     */
    private BabyInfo localBabyInfo;

    @Override
    protected void afterViewCreated() {
        avatar = (RoundedImageView) findById(R.id.baby_avatar);
        tvName = (TextView) findById(R.id.baby_title);
        tvSubName = (TextView) findById(R.id.baby_sub_title);
        tvVideoTitle = (TextView) findById(R.id.tv_video_title);
        llMedia = findById(R.id.ll_media);
        tabRv = (RecyclerView) findById(R.id.baby_tab_recycler);
        tvBabyDesc = (TextView) findById(R.id.baby_long_desc);
        flVideo = (FrameLayout) findById(R.id.fl_video);
        ivMedia = (TUrlImageView) findById(R.id.iv_media_pic);
        goToday = findById(R.id.iv_go_today);
        vSound = (ImageView) findById(R.id.iv_sound_switch);
    }

    @Override
    protected void bindView(ParentHomeDataDTO pageData, CommonAdapter wrapperAdapter) {
        // Binding needs a context for drawables, spans and the player, so without one the card is
        // left unchanged.
        if (getContext() == null) {
            return;
        }
        // Reset on every bind so the first gallery selection after rebinding counts as the initial
        // one again.
        scrolledIndex = -1;
        if (pageData != null && pageData.item instanceof ParentBabyDTO) {
            bindBabyInfo((ParentBabyDTO) pageData.item);
        }
    }

    private void bindMediaLayout(String todayDate, final List<ParentBabyDTO.PregnancyMediaInfoDTO> mediaList) {
        // A null or empty list hides the whole media section and switches to the empty background;
        // the gallery and adapter are left as they were.
        if (mediaList == null || mediaList.size() == 0) {
            llMedia.setVisibility(View.GONE);
            view.setBackgroundResource(R.drawable.bg_parent_baby_card_empty);
            return;
        }
        view.setBackgroundResource(R.drawable.bg_parent_baby_card);
        llMedia.setVisibility(View.VISIBLE);
        goToday.setOnClickListener(clickListener);
        // Falls back to 0 when no date matches, so the first entry is shown.
        todayIndex = findDateIndexInList(todayDate, mediaList);
        // The layout manager is built once with flinging disabled and a scale transformer, and on
        // later binds it is reset instead of recreated.
        if (dateGalleryLayoutManager == null) {
            dateGalleryLayoutManager = new GalleryLayoutManager(RecyclerView.HORIZONTAL);
            dateGalleryLayoutManager.setFlingCallbackEnabled(false);
            dateGalleryLayoutManager.setItemTransformer(new ScaleTransformer());
        } else {
            dateGalleryLayoutManager.reset();
        }
        dateGalleryLayoutManager.attach(tabRv, todayIndex);
        dateGalleryLayoutManager.setOnItemSelectedListener(new GalleryLayoutManager.OnItemSelectedListener() {
            @Override
            public void onItemSelected(RecyclerView recyclerView, View item, int position) {
                // the first selection of today's item is skipped, it was already shown when binding
                if (scrolledIndex >= 0 || (position != todayIndex && todayIndex < mediaList.size())) {
                    // Guards against positions past the end of the list.
                    if (position < mediaList.size()) {
                        ParentBabyDTO.PregnancyMediaInfoDTO media = mediaList.get(position);
                        initBabyDaily(media);
                        ParentManager.trackPageExposure("care_date", new String[]{"care_date", media.dateStr});
                    }
                }
                // Recorded even for the skipped first callback, so that every later selection
                // passes the test above.
                scrolledIndex = position;
                if (item != null) {
                    // The selected cell is drawn fully opaque, while cells whose selection state
                    // changes are dimmed to 0.6 below.
                    item.setAlpha(1.0F);
                }
            }

            @Override
            public void onItemSelectedStateChange(RecyclerView recyclerView, View item, int position) {
                if (item != null) {
                    item.setAlpha(0.6F);
                }
            }
        });
        // A new adapter is set on every bind, and its cell taps scroll this gallery.
        new ParentBabyDateAdapter(context, mediaList)
                .attachTo(tabRv);
        // Loads today's entry at once; this is why the listener skips the first selection of the
        // same position.
        if (mediaList.size() > todayIndex) {
            ParentBabyDTO.PregnancyMediaInfoDTO currentMedia = mediaList.get(todayIndex);
            initBabyDaily(currentMedia);
        }
    }

    private void initBabyDaily(ParentBabyDTO.PregnancyMediaInfoDTO media) {
        // Assigned before the null check, so a null entry clears currentMedia and video-area taps
        // then do nothing.
        currentMedia = media;
        if (media == null) {
            return;
        }
        // Sends three trackPageClick events for the entry: its dateTitle, dateStr and mediaId.
        utExposure(media);
        setBabyMediaDesc(media.desc);
        tvVideoTitle.setText(media.mediaName);
        String vid = media.mediaId;
        if (TextUtils.isEmpty(vid)) {
            vid = DEFAULT_V_ID;
        }
        // The player wrapper is only created for an Activity context; otherwise no video plays,
        // but the text and cover still update.
        if (context instanceof Activity && videoCellWrap == null) {
            videoCellWrap  = new VideoCellWrap((Activity)context, this);
        }
        if (videoCellWrap != null) {
            // The player is attached to flVideo only once, but each call starts the new vid.
            if (!videoCellWrap.hasPlayer()) {
                videoCellWrap.attachTo(flVideo);
            }
            videoCellWrap.playVideo(vid);
        }
        // The cover stays visible until videoStart hides it; without an image URL it is hidden at
        // once.
        if (!TextUtils.isEmpty(media.mediaImg)) {
            ivMedia.setVisibility(View.VISIBLE);
            ivMedia.setImageUrl(media.mediaImg);
        } else {
            ivMedia.setVisibility(View.GONE);
        }
        // The sound toggle stays hidden until videoStart shows it.
        vSound.setVisibility(View.GONE);
        vSound.setOnClickListener(clickListener);
        flVideo.setOnClickListener(clickListener);
    }

    private void setBabyMediaDesc(String desc) {
        if (!TextUtils.isEmpty(desc)) {
            // The two leading spaces let the icon span replace index 0 while index 1 stays as a
            // gap before the text; the final 1 is ImageSpan's baseline alignment.
            SpannableString spannable = new SpannableString("  " + desc);
            ImageSpan icon = new ImageSpan(getContext(), R.drawable.ic_parent_baby_desc, 1);
            spannable.setSpan(icon, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvBabyDesc.setText(spannable);
        } else {
            tvBabyDesc.setText("");
        }
    }

    private void bindBabyInfo(ParentBabyDTO babyDTO) {
        if (babyDTO == null) {
            return;
        }
        String jsonBabyName = null;
        String jsonbabyAge = null;
        // Logged out with a cached profile: only local name and age are used, with no server
        // fallback. In every other case, the local name and birth date are preferred field by
        // field, falling back to the item's title and subtitle.
        boolean isLogin = UserManager.getInstance().isLogin();
        localBabyInfo = ChildSdk.getBabyInfoManager().getCache();
        if (!isLogin && localBabyInfo != null) {
            jsonBabyName = localBabyInfo.name;
            // An unparsable birth date leaves the age null, which hides the subtitle below.
            DateUtils.Age age = BabyInfoUtils.parseBirthDate(localBabyInfo.birth);
            if (age != null) {
                jsonbabyAge = age.toString();
            }
        } else {
            if (localBabyInfo != null && !TextUtils.isEmpty(localBabyInfo.name)) {
                jsonBabyName = localBabyInfo.name;
            } else {
                jsonBabyName = babyDTO.title;
            }
            if (localBabyInfo != null && !TextUtils.isEmpty(localBabyInfo.birth)) {
                DateUtils.Age age = BabyInfoUtils.parseBirthDate(localBabyInfo.birth);
                if (age != null) {
                    jsonbabyAge = age.toString();
                }
            } else {
                jsonbabyAge = babyDTO.subtitle;
            }
        }
        // With a cached profile, its avatar URL wins. Without one, the choice goes by gender: no
        // gender gives the resource service's default head, otherwise the girl or boy default.
        // Without a cached profile, the server avatar is used if present; otherwise the current
        // image is kept.
        if (localBabyInfo != null) {
            if (!TextUtils.isEmpty(localBabyInfo.avatar)) {
                // Cleared first so a recycled card does not keep the previous baby's image while
                // the URL loads.
                avatar.setImageDrawable(null);
                avatar.setImageUrl(localBabyInfo.avatar);
            } else {
                if (TextUtils.isEmpty(localBabyInfo.gender)) {
                    avatar.setImageDrawable(ServiceManager.getService(IResourceService.class ).getDrawableById(R.drawable.child_ip_head_small, getContext().getResources()));
                } else if (localBabyInfo.isGirl()) {
                    avatar.setImageUrl(c_2.n(R.drawable.child_default_head_girl_small));
                } else {
                    avatar.setImageUrl(c_2.n(R.drawable.child_default_head_boy_green));
                }
            }
        } else if (!TextUtils.isEmpty(babyDTO.avatar)) {
            avatar.setImageDrawable(null);
            avatar.setImageUrl(babyDTO.avatar);
        }
        // An empty name falls back to a fixed default label.
        tvName.setText(TextUtils.isEmpty(jsonBabyName) ? "小朋友" : jsonBabyName);
        tvName.setOnClickListener(clickListener);
        avatar.setOnClickListener(clickListener);
        // The age line is hidden rather than left blank when there is no age.
        if (TextUtils.isEmpty(jsonbabyAge)) {
            tvSubName.setVisibility(View.GONE);
        } else {
            tvSubName.setText(jsonbabyAge);
            tvSubName.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Single listener for name, avatar, go-today, sound toggle and video area, told apart by view
     * identity.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == tvName || v == avatar) {
                showBabyInfoDialog();

            } else if (v ==  goToday) {
                //回到今天
                if (tabRv != null) {
                    // Scrolls the date list back to today's position.
                    tabRv.smoothScrollToPosition(todayIndex);
                }

            } else if (v == vSound) {
                if (videoCellWrap != null) {
                    // toggleVoice returns the new state, and the icon is set to match it.
                    boolean voiceOn = videoCellWrap.toggleVoice();
                    vSound.setImageResource(voiceOn ? R.drawable.ic_parent_voice_on : R.drawable.ic_parent_voice_off);
                }
            } else if (v == flVideo) {
                if (currentMedia != null) {
                    // Only "video" and "show" types navigate; the tracking event below is sent for
                    // any non-null entry, whatever its type.
                    if ("video".equals(currentMedia.mediaType)) {
                        RouterUtils.routeToVideoDefault(getContext(), currentMedia.mediaId);
                    } else if ("show".equals(currentMedia.mediaType)) {
                        RouterUtils.routeToScreen(getContext(), currentMedia.mediaId);
                    }
                    ParentManager.trackPageExposure("care_video", new String[]{"care_video", currentMedia.mediaId});
                }
            }
        }
    };

    private void showBabyInfoDialog() {
        // The dialog's action listener does nothing. The dialog is only added for a
        // FragmentActivity context, while the tracking event is always sent.
        BabyInfoEditFragment babyInfoEditFragment = BabyInfoEditFragment.newInstance(false, new BabyInfoEditFragment.ActionListener() {
            @Override
            public void onAction() {
            }
        }, false);
        if (context instanceof FragmentActivity) {
            FragmentTransaction transaction = ((FragmentActivity) context).getSupportFragmentManager()
                    .beginTransaction();
            transaction.add(babyInfoEditFragment, "BabyInfoEditFragment");
            // commitAllowingStateLoss avoids an exception when the activity state is already
            // saved, at the cost that the dialog may not be restored.
            transaction.commitAllowingStateLoss();
        }
        ParentManager.trackPageExposure("Click_childinfoenter", new String[]{"childinfo", "enter"});
    }

    private void utExposure(ParentBabyDTO.PregnancyMediaInfoDTO media) {
        ParentManager.trackPageClick("care_text", new String[]{"care_text", media.dateTitle});
        ParentManager.trackPageClick("care_date", new String[]{"care_date", media.dateStr});
        ParentManager.trackPageClick("care_video", new String[]{"care_video", media.mediaId});
    }

    private int findDateIndexInList(String targetDate, List<ParentBabyDTO.PregnancyMediaInfoDTO> mediaList) {
        int index = 0;
        for (ParentBabyDTO.PregnancyMediaInfoDTO media : mediaList) {
            // A null targetDate never matches. With dates [a, b, c], target b returns 1, and a
            // missing date returns 0, the same as the first entry.
            if (targetDate != null && targetDate.equals(media.dateStr)) {
                return index;
            }
            index++;
        }
        return 0;
    }

    /**
     * Switches the card to its playing state: clears the title, shows the sound toggle and hides
     * the cover.
     */
    protected void videoStart() {
        //视频已经开始播放
        tvVideoTitle.setText("");
        vSound.setVisibility(View.VISIBLE);
        ivMedia.setVisibility(View.GONE);
    }

    @Override
    protected int itemViewId() {
        return R.layout.item_parent_baby;
    }

}
