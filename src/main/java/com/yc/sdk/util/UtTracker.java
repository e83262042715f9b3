/*
 * Sends click and exposure reports through the IUTBase service. Each convenience method builds a
 * fresh parameter map with "spm" and, where given, "url" or "track_info". It then hands the map to
 * utControlClick or sendExposure. Those two look up the service and skip the report silently when
 * none is registered. buildSpm only joins strings and reports nothing.
 */
package com.yc.sdk.util;

import com.yc.foundation.framework.service.ServiceManager;
import com.yc.sdk.business.common.dto.ReportExtendDTO;
import com.yc.sdk.business.service.IUTBase;

import java.util.HashMap;
import java.util.Map;

/**
 * 负责处理 UT 上报
 */
public class UtTracker {
    public static void utControlClick(String pageName, String arg, HashMap<String, String> requestParams) {
        // The service is fetched twice, once for the null check and once for the call. Without a
        // registered service, nothing is sent.
        if (ServiceManager.getService(IUTBase.class) != null) {
            ServiceManager.getService(IUTBase.class).utControlClick(pageName, arg, requestParams);
        }
    }

    public static String buildSpm(String pageName, String arg, String spm) {
        // Joins the site, page, arg and spm with dots. For example, page "home", arg "card" and
        // spm "1" give SITE + ".home.card.1".
        return IUTBase.SITE + "." + pageName + "." + arg + "." + spm;
    }

    public static void sendExposure(String pageName, String arg, HashMap<String, String> requestParams) {
        if (ServiceManager.getService(IUTBase.class) != null) {
            ServiceManager.getService(IUTBase.class).utSendExposure(pageName, arg, requestParams);
        }
    }

    public static void sendExposureWithSpm(String pageName, String arg, String spm) {
        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put("spm", spm);
        sendExposure(pageName, arg, requestParams);
    }

    public static void sendExposureWithUrl(String pageName, String arg, String url, String spm) {
        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put("spm", spm);
        requestParams.put("url", url);
        sendExposure(pageName, arg, requestParams);
    }

    public static void sendExposureWithTrackInfo(String pageName, String arg, String spm, Map trackInfo) {
        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put("spm", spm);
        // trackInfo must not be null. Its toString form, such as "{k=v}" for a HashMap, is sent as
        // track_info.
        requestParams.put("track_info", trackInfo.toString());
        sendExposure(pageName, arg, requestParams);
    }

    public static void sendClickWithSpm(String pageName, String arg, String spm) {
        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put("spm", spm);
        utControlClick(pageName, arg, requestParams);
    }

    public static void sendClickWithUrl(String pageName, String arg, String url, String spm) {
        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put("spm", spm);
        requestParams.put("url", url);
        utControlClick(pageName, arg, requestParams);
    }

    public static void reportClick(ReportExtendDTO reportExtendDTO) {
        // A null DTO is ignored. Only the page name, arg1 and spm are reported.
        if (reportExtendDTO != null) {
            sendClickWithSpm(reportExtendDTO.getPageName(), reportExtendDTO.getArg1(), reportExtendDTO.getSpm());
        }
    }

    public static void sendClickWithTrackInfo(String pageName, String arg, String spm, Map trackInfo) {
        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put("spm", spm);
        // As with exposures, trackInfo must not be null and is sent in its toString form.
        requestParams.put("track_info", trackInfo.toString());
        utControlClick(pageName, arg, requestParams);
    }
}
