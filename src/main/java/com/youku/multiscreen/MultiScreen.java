/*
 * Keeps a static table of discovered renderers, keyed by device uuid, and a current uuid that
 * every playback command and query is sent to. Discovery (SSDP search, description URLs, online
 * checks) and all commands run as tasks on one executor that init creates and release tears down.
 * Calls made before init therefore do nothing, fail with -1 or return -201. Each renderer's UPnP
 * description is read into a Client plus its AVTransport and RenderingControl control URLs.
 * Commands become SOAP POSTs to those URLs, and answers are picked out by regex and converted from
 * H:MM:SS. Search listeners hear only of devices added or dropped.
 */
package com.youku.multiscreen;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.Logger2;
import com.youku.multiscreen.callback.ActionCallback;
import com.youku.multiscreen.callback.GetCurrentPositionCallback;
import com.youku.multiscreen.callback.GetMediaDurationCallback;
import com.youku.multiscreen.callback.GetMediaInfoCallback;
import com.youku.multiscreen.callback.GetTransportStateCallback;
import com.youku.multiscreen.callback.GetVolumeCallback;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.DatagramPacket;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.NetworkInterface;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The DLNA (UPnP AV) control point: finds media renderers on the LAN by SSDP M-SEARCH or from
 * description URLs, and drives the current one with AVTransport and RenderingControl SOAP
 * actions. Network work runs on one worker thread; async results reach the callbacks there.
 * Positions and durations are in milliseconds.
 */
public class MultiScreen {
    /**
     * The standard SSDP multicast group and port that the M-SEARCH goes to unless a system
     * property redirects it.
     */
    private static final String SSDP_ADDR = "239.255.255.250";
    private static final int SSDP_PORT = 1900;
    /**
     * Search target: only media renderers are asked to answer.
     */
    private static final String RENDERER = "urn:schemas-upnp-org:device:MediaRenderer:1";
    private static final String AV_TRANSPORT = "urn:schemas-upnp-org:service:AVTransport:1";
    private static final String RENDERING = "urn:schemas-upnp-org:service:RenderingControl:1";
    /**
     * Listening window after sending; longer than the MX of 2 seconds in the search, so late
     * replies still arrive in time.
     */
    private static final int SEARCH_WAIT_MS = 3000;
    /**
     * Used as both connect and read timeout for description fetches and SOAP calls.
     */
    private static final int HTTP_TIMEOUT_MS = 5000;

    /**
     * Stored devices always have a non-null avTransportUrl, because parseDescription rejects the
     * rest; renderingUrl may still be null, and then volume calls fail with -1.
     */
    private static class Device {
        Client client;
        String avTransportUrl;
        String renderingUrl;
    }

    /**
     * Description elements copied into the Client; only direct children of the first <device>
     * element are read.
     */
    private static final Set<String> DEVICE_FIELDS = new LinkedHashSet<>(java.util.Arrays.asList(
            "deviceType", "friendlyName", "manufacturer", "modelName", "modelDescription", "modelNumber", "UDN"));
    /**
     * Guarded by its own monitor, not by the class lock; insertion order makes getClients list
     * devices in the order they were first found.
     */
    private static final Map<String, Device> sDevices = new LinkedHashMap<>();
    /**
     * Volatile because it is set from any thread and read on the worker.
     */
    private static volatile OnDeviceSearchedListener sSearchListener;
    /**
     * Not checked against the table, so a uuid with no stored device makes each command fail with
     * -1.
     */
    private static volatile String sCurrentUuid;
    /**
     * Holds a network interface name, not an address; it is passed to NetworkInterface.getByName.
     */
    private static volatile String sGatewayIp;
    /**
     * Guarded by the class lock, which init, release and run all take.
     */
    private static ExecutorService sExecutor;

    private static String tag() {
        return "MultiScreen";
    }

    /** Starts the control point; 0 on success. */
    public static synchronized int init() {
        // A second init keeps the executor that is already running.
        if (sExecutor == null) {
            sExecutor = Executors.newSingleThreadExecutor();
        }
        return 0;
    }

    /** Stops the control point and forgets the devices; 0 on success. */
    public static synchronized int release() {
        if (sExecutor != null) {
            // Queued tasks are dropped, so their callbacks get no call; setting the field to null
            // makes later run calls return false.
            sExecutor.shutdownNow();
            sExecutor = null;
        }
        synchronized (sDevices) {
            sDevices.clear();
        }
        // Cleared together with the table, so after a new init the caller must pick a device
        // again.
        sCurrentUuid = null;
        return 0;
    }

