/*
 * Runs one payment at a time: doPay stores the caller's activity and handler, checks throttling,
 * network and (for channel "103") WeChat availability, then fetches order data over HTTP. The
 * internal handler sends that data either to WeChat as a PayReq or to an Alipay PayTask on a
 * background task group, and both channel results come back through the same handler. A channel
 * success triggers a trade-status query, and every final outcome reaches the caller's handler as
 * what 1100, 1101 or 1102, with the order id for 1101 and 1102. One shared instance holds all
 * request state, and clear cancels pending work and drops the activity, handler and instance.
 */
package com.youku.paysdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.youku.middlewareservice.provider.task.Priority;
import com.youku.middlewareservice.provider.task.TaskManager;
import com.youku.middlewareservice.provider.task.TaskType;
import com.youku.network.HttpIntent;
import com.youku.network.IHttpRequest;
import com.youku.paysdk.data.ResultChecker;
import com.youku.paysdk.entity.DoPayZpdData;
import com.youku.paysdk.entity.ZpdTradeInfo;
import com.youku.paysdk.order.PayJsonParser;
import com.youku.paysdk.order.PayUrlBuilder;
import com.youku.paysdk.util.LogUtils2;
import com.youku.paysdk.util.PayUtils;
import com.youku.phone.AppFlags;
import com.youku.phone.keycenter.AppKeys;
import com.youku.service.ServiceLocator;
import com.youku.service.util.NetworkUtils2;
import com.youku.widget.LoadingDialog;
import com.dalroria.android.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付管理类
 */
public class PayManager2 {
	
	public static final String TAG = "c";
	
	private static final Object instanceLock = new Object();
	private static PayManager2 instance = null;
	
	/**
	 * True from requestDoPay until the order request completes or fails; checkAndRequestPay starts
	 * nothing while it is set.
	 */
	private boolean doPayRequesting = false;
	private IHttpRequest doPayRequest = null;
	private DoPayZpdData doPayData = null;
	
	private Activity activity = null;
	
	/**
	 * Built without a Looper argument, so it runs on the Looper of the thread that creates the
	 * manager. It receives what 100/101 from the order request, 1 from the Alipay worker and 6
	 * from onWXAppPayErrCode, and drops every message once activity is null.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			if(activity == null) return;
			
			final int msgWhat = msg.what;
			switch(msgWhat){
			
			// order data received, start paying
			case 100:
				startPayByChannel();
				break;
			
			// order request failed
			case 101:
				
				// A 101 with an obj carries server text (state 6 failures); without one, the
				// generic string resource is shown.
				if(msg.obj!=null){
					String message = String.valueOf(msg.obj);
					NetworkUtils2.showTips(message);
				}else{
					NetworkUtils2.showTips(R.string.alipay_request_error);
				}
				
				break;
				
			// Alipay result
			case 1:
				String result = String.valueOf(msg.obj);
				handleAlipayResult(result);
				
				break;

			// WeChat pay error code
			case 6:
				String errCode = String.valueOf(msg.obj);
				handleWXAppResult(errCode);
				
				break;
				
			default:
				break;
			}
		}
		
	};
	
	/**
	 * Caller-supplied handler that receives the final 1100/1101/1102 outcomes; it is the mHandler
	 * parameter of doPay, not the internal field.
	 */
	private Handler handler = null;
	
	private boolean tradeRequesting = false;
	private IHttpRequest tradeRequest = null;
	
	private ResultChecker resultChecker = null;
	
	/**
	 * Volatile because the pay worker thread and the handler thread both read and write it.
	 */
	private volatile boolean aliPaying = false;
	
	/**
	 * Incremented on each Alipay launch; a worker keeps its own value so a superseded run neither
	 * posts nor clears the flag. Example: launch gets 1, a reset clears aliPaying, a relaunch gets
	 * 2; when run 1 returns, 1 != 2, so it posts nothing and leaves aliPaying true for run 2.
	 */
	private volatile int aliPayGeneration = 0;
	
	//微信支付
	private IWXAPI wxApi = null;
	
	/**
	 * Set when the channel reports success; it decides whether a failed trade query is reported as
	 * 1102 rather than 1101.
	 */
	private boolean payOk = false;
	 
