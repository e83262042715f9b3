// Stand-in for the network SDK's client (outside code, not served by any registry): no server is reached;
// every request ends with a network error (code -200), delivered to the listener.
package anetwork.channel.degrade;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

import anetwork.channel.NetworkCallBack;
import anetwork.channel.Network;
import anetwork.channel.NetworkListener;
import anetwork.channel.Request;
import anetwork.channel.Response;
import anetwork.channel.aidl.DefaultFinishEvent;
import anetwork.channel.statist.StatisticData;

public class DegradableNetwork implements Network {

    /** Code of a request that reached no server. */
    public static final int ERROR_NETWORK = -200;

    private static final ExecutorService POOL = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "anet-request");
            t.setDaemon(true);
            return t;
        }
    });

    public DegradableNetwork(Context context) {
        anet.channel.d_2.setContext(context);
    }

    @Override
    public Response syncSend(Request request, Object context) {
        final String url = request == null ? null : request.getUrlString();
        Log.i("anet", "request " + url + ": no server, network error");
        final StatisticData stat = new StatisticData();
        URL u = request == null ? null : request.getURL();
        stat.host = u == null ? null : u.getHost();
        stat.resultCode = ERROR_NETWORK;
        return new Response() {
            @Override
            public int getStatusCode() {
                return ERROR_NETWORK;
            }

            @Override
            public byte[] getBytedata() {
                return null;
            }

            @Override
            public Map<String, List<String>> getConnHeadFields() {
                return null;
            }

            @Override
            public String getDesc() {
                return "network error";
            }

            @Override
            public Throwable getError() {
                return null;
            }

            @Override
            public StatisticData getStatisticData() {
                return stat;
            }
        };
    }

    @Override
    public Future<Response> asyncSend(final Request request, final Object context, final Handler handler,
            final NetworkListener listener) {
        return POOL.submit(new Callable<Response>() {
            @Override
            public Response call() {
                final Response response = syncSend(request, context);
                if (listener instanceof NetworkCallBack.FinishListener) {
                    final DefaultFinishEvent event = new DefaultFinishEvent(response.getStatusCode(),
                            response.getDesc(), response.getStatisticData());
                    event.setContext(context);
                    Runnable deliver = new Runnable() {
                        @Override
                        public void run() {
                            ((NetworkCallBack.FinishListener) listener).onFinished(event, context);
                        }
                    };
                    if (handler != null) {
                        handler.post(deliver);
                    } else {
                        deliver.run();
                    }
                }
                return response;
            }
        });
    }
}
