/*
 * Shows a purchase prompt for the album: its cover with rounded corners, its name, its track count
 * and a buy button. The show and the count are fixed at construction and are read only when
 * initContent fills the layout. Pressing the button records a click, asks AudioListHelper to open
 * the cashier for the player activity, and then closes the window.
 */
package com.dalroria.android.audio.toolwindow;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.util.ScreenUtils;
import com.yc.sdk.business.common.dto.ChildShowDTO;
import com.yc.sdk.widget.ChildTextView;
import com.yc.sdk.widget.rounded.RoundedImageView;
import com.dalroria.android.R;
import com.dalroria.android.audio.ChildAudioPlayerActivity;
import com.dalroria.android.audio.utils.AudioListHelper;

public class AudioShopToolWindow  extends BaseToolWindow {
    private static transient /* synthetic */ IpChange $ipChange;
    private ChildShowDTO show;
    /**
     * Number of tracks shown in the size line; the controller passes the size of the activity's
     * list.
     */
    private int trackCount;

    private RoundedImageView albumImage;
    private ChildTextView albumTitle;
    private ChildTextView albumSize;
    private Button shopButton;

    public AudioShopToolWindow(ChildShowDTO show, int trackCount) {
        this.show = show;
        this.trackCount = trackCount;
    }

    @Override
    protected void initContent() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17611")) {
            change.ipc$dispatch("17611", new Object[]{this});
            return;
        }
        super.initContent();

        mFloatingTitle.setText(R.string.audio_shop_window_title);
        // attachToRoot is true, so the layout is already added and the returned view is mFloatingContent itself
        View content = LayoutInflater.from(mFloatingContent.getContext()).inflate(R.layout.audio_shop_window_content,mFloatingContent,true);
        //查找组件
        albumImage=content.findViewById(R.id.audio_album_img);
        // A 16dp corner radius, converted to pixels, for the cover image.
        albumImage.setRadius(ScreenUtils.dip2px(16));
        albumImage.setImageUrl(show.showThumbUrl);
        albumTitle=content.findViewById(R.id.shop_album_title);
        albumTitle.setText(show.showName);
        albumSize=content.findViewById(R.id.shop_album_size);
        albumSize.setText(String.format(mContext.getString(R.string.audio_album_set_size),trackCount));
        shopButton=content.findViewById(R.id.do_shop);
        shopButton.setOnClickListener(new View.OnClickListener() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "17595")) {
                    change.ipc$dispatch("17595", new Object[]{this, v});
                    return;
                }
                // The layer's context is expected to be the player activity, and the cast fails
                // otherwise.
                ChildAudioPlayerActivity activity=(ChildAudioPlayerActivity)AudioShopToolWindow.this.mContext;
                activity.reportClick("click_payment_layer");
                AudioListHelper.openCashier(activity);
                // Closes the prompt right after the cashier has been asked to open.
                hide();
            }
        });
    }
}
