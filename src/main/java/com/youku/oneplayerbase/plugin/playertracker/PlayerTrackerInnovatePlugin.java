/*
 * Records the playback position, in whole seconds, at which each tracking code was last seen
 * during a VV, and sends them as one VV-end argument. Codes arrive either as a String in an
 * innovate VV event or from screen status events mapped to trackCode2 or trackCode3. Each write
 * replaces any earlier position for the same code. At VV end the map is formatted as code#seconds
 * pairs joined by semicolons, posted under innovate_biz through PlayerTrackerHelper, and then
 * emptied so the next VV starts fresh.
 */
package com.youku.oneplayerbase.plugin.playertracker;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.helper.Logger2;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.config.PluginConfig2;
import com.youku.oneplayer.plugin.AbsPlugin;
import com.youku.phone.AppPreferences;

import java.util.HashMap;
import java.util.Map;

public class PlayerTrackerInnovatePlugin extends AbsPlugin {
    /**
     * Patch hook: a supported id sends the call to the patch and skips the method body.
     */
    private static transient IpChange $ipChange;
    private final String TAG = "PlayerTrackerInnovatePlugin";
    // key:code，value:当前的播放位置，单位是秒
    HashMap<String, Integer> positionByKey = new HashMap<>();

    public PlayerTrackerInnovatePlugin(PlayerContext playerContext, PluginConfig2 pluginConfig) {
        super(playerContext, pluginConfig);
        // Registering here is what makes the @Subscribe handlers below receive events, so the
        // context and its bus must be non-null at construction.
        mPlayerContext.getEventBus().register(this);
    }

    /**
     * 记录事件携带的 code 与当前播放位置（秒）
     */
    @Subscribe(eventType = {"kubus://player/notification/on_innovate_vv_event"}, threadMode = ThreadMode.POSTING)
    public void onGetInnovateVVEvent(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7819")) {
            ipChange.ipc$dispatch("7819", new Object[]{this, event});
            return;
        }

        if (null == event || null == event.data) {
            return;
        }

        try {
            // A payload that is not a String throws ClassCastException, which the catch below
            // prints and drops.
            String key = (String) event.data;
            if (null != mPlayerContext && null != mPlayerContext.getPlayer()) {
                // Integer division truncates toward zero: 95,400 becomes 95.
                int currentPosition = (int) (mPlayerContext.getPlayer().getCurrentPosition() / 1000);
                positionByKey.put(key, currentPosition);

                Logger2.debug(TAG, "onGetInnovateVVEvent: key:" + key + ", value:" + currentPosition);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * VV 结束时把记录的键值对{@link #positionByKey}作为 VV 参数上报
     */
    @Subscribe(eventType = {"kubus://analytics/notification/on_vv_end"})
    public void onVVEnd(Event ev) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7823")) {
            ipChange.ipc$dispatch("7823", new Object[]{this, ev});
            return;
        }
        if (AppPreferences.isFlagBW) Logger2.debug(TAG, "onVVEnd");
        Map<String, String> map = new HashMap<>();
        // An empty map produces an empty string, which is still posted.
        String code = buildFormatInfo();
        map.put("innovate_biz", code);
        PlayerTrackerHelper.postVVArgs(mPlayerContext, map);
        if (AppPreferences.isFlagBW) Logger2.debug(TAG, "onVVEnd->FormatInfo :" + code);
        // Clearing after the post keeps this VV's positions out of the next report.
        clear();
    }

    // 生成 key#value;key#value 格式的上报数据
    private String buildFormatInfo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7810")) {
            return (String) ipChange.ipc$dispatch("7810", new Object[]{this});
        }
        if (AppPreferences.isFlagBW) Logger2.error(TAG, "getFormatInfo");
        StringBuilder stringBuilder = new StringBuilder();
        // Example: {"2"=95, "3"=120} yields "2#95;3#120", or the reverse order, depending on
        // HashMap iteration.
        for (Map.Entry<String, Integer> entry : positionByKey.entrySet()) {
            String key = entry.getKey();
            Integer value = entry.getValue();
            // The separator is added before every entry except the first, so the result has no
            // trailing semicolon.
            if (stringBuilder.length() > 0) {
                stringBuilder.append(";");
            }
            stringBuilder.append(key);
            stringBuilder.append("#");
            stringBuilder.append(value);
        }
        return stringBuilder.toString();
    }

    // 清空key-values
    private void clear() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7808")) {
            ipChange.ipc$dispatch("7808", new Object[]{this});
            return;
        }
        if (AppPreferences.isFlagBW) Logger2.debug(TAG, "clear");
        positionByKey.clear();
    }

    @Subscribe(eventType = {"kubus://player/notification/on_add_screen_status"}, priority = 1,
            sticky = true, threadMode = ThreadMode.POSTING)
    public void onAddScreenStatus(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7814")) {
            ipChange.ipc$dispatch("7814", new Object[]{this, event});
            return;
        }
        try {
            // A null event makes event.data throw, and the catch swallows it; data that is not an
            // Integer is ignored.
            if (event.data instanceof Integer) {
                int screenStatus = ((Integer) event.data).intValue();
                // Statuses 0, 4 and 5 store the position under trackCode2, and 7 and 8 store it
                // under trackCode3; any other status records nothing.
                if (screenStatus == 0 || screenStatus == 4 || screenStatus == 5) {
                    if (null != mPlayerContext && null != mPlayerContext.getPlayer()) {
                        int currentPosition = (int) (mPlayerContext.getPlayer().getCurrentPosition() / 1000);
                        positionByKey.put(PlayerTrackerKeys.trackCode2, currentPosition);

                        Logger2.debug(TAG, "onGetInnovateVVEvent: key=" + PlayerTrackerKeys.trackCode2 + ", value=" + currentPosition);
                    }
                } else if (screenStatus == 7 || screenStatus == 8) {
                    if (null != mPlayerContext && null != mPlayerContext.getPlayer()) {
                        int currentPosition = (int) (mPlayerContext.getPlayer().getCurrentPosition() / 1000);
                        positionByKey.put(PlayerTrackerKeys.trackCode3, currentPosition);

                        Logger2.debug(TAG, "onGetInnovateVVEvent: key=" + PlayerTrackerKeys.trackCode3 + ", value:" + currentPosition);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
