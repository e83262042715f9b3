/*
 * Builds a POST request that sends eight parallel fields as form parameters and turns the reply
 * into a ReportFavorIpResult. The constructor trims each incoming string once. getParams later
 * adds the trimmed values under their own keys, and parseJson stores the parsed reply in the
 * inherited result field.
 */
package com.dalroria.android.Favorite.netBean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.draralor.netBeanLoader.NameValuePair;
import com.dalroria.android.netBeanLoader.ChildNetBean;

import java.util.List;

public class ReportFavorIpBean extends ChildNetBean{

	public String ip_ids;
	public String ip_names;
	public String vids;
	public String showids;
	public String stream_types;
	public String images;
	public String createtimes;
	public String counts;
	
	/**
	 * Every argument must be non-null and at least one character long. A null throws
	 * NullPointerException, and an empty string makes substring(0, -1) throw
	 * StringIndexOutOfBoundsException. For example, vids "12,34," is stored as "12,34".
	 */
	public ReportFavorIpBean(String ip_ids,String ip_names,String vids
    		,String showids,String stream_types,String images,String createtimes,String counts){
		
		// each value arrives with a trailing separator, which is cut off here
		this.ip_ids = ip_ids.substring(0, ip_ids.length() - 1); 
		this.ip_names = ip_names.substring(0, ip_names.length() - 1); 
		this.vids = vids.substring(0, vids.length() - 1); 
		this.showids = showids.substring(0, showids.length() - 1); 
		this.stream_types = stream_types.substring(0, stream_types.length() - 1); 
		this.images = images.substring(0, images.length() - 1); 
		this.createtimes = createtimes.substring(0, createtimes.length() - 1); 
		this.counts = counts.substring(0, counts.length() - 1); 
	}
	
   @Override
    public String toJson(){
	   return null;
   }
    
    @Override
    public boolean parseJson(String json){
        // Returns true for any non-empty string without checking what the parse produced. Null or
        // empty input leaves result untouched and returns false.
        boolean ret = false;
        if (!TextUtils.isEmpty(json)) {
        	result = JSONObject.parseObject(json, ReportFavorIpResult.class);
            ret = true;
        }

        return ret;
    }


    
    @Override
    public String getSuffix() {
        return "/v2/user/ips_action/update";
    }
    
    @Override
    public String getNoramlServerHost() {
        return "https://api.example";
    }

    @Override
    public String getHttpMethod() {
        return "POST";
    }

    @Override
    public List<NameValuePair> getParams() {
        // The return value of super.getParams() is ignored. The eight pairs are appended to the
        // inherited sParams list after whatever the parent put there, in field declaration order.
        super.getParams();
        sParams.add(new NameValuePair("ip_ids", ip_ids));
        sParams.add(new NameValuePair("ip_names", ip_names));    
        sParams.add(new NameValuePair("vids", vids)); 
        sParams.add(new NameValuePair("showids", showids)); 
        sParams.add(new NameValuePair("stream_types", stream_types)); 
        sParams.add(new NameValuePair("images", images)); 
        sParams.add(new NameValuePair("createtimes", createtimes)); 
        sParams.add(new NameValuePair("counts", counts)); 
        return sParams;
    }

	
}
