/*
 * Resolves a domain to a short, ordered list of candidate ips, either through DnsEngine or, when
 * the use_new_smartdns switch is off, through a cached picker. The picker gets a DnsRecord from
 * DnsRequester and drops ips that recent error reports blocked. It then chooses up to five ips
 * from two groups, preferring distinct subnets, and falls back to an open-DNS query through
 * NtkService when nothing usable remains. Chosen records, open-DNS answers and block expiries live
 * in per-domain maps on the single shared instance, and the synchronized methods serialize access
 * to the record cache and the block map.
 */
package com.youku.arch.dns;

import android.text.TextUtils;
import android.text.format.DateUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.tlog.adapter.AdapterForTLog;
import com.youku.arch.beast.apas.remote.ApasServiceManager;
import com.youku.arch.ntk.NtkService;
import com.youku.arch.ntk.bean.ReqCmdInfo;
import com.youku.arch.ntk.bean.ResCmdInfo;
import com.youku.arch.ntk.bean.ResolveInfo;
import com.youku.arch.ntk.bean.ResolveResultInfo;
import com.youku.arch.ntk.implementer.ResolveImplementer;
import com.youku.log.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import ntk.dns.DnsEngine;

public class DnsResolver {
    public static final String TAG = "d";
    private DnsRequester dnsRequester = new DnsRequester();
    /**
     * Chosen record per domain; read and written only inside the synchronized methods.
     */
    private volatile HashMap<String, DnsRecord> dnsRecordCache = new HashMap<>();
    /**
     * Non-empty open-DNS answers per domain, kept for the life of the instance; an empty answer is
     * not stored, so it is queried again next time.
     */
    private volatile HashMap<String, List<String>> openDnsCache = new HashMap<>();
    /**
     * Maps a blocked ip to the epoch millis after which it may be picked again; touched only from
     * resolveDomain.
     */
    private HashMap<String, Long> blockedIpExpiry = new HashMap<>();

    private DnsResolver() {
    }

    /**
     * Lazy holder idiom: the instance is created on first call, and class initialization makes
     * that creation thread-safe.
     */
    public static DnsResolver getInstance() {
        return Holder.instance;
    }

    private static class Holder {
        private static final DnsResolver instance = new DnsResolver();
    }


