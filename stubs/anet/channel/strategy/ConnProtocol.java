// Stand-in for the network SDK's connection protocol (outside code, not served by any registry).
package anet.channel.strategy;

public class ConnProtocol {

    public final String protocol;

    public ConnProtocol(String protocol) {
        this.protocol = protocol;
    }

    @Override
    public String toString() {
        return protocol;
    }
}
