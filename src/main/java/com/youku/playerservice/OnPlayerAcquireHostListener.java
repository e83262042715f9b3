/*
 * Asks a listener for host domains that fit a given playback stream and URL. The answer is a pair
 * of domain strings, one for Wi-Fi and one for cellular. HostDomains holds that pair, and its
 * private fields are assigned only in its constructor. Each getter first checks
 * AndroidInstantRuntime and, when its id is supported, returns whatever $ipChange.ipc$dispatch
 * gives instead of the field.
 */
package com.youku.playerservice;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.playerservice.data.PlaybackStream;

public interface OnPlayerAcquireHostListener {

    public HostDomains getHost(PlaybackStream playItem, String url);

    public class HostDomains {


        private transient static IpChange $ipChange;

        private String wifiDomain;
        private String cellularDomain;

        public HostDomains(String wifiDomain, String cellularDomain) {
            this.wifiDomain = wifiDomain;
            this.cellularDomain = cellularDomain;
        }

        public String getWifiDomain() {
            if (AndroidInstantRuntime.support($ipChange, "5211")) {
                return (String) $ipChange.ipc$dispatch("5211", new Object[]{this});
            }
            return wifiDomain;
        }

        public String getCellularDomain() {
            if (AndroidInstantRuntime.support($ipChange, "5209")) {
                return (String) $ipChange.ipc$dispatch("5209", new Object[]{this});
            }
            return cellularDomain;
        }
    }
}
