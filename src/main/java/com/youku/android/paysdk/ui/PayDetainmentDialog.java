/*
 * Shows a modal retention dialog when the user is about to abandon a payment, and reports the
 * user's choice through a static listener as a message string: "giveup_pay", "go_pay" or
 * "exception". The static show methods first record whether the call comes from the cashier
 * dialog. They then check the context, close any dialog still held in the static field, and create
 * the new one. onCreate picks a layout from that flag and can fetch checkout info in the
 * background to restyle the title and point the continue button at a link. It also sends exposure
 * tracking. The flag, listener and dialog reference are static, so every instance shares them and
 * the latest show call wins.
 */
package com.youku.android.paysdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.taobao.android.nav.Nav;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.youku.analytics.AnalyticsTracker;
import com.youku.android.paysdk.payManager.PayManager;
import com.youku.android.paysdk.payManager.PayManager2;
import com.youku.android.paysdk.payManager.PayRegiestConstant;
import com.youku.android.paysdk.payManager.PayRegisterManager;
import com.youku.android.paysdk.payManager.entity.CheckoutPayEntity;
import com.youku.android.paysdk.util.PayConfig;
import com.youku.android.paysdk.util.PayException;
import com.youku.android.paysdk.util.PayAlarmReporter;
import com.youku.android.paysdk.util.PayCommonUtil;
import com.youku.phone.cmsbase.dto.ReportExtendDTO;
import com.youku.vip.lib.utils.ClickEventUtils;
import com.dalroria.android.R;

import java.util.HashMap;

public class PayDetainmentDialog extends Dialog implements View.OnClickListener {
    /**
     * Written by every show call before the dialog is built, and read later by getLayoutId,
     * onCreate and onClick, so it must be set before construction.
     */
    private static boolean fromCashierDialog;
    /**
     * Holds the most recently shown dialog so a later show call or dismissCurrent can close it;
     * only those two methods clear it, so destory leaves it pointing at a closed dialog.
     */
    private static Dialog mDialog;
    private Context context;
    private TextView giveUpButton;
    private TextView goOnButton;
    private TUrlImageView imageView;
    private TextView title;
    /**
     * Set to true once the checkout-info variant is displayed, and reset to false when a dialog
     * button closes the dialog through destory.
     */
    public static boolean payAgainShown = false;
    /**
     * Replaced only after show's guard checks pass; it receives every outcome of the current
     * dialog.
     */
    private static IPayDetainmentListener listener;

    /**
     * Receives a message type string; every call site here passes null as the value.
     */
    public interface IPayDetainmentListener {
        void doAction(String msgType, Object value);
    }

    /**
     * Callback through which the checkout query returns its result; the dialog acts on it only
     * when it is a CheckoutPayEntity.
     */
    public interface ICheckInfo {
        void result(Object bm);
    }

