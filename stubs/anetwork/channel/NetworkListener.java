// Stand-in for the network SDK's listener marker (outside code, not served by any registry).
package anetwork.channel;

public interface NetworkListener {
}
