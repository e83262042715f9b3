/*
 * Keeps an in-memory DNS cache of ten records and answers lookups from it without blocking the
 * caller on the network. resolve returns whatever addresses a record holds at that moment. When a
 * record is new or past its expiry, getIps queues a refresh on one background thread. That refresh
 * fills the addresses with InetAddress.getAllByName and sets a five-minute expiry. The static
 * array and counter are shared by every caller.
 */
package ntk.dns;

import android.os.Build;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DnsResolver {

    //DNS缓存，写满后循环覆盖
    private static DnsRecord[] records = new DnsRecord[10];
    /**
     * Counts records created so far; its value modulo the array length picks the slot, so the 11th
     * new host overwrites slot 0.
     */
    private static int index = 0;
    /**
     * A single thread runs refreshes one at a time, in submission order.
     */
    private static ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    public static String[] resolve(String host) throws IOException {
        //先查询DNS缓存
        for (int i = 0; i < records.length; ++i) {
            DnsRecord hostRecord = records[i];
            if (null == hostRecord) {
                continue;
            }
            // Matches on host only, so an expired record is still returned here; getIps then
            // schedules its refresh.
            if (hostRecord.host.equals(host)) {
                return hostRecord.getIps();
            }
        }

        //缓存中查找不到，则新建缓存记录
        DnsRecord hostRecord = new DnsRecord();
        hostRecord.host = host;
        int recordIndex = index++;
        records[recordIndex % records.length] = hostRecord;
        return hostRecord.getIps();
    }

    //刷新最新ip
    private static void refreshAsync(final DnsRecord record) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                refreshRecord(record);
            }
        });
    }

    private static void refreshRecord(DnsRecord record) {
        if (record == null)
            return;
        try {
            //local dns server로 A record query
            InetAddress[] server = InetAddress.getAllByName(record.host);
            String[] ips = new String[server.length];
            for (int i = 0; i < server.length; ++i) {
                ips[i] = server[i].getHostAddress();
            }
            // The new array is published whole through the volatile field, so readers see either
            // the old list or the complete new one.
            record.ips = ips;
            record.failCount = 0;
            //WIFI网络才开启调度
            if (NetworkStatus.getNetworkStatus() == 1) {
                ArrayList<String> backupIps = queryBackupIps(record.host);
                if (!backupIps.isEmpty()) {
                    String[] backupArray = backupIps.toArray(new String[backupIps.size()]);
                    record.backupIps = backupArray;
                }
            }
            //5分钟失效
            record.expireTime = System.currentTimeMillis() + 300000L;
        } catch (Exception e) {
            // On failure the record keeps its previous addresses and expiry, so the next getIps
            // call queues another attempt.
            e.printStackTrace();
        }
    }

    private static ArrayList<String> queryBackupIps(String host){
        ArrayList<String> backupIps = new ArrayList<String>();
        if (Build.VERSION.SDK_INT < 21) {
        }
        return backupIps;
    }

    static class DnsRecord {
        volatile String[] ips;
        volatile String[] backupIps;    //backup ip list
        int failCount;
        long expireTime;    //超过指定时间则重新查询 单位ms
        String host;

        String[] getIps() {
            // A null address list or a past expiry both queue a refresh; the current value,
            // possibly null, is returned at once without waiting.
            if (ips == null || expireTime < System.currentTimeMillis()) {
                //超时，触发刷新
                DnsResolver.refreshAsync(this);
            }
            return ips;
        }
    }
}
