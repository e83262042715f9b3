/*
 * Detail-page notification strings; unlike its siblings it does not extend IEvent, so it writes
 * the "kubus" scheme literally and names IEvent.NOTIFICATION in full. Every constant, including
 * UNZIP_REQUEST, sits under the notification segment.
 */
package com.youku.pbplayer.player.api.constants;

public interface DetailEvent
{

    String PRE_DETAIL = "kubus://detail/";

    String ON_TITLEBAR_SHOW = PRE_DETAIL + IEvent.NOTIFICATION + "/on_titlebar_show";
    String ON_TITLEBAR_HIDE = PRE_DETAIL + IEvent.NOTIFICATION + "/on_titlebar_hide";

    String ON_PLAYER_ROOT_CLICKED = PRE_DETAIL + IEvent.NOTIFICATION + "/on_player_view_clicked";

    String UNZIP_REQUEST = PRE_DETAIL + IEvent.NOTIFICATION + "/unzip_request";

    String UNZIP_SUCCESS = PRE_DETAIL + IEvent.NOTIFICATION + "/unzip_success";

    String UNZIP_FAILED = PRE_DETAIL + IEvent.NOTIFICATION + "/unzip_failed";
}
