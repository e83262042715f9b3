// Stand-in for the network SDK's connection target (outside code, not served by any registry).
package anet.channel.entity;

import anet.channel.strategy.IConnStrategy;

public class a_2 {

    public final String url;
    public final String seq;
    public final IConnStrategy strategy;

    public a_2(String url, String seq, IConnStrategy strategy) {
        this.url = url;
        this.seq = seq;
        this.strategy = strategy;
    }
}