    /**
     * Synchronized with init and release, so a task is never handed to an executor that release
     * has already shut down.
     */
    private static synchronized boolean run(Runnable task) {
        if (sExecutor == null) {
            return false;
        }
        sExecutor.execute(task);
        return true;
    }

    /** Told, on the worker thread, each time the device list changed. */
    public static void setOnSearchListener(OnDeviceSearchedListener listener) {
        sSearchListener = listener;
    }

    private static void notifySearched() {
        // Read once into a local, so a concurrent setOnSearchListener(null) cannot cause a null
        // dereference between the check and the call.
        OnDeviceSearchedListener l = sSearchListener;
        if (l != null) {
            l.onSearched();
        }
    }

    /** The network interface searches go out on (its name). */
    public static void setGatewayIp(String iface) {
        // An unknown name makes getByName return null, and the search then uses the system's
        // default interface.
        sGatewayIp = iface;
    }

    /** Sends an SSDP search for media renderers; 0 when sent, -201 before init. */
    public static int search() {
        boolean ok = run(new Runnable() {
            @Override
            public void run() {
                // Becomes true only for devices new to the table; refreshing a known device does
                // not notify the listener.
                boolean changed = false;
                for (String location : ssdpSearch()) {
                    changed |= addDevice(location);
                }
                if (changed) {
                    notifySearched();
                }
            }
        });
        // -201 only when the task could not be queued because init has not run.
        return ok ? 0 : -201;
    }

    /** Reads each known device's description again and drops those that no longer answer. */
    public static void checkDeviceOnline() {
        run(new Runnable() {
            @Override
            public void run() {
                boolean changed = false;
                // Iterates a snapshot copy, so removing entries from sDevices inside the loop is
                // safe.
                for (Device dev : devices()) {
                    if (null == fetchDevice(dev.client.getDevDesUrl())) {
                        synchronized (sDevices) {
                            sDevices.remove(dev.client.getDeviceUuid());
                        }
                        changed = true;
                    }
                }
                if (changed) {
                    notifySearched();
                }
            }
        });
    }

    /**
     * Adds the devices at the description URLs of {"result": ["{\"desUrl\": url}", ...]}.
     */
    public static void downloadDeviceDesUrls(int source, String json) {
        // The outer text is parsed on the caller's thread; when there is no "result" array,
        // nothing is queued.
        final JSONObject response = JSON.parseObject(json);
        final JSONArray result = response == null ? null : response.getJSONArray("result");
        if (result == null) {
            return;
        }
        run(new Runnable() {
            @Override
            public void run() {
                boolean changed = false;
                for (int i = 0; i < result.size(); i++) {
                    // Each array item is itself JSON text and is parsed again to read its
                    // "desUrl".
                    JSONObject item = JSON.parseObject(result.getString(i));
                    String url = item == null ? null : item.getString("desUrl");
                    if (url != null && !url.isEmpty()) {
                        changed |= addDevice(url);
                    }
                }
                if (changed) {
                    notifySearched();
                }
            }
        });
    }

    /**
     * Returns a fresh list, so callers can change it without touching the table.
     */
    public static ArrayList<Client> getClients() {
        ArrayList<Client> list = new ArrayList<>();
        for (Device dev : devices()) {
            list.add(dev.client);
        }
        return list;
    }

    /** Picks the device that the commands below go to. */
    public static void setCurrentClient(String uuid) {
        sCurrentUuid = uuid;
    }

    public static void startAsync(final Client client, final String url, final String metadata,
                                  final long initPos, long syncPos, final ActionCallback callback) {
        // Set before queuing, so this start and every later command go to the given client.
        setCurrentClient(client.getDeviceUuid());
        action(callback, new Soap() {
            @Override
            String call(Device dev) throws IOException {
                // URL and metadata go inside XML elements, so both are escaped; null metadata is
                // sent as an empty element.
                soap(dev.avTransportUrl, AV_TRANSPORT, "SetAVTransportURI",
                        "<CurrentURI>" + escape(url) + "</CurrentURI><CurrentURIMetaData>"
                                + escape(metadata == null ? "" : metadata) + "</CurrentURIMetaData>");
                // The three actions run in order, and the first one that throws skips the rest and
                // reports its code.
                soap(dev.avTransportUrl, AV_TRANSPORT, "Play", "<Speed>1</Speed>");
                // A zero or negative initPos skips the seek; 90500 ms is sent as "0:01:30".
                if (initPos > 0) {
                    soap(dev.avTransportUrl, AV_TRANSPORT, "Seek",
                            "<Unit>REL_TIME</Unit><Target>" + formatTime(initPos) + "</Target>");
                }
                // The returned text is ignored by action.
                return "";
            }
        });
    }