	public static PayManager2 getInstance(){
		synchronized(instanceLock){	
			if(instance != null) return instance;
			
			instance = new PayManager2();
		}
		return instance;
	}
	
	
	private void startPayByChannel() {
		if(this.doPayData!=null && activity!=null){
			// Only "103" takes the WeChat path; any other value, including null, goes to Alipay.
			if("103".equals(this.doPayData.pay_channel)){
				launchWXAppPay();
			}else{
				launchAlipay();
			}
		}
	}
	
	
	/**
	 * Entry point for the WeChat result code; it is moved onto mHandler and dropped when no
	 * activity is set.
	 */
	public void onWXAppPayErrCode(String errCode) {
		
		LogUtils2.info(TAG, "performWXAppPayErrCode().errCode:"+errCode+
				",activity:"+activity);
		
		if(activity!=null){
			mHandler.obtainMessage(6, errCode).sendToTarget();
		}
	}
	
	private void launchWXApp(String params){
		
		LogUtils2.info(TAG, "performWXApp().params:"+params);

		// Splits a query-style string on '&' and each piece at its first '='. Pieces with no '='
		// or an empty name are skipped, and a repeated name keeps its last value. Example:
		// "prepayid=a&sign=AB=" gives prepayid→"a", sign→"AB=".
		if(!TextUtils.isEmpty(params)){
			Map<String, String> paramsMap = new HashMap<String, String>();
			String[] params2 = params.split("&");
			
			for (int i = 0; i < params2.length; i++) {
				String temp = params2[i];
				final int index = temp.indexOf("=");
				if(index > 0){
					String name = temp.substring(0, index);
					String value = temp.substring(index+1, temp.length());
					paramsMap.put(name, value);
				}
				
			}
			
			// Missing keys leave the matching PayReq fields null; the request is sent only when at
			// least one pair parsed and wxApi exists.
			if(paramsMap.size()>0){
				if(wxApi!=null){
					PayReq req = new PayReq();
					req.appId = AppKeys.getWeixinAppId();
					req.partnerId		= paramsMap.get("partnerid");
					req.prepayId		= paramsMap.get("prepayid");
					req.nonceStr		= paramsMap.get("noncestr");
					req.timeStamp		= paramsMap.get("timestamp");
					req.packageValue 	= paramsMap.get("package");
					req.sign			= paramsMap.get("sign");
					
					wxApi.sendReq(req);
					
					LogUtils2.info(TAG, "performWXApp().paramsMap:"+paramsMap);
				}
			}
		}
	}
	
	private void launchWXAppPay() {
		
		LogUtils2.info(TAG, "performWXApp()");
		
		launchWXApp(this.doPayData.channel_response);
	}
	
	private void launchAlipay() {
		
		LogUtils2.info(TAG, "performAlipay().isAliPaying:"+aliPaying);
		
		// A launch while a payment is already running is ignored.
		if(!aliPaying) {
			aliPaying = true;
			final int generation = ++aliPayGeneration;
			Runnable payTask = new Runnable() {
				public void run() {
					String result = null;
					try {
						LogUtils2.info(TAG, "Thread.run.start:isAliPaying:"+aliPaying);
						
						// Checked again because a reset can clear the flag before the queued task
						// starts.
						if(aliPaying){
							PayTask payTask = new PayTask(activity);
							String order = doPayData.channel_response;
							// Blocks this worker thread until the Alipay SDK returns its result
							// string.
							result = payTask.pay(order, true);
						}
						
						LogUtils2.info(TAG, "Thread.run.end:isAliPaying:"+aliPaying);
					} catch (Exception e) {
						e.printStackTrace();
						LogUtils2.info(TAG, "Thread.isAliPaying:"+aliPaying+",Exception:"+e);
					}finally{
						LogUtils2.info(TAG, "Thread.finally:isAliPaying:"+aliPaying+",result:"+result);
						
						// The result is posted only if no reset cleared the flag and no later launch
						// started while pay() was running.
						if(aliPaying && generation == aliPayGeneration){
							Message msg = new Message();
							msg.what = 1;
							msg.obj = result;
							mHandler.sendMessage(msg);
						}
						
						// Only the newest run clears the flag, so an older run cannot unblock a
						// newer one.
						if(generation == aliPayGeneration){
							aliPaying = false;
						}
					}
				}
			};
			
			String taskGroupName = PayConstants.payName;
			TaskManager.initTaskGroup(taskGroupName, 1);
			TaskManager.runTask(taskGroupName, "YKPay-paySdk", TaskType.NORMAL, Priority.IMMEDIATE, payTask);
		}
	}
	
