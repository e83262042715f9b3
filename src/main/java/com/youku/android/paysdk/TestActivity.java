/*
 * Debug screen for trying the pay SDK by hand. onCreate first prepares the SDK for this activity,
 * then wires four buttons: one opens the payment route, one shows the debug dialog, one toggles an
 * embedded cashier view and one jumps to a pay-success page. The cashier toggle builds its view
 * and registers a close receiver on first use. The success button acts only once the cashier
 * container exists.
 */
package com.youku.android.paysdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.taobao.android.nav.Nav;
import com.youku.android.paysdk.debug.VipPayDebugDialog;
import com.youku.android.paysdk.payManager.PayManager;
import com.youku.android.paysdk.payManager.entity.PayOrderEntity;
import com.youku.android.paysdk.ui.CommonPayView;
import com.youku.android.paysdk.util.PayToastUtil;
import com.youku.phone.cmsbase.jump.BaseActionJumper;
import com.dalroria.android.R;

public class TestActivity extends AppCompatActivity {

    Button createOrderBtn;

    Button shikanEndBtn;

    Button cashierContainerBtn;

    Button successButton;

    RelativeLayout cashierViewContainer;

    CommonPayView commonPayView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The SDK is initialised and bound to this activity before any button can start a payment
        // flow.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        PayApplication.getInstance().init(this);
        WeexInstanceManager.getInstance().selectInstanceFor(TestActivity.this);
        PayApplication.getInstance().setCurrentActivity(this);
        createOrderBtn = findViewById(R.id.vip_test_createOrder);
        createOrderBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Nav.a(TestActivity.this).aR("youku://vipcenter/payment?sceneType=view");
            }
        });
        shikanEndBtn = findViewById(R.id.pay_shikan_end);
        shikanEndBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VipPayDebugDialog vipPayDebugDialog = new VipPayDebugDialog(TestActivity.this);
                vipPayDebugDialog.show();
            }
        });


        cashierContainerBtn = findViewById(R.id.test_cashierView);
        cashierContainerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // First click only: builds the cashier view, loads it into the container and
                // registers the close receiver. Later clicks just switch the container between
                // VISIBLE and GONE.
                if (cashierViewContainer == null) {
                    cashierViewContainer = (RelativeLayout) findViewById(R.id.cashierViewContainer);
                    commonPayView = new CommonPayView(TestActivity.this);
                    // A fixed tag marks this view; the receiver below displays the viewTag extra
                    // carried by close broadcasts.
                    commonPayView.setTag("testTag");
                    // The regex swaps the sceneType value, so sceneType=fullScreenNew becomes
                    // sceneType=view. The [^&]* part stops at the next query separator.
                    String cashierUrl = "https://cashier.example/app/visp/cashier/index?sceneType=fullScreenNew".replaceAll("(sceneType=[^&]*)", "sceneType=" + "view");
                    commonPayView.loadCashierUrl(cashierUrl);
                    cashierViewContainer.addView(commonPayView);
                    IntentFilter intentFilter = new IntentFilter();
                    intentFilter.addAction(BaseActionJumper.ACTION_PAY_VIEW_CLOSE);
                    TestActivity.this.registerReceiver(new PayViewCloseReceiver(), intentFilter);
                }
                if (cashierViewContainer.getVisibility() != View.VISIBLE) {
                    cashierViewContainer.setVisibility(View.VISIBLE);
                } else {
                    cashierViewContainer.setVisibility(View.GONE);
                }

            }
        });

        successButton = findViewById(R.id.test_paySuccess);
        successButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until the cashier button has created the container. It then clears
                // the container and rewrites sceneType=view to sceneType=fullScreenView before
                // passing the URL on.
                if (cashierViewContainer != null) {
                    cashierViewContainer.removeAllViews();
                    String url = "https://activity.example/app/vip_rax/paysuccesspage/pages/index?wh_weex=true&hideNavigatorBar=true&origin_tradeid=74800988907765&sceneType=view&nodeKey=PAYSUCESS_VIP";
                    url = url.replaceAll("(sceneType=[^&]*)", "sceneType=" + "fullScreenView");
                    Nav.a(TestActivity.this).aR(url);
                }
            }
        });
    }

    /**
     * Shows a toast for each pay-view close broadcast, quoting its viewTag extra. Intents with any
     * other action are ignored.
     */
    private class PayViewCloseReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && BaseActionJumper.ACTION_PAY_VIEW_CLOSE.equals(intent.getAction())) {
                PayToastUtil.show("close success " + intent.getStringExtra("viewTag"));
            }

        }
    }

    /**
     * Parses a fixed order JSON and starts a payment with only its orderCreateRequest part. The
     * product name and days fields are parsed but not passed on, and if no request parses, nothing
     * starts.
     */
    private void cmbCreateOrder() {
        String content = "{\"orderCreateRequest\":{\"activityCode\":\"youku_app_android\",\"channel\":\"android@yk\",\"payChannel\":\"33\"," +
                "\"products\":[{\"productId\":\"128\",\"quantity\":\"0\",\"skuId\":\"5108\",\"cycleBuyType\":\"0\"}]," +
                "\"tags\":\"ykvip-index,weex,rax,full-screen,cashierStyle=slide\",\"biz\":\"default\",\"attributes\":\"\"" +
                ",\"traceId\":\"0b8b387a15694669099147963e84c3\"},\"proname\":\"半年VIP\",\"days\":186}";
        PayOrderEntity mdnPayEntity = JSON.parseObject(content, PayOrderEntity.class);
        if (mdnPayEntity != null && mdnPayEntity.getOrderCreateRequest() != null) {
            PayManager.getInstance().startPay(this, mdnPayEntity.getOrderCreateRequest());
        }
    }

}
