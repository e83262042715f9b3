/*
 * Weex module that lets a JS page read one module of the cached home data and report its page-view
 * info. queryData finds which channel in the channel list matches pageId, then takes the module at
 * drawerIndex from that channel's cached page data. setPageInfo stores the page name, spm,
 * trackInfo and the extend map in fields, then forwards them to a callback kept in the instance
 * under "pvStaticCB". The fields stay set between calls, so a later call that omits spm, trackInfo
 * or extend keeps the earlier values.
 */
package com.youku.phone.cmscomponent.weex.module;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;
import com.youku.arch.util.LogUtils2;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.phone.cmsbase.data.HomeDataCache;
import com.youku.phone.cmsbase.dto.ModuleDTO;
import com.youku.phone.cmsbase.utils.DataUtils;
import com.youku.weex.OneWeexFragment;

import java.util.HashMap;
import java.util.Map;

public class KSDataModule extends WXModule {

    private static final String TAG = "HomePage.KSDataModule";

    /**
     * pageName is overwritten on every setPageInfo call, even with null; spm and trackInfo change
     * only when their key is present.
     */
    private String pageName;
    private String spm;
    private String trackInfo;
    private HashMap<String, String> extend;

    @JSMethod(uiThread = false)
    public ModuleDTO queryData(Map<String, String> params) {
        String drawerIndex = params.get("drawerIndex");
        String pageId = params.get("pageId");
        String drawerId = params.get("drawerId");
        String needC = params.get("components");
        if(AppInfoProvider2.isDebuggable()) LogUtils2.d(TAG, "queryData pageId " + pageId + " drawerIndex " + drawerIndex);
        // Defaults to page 0: if no channel matches, or the scan throws (for example when pageId
        // is null or not a number), the first page's data is used.
        int pageNum = 0;
        try{
            // Scans the channel list held at index DataUtils.channelPageCountA. For example, with
            // channel ids 10, 20 and 30 and pageId "20", the loop stops with pageNum 1; a match on
            // indexSubChannelId counts the same.
            for(int i = 0;i<HomeDataCache.getOrCreateData(0).getHomeDTO(DataUtils.channelPageCountA).getChannels().size();i++){
                if(HomeDataCache.getOrCreateData(0).getHomeDTO(DataUtils.channelPageCountA).getChannels().get(i).channelId==Integer.parseInt(pageId)||
                        HomeDataCache.getOrCreateData(0).getHomeDTO(DataUtils.channelPageCountA).getChannels().get(i).indexSubChannelId==Integer.parseInt(pageId)){
                    pageNum = i;
                    break;
                }
            }
        }catch(Exception e){
            DataUtils.getErrorInfoFromException(e);
        }
        ModuleDTO moduleDTO = null;
        try {
            // drawerIndex is a position in the page's module list, so a missing, non-numeric or
            // out-of-range index throws here and the method returns null. Components are cleared
            // at 191 on the result of clone(), not on the cached module reference itself.
            moduleDTO = (ModuleDTO) HomeDataCache.getOrCreateData(0).getHomeDTO(pageNum).getModuleResult().getModules().get(Integer.parseInt(drawerIndex)).clone();
            // "components" equal to "true" in any case returns a fresh ModuleDTO carrying only
            // orgJsonString; otherwise the clone is returned with its components set to null.
            if(null!=needC&&needC.equalsIgnoreCase("true")){
                String str = moduleDTO.orgJsonString;
                ModuleDTO moduleDTO2 = new ModuleDTO();
                moduleDTO2.orgJsonString = str;
                return moduleDTO2;
            }else{
                moduleDTO.setComponents(null);
                return moduleDTO;
            }
        }catch(Exception e) {
            // The exception is recorded and execution falls through to return moduleDTO, which is
            // null if the clone was never reached.
            DataUtils.getErrorInfoFromException(e);
        }catch(Throwable throwable) {
            // errors are swallowed and the current result returned
            return moduleDTO;
        }
        return moduleDTO;
    }

    @JSMethod(uiThread = false)
    public void setPageInfo(String instanceId, Map<String, String> params) {
        if(AppInfoProvider2.isDebuggable()) LogUtils2.d(TAG, "setPageInfo " + instanceId);
        try{
            pageName = params.get("pageName");
            if(params.containsKey("spm")){
                spm = params.get("spm");
            }
            if(params.containsKey("trackInfo")){
                trackInfo = params.get("trackInfo");
            }
            try {
                // extend is replaced only when the value is a non-empty string that parses as a
                // string map; a parse failure keeps the previous map.
                if(params.containsKey("extend")&&params.get("extend")!=null&&!params.get("extend").isEmpty()) {
                    extend = JSON.parseObject(params.get("extend"), new TypeReference<HashMap<String, String>>() {});
                }
            }catch (Exception e){
                DataUtils.getErrorInfoFromException(e);
            }
            if(AppInfoProvider2.isDebuggable()) LogUtils2.d(TAG, "#setPageInfo# pageName: " + pageName);
            if(AppInfoProvider2.isDebuggable()) LogUtils2.d(TAG,"#setPageInfo# spm: " + spm);
            if(AppInfoProvider2.isDebuggable()) LogUtils2.d(TAG,"#setPageInfo# trackInfo: " + trackInfo);
            // The callback is used only when the instance holds a "pvStaticCB" entry; trackInfo is
            // logged but not passed to it.
            if(null!=mWXSDKInstance&&null!=mWXSDKInstance.aa()&&null!=mWXSDKInstance.aa().get("pvStaticCB")){
                if(AppInfoProvider2.isDebuggable()) LogUtils2.d(TAG,"#setPageInfo# OneWeexFragment:setPageInfo");
                ((OneWeexFragment.SetPVStaticsCallBack)mWXSDKInstance.aa().get("pvStaticCB")).setPageInfo(pageName, spm, extend);
            }
        }catch(Throwable throwable){
            // Any Throwable, including a null params map, ends only in a debug log.
            if(AppInfoProvider2.isDebuggable()) LogUtils2.e(TAG, "#setPageInfo# Exception: " + throwable.toString());
        }
    }

}
