/*
 * Builds a popup listing the video qualities the current video offers, highlights the one in use,
 * and switches quality when another is tapped. The constructor runs three steps in a fixed order.
 * First it reads which segment qualities exist. Then it turns the stored quality setting into a
 * label. Last it creates one button per available quality and sizes the window to fit them. Each
 * button's label doubles as its tag, and the click handler compares that tag with the current
 * label to decide whether to dismiss or to call changeVideoQuality on the player.
 */
package com.dalroria.android.playback.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.draralor.storage.DefaultSharedPreference;
import com.draralor.utils.Logger;
import com.draralor.utils.UTUtils;
import com.youku.player.goplay.Profile;
import com.youku.player.plugin.MediaPlayerDelegate;
import com.youku.uplayer.MediaPlayerProxy;
import com.dalroria.android.CustomUI.ChildButton;
import com.dalroria.android.R;
import com.dalroria.android.User.Utils.Util;
import com.dalroria.android.Utils.Utils;
import com.dalroria.android.DalroRiaApi;
import com.dalroria.android.playback.PlaybackActivity;

import java.util.ArrayList;
import java.util.HashMap;

/* 清晰度*/
public class QualityWindow extends PopupWindow {

    private static final String TAG = QualityWindow.class.getSimpleName();
    private PlaybackActivity activity;
    private LinearLayout rootLayout;
    /**
     * Filled only by refreshSegments and read by setCurrentQuality; they stay false when the
     * player or its videoInfo is null.
     */
    private boolean hasHd2 = false;
    private boolean hasHd = false;
    private boolean hasSd = false;
    /**
     * Holds one of the three button labels, or null until setCurrentQuality matches a known code;
     * buttons compare their tag against it.
     */
    private String currentQuality = null;
    private MediaPlayerDelegate player;
    DefaultSharedPreference preference;

    public QualityWindow(Context ctx, MediaPlayerDelegate player) {
        super(ctx);

        activity = (PlaybackActivity) ctx;
        this.player = player;

        LayoutInflater inflater = LayoutInflater.from(ctx);
        setAnimationStyle(0);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        setContentView(inflater.inflate(R.layout.playback_language_popup, null));

        preference = DefaultSharedPreference.getInstance(activity);

        rootLayout = (LinearLayout) getContentView().findViewById(R.id.playback_language_root);
        // Must run before setCurrentQuality, which falls back to lower labels based on these
        // flags; run later, every code would resolve against all-false flags.
        this.refreshSegments();

        int defaultType = Profile.getVideoQuality(activity);
        Logger.debug(TAG, "popupWindowInit currentQuality = " + defaultType);
        // Runs before addQualityButtons so the matching button can be drawn highlighted.
        setCurrentQuality(defaultType);

        addQualityButtons();
    }

    /**
     * Copies segment availability from the player's videoInfo; returns with the flags unchanged if
     * either is null.
     */
    private void refreshSegments() {
        if (player == null || player.videoInfo == null) {
            return;
        }
        hasHd2 = player.videoInfo.hasSegHD2();
        hasHd = player.videoInfo.hasSegHD();
        hasSd = player.videoInfo.hasSegSD();
        // Highest quality is dropped when the proxy reports it unsupported, even if the video has
        // those segments.
        if (!MediaPlayerProxy.isHD2Supported()) {
            hasHd2 = false;
        }
    }

