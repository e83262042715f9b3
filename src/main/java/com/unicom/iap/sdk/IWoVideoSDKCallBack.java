/*
 * Receives an operation's success flag, error code and message, result data and numeric type.
 */
package com.unicom.iap.sdk;

public  interface IWoVideoSDKCallBack {
	
	void onResult(boolean success,String errorCode,String errorMessage,Object data,int type);
}
