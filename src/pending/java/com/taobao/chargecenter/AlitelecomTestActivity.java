/*
 * Screen for trying out the manager by hand. On creation it inflates its layout, asks for
 * network-state permission, wires the button to a free-data query and prints two Orange config
 * strings, each falling back to "{}". When the permission dialog returns, the info text is filled
 * with carrier, network type and IP. A query result later replaces it with that same text plus the
 * response serialized as JSON.
 */
package com.taobao.chargecenter;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.taobao.chargecenter.base.AlitelecomResponse;
import com.taobao.chargecenter.response.CheckFreeDataFlowResponse;
import com.taobao.orange.OrangeConfig;

public class AlitelecomTestActivity extends Activity {
    private TextView textView;
    private EditText inputEditText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.chargecenter_activity_alitelecom);

        textView = (TextView) findViewById(R.id.chargecenter_alitelecom_textview_info);
        inputEditText = (EditText) findViewById(R.id.chargecenter_alitelecom_textview_input);
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_NETWORK_STATE}, 0);
        findViewById(R.id.chargecenter_alitelecom_textview_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                queryFreeData();
            }
        });
        String lmkSDKConfig = OrangeConfig.getInstance().getConfig("lmk_sdk_config", "lmkSDKConfig", "{}");
        String carrierConfig = OrangeConfig.getInstance().getConfig("lmk_sdk_config", "carrierConfig", "{}");
        ((TextView)findViewById(R.id.chargecenter_alitelecom_textview_config)).setText("lmkSDKConfig:\n"+lmkSDKConfig+"\ncarrierConfig:\n"+carrierConfig);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Refreshes the text whatever the grant outcome, since grantResults is never read.
        textView.setText(getNetworkInfoText());
    }

    private String getNetworkInfoText(){
        NetworkInfo networkInfo = AlitelecomManager.getInstance().networkInfo;
        // Network type -1 shows as "???", 0 as the cellular label, and any other value as WIFI;
        // for example, 1 prints WIFI.
        String networkInfoStr = "运营商: " + networkInfo.getCarrierName() + "\n"
                + "网络类型: " + (networkInfo.getNetworkType() == -1 ? "???" : (networkInfo.getNetworkType() == 0 ? "2/3/4G" : "WIFI"))
                + "\n" + "ip: " + networkInfo.getIpAddress() + "\n";
        return networkInfoStr;
    }

    private void queryFreeData(){
        // The edit box text goes in unchanged, so an empty box sends an empty string.
        AlitelecomManager.getInstance().checkFreeDataFlow(inputEditText.getText().toString(), new AlitelecomCallback() {
            @Override
            public void onResult(AlitelecomResponse response) {
                // The cast assumes the manager answers this query with a
                // CheckFreeDataFlowResponse; any other response type would throw
                // ClassCastException here.
                showResult((CheckFreeDataFlowResponse) response);
            }
            public void showResult(CheckFreeDataFlowResponse response){
                textView.setText(getNetworkInfoText()+"SDK返回结果:\n"+JSON.toJSONString(response));
            }
        });
    }
}