    /**
     * The context is kept for posting to the Activity's UI thread, for navigation and for tracking
     * names.
     */
    public PayDetainmentDialog(@NonNull Context context) {
        super(context, R.style.TrySeeTicketDialog);
        this.context = context;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        this.giveUpButton = (TextView) findViewById(R.id.giveup);
        this.goOnButton = (TextView) findViewById(R.id.goon);
        this.giveUpButton.setOnClickListener(this);
        this.goOnButton.setOnClickListener(this);
        this.imageView = (TUrlImageView) findViewById(R.id.img);
        this.title = (TextView) findViewById(R.id.title);
        // The title is null-checked, so a layout may leave it out; the buttons and the image view
        // are used without checks and must exist in both layouts.
        if (this.title != null) {
            this.title.setText("您离成功只有一步之遥了，\n确认狠心放弃么？");
        }
        if (fromCashierDialog) {
            // In cashier mode the image URL comes from remote config, with a built-in fallback
            // when the key is absent.
            String imgUrl = PayConfig.getInstance().getConfig("yk_pay_sdk_common_config", "payDetainmentDialogUrl", "https://gw.alicdn.com/tfs/TB1b3Qhgoz1gK0jSZLeXXb9kVXa-558-786.png");
            this.imageView.setImageUrl(imgUrl);
            this.imageView.setVisibility(View.VISIBLE);
        }
        try {
            // Runs only when config enables it. The callback may arrive off the main thread, so
            // view updates are posted to the Activity's UI thread, and nothing changes if the
            // context is not an Activity.
            if (PayConfig.getInstance().isShowDetaimentQr()) {
                PayManager2.queryCheckoutPay(new ICheckInfo() {
                    public void result(final Object bm) {
                        try {
                            if (bm != null && (bm instanceof CheckoutPayEntity) && PayDetainmentDialog.this.context != null && (PayDetainmentDialog.this.context instanceof Activity)) {
                                ((Activity) PayDetainmentDialog.this.context).runOnUiThread(new Runnable() {
                                    public void run() {
                                        final CheckoutPayEntity info = (CheckoutPayEntity) bm;
                                        if (PayDetainmentDialog.this.title != null) {
                                            PayDetainmentDialog.this.title.setText(info.getCaption());
                                            // The text size passed is the px2dip conversion of 50,
                                            // which setTextSize reads in its default unit.
                                            PayDetainmentDialog.this.title.setTextSize(PayCommonUtil.px2dip(PayDetainmentDialog.this.context, 50.0f));
                                            PayDetainmentDialog.this.title.getPaint().setFakeBoldText(true);
                                        }
                                        PayDetainmentDialog.this.goOnButton.setText(info.getButton_text());
                                        PayDetainmentDialog.this.imageView.setVisibility(View.VISIBLE);
                                        info.setImage(info.getImage());
                                        // Cashier mode keeps the configured image even when the
                                        // checkout info carries its own.
                                        if (PayDetainmentDialog.fromCashierDialog) {
                                            PayDetainmentDialog.this.imageView.setImageUrl(PayConfig.getInstance().getConfig("yk_pay_sdk_common_config", "payDetainmentDialogUrl", "https://gw.alicdn.com/tfs/TB1b3Qhgoz1gK0jSZLeXXb9kVXa-558-786.png"));
                                        } else {
                                            PayDetainmentDialog.this.imageView.setImageUrl(info.getImage());
                                        }
                                        final HashMap<String, String> params = new HashMap();
                                        params.put("phone", "android");
                                        params.put("title", info.getCaption());
                                        params.put("url", info.getLink());
                                        // This replaces the dialog's own listener on the continue
                                        // button, so onClick no longer runs for it. A tap only
                                        // opens the info link and sends a click event: the
                                        // listener hears no "go_pay", payAgainShown stays true and
                                        // the dialog stays open.
                                        PayDetainmentDialog.this.goOnButton.setOnClickListener(new View.OnClickListener() {
                                            public void onClick(View v) {
                                                String spm = "a2h07.12869904.payagain";
                                                // The click spm differs only when the registered pay
                                                // type is VIDEOPAGE.
                                                if (PayRegisterManager.getInstance().getCurrentType() == PayRegiestConstant.VIDEOPAGE) {
                                                    spm = "a2h07.12869915.payagain";
                                                }
                                                Nav.a(PayDetainmentDialog.this.context).aR(info.getLink());
                                                AnalyticsTracker.utCustomEvent(PayDetainmentDialog.this.context.getClass().getSimpleName(), 2101, spm, "", "", params);
                                            }
                                        });
                                        PayDetainmentDialog.payAgainShown = true;
                                        AnalyticsTracker.utCustomEvent(PayDetainmentDialog.this.context.getClass().getSimpleName(), 2201, "a2h07.12869904.payagain", "", "", params);
                                    }
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        try {
            if (fromCashierDialog) {
                ReportExtendDTO dto = new ReportExtendDTO();
                dto.spm = "a2h07.13362551.paymentcancelpopup.refuse";
                dto.pageName = "page_vippay_popup";
                // Each event uses a copy of PayManager's shared trackParams, so adding the spm key
                // does not alter the shared map.
                HashMap<String, String> trackParams = new HashMap(PayManager.getInstance().trackParams);
                trackParams.put("spm", dto.spm);
                AnalyticsTracker.utCustomEvent(dto.pageName, 2201, "ShowContent", "", "", trackParams);
            }
            // A second exposure event for the accept button goes out under the same condition; a
            // failure in either event is recorded through PayException instead of being thrown.
            if (fromCashierDialog) {
                ReportExtendDTO dto2 = new ReportExtendDTO();
                dto2.spm = "a2h07.13362551.paymentcancelpopup.accept";
                dto2.pageName = "page_vippay_popup";
                HashMap<String, String> trackParams2 = new HashMap(PayManager.getInstance().trackParams);
                trackParams2.put("spm", dto2.spm);
                AnalyticsTracker.utCustomEvent(dto2.pageName, 2201, "ShowContent", "", "", trackParams2);
            }
        } catch (Exception e2) {
            PayException.getInstance().setExceptionMsg("ut send error", PayException.PayExceptionCode.DEFAULT);
        }
    }

    private int getLayoutId() {
        return fromCashierDialog ? R.layout.pay_detainment_dialog_fromcahierdialog : R.layout.pay_detainment_dialog;
    }

    /**
     * Returns null before any show call and after dismissCurrent; otherwise it may return a dialog
     * that is already closed.
     */
    public static Dialog getDialog() {
        return mDialog;
    }

    /**
     * Defaults to the non-cashier layout and behaviour.
     */
    public static void show(Context context, IPayDetainmentListener listener) {
        show(context, listener, false);
    }

    public static void show(Context context, IPayDetainmentListener listener, boolean fromCashierDialog) {
        // The flag is stored before the guards run, so even a rejected call changes it for any
        // dialog created later.
        PayDetainmentDialog.fromCashierDialog = fromCashierDialog;
        try {
            if (context == null) {
                if (listener != null) {
                    listener.doAction("exception", null);
                }
                return;
            } else if (context != null && ((Activity) context).isFinishing()) {
                if (listener != null) {
                    listener.doAction("exception", null);
                }
                return;
            } else if (context == null) {
                if (listener != null) {
                    listener.doAction("exception", null);
                }
                return;
            } else if (mDialog != null) {
                mDialog.dismiss();
                mDialog = null;
            }
            // The listener is replaced only once the context has passed the checks, so a rejected
            // call keeps the previous listener.
            PayDetainmentDialog.listener = listener;
            mDialog = new PayDetainmentDialog(context);
            Log.i("paysdk_dev", context.getClass().getName());
            // Taps outside do not close it, so a choice must go through a button, the back key or
            // dismissCurrent.
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.doAction("exception", null);
            }
        }
    }

    /**
     * Each button tells the listener its outcome, logs a user action and, in cashier mode, sends a
     * click event with the shared trackParams. Any click then closes the dialog through destory.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.giveup) {
            if (listener != null) {
                listener.doAction("giveup_pay", null);
            }
            PayAlarmReporter.reportUserAction("挽留对话框_放弃关闭订单_按钮", "");
            if (fromCashierDialog) {
                ReportExtendDTO dto = new ReportExtendDTO();
                dto.spm = "a2h07.13362551.paymentcancelpopup.refuse";
                dto.pageName = "page_vippay_popup";
                ClickEventUtils.sendClickEvent2(dto, PayManager.getInstance().trackParams);
            }
        } else if (v.getId() == R.id.goon) {
            if (listener != null) {
                listener.doAction("go_pay", null);
            }
            PayAlarmReporter.reportUserAction("挽留对话框_继续支付_按钮", "");
            if (fromCashierDialog) {
                ReportExtendDTO dto2 = new ReportExtendDTO();
                dto2.spm = "a2h07.13362551.paymentcancelpopup.accept";
                dto2.pageName = "page_vippay_popup";
                ClickEventUtils.sendClickEvent2(dto2, PayManager.getInstance().trackParams);
            }
        }
        destory();
    }

    /**
     * Clears payAgainShown before dismissing; any exception from dismiss is printed and swallowed.
     */
    private void destory() {
        try {
            payAgainShown = false;
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes the dialog from outside and clears the static reference. It then reports "giveup_pay"
     * to any listener still set, even if no dialog was held.
     */
    public static void dismissCurrent() {
        try {
            if (mDialog != null) {
                mDialog.dismiss();
                mDialog = null;
            }
            if (listener != null) {
                listener.doAction("giveup_pay", null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // The back key reports "giveup_pay" but does not consume the event; it is still passed on
        // to the default dialog handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && listener != null) {
            listener.doAction("giveup_pay", null);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Every close path goes through this override, including button clicks, replacement by show
     * and dismissCurrent, so each disappearance is logged.
     */
    public void dismiss() {
        super.dismiss();
        PayAlarmReporter.reportUserAction("挽留对话框消失", "");
    }
}
