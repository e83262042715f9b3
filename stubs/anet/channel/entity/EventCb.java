// Stand-in for the network SDK's connection event callback (outside code, not served by any registry).
package anet.channel.entity;

public interface EventCb {

    void onEvent(anet.channel.e_2 session, int code, b_2 info);
}
