// Stand-in for the network SDK's HTTP/2 connection (outside code, not served by any registry).
package anet.channel.g;

import android.content.Context;

import anet.channel.entity.a_2;

public class d_2 extends anet.channel.e_2 {

    public d_2(Context context, a_2 target) {
        super(context, target);
    }
}
