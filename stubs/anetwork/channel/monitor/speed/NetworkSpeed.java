// Stand-in for the network SDK's speed classes (outside code, not served by any registry).
package anetwork.channel.monitor.speed;

public enum NetworkSpeed {
    Slow,
    Fast
}
