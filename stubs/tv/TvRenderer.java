// Stand-in for the TV (a device: a UPnP/DLNA media renderer on the LAN), so that the app's cast can
// run here. It answers the app's SSDP M-SEARCH for media renderers with its description's location,
// serves that description (AVTransport and RenderingControl), and answers the AVTransport and
// RenderingControl SOAP actions the app sends: it keeps the URI it is given and runs a play clock
// (Play, Pause, Stop, Seek), and reports the transport state, position and media info from them.
// It shows nothing: no video is decoded. It prints each action that is not a query, with its state and URI
// after it ("[tv] Play -> PLAYING http://...").
//
// Everything listens on loopback. This machine's network does not carry multicast discovery (the
// loopback interface has no multicast, and the SSDP group would leave by the LAN interface), so the
// renderer answers the same M-SEARCH sent to it unicast: start() points the app's SSDP search at
// its UDP port through the setting "dlna.ssdp.address" (host:port) that MultiScreen reads.
package tv;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class TvRenderer {
    public static final String NAME = "Living room TV";
    private static final String RENDERER = "urn:schemas-upnp-org:device:MediaRenderer:1";
    private static final String AV_TRANSPORT = "urn:schemas-upnp-org:service:AVTransport:1";
    private static final String RENDERING = "urn:schemas-upnp-org:service:RenderingControl:1";

    private final String udn = "uuid:" + UUID.randomUUID();
    private final HttpServer http;
    private final DatagramSocket ssdp;

    private String uri = "";
    private String metadata = "";
    private String state = "NO_MEDIA_PRESENT";
    private long durationMs = -1;
    private long positionMs;
    private long playingSince = -1;
    private int volume = 50;

    private TvRenderer() throws IOException {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        http = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        http.createContext("/", this::handle);
        http.start();
        ssdp = new DatagramSocket(new InetSocketAddress(loopback, 0));
        Thread t = new Thread(this::answerSearches, "tv-renderer-ssdp");
        t.setDaemon(true);
        t.start();
    }

    /** Starts the TV on loopback and points the app's device search at it. */
    public static TvRenderer start() throws IOException {
        TvRenderer tv = new TvRenderer();
        System.setProperty("dlna.ssdp.address", "127.0.0.1:" + tv.ssdp.getLocalPort());
        return tv;
    }

    public void stop() {
        System.clearProperty("dlna.ssdp.address");
        ssdp.close();
        http.stop(0);
    }

    public String location() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/description.xml";
    }

    public synchronized String uri() {
        return uri;
    }

    public synchronized String state() {
        return state;
    }

    /** Where the play clock stands, in milliseconds. */
    public synchronized long positionMs() {
        long pos = positionMs + (playingSince < 0 ? 0 : System.currentTimeMillis() - playingSince);
        return durationMs > 0 ? Math.min(pos, durationMs) : pos;
    }

    // ------------------------------------------------------------------ discovery

    private void answerSearches() {
        byte[] buf = new byte[2048];
        while (!ssdp.isClosed()) {
            DatagramPacket packet = new DatagramPacket(buf, buf.length);
            try {
                ssdp.receive(packet);
                String msg = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8);
                Matcher st = Pattern.compile("(?im)^ST:\\s*(\\S+)").matcher(msg);
                if (!msg.startsWith("M-SEARCH") || !st.find()) {
                    continue;
                }
                String target = st.group(1);
                if (!target.equals(RENDERER) && !target.equals("ssdp:all") && !target.equals(udn)) {
                    continue;
                }
                String answer = "HTTP/1.1 200 OK\r\nCACHE-CONTROL: max-age=1800\r\nEXT:\r\n"
                        + "LOCATION: " + location() + "\r\nSERVER: Linux/1.0 UPnP/1.0 TvRenderer/1.0\r\n"
                        + "ST: " + target + "\r\nUSN: " + udn + "::" + RENDERER + "\r\n\r\n";
                byte[] data = answer.getBytes(StandardCharsets.UTF_8);
                ssdp.send(new DatagramPacket(data, data.length, packet.getSocketAddress()));
            } catch (IOException e) {
                if (!ssdp.isClosed()) {
                    System.err.println("TvRenderer: ssdp " + e);
                }
            }
        }
    }

    // ------------------------------------------------------------------ HTTP

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        int code = 200;
        String body;
        if ("GET".equals(ex.getRequestMethod()) && "/description.xml".equals(path)) {
            body = description();
        } else if ("POST".equals(ex.getRequestMethod()) && path.startsWith("/control/")) {
            String soapAction = String.valueOf(ex.getRequestHeaders().getFirst("SOAPACTION")).replace("\"", "");
            String action = soapAction.substring(soapAction.indexOf('#') + 1);
            String service = path.endsWith("AVTransport") ? AV_TRANSPORT : RENDERING;
            String out = act(action, readAll(ex.getRequestBody()));
            if (!action.startsWith("Get")) {
                System.out.println("[tv] " + action + (out == null ? " -> error" : " -> " + state() + " " + uri()));
            }
            if (out == null) {
                code = 500;
                body = envelope("<s:Fault><faultcode>s:Client</faultcode><faultstring>UPnPError</faultstring>"
                        + "<detail><UPnPError xmlns=\"urn:schemas-upnp-org:control-1-0\"><errorCode>401</errorCode>"
                        + "<errorDescription>Invalid Action</errorDescription></UPnPError></detail></s:Fault>");
            } else {
                body = envelope("<u:" + action + "Response xmlns:u=\"" + service + "\">" + out
                        + "</u:" + action + "Response>");
            }
        } else {
            // The SCPD and event URLs that service() advertises end here with 404. A UPnP renderer
            // instead serves each service's description and accepts event subscriptions at those
            // URLs.
            code = 404;
            body = "";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/xml; charset=\"utf-8\"");
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private String description() {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<root xmlns=\"urn:schemas-upnp-org:device-1-0\"><specVersion><major>1</major><minor>0</minor></specVersion>"
                + "<device><deviceType>" + RENDERER + "</deviceType><friendlyName>" + NAME + "</friendlyName>"
                + "<manufacturer>Stand-in</manufacturer><modelName>TvRenderer</modelName>"
                + "<modelDescription>DLNA media renderer stand-in</modelDescription><modelNumber>1</modelNumber>"
                + "<UDN>" + udn + "</UDN><serviceList>"
                + service(AV_TRANSPORT, "AVTransport") + service(RENDERING, "RenderingControl")
                + "</serviceList></device></root>";
    }

    private static String service(String type, String name) {
        return "<service><serviceType>" + type + "</serviceType><serviceId>urn:upnp-org:serviceId:" + name
                + "</serviceId><SCPDURL>/scpd/" + name + ".xml</SCPDURL><controlURL>/control/" + name
                + "</controlURL><eventSubURL>/event/" + name + "</eventSubURL></service>";
    }

    /** Carries out one action; the response's arguments, or null for an action it does not know. */
    private synchronized String act(String action, String request) {
        // The InstanceID argument is never read, so any instance is accepted, whereas a UPnP
        // renderer answers an unknown InstanceID with an error.
        switch (action) {
            case "SetAVTransportURI":
                uri = arg(request, "CurrentURI");
                metadata = arg(request, "CurrentURIMetaData");
                Matcher d = Pattern.compile("duration=\"([0-9:.]+)\"").matcher(metadata);
                durationMs = d.find() ? parseTime(d.group(1)) : -1;
                positionMs = 0;
                playingSince = -1;
                state = "STOPPED";
                return "";
            case "Play":
                if (uri.isEmpty()) {
                    return null;
                }
                if (playingSince < 0) {
                    playingSince = System.currentTimeMillis();
                }
                state = "PLAYING";
                return "";
            case "Pause":
                positionMs = positionMs();
                playingSince = -1;
                state = "PAUSED_PLAYBACK";
                return "";
            case "Stop":
                positionMs = 0;
                playingSince = -1;
                state = "STOPPED";
                return "";
            // The Unit argument is ignored and Target is always read as H:MM:SS, so a target in
            // another form seeks to 0. A UPnP renderer checks Unit and faults on a target it
            // cannot use.
            case "Seek":
                positionMs = parseTime(arg(request, "Target"));
                if (playingSince >= 0) {
                    playingSince = System.currentTimeMillis();
                }
                return "";
            case "GetTransportInfo":
                return "<CurrentTransportState>" + state + "</CurrentTransportState>"
                        + "<CurrentTransportStatus>OK</CurrentTransportStatus><CurrentSpeed>1</CurrentSpeed>";
            case "GetPositionInfo":
                String pos = formatTime(positionMs());
                return "<Track>" + (uri.isEmpty() ? 0 : 1) + "</Track><TrackDuration>" + duration() + "</TrackDuration>"
                        + "<TrackMetaData>" + escape(metadata) + "</TrackMetaData><TrackURI>" + escape(uri) + "</TrackURI>"
                        + "<RelTime>" + pos + "</RelTime><AbsTime>" + pos + "</AbsTime>"
                        + "<RelCount>2147483647</RelCount><AbsCount>2147483647</AbsCount>";
            case "GetMediaInfo":
                return "<NrTracks>" + (uri.isEmpty() ? 0 : 1) + "</NrTracks><MediaDuration>" + duration() + "</MediaDuration>"
                        + "<CurrentURI>" + escape(uri) + "</CurrentURI><CurrentURIMetaData>" + escape(metadata)
                        + "</CurrentURIMetaData><NextURI></NextURI><NextURIMetaData></NextURIMetaData>"
                        + "<PlayMedium>NETWORK</PlayMedium><RecordMedium>NOT_IMPLEMENTED</RecordMedium>"
                        + "<WriteStatus>NOT_IMPLEMENTED</WriteStatus>";
            // Any integer is kept, with no check against the volume range. Text that is not a
            // number throws out of handle rather than giving the SOAP fault a renderer would
            // return.
            case "SetVolume":
                volume = Integer.parseInt(arg(request, "DesiredVolume").trim());
                return "";
            case "GetVolume":
                return "<CurrentVolume>" + volume + "</CurrentVolume>";
            // Required AVTransport actions such as GetDeviceCapabilities, GetTransportSettings,
            // Next and Previous reach this null and get the 401 fault, though a UPnP renderer must
            // answer them.
            default:
                return null;
        }
    }

    private String duration() {
        return durationMs < 0 ? "NOT_IMPLEMENTED" : formatTime(durationMs);
    }

    // ------------------------------------------------------------------ text helpers

    private static String envelope(String body) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\" "
                + "s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\"><s:Body>" + body + "</s:Body></s:Envelope>";
    }

    private static String arg(String xml, String tag) {
        Matcher m = Pattern.compile("<(?:\\w+:)?" + tag + "(?:\\s[^>]*)?>(.*?)</(?:\\w+:)?" + tag + ">",
                Pattern.DOTALL).matcher(xml);
        if (!m.find()) {
            return "";
        }
        return m.group(1).replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                .replace("&apos;", "'").replace("&amp;", "&");
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String formatTime(long ms) {
        long s = Math.max(0, ms / 1000);
        return String.format(Locale.US, "%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
    }

    private static long parseTime(String t) {
        Matcher m = Pattern.compile("^\\s*(\\d+):(\\d{1,2}):(\\d{1,2})").matcher(t);
        if (!m.find()) {
            return 0;
        }
        return (Long.parseLong(m.group(1)) * 3600 + Long.parseLong(m.group(2)) * 60 + Long.parseLong(m.group(3))) * 1000;
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }
}
