// Stand-in for the network SDK's client (outside code, not served by any registry): a request passes the
// registered interceptors, then ends without reaching a server, as a network error (code -200); what
// comes back is delivered to the listener.
package anetwork.channel.degrade;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadFactory;

import anetwork.channel.NetworkCallBack;
import anetwork.channel.Network;
import anetwork.channel.NetworkEvent;
import anetwork.channel.NetworkListener;
import anetwork.channel.Request;
import anetwork.channel.Response;
import anetwork.channel.aidl.DefaultFinishEvent;
import anetwork.channel.interceptor.Callback;
import anetwork.channel.interceptor.Interceptor;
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
        return send(request, context, null, null);
    }

    @Override
    public Future<Response> asyncSend(final Request request, final Object context, final Handler handler,
            final NetworkListener listener) {
        return POOL.submit(new Callable<Response>() {
            @Override
            public Response call() {
                return send(request, context, handler, listener);
            }
        });
    }

    /** Runs the request through the interceptors to the (unreachable) network; tells the listener. */
    private Response send(Request request, Object context, Handler handler, NetworkListener listener) {
        Collector collector = new Collector(context, handler, listener);
        URL url = request == null ? null : request.getURL();
        collector.stat.host = url == null ? null : url.getHost();
        anet.channel.request.Request wire = new anet.channel.request.Request(url,
                request == null ? null : request.getMethod(), request == null ? null : request.getHeaders(),
                request == null ? null : request.getBodyEntry());
        new Chain(0, wire, collector).proceed(wire, collector);
        return collector;
    }

    /** One step of the interceptor chain; past the last interceptor the request fails as unreachable. */
    private static final class Chain implements Interceptor.Chain {

        private final int index;
        private final anet.channel.request.Request request;
        private final Callback callback;

        Chain(int index, anet.channel.request.Request request, Callback callback) {
            this.index = index;
            this.request = request;
            this.callback = callback;
        }

        @Override
        public anet.channel.request.Request request() {
            return request;
        }

        @Override
        public Callback callback() {
            return callback;
        }

        @Override
        public Future proceed(anet.channel.request.Request next, Callback nextCallback) {
            List<Interceptor> interceptors = anetwork.channel.interceptor.a_2.getInterceptors();
            if (index < interceptors.size()) {
                return interceptors.get(index).intercept(new Chain(index + 1, next, nextCallback));
            }
            // Past the last interceptor the real client opens a connection and sends the request.
            // This stub sends nothing: the step itself never calls onResponseCode or
            // onDataReceiveSize, and every request ends with ERROR_NETWORK and the text "network
            // error".
            Log.i("anet", "request " + (next == null ? null : next.getUrl()) + ": no server, network error");
            nextCallback.onFinish(new DefaultFinishEvent(ERROR_NETWORK, "network error", null));
            FutureTask<Object> done = new FutureTask<Object>(new Runnable() {
                @Override
                public void run() {
                }
            }, null);
            done.run();
            return done;
        }
    }

    /** Gathers what the chain answers into a Response and hands each part to the listener. */
    private static final class Collector implements Callback, Response {

        final StatisticData stat = new StatisticData();
        private final Object context;
        private final Handler handler;
        private final NetworkListener listener;
        private final ByteArrayOutputStream body = new ByteArrayOutputStream();
        private volatile int statusCode = ERROR_NETWORK;
        private volatile String desc;
        private volatile Map<String, List<String>> headers;
        private int index;

        Collector(Object context, Handler handler, NetworkListener listener) {
            this.context = context;
            this.handler = handler;
            this.listener = listener;
        }

        private void deliver(Runnable r) {
            if (handler != null) {
                handler.post(r);
            } else {
                r.run();
            }
        }

        @Override
        public void onResponseCode(final int code, final Map<String, List<String>> h) {
            statusCode = code;
            headers = h;
            if (listener instanceof NetworkCallBack.ResponseCodeListener) {
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        ((NetworkCallBack.ResponseCodeListener) listener).onResponseCode(code, h, context);
                    }
                });
            }
        }

        @Override
        public void onDataReceiveSize(int i, int size, anet.channel.b.a_2 data) {
            if (data == null || data.getBuffer() == null) {
                return;
            }
            final byte[] bytes = new byte[Math.min(data.getDataLength(), data.getBuffer().length)];
            System.arraycopy(data.getBuffer(), 0, bytes, 0, bytes.length);
            synchronized (body) {
                body.write(bytes, 0, bytes.length);
            }
            final int seq = ++index;
            final int total = size;
            if (listener instanceof NetworkCallBack.ProgressListener) {
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        ((NetworkCallBack.ProgressListener) listener).onDataReceived(progress(seq, bytes, total), context);
                    }
                });
            }
        }

        @Override
        public void onFinish(final DefaultFinishEvent event) {
            statusCode = event.getHttpCode();
            desc = event.getDesc();
            stat.resultCode = statusCode;
            event.setContext(context);
            if (listener instanceof NetworkCallBack.FinishListener) {
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        ((NetworkCallBack.FinishListener) listener).onFinished(event, context);
                    }
                });
            }
        }

        private static NetworkEvent.ProgressEvent progress(final int seq, final byte[] bytes, final int total) {
            return new NetworkEvent.ProgressEvent() {
                @Override
                public byte[] getBytedata() {
                    return bytes;
                }

                @Override
                public int getSize() {
                    return bytes.length;
                }

                @Override
                public int getTotal() {
                    return total;
                }

                @Override
                public int getIndex() {
                    return seq;
                }

                @Override
                public String getDesc() {
                    return null;
                }
            };
        }

        @Override
        public int getStatusCode() {
            return statusCode;
        }

        @Override
        public byte[] getBytedata() {
            synchronized (body) {
                return body.size() == 0 ? null : body.toByteArray();
            }
        }

        @Override
        public Map<String, List<String>> getConnHeadFields() {
            return headers;
        }

        @Override
        public String getDesc() {
            return desc;
        }

        @Override
        public Throwable getError() {
            return null;
        }

        @Override
        public StatisticData getStatisticData() {
            return stat;
        }
    }
}
