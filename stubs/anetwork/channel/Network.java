// Stand-in for the network SDK's client interface (outside code, not served by any registry).
package anetwork.channel;

import android.os.Handler;

import java.util.concurrent.Future;

public interface Network {

    Response syncSend(Request request, Object context);

    Future<Response> asyncSend(Request request, Object context, Handler handler, NetworkListener listener);
}
