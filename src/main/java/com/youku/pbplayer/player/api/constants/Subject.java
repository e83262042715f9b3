/*
 * Plain subject names; activity, audio, detail and pb_player equal the host segments used by the
 * activity, audio, detail and player event prefixes.
 */
package com.youku.pbplayer.player.api.constants;

public interface Subject {

    String ACTIVITY = "activity";

    String SERIES = "series";

    String QUALITY = "quality";

    String AUDIO = "audio";

    String PAY = "pay";

    String DLNA = "dlna";

    String PLAYER = "pb_player";

    String INTERESTS = "interests";

    String SYSTEM_UI = "systemui";

    String DETAIL = "detail";

    String FUNCTION = "function";

    String CACHE ="cache";

    String AD = "advertisement";

}