    private void addQualityButtons() {

        // External or local videos get no buttons, and the window size is left unset here.
        if (player == null || player.videoInfo == null || player.videoInfo.isExternalVideo || "local".equals(player.videoInfo.getPlayType())) {
            return;
        }

        boolean hasHd2 = player.videoInfo.hasSegHD2();
        boolean hasHd = player.videoInfo.hasSegHD();
        boolean hasSd = player.videoInfo.hasSegSD();
        if (!MediaPlayerProxy.isHD2Supported()) {
            hasHd2 = false;
        }

        // Labels are added lowest to highest, so the buttons stack in that order from the top.
        ArrayList<String> tmpListStr = new ArrayList<String>();

        if (hasSd) {
            tmpListStr.add("标清");
        }

        if (hasHd) {
            tmpListStr.add("高清");
        }

        if (hasHd2) {
            tmpListStr.add("超清");
        }
        // With no qualities available the loop and sizing below are skipped.
        if (tmpListStr.size() <= 0) {
            return;
        }
        for (int i = 0; i < tmpListStr.size(); i++) {
            final ChildButton button = new ChildButton(activity);
            button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19);
            button.setText(tmpListStr.get(i));
            // The tag carries the label so the click handler can read which quality was chosen.
            button.setTag(tmpListStr.get(i));
            button.setPadding(0, 0, 0, 0);
            button.setGravity(Gravity.CENTER);
            button.setBackgroundColor(Color.TRANSPARENT);
            button.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    DalroRiaApi.trackEvent(button.getContext(), "s2.detail_sdetail.clarityclick", (HashMap<String, String>) null);

                    final String tag = (String) view.getTag();

                    // Without a network only a toast is shown; the window stays open and quality
                    // is unchanged.
                    if (!Util.isNetworkAvailable()) {
                        Utils.showToastRes(R.string.none_network);
                    } else {
                        if (tag.equals(currentQuality)) {//相同清晰度则关闭
                            dismiss();
                        } else {

                            HashMap<String, String> kv = new HashMap<String, String>();

                            // Maps the label to the codes 0, 1 and 2, from highest to lowest
                            // quality, the same codes setCurrentQuality accepts.
                            if (tag.equals("超清")) {
                                player.changeVideoQuality(0);
                                kv.put("type", "超清");
                            } else if (tag.equals("高清")) {
                                player.changeVideoQuality(1);
                                kv.put("type", "高清");
                            } else {
                                player.changeVideoQuality(2);
                                kv.put("type", "标清");
                            }
                            UTUtils.sendControlHitWithProperties("page_xxykdetail", "clarityclick", "a2h19.8261756.clarity.click", kv);

                        }
                        dismiss();
                    }
                }
            });

            // The button matching the current quality is drawn in the accent colour, and the rest
            // in white.
            if (tmpListStr.get(i).equals(currentQuality)) {
                button.setTextColor(Color.parseColor("#F7C745"));
            } else {
                button.setTextColor(Color.WHITE);
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(com.draralor.utils.Util.dpToPx(72f),
                    com.draralor.utils.Util.dpToPx(30f));

            // Only buttons after the first get a 7 dp gap, matching the (n - 1) gaps in the height
            // below.
            if (i > 0) {
                layoutParams.topMargin = com.draralor.utils.Util.dpToPx(7f);
            }
            rootLayout.addView(button, layoutParams);
        }

        // Height is n buttons of 30 dp plus n - 1 gaps of 7 dp plus 26 dp; for 3 qualities that is
        // 90 + 14 + 26 = 130 dp.
        this.setHeight(com.draralor.utils.Util.dpToPx(tmpListStr.size() * 30 + (tmpListStr.size() - 1) * 7 + 26f));
        this.setWidth(com.draralor.utils.Util.dpToPx(72f));
    }

    /**
     * Resolves a stored quality code to the best label the video actually has. Codes 0 and 3 fall
     * back from highest to high to standard, code 1 falls back from high to standard, and code 2
     * is always standard. For example, code 0 with hasHd2 false and hasHd true gives the high
     * label. Any other code leaves currentQuality as it was.
     */
    public void setCurrentQuality(int quality) {
        if (quality == 0) {
            if (hasHd2) {
                this.currentQuality = "超清";
            } else if (hasHd) {
                this.currentQuality = "高清";
            } else {
                this.currentQuality = "标清";
            }
        } else if (quality == 1) {
            if (hasHd) {
                this.currentQuality = "高清";
            } else {
                this.currentQuality = "标清";
            }
        } else if (quality == 2) {
            this.currentQuality = "标清";
        } else if (quality == 3) {
            if (hasHd2) {
                this.currentQuality = "超清";
            } else if (hasHd) {
                this.currentQuality = "高清";
            } else {
                this.currentQuality = "标清";
            }
        }
    }

}