	private void handleAlipayResult(String result) {
		LogUtils2.info(TAG, "handlePayResult...result:"+result);
		
		// An empty result (pay skipped, threw or returned nothing) is reported as 1101 with the
		// order id, or "" when there is no order data.
		if(TextUtils.isEmpty(result)) {
			if(handler != null){
				String orderid = doPayData != null ? doPayData.order_id: "";
				handler.obtainMessage(1101, orderid).sendToTarget();
				LogUtils2.info(TAG, "handlePayResult...sendMessage:ALIPAY_PAY_FAIL,order_id:"+orderid);
			}
		}else {
			
			// The result is kept in resultChecker; on failure a tip built from its status and memo
			// is shown only when non-empty.
			resultChecker = new ResultChecker(result);
			payOk = resultChecker.isPayOk();
			
			if(payOk){
				final String orderId = doPayData != null ? doPayData.order_id: "";
				LogUtils2.info(TAG, "handlePayResult.SUCCESS.order_id:"+orderId);
				requestTradeInfo(orderId);
			}else{
				final String resultStatus = resultChecker.getResultStatus();
				LogUtils2.info(TAG, "handlePayResult...resultStatus:"+resultStatus);
				final String memo = resultChecker.getMemo();
				LogUtils2.info(TAG, "handlePayResult...memo:"+memo);

				String tips = PayUtils.getAliPayErrorMsg(activity, resultStatus, memo);

				if(!TextUtils.isEmpty(tips)){
					NetworkUtils2.showTips(tips);
				}
				
				if(handler != null){
					String orderid = doPayData != null ? doPayData.order_id: "";
					handler.obtainMessage(1101, orderid).sendToTarget();
					LogUtils2.info(TAG, "handlePayResult...sendMessage:ALIPAY_PAY_FAIL,order_id:"+orderid);
				}
			}
		}
	}

	private void handleWXAppResult(String errCode) {
		LogUtils2.info(TAG, "handleWXAppPayResult...errCode:"+errCode);
		// "0" is success. Any other code, including "null" from String.valueOf on a null obj,
		// shows the fixed tip and sends 1101.
		if("0".equals(errCode)){
			payOk = true;
			final String orderId = doPayData != null ? doPayData.order_id: "";
			LogUtils2.info(TAG, "handleWXAppPayResult.SUCCESS.order_id:"+orderId);
			requestTradeInfo(orderId);
		}else{
			String tips = "微信支付错误，请使用其他支付方式。";
			NetworkUtils2.showTips(tips);
			if(handler != null){
				String orderid = doPayData != null ? doPayData.order_id: "";
				handler.obtainMessage(1101, orderid).sendToTarget();
				LogUtils2.info(TAG, "handleWXAppPayResult...sendMessage:ALIPAY_PAY_FAIL,order_id:"+orderid);
			}
		}
	}
	
