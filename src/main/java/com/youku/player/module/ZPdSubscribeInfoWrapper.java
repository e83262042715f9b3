/*
 * Wraps a subscription response, holding a status string, the owner's profile and the result
 * payload; isSuccess judges whether the response is usable.
 */
package com.youku.player.module;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class ZPdSubscribeInfoWrapper {

    private static transient /* synthetic */ IpChange $ipChange;
    public String status;
    public OwnUserInfo own_user_info;
    public ZPdSubscribeInfo results;

    public boolean isSuccess(){
    	IpChange ipChange = $ipChange;
    	// When the runtime reports support for key "22345", ipChange handles the call and its
    	// Boolean result replaces the local check.
    	if(AndroidInstantRuntime.support(ipChange,"22345")){
			return ((Boolean)ipChange.ipc$dispatch("22345",new Object[]{this})).booleanValue();
		}
		// The match is case-sensitive, and status "success" with null results still gives false.
		return status != null && status.equals("success") && results != null;
    }
    
    public static class ZPdSubscribeInfo {
        public String content = null;
        public int preview_time = 0;// 预览时间
        public int status = 0;
    }
    
    public static class OwnUserInfo {
        public String username = "";// 播主
        public String avater = "";// 播主头像
        public String followers_count = "";// 订阅人数
        public String uid = "";// uid
        public String zpd_url = "";
        public String icon = "";
    }
}
