/*
 * Lazily creates one process-wide wrapper around the security SDK's unified component. It uses
 * that component to turn a Request's app key and data into security factors, which it wraps in a
 * Response. Each SecException from the SDK is rethrown as a CKeyException that carries the SDK
 * error code.
 */
package com.youku.safekit.ckey;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.middletier.IUnifiedSecurityComponent;

import java.util.HashMap;

/**
 * SDK层通过初始化SignatureClient，并且用signRequest方法，以通过IUnifiedSecurityComponent去获取签名字符串
 * 
 * */
public class SignatureClient {

	/**
	 * The field is volatile so that the double-checked locking in getInstance publishes a fully
	 * constructed instance.
	 */
	private static volatile SignatureClient instance = null;
	private final IUnifiedSecurityComponent component;

	private SignatureClient(Context ctx, String authCode) throws CKeyException {
		try {
			SecurityGuardManager mgr = SecurityGuardManager.getInstance(ctx);
			this.component = mgr.getInterface(IUnifiedSecurityComponent.class);
			HashMap<String, Object> params = new HashMap<String, Object>();
			// A null or empty authCode is left out of the init parameters.
			if(!TextUtils.isEmpty(authCode))
				params.put("authCode", authCode);
			this.component.init(params);
		} catch (SecException ex) {
			throw new CKeyException(ex, ex.getErrorCode());
		}
	}
	
	/**
	 * The arguments matter only on the first successful call; later calls ignore ctx and authCode.
	 * If construction throws, instance stays null and the next call tries again.
	 */
	public static SignatureClient getInstance(Context ctx, String authCode) throws CKeyException {
		if (instance == null) {
			synchronized (SignatureClient.class) {
				if (instance == null) {
					instance = new SignatureClient(ctx, authCode);
				}
			}
		}
		return instance;
	}

	public Response signRequest(Request req) throws CKeyException {
		Response resp = null;
		String data = req.getData();
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("appkey" , req.app_key);
		params.put("data"   , data);
		// The component is asked for factors with useWua set to false.
		params.put("useWua" , false);
		try {
			HashMap<String,String> sg = this.component.getSecurityFactors(params);
			resp = new Response(req, sg);
		} catch (SecException ex) {
			throw new CKeyException(ex, ex.getErrorCode());
		}
		return resp;
	}

}
