/*
 * Wraps the WeChat OpenSDK for three actions: app payment, opening a web page inside WeChat, and
 * opening the pay-score business view. All three share one lazily created IWXAPI registered with
 * the app id. pay and openBusinessView first call isWxAvailable, which shows a dialog and returns
 * false when WeChat is missing or below the required API level.
 */
package com.youku.android.paysdk.payWays.channel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.taobao.android.nav.Nav;
import com.tencent.mm.opensdk.modelbiz.OpenWebview;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.youku.android.paysdk.core.PayResult;
import com.youku.android.paysdk.core.manager.PayCoreManager;
import com.youku.android.paysdk.payManager.PayManager;
import com.youku.android.paysdk.payWays.entity.PayScoreEntity;
import com.youku.android.paysdk.payWays.entity.WeiXinPayEntity;
import com.youku.android.paysdk.util.PayAlarmReporter;
import com.youku.android.paysdk.util.PayException;
import com.youku.middlewareservice.provider.youku.YoukuInfoClient;
import com.dalroria.android.R;

public class WeChatPayHelper {
	
	private static final String TAG = "com.youku.android.paysdk.payWays.a.e";

	 // 微信开放平台应用id
 	private static final String appId = YoukuInfoClient.getAppIdMM();
	
    /**
     * Created from the first context given, registered once, and reused by all later calls.
     */
    private static IWXAPI api = null;
    
    public static IWXAPI getApi(Context context){
    	if(api == null){
    		// 通过WXAPIFactory工厂，获取IWXAPI的实例
    		api = WXAPIFactory.createWXAPI(context, null);
    		// 将该app注册到微信
    		api.registerApp(appId);
    	}
    	return api;
    }

    /**
     * Both checks run before any dialog. A missing app takes precedence: an uninstalled WeChat
     * shows only the install prompt and records WEIXIN_NOT_INSTALL, while an installed but older
     * one shows the update prompt.
     */
    public static boolean isWxAvailable(Activity context,int wxpaySupportAPIVersion){
        boolean isAppInstalled = false;
		if (null == context) return false;
		if (api == null) {
            getApi(context);
        }

        isAppInstalled = api.isWXAppInstalled();
        boolean isVersionSupport = false;

        //检查微信版本
        if(api.getWXAppSupportAPI()>=wxpaySupportAPIVersion){
            isVersionSupport = true;
        }
        
        // 判断是否安装了微信
        if (!isAppInstalled) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);

			builder.setMessage(R.string.pay_wxapp_not_install_tip);
			builder.setPositiveButton(R.string.pay_confirm, new DialogInterface.OnClickListener() {

			    @Override
			    public void onClick(DialogInterface dialog, int which) {
				    dialog.dismiss();
				    try {
						Nav.a(context).aR("https://weixin.qq.com/");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			builder.setNegativeButton(R.string.pay_cancel, new DialogInterface.OnClickListener() {

                @Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.show();
            PayException.getInstance().setExceptionMsg("没有安装微信", PayException.PayExceptionCode.WEIXIN_NOT_INSTALL);
		}else if(!isVersionSupport){
            AlertDialog.Builder builder = new AlertDialog.Builder(context);

            builder.setMessage(R.string.pay_wxapp_not_new_tip);
            builder.setPositiveButton(R.string.pay_confirm, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    try {
                        Nav.a(context).aR("https://weixin.qq.com/");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            builder.setNegativeButton(R.string.pay_cancel, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
        }
        // True only when WeChat is installed and getWXAppSupportAPI is at least the required
        // value; the dialogs inform the user but do not change the result.
        return isAppInstalled && isVersionSupport ? true : false;
    }
	
	
	/**
	 * 调微信支付
	 * @param context
	 */
	public static void pay(Context context,WeiXinPayEntity weiXinPayEntity){
		if(api == null){
    		getApi(context);
    	}
    	
    	try {
    		// The context must be an Activity; a failed cast is caught below and recorded as
    		// PAY_ERROR. 570425345 is the minimum API value passed to isWxAvailable.
    		if(!isWxAvailable((Activity)context, 570425345)){
    			return;
    		}
            // Availability is checked before the entity, so a call with a null entity can still
            // show a dialog.
            if (weiXinPayEntity == null || weiXinPayEntity.req == null)
            	return;


            PayManager.getInstance().pullSuccessPending = true;
            PayReq req = weiXinPayEntity.req;
        	// req and weiXinPayEntity.req are the same object, so only appId actually changes; the
        	// following assignments copy each field onto itself.
        	req.appId = appId;
    		req.partnerId = weiXinPayEntity.req.partnerId;
    		req.prepayId = weiXinPayEntity.req.prepayId;
    		req.nonceStr = weiXinPayEntity.req.nonceStr;
    		req.timeStamp = weiXinPayEntity.req.timeStamp;
    		req.packageValue = weiXinPayEntity.req.packageValue;
    		req.sign = weiXinPayEntity.req.sign;
    		// The returned boolean drives both the report under 103 and the choice between
    		// dispatching PULL_SUCCESS and PULL_FAIL.
    		boolean success = api.sendReq(req);
            PayAlarmReporter.reportVipPay("103",
                    success ? "Pull-Result-Success" : "Pull-Result-failed",
                    "sdkPay", "", "");
    		
    		PayCoreManager.getInstance().dispatchResult(success ? new PayResult(PayResult.State.PULL_SUCCESS) : new PayResult(PayResult.State.PULL_FAIL));
		} catch (Exception e) {
			// On an exception, the failure is reported with the exception marker, but no PayResult
			// is dispatched.
			PayException.getInstance().setExceptionMsg(e, PayException.PayExceptionCode.PAY_ERROR);
			PayAlarmReporter.reportVipPay("103",
                    "Pull-Result-failed",
                    "sdkPay", "exception", "");
		}

	}

	/**
	 * 打开H5
	 * @param context
	 */
	public static void openWebview(Context context, String jumpUrl) {
		// No availability check runs here; the send result is reported under 107, and nothing is
		// dispatched to PayCoreManager.
		if(api == null){
			getApi(context);
		}

		PayManager.getInstance().pullSuccessPending = true;

		OpenWebview.Req req = new OpenWebview.Req();
		req.url = jumpUrl;
		boolean success = api.sendReq(req);
		PayAlarmReporter.reportVipPay("107",
				success ? "Pull-Result-Success" : "Pull-Result-failed",
				"sdkPay", "", "");
	}

	/**
	 * Requires an Activity context and a non-null entity. Returns false without sending when
	 * WeChat is unavailable at API value 620889344; otherwise returns sendReq's result.
	 */
	public static boolean openBusinessView(Context context, PayScoreEntity obj) {
		if(api == null){
			getApi(context);
		}
		boolean openSuccess = false;
		if(isWxAvailable((Activity)context, 620889344)){
			WXOpenBusinessView.Req req = new WXOpenBusinessView.Req();
			req.businessType = "wxpayScoreEnable";
			// For example, token abc gives the query apply_permissions_token=abc; a null token is
			// concatenated as the text null.
			req.query = "apply_permissions_token=" + obj.getToken();
			req.extInfo = obj.getExtInfo();
			openSuccess = api.sendReq(req);
		}
		return openSuccess;
	}
}