	private void requestDoPay(final String url, final String payChannel) {
		LogUtils2.info(TAG, "requestDoPayUrl().pay_channel:"+payChannel+",url:"+url);
		
		// Resetting first cancels an earlier order request and removes queued messages, so stale
		// results cannot start a second payment.
		resetDoPayState();
		LoadingDialog.show(activity);
		doPayRequesting = true;
		
		doPayRequest = ServiceLocator.getService(IHttpRequest.class, true);
		
		HttpIntent intent = new HttpIntent(url, true);
		intent.setCacheData(false);
		doPayRequest.request(intent, new IHttpRequest.RequestCallback(){

			@Override
			public void onComplete(IHttpRequest request) {
				String dataString = request.getDataString();
				LogUtils2.info(TAG, "requestDoPayUrl...onSuccess...isCancel():"+request.isCancel()+
						",dataString:"+dataString);
				LoadingDialog.dismiss();
				
				// A cancelled response skips parsing but still clears the request fields below.
				if(!request.isCancel()){
					PayJsonParser jsonParser = new PayJsonParser(dataString);
					doPayData = jsonParser.parseDoPayZpdData2();
					LogUtils2.info(TAG, "requestDoPayUrl...mDoPayZpdData="+String.valueOf(doPayData));
					if(doPayData != null){
						// The channel is taken from the caller, so startPayByChannel routes by
						// what was requested.
						doPayData.pay_channel = payChannel;
						mHandler.sendEmptyMessage(100);
					}else{
						mHandler.sendEmptyMessage(101);
					}
				}
				
				doPayRequesting = false;
				doPayRequest = null;
			}

			@Override
			public void onFailed(final String failReason){
				LogUtils2.info(TAG, "requestDoPayUrl...onFailed:"+failReason);
			}

			@Override
			public void onFailed(final int state, final String failReason) {
				LogUtils2.info(TAG, "requestDoPayUrl...onFailed.state:"+state+",failReason:"+failReason);
				// State 6 carries a server error text, passed as obj so the handler shows it.
				if(state == 6){ //支付返回具体错误
					mHandler.obtainMessage(101, failReason).sendToTarget();
				}else {
					mHandler.sendEmptyMessage(101);
				}
				LoadingDialog.dismiss();
				
				doPayRequesting = false;
				doPayRequest = null;
			}
			
		});
	}
	
	/**
	 * Clearing aliPaying makes a running Alipay worker drop its result.
	 * removeCallbacksAndMessages(null) removes every queued message, including a pending what 6.
	 */
	private void resetDoPayState() {
		if(doPayRequest != null){
			doPayRequest.cancel();
			doPayRequest = null;
		}
		
		doPayData = null;
		doPayRequesting = false;
		aliPaying = false;
		
		mHandler.removeMessages(1);
		mHandler.removeMessages(100);
		mHandler.removeMessages(101);
		mHandler.removeCallbacksAndMessages(null);
	}
	
	/**
	 * sessionFlag is set to 1 here and back to 0 in clear. An empty payUrl sends a generic 101
	 * with no network request.
	 */
	public void doPay(final Activity mActivity, Handler mHandler, String payUrl, String payChannel) {
		AppFlags.sessionFlag = 1;
		
		LogUtils2.info(TAG, "doPay:payUrl="+payUrl+",pay_channel:"+payChannel);
		
		activity = mActivity;
		handler = mHandler;
		
		if(!TextUtils.isEmpty(payUrl)){
			checkAndRequestPay(PayUrlBuilder.appendPayChannel(payUrl, payChannel), payChannel);
		}else{
			this.mHandler.sendEmptyMessage(101);
		}
	}

	private void checkAndRequestPay(final String payUrl, final String payChannel) {
		// Work starts only when PayUtils.shouldThrottle() returns true and no order request is
		// outstanding; otherwise the call does nothing.
		if(PayUtils.shouldThrottle() && !doPayRequesting) {
			boolean isWXPay = "103".equals(payChannel);
			if(isWXPay){
				boolean isNetAvailable = NetworkUtils2.hasInternet();
				if(!isNetAvailable){
					NetworkUtils2.showTips(R.string.tips_no_network);
					return;
				}
				// wxApi must exist before the availability check that uses it; if WeChat is
				// unavailable, no order request is made.
				initWXApi();
				boolean isWxavailable = PayUtils.checkWxAvailable(activity, wxApi);
				if(isWxavailable){
					requestDoPay(payUrl, payChannel);
				}
			}else{
				boolean isNetAvailable = NetworkUtils2.hasInternet();
				if(!isNetAvailable){
					NetworkUtils2.showTips(R.string.tips_no_network);
					return;
				}
				requestDoPay(payUrl, payChannel);
			}
		}
	}

