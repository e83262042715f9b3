/*
 * Builds a focusable popup with one button per language offered by the playing video and
 * highlights the one on display. Choosing another language records it in the activity, the shared
 * preferences and the player profile, then restarts the same video at its saved progress with the
 * new language code and closes the popup. The list is filled once, in the constructor, from the
 * player delegate's video info.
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
import com.youku.player.goplay.Language;
import com.youku.player.goplay.Profile;
import com.youku.player.module.PlayVideoInfo;
import com.youku.player.plugin.MediaPlayerDelegate;
import com.dalroria.android.CustomUI.ChildButton;
import com.dalroria.android.R;
import com.dalroria.android.User.Utils.Util;
import com.dalroria.android.Utils.Utils;
import com.dalroria.android.DalroRiaApi;
import com.dalroria.android.playback.PlaybackActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class LanguageWindow extends PopupWindow {
    private static final String TAG = LanguageWindow.class.getSimpleName();

    private MediaPlayerDelegate playerDelegate;
    private PlaybackActivity activity;
    private LinearLayout languageContainer;

    DefaultSharedPreference sharedPreference;

    public LanguageWindow(Context context, MediaPlayerDelegate playerDelegate) {
        super(context);
        // The context must be a PlaybackActivity; the cast fails for any other kind.
        activity = (PlaybackActivity)context;
        this.playerDelegate = playerDelegate;
        LayoutInflater mlayoutInflater = LayoutInflater.from(context);
        setAnimationStyle(0);
        setFocusable(true);
        // Color 0 is fully transparent.
        setBackgroundDrawable(new ColorDrawable(0));
        setContentView(mlayoutInflater.inflate(R.layout.playback_language_popup, null));
        sharedPreference = DefaultSharedPreference.getInstance(activity);

        languageContainer = (LinearLayout)getContentView().findViewById(R.id.playback_language_root);

        populateLanguages();
    }

    private void populateLanguages() {
        // No buttons are added when there is no delegate or video info, for external videos, or
        // for the local play type; the popup is then left empty at its default size.
        if (playerDelegate == null || playerDelegate.videoInfo == null ||
                playerDelegate.videoInfo.isExternalVideo ||
                "local".equals(playerDelegate.videoInfo.getPlayType())) {
            return;
        }

        ArrayList<Language> languages = playerDelegate.videoInfo.getLanguage();
        // A single language offers no choice, so zero or one entry also leaves the popup empty.
        if (languages == null || languages.size() <= 1) {
            return;
        }

        for (int i = 0; i < languages.size(); i++) {
            Language language = languages.get(i);
            ChildButton languageButton = new ChildButton(activity);
            languageButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19f);
            languageButton.setText(language.lang);
            // The Language object rides on the button's tag, so the click handler reads its entry
            // from the clicked view.
            languageButton.setTag(language);
            languageButton.setPadding(0, 0, 0, 0);
            languageButton.setGravity(Gravity.CENTER);
            languageButton.setBackgroundColor(Color.TRANSPARENT);
            languageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Language selectedLanguage = (Language)v.getTag();
                    // Without a connection, only a toast appears and the popup stays open;
                    // choosing the language already on display just closes it.
                    if (!Util.hasInternet()) {
                        Utils.showToast(R.string.none_network);
                    } else if (selectedLanguage.isDisplay) {
                        dismiss();
                    } else {
                        HashMap<String, String> clickMap = new HashMap<String, String>();
                        clickMap.put("type", selectedLanguage.lang);
                        DalroRiaApi.trackEvent(activity, "s1.detail_sdetail.languagecontent",
                                clickMap);
                        UTUtils.sendControlHitWithProperties("page_xxykdetail", "detaillanguagecontent",
                                "a2h19.8261756.detail.languagecontent", clickMap);
                        // Before playback restarts, the choice is stored in three places: the
                        // activity field, the preference key language and the static profile code.
                        // languageSwitched is also flagged on the delegate.
                        activity.languageCode = selectedLanguage.langCode;
                        sharedPreference.putString2("language", selectedLanguage.langCode);
                        Profile.languageCode = selectedLanguage.langCode;
                        playerDelegate.languageSwitched = true;
                        Logger.debug(TAG, "onClick currentPosition = " + playerDelegate.getCurrentPosition());
                        // Playback restarts with the same video id and playlist code, from the
                        // video info's saved progress, without ads, with a fixed quality value of
                        // 4 and the new language code.
                        PlayVideoInfo.Builder vinfoBuilder = new PlayVideoInfo.Builder(
                                playerDelegate.videoInfo.getVid());
                        vinfoBuilder.setTudouQuality(4);
                        vinfoBuilder.setPlaylistCode(playerDelegate.videoInfo.playlistCode);
                        vinfoBuilder.setNoAdv(true).setFromYouku(false)
                                .setPoint(playerDelegate.videoInfo.getProgress());
                        vinfoBuilder.setLanguageCode(selectedLanguage.langCode);

                        playerDelegate.playVideo(vinfoBuilder.build());
                        // After the new play request, the activity is marked active and its
                        // playback fragment, if present, is reset before the popup closes.
                        activity.isPlayerActive = true;
                        if (activity.getPlaybackFragment() != null) {
                            activity.getPlaybackFragment().reset();
                        }
                        dismiss();
                    }
                }
            });

            // The entry on display gets the highlight text color; all others are white.
            if (language.isDisplay) {
                languageButton.setTextColor(Color.parseColor("#F7C745"));
            } else {
                languageButton.setTextColor(Color.WHITE);
            }

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    com.draralor.utils.Util.dpToPx(72f), com.draralor.utils.Util.dpToPx(30f));
            // Only buttons after the first get a 7 dp top gap, which matches the number of gaps in
            // the height formula below.
            if (i > 0)
            layoutParams.topMargin = com.draralor.utils.Util.dpToPx(7f);
            languageContainer.addView(languageButton, layoutParams);
        }

        // Height in dp is 30 per button, 7 per gap between buttons and 26 extra, so three
        // languages give 90 + 14 + 26 = 130 dp. The width equals one button's 72 dp.
        setHeight(com.draralor.utils.Util.dpToPx((float) (30 * languages.size() + 7 * (languages.size() - 1) + 26)));
        setWidth(com.draralor.utils.Util.dpToPx(72f));
    }
}
