/*
 * Player utilities built around a PlayerContext. Some post or request kubus events on the
 * context's event bus. Others turn the device evaluator's level into booleans or a level code.
 * setLoadingBackground sets a view's loading background from a remote image or a bundled drawable.
 * The device-level methods catch evaluator exceptions and fall back to false or the unknown code,
 * so callers never see those failures.
 */
package com.youku.player2.util;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.taobao.phenix.intf.b_2;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.a_2;
import com.taobao.phenix.intf.event.e_2;
import com.youku.arch.apm.core.evaluator.DeviceEvaluator;
import com.youku.arch.apm.core.evaluator.DeviceEvaluator.DeviceLevel;
import com.youku.kubus.Event;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.oneplayer.EventRequestHelper;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.videoinfo.OPVideoInfo;
import com.dalroria.android.R;

import java.util.HashMap;
import java.util.Map;

public class PlayerHelper {
    public static void sendBackClick(PlayerContext playerContext) {
        // Subscribers receive a data map whose "from_user" entry is true.
        Event event = new Event("kubus://player/notification/on_player_back_click");
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("from_user", true);
        event.data = map;
        playerContext.getEventBus().post(event);
    }

    /**
     * Returns null when the context is null or the request throws. The cast sits inside the try,
     * so a body that is not an OPVideoInfo also ends as null.
     */
    public static OPVideoInfo getOpVideoInfo(PlayerContext playerContext) {
        OPVideoInfo videoInfo = null;
        if (playerContext != null) {
            try {
                videoInfo = (OPVideoInfo) EventRequestHelper.requestEventBody(playerContext, new Event("kubus://player/request/get_op_video_info"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return videoInfo;
    }

    /**
     * 是否低端机
     */
    public static boolean isLowDevice() {
        try {
            // Low and ultra-low both count as low. Any exception from the evaluator falls through
            // to return false.
            DeviceEvaluator.DeviceLevel level = DeviceEvaluator.instance.getEvaluator().level;
            return level == DeviceLevel.DEVICE_LEVEL_LOW || level == DeviceLevel.DEVICE_LEVEL_ULTRA_LOW;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 是否超低端机
     */
    public static boolean isUltraLowDevice() {
        try {
            // Only the ultra-low level matches, so a low device returns false here but true from
            // isLowDevice.
            DeviceEvaluator.DeviceLevel level = DeviceEvaluator.instance.getEvaluator().level;
            return level == DeviceLevel.DEVICE_LEVEL_ULTRA_LOW;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static String getDeviceLevelCode() {
        // Starts as the unknown level's code so that a throwing evaluator still yields a value.
        // Ultra-high and high both collapse to "1", and every other level reports its own code.
        String level = String.valueOf(DeviceLevel.DEVICE_LEVEL_UN_KNOW.code);
        try {
            DeviceLevel deviceLevel = DeviceEvaluator.instance.getEvaluator().level;
            if (deviceLevel == DeviceLevel.DEVICE_LEVEL_ULTRA_HIGH
                    || deviceLevel == DeviceLevel.DEVICE_LEVEL_HIGH) {
                level = "1";
            } else {
                level = String.valueOf(deviceLevel.code);
            }
        } catch (Exception e) {
            // The stack trace is printed only in debuggable builds.
            if (AppInfoProvider2.isDebuggable()) {
                e.printStackTrace();
            }
        }
        return level;
    }

    public static boolean isLetUsLookPage(PlayerContext playerContext) {
        // The event request is sent only when the config switch is on, because && short-circuits.
        // Boolean.TRUE.equals treats a null or non-Boolean body as false.
        return PlayerOrangeConfig.isLetUsLookEnabled() && Boolean.TRUE.equals(EventRequestHelper.requestEventBody(playerContext, new Event("kubus://letuslook_player/is_current_letuslook_page")));
    }

    public static void setLoadingBackground(final View view) {
        if (view == null) {
            return;
        }

        // The default drawable is loaded first because three paths use it: the disabled-config
        // path, the success path with no drawable, and the failure listener.
        final Drawable defaultDrawable = view.getContext().getResources().getDrawable(R.drawable.player_loading_default_bg);
        if (!PlayerOrangeConfig.isLoadingViewDefaultBgEnabled()) {
            view.setBackground(defaultDrawable);
            return;
        }

        // The load is asynchronous, so the view keeps its current background until one of the
        // listeners runs.
        b_2.a().a(AppInfoProvider2.getAppContext())
                .a_12("https://cdn.example/imgextra/i4/O1CN01XBb1oC29E5D1GYKX8_!!6000000008035-2-tps-750-422.png")
                .b(new IPhenixListener<e_2>() {
                    @Override
                    public boolean onHappen(e_2 successEvent) {
                        // A success event without a drawable still falls back to the default, so
                        // the view always ends up with some background.
                        final Drawable bg = successEvent.a() != null ?
                                successEvent.a() : defaultDrawable;
                        view.setBackground(bg);
                        return false;
                    }
                }).a(new IPhenixListener<a_2>() {
            @Override
            public boolean onHappen(a_2 failureEvent) {
                view.setBackground(defaultDrawable);
                return false;
            }
        }).a().a_6();
    }
}
