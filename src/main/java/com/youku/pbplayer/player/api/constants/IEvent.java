/*
 * Scheme and path segments shared by the event-type strings of the extending constant interfaces.
 */
package com.youku.pbplayer.player.api.constants;

public interface IEvent
{

    String SCHEME = "kubus";

    String NOTIFICATION = "notification";

    String REQUEST = "request";

    String RESPONSE = "response";

    String ASYNC_REQUEST = "async_request";

}