    /**
     * 解析域名，返回ip列表。
     */
    public List<String> resolve(String serverDomain, int timeout) {
        Logger.d(TAG,"use domain:"+serverDomain);
        // The config defaults to "1", so DnsEngine is used unless the switch is set to another
        // value; that path bypasses the cache and the block list here.
        boolean useNewNetCore = "1".equals(ApasServiceManager.getInstance().getConfig("speed_test", "use_new_smartdns", "1"));
        if (useNewNetCore) {
            String[] ipStrs = DnsEngine.getInstance().lookUp(serverDomain);
            List<String> ipResults = new ArrayList<>();
            // A null lookup gives an empty list, so this branch never returns null.
            if(ipStrs!=null){
                for (int i=0;i<ipStrs.length;i++)
                ipResults.add(ipStrs[i]);
            }
            return ipResults;
        } else
            return resolveDomain(serverDomain, null);
    }
    /**
     * Returns domain string of Server for the specific network and group;
     * If the latest retrieved dns record is not exceed expire time, would return cache.
     */
    public synchronized List<String> resolveDomain(String serverDomain, DnsResponse dnsResponse) {
        // Blocks are recorded before the null-domain check, so error reports take effect even when
        // serverDomain is null.
        IpErrorInfo[] errors = null;
        boolean hasNewerBannedIp = false;
        if (dnsResponse != null && dnsResponse.errors != null)
            errors = dnsResponse.errors;
        if (errors != null)
            for (IpErrorInfo ipErrorInfo : errors) {
                if (!TextUtils.isEmpty(ipErrorInfo.errorCode) && !"0".equals(ipErrorInfo.errorCode)) {
                    // An error code that is non-empty and not "0" blocks the ip; a repeat report
                    // overwrites and pushes its expiry forward.
                    blockedIpExpiry.put(ipErrorInfo.ip, System.currentTimeMillis() + 6*DateUtils.MINUTE_IN_MILLIS);//六分钟后才重试
                    hasNewerBannedIp = true;
                }
            }

        if (serverDomain == null) {
            return null;
        }
        DnsRecord dnsRecord = dnsRecordCache.get(serverDomain);
        // A record is refetched when missing, past its expiry, or carrying any non-zero status, so
        // -101 and -102 records never reach the fast path below.
        boolean needCreateDomain = dnsRecord == null || dnsRecord.expireTime < System.currentTimeMillis() || dnsRecord.status != 0;

        if (needCreateDomain) {
            dnsRecord = dnsRequester.request(serverDomain);
            Logger.d(TAG,"request new dns info,first use:"+(dnsRecord==null));
        } else if (!hasNewerBannedIp) {
            //如果没有新的封禁ip,则直接从缓存返回。否则进入分办法时需要去掉被屏蔽的ip
            Logger.d(TAG,"no newly blocked ip, fast mode.");
            //捞取日志
            AdapterForTLog.loge("SpeedTest", "domain:" + serverDomain + "|dns:" + dnsRecord.ips + "|dns_type:" + dnsRecord.ipTypes);
            // Returns the cached record's own list; a later call that filters this record in place
            // clears and refills that same list.
            return dnsRecord.ips;
        }
        // Reached with a freshly fetched record or with a cached one after new blocks; a non-empty
        // -101 record is returned without filtering.
        if (!dnsRecord.ips.isEmpty() && dnsRecord.status == -101) {
            //使用上次结果
            return dnsRecord.ips;
        }
        //测试使用 读取/sdcard/testdns.cfg
        if ("1".equals(ApasServiceManager.getInstance().getConfig("speed_test", "use_local_file_for_dns", "0"))) {
            // When enabled, the local file replaces both groups before filtering, so its ips still
            // go through the block list.
            loadLocalDns(dnsRecord);
        }
        //清理优选ip层,以后用来存放最终优选结果
        dnsRecord.ips.clear();
        dnsRecord.ipTypes.clear();

        List<String> tempValidIps = new ArrayList<>();
        //清理第一组父ip,使用当前有效的ip更新
        for (String oneIp : dnsRecord.firstGroupIps) {
            // An ip stays out while its expiry lies in the future; on the first call after expiry
            // its entry is removed and the ip is kept again.
            if (blockedIpExpiry.containsKey(oneIp)) {
                if (blockedIpExpiry.get(oneIp) < System.currentTimeMillis()) {
                    blockedIpExpiry.remove(oneIp);
                    tempValidIps.add(oneIp);
                }
            } else {
                tempValidIps.add(oneIp);
            }
        }
        dnsRecord.firstGroupIps.clear();
        dnsRecord.firstGroupIps.addAll(tempValidIps);
        tempValidIps.clear();
        //清理第二组父ip,使用当前有效的ip更新
        for (String oneIp : dnsRecord.secondGroupIps) {
            if (blockedIpExpiry.containsKey(oneIp)) {
                if (blockedIpExpiry.get(oneIp) < System.currentTimeMillis()) {
                    blockedIpExpiry.remove(oneIp);
                    tempValidIps.add(oneIp);
                }
            } else {
                tempValidIps.add(oneIp);
            }
        }
        dnsRecord.secondGroupIps.clear();
        dnsRecord.secondGroupIps.addAll(tempValidIps);

        // Selection runs four passes for at most five ips: up to two first-group ips from distinct
        // subnets, second-group ips from new subnets up to four in total, then unchosen
        // first-group and second-group ips up to five. Example: first [A.1, A.2, B.1] and second
        // [C.1, C.2] give A.1, B.1, C.1, then A.2, then C.2, with types 0,0,1,0,1.
        List<Integer> ipTypeTemp = new ArrayList<>(5);
        //最多选2个first组ip加入
        for (String oneIp : dnsRecord.firstGroupIps) {
            if (!containsSameSubnet(dnsRecord.ips, oneIp)) {
                dnsRecord.ips.add(oneIp);
                dnsRecord.ipTypes.add(0);
                ipTypeTemp.add(0);
                if (dnsRecord.ips.size() >= 2) {
                    break;
                }
            }
        }
        //选2个second组ip加入
        for (String oneIp : dnsRecord.secondGroupIps) {
            // The subnet test also compares against first-group picks, so a second-group ip
            // sharing a subnet with one of them waits for the last pass.
            if (!containsSameSubnet(dnsRecord.ips, oneIp)) {
                dnsRecord.ips.add(oneIp);
                dnsRecord.ipTypes.add(1);
                if (dnsRecord.ips.size() >= 4) {
                    break;
                }
            }
        }

        //必要时选first组第二个ipjiaru
        for (String oneIp : dnsRecord.firstGroupIps) {
            // Only exact duplicates are excluded here, so the slots still free are filled with ips
            // that the subnet passes skipped.
            if (!dnsRecord.ips.contains(oneIp)) {
                dnsRecord.ips.add(oneIp);
                dnsRecord.ipTypes.add(0);
                if (dnsRecord.ips.size() >= 5) {
                    break;
                }
            }
        }
        //必要时选second组第二个ip加入
        for (String oneIp : dnsRecord.secondGroupIps) {
            if (!dnsRecord.ips.contains(oneIp)) {
                dnsRecord.ips.add(oneIp);
                dnsRecord.ipTypes.add(1);
                if (dnsRecord.ips.size() >= 5) {
                    break;
                }
            }
        }

        // The list is cleared when no chosen entry contains a dot, meaning none is IPv4; an empty
        // selection stays empty.
        boolean needClearHostForFisrtUse = true;
        for (String oneIp : dnsRecord.ips) {
            if (oneIp.contains(".")) {
                needClearHostForFisrtUse = false;
                break;
            }
        }
        //针对新创建的host,如果都不为合法的ip， 则清空当前存储的ip
        if (needClearHostForFisrtUse) {
            dnsRecord.ips.clear();
            dnsRecord.ipTypes.clear();
        }
        // Open DNS is tried only when nothing is left and skip_opendns_for_smartdns is "0", its
        // default; a hit marks the record -102, so the next call refetches instead of taking the
        // fast path.
        if (dnsRecord.ips.isEmpty() && "0".equals(ApasServiceManager.getInstance().getConfig("speed_test", "skip_opendns_for_smartdns", "0"))) {
            AdapterForTLog.loge("SpeedTest", "use open dns");
            dnsRecord.openDnsIps = queryOpenDns(serverDomain);
            if (!dnsRecord.openDnsIps.isEmpty()) {
                dnsRecord.ips.addAll(dnsRecord.openDnsIps);
                dnsRecord.ipTypes.add(3);
                dnsRecord.status = -102;//标记使用open dns结果
            }
        }
        // Stored even when empty, so an empty, unexpired record with status 0 is served from the
        // fast path until it expires.
        dnsRecordCache.put(serverDomain, dnsRecord);

        //捞取日志
        AdapterForTLog.loge("SpeedTest", "domain:" + serverDomain + "|dns:" + dnsRecord.ips + "|dns_type:" + dnsRecord.ipTypes);
        return dnsRecord.ips;
    }

