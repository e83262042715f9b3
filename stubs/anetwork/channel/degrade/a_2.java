// Stand-in for the network SDK's client under its short name (outside code, not served by any registry).
package anetwork.channel.degrade;

import android.content.Context;

public class a_2 extends DegradableNetwork {

    public a_2(Context context) {
        super(context);
    }
}