    public static void playAsync(ActionCallback callback) {
        action(callback, transport("Play", "<Speed>1</Speed>"));
    }

    public static void pauseAsync(ActionCallback callback) {
        action(callback, transport("Pause", ""));
    }

    public static void stopAsync(ActionCallback callback) {
        action(callback, transport("Stop", ""));
    }

    public static void seekAsync(long position, ActionCallback callback) {
        // The position in ms becomes a REL_TIME target, for example 3725000 becomes "1:02:05".
        action(callback, transport("Seek", "<Unit>REL_TIME</Unit><Target>" + formatTime(position) + "</Target>"));
    }

    public static void setVolumeAsync(final int volume, ActionCallback callback) {
        action(callback, new Soap() {
            @Override
            String call(Device dev) throws IOException {
                // A device with no RenderingControl URL makes soap throw, so the callback fails
                // with -1.
                return soap(dev.renderingUrl, RENDERING, "SetVolume",
                        "<Channel>Master</Channel><DesiredVolume>" + volume + "</DesiredVolume>");
            }
        });
    }

    public static void getTransportStateAsync(final GetTransportStateCallback callback) {
        query(new Query() {
            @Override
            void call(Device dev) throws IOException {
                String resp = soap(dev.avTransportUrl, AV_TRANSPORT, "GetTransportInfo", "");
                // Passes the state text as the renderer sends it, or "" when the element is
                // missing.
                callback.success(tagText(resp, "CurrentTransportState"));
            }

            @Override
            void fail(int code) {
                callback.failure(code);
            }
        });
    }

    public static void getCurrentPositionAsync(final GetCurrentPositionCallback callback) {
        query(new Query() {
            @Override
            void call(Device dev) throws IOException {
                String resp = soap(dev.avTransportUrl, AV_TRANSPORT, "GetPositionInfo", "");
                // RelTime values such as NOT_IMPLEMENTED become 0 through parseTime.
                callback.success(parseTime(tagText(resp, "RelTime")));
            }

            @Override
            void fail(int code) {
                callback.failure(code);
            }
        });
    }

    public static void getMediaDurationAsync(final GetMediaDurationCallback callback) {
        query(new Query() {
            @Override
            void call(Device dev) throws IOException {
                String resp = soap(dev.avTransportUrl, AV_TRANSPORT, "GetPositionInfo", "");
                // The duration comes from TrackDuration in the same GetPositionInfo answer that
                // gives the position.
                callback.success(parseTime(tagText(resp, "TrackDuration")));
            }

            @Override
            void fail(int code) {
                callback.failure(code);
            }
        });
    }

    public static void getMediaInfoAsync(final GetMediaInfoCallback callback) {
        query(new Query() {
            @Override
            void call(Device dev) throws IOException {
                String resp = soap(dev.avTransportUrl, AV_TRANSPORT, "GetMediaInfo", "");
                // Gives the URI and metadata unescaped, and the duration converted to ms.
                callback.success(tagText(resp, "CurrentURI"), tagText(resp, "CurrentURIMetaData"),
                        parseTime(tagText(resp, "MediaDuration")));
            }

            @Override
            void fail(int code) {
                callback.failure(code);
            }
        });
    }

    public static void getVolumeAsync(final GetVolumeCallback callback) {
        query(new Query() {
            @Override
            void call(Device dev) throws IOException {
                String resp = soap(dev.renderingUrl, RENDERING, "GetVolume", "<Channel>Master</Channel>");
                // A missing element gives "", whose parseInt throws NumberFormatException, which
                // query reports as -1.
                callback.success(Integer.parseInt(tagText(resp, "CurrentVolume").trim()));
            }

            @Override
            void fail(int code) {
                callback.failure(code);
            }
        });
    }

    // ------------------------------------------------------------------ commands

    private abstract static class Soap {
        /**
         * Performs one or more SOAP calls on the given device and returns the last answer's text.
         */
        abstract String call(Device dev) throws IOException;
    }

    /**
     * call reports its own success to the callback; fail receives an HTTP status or -1.
     */
    private abstract static class Query {
        abstract void call(Device dev) throws IOException;

        abstract void fail(int code);
    }

