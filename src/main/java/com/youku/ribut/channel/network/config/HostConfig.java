/*
 * Holds two shared static lists, one of hosts and one of blacklisted mtop API names, that
 * initLists fills. isBlackMtopApi reads the blacklist.
 */
package com.youku.ribut.channel.network.config;

import java.util.ArrayList;
import java.util.List;

public class HostConfig {

    public static List<String> allowedHosts = new ArrayList<>();

    public static List<String> blackMtopApis = new ArrayList<>();

    /**
     * Appends on each call without clearing, so calling it again adds the same names a second
     * time.
     */
    public static void initLists(){
        allowedHosts.add("pre-api.example");
        allowedHosts.add("api.example");
        allowedHosts.add("daily-api.example");
        allowedHosts.add("img-cdn.example");

        blackMtopApis.add("mtop.taobao.etest.walletmqtask.resultsubmit");
    }

    /**
     * 判断 mtopApi 是否在黑名单。
     *
     * @param mtopApi mtop api
     * @return boolean
     */
    public static boolean isBlackMtopApi(String mtopApi) {
        // The match is exact and case-sensitive. A null argument never equals an entry, so it
        // returns false.
        for (String s : blackMtopApis) {
            if (s.equals(mtopApi)) {
                return true;
            }
        }
        return false;
    }
}
