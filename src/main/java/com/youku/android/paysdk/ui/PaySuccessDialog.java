/*
 * Shows a payment-success summary with the product title, the benefit validity period and the
 * logged-in user's nickname. The caller must call setOrderInfo before the first show(), because
 * onCreate reads the order and binds the close listener only once. updateUI parses the order's
 * product map and fills the texts. It hides the product or time group when that value ends up
 * empty, including after a parse failure.
 */
package com.youku.android.paysdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;

import com.alibaba.fastjson.JSON;
import com.youku.android.paysdk.payManager.trad.entity.TradeOrderDetailResponse;
import com.youku.android.paysdk.util.PayException;
import com.youku.usercenter.passport.api.Passport;
import com.dalroria.android.R;

import java.util.Map;

public class PaySuccessDialog extends Dialog {
    private TradeOrderDetailResponse orderDetail;

    Button closeBtn;
    TextView productText;
    TextView timeText;
    TextView nicknameText;

    Group productAreaGroup;
    Group timeAreaGroup;
    private View.OnClickListener onClickListener;

    public PaySuccessDialog(@NonNull Context context) {
        super(context, R.style.TrySeeTicketDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A ColorDrawable with no argument is transparent, so only the layout's own background
        // shows.
        getWindow().setBackgroundDrawable(new ColorDrawable());
        setContentView(R.layout.vip_paysuccess_dailog);
        closeBtn = findViewById(R.id.vip_close_btn);
        productText = findViewById(R.id.vip_pay_success_product);
        timeText = findViewById(R.id.vip_pay_success_time);
        nicknameText = findViewById(R.id.vip_pay_success_nickname);
        productAreaGroup = findViewById(R.id.vip_pay_success_product_area);
        timeAreaGroup = findViewById(R.id.vip_pay_success_time_area);

        // Runs only here, so an order set after the dialog is created is not reflected.
        updateUI();
        closeBtn.setOnClickListener(onClickListener);
    }

    private void updateUI() {
        String productName = null;
        String timeValue = null;
        String nickName = "";

        try {
            // Without an order or a product map, nothing is parsed, productName and timeValue stay
            // null, and both groups are hidden below.
            if (orderDetail != null && !TextUtils.isEmpty(orderDetail.getProductMap())) {
                Map<String, Object> proInfo = JSON.parseObject(orderDetail.getProductMap());

                if (orderDetail.getBenefitValidityPeriods() != null && !orderDetail.getBenefitValidityPeriods().isEmpty()) {
                    // Only the first validity period is shown. A null first entry leaves timeValue
                    // null, which hides the time group.
                    TradeOrderDetailResponse.BenefitValidityPeriodsBean mBenefitValidityPeriodsBean = orderDetail.getBenefitValidityPeriods().get(0);
                    if (mBenefitValidityPeriodsBean != null) {
                        timeValue = mBenefitValidityPeriodsBean.getValidPeriod();
                    }
                } else {
                    // No periods gives "", so the time group is hidden.
                    timeValue = "";
                }

                timeText.setText(timeValue);
                // Each non-null entry is parsed as a ProductInfo and overwrites the text, so the
                // title of the last entry visited is the one shown.
                for (Map.Entry<String, Object> item : proInfo.entrySet()) {
                    if (item.getValue() == null) {
                        continue;
                    }
                    TradeOrderDetailResponse.ProductInfo mProductInfo = JSON.parseObject(item.getValue().toString(), TradeOrderDetailResponse.ProductInfo.class);
                    productText.setText(mProductInfo.getTitle());
                    productName = mProductInfo.getTitle();
                }
            }
        } catch (Exception e) {
            // On a parse error, values set before the failure stay; a product name that was never
            // reached stays null and hides the product group.
            PayException.getInstance().setExceptionMsg(e, PayException.PayExceptionCode.DATA_PARSE);
        }

        // The nickname stays "" unless the user is logged in and user info is present.
        if (Passport.isLogin() && Passport.getUserInfo() != null) {
            nickName = Passport.getUserInfo().mNickName;
        }

        if (TextUtils.isEmpty(productName)) {
            productAreaGroup.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(timeValue)) {
            timeAreaGroup.setVisibility(View.GONE);
        }

        nicknameText.setText(nickName);
    }


    /**
     * Only stores the values; it must be called before the first show() for them to take effect.
     */
    public void setOrderInfo(TradeOrderDetailResponse orderDetail, View.OnClickListener listener) {
        this.orderDetail = orderDetail;
        this.onClickListener = listener;
    }
}