	/**
	 * Any earlier trade query is cancelled first so only the latest response is handled.
	 */
	private void requestTradeInfo(String orderId) {
		cancelTradeRequest();
		
		LoadingDialog.show(activity);
		tradeRequesting = true;
		
		tradeRequest = ServiceLocator.getService(IHttpRequest.class, true);
		
		String url = PayUrlBuilder.buildOrderQueryUrl(orderId);
		LogUtils2.info(TAG, "requestTradeUrl().url:"+url);
		
		HttpIntent intent = new HttpIntent(url, true);
		intent.setCacheData(false);
		
		tradeRequest.request(intent, new IHttpRequest.RequestCallback(){

			@Override
			public void onComplete(IHttpRequest request){
				String dataString = request.getDataString();
				LogUtils2.info(TAG, "requestTradeUrl...onSuccess...isCancel():"+request.isCancel()+
						",dataString:"+dataString);
				LoadingDialog.dismiss();
				
				if(!request.isCancel()){
					PayJsonParser jsonParser = new PayJsonParser(dataString);
					ZpdTradeInfo info = jsonParser.parseZpdTradeInfo2();
					LogUtils2.info(TAG, "requestTradeUrl...mZpdTradeInfo="+info);
					
					// Status 1 sends 1100 with no obj. A null info or any other status sends 1102
					// when the channel said paid, else 1101.
					if(info!=null && 1 == info.status){
						if(handler!=null){
							handler.sendEmptyMessage(1100);
						
							LogUtils2.info(TAG, "requestTradeUrl...sendMessage:ALIPAY_PAY_SUCCESS");
						}
					}else{
						if(handler != null){
							if(payOk){
								final String orderId = doPayData != null ? doPayData.order_id: "";
								handler.obtainMessage(1102, orderId).sendToTarget();
								LogUtils2.info(TAG, "requestTradeUrl...0sendMessage:ALIPAY_PAY_QUERY_FAIL,order_id:"+orderId);
							}else{
								String orderId = doPayData != null ? doPayData.order_id: "";
								handler.obtainMessage(1101, orderId).sendToTarget();
								LogUtils2.info(TAG, "requestTradeUrl...0sendMessage:ALIPAY_PAY_FAIL,order_id:"+orderId);
							}
						}
					}
				}
				
				tradeRequesting = false;
				tradeRequest = null;
			}

			@Override
			public void onFailed(final String failReason){
				LogUtils2.info(TAG, "requestTradeUrl...onFailed:"+failReason+",isPayOk:"+payOk);

				// The failure text is shown to the user directly before the outcome is sent.
				NetworkUtils2.showTips(failReason);
				LoadingDialog.dismiss();
				
				if(handler != null){
					if(payOk){
						String orderId = doPayData != null ? doPayData.order_id: "";
						handler.obtainMessage(1102, orderId).sendToTarget();
						LogUtils2.info(TAG, "requestTradeUrl...1sendMessage:ALIPAY_PAY_QUERY_FAIL,order_id:"+orderId);
					}else{
						String orderid = doPayData != null ? doPayData.order_id: "";
						handler.obtainMessage(1101, orderid).sendToTarget();
						LogUtils2.info(TAG, "requestTradeUrl...1sendMessage:ALIPAY_PAY_FAIL,order_id:"+orderid);
					}
				}
				
				tradeRequesting = false;
				tradeRequest = null;
			}
			
		});
	}
	
	private void cancelTradeRequest() {
		
		if(tradeRequest != null){
			tradeRequest.cancel();
			tradeRequest = null;
		}
		
		tradeRequesting = false;
	}
	

	/**
	 * Created and registered once, then reused across payments until clear detaches it.
	 */
	private void initWXApi() {
		if(wxApi == null){
			wxApi = WXAPIFactory.createWXAPI(activity, AppKeys.getWeixinAppId());
			wxApi.registerApp(AppKeys.getWeixinAppId());
		}
	}
	
	private void releaseWXApi() {
		if(wxApi !=null){
			wxApi.detach();
			wxApi = null;
		}
	}
	
	
	/**
	 * Requests are cancelled and queued messages removed before activity and handler are nulled,
	 * so late results reach neither screen. Nulling instance makes the next getInstance build a
	 * fresh manager.
	 */
	public void clear() {
		LogUtils2.info(TAG, "clear()");
		
		AppFlags.sessionFlag = 0;

		LoadingDialog.dismiss();
		
		cancelTradeRequest();
		
		resetDoPayState();
		
		aliPaying = false;
		
		resultChecker = null;
		payOk = false;
		
		releaseWXApi();
		
		activity = null;
		
		if(handler != null){
			handler.removeMessages(1100);
			handler.removeMessages(1101);
			handler.removeMessages(1102);
			handler = null;
		}
		
		instance = null;
	}
	
}