    /** The HTTP status of a failed action, or -1 where there was no answer. */
    private static class SoapException extends IOException {
        /**
         * HTTP status of the failed action, or -1 when no control URL was known.
         */
        final int code;

        SoapException(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /**
     * Builds a plain AVTransport action with fixed arguments, sent to whichever device is current
     * when it runs.
     */
    private static Soap transport(final String action, final String args) {
        return new Soap() {
            @Override
            String call(Device dev) throws IOException {
                return soap(dev.avTransportUrl, AV_TRANSPORT, action, args);
            }
        };
    }

    private static void action(final ActionCallback callback, final Soap soap) {
        query(new Query() {
            @Override
            void call(Device dev) throws IOException {
                soap.call(dev);
                // success comes only after every SOAP call has returned without throwing; a null
                // callback is allowed.
                if (callback != null) {
                    callback.success();
                }
            }

            @Override
            void fail(int code) {
                if (callback != null) {
                    callback.failure(code);
                }
            }
        });
    }

    /**
     * The device is looked up when the task runs, not when it is queued, so a setCurrentClient
     * made in between redirects the command.
     */
    private static void query(final Query query) {
        boolean queued = run(new Runnable() {
            @Override
            public void run() {
                Device dev;
                synchronized (sDevices) {
                    // Read under the table's lock because discovery tasks change the map.
                    dev = sCurrentUuid == null ? null : sDevices.get(sCurrentUuid);
                }
                if (dev == null) {
                    Logger2.w(tag(), "no current device: " + sCurrentUuid);
                    query.fail(-1);
                    return;
                }
                try {
                    query.call(dev);
                } catch (SoapException e) {
                    Logger2.w(tag(), "action failed: " + e.getMessage());
                    // Passes the HTTP status, for example 500 for a SOAP fault.
                    query.fail(e.code);
                } catch (IOException | RuntimeException e) {
                    Logger2.w(tag(), "action failed: " + e);
                    // Runtime errors, including those thrown by a callback's success, are reported
                    // as -1 through fail.
                    query.fail(-1);
                }
            }
        });
        // When nothing could be queued, fail runs at once on the caller's thread rather than on
        // the worker.
        if (!queued) {
            query.fail(-1);
        }
    }

    private static String soap(String controlUrl, String service, String action, String args) throws IOException {
        if (controlUrl == null) {
            // Thrown before any connection, with code -1, when the device lacks the service.
            throw new SoapException(-1, "device has no " + service);
        }
        // InstanceID is always 0, and args are inserted as raw XML, so callers must escape any
        // text values themselves.
        String body = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\" "
                + "s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\"><s:Body>"
                + "<u:" + action + " xmlns:u=\"" + service + "\"><InstanceID>0</InstanceID>" + args
                + "</u:" + action + "></s:Body></s:Envelope>";
        HttpURLConnection conn = (HttpURLConnection) new URL(controlUrl).openConnection();
        try {
            conn.setConnectTimeout(HTTP_TIMEOUT_MS);
            conn.setReadTimeout(HTTP_TIMEOUT_MS);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "text/xml; charset=\"utf-8\"");
            // The SOAPACTION header must be the quoted "service#action" pair that names the same
            // action as the body.
            conn.setRequestProperty("SOAPACTION", "\"" + service + "#" + action + "\"");
            byte[] bytes = body.getBytes("UTF-8");
            // The length is set from the encoded bytes, which can exceed the character count of
            // the body.
            conn.setFixedLengthStreamingMode(bytes.length);
            OutputStream out = conn.getOutputStream();
            out.write(bytes);
            out.close();
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                // A non-200 answer is thrown with its status, so query can report that code.
                throw new SoapException(code, action + " answered HTTP " + code);
            }
            return readAll(conn.getInputStream());
        } finally {
            conn.disconnect();
        }
    }

    // ------------------------------------------------------------------ discovery

    private static ArrayList<Device> devices() {
        // The copy lets callers iterate without holding the lock while they do network work.
        synchronized (sDevices) {
            return new ArrayList<>(sDevices.values());
        }
    }

