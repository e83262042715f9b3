/*
 * Shows a debug panel of playback details as lowercase key=value lines of white text. A track
 * listener registered in the constructor keeps a snapshot of a few fields from each "onePlay"
 * begin event in mCoreData. updateInfo merges that snapshot with codec, stream, audio and subtitle
 * values read from the player's current play info, formats them through CusMap and posts the text
 * to the TextView. The panel is only visible once one of the addParentView overloads has attached
 * it to a parent.
 */
package com.youku.player.plugins.playercore;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.oneplayer.PlayerContext;
import com.youku.player.plugins.playercore.util.DensityUtils;
import com.youku.playerservice.axp.axpinterface.IPlayerService;
import com.youku.playerservice.axp.item.PlayItem;
import com.youku.playerservice.axp.item.Quality;
import com.youku.playerservice.playinfo.PlayInfo;
import com.youku.vpm.ITrack;
import com.youku.vpm.OnPlayerTrackListener;

import java.util.LinkedHashMap;
import java.util.Map;

public class PlayInfoConsole extends FrameLayout {
    private static transient IpChange $ipChange;
    public static final String TAG = "PlayInfoConsole";
    /**
     * Replaced as a whole by the track listener on each "onePlay" begin event and never changed in
     * place; until the first such event it is null and updateInfo adds no core fields.
     */
    private Map<String, String> mCoreData;
    private final IPlayerService mPlayer;
    private PlayerContext mPlayerContext;
    private final OnPlayerTrackListener mOnPlayerTrackListener = new OnPlayerTrackListener() {
        private static transient IpChange $ipChange;

        @Override
        public void onTrackEvent(ITrack iTrack, String event, OnPlayerTrackListener.TrackEvent trackEvent) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "3136")) {
                ipChange.ipc$dispatch("3136", new Object[]{this, iTrack, event, trackEvent});
                return;
            }
            // Only the "begin" phase of "onePlay" refreshes the snapshot, and other events leave
            // the previous map in place; values may be null, and CusMap.toString skips them when
            // printing.
            if ("onePlay".equals(event) && "begin".equals(trackEvent.getString("playType"))) {
                LinkedHashMap linkedHashMap = new LinkedHashMap();
                linkedHashMap.put("fs error code", iTrack.getVpmInfo().getString("fsErrorCode", null));
                linkedHashMap.put("is from cache", trackEvent.getString("isPlayFromCache"));
                linkedHashMap.put("use min set", trackEvent.getString("useMinSet"));
                linkedHashMap.put("decoding type", trackEvent.getString("decodingType"));
                PlayInfoConsole.this.mCoreData = linkedHashMap;
            }
        }
    };
    /**
     * Field initializers run after the FrameLayout constructor, so getContext() already returns
     * the context passed to the constructor.
     */
    private final TextView mTextView = new TextView(getContext());

    /**
     * Insertion-ordered map that locks on itself in put and toString, so the printed order is the
     * order in which updateInfo adds keys.
     */
    public static final class CusMap extends LinkedHashMap<String, String> {
        private static transient IpChange $ipChange;

        private CusMap() {
        }

        // An empty value removes the key instead of storing it.
        @Override
        @Nullable
        public String put(@NonNull String key, String value) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "3295")) {
                return (String) ipChange.ipc$dispatch("3295", new Object[]{this, key, value});
            }
            synchronized (this) {
                if (TextUtils.isEmpty(value)) {
                    // Returns the removed previous value, just as a normal put returns the
                    // replaced one.
                    return remove(key);
                }
                return super.put(key, value);
            }
        }

        /**
         * Writes one line per entry in insertion order, lowercasing only the value and skipping
         * entries whose key or value is null or empty; for example {quality=AUTO,
         * fastUrlType=null} prints "quality=auto\n".
         */
        @Override
        @NonNull
        public String toString() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "3326")) {
                return (String) ipChange.ipc$dispatch("3326", new Object[]{this});
            }
            synchronized (this) {
                StringBuffer stringBuffer = new StringBuffer();
                for (Map.Entry<String, String> entry : entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                        stringBuffer.append(entry.getKey());
                        stringBuffer.append("=");
                        stringBuffer.append(value.toLowerCase());
                        stringBuffer.append("\n");
                    }
                }
                return stringBuffer.toString();
            }
        }
    }

    public PlayInfoConsole(@NonNull Context context, IPlayerService iPlayerService) {
        super(context);
        this.mPlayer = iPlayerService;
        // The listener is registered at construction, so core fields are captured even before the
        // panel is attached.
        iPlayerService.getPlayerTrack().addPlayerTrackListener(this.mOnPlayerTrackListener);
        setContentDescription("播放数据看板");
        // 2 is IMPORTANT_FOR_ACCESSIBILITY_NO, so accessibility services do not treat the panel as
        // important although it has a content description; -1 below is opaque white and unit 2 is
        // sp.
        setImportantForAccessibility(2);
        this.mTextView.setTextColor(-1);
        this.mTextView.setTextSize(2, 10.0f);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP);
        layoutParams.leftMargin = DensityUtils.dpToPx(context, 10.0f);
        layoutParams.topMargin = DensityUtils.dpToPx(context, 10.0f);
        addView(this.mTextView, layoutParams);
    }

    public void setPlayerContext(PlayerContext playerContext) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3596")) {
            ipChange.ipc$dispatch("3596", new Object[]{this, playerContext});
        } else {
            this.mPlayerContext = playerContext;
        }
    }

    public void addParentView(Context context, PlayerContext playerContext) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3585")) {
            ipChange.ipc$dispatch("3585", new Object[]{this, context, playerContext});
            return;
        }
        try {
            // A missing "layer_float" layer or a container that is not a ViewGroup raises an
            // exception here, which is only logged, and the panel stays unattached.
            addParentView((ViewGroup) playerContext.getLayerManager().getLayerById("layer_float", context).getUIContainer());
        } catch (Exception e) {
            PlayerLog.debug(TAG, Log.getStackTraceString(e));
        }
    }

    public void addParentView(ViewGroup viewGroup) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3595")) {
            ipChange.ipc$dispatch("3595", new Object[]{this, viewGroup});
        } else {
            // ViewGroup.addView throws if this view already has a parent, so the panel must be
            // detached before it is attached again.
            viewGroup.addView(this, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        }
    }

    public void updateInfo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3618")) {
            ipChange.ipc$dispatch("3618", new Object[]{this});
            return;
        }
        // With no play info or no play item, the method returns and the previous text stays on
        // screen.
        PlayInfo playInfo = this.mPlayer.getPlayInfo();
        if (playInfo == null) {
            return;
        }
        PlayItem playItem = playInfo.getPlayItem();
        if (playItem == null) {
            return;
        }
        Map map = new CusMap();
        Map<String, String> coreData = this.mCoreData;
        if (coreData != null) {
            // Core data goes in first, so its keys lead the output, and a later put with the same
            // key replaces the value in place.
            map.putAll(coreData);
        }
        if (playItem.getCodec() != null) {
            map.put("codec", "" + playItem.getCodec().getValue());
        }
        // Under AUTO quality it shows the current stream type and the ABR list, while a fixed
        // quality shows only the item's own stream type.
        if (playItem.getQuality() == Quality.AUTO) {
            map.put("curStreamType", playInfo.getString("curStreamType", null));
            map.put("abrStreamTypeList", playInfo.getString("abrStreamTypeList", null));
        } else {
            map.put("streamType", playItem.getStreamType());
        }
        // Concatenating with "" turns a null quality or format into the text "null", which is not
        // empty and so is printed.
        map.put("quality", "" + playItem.getQuality());
        map.put("fileFormat", "" + playItem.getFormat());
        map.put("fastUrlType", playInfo.getString("fastUrlType", null));
        map.put("preloadInfo", playInfo.getString("preloadInfo", null));
        map.put("cmafVersion", playInfo.getString("cmafVersion", null));
        map.put("reqAudioType", playInfo.getString("reqAudioType", null));
        map.put("curAudioType", playInfo.getString("curAudioType", null));
        map.put("audioTypeList", playInfo.getString("audioTypeList", null));
        // Subtitle fields are added unless hasSubtitle is exactly "0".
        if (!"0".equals(playInfo.getString("hasSubtitle", null))) {
            map.put("reqSubtitleCode", playInfo.getString("reqSubtitleCode", null));
            map.put("curSubtitleCode", playInfo.getString("curSubtitleCode", null));
            map.put("subtitleList", playInfo.getString("subtitleList", null));
        }
        // The string is built before posting, so the Runnable sets a fixed text even if updateInfo
        // runs again before it executes.
        String text = map.toString();
        this.mTextView.post(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "3140")) {
                    ipChange.ipc$dispatch("3140", new Object[]{this});
                    return;
                }
                PlayInfoConsole.this.mTextView.setText(text);
            }
        });
    }
}