    /**
     * 返回ip在该域名记录中的来源类型.
     */
    public synchronized int getIpSource(String domain, String ip) {
        //-2为未知
        int result = -2;
        // Checks run in order and each match overwrites the previous one, so open DNS beats the
        // second group, which beats the first; the loopback ip yields -3 only when no group holds
        // it.
        if (!TextUtils.isEmpty(domain) && !TextUtils.isEmpty(ip)) {
            if ("127.0.0.1".equals(ip)) {
                result = -3;
            }
            DnsRecord dnsRecord = dnsRecordCache.get(domain);
            if (dnsRecord != null) {
                if (dnsRecord.firstGroupIps != null && dnsRecord.firstGroupIps.contains(ip)) {
                    result = 0;
                }
                if (dnsRecord.secondGroupIps != null && dnsRecord.secondGroupIps.contains(ip)) {
                    result = 1;
                }
                if (dnsRecord.openDnsIps != null && dnsRecord.openDnsIps.contains(ip)) {
                    result = 3;
                }

            }
        }
        AdapterForTLog.loge("SpeedTest", "getLastIpSource:" + domain + "," + ip + ":" + result);
        return result;
    }


    /**
     * 判断ip列表中有没有同网段ip.
     */
    private boolean containsSameSubnet(List<String> ips, String ip) {
        // A null or empty list has nothing to clash with.
        if (ips == null || ips.isEmpty()) {
            return false;
        }
        for (String subIp : ips) {
            if (isSameSubnet(subIp, ip))
                return true;
        }
        return false;
    }