    private static Set<String> ssdpSearch() {
        Set<String> locations = new LinkedHashSet<>();
        MulticastSocket socket = null;
        try {
            socket = new MulticastSocket();
            NetworkInterface ni = sGatewayIp == null ? null : NetworkInterface.getByName(sGatewayIp);
            if (ni != null) {
                // Only set when the named interface exists; otherwise the socket keeps the
                // system's choice.
                socket.setNetworkInterface(ni);
            }
            // MX 2 asks each renderer to reply within 2 seconds, inside the 3-second wait below.
            String msg = "M-SEARCH * HTTP/1.1\r\nHOST: " + SSDP_ADDR + ":" + SSDP_PORT + "\r\n"
                    + "MAN: \"ssdp:discover\"\r\nMX: 2\r\nST: " + RENDERER + "\r\n\r\n";
            byte[] data = msg.getBytes("UTF-8");
            // The setting "dlna.ssdp.address" (host:port) sends the search elsewhere than the SSDP group.
            String[] to = System.getProperty("dlna.ssdp.address", SSDP_ADDR + ":" + SSDP_PORT).split(":");
            InetAddress group = InetAddress.getByName(to[0]);
            // Sent twice because UDP gives no retry, and a single lost datagram would hide every
            // renderer.
            socket.send(new DatagramPacket(data, data.length, group, Integer.parseInt(to[1])));
            socket.send(new DatagramPacket(data, data.length, group, Integer.parseInt(to[1])));
            long end = System.currentTimeMillis() + SEARCH_WAIT_MS;
            byte[] buf = new byte[2048];
            while (System.currentTimeMillis() < end) {
                // At least 1 ms, because a timeout of 0 would make receive block with no limit.
                socket.setSoTimeout((int) Math.max(1, end - System.currentTimeMillis()));
                DatagramPacket packet = new DatagramPacket(buf, buf.length);
                try {
                    socket.receive(packet);
                } catch (SocketTimeoutException e) {
                    // A timeout means the window has run out, so collection stops.
                    break;
                }
                String resp = new String(packet.getData(), 0, packet.getLength(), "UTF-8");
                // The header name is matched case-insensitively at the start of any line, and the
                // URL ends at the first whitespace.
                Matcher m = Pattern.compile("(?im)^LOCATION:\\s*(\\S+)").matcher(resp);
                if (m.find()) {
                    // The set drops repeats, so a renderer that answers both searches is fetched
                    // once.
                    locations.add(m.group(1));
                }
            }
        } catch (IOException e) {
            // An I/O error still returns whatever locations were collected before it.
            Logger2.w(tag(), "ssdp search failed: " + e);
        } finally {
            if (socket != null) {
                socket.close();
            }
        }
        return locations;
    }

    /** Adds or refreshes the device at location; true where it was not known before. */
    private static boolean addDevice(String location) {
        Device dev = fetchDevice(location);
        if (dev == null) {
            return false;
        }
        synchronized (sDevices) {
            // put replaces a known device's entry but keeps its place in the order, and returns
            // null only for a new uuid.
            return null == sDevices.put(dev.client.getDeviceUuid(), dev);
        }
    }

