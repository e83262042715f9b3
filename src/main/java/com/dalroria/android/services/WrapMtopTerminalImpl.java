/*
 * Fills the default parameters of an mtop request and names the app's terminal.
 * addDefaultExtraData reads system info from the IAppConfig service and lets the search rule add a
 * field to it. It then splits payType and language out as their own parameters, sends the rest as
 * a JSON string, and can append the cached baby's birthday and gender. The terminal code from
 * getTerminal is also sent as the terminal parameter.
 */
package com.dalroria.android.services;

import com.alibaba.fastjson.JSONObject;
import com.yc.foundation.framework.interfaces.IWrapMtop;
import com.yc.foundation.framework.network.WrapMtop;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.module.common.searchv2.SearchSwitch;
import com.yc.sdk.SdkServiceLocator;
import com.yc.sdk.business.babyinfo.BabyInfo;
import com.yc.sdk.business.babyinfo.BabyInfoUtils;
import com.yc.sdk.business.service.IAppConfig;
import com.yc.sdk.business.service.ITerminal;

/**
 * WrapMtop 默认参数
 * ITerminal 实现
 *
 */
public class WrapMtopTerminalImpl implements IWrapMtop, ITerminal{

    //framework里的WrapMtop
    @Override
    public void addDefaultExtraData(WrapMtop wrapMtop, boolean addBabyInfo) {
        JSONObject sysInfo = ServiceManager.getService(IAppConfig.class).getSystemInfo().toJSONObject();
        // Runs before the JSON is serialized, so a designateMode added here ends up inside the
        // system_info string.
        addDesignateModeForSearch(wrapMtop, sysInfo);
        String payType = "";
        String language = "";
        String system_info = "";
        if (sysInfo != null) {
            //拆分并移除payType lanaguage
            payType = sysInfo.getString("payType");
            language = sysInfo.getString("language");
            // Removing the two keys keeps them from being sent twice; for example
            // {"payType":"a","language":"b","k":1} yields payType a, language b and system_info
            // {"k":1}.
            sysInfo.remove("payType");
            sysInfo.remove("language");
            system_info = sysInfo.toString();
        }

        wrapMtop.putParam("system_info", system_info);
        wrapMtop.putParam("terminal", getTerminal());
        wrapMtop.putParam("payType", payType);
        wrapMtop.putParam("language", language);

        if (addBabyInfo) {
            BabyInfo babyInfo = SdkServiceLocator.getBabyInfo().getCache();
            if (babyInfo != null){
                String birthday = babyInfo.getBirth();
                if (birthday != null){
                    wrapMtop.putParam("birthday",birthday);
                }
                // Gender is sent whenever baby info is cached, while birthday is left out when it
                // is null.
                wrapMtop.putParam("gender", BabyInfoUtils.genderToIndex(babyInfo.gender));
            }
        }
    }


    /**
     * Adds designateMode 4 to the system info only for the two API names in the check below, and
     * only while SearchSwitch.getLexue() is true; a null request or null info leaves everything
     * unchanged.
     */
    private void addDesignateModeForSearch(WrapMtop wrapMtop, JSONObject sysInfo){

        // 搜索与语音解析请求附加 designateMode
        if(wrapMtop != null && ("mtop.youku.huluwa.dipatcher.search.searchByKeyWord".equals(wrapMtop.getApi()) || "mtop.youku.huluwa.dispatcher.speech.analysis".equals(wrapMtop.getApi()))){
            if(sysInfo != null && SearchSwitch.getLexue()){
                sysInfo.put("designateMode", 4);
            }
        }
    }

    @Override
    public String getTerminal() {
        return "XXYK";
    }

}
