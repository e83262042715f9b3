/*
 * Sends an already encoded scheduler payload over ACCS to the "accs-youku-scheduler" service,
 * using the ACCS client registered under the "youku" tag. No response is read here.
 */
package com.youku.player.accs;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.accs.ACCSClient;
import com.taobao.accs.ACCSManager;

import java.util.HashMap;
import java.util.Map;

public class SchedulerSender {
    private static transient IpChange $ipChange;
    private static Map<String, Integer> formatTypes = new HashMap<String, Integer>() {
        {
            put("3gp", 1);
            put("3gphd", 1);
            put("3gphdv3", 1);
            put("flv", 2);
            put("flvhd", 2);
            put("flvhdv3", 2);
            put("mp4sd", 2);
            put("mp5sd", 2);
            put("mp5sdv3", 2);
            put("mp4hd", 3);
            put("mp4hdv3", 3);
            put("mp5hd", 3);
            put("mp5hdv3", 3);
            put("mp4hd2", 4);
            put("mp4hd2v2", 4);
            put("mp4hd2v3", 4);
            put("mp5hd2", 4);
            put("mp5hd2v3", 4);
            put("mp4hd3", 5);
            put("mp4hd3v2", 5);
            put("mp4hd3v3", 5);
            put("mp5hd3", 5);
            put("mp5hd3v3", 5);
            put("mp5hd4", 6);
            put("mp5hd4v3", 6);
        }
    };
    private static Map<String, Integer> mediaTypes = new HashMap<String, Integer>() {
        {
            put("standard", 0);
            put("video", 1);
            put("audio", 2);
        }
    };

    public static void sendSchedulerData(byte[] data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12453")) {
            ipChange.ipc$dispatch("12453", new Object[]{data});
            return;
        }
        // Only the service name and payload are set; the first and last arguments are null.
        ACCSManager.AccsRequest request = new ACCSManager.AccsRequest(null, "accs-youku-scheduler", data, null);
        try {
            // Any Throwable from looking up the client or sending is printed and swallowed, so
            // callers get no signal that the send failed.
            ACCSClient.getAccsClient("youku").sendData(request);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }
}