    /**
     * 判断是否同网段.
     */
    private boolean isSameSubnet(String ipA, String ipB) {
        if (TextUtils.isEmpty(ipA) || TextUtils.isEmpty(ipB)) return false;
        // A dot marks an IPv4 string; any string without one is treated as the other family.
        boolean ipA_is_4 = ipA.contains(".");
        boolean ipB_is_4 = ipB.contains(".");
        if (ipA_is_4 && ipB_is_4) {
            // Compares everything before the last dot, the first three octets: x.y.z.1 and x.y.z.9
            // match, x.y.w.1 does not.
            String subA = ipA.substring(0, ipA.lastIndexOf("."));
            String subB = ipB.substring(0, ipB.lastIndexOf("."));
            return subA.equals(subB);
        } else if (!ipA_is_4 && !ipB_is_4) {
            // Any two non-IPv4 strings count as the same subnet, and mixed families never match.
            return true;
        }
        return false;
    }

    private List<String> queryOpenDns(String domain) {
        // A cached answer is returned as the same list instance, which resolveDomain then stores
        // on the record.
        if (openDnsCache.containsKey(domain)) {
            return openDnsCache.get(domain);
        }
        List<String> result = new ArrayList<String>();
        List<JSONObject> tasks = new LinkedList<>();

        //实例化任务
        ResolveImplementer.TaskBean taskA = new ResolveImplementer.TaskBean();
        taskA.domain = domain;
        taskA.inputType = 0;
        taskA.dnsServers = new ResolveImplementer.Dns[1];
        taskA.dnsServers[0] = new ResolveImplementer.Dns();
        taskA.dnsServers[0].domain = "223.5.5.5";
        taskA.dnsServers[0].type = 4;
        taskA.time = 0;

        // Round-trips the bean through fastjson to get a JSONObject, then adds a type field of 1
        // before queuing it as the only task.
        JSONObject taskAJson = JSONObject.parseObject(JSONObject.toJSONString(taskA));
        taskAJson.put("type", 1);
        tasks.add(taskAJson);
        JSONObject[] resultObjects = tasks.toArray(new JSONObject[0]);
        ResCmdInfo resInfo = new ResCmdInfo();
        resInfo.tasks = resultObjects;
        resInfo.errorCode = 0;
        ReqCmdInfo reqInfo = ReqCmdInfo.create();
        ResolveResultInfo resolveResultInfo = NtkService.getInstance().execute(reqInfo, resInfo);
        if (resolveResultInfo == null || resolveResultInfo.resolveInfos.length <= 1) {
            return result;
        }
        for (int i = 0; i < resolveResultInfo.resolveInfos.length; i++) {
            List<String> defaultDnsList = extractValidIps(resolveResultInfo.resolveInfos[i]);
            result.addAll(defaultDnsList);
        }
        // Capped at five entries; subList returns a view backed by the full list.
        if (result.size() > 5) {
            result = result.subList(0, 5);
        }
        if (!result.isEmpty()) {
            openDnsCache.put(domain, result);
        }
        return result;
    }

    private List<String> extractValidIps(ResolveInfo resolveInfo) {
        List<String> results = new ArrayList<>();
        if (resolveInfo == null || resolveInfo.records == null) {
            return results;
        }
        for (int i = 0; i < resolveInfo.records.length; i++) {
            // Keeps only records whose ip passes DnsRequester.isValidIp.
            if (DnsRequester.isValidIp(resolveInfo.records[i].ip)) {
                results.add(resolveInfo.records[i].ip);
            }
        }
        return results;
    }

    private void loadLocalDns(DnsRecord dnsRecord) {
        // Test hook: all lines are joined without separators, then split on ";" into exactly two
        // comma-separated groups; any other shape leaves the record unchanged.
        File caseFile = new File("/sdcard/testdns.cfg");
        BufferedReader reader = null;
        FileReader fr = null;
        try {
            fr = new FileReader(caseFile);
            reader = new BufferedReader(fr);
            String line = null;
            StringBuilder stringBuilder = new StringBuilder();
            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line);
            }
            reader.close();
            String localDnsString = stringBuilder.toString();
            if (!TextUtils.isEmpty(localDnsString)) {
                String[] localDnsList = localDnsString.split(";");
                if (localDnsList.length == 2) {
                    dnsRecord.firstGroupIps.clear();
                    String[] group1 = localDnsList[0].split(",");
                    Collections.addAll(dnsRecord.firstGroupIps, group1);
                    dnsRecord.secondGroupIps.clear();
                    String[] group2 = localDnsList[1].split(",");
                    Collections.addAll(dnsRecord.secondGroupIps, group2);
                    Logger.e(TAG, "use local file for dns test");
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the file even when reading throws.
            if (fr != null) {
                try {
                    fr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }
}
