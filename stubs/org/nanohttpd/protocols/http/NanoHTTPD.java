// Stand-in for NanoHTTPD 3.0's server (outside code; no registry serves 3.0): a small HTTP/1.1 server on a
// ServerSocket bound to loopback, one thread per connection, one request per connection.
package org.nanohttpd.protocols.http;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.nanohttpd.protocols.http.response.Response;
import org.nanohttpd.protocols.http.response.Status;

/**
 * Accepts connections on a daemon listener thread and serves each on its own worker thread,
 * answering one request and then closing. This stub binds to loopback only, whereas NanoHTTPD(int
 * port) listens on all interfaces and keeps connections alive.
 */
public abstract class NanoHTTPD {

    private static final String TAG = "NanoHTTPD";

    /** A request that can't be served; its status and message become the answer. */
    public static final class ResponseException extends Exception {

        private final Status status;

        public ResponseException(Status status, String message) {
            super(message);
            this.status = status;
        }

        public Status getStatus() {
            return status;
        }
    }

    private final int port;
    private volatile ServerSocket serverSocket;
    private Thread listenThread;

    public NanoHTTPD(int port) {
        this.port = port;
    }

    public int getListeningPort() {
        ServerSocket s = serverSocket;
        return s == null ? -1 : s.getLocalPort();
    }

    public boolean isAlive() {
        return serverSocket != null && !serverSocket.isClosed() && listenThread != null && listenThread.isAlive();
    }

    /** Binds to loopback on the port and answers requests on a daemon thread. */
    public void start() throws IOException {
        final ServerSocket socket = new ServerSocket();
        socket.setReuseAddress(true);
        socket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        serverSocket = socket;
        listenThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!socket.isClosed()) {
                    try {
                        final Socket client = socket.accept();
                        Thread worker = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                handle(client);
                            }
                        }, "NanoHttpd Request Processor");
                        worker.setDaemon(true);
                        worker.start();
                    } catch (IOException e) {
                        if (!socket.isClosed()) {
                            Log.w(TAG, "accept failed", e);
                        }
                    }
                }
            }
        }, "NanoHttpd Main Listener");
        listenThread.setDaemon(true);
        listenThread.start();
    }

    /**
     * Only the listening socket is closed, so connections already being handled run to their end;
     * NanoHTTPD's stop also closes open client connections.
     */
    public void stop() {
        ServerSocket s = serverSocket;
        serverSocket = null;
        if (s != null) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** Answers one request. */
    protected abstract Response serve(IHTTPSession session);

    private void handle(Socket client) {
        try {
            InputStream in = client.getInputStream();
            OutputStream out = client.getOutputStream();
            Response response;
            try {
                HTTPSession session = HTTPSession.read(in, client.getInetAddress());
                if (session == null) {
                    return;
                }
                response = serve(session);
                if (response == null) {
                    response = Response.newFixedLengthResponse(Status.INTERNAL_ERROR, "text/plain",
                            "SERVER INTERNAL ERROR: Serve() returned a null response.");
                }
            } catch (ResponseException e) {
                response = Response.newFixedLengthResponse(e.getStatus(), "text/plain", e.getMessage());
            } catch (RuntimeException e) {
                Log.w(TAG, "serve failed", e);
                response = Response.newFixedLengthResponse(Status.INTERNAL_ERROR, "text/plain",
                        "SERVER INTERNAL ERROR: " + e);
            }
            response.send(out);
        } catch (IOException e) {
            Log.w(TAG, "connection failed", e);
        } finally {
            try {
                client.close();
            } catch (IOException ignored) {
            }
        }
    }
}
