/*
 * Renders one of the user's own works as a card in the works grid. The cover depends on the work's
 * review state, and a work stored on the device shows its local video thumbnail instead. Each card
 * is tagged with either its publish date or its state. The base card holder's bindView runs first.
 * The delete mark appears only when the adapter belongs to the works fragment. Tracking positions
 * are reported as row and column for a three-column layout.
 */
package com.yc.module.common.usercenter.viewholder;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.ImageView;

import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.Logger2;
import com.yc.module.common.R;
import com.yc.module.common.usercenter.ChildUserCenterWorksFragment;
import com.yc.module.common.usercenter.UserWorkState;
import com.yc.module.simplebase.dto.UserWorksVideoDTO;
import com.yc.sdk.base.adapter.CommonAdapter;
import com.yc.sdk.base.card.ICardData;
import com.yc.sdk.business.service.IResourceService;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class UserCenterWorksCardDataVH extends UserCenterBaseCardDataVH {
    /**
     * This month/day format is used for works published in the current year. The full format below
     * is used for works from earlier years.
     */
    private SimpleDateFormat mSimpleDateFormat1 = new SimpleDateFormat("MM/dd", Locale.CHINA);
    private SimpleDateFormat mSimpleDateFormat2 = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);

    @Override
    public void bindView(ICardData data, CommonAdapter adapter) {
        super.bindView(data, adapter);
        cardView.mUrlImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        cardView.mUrlImageView.setBackgroundResource(R.drawable.user_center_works_card_bg);

        // The adapter tag identifies the hosting screen. Only the works fragment supplies a delete
        // state, so on any other screen the mark is hidden.
        if (adapter.getTag() instanceof ChildUserCenterWorksFragment) {
            needShowMark(((ChildUserCenterWorksFragment) adapter.getTag()).mDeleteStatus, data);
        } else {
            mDelMarkView.hide();
        }

        if (data instanceof UserWorksVideoDTO) {
            UserWorksVideoDTO dto = (UserWorksVideoDTO) data;
            String state = dto.state;
            if (!TextUtils.isEmpty(state)) {
                // Only a work in the normal state shows its own cover; any other non-empty state
                // shows the default card drawable. An empty state leaves the image that the base
                // bind set.
                if (UserWorkState.NORMAL.getDisplayName().equals(state)) {
                    cardView.mUrlImageView.setImageUrl(data.getCDImgUrl());
                } else {
                    cardView.mUrlImageView.setImageDrawable(ServiceManager.getService(IResourceService.class).getDrawableById(R.drawable.child_ip_card_normal, getContext().getResources()));
                }
            }
            // This runs after the state check, so for a local work the thumbnail replaces the
            // state-based image. A failure is only printed, and the earlier image stays.
            if (dto.local) {
                try {
                    cardView.mUrlImageView.setImageBitmap(getThumbnail(getContext(), dto.id));
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }

        }


    }

    /**
     * tag处理
     */
    @Override
    public void handleMark(ICardData data) {
        super.handleMark(data);
        if (data instanceof UserWorksVideoDTO) {
            UserWorksVideoDTO dto = (UserWorksVideoDTO) data;
            int currentYear = 0;
            Calendar calendar = Calendar.getInstance();
            currentYear = calendar.get(Calendar.YEAR);
            String monthDay = null;
            // A publish time of zero or below leaves monthDay null, so a normal-state work then
            // gets no date mark.
            if (dto.publishTime > 0) {
                try {
                    monthDay = mSimpleDateFormat1.format(dto.publishTime);
                    calendar.setTime(new Date(dto.publishTime));
                    // A work from a year before the current one gets the yyyy/MM/dd format instead
                    // of month/day alone.
                    if (currentYear > calendar.get(Calendar.YEAR)) {
                        monthDay = mSimpleDateFormat2.format(dto.publishTime);
                    }
                } catch (Exception e) {
                    Logger2.error(e.getMessage());
                }
            }
            String state = dto.state;


            if (!TextUtils.isEmpty(state)) {
                // Non-normal states show the state text itself as the mark. Blocked works use one
                // colour and all other states use another.
                if (UserWorkState.NORMAL.getDisplayName().equals(state)) {
                    if (!TextUtils.isEmpty(monthDay)) {
                        createMark(10).refresh(monthDay, "#CC284D73", 0);
                    }
                } else if (UserWorkState.BLOCKED.getDisplayName().equals(state)) {
                    createMark(10).refresh(state, "#FB4273", 0);
                } else {
                    createMark(10).refresh(state, "#1994FF", 0);
                }
            }
        }
    }

    /**
     * 获取视频缩略图
     */
    public Bitmap getThumbnail(Context context, long videoId) throws Throwable {
        // Asks the media store for the small MINI_KIND thumbnail of the video with this media
        // store id. The caller catches any failure.
        return MediaStore.Video.Thumbnails.getThumbnail(context.getContentResolver(), videoId,
                MediaStore.Video.Thumbnails.MINI_KIND, null);
    }

    /**
     * "行数_列数"
     */
    @Override
    public StringBuilder getUtPosition() {

        // Example: viewPosition 7 gives row 2 and column 1, so the result is "2_1"; this assumes
        // three cards per row.
        int row = viewPosition / 3;
        int column = viewPosition % 3;
        StringBuilder builder = new StringBuilder(row + "_" + column);
        return builder;
    }
}
