/*
 * Runs a three-step network check for one domain and reports each step to a NetInfoListener.
 * First, a lookup of the domain yields a redirect URL. Fetching that URL then yields the client IP
 * and the DNS resolver IP, and a lookup of that IP yields the ISP name. The steps pass results
 * through the redirectUrl and ip fields, which only works because request calls the probe's run()
 * and reads its result straight after, invoking the callback before it returns. Every method first
 * asks AndroidInstantRuntime whether a replacement is registered under its key and, if so,
 * forwards its arguments through ipc$dispatch instead of running its own body.
 */
package com.youku.player.detect.core;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.player.detect.error.ErrorMessages;
import com.youku.player.detect.listener.NetInfoListener;
import com.youku.player.detect.model.DnsInfo;
import com.youku.player.detect.model.DnsInfoRedirect;
import com.youku.player.detect.model.IpInfo;
import com.youku.player.detect.tools.NetworkChecker2;
import com.youku.player.detect.tools.NetworkChecker2.Result2;

/**
 * Overrides doExecute and getName from NetDetector; getName's value is passed to every probe
 * created in request.
 */
public class NetInfoDetector extends NetDetector {
    private static transient IpChange $ipChange;
    private String domain;
    /**
     * Resolver IP from the redirect response; written only when the redirect step succeeds with
     * non-null content.
     */
    private String dnsIp;
    private NetInfoListener listener;
    /**
     * Client IP from the redirect response, read by detectIsp; none of these fields is cleared
     * when a run starts, so a failed step leaves the previous run's value in place.
     */
    private String ip;
    /**
     * ISP name; set only when the lookup response has a non-empty isp string.
     */
    private String isp;
    /**
     * Set by the DNS step's success callback and read by runDetection only after detectDns has
     * returned.
     */
    private String redirectUrl;

    /**
     * Per-step result handler; request calls exactly one of the two methods before it returns.
     */
    private interface RequestCallback {
        void onFail(Result2 result2);

        void onSuccess(String body);
    }

    @Override
    protected void doExecute(Object obj) {
        // The argument must be a String domain; any other type fails the cast with
        // ClassCastException.
        detectDomain((String) obj);
    }

