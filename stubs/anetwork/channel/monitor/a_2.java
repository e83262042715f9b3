// Stand-in for the network SDK's speed class lookup (outside code, not served by any registry): nothing
// is measured, so the speed counts as fast (no downgrade).
package anetwork.channel.monitor;

import anetwork.channel.monitor.speed.NetworkSpeed;

public class a_2 {

    public static NetworkSpeed a() {
        return NetworkSpeed.Fast;
    }
}
