/*
 * Turns a host name into a list of usable IP strings from one of two sources: an HTTP-DNS strategy
 * lookup, or the resolver cache in DnsResolver. The HTTP-DNS path runs only when
 * Util.SupportYoukuContext() is true. Both paths filter results through isValidIp. Each public
 * method returns an empty array, never null, when the host is empty or nothing usable is found.
 */
package ntk.dns;

import android.text.TextUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class DnsIpProvider {

    //获取httpdns IP列表
    public static String[] getIpFromHttpDns(String host) {
        List<String> ipList = new ArrayList<String>();
        // When Util's startup probe failed, the strategy lookup is skipped and the result is
        // empty.
        if (!Util.SupportYoukuContext()) {
            return ipList.toArray(new String[0]);
        }
        if (!TextUtils.isEmpty(host)) {
            return httpDnsIps(host);
        }

        return ipList.toArray(new String[0]);
    }

    //获取由InetAddress.getAllByName(host)返回的IP列表
    public static String[] getIpFromLocalDns(String host) {
        List<String> ipList = new ArrayList<String>();
        if (!TextUtils.isEmpty(host)) {
            try {
                // DnsResolver.resolve returns null for a host seen for the first time, because its
                // lookup finishes on a background thread; the null check turns that into an empty
                // result.
                String[] ipArray = DnsResolver.resolve(host);
                if (ipArray != null) {
                    for (String ip : ipArray) {
                        if (isValidIp(ip)) {
                            ipList.add(ip);
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return ipList.toArray(new String[0]);
    }

    private static String[] httpDnsIps(String host) {
        List<String> ipList = new LinkedList<>();
        ArrayList<anet.channel.strategy.b_2.a_2> searchResult =  anet.channel.strategy.b_2.a(host, false);
        if (searchResult != null) {
            for (anet.channel.strategy.b_2.a_2 record : searchResult) {
                // Records for which bJ() is true are skipped, and only those whose N() returns 80
                // are kept.
                if (record.bJ()) continue;
                if (record.N() == 80) {
                    final String ip = record.ad();
                    if (isValidIp(ip)) {
                        ipList.add(ip);
                    }
                }
            }
        }
        return ipList.toArray(new String[0]);
    }

    public static boolean isValidIp(String ip) {
        return !TextUtils.isEmpty(ip) && !"0.0.0.0".equals(ip) && !"127.0.0.1".equals(ip);
    }
}
