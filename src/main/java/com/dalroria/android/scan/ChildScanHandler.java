/*
 * Starts a barcode scan through the ZXing integrator with a custom capture screen, and turns the
 * scanned text into an action when the result returns. The host activity must forward its
 * onActivityResult data to onActivityResult here. That method drops cancelled or unrelated results
 * and passes real content to handleScanResult. handleScanResult sends Ribut links to the Ribut
 * manager and feeds update URLs on trusted hosts, found in JSON, to the update data source. It
 * then shows an error screen, a Weex page or a web view.
 */
package com.dalroria.android.scan;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import anet.channel.util.l;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.update.datasource.UpdateDataSource;
import com.yc.foundation.util.Logger2;
import com.yc.sdk.base.weex.ChildWXActivity;
import com.yc.sdk.business.BusinessConfig;
import com.yc.sdk.business.service.IScan;
import com.yc.sdk.module.route.RouterUtils;
import com.youku.ribut.api.RibutManager;
import com.youku.ribut.channel.orange.OrangeChannel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ChildScanHandler implements IScan {
    private static transient IpChange $ipChange;
    /**
     * Built-in host suffixes; a host passes when it ends with any entry, so ".youku.com" admits
     * "m.youku.com" but not the bare "youku.com". Configured entries are appended to a copy on
     * each check.
     */
    private final String[] trustedDomains = {".youku.com", ".alibaba-inc.com", ".taobao.com", ".alipay.com", "market.wapa.taobao.com"};

    /**
     * The holder class is initialised on the first getInstance call, so the single instance is
     * created lazily and once, under the JVM's class-initialisation locking.
     */
    private static final class SingletonHolder {
        private static final ChildScanHandler INSTANCE = new ChildScanHandler();
    }

    public static ChildScanHandler getInstance() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "12760") ? (ChildScanHandler) ipChange.ipc$dispatch("12760", new Object[0]) : SingletonHolder.INSTANCE;
    }

    @Override
    public void goScan(Activity activity) {
        IpChange ipChange = $ipChange;
        // When the instant runtime reports a replacement for this method, the call is forwarded to
        // it and the body is skipped; every method here uses this same guard.
        if (AndroidInstantRuntime.support(ipChange, "12765")) {
            ipChange.ipc$dispatch("12765", new Object[]{this, activity});
        } else if (activity != null) {
            // The integrator launches the capture activity for a result, so the outcome arrives
            // later through the activity's onActivityResult, not here.
            com.google.zxing.integration.android.IntentIntegrator integrator = new com.google.zxing.integration.android.IntentIntegrator(activity);
            integrator.setCaptureActivity(ChildCustomScanActivity.class);
            integrator.setOrientationLocked(false);
            integrator.initiateScan();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent, Activity activity, boolean isActionWvSupported, boolean isWeexSupported, boolean checkHost) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12796")) {
            ipChange.ipc$dispatch("12796", new Object[]{this, Integer.valueOf(requestCode), Integer.valueOf(resultCode), intent, activity, Boolean.valueOf(isActionWvSupported), Boolean.valueOf(isWeexSupported), Boolean.valueOf(checkHost)});
        } else if (activity != null) {
            // parseActivityResult yields null when the request code is not the integrator's, so
            // unrelated results fall through silently. A non-null result with null contents means
            // the scanner was left without a code, and only a toast is shown.
            com.google.zxing.integration.android.IntentResult scanResult = com.google.zxing.integration.android.IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
            if (scanResult != null) {
                if (scanResult.getContents() == null) {
                    Toast.makeText(activity, "\u53d6\u6d88\u626b\u7801", 1).show();
                    return;
                }
                Toast.makeText(activity, "\u626b\u7801\u5b8c\u6210: " + scanResult.getContents(), 1).show();
                handleScanResult(scanResult.getContents(), activity, isActionWvSupported, isWeexSupported, checkHost);
            }
        }
    }

    private void handleScanResult(String scanResultCode, Activity activity, boolean isActionWvSupported, boolean isWeexSupported, boolean checkHost) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12780")) {
            ipChange.ipc$dispatch("12780", new Object[]{this, scanResultCode, activity, Boolean.valueOf(isActionWvSupported), Boolean.valueOf(isWeexSupported), Boolean.valueOf(checkHost)});
        } else if (!TextUtils.isEmpty(scanResultCode)) {
            JSONObject obj;
            // Ribut links take priority and skip both the JSON and the navigation steps; the
            // orange channel is registered anew before each hand-off.
            if (scanResultCode != null && scanResultCode.startsWith("ribut://ribut")) {
                RibutManager.getInstance().registerChannel("orange", new OrangeChannel());
                RibutManager.getInstance().handleScanUrl(scanResultCode, activity);
            } else {
                // Text that is not JSON, such as a plain URL, makes the parser throw; obj is then
                // null and only the update step is skipped.
                try {
                    obj = JSON.parseObject(scanResultCode);
                } catch (Exception e) {
                    Logger2.e("CustomScanActivity", "scan result is not a json string");
                    obj = null;
                }
                if (obj != null && obj.containsKey("dynamicdeploy")) {
                    String updateInfoUrl = obj.getJSONObject("dynamicdeploy").getString("url");
                    // Only a non-blank URL whose trimmed form parses to a trusted host is added.
                    // Navigation still follows, so a JSON payload is also opened as a page below.
                    if (l.isNotBlank(updateInfoUrl) && isTrustedHost(Uri.parse(updateInfoUrl.trim()).getHost())) {
                        Logger2.e("launcher", "iScanResultListener-->dynamicdeploy UpdateDataSource.getInstance().addUpdateInfo(" + updateInfoUrl + ");");
                        UpdateDataSource.getInstance().addUpdateInfo(updateInfoUrl);
                    }
                }
                boolean interceptTrusted = false;
                // With checkHost on, the whole scanned text is parsed as a URI. Text without a
                // host, such as a JSON object, yields a null host, which fails isTrustedHost and
                // leads to the error screen.
                if (checkHost) {
                    interceptTrusted = !isTrustedHost(Uri.parse(scanResultCode).getHost());
                }
                if (interceptTrusted) {
                    activity.startActivity(new Intent(activity, ChildCustomScanErrorActivity.class));
                } else if (isWeexSupported) {
                    Intent intent = new Intent(activity, ChildWXActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("_wx_tpl", scanResultCode);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                } else {
                    RouterUtils.openWebViewWithBundle(activity, scanResultCode, null, isActionWvSupported ? 1 : 0, null);
                }
            }
        }
    }

    /**
     * Null or empty hosts are rejected at once. Otherwise the built-in list is copied and extended
     * with the comma-separated config value, and the trimmed host is matched by suffix in list
     * order; for example, "a.taobao.com" matches at the third entry.
     */
    private boolean isTrustedHost(String host) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12755")) {
            return ((Boolean) ipChange.ipc$dispatch("12755", new Object[]{this, host})).booleanValue();
        }
        boolean checkPassed = false;
        if (!TextUtils.isEmpty(host)) {
            List<String> trustedDomains = new ArrayList(Arrays.asList(this.trustedDomains));
            String tempTrustedDomains = BusinessConfig.getScanHostWhiteList();
            if (!TextUtils.isEmpty(tempTrustedDomains)) {
                String[] temp_domains = tempTrustedDomains.split(",");
                if (temp_domains.length > 0) {
                    trustedDomains.addAll(Arrays.asList(temp_domains));
                }
            }
            for (String domain : trustedDomains) {
                if (host.trim().endsWith(domain)) {
                    checkPassed = true;
                    break;
                }
            }
        }
        return checkPassed;
    }
}
