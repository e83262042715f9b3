// Stand-in for the network SDK's connection route (outside code, not served by any registry).
package anet.channel.strategy;

public interface IConnStrategy {

    String getIp();

    int getPort();

    ConnProtocol getProtocol();
}
