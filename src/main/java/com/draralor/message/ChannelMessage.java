/*
 * Plain holder for one message's type, content, timestamp, id and expiry.
 */
package com.draralor.message;

public class ChannelMessage {
    public String type;
    public String content;
    public Long time;
    public Long id;
    public Long expire;
}
