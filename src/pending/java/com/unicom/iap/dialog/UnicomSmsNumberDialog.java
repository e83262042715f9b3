/*
 * Activates a phone number by SMS. The get-code button validates the number, starts a 60-second
 * countdown and requests a code; the activate button validates the code and verifies it. Both
 * actions go through sendRequest, which first registers the app and stores decrypted keys when
 * DataManager is not fully configured. A successful verification saves the decrypted number, marks
 * it activated and then syncs orders, splitting them into monthly and content lists. Verification
 * and order-sync outcomes report through the callback with type 2 and dismiss the dialog, while
 * status changes are posted to the handler as message codes 2, 3 and 4.
 */
package com.unicom.iap.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.unicom.iap.dataengine.ServerCallback;
import com.unicom.iap.dataengine.ServerEngine;
import com.unicom.iap.sdk.IWoVideoSDKCallBack;
import com.unicom.iap.utils.AESUtil;
import com.unicom.iap.utils.DataManager;
import com.unicom.iap.utils.JsonUtil;
import com.unicom.iap.utils.UICommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UnicomSmsNumberDialog extends UnicomBaseDialog implements
		View.OnClickListener {

	private IWoVideoSDKCallBack callback;

	public UnicomSmsNumberDialog() {
		super();
	}

	/**
	 * A sign of 0 requests an SMS code and any other value verifies; when DataManager is not fully
	 * configured, the step runs only after registration succeeds.
	 */
	private void sendRequest(final int sign) {
		if (DataManager.isAllConfigured()) {
			processStep(sign);
		} else {
			loadAppData(sign);
		}
	}

	private void loadAppData(final int sign) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("appid", DataManager.serviceId);
		params.put("cpid", DataManager.appSecret);
		// appversion is the platform value followed directly by the app version with no separator;
		// platform 1 and version 2.0 give 12.0.
		params.put("appversion", new StringBuilder(String.valueOf(DataManager.platform)).append(DataManager.appVersion).toString());
		ServerEngine.register(params, new ServerCallback() {
			@Override
			public void onResult(boolean success, String errorCode,
					String errorMessage, Map<String, Object> result) {
				if (success) {
					@SuppressWarnings("unchecked")
					Map<String, String> responseMap = (Map<String, String>) result
							.get("data");
					// The key is decrypted with DataManager.appId and must be stored in cpKey
					// before the next two decryptions, which use cpKey.
					String key = AESUtil.decrypt(responseMap.get("key")
							, DataManager.appId);
					DataManager.cpKey = key;
					String mobKey = responseMap.get("messages");
					String mobSign = responseMap.get("notice");
					mobKey = AESUtil.decrypt(mobKey, DataManager.cpKey);
					mobSign = AESUtil.decrypt(mobSign, DataManager.cpKey);
					DataManager.saveCpKey(key, getContext());
					DataManager.saveNoticeAndMessages(mobSign, mobKey, getContext());
					processStep(sign);
				} else {
					// Registration failure reports type 2 but leaves the dialog open and does not
					// run the pending step.
					callback.onResult(false, errorCode, errorMessage, null, 2);
				}
			}
		});
	}

	/**
	 * Verification reads the phone and code from the fields at this moment, so text edited while
	 * registration was running is what gets sent.
	 */
	public void processStep(int sign) {
		if (sign == 0) {
			sendSmsCode();
		} else {
			verifyPhoneNumber(phoneEditText.getText().toString(), codeEditText
					.getText().toString());
		}
	}

	Handler handler;
	private Context context;

	private final void verifyPhoneNumber(String mob, String vcode) {
		Map<String, String> params = DataManager
				.buildRequestParams("smsNumber");
		params.put("userid", mob);
		params.put("vcode", vcode);
		ServerEngine.sendRequest(params, new ServerCallback() {
			@Override
			public void onResult(boolean success, String errorCode,
					String errorMessage, Map<String, Object> result) {
				// Success posts what 3 before saving the number; failure posts what 4 with the
				// error text as obj, then reports and dismisses.
				Message message = Message.obtain();
				if (success) {
					message.what = 3;
					handler.sendMessage(message);
					String user = (String) result.get("mob");
					DataManager.saveMob(ServerEngine.decryptToMap(user), getContext());
					DataManager.markNumberActivated(getContext());
					// The dialog stays open until syncOrders finishes, and syncOrders dismisses it
					// on every path.
					syncOrders(getContext(), callback);
				} else {
					message.what = 4;
					message.obj = errorMessage;
					handler.sendMessage(message);
					callback.onResult(false, errorCode, errorMessage, null, 2);
					dismiss();
				}

			}
		});
	}

	private void syncOrders(final Context context,
			final IWoVideoSDKCallBack callback) {
		Map<String, String> params = DataManager
				.buildRequestParams("queryOrders");
		// Uses the user id stored by the preceding activation, not the number typed in the field.
		params.put("userid", DataManager.getActivatedUserId(context));
		ServerEngine.sendRequest(params, new ServerCallback() {
			@Override
			public void onResult(boolean success, String errorCode,
					String errorMessage, Map<String, Object> result) {
				if (success) {
					String monthOrders = (String) result.get("products");
					@SuppressWarnings("unchecked")
					List<Map<String, String>> orders = (List<Map<String, String>>) ServerEngine
							.decryptToList(monthOrders);
					// Orders that cannot be decrypted count as a failed sync, so the stored orders
					// are kept.
					if (orders == null) {
						callback.onResult(false, "2007", "激活成功，网络取号成功，同步订购关系失败!",
								null, 2);
						UnicomSmsNumberDialog.this.dismiss();
						return;
					}
					List<Map<String, String>> monthList = new ArrayList<Map<String, String>>();
					List<Map<String, String>> contentList = new ArrayList<Map<String, String>>();
					// Orders whose type is "1" go to the monthly list and every other value goes
					// to content, including a missing type, which String.valueOf turns into
					// "null"; types "1", "2" and absent give one monthly and two content orders.
					for (int i = 0; i < orders.size(); i++) {
						Map<String, String> map = orders.get(i);
						String typeValue = String.valueOf(map.get("type"));
						if ("1".equals(typeValue)) {
							monthList.add(map);
						} else {
							contentList.add(map);
						}

					}
					String month = JsonUtil.toJsonString(monthList);
					String content = JsonUtil.toJsonString(contentList);
					DataManager.saveMonthOrders(context, month);
					DataManager.saveContentOrders(context, content);
					// The sync state is saved only after both lists are stored.
					DataManager.saveOrderSyncState(context);
					callback.onResult(true, "2006", "激活成功，取号成功，同步订购关系成功!",
							null, 2);
					UnicomSmsNumberDialog.this.dismiss();
				} else {
					// A failed request uses the same code 2007 as orders that cannot be decrypted.
					callback.onResult(false, "2007", "激活成功，网络取号成功，同步订购关系失败!",
							null, 2);
					UnicomSmsNumberDialog.this.dismiss();
				}

			}
		});
	}

	public EditText phoneEditText;
	public EditText codeEditText;

	public TextView getCodeView;

	private String phoneRegex;

	private String codeRegex;

	@Override
	public void onClick(View v) {
		if (v.getId() == UICommonUtils.getCodeButtonId) {
			// The button is locked and the countdown started before the request is sent, including
			// when registration must run first.
			if (isMatch(phoneEditText.getText().toString(), phoneRegex)) {
				startCountdown();
				getCodeView.setEnabled(false);
				sendRequest(0);
			} else {
				Toast.makeText(getContext(), "请输入正确的手机号码!", 0).show();
			}
		} else if (v.getId() == UICommonUtils.activateButtonId) {
			// Only the code is validated here; the phone field is used as typed.
			if (isMatch(codeEditText.getText().toString(), codeRegex)) {
				showProgressDialog("正在激活，请稍后……");
				sendRequest(1);
			} else {
				Toast.makeText(getContext(), "请输入正确的验证码!", 0).show();
			}
		}
	}

	private boolean isMatch(String str, String regex) {
		// matches() requires the whole input to fit the regex, not just a substring, and the
		// pattern is compiled again on each call.
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(str);
		return matcher.matches();

	}

	private void sendSmsCode() {
		String mob = phoneEditText.getText().toString();
		Map<String, String> params = DataManager
				.buildRequestParams("smsCode");
		params.put("userid", mob);
		ServerEngine.sendRequest(params, new ServerCallback() {
			@Override
			public void onResult(boolean success, String errorCode,
					String errorMessage, Map<String, Object> result) {
				Message message = Message.obtain();
				// Only failure is signalled, as what 2; a sent code produces no message or
				// callback.
				if (!success) {
					message.what = 2;
					handler.sendMessage(message);
				}

			}
		});
	}

	/**
	 * Seconds left on the get-code button, restored to 60 when it reaches zero.
	 */
	private int countdown = 60;

	private Timer countdownTimer;
	private TimerTask countdownTask;

	private void startCountdown() {
		getCodeView.setText("       " + String.valueOf(countdown) + "秒       ");
		if (countdownTimer == null) {
			countdownTimer = new Timer();
		}
		// A fresh task is made on each start because a TimerTask cannot be scheduled twice.
		countdownTask = new TimerTask() {
			@Override
			public void run() {
				// The timer thread only posts; the countdown and the view change on the handler's
				// thread.
				handler.post(new Runnable() {
					@Override
					public void run() {
						countdown -= 1;
						// Trace: the text shows 60 at once and 59 after one second; at the 60th
						// tick the countdown hits 0, the button is re-enabled and the label is
						// restored.
						if (countdown != 0) {
							getCodeView.setText("       "
									+ String.valueOf(countdown) + "秒       ");
						} else {
							getCodeView.setEnabled(true);
							resetCountdown();
						}
					}
				});
			}
		};
		// The first tick comes after one second, then one every second.
		countdownTimer.schedule(countdownTask, 1000, 1000);
	}

	private void resetCountdown() {
		getCodeView.setText("获取短信验证码");
		countdown = 60;
		if (countdownTimer != null) {
			// A cancelled Timer cannot schedule again, so it is nulled and startCountdown creates
			// a new one.
			countdownTimer.cancel();
			countdownTimer = null;
		}
		if (countdownTask != null) {
			countdownTask.cancel();
			countdownTask = null;
		}
	}
}
