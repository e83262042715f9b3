/*
 * Probes the local Wi-Fi network for devices whose description URLs are not yet known to DlnaDevs.
 * startDetect gathers candidate URLs on ports 7300 and 7301, taken from the ARP table and from
 * addresses near the device's own IPv4 address. It drops the URLs already held by known devices
 * and hands the rest to a single-thread executor. The UrlProbeTask there checks each URL with an
 * HTTP request and passes each one that answers 200 to DlnaDevs.searchDevDesUrl. The volatile
 * state field is shared between the caller and the executor thread and stops a second detection
 * from starting while one runs.
 */
package com.yunos.tvhelper.youku.dlna.biz.devs;

import com.renretra.tv.lib.ali_tvsharelib.all.utils.ConnectivityMgr;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.Logger2;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.StringUtils2;
import com.youku.multiscreen.Client;
import com.yunos.tvhelper.support.api.SupportApiBu;
import com.yunos.tvhelper.youku.dlna.api.DlnaPublic;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DlnaDetectDevs {

    /**
     * Set by createInst and cleared by freeInstIf; getInst returns null when no instance exists.
     */
    public static DlnaDetectDevs instance = null;
    /**
     * Volatile because startDetect reads it on the calling thread while UrlProbeTask writes IDLE
     * on the executor thread.
     */
    private volatile DetectSate state = DetectSate.IDLE;


    public static void createInst() {
        if (instance == null) {
            instance = new DlnaDetectDevs();
        }
    }

    public static DlnaDetectDevs getInst() {
        return instance;
    }


    public static void freeInstIf() {
        if (instance != null) {
            // The static reference is cleared before closing, so getInst already returns null
            // while close runs.
            DlnaDetectDevs it = instance;
            instance = null;
            it.close();
        }
    }
    public enum DetectSate{IDLE, RUN, FINSH};
    /**
     * A single worker thread, so probe tasks run one after another and never in parallel.
     */
    ExecutorService executor = Executors.newSingleThreadExecutor();

    public void close() {
        // shutdown refuses new submissions but lets an already submitted probe task finish.
        if (!executor.isTerminated()) {
            executor.shutdown();
        }
    }

    public void startDetect() {

        // Any state other than IDLE means a probe task is queued or running.
        if (state != DetectSate.IDLE) {
            Logger2.i("", " startDetectRender is running not need start ");
            return;
        }

        if (!SupportApiBu.api().orange().multiscreen().support_dev_detect) {
            Logger2.i("", " multiscreen not support dev detect");
            return;
        }

        if (ConnectivityMgr.getInstance().getConnectivityType() != ConnectivityMgr.ConnectivityType.WIFI) {
            return;
        }

        // The value returned for WIFI must be a dotted IPv4 address, because addSubnetUrls splits
        // it on dots.
        String localIp = ConnectivityMgr.getInstance().getInterfaceName(ConnectivityMgr.ConnectivityType.WIFI);
        if (!StringUtils2.isIPv4Address(localIp)) {
            return;
        }

        ArrayList<String> urlList = new ArrayList<String>();

        // ARP entries are added first, so addSubnetUrls later skips hosts already taken from the
        // table.
        if (SupportApiBu.api().orange().multiscreen().support_arp_detect) {
            readArpEntries(urlList);
        }

        urlList = addSubnetUrls(urlList, localIp);
        if (urlList.size() == 0) {
            return;
        }

        // Removes one matching entry per known device, so devices already found are not probed
        // again.
        if (DlnaDevs.getInst().devs() != null && DlnaDevs.getInst().devs().size() > 0) {
            for (Client client : DlnaDevs.getInst().devs()) {
                if (urlList.contains(client.getDevDesUrl())) {
                    urlList.remove(client.getDevDesUrl());
                }
            }

        }

        try {
            // RUN is set before submit, so a repeated call made in the meantime returns early.
            state = DetectSate.RUN;
            executor.submit(new UrlProbeTask(urlList));
        } catch (Exception ex) {

        }
        return;
    }



    /**
     * Reads the live device list on each call, so devices found while earlier URLs were probed are
     * seen here; matching is exact string equality with the device description URL.
     */
    private boolean hasDevWithUrl(String url) {

        List<Client> devs = DlnaDevs.getInst().devs();
        if (devs == null || DlnaDevs.getInst().devs().size() == 0) {
            return false;
        }

        for (Client client : DlnaDevs.getInst().devs()) {
            if (client.getDevDesUrl().equals(url)) {
                return true;
            }

        }

        return false;
    }

    public class UrlProbeTask implements Runnable {

        ArrayList<String> urls;

        public UrlProbeTask(ArrayList<String> urls) {

            this.urls = urls;
        }

        @Override
        public void run() {

            if (urls == null || urls.size() == 0) {
                return;
            }

            // URLs are probed in list order, and each probe can block for up to the connect and
            // read timeouts of isUrlReachable.
            for (String url : urls) {

                if (hasDevWithUrl(url)) {
                    continue;
                }

                if (isUrlReachable(url)) {
                    // Each reachable URL is sent on its own, tagged with the RCS discovery source.
                    List<String> toCheckDesUrls = new ArrayList<String>();
                    toCheckDesUrls.add(url);
                    DlnaDevs.getInst().searchDevDesUrl(DlnaPublic.DlnaDiscoverSource.RCS, toCheckDesUrls);
                }
            }

            // Returning to IDLE lets the next startDetect call gather and probe again.
            state = DetectSate.IDLE;

        }
    }


    /**
     * Only an HTTP 200 counts as reachable. The connect and read attempts give up after 2000 ms, and any
     * IOException yields false.
     */
    private boolean isUrlReachable(String urlString) {

        boolean ret = false;
        HttpURLConnection urlConnection = null;

        try {
            URL url = new URL(urlString);
            urlConnection = (HttpURLConnection)url.openConnection();
            urlConnection.setConnectTimeout(2000);
            urlConnection.setReadTimeout(2000);
            urlConnection.connect();

            if (urlConnection.getResponseCode() == 200) {
                ret = true;
            }
        } catch (IOException e) {
            e.printStackTrace();
            ret = false;
        } finally {
            // Disconnect runs after both success and failure, so the connection is released either
            // way.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }

        return ret;
    }


    private String parseArpIp(String entry) {
        // Rows of /proc/net/arp have six whitespace-separated columns, the first being the IP
        // address; shorter rows yield null.
        final String[] splitted = entry.split("\\s+");
        if (splitted == null || splitted.length < 6) {
            return null;
        }
        return splitted[0];
    }

    private ArrayList<String> readArpEntries(ArrayList<String> urllList) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/net/arp"));

            // Skip header line
            String line = reader.readLine();
            // Reading stops at the first line that StringUtils2.isValidStr rejects.
            while (true) {
                line = reader.readLine();
                if (StringUtils2.isValidStr(line)) {
                    String ipStr = parseArpIp(line);
                    if (StringUtils2.isIPv4Address(ipStr)) {
                        // Each ARP host gets two candidate URLs, one for port 7300 and one for
                        // port 7301.
                        urllList.add("http://" + ipStr + ":7300/mdr/desc.xml");
                        urllList.add("http://" + ipStr + ":7301/mdr/desc.xml");
                    }
                }
                else {
                    break;
                }
            }
        } catch (FileNotFoundException ex) {
            Logger2.e("", ex.toString());
        } catch (IOException ex) {
            Logger2.e("", ex.toString());
        }

        // The close step sits outside the try, so it runs after both a full read and a caught read
        // error.
        if (reader != null) {
            try {
                reader.close();
            } catch (IOException e) {
                Logger2.e("", "close failed: " + e.toString());
            }
        }

        return urllList;
    }

    private ArrayList<String> addSubnetUrls(ArrayList<String> urllList, String localIp) {


        String[] split = localIp.split("\\.");
        if (split.length == 4) {
            int mask = 0;
            try {
                mask = Integer.parseInt(split[3]);
            } catch (Exception ex) {
                return urllList;
            }

            int min;
            int max;
            int step = 6;
            Logger2.i("", " detect_dev_num : " + SupportApiBu.api().orange().multiscreen().detect_dev_num);
            if (SupportApiBu.api().orange().multiscreen().detect_dev_num > 0) {
                // A configured detect_dev_num of 10 gives step 5, which is an 11-address window.
                step = SupportApiBu.api().orange().multiscreen().detect_dev_num / 2;
            }

            min = mask - step;
            max = mask + step;

            // Near the low end the window shifts up: last octet 3 with step 6 gives 1 to 13.
            if (min < 1) {
                min = 1;
                max = step * 2 + 1;
            }
            // Near the high end the window shifts down: last octet 252 with step 6 gives 242 to
            // 255.
            if (mask + step > 255) {
                min = 255 - step * 2 - 1;
                max = 255;
            }

            String prefixIp = split[0] + "." + split[1] + "." + split[2] + ".";
            for (int i = min; i <= max; i ++) {
                if (i == mask) {
                    continue;
                }

                String url = "http://" + prefixIp + i + ":7300/mdr/desc.xml";
                String urlTcp = "http://" + prefixIp + i + ":7301/mdr/desc.xml";
                // Only the port 7300 URL is checked, and when it is absent both ports are added,
                // so ARP hosts already in the list are not added twice.
                if (!urllList.contains(url)) {
                    urllList.add(url);
                    urllList.add(urlTcp);
                }
            }
        }

        return urllList;
    }
}
