package okhttp3.net.detect.tools;

import android.text.TextUtils;

import anet.channel.status.NetworkStatusHelper;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TraceRoute {
    private static ExecutorService executor = Executors.newSingleThreadExecutor();
    public static volatile boolean busy = true;

    public interface Callback {
        /**
         * 可能经历的路由信息
         *
         * @param traceRouteResults
         */
        void onFinish(String traceRouteResults);
    }

    /**
     * traceroute工具
     *
     * @param host ip or host
     * @return 单次路由跳转记录
     */
    public String trace(String host) {

        String result = null;
        synchronized (TraceRoute.class) {
            if (!busy) {
                printLog("TraceRoute busy");
                return result;
            }
            busy = false;
        }
        result = traceHost(host);
        busy = true;
        return result;
    }

    private String traceHost(String tracedHost) {
        StringBuilder traceRouteResult = new StringBuilder();
        traceRouteResult.append("TraceRoute host " + tracedHost);

        if (TextUtils.isEmpty(tracedHost)) {
            traceRouteResult.append(" ,host is null");
            return traceRouteResult.toString();
        }

        List<String> ipList = resolveAddresses(tracedHost);
        if (ipList == null || ipList.isEmpty()) {
            //解析host无ip时
            traceRouteResult.append(" unknown host");
            return traceRouteResult.toString();
        } else if (ipList.size() > 1) {
            traceRouteResult.append(" has multiple addresses;");
        }
        String ip = ipList.get(0);
        return traceToIp(traceRouteResult, ip);
    }

    private String traceToIp(StringBuilder traceRouteResult, String targetIP) {
        printLog("targetIP:" + targetIP);
        traceRouteResult.append(" TraceRoute using ip: " + targetIP);

        if (TextUtils.isEmpty(targetIP)) {
            traceRouteResult.append(" ,ip is null");
            return traceRouteResult.toString();
        }

        boolean isArrived = true;
        int ttl = 1;
        StringBuilder tracedPath = new StringBuilder(" Traceroute list:");
        while (true) {
            if (ttl <= 30) {
                if (!NetworkStatusHelper.isConnected()) {
                    //网络中断时
                    tracedPath.append(" Net unavailabel");
                    isArrived = false;
                    break;
                }
                String[] pingResults = pingHop(targetIP, ttl);
                if (pingResults != null) {
                    tracedPath.append(" [ttl:" + ttl);
                    String hopIP = pingResults[0];
                    String pingResult = pingResults[1];
                    tracedPath.append(" ," + hopIP + "]");
                    if (hopIP.equalsIgnoreCase(targetIP)) {
                        //到达目标地址
                        tracedPath.append(" lastPing:" + pingResult);
                        break;
                    }
                }
                ttl++;
            } else {
                //跳到30次依然没到达,中断
                isArrived = false;
                break;
            }
        }
        traceRouteResult.append(" isArrived:" + isArrived);
        traceRouteResult.append(tracedPath);
        return traceRouteResult.toString();
    }

    private String[] pingHop(String targetIP, int ttl) {
        String pingResults = null;
        String hopIP = null;
        int repeat = 0;
        while (repeat < 2) {
            printLog("ping process, ttl" + ttl);
            pingResults = pingOnce(targetIP, ttl);
            printLog("pingResults:" + pingResults);
            hopIP = extractHopIp(pingResults);
            printLog("currentIP:" + hopIP);
            if (!TextUtils.isEmpty(hopIP)) {
                //检测到中间节点地址，返回到达该节点地址以及ping结果
                String ipAndResults[] = new String[2];
                ipAndResults[0] = hopIP;
                ipAndResults[1] = pingResults;
                return ipAndResults;
            }
            repeat++;
        }
        return null;
    }

    private String pingOnce(String host, int ttl) {
        //ping 跳转
        Ping ping = new Ping(4, 32, host, ttl);
        ping.ping();
        return ping.getResult();
    }

    private List<String> resolveAddresses(String host) {
        List<String> ipList = new ArrayList<>();
        try {
            InetAddress[] addresses = InetAddress.getAllByName(host);
            if (addresses != null && addresses.length > 0) {
                for (InetAddress addr : addresses) {
                    String ip = addr.getHostAddress();
                    ipList.add(ip);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ipList;
    }

    private String extractHopIp(String result) {
        /**
         example code
         ping(2): 64 bytes from 203.0.113.11: icmp_seq=0 ttl=55 time=12.852 ms
         ping(2): 64 bytes from 203.0.113.11: icmp_seq=1 ttl=55 time=12.116 ms
         ping(2): 64 bytes from 203.0.113.11: icmp_seq=2 ttl=55 time=12.478 ms
         ping(2): 64 bytes from 203.0.113.11: icmp_seq=3 ttl=55 time=11.436 ms
         --- cache.example ping statistics ---
         4 packets transmitted, 4 packets received, 0.0% packet loss
         round-trip min/avg/max/std-dev = 11.436/12.220/12.852/0.531 ms

         ping: sendto: Host is down
         ping: sendto: Host is down
         Request timeout for icmp_seq 0

         ping: sendto: Host is down
         Request timeout for icmp_seq 1

         ping: sendto: Host is down
         Request timeout for icmp_seq 2

         ping: sendto: Host is down
         Request timeout for icmp_seq 3

         ping: sendto: Host is down
         Request timeout for icmp_seq 4

         ping: sendto: Host is down
         Request timeout for icmp_seq 5

         ping: sendto: Host is down
         Request timeout for icmp_seq 6
         --- unknown.example ping statistics ---
         5 packets transmitted, 0 packets received, 100.0% packet loss

         PING www.example (203.0.113.47) 56(84) bytes of data.
         From gateway.example (192.168.8.254) icmp_seq=1 Redirect Host(New nexthop: gateway.example (192.168.8.254))
         64 bytes from 203.0.113.47: icmp_seq=2 ttl=52 time=25.7 ms
         64 bytes from 203.0.113.47: icmp_seq=3 ttl=52 time=12.7 ms
         --- www.example ping statistics ---
         4 packets transmitted, 3 received, 25% packet loss, time 3002ms
         rtt min/avg/max/mdev = 12.755/27.221/53.264/16.808 ms
         */
        if (TextUtils.isEmpty(result)) {
            return null;
        }
        String lowerCaseResult = result.toLowerCase();
        if (lowerCaseResult.contains("exceed") || !lowerCaseResult.contains("100%")) {
            String currentIP = parseHopAddress(lowerCaseResult);
            return currentIP;
        }
        return null;
    }

    private String parseHopAddress(String lowerCasePingResult) {
        //提取跳转节点的ip地址
        String ip = null;
        try {
            if (lowerCasePingResult.contains("from")) {
                ip = lowerCasePingResult.substring(lowerCasePingResult.indexOf("from") + 5);
                if (ip.contains("(")) {
                    ip = ip.substring(ip.indexOf("(") + 1, ip.indexOf(")"));
                } else {
                    ip = ip.substring(0, ip.indexOf("\n"));
                    ip = ip.contains(":") ? ip.substring(0, ip.indexOf(":")) : ip.substring(0, ip.indexOf(" "));
                }
            } else {
                if (lowerCasePingResult.contains("ping")) {
                    //提取Ping目的ip
                    ip = lowerCasePingResult.substring(lowerCasePingResult.indexOf("(") + 1, lowerCasePingResult.indexOf(")"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ip;
    }

    private void printLog(String s) {

    }
}
