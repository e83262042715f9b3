// Stand-in for the network SDK's plain HTTP client (outside code, not served by any registry): behaves as
// DegradableNetwork.
package anetwork.channel.http;

import android.content.Context;

import anetwork.channel.degrade.DegradableNetwork;

public class a_2 extends DegradableNetwork {

    public a_2(Context context) {
        super(context);
    }
}