    protected void detectDomain(String domain) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "13565")) {
            this.domain = domain;
            runDetection();
            return;
        }
        ipChange.ipc$dispatch("13565", new Object[]{this, domain});
    }

    private void runDetection() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "13582")) {
            // The listener may be null; every notification in this class is guarded by a null
            // check.
            if (this.listener != null) {
                this.listener.onStart();
            }
            // Placeholder text goes out before any network call, so the listener shows an
            // in-progress state for all three values.
            showDetecting();
            // Order matters: detectDns stores redirectUrl, which the next line reads, and the
            // redirect step stores ip, which detectIsp reads.
            detectDns(this.domain);
            detectDnsRedirect(this.redirectUrl);
            detectIsp(this.ip);
            // onFinish fires once all three steps have run, whether they succeeded or not.
            if (this.listener != null) {
                this.listener.onFinish();
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("13582", new Object[]{this});
    }

    private void detectDns(String domain) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "13577")) {
            request(domain, new RequestCallback() {
                private static transient IpChange $ipChange;

                @Override
                public void onSuccess(String body) {
                    if (!AndroidInstantRuntime.support($ipChange, "13525")) {
                        try {
                            // A malformed body throws and lands in the catch, while a body that
                            // parses to null takes the else branch; every failure path then
                            // continues to showDnsFail below.
                            DnsInfo dnsInfo = JSON.parseObject(body, DnsInfo.class);
                            if (dnsInfo != null) {
                                if (dnsInfo.isSuccess()) {
                                    // Success only records the redirect URL; the listener hears
                                    // nothing until the redirect step produces the IPs.
                                    NetInfoDetector.this.redirectUrl = dnsInfo.content;
                                    return;
                                }
                                NetDetector.printLog("NetInfoDetector dnsDetect fail, " + dnsInfo);
                            } else {
                                NetDetector.printLog("NetInfoDetector dnsDetect fail, parse DnsInfo is null");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            NetDetector.printLog("NetInfoDetect dnsDetect fail, parse json error" + e);
                        }
                        // Reached only after a failure inside onSuccess, because each success
                        // branch returns early.
                        NetInfoDetector.this.showDnsFail();
                        return;
                    }
                    $ipChange.ipc$dispatch("13525", new Object[]{this, body});
                }

                @Override
                public void onFail(Result2 result2) {
                    if (!AndroidInstantRuntime.support($ipChange, "13523")) {
                        // onFail also runs when the error code counts as success but the body was
                        // empty, so body may be empty here.
                        NetDetector.printLog("NetInfoDetector dnsDetect fail, errorCode " + result2.errorCode + " body " + result2.body);
                        NetInfoDetector.this.showDnsFail();
                        return;
                    }
                    $ipChange.ipc$dispatch("13523", new Object[]{this, result2});
                }
            });
        } else {
            ipChange.ipc$dispatch("13577", new Object[]{this, domain});
        }
    }

    private void detectDnsRedirect(String redirectUrl) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "13579")) {
            // With no redirect URL the step is reported failed without making a request.
            if (TextUtils.isEmpty(redirectUrl)) {
                showDnsFail();
            } else {
                request(redirectUrl, new RequestCallback() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onSuccess(String body) {
                        if (!AndroidInstantRuntime.support($ipChange, "13537")) {
                            try {
                                DnsInfoRedirect dnsInfoRedirect = JSON.parseObject(body, DnsInfoRedirect.class);
                                if (dnsInfoRedirect != null) {
                                    if (dnsInfoRedirect.isSuccess()) {
                                        // content carries the resolver address (ldns) and the
                                        // client address (localIp); both are stored as given, and
                                        // detectIsp checks ip for emptiness.
                                        if (dnsInfoRedirect.content != null) {
                                            NetInfoDetector.this.dnsIp = dnsInfoRedirect.content.ldns;
                                            NetInfoDetector.this.ip = dnsInfoRedirect.content.localIp;
                                            if (NetInfoDetector.this.listener != null) {
                                                // Argument order is client IP, then resolver IP,
                                                // matching the placeholder and failure calls.
                                                NetInfoDetector.this.listener.onDnsDetect(NetInfoDetector.this.ip, NetInfoDetector.this.dnsIp);
                                                return;
                                            }
                                            return;
                                        }
                                        NetDetector.printLog("NetInfoDetector dnsDetectRedirect fail, content is null, " + dnsInfoRedirect);
                                    } else {
                                        NetDetector.printLog("NetInfoDetector dnsDetectRedirect fail, " + dnsInfoRedirect);
                                    }
                                } else {
                                    NetDetector.printLog("NetInfoDetector dnsDetectRedirect fail, parse DnsInfoRedirect is null");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                NetDetector.printLog("NetInfoDetect dnsDetectRedirect fail, parse json error" + e);
                            }
                            // On this path ip is not written, so detectIsp then runs on whatever
                            // ip already holds.
                            NetInfoDetector.this.showDnsFail();
                            return;
                        }
                        $ipChange.ipc$dispatch("13537", new Object[]{this, body});
                    }

                    @Override
                    public void onFail(Result2 result2) {
                        if (!AndroidInstantRuntime.support($ipChange, "13534")) {
                            NetDetector.printLog("NetInfoDetector dnsDetectRedirect fail, errorCode " + result2.errorCode + " body " + result2.body);
                            NetInfoDetector.this.showDnsFail();
                            return;
                        }
                        $ipChange.ipc$dispatch("13534", new Object[]{this, result2});
                    }
                });
            }
        } else {
            ipChange.ipc$dispatch("13579", new Object[]{this, redirectUrl});
        }
    }

    private void detectIsp(String ip) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "13592")) {
            // No IP means no lookup; only the ISP value is marked failed, and the DNS values the
            // listener already has stay as they are.
            if (TextUtils.isEmpty(ip)) {
                showIspFail();
            } else {
                // Builds the lookup URL by substituting the IP into the query parameter.
                request(String.format("https://ip.taobao.com/service/getIpInfo.php?ip=%s", new Object[]{ip}), new RequestCallback() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onSuccess(String body) {
                        if (!AndroidInstantRuntime.support($ipChange, "13552")) {
                            try {
                                IpInfo ipInfo = JSON.parseObject(body, IpInfo.class);
                                if (ipInfo != null) {
                                    if (ipInfo.isSuccess()) {
                                        // Requires a non-null data object with a non-empty isp
                                        // string; anything else counts as a failure and is logged
                                        // with the parsed object.
                                        if (!(ipInfo.data == null || TextUtils.isEmpty(ipInfo.data.isp))) {
                                            NetInfoDetector.this.isp = ipInfo.data.isp;
                                            if (NetInfoDetector.this.listener != null) {
                                                NetInfoDetector.this.listener.onIspDetect(NetInfoDetector.this.isp);
                                                return;
                                            }
                                            return;
                                        }
                                        NetDetector.printLog("NetInfoDetector ispDetect fail, data is null, " + ipInfo);
                                    } else {
                                        NetDetector.printLog("NetInfoDetector ispDetect fail, " + ipInfo);
                                    }
                                } else {
                                    NetDetector.printLog("NetInfoDetector ispDetect fail, parse IpInfo is null");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                NetDetector.printLog("NetInfoDetect ispDetect fail, parse json error" + e);
                            }
                            NetInfoDetector.this.showIspFail();
                            return;
                        }
                        $ipChange.ipc$dispatch("13552", new Object[]{this, body});
                    }

                    @Override
                    public void onFail(Result2 result2) {
                        if (!AndroidInstantRuntime.support($ipChange, "13548")) {
                            NetDetector.printLog("NetInfoDetector ispDetect fail, errorCode " + result2.errorCode + " body " + result2.body);
                            NetInfoDetector.this.showIspFail();
                            return;
                        }
                        $ipChange.ipc$dispatch("13548", new Object[]{this, result2});
                    }
                });
            }
        } else {
            ipChange.ipc$dispatch("13592", new Object[]{this, ip});
        }
    }

    private void request(String url, RequestCallback requestCallback) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "13598")) {
            // A fresh probe is built for each call with the URL, the argument 3 and this
            // detector's name, and its result is read right after run() returns.
            NetworkChecker2 networkChecker2 = new NetworkChecker2(url, 3, getName());
            networkChecker2.run();
            Result2 result = networkChecker2.getResult();
            // Success needs both a success error code and a non-empty body; for example, a success
            // code with an empty body still goes to onFail.
            if (ErrorMessages.isSuccess(result.errorCode) && !TextUtils.isEmpty(result.body)) {
                requestCallback.onSuccess(result.body);
                return;
            } else {
                requestCallback.onFail(result);
                return;
            }
        }
        ipChange.ipc$dispatch("13598", new Object[]{this, url, requestCallback});
    }

    private void showDetecting() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "13572")) {
            if (this.listener != null) {
                // Sends the same placeholder text for client IP, resolver IP and ISP.
                this.listener.onDnsDetect("检测中...", "检测中...");
                this.listener.onIspDetect("检测中...");
            }
            return;
        }
        ipChange.ipc$dispatch("13572", new Object[]{this});
    }

    private void showDnsFail() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "13589")) {
            if (this.listener != null) {
                // A DNS failure marks all three values failed, the ISP included.
                this.listener.onDnsDetect("检测失败", "检测失败");
                this.listener.onIspDetect("检测失败");
            }
            return;
        }
        ipChange.ipc$dispatch("13589", new Object[]{this});
    }

    private void showIspFail() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "13595")) {
            if (this.listener != null) {
                // Only the ISP value is marked failed.
                this.listener.onIspDetect("检测失败");
            }
            return;
        }
        ipChange.ipc$dispatch("13595", new Object[]{this});
    }

    public void setListener(NetInfoListener netInfoListener) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "13600")) {
            // May be null; detection then runs without sending any notifications.
            this.listener = netInfoListener;
            return;
        }
        ipChange.ipc$dispatch("13600", new Object[]{this, netInfoListener});
    }

    @Override
    public String getName() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "13585")) {
            // Passed as the name to each NetworkChecker2 created in request.
            return "NETINFO_DETECTOR";
        }
        return (String) ipChange.ipc$dispatch("13585", new Object[]{this});
    }
}