    /** Reads a device description; null where it is unreachable or no media renderer. */
    private static Device fetchDevice(String location) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(location).openConnection();
            String xml;
            try {
                conn.setConnectTimeout(HTTP_TIMEOUT_MS);
                conn.setReadTimeout(HTTP_TIMEOUT_MS);
                // Any status other than 200 counts as offline, which also removes the device in
                // checkDeviceOnline.
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return null;
                }
                xml = readAll(conn.getInputStream());
            } finally {
                conn.disconnect();
            }
            // Parsed after disconnect, since the whole text has already been read.
            return parseDescription(location, xml);
        } catch (Exception e) {
            Logger2.w(tag(), "read description failed: " + location + ", " + e);
            return null;
        }
    }

    private static Device parseDescription(String location, String xml) throws Exception {
        Map<String, String> fields = new LinkedHashMap<>();
        String base = null;
        String serviceType = null;
        Device dev = new Device();
        XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
        parser.setInput(new StringReader(xml));
        // Depth of the root <device> element; only its direct children are copied into fields.
        int depthOfDevice = -1;
        for (int ev = parser.getEventType(); ev != XmlPullParser.END_DOCUMENT; ev = parser.next()) {
            if (ev != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            // Only the first <device> counts, so embedded devices cannot overwrite the root's name
            // or UDN.
            if ("device".equals(name) && depthOfDevice < 0) {
                depthOfDevice = parser.getDepth();
            } else if ("URLBase".equals(name)) {
                // Only used for control URLs that come after it in the document.
                base = parser.nextText().trim();
            } else if ("serviceType".equals(name)) {
                // Remembered until the next serviceType, so each controlURL is paired with the
                // service type listed before it.
                serviceType = parser.nextText().trim();
            } else if ("controlURL".equals(name) && serviceType != null) {
                String url = new URL(new URL(base != null ? base : location), parser.nextText().trim()).toString();
                // Matched by prefix, so any service version is accepted; a later service of the
                // same type, even from an embedded device, overwrites the earlier URL.
                if (serviceType.startsWith("urn:schemas-upnp-org:service:AVTransport:")) {
                    dev.avTransportUrl = url;
                } else if (serviceType.startsWith("urn:schemas-upnp-org:service:RenderingControl:")) {
                    dev.renderingUrl = url;
                }
            } else if (parser.getDepth() == depthOfDevice + 1 && DEVICE_FIELDS.contains(name)
                    && !fields.containsKey(name)) {
                String text = parser.nextText();
                fields.put(name, text == null ? "" : text.trim());
            }
        }
        String type = fields.get("deviceType");
        String udn = fields.get("UDN");
        // Only a media renderer with a UDN and an AVTransport control URL is kept.
        if (type == null || !type.startsWith("urn:schemas-upnp-org:device:MediaRenderer:")
                || udn == null || udn.isEmpty() || dev.avTransportUrl == null) {
            return null;
        }
        JSONObject clientJson = new JSONObject();
        // The "uuid:" prefix is dropped, so "uuid:abc-1" becomes "abc-1", the key used in the
        // table and by setCurrentClient.
        clientJson.put("deviceUuid", udn.startsWith("uuid:") ? udn.substring(5) : udn);
        clientJson.put("manufacturer", fields.get("manufacturer"));
        clientJson.put("model", fields.get("modelName"));
        clientJson.put("modelDescription", fields.get("modelDescription"));
        clientJson.put("modelVersion", fields.get("modelNumber"));
        clientJson.put("name", fields.get("friendlyName"));
        // The IP is taken from the host of the description URL, not from any field in the XML.
        clientJson.put("ip", new URL(location).getHost());
        clientJson.put("devDesUrl", location);
        clientJson.put("devFrom", "dlna");
        clientJson.put("alived", true);
        // Built as JSON and parsed back, so fastjson sets the Client properties whose names match
        // these keys.
        dev.client = JSON.parseObject(clientJson.toJSONString(), Client.class);
        return dev;
    }

    // ------------------------------------------------------------------ text helpers

    private static String readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // Reads until read returns -1 at end of stream, then decodes all the bytes at once, so
            // multi-byte characters split across chunks stay whole.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    /** The unescaped text of the first element named tag (any namespace prefix), "" for none. */
    private static String tagText(String xml, String tag) {
        // Non-greedy and DOTALL, so it takes the first element even across line breaks; attributes
        // and a namespace prefix on either tag are allowed.
        Matcher m = Pattern.compile("<(?:\\w+:)?" + tag + "(?:\\s[^>]*)?>(.*?)</(?:\\w+:)?" + tag + ">",
                Pattern.DOTALL).matcher(xml);
        if (!m.find()) {
            return "";
        }
        // &amp; is decoded last, so "&amp;lt;" becomes "&lt;" and not "<".
        return m.group(1).replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                .replace("&apos;", "'").replace("&amp;", "&");
    }

    private static String escape(String s) {
        // & is escaped first, so the entities added after it are not escaped a second time.
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** Milliseconds as UPnP's H:MM:SS. */
    private static String formatTime(long ms) {
        // Negative input gives 0; 3725000 ms is 3725 s, which gives "1:02:05", and sub-second
        // parts are dropped.
        long s = Math.max(0, ms / 1000);
        return String.format(Locale.US, "%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
    }

    /** UPnP's H:MM:SS[.fff] as milliseconds; 0 for anything else (NOT_IMPLEMENTED, ""). */
    private static long parseTime(String t) {
        // Anchored at the start after optional spaces; hours may have any number of digits.
        Matcher m = Pattern.compile("^\\s*(\\d+):(\\d{1,2}):(\\d{1,2})(?:\\.(\\d+))?").matcher(t == null ? "" : t);
        if (!m.find()) {
            return 0;
        }
        long ms = (Long.parseLong(m.group(1)) * 3600 + Long.parseLong(m.group(2)) * 60 + Long.parseLong(m.group(3))) * 1000;
        if (m.group(4) != null) {
            // The fraction is padded or cut to three digits: ".5" gives "500", which adds 500 ms,
            // and ".12345" gives "123".
            String frac = (m.group(4) + "00").substring(0, 3);
            ms += Long.parseLong(frac);
        }
        return ms;
    }
}
